/*
 * Keeps the running Application in a static field so code without a Context can reach it;
 * getInstance returns null until onCreate runs.
 */
package com.pelvolix.library_common.baseapp;

import android.app.Application;

/**
 * Application基类，保存实例供没有 Context 的工具类使用
 */
public class BaseApplication extends Application {

    private static BaseApplication baseApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        baseApplication = this;
    }

    public static BaseApplication getInstance() {
        return baseApplication;
    }
}
