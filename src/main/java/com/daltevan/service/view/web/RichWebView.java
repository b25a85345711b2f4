/*
 * An X5WebView that registers itself as a JavaScript interface, so page scripts can call its
 * @JavascriptInterface methods. Each of these methods shows a toast with its own name and returns
 * an empty string. setList controls whether the view consumes touches before the WebView handles
 * them.
 */
package com.daltevan.service.view.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.daltevan.service.view.web.x5.X5WebView;
import com.pelvolix.library_common.utils.ToastUtils;

public class RichWebView extends X5WebView {
    OnWebListener mOnWebListener;

    /**
     * Name under which page scripts reach this object.
     */
    String mJavascriptKey = "vdjsbridge";

    public RichWebView(Context context) {
        super(context);
        init();
    }

    public RichWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("JavascriptInterface")
    protected void init() {
        // Because the object registers itself, every @JavascriptInterface method below can be
        // called from page script.
        addJavascriptInterface(this, mJavascriptKey);
    }


    /**
     * The listener returns the flag, so true consumes every touch before the WebView handles it,
     * and false passes touches through.
     */
    public void setList(final boolean isList) {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return isList;
            }
        });
    }

    public void setOnWebListener(OnWebListener onWebListener) {
        this.mOnWebListener = onWebListener;
    }

    @JavascriptInterface
    public String getAPPLoginUserInfo(String str) {
        ToastUtils.show("getAPPLoginUserInfo");
        return "";
    }

    @JavascriptInterface
    public String onUpdateAPPLoginUserGamebalanceFromeJS(String str) {
        ToastUtils.show("onUpdateAPPLoginUserGamebalanceFromeJS");
        return "";
    }


    public interface OnWebListener {
        void showImagePreview(int position, String title);
    }
}
