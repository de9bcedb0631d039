// Stand-in for the lzyzsd JsBridge library, which no registry serves here: answers calls of unknown names with null.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
	@Override
	public void handler(String data, CallBackFunction function) {
		if (function != null) {
			function.onCallBack(null);
		}
	}
}
