/*
 * Serializable holder for one push notification's display data: title, content, icon, sender,
 * unread count and type codes. Callers fill it through either constructor or the setters, and the
 * NOTIFY_TYPE_* constants give the values expected in NotifyType. No method here checks or
 * converts any field.
 */
package com.daltevan.service.entity.hx;

import java.io.Serializable;

public class EJpushData implements Serializable {

    private String Title;
    private String Url;
    private String Icon;
    /**
     * Icon as an int resource id. Only the five-argument constructor or its setter sets it, and it
     * is separate from the String Icon.
     */
    private int resIcon;
    private String Content;
    private String userId; // userId可以用于点击Notification跳转消息信息时参数使用
    private String Avatar;
    /**
     * Kept apart from Count. No code here links the two, so each must be set on its own.
     */
    private int MsgCount;
    private String NotifyTime;//消息创建时间的格式化字符
    private int Count;//消息未读数量

    private int NotifyType;//通知类型
    private int MsgType;//消息类型


    public final static int NOTIFY_TYPE_COMMENT = 0;//评论
    public final static int NOTIFY_TYPE_PRIVATE_LETTER = 1;//私信
    public final static int NOTIFY_TYPE_ZAN = 2;//点赞
    public final static int NOTIFY_TYPE_NOTICE_OF_CONCERN = 3;//关注给登录用户推送
    public final static int NOTIFY_TYPE_LIVE = 4;//直播
    public final static int NOTIFY_TYPE_CONVERSATION = 66;//更新会话列表UI

    /**
     * Leaves every field null or zero, for callers that fill it through setters.
     */
    public EJpushData() {

    }

    /**
     * @param notifyType 消息通知类型
     * @param msgType    消息类型
     * @param notifyTime 消息创建时间的格式化字符
     * @param count      未读消息数量
     */
    public EJpushData(String Title, String content, int msgType, int notifyType, String notifyTime, int count) {
        // Leaves Url, Icon, resIcon, userId, Avatar and MsgCount null or zero. The parameter order
        // puts msgType before notifyType, the reverse of the field layout, so arguments are easy
        // to swap.
        this.Title = Title;
        this.Content = content;
        this.NotifyType = notifyType;
        this.MsgType = msgType;
        this.NotifyTime = notifyTime;
        this.Count = count;
    }

    /**
     * Sets a resource icon instead of content, so Content stays null and MsgType stays 0.
     */
    public EJpushData(String title, int notifyType, String time, int count, int resIcon) {
        Title = title;
        NotifyType = notifyType;
        NotifyTime = time;
        Count = count;
        this.resIcon = resIcon;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public int getMsgCount() {
        return MsgCount;
    }

    public void setMsgCount(int msgCount) {
        MsgCount = msgCount;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public int getNotifyType() {
        return NotifyType;
    }

    @Override
    public String toString() {
        // Prints only Url, Title, Content, userId and the two type codes. Icon, avatar, time and
        // count fields are left out, so logs built from it will not show them.
        return "EJpushData{" +
                "Url='" + Url + '\'' +
                ", Title='" + Title + '\'' +
                ", Content='" + Content + '\'' +
                ", userId='" + userId + '\'' +
                ", NotifyType=" + NotifyType +
                ", MsgType=" + MsgType +
                '}';
    }

    public void setNotifyType(int NotifyType) {
        this.NotifyType = NotifyType;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int MsgType) {
        this.MsgType = MsgType;
    }

    public String getNotifyTime() {
        return NotifyTime;
    }

    public void setNotifyTime(String NotifyTime) {
        this.NotifyTime = NotifyTime;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }
}
