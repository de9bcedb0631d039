/*
 * Checks app start-up: the application class, image loader and location manager are initialised,
 * LoginActivity is the launcher, and an update dialog is offered whose download button opens the
 * server's link. It checks a typed login that passes the member's data to MainActivity, finishes
 * the login screen, records a server session and sets the push alias. It also checks an automatic
 * login from a stored session id.
 */
package com.calmero.xinfenbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.calmero.xinfenbao.activity.LoginActivity;
import com.calmero.xinfenbao.activity.MainActivity;
import com.calmero.xinfenbao.location.LocationManager;
import com.calmero.xinfenbao.utils.UserController;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginJobTest extends AccountTest {

	@Test
	public void appStartInitsAndOffersTheUpdate() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof XfbApplication);
		assertTrue(ImageLoader.getInstance().isInited());
		assertNotNull(LocationManager.getInstance().mContext);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity a = start(LoginActivity.class, launch);
		// The update check answers asynchronously, so the dialog is awaited.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// The message is the description from the store's version record.
		assertEquals(store.version.getString("description"), shadowOf(d).getMessage().toString());
		// The negative button starts the download view for the file on the test server.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(server.url() + "/download/app-1.1.apk", started(a).getDataString());
	}

	@Test
	public void loginOpensMainWithTheMembersData() {
		// Clears the alias first so that the final wait can only pass once login sets it.
		JPushInterface.setAlias(null, 0, null);
		LoginActivity a = start(LoginActivity.class, null);
		type(a, R.id.login_username_et, PHONE);
		// The phone alone, with no password, gets the user-info error.
		assertEquals(a.getString(R.string.user_infor_error), tap(a, R.id.login_login_bt));
		type(a, R.id.login_userpwd_et, "abc123");
		assertEquals(a.getString(R.string.login_success), tap(a, R.id.login_login_bt));
		Intent main = started(a);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("6000", main.getStringExtra("orderSum"));
		assertEquals("1", main.getStringExtra("orderCount"));
		assertEquals(PHONE, main.getStringExtra("phone"));
		// The thumbnail extra is an absolute URL on the test server.
		assertEquals(server.url() + "/img/head.png", main.getStringExtra("thumbnail"));
		assertEquals("张三", main.getStringExtra("name"));
		assertTrue(a.isFinishing());
		UserController uc = UserController.getInstance(a);
		assertTrue(uc.isLogin());
		assertEquals("1", uc.getUid());
		// The session id issued at login maps back to member 1 on the server side.
		assertEquals("1", store.sessions.get(uc.getSid()));
		waitFor(() -> "1".equals(JPushInterface.getAlias()));
	}

	@Test
	public void storedSidLogsInByItself() {
		store.sessions.put("s1", "1");
		// Seeds a server session and the matching local sid, so the screen logs in without typing.
		UserController.getInstance(RuntimeEnvironment.getApplication()).changeSid("s1");
		LoginActivity a = start(LoginActivity.class, null);
		Intent main = started(a);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(PHONE, main.getStringExtra("phone"));
		// started() has already waited for MainActivity, so the toast is read directly.
		assertEquals(a.getString(R.string.auto_Login_success), ShadowToast.getTextOfLatestToast());
		assertEquals("1", store.sessions.get(UserController.getInstance(a).getSid()));
	}
}
