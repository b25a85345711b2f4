package com.daltevan.service.entity;

/**
 * 交易记录
 */
public class EntityTransaction {
}
