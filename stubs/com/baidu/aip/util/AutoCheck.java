// Stand-in for the set-up check of Baidu's speech demo: it reports that no recognition service is set up.
package com.baidu.aip.util;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public class AutoCheck {
    private final Handler mHandler;
    private String mErrorMessage = "";

    public AutoCheck(Context context, Handler handler, boolean enableOffline) {
        mHandler = handler;
    }

    /** The result reaches the handler as message 100, with this check as its obj. */
    public void checkAsr(Map<String, Object> params) {
        synchronized (this) {
            mErrorMessage = "未接入语音识别服务";
        }
        mHandler.obtainMessage(100, this).sendToTarget();
    }

    public synchronized String obtainErrorMessage() {
        return mErrorMessage;
    }
}
