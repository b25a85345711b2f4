/*
 * Single-method check for whether an item at a position matches one view type.
 */
package com.pelvolix.library_common.adapter;

public interface IsForViewType<T> {
    boolean isForViewType(T item, int position);
}
