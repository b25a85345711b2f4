/*
 * Adapts the recognition status callbacks into four abstract ones that carry the inherited status
 * field. Partial and final results forward only the first string, and a finish error is turned
 * into one readable message.
 */
package com.daltevan.service.base.asr;

import com.baidu.aip.listener.RecogResult;
import com.baidu.aip.listener.StatusRecogListener;
import com.pelvolix.library_common.utils.Logger;

/**
 * @Description: 语音识别
 */
public abstract class ActStatusRecogListener extends StatusRecogListener {

    public abstract void onAsrReady(int status);
    public abstract void onAsrPartialResult(int status, String response);
    public abstract void onAsrResult(int status, String result);
    public abstract void onAsrError(int status, int errorCode, String errorResult);

    @Override
    public void onAsrReady()  {
        super.onAsrReady();
        // Reads status after super.onAsrReady(), so subclasses get the value the parent has just
        // set.
        onAsrReady(status);

    }

    @Override
    public void onAsrPartialResult(String[] results, RecogResult recogResult)  {
        super.onAsrPartialResult(results, recogResult);
        // An empty or null results array throws here and is reported through onAsrError with code
        // -1, not as a result.
        try {
            Logger.d(results[0]);
            onAsrPartialResult(status,results[0]);
        } catch (Exception e) {
            Logger.e(e);
            onAsrError(status,-1, "onAsrPartialResult Exception");
        }
    }

    @Override
    public void onAsrFinalResult(String[] results, RecogResult recogResult)  {
        super.onAsrFinalResult(results, recogResult);
        try {
            Logger.d(results[0]);
            onAsrResult(status,results[0]);
        } catch (Exception e) {
            Logger.e(e);
            onAsrError(status,-1, "onAsrFinalResult Exception");
        }
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult)  {
        super.onAsrFinishError(errorCode, subErrorCode, descMessage, recogResult);

        // Joins the error code, sub code and description into one string, which is passed as
        // errorResult while errorCode alone goes as the code.
        final String error = "识别错误, 错误码：" + errorCode + " ," + subErrorCode + " ; " + descMessage;
        Logger.d(error);
        onAsrError(status,errorCode,error);
    }
}
