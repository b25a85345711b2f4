/*
 * Checks passwords with a single regex match; a null password returns false instead of throwing.
 */
package com.pelvolix.library_common.utils;

/**
 * 输入格式校验
 */
public class FormatUtil {

    /**
     * 密码：6-16位，不含空白字符
     */
    public static boolean isPassword(String password) {
        return password != null && password.matches("\\S{6,16}");
    }
}
