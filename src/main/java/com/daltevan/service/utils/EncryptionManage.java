/*
 * Wraps AESCrypt so callers can encrypt and decrypt QR-code text with one of five role passwords.
 * Failures are logged and return an empty string instead of throwing. The one-argument decrypt
 * tries each role password in turn and hands back the first non-empty plain text.
 */
package com.daltevan.service.utils;

import android.text.TextUtils;

import com.scottyab.aescrypt.AESCrypt;
import com.pelvolix.library_common.utils.Logger;

public class EncryptionManage {

    public static String key_user = "hito_user_qr_code";
    public static String key_lawyer = "hito_lawyer_qr_code";
    public static String key_enterprise = "hito_enterprise_qr_code";
    public static String key_store = "hito_store_qr_code";
    public static String key_citypartner = "hito_citypartner_qr_code";

    /**
     * Search order for the one-argument decrypt: the first key whose result is non-empty wins, so
     * earlier roles take precedence.
     */
    private static String[] keys = {key_user, key_lawyer, key_enterprise, key_store, key_citypartner};


    public static String encrypt(String pass, String text) {
        try {
            return AESCrypt.encrypt(pass, text);
        } catch (Exception e) {
            Logger.e(e);
        }

        // An empty string, not null, marks failure here.
        return "";
    }

    public static String decrypt(String pass, String text) {
        Logger.d("解析：" + pass + " text:" + text);
        try {
            return AESCrypt.decrypt(pass, text);
        } catch (Exception e) {
            Logger.e("解析失败：" + pass);
        }
        return "";
    }

    /**
     * Returns null when no role key gives a non-empty result (the callers' "无效二维码"), and does
     * not tell which key matched.
     */
    public static String decrypt(String text) {
        for (String key : keys) {
            Logger.d(key);
            String res = EncryptionManage.decrypt(key, text);
            if (!TextUtils.isEmpty(res)) {
                return res;
            }
        }
        return null;
    }
}
