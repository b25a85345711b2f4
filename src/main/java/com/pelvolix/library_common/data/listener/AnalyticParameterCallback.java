package com.pelvolix.library_common.data.listener;

/**
 * 类说明：解析参数回调方法
 */
public interface AnalyticParameterCallback {
    /**
     * 结果回调，在onSuccess回调也要判断success是否为true
     *
     * @param success 是否成功
     * @param info    成功后返回的信息
     */
    void onSuccess(boolean success, String info);

    /**
     * 解析出错回调
     */
    void onError();

}
