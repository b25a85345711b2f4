package com.pelvolix.library_common.utils;

import android.util.Log;

/**
 * 日志：每条带上调用处的类、方法和行号
 */
public class Logger {
    private static final String TAG = "Logger";

    /**
     * Logs only where it was called from.
     */
    public static void d() {
        Log.d(TAG, caller());
    }

    public static void d(Object msg) {
        Log.d(TAG, caller() + " " + msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, caller() + " " + msg);
    }

    /**
     * A Throwable is logged with its stack trace.
     */
    public static void e(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(TAG, caller(), (Throwable) msg);
        } else {
            Log.e(TAG, caller() + " " + msg);
        }
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        // [0] is caller(), [1] the Logger method, [2] the code that logged.
        if (trace.length < 3) {
            return "";
        }
        StackTraceElement e = trace[2];
        return e.getClassName().substring(e.getClassName().lastIndexOf('.') + 1) + "." + e.getMethodName()
                + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
    }
}
