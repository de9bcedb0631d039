// Answer of the register SMS code request: {error, msg, data: {verify_code}}.
package com.calmero.xinfenbao.bean;

/**
 * Filled by JsonUtils.parserRecaptchaBeen. The answer's msg has no field here and is dropped when
 * parsed.
 */
public class RecaptchaBeen {
	private String error;
	private Data data;

	public String getError() { return error; }

	public void setError(String error) { this.error = error; }

	public Data getData() { return data; }

	public void setData(Data data) { this.data = data; }

	/**
	 * Holds the data object. data stays null when the answer has none, so check it before
	 * getVerify_code.
	 */
	public static class Data {
		private String verify_code;

		public String getVerify_code() { return verify_code; }

		public void setVerify_code(String verify_code) { this.verify_code = verify_code; }
	}
}
