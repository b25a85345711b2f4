/*
 * Read-only login response with two shapes: generalUser set for a bound account, or an openid with
 * the WeChat name and avatar for an account not yet bound.
 */
package com.daltevan.service.entity;

/**
 * 登录结果：用户信息；第三方账号未绑定时为 openid 及微信昵称、头像
 */
public class ERolesUser {
    private EUserInfo generalUser;
    private String openid;
    private String wechatName;
    private String wechatAvatar;

    public EUserInfo getGeneralUser() {
        return generalUser;
    }

    public String getOpenid() {
        return openid;
    }

    public String getWechatName() {
        return wechatName;
    }

    public String getWechatAvatar() {
        return wechatAvatar;
    }
}
