/*
 * Starts the app's shared services and exposes static helpers built on them. onCreate binds a
 * handler to the main looper, then initializes the chat SDK, the current user and the QR-code
 * library, in that order. The helpers use that handler and the base application singleton.
 */
package com.daltevan.service.app;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.pelvolix.library_common.baseapp.BaseApplication;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

/**
 * 应用入口：启动时初始化聊天 SDK、当前用户和二维码库；提供全局资源和主线程执行
 */
public class App extends BaseApplication {
    /**
     * Assigned in onCreate; both runOnUIThread overloads throw NullPointerException if called
     * before then.
     */
    private static Handler sHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        sHandler = new Handler(Looper.getMainLooper());
        // IMSDK 先初始化：UserManage.init 会用已登录用户登录聊天服务器
        IMSDK.init(this);
        UserManage.getInstance().init();
        ZXingLibrary.initDisplayOpinion(this);
    }

    public static App getInstance() {
        return (App) BaseApplication.getInstance();
    }

    public static Resources getAppResources() {
        return getInstance().getResources();
    }

    /**
     * 在主线程执行
     */
    public static void runOnUIThread(Runnable runnable) {
        sHandler.post(runnable);
    }

    /**
     * 延迟 delayMillis 毫秒后在主线程执行
     */
    public static void runOnUIThread(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static boolean isUIThread() {
        // True only on the main thread, decided by comparing loopers.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
