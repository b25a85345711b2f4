/*
 * Shows short toasts from any thread and tints the background for error, success and warning.
 * Calls made off the main thread are reposted to the main looper and run show again there.
 */
package com.pelvolix.library_common.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelvolix.library_common.baseapp.BaseApplication;

/**
 * 吐司：普通、错误（红）、成功（绿）、警告（橙）；可在任意线程调用
 */
public class ToastUtils {
    private static final int COLOR_ERROR = Color.parseColor("#D50000");
    private static final int COLOR_SUCCESS = Color.parseColor("#388E3C");
    private static final int COLOR_WARNING = Color.parseColor("#FFA900");

    public static void show(String msg) {
        show(msg, 0);
    }

    public static void showError(String msg) {
        show(msg, COLOR_ERROR);
    }

    public static void showSuccess(String msg) {
        show(msg, COLOR_SUCCESS);
    }

    public static void showWarning(String msg) {
        show(msg, COLOR_WARNING);
    }

    /**
     * color 0 keeps the plain toast. Empty messages are not shown.
     */
    private static void show(final String msg, final int color) {
        // This check runs before the thread hop, so empty messages are never posted.
        if (TextUtils.isEmpty(msg) || BaseApplication.getInstance() == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // This runs on the main looper, so the repeated call passes the thread check
                    // and shows the toast.
                    show(msg, color);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
        View view = toast.getView();
        // The tint is skipped when the toast has no view or no background, which leaves a plain
        // toast. SRC_IN recolours the background while keeping its shape.
        if (color != 0 && view != null && view.getBackground() != null) {
            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        toast.show();
    }
}
