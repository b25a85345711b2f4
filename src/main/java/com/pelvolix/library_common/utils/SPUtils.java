/*
 * Reads and writes values in the private "config" SharedPreferences of the application, so
 * BaseApplication.getInstance() must already be set.
 */
package com.pelvolix.library_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvolix.library_common.baseapp.BaseApplication;

/**
 * SharedPreferences 存取
 */
public class SPUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences sp() {
        return BaseApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getSharedBooleanData(String key) {
        return getSharedBooleanData(key, false);
    }

    /**
     * An absent key returns defValue, and the one-argument form uses false.
     */
    public static boolean getSharedBooleanData(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void setSharedBooleanData(String key, boolean value) {
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // a read right after sees the new value.
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" when the key is not set.
     */
    public static String getSharedStringData(String key) {
        return sp().getString(key, "");
    }

    public static void setSharedStringData(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
