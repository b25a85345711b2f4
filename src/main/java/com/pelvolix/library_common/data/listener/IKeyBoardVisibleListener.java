/*
 * Callback that reports whether the soft keyboard is visible and its height.
 */
package com.pelvolix.library_common.data.listener;

public interface IKeyBoardVisibleListener {

    void onSoftKeyBoardVisible(boolean visible, int keyBoardHeight);

}
