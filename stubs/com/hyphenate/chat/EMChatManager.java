// Stand-in for the Hyphenate IM SDK's EMChatManager: sends, stores, recalls and acks messages between the accounts of this device.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each account has its own conversations (conversation id = the other account). A sent message is
 * kept in the sender's conversation and a received copy, with the same id, in the receiver's.
 */
public class EMChatManager {

    /** account -> (conversation id -> conversation), kept for the life of the process */
    private static final Map<String, Map<String, EMConversation>> STORES = new HashMap<>();

    private final List<EMMessageListener> mListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        mListeners.remove(listener);
    }

    /** The logged-in account's conversation with id, created on demand; null when nobody is logged in. */
    public EMConversation getConversation(String id) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null || id == null) {
            return null;
        }
        return conversation(me, id);
    }

    /** The logged-in account's conversations; iterate inside synchronized (map). */
    public Map<String, EMConversation> getAllConversations() {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            return Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
        }
        return store(me);
    }

    public int getUnreadMessageCount() {
        Map<String, EMConversation> conversations = getAllConversations();
        int count = 0;
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /**
     * Stores the message in the sender's conversation (status INPROGRESS) and its copy in the
     * receiver's; then, on the main thread, sets SUCCESS and calls the message's status callback.
     * The receiver's listeners get the copy when that account is logged in. Without a logged-in
     * account, or with its attachment file missing, the message fails (status FAIL, onError).
     */
    public void sendMessage(final EMMessage message) {
        final EMClient client = EMClient.getInstance();
        final String me = client.getCurrentUser();
        if (me == null) {
            message.setStatus(EMMessage.Status.FAIL);
            client.post(new Runnable() {
                @Override
                public void run() {
                    EMCallBack callback = message.getMessageStatusCallback();
                    if (callback != null) {
                        callback.onError(EMClient.ERROR_NOT_LOGGED_IN, "not logged in");
                    }
                }
            });
            return;
        }
        final String to = message.getTo();
        message.setFrom(me);
        message.setStatus(EMMessage.Status.INPROGRESS);
        conversation(me, to).add(message);
        // The in-process server serves the device's own files, so the remote url is the local path;
        // a message whose file is missing stays in the conversation as failed.
        if (!message.getBody().upload()) {
            message.setStatus(EMMessage.Status.FAIL);
            client.post(new Runnable() {
                @Override
                public void run() {
                    EMCallBack callback = message.getMessageStatusCallback();
                    if (callback != null) {
                        callback.onError(EMClient.ERROR_FILE_NOT_FOUND, "file not found");
                    }
                }
            });
            return;
        }

        final EMMessage received = message.receivedCopy();
        final EMConversation theirs = me.equals(to) ? null : conversation(to, me);
        final boolean delivered = theirs != null && theirs.add(received);

        client.post(new Runnable() {
            @Override
            public void run() {
                message.setStatus(EMMessage.Status.SUCCESS);
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null) {
                    callback.onSuccess();
                }
                if (delivered) {
                    message.setDelivered(true);
                    List<EMMessage> list = Collections.singletonList(message);
                    for (EMMessageListener listener : mListeners) {
                        listener.onMessageDelivered(list);
                    }
                }
            }
        });
        if (delivered) {
            client.deliverTo(to, new Runnable() {
                @Override
                public void run() {
                    // A message recalled before the receiver logged in is not announced.
                    if (theirs.contains(received)) {
                        received.setDelivered(true);
                        List<EMMessage> list = Collections.singletonList(received);
                        for (EMMessageListener listener : mListeners) {
                            listener.onMessageReceived(list);
                        }
                    }
                }
            });
        }
    }

    /** Stores a local message (not sent) in the logged-in account's conversation. */
    public void saveMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(me);
        }
        String id = message.direct() == EMMessage.Direct.SEND ? message.getTo() : message.getFrom();
        conversation(me, id).add(message);
    }

    /** Removes a sent message on both sides; the receiver's listeners get onMessageRecalled. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException("not logged in");
        }
        if (message.direct() != EMMessage.Direct.SEND || !me.equals(message.getFrom())) {
            throw new HyphenateException("only a message sent by the logged-in account can be recalled");
        }
        String to = message.getTo();
        if (conversation(me, to).remove(message.getMsgId()) == null) {
            throw new HyphenateException("message not found: " + message.getMsgId());
        }
        EMConversation theirs = me.equals(to) ? null : existingConversation(to, me);
        final EMMessage received = theirs == null ? null : theirs.remove(message.getMsgId());
        if (received != null) {
            EMClient.getInstance().deliverTo(to, new Runnable() {
                @Override
                public void run() {
                    // Only a message the receiver was told about is recalled there.
                    if (!received.isDelivered()) {
                        return;
                    }
                    List<EMMessage> list = Collections.singletonList(received);
                    for (EMMessageListener listener : mListeners) {
                        listener.onMessageRecalled(list);
                    }
                }
            });
        }
    }

    /** Read receipt for a received message: both copies are acked; the sender's listeners get onMessageRead. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null) {
            throw new HyphenateException("not logged in");
        }
        if (to == null || messageId == null) {
            throw new HyphenateException("no such message");
        }
        EMConversation mine = existingConversation(me, to);
        EMMessage received = mine == null ? null : mine.find(messageId);
        if (received != null) {
            received.setAcked(true);
        }
        EMConversation theirs = me.equals(to) ? null : existingConversation(to, me);
        final EMMessage sent = theirs == null ? null : theirs.find(messageId);
        if (sent != null && !sent.isAcked()) {
            sent.setAcked(true);
            EMClient.getInstance().deliverTo(to, new Runnable() {
                @Override
                public void run() {
                    List<EMMessage> list = Collections.singletonList(sent);
                    for (EMMessageListener listener : mListeners) {
                        listener.onMessageRead(list);
                    }
                }
            });
        }
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /**
     * Fetches the attachment on the calling thread (callers use a background thread). The files
     * are on this device, so it succeeds when the local file exists; the message's status callback
     * gets onSuccess or onError.
     */
    public void downloadAttachment(EMMessage message) {
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            return;
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.DOWNLOADING);
        boolean found = exists(body.getLocalUrl());
        body.setDownloadStatus(found ? EMFileMessageBody.EMDownloadStatus.SUCCESSED : EMFileMessageBody.EMDownloadStatus.FAILED);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            if (found) {
                callback.onSuccess();
            } else {
                callback.onError(EMClient.ERROR_FILE_NOT_FOUND, "file not found: " + body.getLocalUrl());
            }
        }
    }

    /**
     * Fetches a video's thumbnail on the calling thread: SUCCESSED (and onSuccess) when the local
     * thumbnail exists, else FAILED without a callback, so a list row showing the message is not
     * redrawn over and over.
     */
    public void downloadThumbnail(EMMessage message) {
        if (!(message.getBody() instanceof EMVideoMessageBody)) {
            return;
        }
        EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
        body.setThumbnailDownloadStatus(EMFileMessageBody.EMDownloadStatus.DOWNLOADING);
        if (exists(body.getLocalThumb())) {
            body.setThumbnailDownloadStatus(EMFileMessageBody.EMDownloadStatus.SUCCESSED);
            EMCallBack callback = message.getMessageStatusCallback();
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            body.setThumbnailDownloadStatus(EMFileMessageBody.EMDownloadStatus.FAILED);
        }
    }

    private static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    private static Map<String, EMConversation> store(String account) {
        synchronized (STORES) {
            Map<String, EMConversation> store = STORES.get(account);
            if (store == null) {
                store = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
                STORES.put(account, store);
            }
            return store;
        }
    }

    private static EMConversation conversation(String account, String id) {
        Map<String, EMConversation> store = store(account);
        synchronized (store) {
            EMConversation conversation = store.get(id);
            if (conversation == null) {
                conversation = new EMConversation(id);
                store.put(id, conversation);
            }
            return conversation;
        }
    }

    private static EMConversation existingConversation(String account, String id) {
        return store(account).get(id);
    }
}
