/*
 * Implements the received, read, delivered and recalled callbacks with empty bodies, so a subclass
 * can override only the events it needs and inherit no-ops for the others.
 */
package com.daltevan.service.listener.hx;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * EMMessageListener 的空实现，只覆写需要的方法
 */
public class SimpleEMMessageListener implements EMMessageListener {

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }
}
