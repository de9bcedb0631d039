/*
 * Drives the personal-centre and credit-application screens and checks what lands in the test
 * store. The helpers at the top stand in for what a device would provide. shoot answers camera
 * intents with a small PNG file. pick, area and date set the wheel, address and date dialogs and
 * press their confirm buttons. contact serves a phone-book row through the shadow content
 * resolver. Image widths differ by source (1 for the served head image, 3 for the camera, 5 for
 * the gallery), so a drawable's width shows which image a screen loaded.
 */
package com.calmero.xinfenbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;

import com.calmero.xinfenbao.activity.*;
import com.alibaba.fastjson.JSONArray;
import com.calmero.xinfenbao.widget.WheelView;
import xfb.backend.Store;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonalCreditJobsTest extends XfbTestSupport {

	/**
	 * Writes a w-by-2 PNG to f and returns f; only the width varies, so tests can tell images
	 * apart by the drawable's intrinsic width.
	 */
	static File pic(File f, int w) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(w, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** Answers the next started camera, or drives the started photo screen through its camera. */
	static void shoot(Activity host) throws Exception {
		// For an image-capture intent, the picture is written to the EXTRA_OUTPUT file the screen
		// chose and OK is returned with an empty intent, so the screen has to read that file.
		// Otherwise the intent names an app screen, which is started and shot in turn, and its
		// result is then forwarded to the host. A chain such as host, then tips screen, then
		// camera therefore unwinds in order.
		IntentForResult r = shadowOf(host).getNextStartedActivityForResult();
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(r.intent.getAction())) {
			pic(new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 3);
			shadowOf(host).receiveResult(r.intent, Activity.RESULT_OK, new Intent());
		} else {
			Activity p = start(Class.forName(r.intent.getComponent().getClassName()).asSubclass(Activity.class), r.intent);
			shoot(p);
			shadowOf(host).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		}
	}

	/**
	 * Consumes the next started intent and returns its target class, so successive calls see
	 * successive launches.
	 */
	static Class<?> next(Activity a) throws Exception {
		return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Sets the latest dialog's wheel to a zero-based item and confirms. The forms store item+1, so
	 * pick(3) on education is stored as "4".
	 */
	static void pick(int item) {
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.data_wv)).setCurrentItem(item);
		d.findViewById(R.id.choose_dialog_confirm_bt).performClick();
	}

	/**
	 * Province, city and district wheels, in that order and each zero-based; the field then holds
	 * the three names joined by single spaces.
	 */
	static void area(int p, int c, int d) {
		Dialog a = ShadowDialog.getLatestDialog();
		int[] ids = {R.id.province_wv, R.id.city_wv, R.id.district_wv}, v = {p, c, d};
		for (int i = 0; i < 3; i++) ((WheelView) a.findViewById(ids[i])).setCurrentItem(v[i]);
		a.findViewById(R.id.address_dialog_confirm_bt).performClick();
	}

	/**
	 * Copies year, month and day into the dialog's DatePicker. DatePicker months are zero-based
	 * like Calendar's, so no shift is needed.
	 */
	static void date(Calendar c) {
		Dialog t = ShadowDialog.getLatestDialog();
		((DatePicker) t.findViewById(R.id.datepicker_dp)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		t.findViewById(R.id.time_dialog_confirm_bt).performClick();
	}

	/**
	 * Returns the submitted form stored under this name (such as "identity", "company" or
	 * "supplement") for member "1".
	 */
	Map<?, ?> credit(String form) {
		return (Map<?, ?>) store.memberById("1").credit.get(form);
	}

	/** A one-row cursor with Android's columns, as the resolver serves it. */
	static BaseCursor row(String[] columns, Object... values) {
		// Only moveToFirst, moveToNext, getColumnIndex, getString and close are forwarded to the
		// one-row MatrixCursor. The wrapper exists because the shadow resolver's setCursor takes a
		// BaseCursor.
		MatrixCursor m = new MatrixCursor(columns);
		m.addRow(values);
		return new BaseCursor() {
			public boolean moveToFirst() {
				return m.moveToFirst();
			}

			public boolean moveToNext() {
				return m.moveToNext();
			}

			public int getColumnIndex(String c) {
				return m.getColumnIndex(c);
			}

			public String getString(int i) {
				return m.getString(i);
			}

			public void close() {
				m.close();
			}
		};
	}

	/** Picks a phone-book contact: answers the ACTION_PICK with a contact Uri whose rows the resolver serves. */
	static Intent contact(Activity a, int id, String name, String phone) {
		click(a, id);
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// Contact id 7 links the contact row to its phone row, and this Uri is what the screen
		// gets back from the picker.
		Uri u = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7");
		shadowOf(a.getContentResolver()).setCursor(u, row(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, 7, name));
		// The phone cursor is registered on the whole Phone content Uri, so any query there gets
		// this row whatever its selection.
		shadowOf(a.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				row(new String[] {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER}, 7, phone));
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(u));
		// The pick intent is returned so callers can check what the screen asked the picker for.
		return pick;
	}

	@Test
	public void personalCentreShowsMaskedPhoneOrNameAndOpensItsEntries() throws Exception {
		// These extras are shared. The first screen adds a name and the second does not, so both
		// header forms are shown.
		Intent in = new Intent().putExtra("phone", "13800138000").putExtra("thumbnail", server.url() + "/img/head.png");
		MainActivity m = start(MainActivity.class, new Intent(in).putExtra("name", "张三"));
		click(m, R.id.main_personal_tab);
		// An always-true condition only gives waitFor one pass after the tab switch, before the
		// header is read.
		waitFor(() -> true);
		assertEquals("张三", text(m, R.id.personal_username_tv));
		MainActivity a = start(MainActivity.class, in);
		click(a, R.id.main_personal_tab);
		waitFor(() -> true);
		// Without a name, the header masks the phone: of its 11 digits the first three and last
		// four stay, and the middle four become asterisks.
		assertEquals("138****8000", text(a, R.id.personal_username_tv));
		click(a, R.id.personal_center_head_icon_civ);
		// Before signIn, tapping the head icon starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		signIn();
		click(a, R.id.personal_center_head_icon_civ);
		// peek leaves the intent queued, so next(a) on the following line can still consume it.
		assertEquals(server.url() + "/img/head.png", shadowOf(a).peekNextStartedActivity().getStringExtra("headIcon"));
		assertEquals(PersonalInformation.class, next(a));
		int[] ids = {R.id.person_message_center_rl, R.id.personal_setting_rl, R.id.share_details_rl, R.id.personal_about_rl};
		Class<?>[] to = {MessageCenterActivity.class, PersonalSettingActivity.class, SharedDetailsActivity.class, AboutActivity.class};
		// Each entry must start its own screen. next consumes one launch per click, so a click
		// that started nothing would fail on a null intent.
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			assertEquals(to[i], next(a));
		}
		click(a, R.id.help_center);
		assertEquals(server.url() + "/shop/help.html", shadowOf(a).peekNextStartedActivity().getStringExtra("url"));
		assertEquals(CommWebViewActivity.class, next(a));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void personalInformationChangesHeadIconByCameraAndGallery() throws Exception {
		PersonalInformation a = start(PersonalInformation.class, new Intent()
				.putExtra("phone", "13800138000").putExtra("headIcon", server.url() + "/img/head.png"));
		ImageView head = a.findViewById(R.id.personal_information_head_civ);
		assertEquals("13800138000", text(a, R.id.personal_information_phone_tv));
		waitFor(() -> head.getDrawable().getIntrinsicWidth() == 1);
		head.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_photograph_tv).performClick();
		shoot(a);
		assertEquals(3, head.getDrawable().getIntrinsicWidth());
		head.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.dialog_from_gallery_tv).performClick();
		assertFalse(d.isShowing());
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, r.intent.getAction());
		Uri g = Uri.fromFile(pic(new File(a.getCacheDir(), "g.png"), 5));
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(g));
		assertEquals(5, head.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void aboutShowsVersionAndTheOtherScreensOpen() {
		assertEquals("V1.0", text(start(AboutActivity.class, null), R.id.about_versionname_tv));
		// The fully qualified name is needed because org.junit.Test is imported. Each screen must
		// start without finishing itself.
		for (Class<? extends Activity> c : new Class[] {MessageCenterActivity.class, StagingMallActivity.class, ShowCreditActivity.class, com.calmero.xinfenbao.Test.class}) {
			assertFalse(start(c, null).isFinishing());
		}
	}

	@Test
	public void helpCentreLoadsItsUrl() {
		String url = server.url() + "/shop/help.html";
		CommWebViewActivity a = start(CommWebViewActivity.class, new Intent().putExtra("url", url));
		// The WebView loads the 'url' extra exactly as given.
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.comm_webview)).getLastLoadedUrl());
		assertEquals(a.getString(R.string.help_center), text(a, R.id.tv_head_title));
	}

	@Test
	public void applyForCreditTabsOpenTheirScreens() throws Exception {
		ApplicationCreditActivity a = start(ApplicationCreditActivity.class, null);
		int[] tabs = {R.id.app_show_indentity_ll, R.id.app_show_job_ll, R.id.app_show_contacts_ll, R.id.app_show_consumption_ll};
		int[] bts = {R.id.show_indentity_bt, R.id.show_job_bt, R.id.show_contacts_bt, R.id.show_consumption_bt};
		// There are only three targets: the fourth button raises a toast instead of starting a
		// screen, which the loop skips with i < 3.
		Class<?>[] to = {ShowIdentityActivity.class, ShowUnitActivity.class, ShowContactsActivity.class};
		for (int i = 0; i < 4; i++) {
			click(a, tabs[i]);
			waitFor(() -> true);
			click(a, bts[i]);
			if (i < 3) assertEquals(to[i], next(a));
		}
		assertEquals("秀消费", toast());
		// The last clicked tab is fully opaque, and the others are dimmed to half.
		assertEquals(1f, a.findViewById(tabs[3]).getAlpha(), 0);
		assertEquals(0.5f, a.findViewById(tabs[0]).getAlpha(), 0);
	}

	@Test
	public void identityScansPicksAndSubmits() throws Exception {
		signIn();
		ShowIdentityActivity a = start(ShowIdentityActivity.class, null);
		click(a, R.id.goto_identity);
		// The scan is started for a result. The tips screen runs the camera three times and
		// finishes, and its result is passed back before the form is filled.
		Intent tips = shadowOf(a).getNextStartedActivityForResult().intent;
		IdentityVerTipsActivity t = start(IdentityVerTipsActivity.class, tips);
		click(t, R.id.identity_tips_start_bt);
		for (int i = 0; i < 3; i++) shoot(t);
		assertTrue(t.isFinishing());
		shadowOf(a).receiveResult(tips, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
		type(a, R.id.show_identity_name_et, "李四");
		type(a, R.id.show_identity_idnum_et, "110101199202021234");
		click(a, R.id.show_identity_marital_ll);
		// Wheel items are zero-based and the stored codes are item+1: marital item 1 is stored as
		// "2", and education item 3 as "4".
		pick(1);
		click(a, R.id.show_identity_education_ll);
		pick(3);
		click(a, R.id.show_indentity_address_ll);
		area(2, 1, 2);
		assertEquals("本科", text(a, R.id.show_identity_education_tv));
		click(a, R.id.show_identity_bt);
		waitFor(a::isFinishing);
		assertEquals(a.getString(R.string.uoload_success), toast());
		Map<?, ?> c = credit("identity");
		assertEquals("2", c.get("ismarried"));
		assertEquals("4", c.get("highedu"));
		// The address is stored as the three area names separated by single spaces.
		assertEquals("广东省 深圳市 南山区", c.get("address"));
		assertEquals("110101199202021234", c.get("idcard"));
		// The typed name goes onto the member record rather than into the identity form.
		assertEquals("李四", store.memberById("1").name);
	}

	@Test
	public void companyPicksDateTwoPhotosAndSubmits() throws Exception {
		signIn();
		ShowUnitActivity a = start(ShowUnitActivity.class, null);
		type(a, R.id.show_unit_company_name_et, "好生活电器");
		type(a, R.id.show_unit_address_detail_et, "中关村大街27号");
		type(a, R.id.show_unit_company_phone_et, "01062345678");
		type(a, R.id.show_unit_sector_et, "销售部");
		click(a, R.id.show_unit_industry_ll);
		pick(1);
		click(a, R.id.show_unit_address_ll);
		area(0, 0, 7);
		click(a, R.id.show_unit_work_position_ll);
		pick(2);
		click(a, R.id.show_unit_monthly_income_ll);
		pick(3);
		click(a, R.id.show_unit_work_time_ll);
		Calendar c = Calendar.getInstance();
		// Calendar months are zero-based, so month 2 set here shows up as month 3 in the stored
		// joined-date text.
		c.set(2020, 2, 5);
		date(c);
		click(a, R.id.show_unit_work_proof_ll);
		// Each of the two photo entries starts its own camera, which shoot answers.
		shoot(a);
		click(a, R.id.show_unit_work_contract_ll);
		shoot(a);
		assertEquals(a.getString(R.string.acquired), text(a, R.id.show_unit_work_contract_tv));
		click(a, R.id.show_unit_submit_bt);
		waitFor(a::isFinishing);
		Map<?, ?> m = credit("company");
		assertEquals("2020年3月5日", m.get("joineddate"));
		assertEquals("2", m.get("industry"));
		assertEquals("3", m.get("position"));
		// Income is stored as the chosen label text, not as an index.
		assertEquals("5000-8000元", m.get("earning"));
		assertEquals("北京市 北京市 海淀区", m.get("region"));
		// The contract photo is stored as raw bytes.
		assertTrue(((byte[]) m.get("laborcontract")).length > 0);
	}

	@Test
	public void emergencyContactsFromPickerAndPhoneBookAreStoredAsValues() throws Exception {
		signIn();
		ShowContactsActivity a = start(ShowContactsActivity.class, null);
		click(a, R.id.show_contacts_relationship_first_ll);
		pick(1);
		click(a, R.id.show_contacts_relationship_second_ll);
		pick(4);
		Intent pick = contact(a, R.id.show_contacts_name_first_ll, "李四", "13900000009");
		// The picker is asked for the Contacts content Uri.
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
		contact(a, R.id.show_contacts_name_second_ll, "王五", "13900000010");
		assertEquals("王五", text(a, R.id.show_consumption_seconf_tv));
		click(a, R.id.show_contacts_submit_bt);
		waitFor(a::isFinishing);
		JSONArray c = (JSONArray) store.memberById("1").credit.get("contacts");
		// Each contact is stored as a relation code (wheel item + 1), a name and a phone. The
		// first pick(1) gives relation "2", and the second pick(4) gives "5".
		assertEquals("2李四13900000009", c.getJSONObject(0).getString("relation") + c.getJSONObject(0).getString("name") + c.getJSONObject(0).getString("phone"));
		assertEquals("5王五13900000010", c.getJSONObject(1).getString("relation") + c.getJSONObject(1).getString("name") + c.getJSONObject(1).getString("phone"));
	}

	@Test
	public void supplementaryDocumentsUploadFourPhotos() throws Exception {
		signIn();
		PersonAddInfoActivity a = start(PersonAddInfoActivity.class, null);
		// Four photo entries, each answered by the camera stub.
		for (int id : new int[] {R.id.addinfo_deed_ll, R.id.addinfo_driver_license_ll, R.id.addinfo_driving_license_ll, R.id.addinfo_running_water_ll}) {
			click(a, id);
			shoot(a);
		}
		assertEquals(a.getString(R.string.acquired), text(a, R.id.addinfo_deed_tv));
		String[] reply = {"502", "<html>Bad Gateway</html>"};
		// A local server on a free port (port 0) answers every path with whatever status and body
		// reply holds at that moment. reply is an array so the handler lambda sees the loop's
		// later changes.
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", ex -> {
			// The request body is read in full before replying.
			ex.getRequestBody().readAllBytes();
			byte[] b = reply[1].getBytes("UTF-8");
			ex.sendResponseHeaders(Integer.parseInt(reply[0]), b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		bad.start();
		// Pointing the xfb.server property here sends the submits below to this server instead of
		// the test backend.
		System.setProperty("xfb.server", "http://127.0.0.1:" + bad.getAddress().getPort());
		// Two failure replies: a 502 HTML page gives the request-failed toast, and a 200 with an
		// empty JSON object gives the upload-error toast.
		for (String[] r : new String[][] {{"502", "<html>Bad Gateway</html>", a.getString(R.string.server_requeset_failes)}, {"200", "{}", a.getString(R.string.uoload_error)}}) {
			reply[0] = r[0];
			reply[1] = r[1];
			// Toasts are reset so that waitFor waits for this submit's toast instead of matching
			// an earlier one.
			ShadowToast.reset();
			click(a, R.id.addinfo_submit_bt);
			waitFor(() -> toast() != null);
			assertEquals(r[2], toast());
		}
		bad.stop(0);
		// Restoring the backend URL lets the third submit succeed; the two failures left the
		// screen open.
		System.setProperty("xfb.server", server.url());
		assertFalse(a.isFinishing());
		click(a, R.id.addinfo_submit_bt);
		waitFor(a::isFinishing);
		// All four photos end up in the stored supplement form.
		assertEquals(4, credit("supplement").size());
	}

	@Test
	public void shippingAddressesAddEditAndKeepOneDefault() throws Exception {
		signIn();
		ShippingAddressActivity s = start(ShippingAddressActivity.class, null);
		ListView lv = s.findViewById(R.id.shipping_address_lv);
		// The test waits for the list adapter before adding addresses, because the adapter is set
		// only after the list loads.
		waitFor(() -> lv.getAdapter() != null);
		for (String n : new String[] {"张三", "李四"}) {
			click(s, R.id.btn_right);
			EditeAddress e = start(EditeAddress.class, shadowOf(s).getNextStartedActivity());
			type(e, R.id.edit_name_et, n);
			type(e, R.id.edit_phone_et, "13800138000");
			type(e, R.id.edit_address_detail_et, "和平里东街12号");
			type(e, R.id.edit_zip_code_et, "100013");
			click(e, R.id.edit_address_ll);
			area(0, 0, 0);
			// Only the first address is made default when it is created.
			if (n.equals("张三")) click(e, R.id.edit_layout_toggle_bt);
			click(e, R.id.edit_layout_submit_bt);
			waitFor(e::isFinishing);
		}
		ShippingAddressActivity s2 = start(ShippingAddressActivity.class, null);
		ListView l2 = s2.findViewById(R.id.shipping_address_lv);
		waitFor(() -> l2.getAdapter() != null);
		// The default marker shows on the default address and is INVISIBLE, not GONE, on the
		// others.
		assertEquals(View.VISIBLE, l2.getAdapter().getView(0, null, l2).findViewById(R.id.default_tv).getVisibility());
		assertEquals(View.INVISIBLE, l2.getAdapter().getView(1, null, l2).findViewById(R.id.default_tv).getVisibility());
		// Clicking item 1 starts the editor with that address's fields filled in.
		l2.performItemClick(null, 1, 1);
		EditeAddress e = start(EditeAddress.class, shadowOf(s2).getNextStartedActivity());
		assertEquals("李四", text(e, R.id.edit_name_et));
		assertEquals("北京市 北京市 东城区", text(e, R.id.edit_address_tv));
		type(e, R.id.edit_name_et, "李四海");
		// Making the second address default clears the flag on the first, so exactly one address
		// stays default.
		click(e, R.id.edit_layout_toggle_bt);
		click(e, R.id.edit_layout_submit_bt);
		waitFor(e::isFinishing);
		assertEquals(e.getString(R.string.update_success), toast());
		List<Store.Address> st = store.addresses;
		assertEquals(2, st.size());
		assertEquals("李四海", st.get(1).name);
		assertEquals(0, st.get(0).isdefault);
		assertEquals(1, st.get(1).isdefault);
	}

	@Test
	public void creditFormsRefuseBlanksFutureHireDateAndMissingPhotos() {
		signIn();
		String blank = RuntimeEnvironment.getApplication().getString(R.string.user_infor_error);
		String incomplete = RuntimeEnvironment.getApplication().getString(R.string.input_complete_info);
		Object[][] forms = {{ShowIdentityActivity.class, R.id.show_identity_bt, blank}, {EditeAddress.class, R.id.edit_layout_submit_bt, blank},
				{ShowContactsActivity.class, R.id.show_contacts_submit_bt, incomplete}, {PersonAddInfoActivity.class, R.id.addinfo_submit_bt, incomplete},
				{ShowUnitActivity.class, R.id.show_unit_submit_bt, blank}};
		// a keeps the last form started, the unit form, for the date and photo checks below.
		Activity a = null;
		for (Object[] f : forms) {
			a = start((Class<? extends Activity>) f[0], null);
			click(a, (Integer) f[1]);
			// The class name is the failure message, so a failing row names its form.
			assertEquals(f[0].toString(), f[2], toast());
		}
		for (int id : new int[] {R.id.show_unit_company_name_et, R.id.show_unit_industry_tv, R.id.show_unit_address_tv, R.id.show_unit_address_detail_et,
				R.id.show_unit_company_phone_et, R.id.show_unit_sector_et, R.id.show_unit_work_position_tv, R.id.show_unit_monthly_income_tv}) {
			// Typing straight into the picker text fields fills the unit form without going
			// through the dialogs.
			type(a, id, "1");
		}
		Calendar day = Calendar.getInstance();
		// Tomorrow is refused as a hire date. Moving back one day to today passes the date check
		// and reaches the missing-photo check.
		day.add(Calendar.DATE, 1);
		click(a, R.id.show_unit_work_time_ll);
		date(day);
		click(a, R.id.show_unit_submit_bt);
		assertEquals(a.getString(R.string.reselect_time), toast());
		day.add(Calendar.DATE, -1);
		click(a, R.id.show_unit_work_time_ll);
		date(day);
		click(a, R.id.show_unit_submit_bt);
		assertEquals(a.getString(R.string.no_upload_pic), toast());
		ShowIdentityActivity byHand = start(ShowIdentityActivity.class, null);
		for (int id : new int[] {R.id.show_identity_name_et, R.id.show_identity_idnum_et, R.id.show_indentity_marital_status_tv,
				R.id.show_identity_education_tv, R.id.show_indentity_address_tv}) {
			type(byHand, id, "1");
		}
		// Reset so that the next toast is known to come from this click and not from the blank
		// identity form earlier.
		ShadowToast.reset();
		// Unlike the unit form, the identity form still reports blanks when its picker fields are
		// only typed into.
		click(byHand, R.id.show_identity_bt);
		assertEquals(blank, toast());
		// None of the refused submits stored anything.
		assertTrue(store.memberById("1").credit.isEmpty());
	}
}
