/*
 * Read-only banner entry with getters for its id, cover image, title, target link and type.
 */
package com.daltevan.service.entity;

/**
 * 首页轮播广告
 */
public class EBanner {
    private String advertid;
    private String cover_url;
    private String title;
    private String url;
    private String type;

    public String getAdvertid() {
        return advertid;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }
}
