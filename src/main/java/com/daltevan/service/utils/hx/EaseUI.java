/*
 * Display helpers for Hyphenate chat messages, reached through one shared instance. They build a
 * short summary of a message and the other party of a conversation. They also track which chat
 * screens have been registered as in front and read the total unread count.
 */
package com.daltevan.service.utils.hx;

import android.app.Activity;

import com.daltevan.service.app.IMSDK;
import com.daltevan.service.entity.hx.ENearbyUser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信消息的显示帮助：消息摘要、发送人、前台聊天页、未读数
 */
public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    /** 前台（onResume 到 onStop 之间）的聊天页 */
    private final List<Activity> activityList = new ArrayList<>();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /**
     * 当前账号所有会话的未读消息数；未登录为 0
     */
    public static int getUnreadConversationMsgCount() {
        // Reads the count from the SDK's chat manager on each call; nothing is cached here.
        return EMClient.getInstance().chatManager().getUnreadMessageCount();
    }

    /**
     * 消息摘要：文字消息为文字本身（含表情代码），其余为类型
     */
    public String getContent(EMMessage message) {
        switch (message.getType()) {
            case TXT:
                // Text bodies are returned raw, so emoji codes stay as text until passed through
                // EaseSmileUtils.
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            default:
                // Types with no label, such as files, give an empty summary.
                return "";
        }
    }

    /**
     * 会话对方：账号、昵称、头像取自消息，content 为消息摘要
     */
    public ENearbyUser getUser(EMMessage message) {
        ENearbyUser user = new ENearbyUser();
        // The other party is the sender of a received message and the recipient of a sent one.
        user.setUsrId(message.direct() == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo());
        user.setNick(IMSDK.getNick(message));
        user.setAvatar(IMSDK.getAvatar(message));
        user.setContent(getContent(message));
        return user;
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            // Inserts at the front so the newest screen comes first. A screen already in the list
            // is not added twice.
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        // Removing a screen that is not in the list does nothing.
        activityList.remove(activity);
    }

    /**
     * activity 是否在前台
     */
    public boolean hasActivity(Activity activity) {
        // True only between a pushActivity and the matching popActivity for this same instance.
        return activityList.contains(activity);
    }
}
