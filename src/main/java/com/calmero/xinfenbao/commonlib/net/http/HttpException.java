// A failed request: state is the HTTP code, or IO_ERROR / NO_RESULT.
package com.calmero.xinfenbao.commonlib.net.http;

/**
 * state is negative for failures on this side (IO_ERROR -1, NO_RESULT -2) and a positive HTTP
 * status otherwise, so its sign tells the two apart.
 */
public class HttpException extends Exception {
	public static final int IO_ERROR = -1;
	public static final int NO_RESULT = -2;
	private final int state;

	public HttpException(int state, String message) {
		super(message);
		this.state = state;
	}

	public int getState() {
		return state;
	}

	@Override
	public String toString() {
		return "HttpException(" + state + "): " + getMessage();
	}
}
