/*
 * Starts an Alipay app payment from a signed order string and reports the outcome to a listener on
 * the main thread. A Builder copies the activity and order info into a new instance through the
 * private constructor, and setOnAliPayListener is chained before send(). send() runs the blocking
 * PayTask.payV2 on a new background thread. It then posts the result map to the main looper, where
 * onResult turns the resultStatus code into listener callbacks.
 */
package com.daltevan.service.utils.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝 App 支付：用后台返回的订单信息调起支付，结果在主线程回调
 */
public class AliPayReq3 {
    /** 支付成功 */
    private static final String STATUS_SUCCESS = "9000";
    /** 支付结果确认中 */
    private static final String STATUS_CONFIRMING = "8000";

    private Activity mActivity;
    private String mAliPayOrderInfo;
    private OnAliPayListener mOnAliPayListener;

    private AliPayReq3() {
    }

    public AliPayReq3 setOnAliPayListener(OnAliPayListener onAliPayListener) {
        mOnAliPayListener = onAliPayListener;
        return this;
    }

    /**
     * 在子线程调用支付（会阻塞），回到主线程按 resultStatus 回调：
     * 先 onPayCheck(resultStatus)，再 9000 onPaySuccess、8000 onPayConfirmimg、其它 onPayFailure，参数为支付返回的 result
     */
    public void send() {
        // Created on the calling thread but bound to the main looper, so the callbacks run on the
        // UI thread whichever thread calls send().
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(mActivity).payV2(mAliPayOrderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the resultStatus and result entries are read; a missing key gives
                        // null, which matches neither constant and so ends in onPayFailure.
                        onResult(result.get("resultStatus"), result.get("result"));
                    }
                });
            }
        }).start();
    }

    private void onResult(String resultStatus, String resultInfo) {
        if (mOnAliPayListener == null) {
            return;
        }
        // With no listener the result is dropped. Otherwise onPayCheck gets the raw code first,
        // then exactly one outcome callback follows; e.g. "8000" gives onPayCheck("8000") and then
        // onPayConfirmimg.
        mOnAliPayListener.onPayCheck(resultStatus);
        if (STATUS_SUCCESS.equals(resultStatus)) {
            mOnAliPayListener.onPaySuccess(resultInfo);
        } else if (STATUS_CONFIRMING.equals(resultStatus)) {
            mOnAliPayListener.onPayConfirmimg(resultInfo);
        } else {
            mOnAliPayListener.onPayFailure(resultInfo);
        }
    }

    public static class Builder {
        private Activity activity;
        private String aliPayOrderInfo;

        public Builder() {
        }

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * 后台生成的订单信息（已签名）
         */
        public Builder setAliPayOrderInfo(String aliPayOrderInfo) {
            this.aliPayOrderInfo = aliPayOrderInfo;
            return this;
        }

        /**
         * Copies the builder's fields as they are; nothing is checked here, so a null activity or
         * order info is passed on to send().
         */
        public AliPayReq3 create() {
            AliPayReq3 req = new AliPayReq3();
            req.mActivity = activity;
            req.mAliPayOrderInfo = aliPayOrderInfo;
            return req;
        }
    }

    public interface OnAliPayListener {
        void onPaySuccess(String resultInfo);

        void onPayFailure(String resultInfo);

        /** 支付结果确认中 */
        void onPayConfirmimg(String resultInfo);

        /** 支付返回的状态码 */
        void onPayCheck(String status);
    }
}
