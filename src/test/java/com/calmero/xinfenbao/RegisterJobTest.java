/*
 * Registers a new phone number from the login screen and then logs in with it. The register screen
 * is started for a result, its SMS code is read from store.codes under the number plus '#1', and
 * the returned result fills the login form.
 */
package com.calmero.xinfenbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.calmero.xinfenbao.activity.LoginActivity;
import com.calmero.xinfenbao.activity.MainActivity;
import com.calmero.xinfenbao.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class RegisterJobTest extends AccountTest {

	@Test
	public void registerFillsTheLoginFormAndTheAccountLogsIn() {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.login_register_tv).performClick();
		IntentForResult req = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(RegisterActivity.class.getName(), req.intent.getComponent().getClassName());
		RegisterActivity r = start(RegisterActivity.class, req.intent);
		type(r, R.id.register_phone_num_et, "13900001111");
		assertEquals(r.getString(R.string.get_recaptcha_success), tap(r, R.id.register_get_recaptcha_tv));
		String code = store.codes.get("13900001111#1");
		// After a code request, the button shows a countdown starting at 60 seconds and stays
		// disabled.
		assertEquals("60" + r.getString(R.string.second_resend), text(r, R.id.register_get_recaptcha_tv));
		assertFalse(r.findViewById(R.id.register_get_recaptcha_tv).isEnabled());
		type(r, R.id.register_recaptcha_et, code);
		type(r, R.id.register_password_et, "pass99");
		type(r, R.id.register_invitation_code_et, "XFB001");
		assertEquals(r.getString(R.string.register_success), tap(r, R.id.register_register_bt));
		// The invitation code links the new member to the inviting member, whose id is "1".
		assertEquals("1", store.findMember("13900001111").inviter);
		// Returning the register screen's result is what fills the phone and password on the login
		// form.
		shadowOf(login).receiveResult(req.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		assertEquals("13900001111", text(login, R.id.login_username_et));
		assertEquals("pass99", text(login, R.id.login_userpwd_et));
		assertEquals(login.getString(R.string.login_success), tap(login, R.id.login_login_bt));
		assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
	}
}
