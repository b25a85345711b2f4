package com.daltevan.service.view.im.voice.chatrow;

import com.hyphenate.chat.EMMessage;

/**
 * Callbacks for taps and long presses on a chat message row. Avatar callbacks receive the user
 * name, not the message.
 */
public interface MessageListItemClickListener {
    /**
     * 长按消息
     *
     * @param message
     */
    void onBubbleLongClick(EMMessage message);

    /**
     * 消息被点击，根据消息类型分别处理
     *
     * @param message
     */
    boolean onBubbleClick(EMMessage message);

    /**
     * 重发消息
     *
     * @param message
     */
    boolean onResendClick(EMMessage message);

    /**
     * 用户头像被点击
     *
     * @param username
     */
    void onUserAvatarClick(String username);

    /**
     * 用户头像被长按
     *
     * @param username
     */
    void onUserAvatarLongClick(String username);

    /**
     * 正在处理的消息
     *
     * @param message
     */
    void onMessageInProgress(EMMessage message);
}
