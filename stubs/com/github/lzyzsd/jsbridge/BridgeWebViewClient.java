// Stand-in for the lzyzsd JsBridge library, which no registry serves here: the bridge needs no page hooks.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
	public BridgeWebViewClient(BridgeWebView webView) {
	}
}
