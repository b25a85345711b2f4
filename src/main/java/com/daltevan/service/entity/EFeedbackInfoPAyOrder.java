/*
 * Payment feedback record with an id, review status, payment screenshot, order details and payment
 * type, all read-only.
 */
package com.daltevan.service.entity;

/**
 * 支付反馈订单，statue："0" 审核中，"1" 通过，"2" 未通过；pay_type："1" 支付宝
 */
public class EFeedbackInfoPAyOrder {
    private String id;
    /**
     * Status codes are strings, so compare them with equals.
     */
    private String statue;
    private String pay_img;
    private String order_details;
    private String pay_type;

    public String getId() {
        return id;
    }

    public String getStatue() {
        return statue;
    }

    public String getPay_img() {
        return pay_img;
    }

    public String getOrder_details() {
        return order_details;
    }

    public String getPay_type() {
        return pay_type;
    }
}
