/*
 * Covers the order flows end to end under Robolectric: main-screen tab switching and the home
 * figures, and order creation with the period wheel, login gate and stored result. It also covers
 * a QR scan round trip that fills the phone field, and paging the apply list through a failed
 * request, a retry, a pull-to-refresh and a return from the detail screen. Finally it checks the
 * order detail figures. The ScreenSupport helpers and the backend store fixture supply sign-in,
 * seeded orders and list actions.
 */
package com.calmero.xinfenbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.activity.ApplyAndLoanActivity;
import com.calmero.xinfenbao.activity.ApplyAndLoanDetailActivity;
import com.calmero.xinfenbao.activity.CreateOrderActivity;
import com.calmero.xinfenbao.activity.LoginActivity;
import com.calmero.xinfenbao.activity.MainActivity;
import com.calmero.xinfenbao.activity.MipcaActivityCapture;
import com.calmero.xinfenbao.widget.WheelView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.FileOutputStream;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import xfb.backend.Store;

public class OrderJobsTest extends ScreenSupport {
	@Test
	public void mainScreenTabsSwitchAndShowTheLoginData() {
		signIn();
		final MainActivity a = repaymentTab();
		// On the repayment tab the home figures are hidden.
		assertFalse(a.findViewById(R.id.homep_orderSum_tv).isShown());
		assertTrue(a.findViewById(R.id.repayment_payment_tv).isShown());
		a.findViewById(R.id.main_personal_tab).performClick();
		// The personal tab's views appear only after the tab is opened, so they are awaited.
		waitFor(() -> a.findViewById(R.id.personal_username_tv) != null);
		assertEquals("张三", text(a, R.id.personal_username_tv));
		assertTrue(a.findViewById(R.id.personal_username_tv).isShown());
		assertFalse(a.findViewById(R.id.repayment_payment_tv).isShown());
		assertTrue(a.findViewById(R.id.main_personal_tab).isSelected());
		a.findViewById(R.id.main_home_tab).performClick();
		waitFor(() -> a.findViewById(R.id.homep_orderSum_tv).isShown());
		assertFalse(a.findViewById(R.id.main_personal_tab).isSelected());
	}

