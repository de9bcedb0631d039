package com.calmero.xinfenbao;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.activity.MainActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** T2's helpers: screens started with extras, texts read, orders made through the backend. */
abstract class ScreenSupport extends XfbTestSupport {
	static Intent intent(Class<?> c, String... extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
		for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
		return i;
	}

	static MainActivity main() {
		return start(MainActivity.class, intent(MainActivity.class, "orderSum", "6000", "orderCount", "1",
				"phone", "13800138000", "thumbnail", "http://127.0.0.1:1/img/head.png", "name", "张三"));
	}

	/** The repayment tab of the main screen once its request (18) has answered. */
	static MainActivity repaymentTab() {
		final MainActivity a = main();
		a.findViewById(R.id.main_repayment_tab).performClick();
		waitFor(() -> !"0.00".equals(text(a, R.id.repayment_payment_tv)));
		return a;
	}

	JSONObject call(String... kv) {
		Map<String, String> p = new HashMap<String, String>();
		for (int k = 0; k < kv.length; k += 2) p.put(kv[k], kv[k + 1]);
		return store.handle(p, new HashMap<String, byte[]>());
	}

	void addOrders(String mid, int n) {
		for (int k = 0; k < n; k++)
			call("qt", "order", "cm", "create", "mid", mid, "phone", "13900000002", "ordername", "o" + k, "quota", "900", "periods", "3");
	}

	/** What the user's scroll to the list's end does: the list's own scroll listener sees the last row, then idle. */
	static void scrollToEnd(ListView lv) {
		AbsListView.OnScrollListener l = ReflectionHelpers.getField(lv, "mOnScrollListener");
		int n = lv.getAdapter().getCount();
		l.onScroll(lv, 0, n, n);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The pull's end: the list's pull-to-refresh handler starts its refresh (the header's scroll animation never ends under a paused clock). */
	static void pull(View ptr) {
		((PtrHandler) ReflectionHelpers.getField(ptr, "mPtrHandler")).onRefreshBegin((PtrFrameLayout) ptr);
	}

	static String cell(Adapter ad, int pos, int id) {
		return ((TextView) ad.getView(pos, null, null).findViewById(id)).getText().toString();
	}

	static String footer(ListView lv) {
		return cell(lv.getAdapter(), lv.getCount() - 1, R.id.listview_footer_tv);
	}
}
