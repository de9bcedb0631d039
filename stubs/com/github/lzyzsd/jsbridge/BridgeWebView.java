// Stand-in for the lzyzsd JsBridge library, which no registry serves here: the page calls handlers by name via a JavaScript interface.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
	private final Map<String, BridgeHandler> mHandlers = new HashMap<String, BridgeHandler>();
	private BridgeHandler mDefaultHandler = new DefaultHandler();

	public BridgeWebView(Context context) {
		super(context);
		addJavascriptInterface(this, "WebViewJavascriptBridge");
	}

	public BridgeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addJavascriptInterface(this, "WebViewJavascriptBridge");
	}

	public void registerHandler(String name, BridgeHandler handler) {
		mHandlers.put(name, handler);
	}

	public void setDefaultHandler(BridgeHandler handler) {
		mDefaultHandler = handler;
	}

	// The page's call: runs the handler of that name (else the default one) on the main thread.
	@JavascriptInterface
	public void callHandler(final String name, final String data, final String callbackId) {
		onMain(new Runnable() {
			@Override
			public void run() {
				BridgeHandler handler = mHandlers.get(name);
				(handler != null ? handler : mDefaultHandler).handler(data, new CallBackFunction() {
					@Override
					public void onCallBack(final String answer) {
						onMain(new Runnable() {
							@Override
							public void run() {
								evaluateJavascript("window.WebViewJavascriptBridge._handleResponse("
										+ JSON.toJSONString(callbackId) + "," + JSON.toJSONString(answer) + ")", null);
							}
						});
					}
				});
			}
		});
	}

	private static void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
