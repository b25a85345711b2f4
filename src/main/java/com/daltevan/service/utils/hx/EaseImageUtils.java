/*
 * Builds local paths for chat images inside the SDK's image folder and wraps its scaled decoder.
 */
package com.daltevan.service.utils.hx;

import android.graphics.Bitmap;

import com.hyphenate.util.ImageUtils;
import com.hyphenate.util.PathUtil;

import java.io.File;

/**
 * 聊天图片的本地路径：原图和缩略图都放在环信的图片目录，文件名取自地址的最后一段
 */
public class EaseImageUtils {

    /**
     * 下载后的原图路径
     */
    public static String getImagePath(String remoteUrl) {
        // Keeps only the text after the last "/" of the address. For example, "files/a/b.jpg" maps
        // to "b.jpg" in the image folder.
        return new File(PathUtil.getInstance().getImagePath(), fileName(remoteUrl)).getAbsolutePath();
    }

    /**
     * 缩略图路径：文件名前加 "th"
     */
    public static String getThumbnailImagePath(String imagePath) {
        // For example, "/x/y/c.jpg" gives "thc.jpg" in the same folder, beside the full image.
        return new File(PathUtil.getInstance().getImagePath(), "th" + fileName(imagePath)).getAbsolutePath();
    }

    /**
     * Passes straight to the SDK's decoder with the requested width and height.
     */
    public static Bitmap decodeScaleImage(String imagePath, int reqWidth, int reqHeight) {
        return ImageUtils.decodeScaleImage(imagePath, reqWidth, reqHeight);
    }

    private static String fileName(String path) {
        // A path with no "/" is returned whole. A null path gives "", which resolves to the folder
        // itself.
        return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
    }
}
