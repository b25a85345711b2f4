package com.daltevan.service.entity;

/**
 * 卡交易记录
 */
public class EntityTransactionCard {
}
