/*
 * Callback that is invoked when a load finishes with no data.
 */
package com.pelvolix.library_common.data.listener;

public interface OnLoadEmptyListener {
    void onEmpty();
}
