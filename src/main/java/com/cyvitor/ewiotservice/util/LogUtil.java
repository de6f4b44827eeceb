/*
 * Wraps android.util.Log so info and debug messages print only while the static DEBUGD flag is
 * true, while error messages always print; the forms without a tag argument log under the fixed
 * TAG.
 */
package com.cyvitor.ewiotservice.util;

import android.util.Log;

public class LogUtil {
    static public final  String TAG = "BbjActivity";
    static public boolean DEBUGD = true;

    static public void i(String info) {
        if (DEBUGD) {
            Log.i(TAG, info);
        }
    }

    static public void i(String tag, String info) {
        if (DEBUGD) {
            Log.i(tag, info);
        }
    }

    static public void d(String debug_info) {
        d(TAG, debug_info);
    }

    static public void d(String tag, String debug_info) {
        if(DEBUGD) {
            Log.d(tag, debug_info);
        }
    }

    static public void e(String info) {
        e(TAG,info);
    }

    /**
     * Error output does not check DEBUGD, so clearing the flag silences only the i and d methods.
     */
    static public void e(String tag, String info) {
        Log.e(tag, info);
    }

    static public void e(String info, Throwable tr) {
        e(TAG, info, tr);
    }

    static public void e(String tag, String info, Throwable tr) {
        Log.e(tag, info, tr);
    }

}
