/*
 * Reads a text file from the app's assets as UTF-8 and returns its lines joined into one string.
 */
package com.daltevan.service.utils;

import android.content.Context;

import com.pelvolix.library_common.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 读取 assets 目录下的文件内容
 */
public class GetJsonDataUtil {

    /**
     * @return 文件内容，读取失败返回空字符串
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            // Decodes as UTF-8 whatever the device's default charset is.
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings and nothing is added back, so "[1,\n2]" becomes
                // "[1,2]". That is harmless for JSON but changes multi-line text values.
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            // If reading fails partway, the lines read so far are still returned. A file that
            // cannot be opened gives "".
            Logger.e(e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return stringBuilder.toString();
    }
}
