// Stand-in for the Hyphenate IM SDK's EMFileMessageBody: content kept in a file (local path, remote url, download state).
package com.hyphenate.chat;

public abstract class EMFileMessageBody extends EMMessageBody {

    public enum EMDownloadStatus {DOWNLOADING, SUCCESSED, FAILED, PENDING}

    private final String mLocalUrl;
    private String mRemoteUrl;
    /** A body made on this device has its file already. */
    private volatile EMDownloadStatus mDownloadStatus = EMDownloadStatus.SUCCESSED;

    EMFileMessageBody(String localUrl) {
        mLocalUrl = localUrl;
    }

    public String getLocalUrl() {
        return mLocalUrl;
    }

    /** Null until the message is sent. */
    public String getRemoteUrl() {
        return mRemoteUrl;
    }

    public EMDownloadStatus downloadStatus() {
        return mDownloadStatus;
    }

    void setDownloadStatus(EMDownloadStatus status) {
        mDownloadStatus = status;
    }

    /** The in-process server serves the device's own files: the remote url is the local path; a missing file fails. */
    @Override
    boolean upload() {
        mRemoteUrl = mLocalUrl;
        return mLocalUrl != null && new java.io.File(mLocalUrl).isFile();
    }

    /** Copies the file fields into the receiver's body, whose attachment is not downloaded yet. */
    <T extends EMFileMessageBody> T received(T copy) {
        EMFileMessageBody body = copy;
        body.mRemoteUrl = mRemoteUrl;
        body.mDownloadStatus = EMDownloadStatus.PENDING;
        return copy;
    }

    @Override
    public String toString() {
        return type().name().toLowerCase() + ":" + mLocalUrl + " remote=" + mRemoteUrl + " " + mDownloadStatus;
    }
}
