/*
 * Handles a string message from the bridge and answers through the supplied callback function.
 */
package com.daltevan.service.view.web.JsBridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
