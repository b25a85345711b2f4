// Stand-in for the Hyphenate IM SDK's PathUtil: the folders where chat images and voice files are kept.
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {
    private static final PathUtil INSTANCE = new PathUtil();
    private File mRoot;

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** Called by EMClient.init; until then the folders are under the system temp folder. */
    public void initDirs(Context context) {
        mRoot = new File(context.getFilesDir(), "hyphenate");
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    private File dir(String name) {
        File root = mRoot != null ? mRoot : new File(System.getProperty("java.io.tmpdir"), "hyphenate");
        File dir = new File(root, name);
        dir.mkdirs();
        return dir;
    }
}
