/*
 * Builds a multipart upload body for one local file and the user key used with uploads, which is a
 * dialling prefix joined to the logged-in user's phone.
 */
package com.daltevan.service.utils;

import com.daltevan.service.app.UserManage;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 上传文件：multipart 请求体和上传路径中的用户标识
 */
public class UploadFileUtils {

    /**
     * 把一个本地文件放入 multipart/form-data 请求体的 "file" 部分
     */
    public static MultipartBody.Builder filesToMultipartBody(String filePath) {
        File file = new File(filePath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // Returns the builder, not a built body, so callers can add more parts before calling
        // build().
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), requestBody);
    }

    /**
     * 当前登录用户的标识
     */
    public static String getUserKey() {
        // Always uses the "86" prefix with the cached phone number.
        return getUserKey("86", UserManage.getInstance().getPhone());
    }

    /**
     * 用户标识：区号 + 手机号，如 "86" 和 "13800000000" 得到 "8613800000000"
     */
    public static String getUserKey(String zone, String phone) {
        return zone + phone;
    }
}
