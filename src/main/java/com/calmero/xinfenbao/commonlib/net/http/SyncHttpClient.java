// Blocking form POST over HttpURLConnection; the xfb.server property redirects every request.
package com.calmero.xinfenbao.commonlib.net.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class SyncHttpClient {
	private static SyncHttpClient mInstance;

	private SyncHttpClient() {
	}

	/**
	 * Synchronized so concurrent first calls still create one instance.
	 */
	public static synchronized SyncHttpClient getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SyncHttpClient();
		}
		return mInstance;
	}

	public static String mapUrl(String url) {
		String server = System.getProperty("xfb.server");
		if (server == null || server.length() == 0 || url == null) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		if (schemeEnd < 0) {
			return url;
		}
		// Searching after "://" keeps the scheme's slashes from being taken as the path start.
		int pathStart = url.indexOf('/', schemeEnd + 3);
		// A trailing slash is dropped because the kept path starts with '/'; otherwise the joined
		// URL would contain "//".
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + (pathStart < 0 ? "" : url.substring(pathStart));
	}

	/**
	 * Blocks the calling thread, so call it off the main thread. It returns the body decoded as
	 * UTF-8.
	 */
	public String post(String url, RequestParams params) throws HttpException {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> e : params.getParams().entrySet()) {
					if (body.length() > 0) body.append('&');
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			// The body is encoded before connecting, so its exact byte count is known for
			// fixed-length streaming.
			byte[] out = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(mapUrl(url)).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(out.length);
			OutputStream os = conn.getOutputStream();
			os.write(out);
			os.close();
			int code = conn.getResponseCode();
			// Any status other than 200, other 2xx codes included, becomes an HttpException. That
			// is not an IOException, so it passes the catch unchanged. The message names the url
			// as given, before mapUrl.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new HttpException(code, "HTTP " + code + " from " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(b)) > 0) {
				buf.write(b, 0, n);
			}
			in.close();
			return buf.toString("UTF-8");
		} catch (IOException e) {
			throw new HttpException(HttpException.IO_ERROR, e.toString());
		} finally {
			// Runs on success and on both failure paths.
			if (conn != null) conn.disconnect();
		}
	}
}
