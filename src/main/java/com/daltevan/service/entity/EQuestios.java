/*
 * Question-and-reply record that can travel between screens as a Parcelable. It holds ids, the
 * question and reply text with their times in both naming styles, and display-only fields for the
 * detail page. writeToParcel and the Parcel constructor handle all fifteen fields, eleven strings
 * and four longs, in one fixed order.
 */
package com.daltevan.service.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用户与律师的问答（信件模式）记录。
 * 记录列表返回下划线字段（question_info 等），提问接口返回驼峰字段（questionInfo 等），两套字段都保留。
 * avatar、nickname、content、createTimeText 只在详情页显示时使用。
 */
public class EQuestios implements Parcelable {
    /**
     * Read-only ids with no setters; the parcel constructor restores them.
     */
    private String chatid;
    private String userid;
    private String lawyerid;
    /**
     * Unlike their camel-case counterparts, the underscore fields have setters as well as getters.
     */
    private String question_info;
    /**
     * Plain long timestamp, 0 unless set; no unit is fixed here.
     */
    private long question_time;
    private String reply_info;
    private long reply_time;
    /**
     * The camel-case fields are read-only and independent of the underscore ones; nothing in this
     * class copies between them.
     */
    private String questionInfo;
    private long questionTime;
    private String replyInfo;
    private long replyTime;
    private String avatar;
    private String nickname;
    private String content;
    private String createTimeText;

    /**
     * No-arg constructor for building an instance through the setters.
     */
    public EQuestios() {
    }

    public String getChatid() {
        return chatid;
    }

    public String getUserid() {
        return userid;
    }

    public String getLawyerid() {
        return lawyerid;
    }

    public String getQuestion_info() {
        return question_info;
    }

    public void setQuestion_info(String question_info) {
        this.question_info = question_info;
    }

    public long getQuestion_time() {
        return question_time;
    }

    public void setQuestion_time(long question_time) {
        this.question_time = question_time;
    }

    public String getReply_info() {
        return reply_info;
    }

    public void setReply_info(String reply_info) {
        this.reply_info = reply_info;
    }

    public long getReply_time() {
        return reply_time;
    }

    public void setReply_time(long reply_time) {
        this.reply_time = reply_time;
    }

    public String getQuestionInfo() {
        return questionInfo;
    }

    public long getQuestionTime() {
        return questionTime;
    }

    public String getReplyInfo() {
        return replyInfo;
    }

    public long getReplyTime() {
        return replyTime;
    }

    /**
     * 已回复：回复内容不为空
     */
    public boolean isReplied() {
        // TextUtils.isEmpty treats both null and zero-length text as unanswered; replyInfo is not
        // consulted.
        return !TextUtils.isEmpty(reply_info);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * 回复人（当前用户）的头像，与 setAvatar 同一字段
     */
    public void setuAvatar(String uAvatar) {
        // Writes the same field as setAvatar, so whichever of the two runs last decides the avatar
        // shown.
        this.avatar = uAvatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTimeText() {
        return createTimeText;
    }

    public void setCreateTimeText(String createTimeText) {
        this.createTimeText = createTimeText;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 写入顺序必须与 EQuestios(Parcel) 的读取顺序一致
        dest.writeString(this.chatid);
        dest.writeString(this.userid);
        dest.writeString(this.lawyerid);
        dest.writeString(this.question_info);
        dest.writeLong(this.question_time);
        dest.writeString(this.reply_info);
        dest.writeLong(this.reply_time);
        dest.writeString(this.questionInfo);
        dest.writeLong(this.questionTime);
        dest.writeString(this.replyInfo);
        dest.writeLong(this.replyTime);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeString(this.content);
        dest.writeString(this.createTimeText);
    }

    /**
     * Must read exactly what writeToParcel wrote, type by type; reading a long where a string was
     * written would misalign every later field.
     */
    protected EQuestios(Parcel in) {
        this.chatid = in.readString();
        this.userid = in.readString();
        this.lawyerid = in.readString();
        this.question_info = in.readString();
        this.question_time = in.readLong();
        this.reply_info = in.readString();
        this.reply_time = in.readLong();
        this.questionInfo = in.readString();
        this.questionTime = in.readLong();
        this.replyInfo = in.readString();
        this.replyTime = in.readLong();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.content = in.readString();
        this.createTimeText = in.readString();
    }

    /**
     * Used by the platform to rebuild instances from a parcel; the array factory returns slots
     * that start null.
     */
    public static final Creator<EQuestios> CREATOR = new Creator<EQuestios>() {
        @Override
        public EQuestios createFromParcel(Parcel source) {
            return new EQuestios(source);
        }

        @Override
        public EQuestios[] newArray(int size) {
            return new EQuestios[size];
        }
    };
}
