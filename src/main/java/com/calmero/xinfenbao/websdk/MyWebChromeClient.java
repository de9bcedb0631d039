// Chrome client of the mall WebView; WebView's own handling (progress, JS alerts) is all it needs.
package com.calmero.xinfenbao.websdk;

import android.content.Context;
import android.webkit.WebChromeClient;

/**
 * Overrides no callback, so a WebView using it behaves as with a plain WebChromeClient.
 */
public class MyWebChromeClient extends WebChromeClient {

    public MyWebChromeClient(Context context) {
        super();
    }
}
