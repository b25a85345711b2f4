/*
 * Single-layout adapter built on MultiItemTypeAdapter. The constructor registers one item delegate
 * under view type 0 that accepts every item, supplies the given layout id and forwards binding to
 * the subclass's convert. The two-argument constructor passes null as the data list.
 */
package com.pelvolix.library_common.adapter;

import android.content.Context;

import com.pelvolix.library_common.adapter.base.ItemViewDelegate;
import com.pelvolix.library_common.adapter.base.ViewHolder;

import java.util.List;

/**
 * 单一布局的适配器：只需实现 convert
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(0, new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepts every item and position, so each row is bound with the one layoutId.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
