// Stand-in for the Hyphenate IM SDK's EMVideoMessageBody: a video file with its thumbnail and duration.
package com.hyphenate.chat;

public class EMVideoMessageBody extends EMFileMessageBody {
    private final String mLocalThumb;
    private final int mDuration;
    private String mThumbnailUrl;
    /** The thumbnail comes with the message, so it is there on both sides. */
    private volatile EMDownloadStatus mThumbnailDownloadStatus = EMDownloadStatus.SUCCESSED;

    public EMVideoMessageBody(String videoPath, String thumbPath, int duration) {
        super(videoPath);
        mLocalThumb = thumbPath;
        mDuration = duration;
    }

    public String getLocalThumb() {
        return mLocalThumb;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public int getDuration() {
        return mDuration;
    }

    public EMDownloadStatus thumbnailDownloadStatus() {
        return mThumbnailDownloadStatus;
    }

    void setThumbnailDownloadStatus(EMDownloadStatus status) {
        mThumbnailDownloadStatus = status;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.VIDEO;
    }

    @Override
    boolean upload() {
        boolean uploaded = super.upload();
        // The thumbnail URL becomes the local thumbnail path here, whereas the SDK sets the
        // server's download URL once the upload is done.
        mThumbnailUrl = mLocalThumb;
        return uploaded;
    }

    @Override
    EMMessageBody receivedCopy() {
        EMVideoMessageBody copy = received(new EMVideoMessageBody(getLocalUrl(), mLocalThumb, mDuration));
        copy.mThumbnailUrl = mThumbnailUrl;
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + " thumb=" + mLocalThumb + " " + mThumbnailDownloadStatus + " duration=" + mDuration;
    }
}
