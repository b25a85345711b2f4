/*
 * Single-method callback that fills a ViewHolder from an item at a position.
 */
package com.pelvolix.library_common.adapter;

import com.pelvolix.library_common.adapter.base.ViewHolder;

public interface ItemConvert<T> {
    void convert(ViewHolder holder, T item, int position);
}
