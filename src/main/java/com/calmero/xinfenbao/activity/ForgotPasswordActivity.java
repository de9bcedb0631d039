/*
 * Resets a password by text message in two round trips. getRecaptcha validates the phone entered,
 * stores it in phoneNum and sends request code 4; a successful reply shows where the code went and
 * starts a sixty-second countdown that disables the resend link. findBackPwd checks the new
 * password and the code, then sends request code 6 with that stored phoneNum, so the code must be
 * requested first. On success the new password is handed back to the caller with result code 201
 * and the screen closes; onDestroy cancels any running countdown.
 */
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.view.ClearEditText;
import com.calmero.xinfenbao.bean.FindBackPwdBeen;
import com.calmero.xinfenbao.bean.FindBackRecaptchaBeen;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.FormValidation;
import com.calmero.xinfenbao.utils.JStringKit;
import com.calmero.xinfenbao.utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText find_back_new_pwd_et, fin_back_confirm_pwd_et, find_back_recaptcha_et, find_back_hone_et;
	private Button find_back_submit_bt;
	/**
	 * phoneNum is read only in getRecaptcha, so the reset uses the number the code was requested
	 * for even if the phone field is edited afterwards.
	 */
	private String phoneNum, newPwd, recaptchaCode;

	private TextView find_back_pwd_getrecaptcha_tv, find_back_phone_tv;

	private String FINDBACKPWDTYPE = "3";
	/**
	 * Seconds shown on the resend link; countDown resets it to 60 and each tick lowers it after
	 * drawing it.
	 */
	private int countDownSeconds;
	private CountDownTimer countDownTimer;

	/**
	 * Compared as a string against the error field of both parsed reply beans.
	 */
	private String SUCCESSCODE = "0";
	private final int FINDPWDRESULTCODE = 201;
	private final int NEWPWDLENGTH = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_back_password_layout);
		initHeadViewOnlyLeft(R.string.find_back_password);
		initView();
		initListener();
	}

	private void initListener() {
		find_back_submit_bt.setOnClickListener(this);
		find_back_pwd_getrecaptcha_tv.setOnClickListener(this);
	}

	private void initView() {
		find_back_new_pwd_et = (ClearEditText) findViewById(R.id.find_back_new_pwd_et);
		fin_back_confirm_pwd_et = (ClearEditText) findViewById(R.id.fin_back_confirm_pwd_et);
		find_back_recaptcha_et = (ClearEditText) findViewById(R.id.find_back_recaptcha_et);
		find_back_hone_et = (ClearEditText) findViewById(R.id.find_back_hone_et);
		find_back_submit_bt = (Button) findViewById(R.id.find_back_submit_bt);
		find_back_pwd_getrecaptcha_tv = (TextView) findViewById(R.id.find_back_pwd_getrecaptcha_tv);
		find_back_phone_tv = (TextView) findViewById(R.id.find_back_phone_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_back_pwd_getrecaptcha_tv:
			getRecaptcha();
			break;
		case R.id.find_back_submit_bt:
			findBackPwd();
			break;
		}
	}

	private void findBackPwd() {
		newPwd = find_back_new_pwd_et.getText().toString().trim();
		String confirmNewPwd = fin_back_confirm_pwd_et.getText().toString().trim();
		recaptchaCode = find_back_recaptcha_et.getText().toString().trim();

		if (!JStringKit.isBlank(newPwd) && !JStringKit.isBlank(confirmNewPwd) && !JStringKit.isBlank(recaptchaCode)) {
			// Checks run in order: phone format, length of at least NEWPWDLENGTH (6), password
			// format, then match with the confirmation. Only the first failure is shown, and
			// request code 6 is sent only if all pass; a five-character password stops at the
			// length check.
			if (!FormValidation.isMobile(phoneNum)) {
				showToast(R.string.phone_wrong_format);
			} else if (newPwd.length() < NEWPWDLENGTH) {
				showToast(R.string.password_length_error);
			} else if (!FormValidation.isPassWord(newPwd)) {
				showToast(R.string.password_format_error);
			} else if (!newPwd.equals(confirmNewPwd)) {
				showToast(R.string.two_pwd_not_equal);
			} else {
				request(6);
			}
		} else {
			showToast(R.string.user_infor_error);
		}
	}

	public void getRecaptcha() {
		phoneNum = find_back_hone_et.getText().toString().trim();
		if (JStringKit.isBlank(phoneNum)) {
			showToast(R.string.phone_num_not_null);
		} else if (!FormValidation.isMobile(phoneNum)) {
			showToast(R.string.phone_wrong_format);
		} else {
			request(4);
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		if (requestCode == 4) {
			return SyncHttpClient.getInstance(this).post("https://api.shop.example/api/restapi/index", XfbProto.getPwdBackRecaptcha(phoneNum, FINDBACKPWDTYPE));
		} else if (requestCode == 6) {
			return SyncHttpClient.getInstance(this).post("https://api.shop.example/api/restapi/index", XfbProto.findBackPwd(phoneNum, newPwd, recaptchaCode));
		}
		return super.doInBackground(requestCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		NSLog.d("zzq", result.toString());
		if (requestCode == 4) {
			FindBackRecaptchaBeen been = JsonUtils.parserFindPwdRecaptchaBeen(result.toString());
			getRecaptchaReault(been);
		} else if (requestCode == 6) {
			FindBackPwdBeen findBackPwdBeen = JsonUtils.parserFindBackPwdBeen(result.toString());
			if (SUCCESSCODE.equals(findBackPwdBeen.getError())) {
				showToast(R.string.find_pwd_success);
				Intent intent = new Intent();
				// The caller receives the new password in the "newPwd" extra under result code
				// FINDPWDRESULTCODE, not RESULT_OK.
				intent.putExtra("newPwd", newPwd);
				setResult(FINDPWDRESULTCODE, intent);
				this.finish();
			} else {
				showToast(findBackPwdBeen.getMsg());
			}
		}
	}

	public void getRecaptchaReault(FindBackRecaptchaBeen been) {
		if (SUCCESSCODE.equals(been.getError())) {
			// The number shown comes from the reply's data, not from the field. The countdown
			// starts on any successful reply, even when that number is blank and no text is shown.
			String phoneNum = been.getData().getPhone();
			if (JStringKit.notBlank(phoneNum)) {
				String smsText = getResources().getString(R.string.sms_to) + phoneNum + getResources().getString(R.string.phone_up);
				find_back_phone_tv.setText(smsText);
				find_back_phone_tv.setVisibility(View.VISIBLE);
			}
			countDown();
		} else {
			showToast(been.getMsg());
		}
	}

	public void countDown() {
		find_back_pwd_getrecaptcha_tv.setEnabled(false);
		// 60000 ms with a 1000 ms interval. CountDownTimer ticks once right at start, so the link
		// shows 60 first and then counts down about once a second, and onFinish restores the
		// link's text, colour and click.
		final long millisInFuture = 1000 * 60;
		countDownSeconds = 60;
		countDownTimer = new CountDownTimer(millisInFuture, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				String resendSuffix = (String) getResources().getText(R.string.second_resend);
				find_back_pwd_getrecaptcha_tv.setText(countDownSeconds + resendSuffix);
				find_back_pwd_getrecaptcha_tv.setTextColor(ForgotPasswordActivity.this.getResources().getColor(R.color.register_bt_text_color));
				countDownSeconds--;
			}

			@Override
			public void onFinish() {
				find_back_pwd_getrecaptcha_tv.setEnabled(true);
				find_back_pwd_getrecaptcha_tv.setText(R.string.register_get_recaptcha);
				find_back_pwd_getrecaptcha_tv.setTextColor(ForgotPasswordActivity.this.getResources().getColor(R.color.register_get_recaptcha_color));
			}
		}.start();
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		// Every failed request, whether for the code or for the reset, shows the same generic
		// server error toast after the base class's handling.
		showToast(R.string.server_requeset_failes);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ForgotPasswordActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ForgotPasswordActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from updating the view after the activity is gone. The
		// null check covers a visit where no code was ever requested.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
