// Stand-in for pay_library's WechatPayReq: a WeChat Pay request for a prepaid order.
package io.github.mayubao.pay_library;

import android.app.Activity;

public class WechatPayReq {
    Activity activity;
    String appId;
    String partnerId;
    String prepayId;
    String nonceStr;
    String timeStamp;
    String sign;

    private WechatPayReq() {
    }

    public static class Builder {
        private final WechatPayReq mReq = new WechatPayReq();

        public Builder with(Activity activity) {
            mReq.activity = activity;
            return this;
        }

        public Builder setAppId(String appId) {
            mReq.appId = appId;
            return this;
        }

        public Builder setPartnerId(String partnerId) {
            mReq.partnerId = partnerId;
            return this;
        }

        public Builder setPrepayId(String prepayId) {
            mReq.prepayId = prepayId;
            return this;
        }

        public Builder setNonceStr(String nonceStr) {
            mReq.nonceStr = nonceStr;
            return this;
        }

        public Builder setTimeStamp(String timeStamp) {
            mReq.timeStamp = timeStamp;
            return this;
        }

        public Builder setSign(String sign) {
            mReq.sign = sign;
            return this;
        }

        public WechatPayReq create() {
            return mReq;
        }
    }
}
