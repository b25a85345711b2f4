/*
 * Callback for WebView load errors, giving the error code, its description and the URL that
 * failed.
 */
package com.daltevan.service.view.web.listener;

import com.tencent.smtt.sdk.WebView;

public interface OnReceivedErrorListener {

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
}
