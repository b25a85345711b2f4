// Stand-in for LocalMedia of PictureSelector 2.x (com.luck.picture.lib, with the app's custom upload path), which no registry serves in this API: one picked image or video.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private final String pictureType;
    private final long duration;
    private boolean isCut;
    private String cutPath;
    private boolean compressed;
    private String compressPath;
    private String uploadPath;

    /**
     * @param pictureType the mime type, e.g. "image/jpeg" or "video/mp4"
     * @param duration    a video's length in milliseconds, 0 for an image
     */
    public LocalMedia(String path, String pictureType, long duration) {
        this.path = path;
        this.pictureType = pictureType;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isCut() {
        return isCut;
    }

    public String getCutPath() {
        return cutPath;
    }

    /** Marks the media as cropped, the cropped file being at cutPath. */
    public void setCut(String cutPath) {
        this.isCut = true;
        this.cutPath = cutPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    /** Marks the media as compressed, the compressed file being at compressPath. */
    public void setCompressed(String compressPath) {
        this.compressed = true;
        this.compressPath = compressPath;
    }

    /** The file the app chose to upload for this media. */
    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }
}
