/*
 * A checked exception that carries only a message, described as a server exception.
 */
package com.pelvolix.library_common.baserx;

/**
 * 描述：服务器异常类
 */
public class ServerException extends Exception {

    public ServerException(String msg) {
        super(msg);
    }
}
