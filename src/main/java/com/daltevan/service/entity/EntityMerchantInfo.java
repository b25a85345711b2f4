package com.daltevan.service.entity;

/**
 * 商户信息
 */
public class EntityMerchantInfo {
}
