/*
 * Contract for screens that show or hide loading and report error tips.
 */
package com.pelvolix.library_common.base;

public interface BaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}
