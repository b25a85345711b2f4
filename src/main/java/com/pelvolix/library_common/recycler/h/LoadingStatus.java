package com.pelvolix.library_common.recycler.h;

/**
 * Footer load states. FootStateView shows its text only for ERROR.
 */
public enum LoadingStatus {
    ERROR,//加载失败 显示重试
    LOADING,//正在加载
    THE_END,//加载完毕
}
