// Input checks for mobile numbers and passwords.
package com.calmero.xinfenbao.utils;

public class FormValidation {
	/**
	 * Exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more. A country
	 * prefix, spaces or dashes make it fail.
	 */
	public static boolean isMobile(String s) {
		return s != null && s.matches("^1[3-9]\\d{9}$");
	}

	// 字母和数字组合: letters and digits only, with at least one of each.
	public static boolean isPassWord(String s) {
		// A password with any symbol or space fails, even if it has letters and digits.
		return s != null && s.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]+$");
	}
}
