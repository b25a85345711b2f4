package com.daltevan.service.entity;

/**
 * 账单记录
 */
public class EBill {
    private String transactionId;
    private String message;
    private double amount;
    private double balance;
    private long createTime;
    private String createTimeText;

    public String getTransactionId() {
        return transactionId;
    }

    public String getMessage() {
        return message;
    }

    public double getAmount() {
        return amount;
    }

    public double getBalance() {
        return balance;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateTimeText() {
        return createTimeText;
    }

    public void setCreateTimeText(String createTimeText) {
        this.createTimeText = createTimeText;
    }
}
