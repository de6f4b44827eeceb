/*
 * Hashes a string with MD5 and folds the 16-byte digest into a 16-character lowercase hex string;
 * getencry hashes twice. One digest object and one buffer are shared by all callers.
 */
package com.cyvitor.ewiotservice.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 */
public class Md5Util {
    public static MessageDigest messageDigest;
    public static StringBuffer hexBuffer = new StringBuffer();

    /**
     * Synchronized because every call reuses the static digest and hex buffer; reset and
     * setLength(0) clear them for the next call.
     */
    public static synchronized String getMd5Str(String parameters) {
        if (messageDigest == null) {
            try {
                messageDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        if (messageDigest != null) {
            messageDigest.update(parameters.getBytes());
            byte[] digestBytes = messageDigest.digest();
            messageDigest.reset();
            hexBuffer.setLength(0);
            int halfLength = digestBytes.length / 2;
            // 前后两半的字节相加后取低8位，结果为16位十六进制串
            for (int i = 0; i < halfLength; i++) {
                // Bytes are signed, e.g. 0x90 (-112) at i and 0x80 (-128) at i+8 sum to -240,
                // which masks to 0x10.
                int val = (digestBytes[i] + digestBytes[i + halfLength]) & 0xff;
                String s = Integer.toHexString(val);
                if (s.length() == 1) {
                    hexBuffer.append("0");
                }
                hexBuffer.append(s);
            }
            return hexBuffer.toString();
        }
        return "";
    }

    public static String getencry(String inputpwd)
    {
        String mdstr=getMd5Str(inputpwd);
        return getMd5Str(mdstr+"MD5");
    }
}
