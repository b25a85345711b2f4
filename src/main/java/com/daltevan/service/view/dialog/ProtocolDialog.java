/*
 * Shows the dialog_protocol layout in a dialog that cannot be cancelled. setCancelable(false)
 * keeps the back button and outside taps from closing it, and btn_cancel is registered for clicks.
 */
package com.daltevan.service.view.dialog;

import android.content.Context;
import android.view.View;

import com.daltevan.service.R;
import com.pelvolix.library_common.base.BaseDialog;

public class ProtocolDialog extends BaseDialog {
    public ProtocolDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_protocol;
    }

    @Override
    protected void initView() {
        setCancelable(false);
        setOnClick(R.id.btn_cancel);
    }

    @Override
    protected void onViewClick(View view) {

    }
}
