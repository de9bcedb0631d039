/*
 * Checks the repayment screens against the seeded orders in the test store. It covers what the
 * repayment tab shows as due and overdue, paying through the Alipay screen with the PayTask stub,
 * the monthly history and bill detail, the paged order centre, and the share benefit earned from
 * an invited member's order. Screens are started with intents captured from the caller or built by
 * intent(). The tests wait on adapters, fields or toasts because the data arrives asynchronously.
 */
package com.calmero.xinfenbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.calmero.xinfenbao.activity.BillDetailActivity;
import com.calmero.xinfenbao.activity.ChoosePayStyleActivity;
import com.calmero.xinfenbao.activity.HistoricalBbillActivity;
import com.calmero.xinfenbao.activity.MainActivity;
import com.calmero.xinfenbao.activity.OrderCenterActivity;
import com.calmero.xinfenbao.activity.SharedDetailsActivity;
import com.calmero.xinfenbao.pay.AlipayManner;
import com.calmero.xinfenbao.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import xfb.backend.Store;

public class RepayJobsTest extends ScreenSupport {
	/**
	 * Returns the target's class name relative to the app package, for example
	 * ".activity.OrderCenterActivity", and consumes that launch.
	 */
	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
	}

	@Test
	public void repaymentTabShowsWhatIsDueAndOpensPayHistoryAndOrders() {
		signIn();
		MainActivity a = repaymentTab();
		assertEquals("2070.00", text(a, R.id.repayment_payment_tv));
		assertEquals("￥1060.00", text(a, R.id.repayment_overduemoney_tv));
		assertEquals(DateUtils.getYearMonthDay(a, store.orders.get(0).bills.get(2).due), text(a, R.id.repayment_lastdate_tv));
		a.findViewById(R.id.repayment_bt).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ChoosePayStyleActivity.class.getName(), i.getComponent().getClassName());
		// The two repay ids match the two bills that the pay test later sees paid, while the bill
		// after them stays unpaid.
		assertEquals("2070.00|2|2", i.getStringExtra("payment") + "|" + i.getStringExtra("payment_type") + "|" + i.getStringExtra("repaysids").split(",").length);
		assertEquals(text(a, R.id.repayment_lastdate_tv), i.getStringExtra("lasedateStr"));
		a.findViewById(R.id.history_bill_rl).performClick();
		assertEquals(".activity.HistoricalBbillActivity", started(a));
		a.findViewById(R.id.consumption_details_rl).performClick();
		assertEquals(".activity.OrderCenterActivity", started(a));
	}

	@Test
	public void payFailsWhileUnpaidThenReportsThePaymentAndReturnsOk() {
		signIn();
		MainActivity m = repaymentTab();
		m.findViewById(R.id.repayment_bt).performClick();
		final ChoosePayStyleActivity a = start(ChoosePayStyleActivity.class, shadowOf(m).getNextStartedActivity());
		// Waits until the private billid field is set, which happens once the pay screen has
		// loaded, before replacing the payment manner.
		waitFor(() -> ReflectionHelpers.getField(a, "billid") != null);
		final String[] body = new String[1];
		// The payment manner is swapped for a subclass that records the body text and still calls
		// through, so the stubbed pay path still runs.
		ReflectionHelpers.setField(a, "mAlipayManner", new AlipayManner(a) {
			public void Alipay(String orderId, String subject, String b, String price) {
				body[0] = b;
				super.Alipay(orderId, subject, b, price);
			}
		});
		a.findViewById(R.id.choose_alipay_rl).performClick();
		// The body is the due-date text followed by the repayment-order string.
		assertEquals(text(m, R.id.repayment_lastdate_tv) + a.getString(R.string.repayment_order), body[0]);
		waitFor(() -> a.getString(R.string.pay_fail).equals(ShadowToast.getTextOfLatestToast()));
		// While PayTask is not paid, the screen stays open and the bill stays unpaid.
		assertTrue(!a.isFinishing() && !store.orders.get(0).bills.get(1).paid);
		// setPaid is static, so it is reset in finally to keep later tests on the unpaid path.
		PayTask.setPaid(true);
		try {
			a.findViewById(R.id.choose_alipay_rl).performClick();
			waitFor(a::isFinishing);
		} finally {
			PayTask.setPaid(false);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		List<Store.Bill> bills = store.orders.get(0).bills;
		// Both bills behind the payment are marked paid, and the following one is untouched.
		assertTrue(bills.get(1).paid && bills.get(2).paid && !bills.get(3).paid);
	}

	@Test
	public void historyListsTheMonthsAndOpensTheBillDetail() {
		signIn();
		HistoricalBbillActivity h = start(HistoricalBbillActivity.class, intent(HistoricalBbillActivity.class));
		final ListView lv = (ListView) h.findViewById(R.id.historical_bill_lv);
		waitFor(() -> lv.getAdapter() != null);
		// Three months are listed; row 1 is overdue and opens its detail.
		assertEquals(3, lv.getCount());
		assertEquals(h.getString(R.string.overdue), cell(lv.getAdapter(), 1, R.id.history_bill_status_tv));
		lv.performItemClick(null, 1, 1);
		final BillDetailActivity d = start(BillDetailActivity.class, shadowOf(h).getNextStartedActivity());
		waitFor(() -> text(d, R.id.bill_detail_repay_tv).length() > 0);
		// The repay, total and already-repaid texts are joined with '|': 1060 due out of 1060,
		// with 0 repaid.
		assertEquals("1060|1060|0", text(d, R.id.bill_detail_repay_tv) + "|" + text(d, R.id.bill_detail_total_tv) + "|" + text(d, R.id.bill_already_repayment_tv));
		assertEquals(DateUtils.getMonthDay(d, store.orders.get(0).bills.get(1).due), text(d, R.id.bill_detail_lastdate_tv));
		ListView bills = (ListView) d.findViewById(R.id.bill_detail_bills_lv);
		assertEquals(1, bills.getCount());
		// The goods-name cell is compared including its trailing space.
		assertEquals("两居室全包装修 ", cell(bills.getAdapter(), 0, R.id.bill_detail_item_gdnames_tv));
	}

	@Test
	public void orderCentrePagesLoadsMoreAndRefreshes() {
		signIn();
		// Five extra orders are added. The first load shows 6, one scroll brings the count to 7,
		// and the next scroll finds no more.
		addOrders("1", 5);
		OrderCenterActivity a = start(OrderCenterActivity.class, intent(OrderCenterActivity.class));
		final ListView lv = (ListView) a.findViewById(R.id.order_center_lv);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(6, lv.getCount());
		scrollToEnd(lv);
		waitFor(() -> lv.getCount() == 7);
		scrollToEnd(lv);
		waitFor(() -> a.getString(R.string.have_no_more).equals(footer(lv)));
		addOrders("1", 1);
		// Pull-to-refresh after adding one order reloads from the first page. The newest order
		// comes first, the count drops back to 6 and the footer returns to loading, so one scroll
		// now reaches 8.
		pull(a.findViewById(R.id.ptr));
		final String newest = store.orders.get(store.orders.size() - 1).id;
		waitFor(() -> newest.equals(((com.alibaba.fastjson.JSONObject) lv.getItemAtPosition(0)).getString("id")));
		assertEquals(6, lv.getCount());
		assertEquals(a.getString(R.string.loading), footer(lv));
		scrollToEnd(lv);
		waitFor(() -> lv.getCount() == 8);
	}

	@Test
	public void shareDetailsShowTheBenefitByMonth() {
		// A second member is registered with invite code XFB001 through the backend calls, using
		// the code stored under its number plus '#1'. Member "2" then gets one order, and the
		// inviter's share list shows one row for the current yyyy-MM month with a benefit of
		// 19.00.
		call("qt", "sms", "cm", "send", "type", "1", "phone", "13700000000");
		call("qt", "member", "cm", "register", "phone", "13700000000", "password", "p1", "invitecode", "XFB001",
				"code", store.codes.get("13700000000#1"));
		addOrders("2", 1);
		signIn();
		SharedDetailsActivity a = start(SharedDetailsActivity.class, intent(SharedDetailsActivity.class));
		final ListView lv = (ListView) a.findViewById(R.id.share_details_iv);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getCount());
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), cell(lv.getAdapter(), 0, R.id.shared_detail_month_tv));
		assertEquals("19.00", cell(lv.getAdapter(), 0, R.id.shared_detail_money_tv));
	}
}
