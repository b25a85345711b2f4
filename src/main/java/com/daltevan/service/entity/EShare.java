/*
 * Share target plus the outcome of a share attempt: the title, platform type and id are fixed at
 * construction, while the success flag and message are set afterwards.
 */
package com.daltevan.service.entity;

/**
 * 分享平台及分享结果；type：0 QQ，1 QQ空间，2 微信，3 朋友圈，4 微博
 */
public class EShare {
    private String title;
    private int type;
    private int id;
    private boolean shareSuccess;
    private String message;

    /**
     * shareSuccess starts false and message null until the share result is recorded.
     */
    public EShare(String title, int type, int id) {
        this.title = title;
        this.type = type;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public boolean isShareSuccess() {
        return shareSuccess;
    }

    public String getMessage() {
        return message;
    }

    public void setShareSuccess(boolean shareSuccess) {
        this.shareSuccess = shareSuccess;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
