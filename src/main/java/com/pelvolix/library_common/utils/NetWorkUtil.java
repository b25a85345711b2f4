/*
 * Reports whether an active network is connected, and turns request failures into a message for
 * the user.
 */
package com.pelvolix.library_common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * 网络状态
 */
public class NetWorkUtil {

    public static boolean isNetConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tells the user that the request failed for lack of network.
     */
    public static void checkHttpException(Context context, Throwable e, View rootView) {
        // Whatever the throwable is, it is logged with its stack trace and the same fixed network
        // message is shown as an error toast.
        Logger.e(e);
        ToastUtils.showError("网络不给力，请检查网络设置");
    }
}
