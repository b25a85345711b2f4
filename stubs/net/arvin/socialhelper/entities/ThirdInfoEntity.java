// Stand-in for SocialHelper's ThirdInfoEntity: the signed-in user and the authorisation.
package net.arvin.socialhelper.entities;

public class ThirdInfoEntity {
    private final String nickname;
    private final String avatar;
    private final String openId;
    private final WXInfoEntity wxInfo;

    public ThirdInfoEntity(String nickname, String avatar, String openId, WXInfoEntity wxInfo) {
        this.nickname = nickname;
        this.avatar = avatar;
        this.openId = openId;
        this.wxInfo = wxInfo;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOpenId() {
        return openId;
    }

    public WXInfoEntity getWxInfo() {
        return wxInfo;
    }
}
