// Stand-in for the status-keeping listener of Baidu's speech demo.
package com.baidu.aip.listener;

/**
 * Keeps the recognition status that subclasses read: 2 idle, 3 ready, 4 speech being recognised,
 * 6 finished with a result.
 */
public class StatusRecogListener implements IRecogListener {
    private static final int STATUS_NONE = 2;
    private static final int STATUS_READY = 3;
    private static final int STATUS_RECOGNITION = 4;
    private static final int STATUS_FINISHED = 6;

    protected int status = STATUS_NONE;

    public void onAsrReady() {
        status = STATUS_READY;
    }

    public void onAsrPartialResult(String[] results, RecogResult recogResult) {
        status = STATUS_RECOGNITION;
    }

    public void onAsrFinalResult(String[] results, RecogResult recogResult) {
        status = STATUS_FINISHED;
    }

    @Override
    public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult) {
        status = STATUS_NONE;
    }
}
