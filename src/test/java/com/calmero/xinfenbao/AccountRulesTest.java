/*
 * Drives the account screens under Robolectric by typing into their fields, tapping a button and
 * reading the toast that follows. It checks the order in which each screen reports problems, and
 * that server refusals are shown as sent. It also checks that refused requests leave the member's
 * stored password unchanged, create no member and open no next screen. FormValidation and
 * JsonUtils are checked directly, without a screen. The store and server fixtures and the typing,
 * tapping and waiting helpers come from the base classes.
 */
package com.calmero.xinfenbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calmero.xinfenbao.activity.ChangePwdAvtivity;
import com.calmero.xinfenbao.activity.ForgotPasswordActivity;
import com.calmero.xinfenbao.activity.LoginActivity;
import com.calmero.xinfenbao.activity.RegisterActivity;
import com.calmero.xinfenbao.activity.RevisePayPwdActivity;
import com.calmero.xinfenbao.activity.SetNewPwdActivity;
import com.calmero.xinfenbao.bean.FindBackRecaptchaBeen;
import com.calmero.xinfenbao.utils.FormValidation;
import com.calmero.xinfenbao.utils.JsonUtils;
import com.calmero.xinfenbao.utils.UserController;

import org.junit.Test;

public class AccountRulesTest extends AccountTest {

	/** Types texts into the ids, taps the button, returns the toast. */
	static String put(Activity a, int button, int[] ids, String... texts) {
		// Texts are paired with ids by index, so ids needs at least as many entries as texts, and
		// surplus ids are left as they are; the call at 170 types only the phone field of a
		// four-field form.
		for (int i = 0; i < texts.length; i++) type(a, ids[i], texts[i]);
		return tap(a, button);
	}

	@Test
	public void formValidation() {
		// The cases pin down the mobile rule: exactly 11 digits, where a number starting 13 or 19
		// passes and one starting 12 fails; ten or twelve digits, a letter or null all fail.
		assertTrue(FormValidation.isMobile("13800138000"));
		assertTrue(FormValidation.isMobile("19912345678"));
		assertFalse(FormValidation.isMobile("12800138000"));
		assertFalse(FormValidation.isMobile("1380013800"));
		assertFalse(FormValidation.isMobile("138001380001"));
		assertFalse(FormValidation.isMobile("1380013800a"));
		assertFalse(FormValidation.isMobile(null));
		// The password rule needs both letters and digits and nothing else; "1A" passes with two
		// characters, so length is not part of this check and the screens test it separately, as
		// at 109.
		assertTrue(FormValidation.isPassWord("abc123"));
		assertTrue(FormValidation.isPassWord("1A"));
		assertFalse(FormValidation.isPassWord("abcdef"));
		assertFalse(FormValidation.isPassWord("123456"));
		assertFalse(FormValidation.isPassWord("abc_123"));
		assertFalse(FormValidation.isPassWord("abc 123"));
		assertFalse(FormValidation.isPassWord(null));
	}

	@Test
	public void setNewPasswordChecksInOrder() {
		SetNewPwdActivity s = start(SetNewPwdActivity.class, null);
		int[] f = {R.id.set_new_pwd_et, R.id.set_confirm_pwd_et};
		// Each input breaks only the next rule in the chain, so the toasts show the order: blank
		// (whitespace counts as empty), then too short ("a1b2"), then letters only ("abcdefg"),
		// then confirmation mismatch.
		assertEquals(s.getString(R.string.newpwd_not_empty), put(s, R.id.set_complete_bt, f, " ", "abc123"));
		assertEquals(s.getString(R.string.password_length_error), put(s, R.id.set_complete_bt, f, "a1b2", "x"));
		assertEquals(s.getString(R.string.password_format_error), put(s, R.id.set_complete_bt, f, "abcdefg", "x"));
		assertEquals(s.getString(R.string.two_passwords_not_consistent), put(s, R.id.set_complete_bt, f, "abc123", "abc124"));
		// None of the refused submits got far enough to close the screen.
		assertFalse(s.isFinishing());
	}

