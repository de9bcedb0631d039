// Name/value pairs of a form request, in insertion order; null values are left out.
package com.calmero.xinfenbao.commonlib.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LinkedHashMap keeps put order, which SyncHttpClient.post follows when writing the body. Putting
 * a name again replaces its value but keeps its first position.
 */
public class RequestParams {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String name, String value) {
		if (name != null && value != null) {
			params.put(name, value);
		}
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, String> getParams() {
		return params;
	}
}
