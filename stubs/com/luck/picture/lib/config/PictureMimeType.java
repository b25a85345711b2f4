// Stand-in for PictureMimeType of PictureSelector 2.x (com.luck.picture.lib), which no registry serves in this API: what the picker lists, and the kind of a mime type.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    static final int TYPE_ALL = 0;
    static final int TYPE_IMAGE = 1;
    static final int TYPE_VIDEO = 2;

    /** Images and videos. */
    public static int ofAll() {
        return TYPE_ALL;
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** 1 for an image mime type ("image/..."), 2 for a video, 0 for anything else. */
    public static int isPictureType(String pictureType) {
        if (pictureType == null) {
            return 0;
        }
        if (pictureType.startsWith("image")) {
            return TYPE_IMAGE;
        }
        if (pictureType.startsWith("video")) {
            return TYPE_VIDEO;
        }
        return 0;
    }

    private PictureMimeType() {
    }
}
