/*
 * Stand-in for xUtils' LogUtils (com.lidroid.xutils), which no registry serves; not the real
 * library. It writes the called forms to android.util.Log under the tag "xUtils".
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "xUtils";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
