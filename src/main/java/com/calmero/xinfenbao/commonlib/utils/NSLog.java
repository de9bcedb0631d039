// Debug logging through android.util.Log.
package com.calmero.xinfenbao.commonlib.utils;

import android.util.Log;

public class NSLog {
	private static final boolean DEBUG = false;

	public static boolean isDebug() {
		return DEBUG;
	}

	/**
	 * String.valueOf accepts any object; a null msg is logged as the text "null".
	 */
	public static void d(String tag, Object msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/**
	 * Same conversion as d, logged at error level.
	 */
	public static void e(String tag, Object msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
