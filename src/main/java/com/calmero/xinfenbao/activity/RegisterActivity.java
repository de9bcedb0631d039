/*
 * Registers a user from a phone number, SMS verification code, password and invitation code.
 * Getting a code reads the phone number, starts request 3 (XfbProto.regverify) and locks the code
 * button behind a 60-second countdown. Registering checks that all four fields are filled and
 * starts request 1 (XfbProto.regiest); doInBackground reads the values that the click handlers
 * stored in fields. On success the phone number and password go back to the caller with result
 * code 101 and the screen closes. The agreement checkbox enables or disables the register button.
 */
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.bean.RecaptchaBeen;
import com.calmero.xinfenbao.bean.RegisterBeen;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.JStringKit;
import com.calmero.xinfenbao.utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private Button register_register_bt;
	private EditText register_phone_num_et;
	private TextView register_get_recaptcha_tv;
	private EditText register_recaptcha_et;
	private EditText register_password_et;
	private EditText register_invitation_code_et;
	private CheckBox register_cb;

	/**
	 * Sent as the type argument of the verification-code request.
	 */
	private String type = "1";// 1为注册

	/**
	 * The server's error field is compared as a string; "0" means success.
	 */
	private String SUCCESSCODE = "0";

	/**
	 * Set by getRecaptcha or register before request() is called, and read later in
	 * doInBackground, so they must be set first.
	 */
	private String phoneNumber;
	private String recaptcha;
	private String passWord;
	private String invitationCode;

	/**
	 * Counted down by hand once per tick; the shown number does not come from millisUntilFinished.
	 */
	private int countDownSeconds;
	private CountDownTimer countDownTimer;

	/**
	 * Result code used with setResult, with extras "phoneNumber" and "passWord".
	 */
	private int RESULTCODE = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		initView();
		initListener();
		initHeadViewOnlyLeft(R.string.person_register);
	}

	private void initListener() {
		register_register_bt.setOnClickListener(this);
		register_get_recaptcha_tv.setOnClickListener(this);

		register_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Unchecking the agreement disables registration; checking it enables it
						// again.
						register_register_bt.setEnabled(isChecked);
					}
				});

	}

	private void initView() {
		register_register_bt = (Button) findViewById(R.id.register_register_bt);
		register_phone_num_et = (EditText) findViewById(R.id.register_phone_num_et);
		register_recaptcha_et = (EditText) findViewById(R.id.register_recaptcha_et);
		register_password_et = (EditText) findViewById(R.id.register_password_et);
		register_invitation_code_et = (EditText) findViewById(R.id.register_invitation_code_et);
		register_cb = (CheckBox) findViewById(R.id.register_cb);
		// This runs in initView before initListener adds the listener, so it does not change the
		// button's enabled state.
		register_cb.setChecked(true);
		register_get_recaptcha_tv = (TextView) findViewById(R.id.register_get_recaptcha_tv);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_get_recaptcha_tv:// 获取验证码
			getRecaptcha();
			break;
		case R.id.register_register_bt:// 注册
			register();
			break;
		default:
			break;
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		if (requestCode == 1) {// 1为注册请求码
			// Both requests post to the same endpoint; only the payload built by XfbProto differs.
			return SyncHttpClient.getInstance(this).post("https://api.loanservice.example/api/restapi/index",
					XfbProto.regiest(phoneNumber, passWord, recaptcha, invitationCode));
		} else if (requestCode == 3) {// 3为获取验证码请求码
			return SyncHttpClient.getInstance(this).post("https://api.loanservice.example/api/restapi/index",
					XfbProto.regverify(phoneNumber, type));
		}
		return super.doInBackground(requestCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (requestCode == 1) {// 1为注册请求码
			RegisterBeen registerBeen = JsonUtils.parserRegisterBeen(result
					.toString());
			String error = registerBeen.getError();
			// Calling equals on the constant makes a null error a failure instead of an exception.
			if (SUCCESSCODE.equals(error)) {
				showToast(R.string.register_success);
				registerSuccess();
			} else
				showToast(R.string.register_error);
		} else if (requestCode == 3) {// 3为获取验证码请求码
			RecaptchaBeen recaptchaBeen = JsonUtils
					.parserRecaptchaBeen(result.toString());
			String error = recaptchaBeen.getError();
			if (SUCCESSCODE.equals(error)) {
				showToast(R.string.get_recaptcha_success);
			} else
				showToast(R.string.get_recaptcha_error);
		}

	}

	/**
	 * 注册成功
	 */
	private void registerSuccess() {
		Intent intent = new Intent();
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("passWord", passWord);
		setResult(RESULTCODE, intent);
		finish();
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		if (requestCode == 1) {// 1为注册请求码
			showToast(R.string.server_requeset_failes);
		} else if (requestCode == 3) {// 3为获取验证码请求码
			showToast(R.string.server_requeset_failes);
		}

	}

	/**
	 * 获取验证码
	 */
	private void getRecaptcha() {
		phoneNumber = register_phone_num_et.getText().toString().trim();
		// A blank phone number shows a toast and neither sends the request nor starts the
		// countdown.
		if (JStringKit.isBlank(phoneNumber)) {
			showToast(R.string.phone_num_cannot_nul);
		} else {
			request(3);
			// The countdown starts as soon as the request is made, whether or not the code is sent
			// successfully.
			countDown();
		}
	}
	
	/**
	 * 获取验证码时的倒计时
	 */
	public void countDown() {
		register_get_recaptcha_tv.setEnabled(false);
		// Example: the first tick shows 60 plus the resend suffix, the next shows 59, and so on,
		// one per second.
		countDownSeconds = 60;
		countDownTimer = new CountDownTimer(60000, 1000) { // 作用:创建CountDownTimer对象
			public void onTick(long millisUntilFinished) {
				String resendSuffix = (String) getResources().getText(
						R.string.second_resend);

				register_get_recaptcha_tv.setText(countDownSeconds + resendSuffix); // 动态更新UI
				register_get_recaptcha_tv.setTextColor(getResources().getColor(
						R.color.register_bt_text_color));
				countDownSeconds--;
			}

			public void onFinish() {
				// Restores the button's enabled state, its original text and its colour.
				register_get_recaptcha_tv.setEnabled(true);
				register_get_recaptcha_tv.setText(R.string.register_get_recaptcha); // 一般在这里将按钮的状态全部恢复到初始（可以点）
				register_get_recaptcha_tv.setTextColor(getResources().getColor(
						R.color.register_get_recaptcha_color));
			}
		}.start();
	}

	/**
	 * 注册
	 */
	private void register() {
		phoneNumber = register_phone_num_et.getText().toString().trim();
		recaptcha = register_recaptcha_et.getText().toString().trim();
		passWord = register_password_et.getText().toString().trim();
		invitationCode = register_invitation_code_et.getText().toString()
				.trim();
		// The invitation code is required just like the other three fields.
		if (JStringKit.isBlank(phoneNumber) || JStringKit.isBlank(recaptcha)
				|| JStringKit.isBlank(passWord)
				|| JStringKit.isBlank(invitationCode)) {
			showToast(R.string.user_infor_error);
			return;
		}
		request(1);// 1为注册请求码
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RegisterActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RegisterActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from updating the views after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
