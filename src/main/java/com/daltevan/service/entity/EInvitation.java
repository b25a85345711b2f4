/*
 * Carries an inviter's nickname and city_partner value as strings. The four TYPE codes, "0" to
 * "3", are string constants that nothing in this class reads.
 */
package com.daltevan.service.entity;

/**
 * 邀请人实体
 */
public class EInvitation {
    public static final String TYPE_USER = "0";
    public static final String TYPE_AMBASSADOR = "1";
    public static final String TYPE_STORE = "2";
    public static final String TYPE_CITYPARTNER = "3";
    private String nickname;
    private String city_partner;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCity_partner() {
        return city_partner;
    }

    public void setCity_partner(String city_partner) {
        this.city_partner = city_partner;
    }
}
