/*
 * Shows a dialog that the user cannot dismiss with back or outside taps, whose image is picked by
 * the type given at construction. TYPE_USER shows the user-info popup icon, and any other value
 * shows the second icon.
 */
package com.daltevan.service.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.daltevan.service.R;
import com.pelvolix.library_common.base.BaseDialog;
import com.pelvolix.library_common.utils.ImageUtils;

public class VerifyDialog extends BaseDialog {

    private ImageView mImageView;
    int mType = TYPE_USER;

    public static final int TYPE_USER = 0;
    public static final int TYPE_LAW = 1;

    public VerifyDialog(Context context, int type) {
        super(context);
        mType = type;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_verify;
    }

    @Override
    protected void initView() {
        mImageView = fv(R.id.image);
        setCancelable(false);
        setOnClick(R.id.btn_cancel);
    }

    @Override
    public void show() {
        super.show();
        // The image is set after super.show() on each show, so it always reflects mType. Any type
        // other than TYPE_USER, including TYPE_LAW or an unknown value, falls to the second icon.
        ImageUtils.display(mImageView, mType == TYPE_USER ? R.mipmap.mine_user_info_popup_icon : R.mipmap.lawer_authentication_popup_icon01);
    }

    @Override
    protected void onViewClick(View view) {

    }
}
