/*
 * Parsed payment result that wraps the app-pay response object.
 */
package com.daltevan.service.entity;

/**
 * 支付宝 App 支付结果（支付返回的 result 字符串）
 */
public class EPayAliResult {
    private AlipayTradeAppPayResponse alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponse getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    /**
     * Only the trade number is read from the nested response.
     */
    public static class AlipayTradeAppPayResponse {
        /** 支付宝交易号 */
        private String trade_no;

        public String getTrade_no() {
            return trade_no;
        }
    }
}