	@Test
	public void homeShowsTheOrdersAndOpensCreateAndTheTwoLists() {
		MainActivity a = main();
		// The home figures match the member's order sum and count, the same values the login
		// passes on.
		assertEquals("6000", text(a, R.id.homep_orderSum_tv));
		assertEquals("1", text(a, R.id.home_orderCount_tv));
		a.findViewById(R.id.home_start_bt).performClick();
		assertEquals(CreateOrderActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Each row is paired with its expected title; the type extra is the index, "0" for
		// applications and "1" for loans.
		int[][] rows = {{R.id.home_apply_rl, R.string.application_part}, {R.id.home_loan_rl, R.string.lending_piece}};
		for (int k = 0; k < 2; k++) {
			a.findViewById(rows[k][0]).performClick();
			Intent i = shadowOf(a).getNextStartedActivity();
			assertEquals(ApplyAndLoanActivity.class.getName(), i.getComponent().getClassName());
			assertEquals(String.valueOf(k), i.getStringExtra("type"));
			assertEquals(a.getString(rows[k][1]), i.getStringExtra("title"));
		}
	}

	@Test
	public void createOrderPicksPeriodsNeedsLoginChecksThePhoneAndStoresTheOrder() {
		final CreateOrderActivity a = start(CreateOrderActivity.class, intent(CreateOrderActivity.class));
		// Ten digits, so the first submit fails on the phone format.
		type(a, R.id.creat_phone_et, "1390000000");
		type(a, R.id.creat_decoration_name_et, "厨房翻新");
		type(a, R.id.use_quota_et, "3000");
		a.findViewById(R.id.stage_number_ll).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.data_wv)).setCurrentItem(3);
		d.findViewById(R.id.choose_dialog_confirm_bt).performClick();
		assertEquals("12", text(a, R.id.stage_number_tv));
		a.findViewById(R.id.creat_submit_bt).performClick();
		// The format check runs locally, so the toast is read without waiting.
		assertEquals(a.getString(R.string.phone_wrong_format), ShadowToast.getTextOfLatestToast());
		type(a, R.id.creat_phone_et, "13900000001");
		a.findViewById(R.id.creat_submit_bt).performClick();
		// A valid form without a signed-in member opens the login screen instead of submitting.
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Taken before submitting, so the new order is found at index before.
		int before = store.orders.size();
		signIn();
		a.findViewById(R.id.creat_submit_bt).performClick();
		waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.create_order_success), ShadowToast.getTextOfLatestToast());
		assertEquals(before + 1, store.orders.size());
		Store.Order o = store.orders.get(before);
		// One bill is stored per chosen period: 12 bills for 12 periods, under member 1.
		assertEquals("1|13900000001|厨房翻新|3000|12", o.mid + "|" + o.shopPhone + "|" + o.ordername + "|" + o.quota + "|" + o.bills.size());
	}

	@Test
	public void scannedQrCodeFillsThePhoneField() throws Exception {
		CreateOrderActivity a = start(CreateOrderActivity.class, intent(CreateOrderActivity.class));
		a.findViewById(R.id.create_order_code_iv).performClick();
		Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
		MipcaActivityCapture c = start(MipcaActivityCapture.class, scan);
		// The capture screen asks the camera to write its photo to the EXTRA_OUTPUT file.
		Intent cam = shadowOf(c).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		BitMatrix m = new QRCodeWriter().encode("13800138000", BarcodeFormat.QR_CODE, 240, 240);
		Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 240; x++)
			for (int y = 0; y < 240; y++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
		try (FileOutputStream f = new FileOutputStream(((Uri) cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			b.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		// With the file in place, an OK camera result lets the capture screen decode it and finish
		// with the phone.
		shadowOf(c).receiveResult(cam, Activity.RESULT_OK, null);
		assertTrue(c.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		Intent back = shadowOf(c).getResultIntent();
		assertEquals("13800138000", back.getStringExtra("phone"));
		shadowOf(a).receiveResult(scan, Activity.RESULT_OK, back);
		assertEquals("13800138000", text(a, R.id.creat_phone_et));
	}

	@Test
	public void applyListPagesLoadsMoreRefreshesAndOpensTheDetail() throws Exception {
		signIn();
		addOrders("1", 9);
		ApplyAndLoanActivity a = start(ApplyAndLoanActivity.class, intent(ApplyAndLoanActivity.class, "type", "0", "title", "申请件"));
		final ListView lv = (ListView) a.findViewById(R.id.apply_and_loan_lv);
		waitFor(() -> lv.getAdapter() != null);
		// Nine orders, but the first page shows eight plus the footer; the loading footer means
		// more may follow.
		assertEquals(9, lv.getCount());
		assertEquals(a.getString(R.string.loading), footer(lv));
		lv.setSelection(7);
		// Scrolled away from the top so that 709 can show that loading more keeps the position.
		waitFor(() -> lv.getFirstVisiblePosition() > 0);
		int dead;
		// Opening and closing a socket leaves a port with nothing listening, so requests sent to
		// it fail.
		try (ServerSocket s = new ServerSocket(0)) {
			dead = s.getLocalPort();
		}
		// Points requests at the dead port, so the next page request fails and is logged under
		// BaseActivity.
		System.setProperty("xfb.server", "http://127.0.0.1:" + dead);
		scrollToEnd(lv);
		waitFor(() -> ShadowLog.getLogsForTag("BaseActivity").stream().anyMatch(l -> l.msg.startsWith("request 49 failed")));
		System.setProperty("xfb.server", server.url());
		// With the server restored, the same scroll retries and the ninth order arrives: 9 plus
		// the footer gives 10.
		scrollToEnd(lv);
		waitFor(() -> lv.getCount() == 10);
		assertTrue(lv.getFirstVisiblePosition() > 0);
		scrollToEnd(lv);
		waitFor(() -> a.getString(R.string.have_no_more).equals(footer(lv)));
		addOrders("1", 1);
		final PtrFrameLayout ptr = (PtrFrameLayout) a.findViewById(R.id.applay_and_loan_ptr);
		// Refreshing reloads from the first page: eight orders plus the footer, with the newest
		// order first.
		pull(ptr);
		final String newest = store.orders.get(store.orders.size() - 1).id;
		waitFor(() -> newest.equals(((JSONObject) lv.getItemAtPosition(0)).getString("id")));
		assertEquals(9, lv.getCount());
		// Position 0 is enough for the click; the detail screen gets that order's id.
		lv.performItemClick(null, 0, 0);
		Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(ApplyAndLoanDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(newest, i.getStringExtra("orderid"));
		addOrders("1", 2);
		final Object shown = lv.getAdapter();
		// Even a cancelled return reloads the list, shown by the new adapter, and it picks up the
		// two orders added meanwhile.
		shadowOf(a).receiveResult(i, Activity.RESULT_CANCELED, null);
		waitFor(() -> lv.getAdapter() != shown);
		scrollToEnd(lv);
		// Twelve orders plus the footer give 13.
		waitFor(() -> lv.getCount() == 13);
	}

	@Test
	public void orderDetailShowsTheOrderAndItsBills() {
		final ApplyAndLoanDetailActivity a = start(ApplyAndLoanDetailActivity.class, intent(ApplyAndLoanDetailActivity.class, "orderid", "10001"));
		// The order number fills in once the detail request answers, so it is awaited.
		waitFor(() -> text(a, R.id.detail_order_number_tv).length() > 0);
		assertEquals(a.getString(R.string.has_confirm), text(a, R.id.detail_state_tv));
		assertEquals("两居室全包装修|6000|1|6", text(a, R.id.detail_commodity_name_tv) + "|" + text(a, R.id.detail_total_price_tv)
				+ "|" + text(a, R.id.detail_already_repaid_tv) + "|" + text(a, R.id.detail_periodscount_tv));
		// The overdue and not-yet amounts are shown with two decimals.
		assertEquals("1060.00", text(a, R.id.detail_be_overdue_tv));
		assertEquals("4040.00", text(a, R.id.detail_not_yet_tv));
		// One bill row per period of the six-period order.
		assertEquals(6, ((ListView) a.findViewById(R.id.order_detail_listview)).getCount());
	}
}
