/*
 * Checks and requests Android runtime permissions. requestPermissions first tests every permission
 * itself, and when all are already granted it calls the success callback at once. Otherwise it
 * hands the list to TedPermission, whose listener routes the outcome to the success or failure
 * callback. The shorter overloads fill in a null failure callback or the two location permissions.
 */
package com.daltevan.service.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.Logger;
import com.pelvolix.library_common.utils.tedpermission.PermissionListener;
import com.pelvolix.library_common.utils.tedpermission.TedPermission;

import java.util.ArrayList;

public class PermissionsUtils {

    /**
     * 检查权限列表是否权限 没有返回false
     *
     * @param context
     * @param permissions
     * @return
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        boolean permissionGranted = true;

        // Stops at the first denied permission; an empty array counts as granted.
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(context, permission)) {
                permissionGranted = false;
                break;
            }
        }
        return permissionGranted;
    }

    /**
     * 请求权限，已全部授予时直接回调成功
     *
     * @param activity
     * @param permissions
     */
    public static void requestPermissions(final Activity activity, String[] permissions, final Callback callbackSuccess, final Callback callbackFail) {
        boolean permissionGranted = true;

        // Unlike checkPermissions, this loop does not stop early, but the outcome is the same: any
        // denied permission sends the request on to TedPermission.
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(activity, permission)) {
                permissionGranted = false;
            }
        }
        // callbackSuccess is called here without a null check, so it must not be null. An empty
        // permission array also takes this path.
        if (permissionGranted) {
            callbackSuccess.callback(null);
            return;
        }


        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Logger.d("onPermissionGranted");
                if (callbackSuccess != null) {
                    callbackSuccess.callback(null);
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Logger.d(deniedPermissions.toString());
                // The failure callback may be null, as in the three-argument overload, and is then
                // skipped.
                if (callbackFail != null) {
                    callbackFail.callback(null);
                }
            }
        };

        new TedPermission(activity).setPermissionListener(permissionlistener)
                .setPermissions(permissions)

                .check();
    }


    /**
     * 请求权限，无失败回调
     *
     * @param activity
     * @param permissions
     */
    public static void requestPermissions(Activity activity, String[] permissions, final Callback callbackSuccess) {
        requestPermissions(activity, permissions, callbackSuccess, null);
    }

    public static void requestLocationPermissions(Activity activity, final Callback callbackSuccess) {
        // Asks for coarse and fine location together; the early success path needs both to be
        // granted already.
        requestPermissions(activity, new String[]{
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION}, callbackSuccess);
    }

    public static void requestLocationPermissions(Activity activity, final Callback callbackSuccess, final Callback callbackFail) {
        requestPermissions(activity, new String[]{
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION}, callbackSuccess, callbackFail);
    }
}
