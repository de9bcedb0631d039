// String checks: null, empty and whitespace-only strings are blank.
package com.calmero.xinfenbao.utils;

public class JStringKit {
	public static boolean isBlank(String s) {
		// trim strips characters up to U+0020, so spaces, tabs or newlines alone count as blank.
		return s == null || s.trim().length() == 0;
	}

	public static boolean notBlank(String s) {
		return !isBlank(s);
	}
}
