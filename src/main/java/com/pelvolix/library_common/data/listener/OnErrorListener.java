package com.pelvolix.library_common.data.listener;

/**
 * Gets the raw Throwable, so a handler can tell kinds of failure apart.
 */
public interface OnErrorListener {
    //如果return false ，则默认执行出错的行为，如果return true，则不执行
    boolean onError(Throwable throwable);
}
