package com.daltevan.service.entity;

/**
 * 商户统计
 */
public class EntityMerchantStatis {
}
