package com.pelvolix.library_common.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏深色字体
 */
public class LightStatusBarUtils {

    /**
     * Switches the status bar to dark icons and text. Returns false where the system cannot do
     * that (before Android 6.0).
     */
    public static boolean setDarkStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
