// The user's stored values (login state, sid, uid, location) in one preferences file.
package com.calmero.xinfenbao.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All keys live in the private file xfb_user. Until set, the string getters return null and
 * getIsLogin returns false.
 */
public class SharedpreferencesUtils {
	private static final String NAME = "xfb_user";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * An unset key gives null, so callers must check before using the value.
	 */
	private static String get(Context context, String key) {
		return sp(context).getString(key, null);
	}

	/**
	 * Storing null removes the key, so a later get returns null again.
	 */
	private static void set(Context context, String key, String value) {
		// commit() writes to disk before returning, so the value is saved once the call ends.
		sp(context).edit().putString(key, value).commit();
	}

	public static boolean getIsLogin(Context context) {
		return sp(context).getBoolean("isLogin", false);
	}

	public static void setIsLogin(Context context, boolean isLogin) {
		sp(context).edit().putBoolean("isLogin", isLogin).commit();
	}

	/**
	 * sid and uid are stored as strings exactly as passed.
	 */
	public static String getSid(Context context) { return get(context, "sid"); }

	public static void setSid(Context context, String sid) { set(context, "sid", sid); }

	public static String getUid(Context context) { return get(context, "uid"); }

	public static void setUid(Context context, String uid) { set(context, "uid", uid); }

	/**
	 * Coordinates are kept as strings; any parsing to numbers is up to the caller.
	 */
	public static String getLat(Context context) { return get(context, "lat"); }

	public static void setLat(Context context, String lat) { set(context, "lat", lat); }

	public static String getLng(Context context) { return get(context, "lng"); }

	public static void setLng(Context context, String lng) { set(context, "lng", lng); }

	public static String getCityName(Context context) { return get(context, "cityName"); }

	public static void setCityName(Context context, String name) { set(context, "cityName", name); }
}
