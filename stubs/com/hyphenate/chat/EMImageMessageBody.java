// Stand-in for the Hyphenate IM SDK's EMImageMessageBody: an image file with its size and thumbnail url.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private final int mWidth;
    private final int mHeight;
    private String mThumbnailUrl;

    public EMImageMessageBody(File imageFile) {
        this(imageFile.getAbsolutePath(), size(imageFile));
    }

    private EMImageMessageBody(String localUrl, int[] size) {
        super(localUrl);
        mWidth = size[0];
        mHeight = size[1];
    }

    private static int[] size(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** The server's thumbnail is the image itself. */
    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.IMAGE;
    }

    @Override
    boolean upload() {
        boolean uploaded = super.upload();
        mThumbnailUrl = getRemoteUrl();
        return uploaded;
    }

    @Override
    EMMessageBody receivedCopy() {
        EMImageMessageBody copy = received(new EMImageMessageBody(getLocalUrl(), new int[]{mWidth, mHeight}));
        copy.mThumbnailUrl = mThumbnailUrl;
        return copy;
    }
}
