/*
 * Receives the string reply for a bridge message.
 */
package com.daltevan.service.view.web.JsBridge;

public interface CallBackFunction {

    void onCallBack(String data);

}
