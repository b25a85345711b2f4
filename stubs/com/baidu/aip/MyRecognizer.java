// Stand-in for the recognizer wrapper of Baidu's speech demo: no recognition service here, so every start reports "no speech recognised".
package com.baidu.aip;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.SpeechRecognizer;

import com.baidu.aip.listener.IRecogListener;

import java.util.Map;

public class MyRecognizer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IRecogListener mListener;

    private final Runnable mNoMatch = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onAsrFinishError(SpeechRecognizer.ERROR_NO_MATCH, 0, "未识别到语音", null);
            }
        }
    };

    public MyRecognizer(Context context, IRecogListener listener) {
        mListener = listener;
    }

    public void start(Map<String, Object> params) {
        mHandler.removeCallbacks(mNoMatch);
        mHandler.post(mNoMatch);
    }

    /** Ends the recording; the answer to start() still comes. */
    public void stop() {
    }

    /** Drops this recognition: no answer comes. */
    public void cancel() {
        mHandler.removeCallbacks(mNoMatch);
    }

    public void release() {
        cancel();
        mListener = null;
    }
}
