// Answer of the register request: {error, msg}.
package com.calmero.xinfenbao.bean;

/**
 * Only error is mapped. Any msg in the answer is dropped by fastjson when parsed.
 */
public class RegisterBeen {
	private String error;

	public String getError() { return error; }

	public void setError(String error) { this.error = error; }
}
