/*
 * Shows a single drawable resource, passed to show(int), in a full-width dialog that cannot be
 * cancelled. init widens the window to MATCH_PARENT after the base setup, and initView caches the
 * ImageView that show(int) fills.
 */
package com.daltevan.service.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.daltevan.service.R;
import com.pelvolix.library_common.base.BaseDialog;

public class ImageDialog  extends BaseDialog {
    private ImageView mImageView;

    public ImageDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_dialog_image;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void initView() {
        // setCancelable(false) stops the back button and outside touches from dismissing the
        // dialog.
        setCancelable(false);
        setOnClick(R.id.btn_cancel);
        mImageView = findViewById(R.id.image);
    }

    @Override
    protected void onViewClick(View view) {

    }

    public void show(int res) {
        // The image is set after super.show(), so mImageView must already have been assigned in
        // initView.
        super.show();
        mImageView.setImageResource(res);
    }
}
