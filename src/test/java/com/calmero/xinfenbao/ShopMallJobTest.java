package com.calmero.xinfenbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;
import com.calmero.xinfenbao.activity.ShopMallActivity;
import com.calmero.xinfenbao.utils.UserController;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class ShopMallJobTest extends XfbTestSupport {

	@After
	public void unpay() {
		PayTask.setPaid(false);
	}

	@Test
	public void mallPageWithLoginAndPayHandlers() {
		ShopMallActivity a = Robolectric.buildActivity(ShopMallActivity.class).setup().get();
		ShadowWebView w = shadowOf((BridgeWebView) a.findViewById(R.id.baseweb_webview));
		assertEquals(server.url() + "/xfbshop-all/xfbshop-all/shop.html", w.getLastLoadedUrl());
		assertTrue(w.getWebViewClient() instanceof BridgeWebViewClient);
		w.getWebViewClient().onPageStarted(null, w.getLastLoadedUrl(), null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		w.getWebViewClient().onPageFinished(null, w.getLastLoadedUrl());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		BridgeWebView js = (BridgeWebView) w.getJavascriptInterface("WebViewJavascriptBridge");
		signIn();
		js.callHandler("islogin", null, "cb1");
		assertEquals("window.WebViewJavascriptBridge._handleResponse(\"cb1\",\"1\")", w.getLastEvaluatedJavascript());
		UserController.getInstance(a).loginOut();
		js.callHandler("islogin", null, "cb2");
		assertTrue(w.getLastEvaluatedJavascript().endsWith("(\"cb2\",null)"));

		String order = "{\"orderId\":\"10001\",\"subject\":\"sofa\",\"body\":\"b\",\"price\":\"99.00\"}";
		js.callHandler("h5pay", order, "cb3");
		waitFor(() -> w.getLastEvaluatedJavascript().contains("cb3"));
		assertTrue(w.getLastEvaluatedJavascript().contains("resultStatus={6001}"));
		PayTask.setPaid(true);
		js.callHandler("h5pay", order, "cb4");
		waitFor(() -> w.getLastEvaluatedJavascript().contains("cb4"));
		assertTrue(w.getLastEvaluatedJavascript().contains("resultStatus={9000}"));
		assertTrue(w.getLastEvaluatedJavascript().contains("out_trade_no=\\\"10001\\\"&subject=\\\"sofa\\\""));
		assertTrue(w.getLastEvaluatedJavascript().contains("total_fee=\\\"99.00\\\""));
	}
}
