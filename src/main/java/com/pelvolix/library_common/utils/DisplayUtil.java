/*
 * Converts dp to pixels and reads the screen width in pixels.
 */
package com.pelvolix.library_common.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    /**
     * dp to px with the screen density, rounded.
     */
    public static int dip2px(float dpValue) {
        // Uses the system density, not a context's. Adding 0.5 rounds the result: 10 dp at density
        // 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
