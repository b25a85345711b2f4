/*
 * Serves two roles. As one request it carries the sender's id, name, avatar, message, type,
 * receive time and an unread count of 1 or 0. As the cached container only msgCount and list
 * matter, and msgCount tracks the unread total across list. Every field is settable, so callers
 * can build and update entries.
 */
package com.daltevan.service.entity;

import java.util.List;

/**
 * 律师好友请求（id 为请求方 IM 账号，type："0" 待同意，"1" 已同意）；缓存时作为容器：list 为请求列表，msgCount 为未读数
 */
public class EHXFriend {
    private String id;
    private String name;
    private String avatar;
    private String message;
    private String type;
    private long time;
    private int msgCount;
    /**
     * Null unless set; the cache reader replaces a null list with an empty one.
     */
    private List<EHXFriend> list;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public List<EHXFriend> getList() {
        return list;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setList(List<EHXFriend> list) {
        this.list = list;
    }
}
