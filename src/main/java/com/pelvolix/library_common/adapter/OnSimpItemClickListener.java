/*
 * Item click listener base whose long-press handler always returns false, so subclasses only have
 * to implement the plain click callback.
 */
package com.pelvolix.library_common.adapter;

import android.view.View;

import com.pelvolix.library_common.adapter.base.ViewHolder;

/**
 * 不用重写onItemLongClick
 */
public abstract class OnSimpItemClickListener<T> implements MultiItemTypeAdapter.OnItemClickListener<T> {
    @Override
    public boolean onItemLongClick(T data, View view, ViewHolder holder, int position) {
        return false;
    }
}
