/*
 * Bill entry with a transaction id, a note, an amount, the resulting balance and a creation time;
 * only the display text for the time is writable.
 */
package com.daltevan.service.entity;

/**
 * 账单记录
 */
public class EBill {
    private String transactionId;
    private String message;
    private int amount;
    private int balance;
    private long createTime;
    /**
     * Not derived from createTime in this class; callers set it.
     */
    private String createTimeText;

    public String getTransactionId() {
        return transactionId;
    }

    public String getMessage() {
        return message;
    }

    public int getAmount() {
        return amount;
    }

    public int getBalance() {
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
