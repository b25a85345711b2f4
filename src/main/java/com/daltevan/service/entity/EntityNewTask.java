/*
 * Read-only beginner task with a name, link, avatar image and integer reward amount.
 */
package com.daltevan.service.entity;

/**
 * 新手任务
 */
public class EntityNewTask {
    private String name;
    private String url;
    private String avatar;
    /**
     * Whole number; no unit is applied here.
     */
    private int amount;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAmount() {
        return amount;
    }
}
