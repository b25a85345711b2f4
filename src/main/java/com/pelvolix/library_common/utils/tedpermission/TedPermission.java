/*
 * Checks runtime permissions and reports the outcome through PermissionListener. check first keeps
 * only the permissions not yet granted, and reports success at once if none remain. Otherwise a
 * FragmentActivity context gets a headless PermissionFragment, which asks the user and passes the
 * re-checked state back to onResult. The setters must be called before check, because check reads
 * these fields directly. After a denial with deniedMessage set, a dialog offers the app's settings
 * screen.
 */
package com.pelvolix.library_common.utils.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 运行时权限申请：已全部授予时直接回调 onPermissionGranted，否则向用户申请，
 * 结果交给 PermissionListener；被拒绝时如设置了 deniedMessage 则提示去设置里打开
 */
public class TedPermission {
    private static final String FRAGMENT_TAG = "TedPermission";

    private final Context mContext;
    private PermissionListener mListener;
    /**
     * Starts empty, so check with no permissions set reports granted.
     */
    private String[] mPermissions = new String[0];
    private String mDeniedMessage;

    public TedPermission(Context context) {
        mContext = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        mListener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        mPermissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    public TedPermission setDeniedMessage(String deniedMessage) {
        mDeniedMessage = deniedMessage;
        return this;
    }

    public void check() {
        // Only missing permissions are requested: with CAMERA already granted and two others
        // missing, the request carries just those two.
        ArrayList<String> denied = getDenied(mContext, mPermissions);
        if (denied.isEmpty()) {
            if (mListener != null) {
                mListener.onPermissionGranted();
            }
        } else if (mContext instanceof FragmentActivity) {
            // A headless fragment receives the request result.
            PermissionFragment fragment = new PermissionFragment();
            fragment.mTedPermission = this;
            // The fragment holds this object and the request in plain fields, which is why its
            // onCreate treats a null mTedPermission as a recreated fragment.
            fragment.mRequest = denied.toArray(new String[denied.size()]);
            ((FragmentActivity) mContext).getSupportFragmentManager()
                    .beginTransaction()
                    .add(fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            // Without an activity nothing can be asked.
            onResult(denied);
        }
    }

    private static ArrayList<String> getDenied(Context context, String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void onResult(ArrayList<String> denied) {
        // The fragment re-checks after the user answers, so an empty list here means everything is
        // now granted.
        if (denied.isEmpty()) {
            if (mListener != null) {
                mListener.onPermissionGranted();
            }
            return;
        }
        // The listener hears about the denial before any settings dialog, and it gets the full
        // list still denied.
        if (mListener != null) {
            mListener.onPermissionDenied(denied);
        }
        // The dialog needs an Activity window. Its positive button opens this package's details
        // page in system settings.
        if (!TextUtils.isEmpty(mDeniedMessage) && mContext instanceof Activity) {
            new AlertDialog.Builder(mContext)
                    .setMessage(mDeniedMessage)
                    .setNegativeButton("关闭", null)
                    .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + mContext.getPackageName()));
                            mContext.startActivity(intent);
                        }
                    })
                    .show();
        }
    }

    /**
     * Asks for the permissions once it is attached, reports the result and removes itself.
     */
    public static class PermissionFragment extends Fragment {
        /**
         * Passed to requestPermissions and compared in the result callback, so answers for other
         * request codes are ignored.
         */
        private static final int REQUEST_CODE = 10;
        TedPermission mTedPermission;
        String[] mRequest;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mTedPermission == null) {
                // Recreated by the system without a request: nothing to do.
                remove();
                return;
            }
            // The request is sent as soon as the fragment is created, and the answer arrives in
            // onRequestPermissionsResult.
            requestPermissions(mRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || mTedPermission == null) {
                return;
            }
            TedPermission tedPermission = mTedPermission;
            // The reference is cleared first, so a second result for this fragment does nothing;
            // the fragment also removes itself before reporting.
            mTedPermission = null;
            remove();
            // Uses the live permission state rather than grantResults, so the outcome matches what
            // getDenied would report on the next check.
            tedPermission.onResult(getDenied(tedPermission.mContext, mRequest));
        }

        private void remove() {
            // getFragmentManager returns null once the fragment is detached, and then there is
            // nothing to remove it from.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
