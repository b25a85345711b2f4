/*
 * Base fragment for speech recording that mirrors the activity version, but creates the recognizer
 * in initLazyView, and so only once the lazy view is built. Callbacks store their status in
 * mStatus and then call the abstract hooks. start runs AutoCheck and then starts recognition. The
 * recognizer is released in onDestroyView.
 */
package com.daltevan.service.base.asr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.baidu.aip.MyRecognizer;
import com.baidu.aip.listener.IRecogListener;
import com.baidu.aip.util.AutoCheck;
import com.daltevan.service.app.App;
import com.daltevan.service.base.BaseLazyMainFragment;
import com.pelvolix.library_common.base.BaseModel;
import com.pelvolix.library_common.base.BasePresenter;
import com.pelvolix.library_common.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 语音识别
 */
public abstract class BaseAsrFragment<T extends BasePresenter, E extends BaseModel> extends BaseLazyMainFragment<T,E> {

    protected int mStatus;
    protected MyRecognizer myRecognizer;
    private boolean enableOffline = false;

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {
        // Starts at 2 and is overwritten by each recognizer callback below.
        mStatus= 2;
        IRecogListener listener = new ActStatusRecogListener() {

            @Override
            public void onAsrReady(int status) {
                mStatus= status;
                BaseAsrFragment.this.onAsrReady();
            }

            @Override
            public void onAsrPartialResult(int status, String response) {
                mStatus= status;
                BaseAsrFragment.this.onAsrPartialResult( status,response);
            }

            @Override
            public void onAsrResult(int status, String result) {
                mStatus= status;
                BaseAsrFragment.this.onAsrResult( status,result);
            }

            @Override
            public void onAsrError(int status, int errorCode, String errorResult) {
                mStatus= status;
                BaseAsrFragment.this.onAsrError( status, errorCode, errorResult);
            }
        };
        // Built with the hosting activity, because the recognizer takes the activity here rather
        // than the fragment.
        myRecognizer = new MyRecognizer(_mActivity, listener);
    }

    protected abstract void onAsrReady();
    protected abstract void onAsrPartialResult( int status,String response);
    protected abstract void onAsrResult( int status,String result);
    protected abstract void onAsrError(int status, int errorCode, String errorResult);

    /**
     * Same defaults as the activity base. Override this to change the parameters passed to both
     * AutoCheck and the recognizer.
     */
    protected Map<String, Object> fetchParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("accept-audio-volume", false);
        params.put("pid", 15362);
        return params;
    }

    /**
     * 开始录音
     */
    protected void start() {
        Map<String, Object> params = fetchParams();

        // The handler only logs the check's error message for message 100. Starting does not wait
        // on or depend on the check's result.
        new AutoCheck(App.getInstance(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        String message = autoCheck.obtainErrorMessage();
                        Logger.d(message);
                    }
                }
            }
        }, enableOffline).checkAsr(params);
        myRecognizer.start(params);
    }

    /**
     * 开始录音后，手动停止录音。
     */
    protected void stop() {
        // Both stop and cancel here need initLazyView to have run, since neither checks
        // myRecognizer for null.
        myRecognizer.stop();
    }

    /**
     * 开始录音后，取消这次录音。
     */
    protected void cancel() {
        myRecognizer.cancel();
    }


    @Override
    public void onDestroyView() {
        // Releasing in onDestroyView ties the recognizer's life to the view, matching its creation
        // in initLazyView.
        if (myRecognizer != null) {
            myRecognizer.release();
        }
        super.onDestroyView();
    }
}
