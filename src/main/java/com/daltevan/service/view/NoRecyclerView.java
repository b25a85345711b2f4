/*
 * Acts as a non-scrolling list built on a LinearLayout. setDatas clears the old children, inflates
 * one child from mItemRes per item, lets the listener bind it through a ViewHolder, and appends it
 * in list order. setItemRes must be called before setDatas with non-empty data, because mItemRes
 * starts at 0.
 */
package com.daltevan.service.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.pelvolix.library_common.adapter.base.ViewHolder;
import com.pelvolix.library_common.utils.Logger;

import java.util.List;

/**
 * 不能滚动的ListView<T>
 */
public class NoRecyclerView<T> extends LinearLayout {


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * 数据源
     */
    List<T> mDatas;
    /**
     * 布局id
     */
    private int mItemRes;


    public NoRecyclerView(Context context) {
        super(context);
        init();
    }

    public NoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Caches the inflater once, so setDatas need not look it up for each item.
     */
    private void init() {
        mContext = getContext();
        mInflater = LayoutInflater.from(mContext);
    }


    public List<T> getDatas() {
        return mDatas;
    }

    /**
     * 设置数据填充View
     *
     * @param datas    数据源
     * @param listener 获取View接口
     */
    public void setDatas(List<T> datas, OnItemViewInitListener<T> listener) {
        // Keeps the caller's list reference for getDatas; null or empty data leaves the view with
        // no children, and the listener is then never called.
        this.mDatas = datas;
        removeAllViews();
        if (datas != null && !datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                Logger.d(datas.get(i));
                // With a null parent, the item root's XML layout attributes are not applied;
                // addView gives it this layout's default params.
                final View itemView = mInflater.inflate(mItemRes, null, false);
                ViewHolder viewHolder = new ViewHolder(mContext, itemView);
                // The index passed is the item's position in datas, which matches its child index
                // after addView.
                listener.onItemViewInit(viewHolder, datas.get(i), i);
                addView(viewHolder.getConvertView());
            }
        }
    }


    public int getItemRes() {
        return mItemRes;
    }

    public void setItemRes(int itemRes) {
        this.mItemRes = itemRes;
    }


    public interface OnItemViewInitListener<T> {
        void onItemViewInit(ViewHolder holder, T data, int position);
    }
}
