/*
 * Single no-argument callback, onLoadMore, returning nothing and declaring no exceptions.
 */
package com.pelvolix.library_common.recycler.swipe_refresh;

public interface OnLoadMoreListener {
    void onLoadMore();
}
