/*
 * Static file helpers. initPath picks the app's storage folder and creates subfolders, and
 * saveBitmap writes PNGs into its "image" folder. fileCopy copies a file, and the two
 * media-scanner methods make a file visible to the gallery. Every stream is closed through the
 * private close helper.
 */
package com.daltevan.service.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.daltevan.service.app.App;
import com.pelvolix.library_common.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具：应用目录、保存图片、复制文件、通知媒体库
 */
public class FileUtils {

    /** 应用在存储卡上的根目录名 */
    private static final String ROOT_DIR = "daltevan";

    /**
     * 应用目录下的子目录（不存在则创建），以 "/" 结尾。
     * 存储卡不可用时使用应用私有目录。
     */
    public static String initPath(String dirName) {
        File root;
        // External storage is used only when mounted. Otherwise files go to the app's internal
        // files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = new File(Environment.getExternalStorageDirectory(), ROOT_DIR);
        } else {
            root = App.getInstance().getFilesDir();
        }
        File dir = new File(root, dirName);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so a folder that cannot be created surfaces
            // later as a write failure.
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, as in initPath("image")
        // + "a.png".
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * 文件是否需要重新生成：路径为空或文件不存在时返回 true
     */
    public static boolean checkFile(String path) {
        // True when the path is null or names no existing file, meaning the caller should create
        // the file again.
        return path == null || !new File(path).exists();
    }

    /**
     * 把图片以 PNG 保存到应用 image 目录，文件名为 name.png
     *
     * @return 文件路径，失败返回 null
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The file name is fixed by name, so saving under the same name overwrites the earlier
        // PNG.
        File file = new File(initPath("image"), name + ".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.e(e);
            return null;
        } finally {
            // Runs on success and failure alike, so the stream is released even when compress
            // throws.
            close(out);
        }
    }

    /**
     * 复制文件，目标目录不存在时创建
     */
    public static boolean fileCopy(String fromPath, String toPath) {
        File from = new File(fromPath);
        if (!from.exists()) {
            return false;
        }
        File to = new File(toPath);
        // getParentFile is null for a bare file name, which is then written relative to the
        // working directory.
        if (to.getParentFile() != null && !to.getParentFile().exists()) {
            to.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            // Copies in 8 KB chunks. Writing only len bytes keeps a short final read from adding
            // stale buffer bytes.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        } finally {
            // Each stream is closed separately, so a failure closing one does not skip the other.
            close(in);
            close(out);
        }
    }

    /**
     * 通知媒体库扫描文件
     */
    public static void sendBroadcastMediaScannerScanFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scanner reads the file path from the intent's file URI.
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }

    /**
     * 让图片出现在系统相册
     *
     * @param insertToGallery 是否同时插入系统相册（MediaStore）
     * @return 图片路径
     */
    public static String sendBroadcastMediaScannerScanImage(Context context, String path, boolean insertToGallery) {
        if (path == null) {
            return null;
        }
        if (insertToGallery) {
            try {
                File file = new File(path);
                // insertImage adds a copy to the MediaStore. A failure there is logged, and the
                // scan broadcast below is still sent.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), path, file.getName(), null);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
        sendBroadcastMediaScannerScanFile(context, path);
        // Returns the input path unchanged, not the gallery entry's location.
        return path;
    }

    /**
     * Closes quietly; null and close errors are ignored.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
