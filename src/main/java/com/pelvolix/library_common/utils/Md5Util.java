/*
 * Computes MD5 digests as lowercase hex through one eagerly created shared instance.
 */
package com.pelvolix.library_common.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5Util {
    private static final Md5Util instance = new Md5Util();

    private Md5Util() {
    }

    public static Md5Util getInstance() {
        return instance;
    }

    /**
     * 32 lower-case hex digits of the MD5 of the UTF-8 bytes; null gives null.
     */
    public String md5_32(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into the range 0 to 255, so it prints as
                // two digits: byte -1 becomes 255, giving "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
