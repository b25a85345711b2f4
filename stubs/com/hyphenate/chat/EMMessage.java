// Stand-in for the Hyphenate IM SDK's EMMessage: one chat message (body, attributes, state) in this device's store.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage implements Parcelable {

    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    private static final AtomicLong SEQUENCE = new AtomicLong();
    /** Messages written to a parcel, by id: they stay in this process, so the parcel carries only the id. */
    private static final Map<String, EMMessage> PARCELLED = new HashMap<>();

    private final String mMsgId;
    private String mFrom;
    private final String mTo;
    private long mMsgTime;
    private long mLocalTime;
    private Direct mDirect = Direct.SEND;
    private volatile Status mStatus = Status.CREATE;
    private EMMessageBody mBody;
    private final Map<String, Object> mAttributes = Collections.synchronizedMap(new HashMap<String, Object>());
    private volatile boolean mAcked;
    private volatile boolean mDelivered;
    private volatile boolean mListened;
    private volatile boolean mUnread;
    private volatile EMCallBack mCallback;

    private EMMessage(String msgId, String from, String to, long time) {
        mMsgId = msgId;
        mFrom = from;
        mTo = to;
        mMsgTime = time;
        mLocalTime = time;
    }

    private static EMMessage createSendMessage(String to, EMMessageBody body) {
        long now = System.currentTimeMillis();
        EMMessage message = new EMMessage(now + "-" + SEQUENCE.incrementAndGet(), EMClient.getInstance().getCurrentUser(), to, now);
        message.mBody = body;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return createSendMessage(to, new EMTextMessageBody(content));
    }

    /** The in-process server keeps the file as it is, so sendOriginalImage changes nothing. */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String to) {
        return createSendMessage(to, new EMImageMessageBody(new File(filePath)));
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        return createSendMessage(to, new EMVoiceMessageBody(new File(filePath), timeLength));
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int timeLength, String to) {
        return createSendMessage(to, new EMVideoMessageBody(videoPath, thumbPath, timeLength));
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String address, String to) {
        return createSendMessage(to, new EMLocationMessageBody(address, latitude, longitude));
    }

    /** A message has one body: this one replaces it. */
    public void addBody(EMMessageBody body) {
        mBody = body;
    }

    public EMMessageBody getBody() {
        return mBody;
    }

    public Type getType() {
        return mBody.type();
    }

    public String getMsgId() {
        return mMsgId;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }

    public long getMsgTime() {
        return mMsgTime;
    }

    public void setMsgTime(long msgTime) {
        mMsgTime = msgTime;
    }

    public void setLocalTime(long localTime) {
        mLocalTime = localTime;
    }

    public Direct direct() {
        return mDirect;
    }

    public Status status() {
        return mStatus;
    }

    public ChatType getChatType() {
        // Always Chat in this stub, whereas the SDK's message reports the chat type it was given,
        // so group or chat-room messages come back as GroupChat or ChatRoom there.
        return ChatType.Chat;
    }

    public boolean isAcked() {
        return mAcked;
    }

    public void setAcked(boolean acked) {
        mAcked = acked;
    }

    public boolean isDelivered() {
        return mDelivered;
    }

    public boolean isListened() {
        return mListened;
    }

    /** Called on send results and downloads (on the main thread for sends). */
    public void setMessageStatusCallback(EMCallBack callback) {
        mCallback = callback;
    }

    public void setAttribute(String key, String value) {
        mAttributes.put(key, value);
    }

    public void setAttribute(String key, boolean value) {
        mAttributes.put(key, value);
    }

    public void setAttribute(String key, int value) {
        mAttributes.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        return (String) attribute(key, String.class);
    }

    public String getStringAttribute(String key, String defaultValue) {
        try {
            return getStringAttribute(key);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public boolean getBooleanAttribute(String key) throws HyphenateException {
        Object value = attribute(key, Boolean.class);
        if (value == null) {
            throw new HyphenateException("attribute " + key + " is null");
        }
        return (Boolean) value;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        try {
            return getBooleanAttribute(key);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    public int getIntAttribute(String key) throws HyphenateException {
        Object value = attribute(key, Integer.class);
        if (value == null) {
            throw new HyphenateException("attribute " + key + " is null");
        }
        return (Integer) value;
    }

    public int getIntAttribute(String key, int defaultValue) {
        try {
            return getIntAttribute(key);
        } catch (HyphenateException e) {
            return defaultValue;
        }
    }

    private Object attribute(String key, Class<?> type) throws HyphenateException {
        synchronized (mAttributes) {
            if (!mAttributes.containsKey(key)) {
                throw new HyphenateException("attribute " + key + " not found");
            }
            Object value = mAttributes.get(key);
            if (value != null && !type.isInstance(value)) {
                throw new HyphenateException("attribute " + key + " is not a " + type.getSimpleName());
            }
            return value;
        }
    }

    EMCallBack getMessageStatusCallback() {
        return mCallback;
    }

    void setFrom(String from) {
        mFrom = from;
    }

    void setStatus(Status status) {
        mStatus = status;
    }

    void setDelivered(boolean delivered) {
        mDelivered = delivered;
    }

    void setListened(boolean listened) {
        mListened = listened;
    }

    boolean isUnread() {
        return mUnread;
    }

    void setUnread(boolean unread) {
        mUnread = unread;
    }

    /** The receiver's copy: same id, times and attributes, direction RECEIVE, unread; delivered once the receiver is told. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(mMsgId, mFrom, mTo, mMsgTime);
        copy.mLocalTime = mLocalTime;
        copy.mDirect = Direct.RECEIVE;
        copy.mStatus = Status.SUCCESS;
        copy.mUnread = true;
        copy.mBody = mBody.receivedCopy();
        synchronized (mAttributes) {
            copy.mAttributes.putAll(mAttributes);
        }
        return copy;
    }

    @Override
    public String toString() {
        return "EMMessage{id=" + mMsgId + ", from=" + mFrom + ", to=" + mTo + ", time=" + mMsgTime + ", " + mDirect
                + ", " + mStatus + ", body=" + mBody + ", attributes=" + mAttributes + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        synchronized (PARCELLED) {
            PARCELLED.put(mMsgId, this);
        }
        dest.writeString(mMsgId);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            synchronized (PARCELLED) {
                return PARCELLED.get(source.readString());
            }
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
