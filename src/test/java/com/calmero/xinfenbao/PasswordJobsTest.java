/*
 * Drives the password screens end to end under Robolectric against the test backend's store. Each
 * test starts an activity, types into fields and clicks, then checks both the screen (texts,
 * toasts, started intents, results) and the member record in store. A screen opened for a result
 * is started with the request intent captured on its caller, and its result code and intent are
 * fed back through receiveResult, as the platform would do. SMS codes are read straight from
 * store.codes under the phone plus '#' plus a suffix, and each flow reads its own suffix.
 */
package com.calmero.xinfenbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.calmero.xinfenbao.activity.ChangePwdAvtivity;
import com.calmero.xinfenbao.activity.ForgotPasswordActivity;
import com.calmero.xinfenbao.activity.LoginActivity;
import com.calmero.xinfenbao.activity.MainActivity;
import com.calmero.xinfenbao.activity.PersonalSettingActivity;
import com.calmero.xinfenbao.activity.RevisePayPwdActivity;
import com.calmero.xinfenbao.activity.SafetyCenterActivity;
import com.calmero.xinfenbao.activity.SetNewPwdActivity;
import com.calmero.xinfenbao.utils.UserController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PasswordJobsTest extends AccountTest {

	/**
	 * Blocks until the view with this id is VISIBLE; the tests use it to wait for the line that
	 * confirms where the code was sent before checking that line's text.
	 */
	static void waitShown(Activity a, int id) {
		waitFor(() -> a.findViewById(id).getVisibility() == View.VISIBLE);
	}

	@Test
	public void forgotPasswordResetsItAndTheLoginFormGetsIt() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.forget_pwd_tv).performClick();
		// The forgot-password screen is started for a result, so the request is taken from the
		// result queue. Its intent is used both to start that screen and, later, to route the
		// result back to the login form.
		IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(ForgotPasswordActivity.class.getName(), req.intent.getComponent().getClassName());
		ForgotPasswordActivity f = start(ForgotPasswordActivity.class, req.intent);
		type(f, R.id.find_back_hone_et, PHONE);
		f.findViewById(R.id.find_back_pwd_getrecaptcha_tv).performClick();
		waitShown(f, R.id.find_back_phone_tv);
		assertEquals(f.getString(R.string.sms_to) + PHONE + f.getString(R.string.phone_up), text(f, R.id.find_back_phone_tv));
		// This flow's code is stored under suffix 3; another flow's suffix would fetch no code or
		// the wrong one.
		type(f, R.id.find_back_recaptcha_et, store.codes.get(PHONE + "#3"));
		type(f, R.id.find_back_new_pwd_et, "new789");
		type(f, R.id.fin_back_confirm_pwd_et, "new789");
		assertEquals(f.getString(R.string.find_pwd_success), tap(f, R.id.find_back_submit_bt));
		assertEquals("new789", store.findMember(PHONE).password);
		// Handing the reset screen's result back to the login screen is how the new password
		// reaches the login form's password field.
		shadowOf(login).receiveResult(req.intent, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
		assertEquals("new789", text(login, R.id.login_userpwd_et));
		type(login, R.id.login_username_et, PHONE);
		assertEquals(login.getString(R.string.login_success), tap(login, R.id.login_login_bt));
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void settingsLogOutAndChangePasswordEntry() {
		signIn();
		UserController uc = UserController.getInstance(RuntimeEnvironment.getApplication());
		// A session id is set first so the test can check that logging out clears it.
		uc.changeSid("s1");
		PersonalSettingActivity a = start(PersonalSettingActivity.class, null);
		a.findViewById(R.id.change_pwd_rl).performClick();
		assertEquals(ChangePwdAvtivity.class.getName(), started(a).getComponent().getClassName());
		a.findViewById(R.id.login_out_bt).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.sure_loginout), shadowOf(d).getMessage().toString());
		// Showing the confirmation dialog must not log out by itself.
		assertTrue(uc.isLogin());
		// Logout is confirmed through the dialog's negative button. After that click the login
		// screen is started, login state and session id are cleared, and the settings screen
		// finishes.
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
		assertFalse(uc.isLogin());
		assertNull(uc.getSid());
		assertTrue(a.isFinishing());
	}

	@Test
	public void changeLoginPasswordWithCodeAndNewPassword() {
		signIn();
		ChangePwdAvtivity c = start(ChangePwdAvtivity.class, null);
		type(c, R.id.change_pwd_phone_et, PHONE);
		c.findViewById(R.id.revise_login_pwd_getrecaptcha_tv).performClick();
		waitShown(c, R.id.revise_login_phone_tv);
		assertEquals(c.getString(R.string.sms_to) + PHONE + c.getString(R.string.phone_up), text(c, R.id.revise_login_phone_tv));
		type(c, R.id.revise_login_pwd_recaptcha_et, store.codes.get(PHONE + "#2"));
		c.findViewById(R.id.change_pwd_next_bt).performClick();
		// The next step is started for a result. The new password comes back in its 'newPwd'
		// extra, and the change screen acts on it only when that result is delivered.
		IntentForResult req = shadowOf(c).getNextStartedActivityForResult();
		assertEquals(SetNewPwdActivity.class.getName(), req.intent.getComponent().getClassName());
		SetNewPwdActivity s = start(SetNewPwdActivity.class, req.intent);
		type(s, R.id.set_new_pwd_et, "xyz789");
		type(s, R.id.set_confirm_pwd_et, "xyz789");
		s.findViewById(R.id.set_complete_bt).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertEquals("xyz789", shadowOf(s).getResultIntent().getStringExtra("newPwd"));
		// toastOf captures the toast raised while the result is delivered, so the success message
		// is checked as a consequence of receiveResult.
		assertEquals(c.getString(R.string.update_login_pwd_success),
				toastOf(() -> shadowOf(c).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent())));
		assertTrue(c.isFinishing());
		assertEquals("xyz789", store.findMember(PHONE).password);
	}

	@Test
	public void safetyCentreEntriesAndPayPasswordChange() {
		signIn();
		SafetyCenterActivity sc = start(SafetyCenterActivity.class, null);
		sc.findViewById(R.id.revise_login_pwd_rl).performClick();
		assertEquals(ChangePwdAvtivity.class.getName(), started(sc).getComponent().getClassName());
		sc.findViewById(R.id.revise_pay_pwd_rl).performClick();
		assertEquals(RevisePayPwdActivity.class.getName(), started(sc).getComponent().getClassName());
		RevisePayPwdActivity p = start(RevisePayPwdActivity.class, null);
		p.findViewById(R.id.revise_pay_getrecaptcha_tv).performClick();
		// The phone line is filled only after the code request, so the test waits for any text
		// before comparing it.
		waitFor(() -> text(p, R.id.revise_pay_phone_tv).length() > 0);
		assertEquals(p.getString(R.string.sms_to) + PHONE + p.getString(R.string.phone_up), text(p, R.id.revise_pay_phone_tv));
		String code = store.codes.get(PHONE + "#4");
		// The SMS code must not be echoed in a toast.
		assertNotEquals(code, ShadowToast.getTextOfLatestToast());
		type(p, R.id.revise_pay_oldpwd_et, "123456");
		type(p, R.id.revise_pay_newpwd_et, "654321");
		type(p, R.id.revise_pay_idnum_et, "110101199001011234");
		type(p, R.id.revise_pay_recaptcha_et, code);
		// A successful submit finishes the screen and leaves the new pay password in the store.
		assertEquals(p.getString(R.string.update_pay_pwd_success), tap(p, R.id.revise_pay_submit_bt));
		assertTrue(p.isFinishing());
		assertEquals("654321", store.findMember(PHONE).paypwd);
	}
}
