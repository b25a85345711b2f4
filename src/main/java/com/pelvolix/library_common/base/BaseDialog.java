/*
 * Base for the app's dialogs. The constructor runs init, which drops the title bar, clears the
 * window background, inflates getLayoutId and calls initView. Clicks on views registered with
 * setOnClick pass through onClick to onViewClick.
 */
package com.pelvolix.library_common.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.Window;

import com.pelvolix.library_common.R;

/**
 * Dialog基类：构造时调用 init 完成窗口设置、布局和 initView，点击统一交给 onViewClick
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        // init runs from the constructor, so subclass fields set in their declarations or
        // constructors are still unset when getLayoutId and initView run.
        init(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void onViewClick(View view) {
    }

    protected void init(Context context) {
        mContext = context;
        Window window = getWindow();
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (window != null) {
            // A transparent window background lets the layout's own background and corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(getLayoutId());
        initView();
    }

    /**
     * Routes clicks on the views with these ids to onViewClick.
     */
    protected void setOnClick(@IdRes int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Returns null when the dialog's content has no view with this id.
     */
    protected <V extends View> V fv(@IdRes int viewId) {
        return (V) findViewById(viewId);
    }

    /**
     * btn_cancel closes the dialog; every click then goes to onViewClick.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
        onViewClick(v);
    }
}
