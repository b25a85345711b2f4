/*
 * Third-party account data filled through setters; openid, name and avatar can be read back.
 */
package com.daltevan.service.entity;

/**
 * 第三方账号（微信/QQ）
 */
public class ESocial {
    /**
     * Has a setter but no getter in this class.
     */
    private String type;
    private String openid;
    private String name;
    private String avatar;

    public String getOpenid() {
        return openid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
