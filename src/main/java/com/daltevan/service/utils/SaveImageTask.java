/*
 * Downloads an image with Glide on AsyncTask's background thread, copies it into the public
 * Pictures directory under a time-stamped name, and hands the saved path to an optional callback
 * on the main thread. The callback must be set before the task finishes, because onPostExecute
 * reads the field then. Any failure delivers null.
 */
package com.daltevan.service.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.pelvolix.library_common.data.listener.Callback;
import com.pelvolix.library_common.utils.Logger;

import java.io.File;

/*
保存图片
* */
public class SaveImageTask extends AsyncTask<String, Void, String> {
    private final Context context;
    Callback<String> mCallback;

    public SaveImageTask(Context context) {
        this.context = context;
    }

    public SaveImageTask setCallback(Callback<String> fileCallback) {
        mCallback = fileCallback;
        return this;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the first URL is used; further parameters are ignored.
        String url = params[0];

        try {
            Logger.d(url);
            // get() blocks until Glide has the full-size file, which is why this runs in
            // doInBackground.
            File file = Glide.with(context).load(url)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

            //文件类型
            String suffixName = url.endsWith(".gif") || url.endsWith(".GIF") ? ".gif" : ".jpg";
            //按时间生成文件名
            String fileName = "img_" + System.currentTimeMillis() + suffixName;
            String folderName = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator;

            //保存的路径
            String toFilePath = folderName + fileName;
            File toFile = new File(toFilePath);
            // The target name is "img_" plus the current milliseconds plus ".gif" for a URL ending
            // in .gif or .GIF, and ".jpg" for any other, a .png included. The path is returned
            // only when FileUtils.fileCopy reports success; otherwise, or on any exception, the
            // task yields null.
            boolean success = FileUtils.fileCopy(file.getAbsolutePath(), toFilePath);
            if (success) {//生成文件成功
                return toFile.getAbsolutePath();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        // result may be null, and the callback still runs with it.
        if (mCallback != null) {
            mCallback.callback(result);
        }
    }
}
