/*
 * Classifies a path as image or video by its last extension, compared case-insensitively against
 * two fixed lists.
 */
package com.daltevan.service.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 按文件扩展名判断文件类型
 */
public class FileChecker {

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "webm", "m4v", "mpg", "mpeg", "ts");

    public static boolean isImage(String path) {
        return IMAGE_EXTENSIONS.contains(getExtension(path));
    }

    public static boolean isVideo(String path) {
        return VIDEO_EXTENSIONS.contains(getExtension(path));
    }

    /**
     * Takes the text after the last dot, lower-cased with a fixed locale. For example, "IMG_1.JPG"
     * gives "jpg" and "clip.v2.MP4" gives "mp4". A null path or one with no dot gives "", which is
     * in neither list.
     */
    private static String getExtension(String path) {
        if (path == null || path.lastIndexOf('.') < 0) {
            return "";
        }
        return path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }
}
