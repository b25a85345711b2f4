/*
 * Update check result carrying the new version, its notes, a store link, the size and the update
 * type, read-only once built.
 */
package com.daltevan.service.entity;

/**
 * 版本更新信息，update_type："1" 强制更新，"0" 可忽略
 */
public class EAppInfo {
    private String message;
    private String version;
    private String store_url;
    private long size;
    /**
     * A string, so compare it with equals against "1" or "0".
     */
    private String update_type;

    public String getMessage() {
        return message;
    }

    public String getVersion() {
        return version;
    }

    public String getStore_url() {
        return store_url;
    }

    public long getSize() {
        return size;
    }

    public String getUpdate_type() {
        return update_type;
    }
}
