// Stand-in for the Alipay SDK's PayTask: no Alipay here, so every payment ends as cancelled by the user (6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String STATUS_USER_CANCEL = "6001";
    private static final String MEMO_USER_CANCEL = "用户取消";

    public PayTask(Activity activity) {
    }

    /** Result as keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_USER_CANCEL);
        result.put("result", "");
        result.put("memo", MEMO_USER_CANCEL);
        return result;
    }

    /** Result as one string: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + STATUS_USER_CANCEL + "};memo={" + MEMO_USER_CANCEL + "};result={}";
    }
}
