/*
 * Carries a step code with its message; toString gives for example [3002]HTTP 404 for logs.
 */
package com.pelvolix.library_common.update;

/**
 * 更新出错：code 说明是哪一步
 */
public class UpdateError extends Throwable {
    public static final int DOWNLOAD_NETWORK_IO = 3001;
    public static final int DOWNLOAD_HTTP_STATUS = 3002;

    public final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "[" + code + "]" + getMessage();
    }
}
