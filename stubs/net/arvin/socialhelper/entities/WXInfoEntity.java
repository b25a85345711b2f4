// Stand-in for SocialHelper's WXInfoEntity: the authorisation code of a sign-in.
package net.arvin.socialhelper.entities;

public class WXInfoEntity {
    private final String code;

    public WXInfoEntity(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
