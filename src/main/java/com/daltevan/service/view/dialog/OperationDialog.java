/*
 * Template for dialogs that share a titled frame with a cancel button. Subclasses supply a content
 * layout and a title, and initView inflates that layout into layout_container and sets the title.
 * A subclass that overrides initView must call super first so that mRootView exists before it is
 * used.
 */
package com.daltevan.service.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltevan.service.R;
import com.pelvolix.library_common.base.BaseDialog;

public abstract class OperationDialog extends BaseDialog {


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_operation;
    }

    public OperationDialog(Context context) {
        super(context);
    }

    protected View mRootView;

    protected abstract int getContentLayoutId();

    protected abstract String getTitleText();
    @Override
    protected void initView() {
        setCancelable(false);
        setOnClick(R.id.btn_cancel);
        RelativeLayout layoutContainer = findViewById(R.id.layout_container);
        // The content is inflated with a null parent, so the layout_ attributes on its root
        // element are not applied from the XML.
        mRootView = LayoutInflater.from(getContext()).inflate(getContentLayoutId(), null, false);
        layoutContainer.addView(mRootView);

        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(getTitleText());
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
