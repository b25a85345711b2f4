/*
 * Holds one server reply with a numeric code, a message and a payload of type T; toString prints
 * all three.
 */
package com.pelvolix.library_common.baseentity;

/**
 * 服务器返回的统一格式 {code, message, data}
 */
public class BaseEntity<T> {
    public int code;
    public String message;
    public T data;

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseEntity{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
