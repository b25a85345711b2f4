// Stand-in for the listener interface of Baidu's speech demo.
package com.baidu.aip.listener;

public interface IRecogListener {

    void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult);
}
