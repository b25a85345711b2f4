/*
 * Callback that is invoked when there is nothing to show.
 */
package com.pelvolix.library_common.data.listener;

public interface OnEmptyListener {
    void onEmpty();
}
