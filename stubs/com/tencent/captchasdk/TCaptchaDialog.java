// Stand-in for Tencent's captcha dialog: there is no captcha service here, so every check is refused.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;

import org.json.JSONObject;

import java.util.Collections;

public class TCaptchaDialog extends Dialog {
    /** Answer of a check that was not passed (neither success, 0, nor a load error, -1001). */
    private static final int RET_REFUSED = -1;

    private final TCaptchaVerifyListener mListener;

    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String params) {
        super(context);
        mListener = listener;
    }

    /** Answers at once as a refused check, without showing anything. */
    @Override
    public void show() {
        mListener.onVerifyCallback(new JSONObject(Collections.singletonMap("ret", RET_REFUSED)));
    }
}
