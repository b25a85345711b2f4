/*
 * Shows download progress as a 0 to 100 horizontal bar in a progress dialog on the given activity,
 * which onFinish dismisses and drops.
 */
package com.pelvolix.library_common.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows the download progress in a dialog; a forced update's dialog cannot be cancelled.
 */
class DialogDownloadListener implements OnDownloadListener {
    private final Context mContext;
    private final boolean mForce;
    private ProgressDialog mDialog;

    DialogDownloadListener(Context context, boolean force) {
        mContext = context;
        mForce = force;
    }

    @Override
    public void onStart() {
        // Without a live activity no dialog is made, and mDialog stays null so progress and finish
        // do nothing.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Matches the whole percent values the downloader reports.
        mDialog.setMax(100);
        mDialog.setMessage("正在下载新版本...");
        mDialog.setCancelable(!mForce);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void onProgress(int percent) {
        if (mDialog != null) {
            mDialog.setProgress(percent);
        }
    }

    @Override
    public void onFinish() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
