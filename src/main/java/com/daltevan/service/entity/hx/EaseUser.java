/*
 * Holds one IM account name, set once by the constructor and never changed.
 */
package com.daltevan.service.entity.hx;

/**
 * IM 用户（环信账号）
 */
public class EaseUser {
    /** 环信账号 */
    private String username;

    public EaseUser(String username) {
        this.username = username;
    }
}
