/*
 * Overlay for a list that switches among a progress indicator, an empty-data message and a
 * network-error message, and records which one is shown. init inflates the layout, caches its
 * child views and loads the default empty-state texts. showLoading, showEmpty and showError each
 * make the overlay visible, toggle the children and texts, and set mStatus, while hide only sets
 * it GONE. setEmptyListener replaces the texts used by later showEmpty calls and wires the shared
 * confirm button.
 */
package com.daltevan.service.view.loading;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltevan.service.R;

/**
 * RecyclerView 加载动画
 */

public class TRecyclerLoading extends FrameLayout {

    public static final int STATUS_LOADING = 0;
    public static final int STATUS_EMPTY = 1;
    public static final int STATUS_ERROR = 2;
    boolean isSetErrorImage;
    private View mProgressBar;
    private View mLayoutError;
    private View mTvEmpty;
    private TextView mTvMsg;
    private TextView mBtnConfirm;
    private String mDataEmptyText;
    private String mBtnDataEmptyText;
    /**
     * Holds one of the three STATUS_ constants and starts as STATUS_LOADING. Only the show methods
     * change it, so hide leaves the last state in place.
     */
    private int mStatus;

    public int getStatus() {
        return mStatus;
    }

    public TRecyclerLoading(@NonNull Context context) {
        super(context);
        init();
    }

    public TRecyclerLoading(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TRecyclerLoading(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A click listener makes the overlay clickable, so taps on it are consumed rather than
        // reaching views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        inflate(getContext(), R.layout.layout_trecycler_load, this);
        mProgressBar = findViewById(R.id.load_progress_bar);
        mLayoutError = findViewById(R.id.load_layout_error);
        mTvEmpty = findViewById(R.id.load_tv_empty);
        mTvMsg = findViewById(R.id.load_tv_msg);
        mBtnConfirm = findViewById(R.id.load_btn_confirm);
        mDataEmptyText = getContext().getResources().getString(R.string.click_data_empty);
        mBtnDataEmptyText = getContext().getResources().getString(R.string.click_msg);
        mStatus = STATUS_LOADING;
    }

    public void showError() {
        setVisibility(VISIBLE);
        // If the layout lacked this view, the overlay is made visible but its texts and status are
        // left unchanged.
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setVisibility(GONE);
        mTvEmpty.setVisibility(GONE);

        // The error state uses fixed resource strings, unlike the empty state, whose texts can be
        // replaced.
        mTvMsg.setText(R.string.click_net_error);
        mBtnConfirm.setText(R.string.click_msg);
        mStatus = STATUS_ERROR;
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setVisibility(GONE);
        mTvEmpty.setVisibility(VISIBLE);

        // Uses the texts from setEmptyListener if it was called, otherwise the resource defaults
        // loaded in init.
        mTvMsg.setText(mDataEmptyText);
        mBtnConfirm.setText(mBtnDataEmptyText);
        mStatus = STATUS_EMPTY;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        // Only the progress bar and empty view are toggled; the message texts keep whatever the
        // last error or empty state set.
        mProgressBar.setVisibility(VISIBLE);
        mTvEmpty.setVisibility(GONE);
        mStatus = STATUS_LOADING;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setOnBtnClickListener(OnClickListener onErrorClickListener) {
        if (mBtnConfirm != null) {
            mBtnConfirm.setOnClickListener(onErrorClickListener);
        }
    }

    /**
     * Takes effect at the next showEmpty. The listener also fires in the error state, because both
     * states share mBtnConfirm.
     */
    public void setEmptyListener(String msg, String btnText, OnClickListener clickListener) {
        mDataEmptyText = msg;
        mBtnDataEmptyText = btnText;
        setOnBtnClickListener(clickListener);
    }

}