	@Test
	public void forgotPasswordChecksInOrderAndWrongCode() {
		ForgotPasswordActivity f = start(ForgotPasswordActivity.class, null);
		int code = R.id.find_back_pwd_getrecaptcha_tv, submit = R.id.find_back_submit_bt;
		int[] form = {R.id.find_back_new_pwd_et, R.id.fin_back_confirm_pwd_et, R.id.find_back_recaptcha_et};
		// With every field blank, submit reports missing user info before any single-field
		// message, and the code button reports the missing phone number.
		assertEquals(f.getString(R.string.user_infor_error), tap(f, submit));
		assertEquals(f.getString(R.string.phone_num_not_null), tap(f, code));
		assertEquals(f.getString(R.string.phone_wrong_format), put(f, code, new int[] {R.id.find_back_hone_et}, "1380013800"));
		// The phone field still holds the 10-digit number typed at 122, so the phone format is
		// checked before the equally bad password fields.
		assertEquals(f.getString(R.string.phone_wrong_format), put(f, submit, form, "a1", "a1", "1"));
		type(f, R.id.find_back_hone_et, PHONE);
		f.findViewById(code).performClick();
		// The phone label becoming visible marks that the server's answer to the code request has
		// arrived.
		waitFor(() -> f.findViewById(R.id.find_back_phone_tv).getVisibility() == View.VISIBLE);
		// The fields still hold "a1" from 123, so with a valid phone the next failure is password
		// length.
		assertEquals(f.getString(R.string.password_length_error), tap(f, submit));
		assertEquals(f.getString(R.string.password_format_error), put(f, submit, form, "abcdef", "abcdef", "1"));
		assertEquals(f.getString(R.string.two_pwd_not_equal), put(f, submit, form, "abc124", "abc125", "1"));
		// A form that passes every local check is sent to the server, and the server's wrong-code
		// message is shown unchanged.
		assertEquals("验证码错误", put(f, submit, form, "abc124", "abc124", "x"));
		// The fixture member's password stays "abc123" after the refused reset.
		assertEquals("abc123", store.findMember(PHONE).password);
		assertFalse(f.isFinishing());
	}

	@Test
	public void changePasswordChecksInOrderAndWrongCode() {
		ChangePwdAvtivity c = start(ChangePwdAvtivity.class, null);
		int code = R.id.revise_login_pwd_getrecaptcha_tv, next = R.id.change_pwd_next_bt;
		int[] phone = {R.id.change_pwd_phone_et}, form = {R.id.change_pwd_phone_et, R.id.revise_login_pwd_recaptcha_et};
		// Before sign-in the code request is refused no matter what phone is typed.
		assertEquals(c.getString(R.string.cannot_get_recaptcha), put(c, code, phone, PHONE));
		signIn();
		assertEquals(c.getString(R.string.phone_num_not_null), put(c, code, phone, ""));
		assertEquals(c.getString(R.string.phone_wrong_format), put(c, code, phone, "23800138000"));
		// A code that is only whitespace counts as missing.
		assertEquals(c.getString(R.string.user_infor_error), put(c, next, form, PHONE, " "));
		assertEquals(c.getString(R.string.phone_wrong_format), put(c, next, form, "23800138000", "1"));
		// None of the refused taps opened another screen.
		assertNull(shadowOf(c).getNextStartedActivity());
		type(c, R.id.change_pwd_phone_et, PHONE);
		c.findViewById(next).performClick();
		// With a valid phone, and the code "1" still in its field, the next step opens a screen
		// for a result.
		Intent set = shadowOf(c).getNextStartedActivityForResult().intent;
		// The returned new password starts the change request, and its wrong-code answer is the
		// toast.
		assertEquals("验证码错误", toastOf(() -> shadowOf(c).receiveResult(set, Activity.RESULT_OK, new Intent().putExtra("newPwd", "xyz789"))));
		assertEquals("abc123", store.findMember(PHONE).password);
		assertFalse(c.isFinishing());
	}

