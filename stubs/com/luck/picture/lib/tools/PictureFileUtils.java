// Stand-in for PictureFileUtils of PictureSelector 2.x (com.luck.picture.lib), which no registry serves in this API: the file a camera writes to.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class PictureFileUtils {

    /**
     * A new, unique photo file name, "IMG_<time>.jpg", in outputCameraPath (or in the app's
     * pictures folder when that is empty). The folder is created; the file itself is left for the
     * camera to write. The app only asks for still photos, so type does not change the name.
     */
    public static File createCameraFile(Context context, int type, String outputCameraPath) {
        File dir = TextUtils.isEmpty(outputCameraPath)
                ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : new File(outputCameraPath);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
