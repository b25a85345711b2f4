package com.pelvolix.library_common.data.listener;

/**
 * 类说明： 回调接口
 */
public interface Callback<T> {

    /**
     * 回调方法
     */
    void callback(T result);
}
