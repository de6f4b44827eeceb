/*
 * Routes log calls to android.util.Log under the tag "BbjActivity" unless a tag is given. Debug
 * and info lines are dropped while DEBUGD is false, but error lines always go out.
 */
package com.cyvitor.bbj.util;

import android.util.Log;

public class LogUtil {
	public static final String TAG = "BbjActivity";
	public static boolean DEBUGD = true;

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	
	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUGD)
			Log.d(tag, msg);
	}

	public static void e(String msg, Throwable error) {
		e(TAG, msg, error);
	}

	public static void i(String tag, String msg) {
		if (DEBUGD)
			Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable error) {
		Log.e(tag, msg, error);
	}
}
