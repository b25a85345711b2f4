package com.daltevan.service.entity;

/**
 * 用户
 */
public class EntityUser {
}
