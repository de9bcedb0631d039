// Parses the server's {error, msg, data} answers into beans.
package com.calmero.xinfenbao.utils;

import com.alibaba.fastjson.JSON;
import com.calmero.xinfenbao.bean.FindBackPwdBeen;
import com.calmero.xinfenbao.bean.FindBackRecaptchaBeen;
import com.calmero.xinfenbao.bean.RecaptchaBeen;
import com.calmero.xinfenbao.bean.RegisterBeen;

/**
 * Each method maps JSON keys to bean properties by name. Keys without a matching property are
 * dropped, and missing keys leave fields null. Text that is not valid JSON makes fastjson throw
 * JSONException, which these methods do not catch.
 */
public class JsonUtils {
	public static RegisterBeen parserRegisterBeen(String json) {
		return JSON.parseObject(json, RegisterBeen.class);
	}

	public static RecaptchaBeen parserRecaptchaBeen(String json) {
		return JSON.parseObject(json, RecaptchaBeen.class);
	}

	public static FindBackRecaptchaBeen parserFindPwdRecaptchaBeen(String json) {
		return JSON.parseObject(json, FindBackRecaptchaBeen.class);
	}

	public static FindBackPwdBeen parserFindBackPwdBeen(String json) {
		return JSON.parseObject(json, FindBackPwdBeen.class);
	}
}
