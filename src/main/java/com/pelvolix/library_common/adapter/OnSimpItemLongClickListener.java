/*
 * Item click listener base with an empty onItemClick, so subclasses only have to implement the
 * long-click callback.
 */
package com.pelvolix.library_common.adapter;

import android.view.View;

import com.pelvolix.library_common.adapter.base.ViewHolder;

/**
 * 不用重写onItemClick
 */
public abstract class OnSimpItemLongClickListener<T> implements MultiItemTypeAdapter.OnItemClickListener<T> {
    @Override
    public void onItemClick(T data, View view, ViewHolder holder, int position) {
    }
}