	@Test
	public void payPasswordChecks() {
		RevisePayPwdActivity p = start(RevisePayPwdActivity.class, null);
		// Without a signed-in member the pay-password code request is refused.
		assertEquals(p.getString(R.string.cannot_get_recaptcha), tap(p, R.id.revise_pay_getrecaptcha_tv));
		int[] form = {R.id.revise_pay_oldpwd_et, R.id.revise_pay_newpwd_et, R.id.revise_pay_idnum_et, R.id.revise_pay_recaptcha_et};
		// A blank code alone is enough to get the user-info error, even with the other fields
		// filled.
		assertEquals(p.getString(R.string.user_infor_error), put(p, R.id.revise_pay_submit_bt, form, "123456", "654321", "110101199001011234", " "));
	}

	@Test
	public void registerChecksAndRefusals() {
		RegisterActivity r = start(RegisterActivity.class, null);
		int code = R.id.register_get_recaptcha_tv, reg = R.id.register_register_bt;
		int[] form = {R.id.register_phone_num_et, R.id.register_recaptcha_et, R.id.register_password_et, R.id.register_invitation_code_et};
		assertEquals(r.getString(R.string.phone_num_cannot_nul), tap(r, code));
		// Only the invitation code is empty here, and that is enough for the user-info error.
		assertEquals(r.getString(R.string.user_infor_error), put(r, reg, form, "13900001111", "1", "pass99", ""));
		// The fixture member's number is already registered, so a code cannot be requested for it.
		assertEquals(r.getString(R.string.get_recaptcha_error), put(r, code, form, PHONE));
		// Requests a code for the new number; its toast is not checked.
		put(r, code, form, "13900001111");
		// A wrong code gets the register error and creates no member for the number.
		assertEquals(r.getString(R.string.register_error), put(r, reg, form, "13900001111", "x", "pass99", "XFB001"));
		assertNull(store.findMember("13900001111"));
		assertFalse(r.isFinishing());
	}

	@Test
	public void loginRefusals() {
		LoginActivity a = start(LoginActivity.class, null);
		int[] form = {R.id.login_username_et, R.id.login_userpwd_et};
		// Wrong password and unknown number each show the server's own message.
		assertEquals("密码错误", put(a, R.id.login_login_bt, form, PHONE, "abc124"));
		assertEquals("用户不存在", put(a, R.id.login_login_bt, form, "13900009999", "abc123"));
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(UserController.getInstance(a).isLogin());
	}

	@Test
	public void requestFailureShowsServerFailed() {
		// With the server stopped before the screen starts, the code request fails and shows the
		// generic failure string.
		server.stop();
		RegisterActivity r = start(RegisterActivity.class, null);
		type(r, R.id.register_phone_num_et, "13900001111");
		assertEquals(r.getString(R.string.server_requeset_failes), tap(r, R.id.register_get_recaptcha_tv));
	}

	@Test
	public void jsonUtilsParsesTheAnswers() {
		FindBackRecaptchaBeen b = JsonUtils.parserFindPwdRecaptchaBeen("{\"error\":0,\"msg\":\"成功\",\"data\":{\"phone\":\"" + PHONE + "\",\"verify_code\":\"012345\"}}");
		// A numeric error field in the JSON comes back as a string.
		assertEquals("0", b.getError());
		assertEquals(PHONE, b.getData().getPhone());
		// The code is a JSON string, so its leading zero survives.
		assertEquals("012345", b.getData().getVerify_code());
		assertEquals("012345", JsonUtils.parserRecaptchaBeen("{\"error\":0,\"data\":{\"verify_code\":\"012345\"}}").getData().getVerify_code());
		// An answer without a data object gives null data rather than an empty bean.
		assertNull(JsonUtils.parserFindPwdRecaptchaBeen("{\"error\":1,\"msg\":\"该手机号未注册\"}").getData());
		assertEquals("1", JsonUtils.parserRegisterBeen("{\"error\":1,\"msg\":\"邀请码不存在\"}").getError());
		assertEquals("验证码错误", JsonUtils.parserFindBackPwdBeen("{\"error\":1,\"msg\":\"验证码错误\"}").getMsg());
	}
}
