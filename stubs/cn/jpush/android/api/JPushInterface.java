// Stand-in for the JPush push SDK, which no registry serves here: pushes nothing, keeps the alias it is given.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static String sAlias;

	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void setAlias(Context context, int sequence, String alias) {
		sAlias = alias;
	}

	public static String getAlias() {
		return sAlias;
	}
}
