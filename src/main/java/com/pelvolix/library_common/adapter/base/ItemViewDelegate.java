/*
 * Describes one item view type: its layout id, its matching test, and how it binds.
 */
package com.pelvolix.library_common.adapter.base;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);

}
