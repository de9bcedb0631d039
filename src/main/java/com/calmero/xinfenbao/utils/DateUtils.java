// Formats the server's millisecond times and parses TimeDialog's 年/月/日 text.
package com.calmero.xinfenbao.utils;

import android.content.Context;

import com.calmero.xinfenbao.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {
	/**
	 * A new SimpleDateFormat per call, since instances are not thread-safe. Times are shown in the
	 * device's default time zone.
	 */
	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/**
	 * MM and dd are zero-padded, so March 5 gives "03" and "05" between the resource texts.
	 */
	public static String getYearMonthDay(Context context, long time) {
		return format("yyyy", time) + context.getString(R.string.year) + getMonthDay(context, time);
	}

	public static String getMonthDay(Context context, long time) {
		return format("MM", time) + context.getString(R.string.month) + format("dd", time) + context.getString(R.string.today);
	}

	public static String getYearMonthDayHourMinuteSecond(long time) {
		return format("yyyy-MM-dd HH:mm:ss", time);
	}

	// "2016年3月5日" -> that day's 00:00 local time in ms; 0 when there are not three numbers.
	public static long getlong(String text) {
		// Takes the first three digit runs in order and ignores everything between them:
		// "2016年3月5日" gives 2016, 3, 5.
		Matcher m = Pattern.compile("\\d+").matcher(text == null ? "" : text);
		int[] v = new int[3];
		for (int i = 0; i < 3; i++) {
			if (!m.find()) {
				return 0;
			}
			v[i] = Integer.parseInt(m.group());
		}
		Calendar c = Calendar.getInstance();
		// clear() zeroes hour, minute, second and millisecond. Calendar months are 0-based, hence
		// v[1] - 1. Out-of-range parts roll over, so month 13 becomes January of the next year.
		c.clear();
		c.set(v[0], v[1] - 1, v[2]);
		return c.getTimeInMillis();
	}
}
