// Stand-in for SocialHelper's WXShareEntity.
package net.arvin.socialhelper.entities;

public class WXShareEntity extends ShareEntity {

    public static ShareEntity createWebPageInfo(boolean timeline, String url, int imgRes, String title, String description) {
        WXShareEntity entity = new WXShareEntity();
        entity.params.putBoolean("timeline", timeline);
        entity.params.putString("url", url);
        entity.params.putInt("imgRes", imgRes);
        entity.params.putString("title", title);
        entity.params.putString("description", description);
        return entity;
    }
}
