/*
 * Logging helpers that use the tag bluetoothlibrary unless one is given. Info and debug output
 * depend on the DEBUGD switch, while errors always reach Log.e. getString turns bytes into
 * lowercase hex separated by spaces.
 */
package com.sz.easyway.blutoothlibrary.util;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "bluetoothlibrary";
    public static boolean DEBUGD = true;

    /**
     * One buffer shared by every getString call, emptied with setLength(0) at the start of each
     * call.
     */
    public static StringBuffer sb = new StringBuffer();

    public static String getString(byte[] message) {
        if (message == null) {
            return "";
        }
        sb.setLength(0);
        for (int i = 0; i < message.length; i++) {
            // & 0xff maps a signed byte to 0..255 with no leading zero, so -1 prints as "ff " and
            // 10 as "a ".
            sb.append(Integer.toHexString(message[i] & 0xff) + " ");
        }
        return sb.toString();
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        e(TAG, msg, tr);
    }
    public static void i(String msg) {
        i(TAG,msg);
    }
    public static void d(String msg) {
        d(TAG,msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUGD) {
            Log.i(tag, msg);
        }
    }
    public static void d(String tag, String msg) {
        if (DEBUGD) {
            Log.d(tag, msg);
        }
    }
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
