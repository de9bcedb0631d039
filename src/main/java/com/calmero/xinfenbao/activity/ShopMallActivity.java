/*
 * Hosts the shop web page in a BridgeWebView, so page scripts can call the native handlers
 * registered as "h5pay" and "islogin". A loading dialog covers each page load, followed links stay
 * in the same view, and the back key walks the web history before leaving the activity. The web
 * view is destroyed in onDestroy.
 */
package com.calmero.xinfenbao.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.dialog.LoadingDialog;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.websdk.JSBridgeHandler;
import com.calmero.xinfenbao.websdk.MyWebChromeClient;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.umeng.analytics.MobclickAgent;

public class ShopMallActivity extends BaseActivity {

    private BridgeWebView mWebView;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);
        initHeadViewOnlyLeft(R.string.mall);
        // The header's back button is hidden, so leaving depends on the back key.
        btn_left.setVisibility(View.INVISIBLE);
        // The dialog is created before initWebView starts loading, so the page callbacks never see
        // it as null.
        dialog = LoadingDialog.createLoadingDialog(ShopMallActivity.this,
                getResources().getString(R.string.loading));

        //init webview
        initWebView();
    }


    private void initWebView(){
        mWebView = (BridgeWebView)findViewById(R.id.baseweb_webview);
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the page to call the bridge handlers registered below.
        settings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new MyWebChromeClient(this));
        mWebView.setWebViewClient(new MyWebViewClient(mWebView));
        // The address goes through SyncHttpClient.mapUrl before loading rather than being used as
        // written.
        mWebView.loadUrl(SyncHttpClient.mapUrl("http://192.168.0.119/xfbshop-all/xfbshop-all/shop.html"));
        mWebView.registerHandler("h5pay", new JSBridgeHandler(ShopMallActivity.this, "h5pay"));
        mWebView.registerHandler("islogin",new JSBridgeHandler(ShopMallActivity.this,"islogin"));
    }


    class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this web view
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each started page shows the dialog and the matching onPageFinished hides it.
            dialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroying the web view after the activity ends releases its page and resources.
        mWebView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes one page back in the web history; the activity handles it only when
        // there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ShopMallActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShopMallActivity");
        MobclickAgent.onPause(this);
    }
}
