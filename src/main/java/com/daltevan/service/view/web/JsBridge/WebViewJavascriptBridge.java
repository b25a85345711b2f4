/*
 * Sends string data over the bridge, either without a reply or with a callback for the reply.
 */
package com.daltevan.service.view.web.JsBridge;

public interface WebViewJavascriptBridge {

    public void send(String data);

    public void send(String data, CallBackFunction responseCallback);

}
