package com.gd.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
    /**
     * The MD5 of the bytes as 32 uppercase hex digits, or null when the platform has no MD5.
     */
    public static String getMD5(byte[] bytes) {
        try {
            return GDUtil.byteArrayToHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
