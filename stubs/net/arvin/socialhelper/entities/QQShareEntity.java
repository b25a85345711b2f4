// Stand-in for SocialHelper's QQShareEntity.
package net.arvin.socialhelper.entities;

import java.util.ArrayList;

public class QQShareEntity extends ShareEntity {

    public static ShareEntity createImageTextInfo(String title, String targetUrl, String imgUrl, String summary, String appName) {
        QQShareEntity entity = new QQShareEntity();
        entity.params.putString("title", title);
        entity.params.putString("targetUrl", targetUrl);
        entity.params.putString("imgUrl", imgUrl);
        entity.params.putString("summary", summary);
        entity.params.putString("appName", appName);
        return entity;
    }

    public static ShareEntity createPublishUrlToQZone(String title, String targetUrl, ArrayList<String> imgUrls, String summary) {
        QQShareEntity entity = new QQShareEntity();
        entity.params.putString("title", title);
        entity.params.putString("targetUrl", targetUrl);
        entity.params.putStringArrayList("imgUrls", imgUrls);
        entity.params.putString("summary", summary);
        return entity;
    }
}
