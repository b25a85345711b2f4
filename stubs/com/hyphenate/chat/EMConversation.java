// Stand-in for the Hyphenate IM SDK's EMConversation: one account's messages with another account, in time order, kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String mId;
    private final List<EMMessage> mMessages = new ArrayList<>();

    EMConversation(String id) {
        mId = id;
    }

    /** The other account's name. */
    public String conversationId() {
        return mId;
    }

    /** All messages, oldest first (a copy: changing the list does not change the conversation). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(mMessages);
    }

    public synchronized EMMessage getLastMessage() {
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : mMessages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : mMessages) {
            message.setUnread(false);
        }
    }

    public synchronized void markMessageAsRead(String messageId) {
        EMMessage message = find(messageId);
        if (message != null) {
            message.setUnread(false);
        }
    }

    public synchronized void removeMessage(String messageId) {
        remove(messageId);
    }

    public synchronized void clearAllMessages() {
        mMessages.clear();
    }

    /**
     * Up to pageSize messages just older than startMsgId, oldest first; the newest page when
     * startMsgId is empty, an empty list when it is not in the conversation.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = mMessages.size();
        if (startMsgId != null && !startMsgId.isEmpty()) {
            end = indexOf(startMsgId);
            if (end < 0) {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>(mMessages.subList(Math.max(0, end - pageSize), end));
    }

    /** Inserts by message time (after messages of the same time); false if the id is already here. */
    synchronized boolean add(EMMessage message) {
        if (indexOf(message.getMsgId()) >= 0) {
            return false;
        }
        int i = mMessages.size();
        while (i > 0 && mMessages.get(i - 1).getMsgTime() > message.getMsgTime()) {
            i--;
        }
        mMessages.add(i, message);
        return true;
    }

    synchronized boolean contains(EMMessage message) {
        return mMessages.contains(message);
    }

    synchronized EMMessage find(String messageId) {
        int i = indexOf(messageId);
        return i < 0 ? null : mMessages.get(i);
    }

    synchronized EMMessage remove(String messageId) {
        int i = indexOf(messageId);
        return i < 0 ? null : mMessages.remove(i);
    }

    private int indexOf(String messageId) {
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).getMsgId().equals(messageId)) {
                return i;
            }
        }
        return -1;
    }
}
