package com.daltevan.service.entity;

/**
 * 首页数据
 */
public class EntityHome {
}
