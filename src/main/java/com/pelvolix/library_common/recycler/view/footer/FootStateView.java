/*
 * Footer view holding one centered bold TextView whose visibility and text follow a LoadingStatus,
 * starting in LOADING. LOADING and THE_END both hide the text, and only ERROR shows it. A click
 * anywhere on the footer is forwarded to the error listener only while the status is ERROR.
 */
package com.pelvolix.library_common.recycler.view.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolix.library_common.R;
import com.pelvolix.library_common.recycler.h.LoadingStatus;

/**
 * 底部状态栏 有多种状态切换
 * 加载中：
 * 加载错误：
 * 加载结束：
 *
 */

public class FootStateView extends RelativeLayout {

    private TextView mTextView;

    /**
     * Set to LOADING during construction by init, so getLoadingStatus never returns null after the
     * constructor finishes.
     */
    private LoadingStatus mLoadingStatus;

    public LoadingStatus getLoadingStatus() {
        return mLoadingStatus;
    }

    public FootStateView(Context context) {
        this(context, null);
    }

    public FootStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FootStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public static final String END_TEXT = "——END——";
    
    String end_text = END_TEXT;

    /**
     * Replaces the label text immediately, whatever the current status, and is reused by later
     * THE_END switches.
     */
    public void setEndText(String end_text) {
        this.end_text = end_text;
        mTextView.setText(this.end_text);
    }

    public static FootStateView newInstance(Context context) {
        FootStateView footStateView = new FootStateView(context);
        // The footer wraps its content, so the TextView's 40dp height sets the footer's height.
        footStateView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        return footStateView;
    }

    private void init() {
        mTextView = new TextView(getContext());
        mTextView.setTextColor(getResources().getColor(R.color.three_text_color));
        
        // At a scaledDensity of 3, dip2sp(4) returns 12, which setTextSize then takes as a size in
        // sp.
        mTextView.setTextSize(dip2sp(4));
        mTextView.getPaint().setFakeBoldText(true);
        mTextView.setLayoutParams(new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                dip2px(40)));
        mTextView.setGravity(Gravity.CENTER);
        addView(mTextView);

        // This must run after mTextView is created, because setLoadingStatus dereferences it.
        setLoadingStatus(LoadingStatus.LOADING);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks in LOADING or THE_END, or with no listener set, are ignored.
                if (mLoadingStatus == LoadingStatus.ERROR && mOnErrorClickListener != null) {
                    mOnErrorClickListener.onClick(mTextView);
                }
            }
        });
    }
    
    String error_text = "加载失败，点击重试";

    public void setLoadingStatus(LoadingStatus loadingStatus) {
        // The field is assigned before the switch, so a null argument is stored and then the
        // switch throws NullPointerException.
        this.mLoadingStatus = loadingStatus;
         switch (loadingStatus) {
             case LOADING:
                 mTextView.setVisibility(INVISIBLE);
                 break;
             case THE_END:
                 mTextView.setVisibility(INVISIBLE);
                 mTextView.setText(end_text);
                 mTextView.setText(end_text);
                 break;
             case ERROR:
                 mTextView.setVisibility(VISIBLE);
                 mTextView.setText(error_text);
                 break;
         }
    }

    /**
     * Package-private and may be null; the click handler checks it before each use.
     */
    OnErrorClickListener mOnErrorClickListener;

    public void setOnErrorClickListener(OnErrorClickListener onErrorClickListener) {
        this.mOnErrorClickListener = onErrorClickListener;
    }

    public interface OnErrorClickListener {
        void onClick(View view);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dip2px(float pxValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest: 4dp at density 2.625
        // gives 10.5 + 0.5, which becomes 11.
        return (int) (pxValue * scale + 0.5f);
    }

    public int dip2sp(float pxValue) {
        // scaledDensity includes the user's font-size setting, unlike the density used by dip2px.
        final float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue * scale + 0.5f);
    }
}
