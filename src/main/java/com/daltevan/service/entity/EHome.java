/*
 * Home feed item, either an article or a video, with read-only content fields; tag and the
 * formatted time text are the only writable fields.
 */
package com.daltevan.service.entity;

/**
 * 首页文章/视频
 */
public class EHome {
    private String id;
    private String title;
    private String content;
    private String cover_url;
    private String url;
    private String tag;
    /**
     * Raw timestamp; timeText is not derived from it in this class.
     */
    private long createTime;
    /**
     * Display text that callers set through setTimeText.
     */
    private String timeText;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTimeText() {
        return timeText;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }
}
