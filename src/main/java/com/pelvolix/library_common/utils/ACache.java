/*
 * Stores string values on disk, one file per key, inside an ACache folder under the app cache
 * directory, with each file named by the 32-hex-digit MD5 of its key. get(Context) hands out one
 * shared instance and rebuilds it when the resolved folder differs from the current one. put and
 * getAsString are synchronized on that instance and use UTF-8 both ways, and re deletes every file
 * in the folder.
 */
package com.pelvolix.library_common.utils;

import android.content.Context;

import com.pelvolix.library_common.baseapp.BaseApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 磁盘键值缓存：每个键一个文件，放在 cache/ACache 下
 */
public class ACache {
    private static final String DIR_NAME = "ACache";
    private static ACache instance;

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static ACache get() {
        return get(BaseApplication.getInstance());
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
        // The folder is compared on every call, so a context whose cache dir resolves elsewhere
        // swaps the singleton; code still holding the old instance keeps using the old folder.
        if (instance == null || !instance.mCacheDir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    /**
     * 清空缓存
     */
    public static void re(Context context) {
        get(context).clear();
    }

    private File file(String key) {
        // Keys may be urls, so the file name is their md5.
        return new File(mCacheDir, Md5Util.getInstance().md5_32(key));
    }

    public synchronized void put(String key, String value) {
        // A null value acts as removal: the key's file is deleted and nothing is written.
        if (value == null) {
            file(key).delete();
            return;
        }
        // The folder may have been emptied or removed since the last write, so it is created again
        // before each write.
        mCacheDir.mkdirs();
        OutputStream out = null;
        try {
            // Opening the stream truncates any earlier file, so a shorter new value fully replaces
            // a longer old one.
            out = new FileOutputStream(file(key));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.e(e);
        } finally {
            close(out);
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length up front, and the loop fills it in pieces
            // because read may return fewer bytes than asked. It stops early at end of stream, so
            // only the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            Logger.e(e);
            return null;
        } finally {
            close(in);
        }
    }

    private synchronized void clear() {
        File[] files = mCacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
