/*
 * Generic record of a title, a name and a time, all freely settable.
 */
package com.daltevan.service.entity;

/**
 * 通用记录：标题、名称、时间
 */
public class ECommon {
    private String title;
    private String name;
    /**
     * Stored as a long with no unit or format applied here.
     */
    private long time;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
