/*
 * Immutable recharge option: an amount and the two drawable ids for its selected and unselected
 * states.
 */
package com.daltevan.service.entity;

/**
 * 充值金额选项，resS 选中图标，resN 未选中图标
 */
public class EntityRechargSum {
    private int sum;
    private int resS;
    private int resN;

    public EntityRechargSum(int sum, int resS, int resN) {
        this.sum = sum;
        this.resS = resS;
        this.resN = resN;
    }

    public int getSum() {
        return sum;
    }

    public int getResS() {
        return resS;
    }

    public int getResN() {
        return resN;
    }
}
