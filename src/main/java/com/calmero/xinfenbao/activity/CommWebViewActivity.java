/*
 * Shows a web page in a bridge-capable web view. The URL comes from the intent's "url" extra, and
 * the title is always the help-center string. Without a url extra the web view is never looked up
 * or loaded. Page start and end are reported to analytics on resume and pause.
 */
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 通用webview页
 */
public class CommWebViewActivity extends BaseActivity {

	private BridgeWebView progressWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_webview_layout);
        initHeadViewOnlyLeft(R.string.help_center);
        loadData();
	}

	private void loadData() {
		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("url");
			if (url != null)
				initWebview(url);
		}
	}

	private void initWebview(String url) {
		progressWebView = (BridgeWebView) findViewById(R.id.comm_webview);
		progressWebView.setDefaultHandler(new DefaultHandler());
        progressWebView.setWebChromeClient(new WebChromeClient() {

                // The two- and three-argument file chooser overloads forward here, and this
                // overload has an empty body.
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                }

                public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType ) {
                    openFileChooser(uploadMsg);
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    openFileChooser(uploadMsg);
                }
            });
		progressWebView.loadUrl(url);
		// A handler is registered under an empty name with an empty body, so it never invokes the
		// callback function it is given.
		progressWebView.registerHandler("",new BridgeHandler() {
			@Override
			public void handler(String data, CallBackFunction function) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the web view is only set up when a url was passed in
		if (progressWebView != null)
			progressWebView.destroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommWebViewActivity");
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommWebViewActivity");
	    MobclickAgent.onPause(this);
	}
}
