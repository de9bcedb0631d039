// Stand-in for the lzyzsd JsBridge library, which no registry serves here: hands a handler's answer back to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
	void onCallBack(String data);
}
