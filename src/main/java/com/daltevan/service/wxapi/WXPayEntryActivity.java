/*
 * Reads the errCode extra from its intent, with -1 if it is absent, posts that code on RxBus under
 * the "微信支付完成" tag, and finishes at once without setting any content view.
 */
package com.daltevan.service.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.pelvolix.library_common.baserx.RxBus;
import com.pelvolix.library_common.utils.Logger;

/**
 * 微信支付结果回调入口：把结果码 (0 成功, -2 取消, 其它失败) 发给 "微信支付完成" 的订阅者
 */
public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int errCode = getIntent().getIntExtra("errCode", -1);
        Logger.d("微信支付结果:" + errCode);
        RxBus.getInstance().post("微信支付完成", errCode);
        finish();
    }
}
