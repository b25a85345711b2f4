/*
 * Holds the verification code returned by the server, read-only.
 */
package com.daltevan.service.entity;

/**
 * 短信验证码
 */
public class EData {
    private String checkcode;

    public String getCheckcode() {
        return checkcode;
    }
}
