package com.daltevan.service.entity;

/**
 * 首页文章/视频
 */
public class EHome {
    private String tag;
    private long createTime;
    private String timeText;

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
