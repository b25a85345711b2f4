// Stand-in for SocialHelper's WBShareEntity.
package net.arvin.socialhelper.entities;

public class WBShareEntity extends ShareEntity {

    public static ShareEntity createWebInfo(String url, String title, String description, int imgRes, String text) {
        WBShareEntity entity = new WBShareEntity();
        entity.params.putString("url", url);
        entity.params.putString("title", title);
        entity.params.putString("description", description);
        entity.params.putInt("imgRes", imgRes);
        entity.params.putString("text", text);
        return entity;
    }
}
