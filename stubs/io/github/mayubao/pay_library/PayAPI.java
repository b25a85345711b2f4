// Stand-in for pay_library's PayAPI: no WeChat here, so every WeChat payment ends as cancelled by the user.
package io.github.mayubao.pay_library;

import android.content.Intent;

/**
 * As WeChat does after a payment, the result goes to the app's pay-result activity,
 * {package}.wxapi.WXPayEntryActivity, here with the int extra "errCode" -2 (cancelled, unpaid).
 */
public class PayAPI {
    private static final int ERR_USER_CANCEL = -2;

    private static final PayAPI INSTANCE = new PayAPI();

    public static PayAPI getInstance() {
        return INSTANCE;
    }

    public void sendPayRequest(WechatPayReq req) {
        Intent intent = new Intent();
        intent.setClassName(req.activity, req.activity.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.putExtra("errCode", ERR_USER_CANCEL);
        req.activity.startActivity(intent);
    }
}
