// Answer of the password SMS code requests: {error, msg, data: {phone, verify_code}}.
package com.calmero.xinfenbao.bean;

/**
 * Filled by JsonUtils.parserFindPwdRecaptchaBeen. A missing data key leaves data null, so check it
 * before reading phone or verify_code.
 */
public class FindBackRecaptchaBeen {
	private String error;
	private String msg;
	private Data data;

	public String getError() { return error; }

	public void setError(String error) { this.error = error; }

	public String getMsg() { return msg; }

	public void setMsg(String msg) { this.msg = msg; }

	public Data getData() { return data; }

	public void setData(Data data) { this.data = data; }

	/**
	 * Static, so fastjson can create it without an outer instance. verify_code keeps the JSON
	 * key's spelling, so its accessors map to that key directly.
	 */
	public static class Data {
		private String phone;
		private String verify_code;

		public String getPhone() { return phone; }

		public void setPhone(String phone) { this.phone = phone; }

		public String getVerify_code() { return verify_code; }

		public void setVerify_code(String verify_code) { this.verify_code = verify_code; }
	}
}
