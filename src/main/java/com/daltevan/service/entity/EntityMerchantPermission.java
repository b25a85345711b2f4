/*
 * Carries one int, payRecord, behind a getter and setter; it stays 0 until set.
 */
package com.daltevan.service.entity;

public class EntityMerchantPermission {

    private int payRecord;

    public int getPayRecord() {
        return payRecord;
    }

    public void setPayRecord(int payRecord) {
        this.payRecord = payRecord;
    }
}
