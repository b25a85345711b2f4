/*
 * Shows a modal loading dialog built in code: a spinner above a line of white text on a rounded,
 * translucent black panel. The dialog is built on its first show and then reused, so later calls
 * only change the text and cancel flags. cancelDialogForLoading dismisses it but keeps it for the
 * next show.
 */
package com.pelvolix.library_common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行文字
 */
public class LoadingDialog {

    private static final String DEFAULT_MSG = "加载中...";

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvMsg;

    public LoadingDialog(Context context) {
        this.mContext = context;
    }

    public void showDialogForLoading() {
        showDialogForLoading(DEFAULT_MSG, true);
    }

    public void showDialogForLoading(String msg, boolean cancelable) {
        // A finishing activity can no longer show a window.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Building happens once, and mTvMsg is set here too, so it is non-null whenever mDialog
        // is.
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = mDialog.getWindow();
            if (window != null) {
                // A transparent window background lets only the rounded panel show.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Sizes are in dp scaled by density: at density 3 the padding is 48 px and the corner
            // radius is 24 px.
            float density = mContext.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(padding, padding, padding, padding);
            GradientDrawable bg = new GradientDrawable();
            // An alpha of 0xCC is 204 out of 255, about 80% opaque black.
            bg.setColor(0xCC000000);
            bg.setCornerRadius(8 * density);
            layout.setBackgroundDrawable(bg);
            layout.addView(new ProgressBar(mContext));
            mTvMsg = new TextView(mContext);
            mTvMsg.setTextColor(Color.WHITE);
            mTvMsg.setPadding(0, padding / 2, 0, 0);
            layout.addView(mTvMsg);
            mDialog.setContentView(layout);
        }
        mTvMsg.setText(msg == null ? DEFAULT_MSG : msg);
        // cancelable controls the back key, while touching outside never closes the dialog.
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(false);
        // Calling show again while the dialog is visible only updates its message.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void cancelDialogForLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
