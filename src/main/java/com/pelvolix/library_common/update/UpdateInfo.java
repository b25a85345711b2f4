/*
 * Plain mutable holder of one update description, read by UpdateAgent, the prompter and the
 * listeners.
 */
package com.pelvolix.library_common.update;

/**
 * 新版本信息
 */
public class UpdateInfo {
    /**
     * 是否有新版本
     */
    public boolean hasUpdate = false;
    /**
     * 强制更新：提示框不能取消，没有"以后再说"和"忽略该版"
     */
    public boolean isForce = false;
    /**
     * 可忽略：提示框带"忽略该版"，忽略后这个版本不再提示
     */
    public boolean isIgnorable = false;
    /**
     * 静默下载：下载进度只显示在通知栏（强制更新时仍用进度框）
     */
    public boolean isSilent = false;
    /**
     * 安装包文件名（不含 .apk）
     */
    public String appName;
    /**
     * Compared with the stored ignored version and shown in the dialog and the notification title.
     */
    public String versionName;
    public String updateContent;
    /**
     * 安装包下载地址
     */
    public String url;
    /**
     * 安装包大小（字节），服务器不给长度时用来算进度
     */
    public long size;
}
