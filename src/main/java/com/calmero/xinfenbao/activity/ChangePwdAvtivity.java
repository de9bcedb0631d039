/*
 * Changes the login password in three steps that share state through fields. Tapping the captcha
 * text checks the typed phone and posts code 9 for an SMS captcha; a success reply shows the
 * target phone and starts a 60-second resend countdown. Tapping Next checks the phone and captcha
 * and opens SetNewPwdActivity for a result. When that returns OK with "newPwd", code 16 posts the
 * update using the phoneNum, recaptchaCode and newPwd fields. A success reply closes the screen;
 * otherwise the server's message is shown.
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
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.FormValidation;
import com.calmero.xinfenbao.utils.JStringKit;
import com.calmero.xinfenbao.utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

public class ChangePwdAvtivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText change_pwd_phone_et,revise_login_pwd_recaptcha_et;
	private TextView revise_login_pwd_getrecaptcha_tv,revise_login_phone_tv;
	private Button change_pwd_next_bt;
	/**
	 * Seconds left to show on the resend label. countDown resets it to 60 and each tick lowers it
	 * by one.
	 */
	private int countDownSeconds;
	private CountDownTimer countDownTimer;
	private String phoneNum;
	private String recaptchaCode;
	private String newPwd;
	/**
	 * Request code for SetNewPwdActivity, matched in onActivityResult.
	 */
	private final int NEWPWDCODE = 100;
	/**
	 * Captcha type sent with the code-9 request.
	 */
	private final String GETRECAPTCHATYPE = "2";
	private final String SUCCESSCODE = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_layout);
		initHeadViewOnlyLeft(R.string.revise_login_password);
		initView();
		initListener();
	}
	
	private void initListener() {
		revise_login_pwd_getrecaptcha_tv.setOnClickListener(this);
		change_pwd_next_bt.setOnClickListener(this);
	}

	private void initView() {
		revise_login_pwd_recaptcha_et = (ClearEditText)findViewById(R.id.revise_login_pwd_recaptcha_et);
		change_pwd_phone_et = (ClearEditText)findViewById(R.id.change_pwd_phone_et);
		revise_login_pwd_getrecaptcha_tv = (TextView)findViewById(R.id.revise_login_pwd_getrecaptcha_tv);
		revise_login_phone_tv = (TextView)findViewById(R.id.revise_login_phone_tv);
		change_pwd_next_bt = (Button)findViewById(R.id.change_pwd_next_bt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.revise_login_pwd_getrecaptcha_tv:
			getRecaptcha();
			break;
		case R.id.change_pwd_next_bt:
			submit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检查数据
	 */
	private void submit() {
		phoneNum = change_pwd_phone_et.getText().toString().trim();
		recaptchaCode = revise_login_pwd_recaptcha_et.getText().toString().trim();
		// Both fields must be non-blank and the phone must pass isMobile. The captcha itself is
		// not checked here; it is only sent later with the update. The values are kept in fields
		// because the code-16 request reads them after SetNewPwdActivity returns.
		if (!JStringKit.isBlank(phoneNum)&&!JStringKit.isBlank(recaptchaCode)) {
			if (!FormValidation.isMobile(phoneNum)) {
				showToast(R.string.phone_wrong_format);
			}else {
				startActivityForResult(new Intent(this, SetNewPwdActivity.class), NEWPWDCODE);
			}
		}else {
			showToast(R.string.user_infor_error);
		}
	}

    @Override
    public Object doInBackground(int what) throws HttpException {
        if (9 == what) {
            // The captcha request sends only the member id and the type, not the typed phone. The
            // phone to show comes back in the reply.
            return SyncHttpClient.getInstance(this).post("https://api.example/api/restapi/index", XfbProto.getRecaptcha(getMid(), GETRECAPTCHATYPE));
        }else if (16 == what) {
            return SyncHttpClient.getInstance(this).post("https://api.example/api/restapi/index", XfbProto.updatePwd(getMid(), phoneNum, recaptchaCode, newPwd));
        }else {
			return super.doInBackground(what);
		}
    }

    @Override
    public void onSuccess(int what, Object result) {
        super.onSuccess(what, result);
		if (what == 9) {
			FindBackRecaptchaBeen been = JsonUtils.parserFindPwdRecaptchaBeen(result.toString());
			getRecaptchaReault(been);
		}else if (what == 16) {
			FindBackPwdBeen findBackPwdBeen = JsonUtils.parserFindBackPwdBeen(result.toString());
			if (SUCCESSCODE.equals(findBackPwdBeen.getError())) {
				showToast(R.string.update_login_pwd_success);
				finish();
			}else {
				showToast(findBackPwdBeen.getMsg());
			}
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancel or any other result leaves the password unchanged and sends nothing.
		if (requestCode == NEWPWDCODE && resultCode == RESULT_OK) {
			newPwd = data.getStringExtra("newPwd");
			request(16);
		}
	}

	private void getRecaptchaReault(FindBackRecaptchaBeen been) {
		if (SUCCESSCODE.equals(been.getError())) {
			// This local variable shadows the phoneNum field, so the phone from the reply is only
			// displayed and does not replace the typed number used by the update.
			String phoneNum = been.getData().getPhone();
			if (JStringKit.notBlank(phoneNum)) {
				String text = getResources().getString(R.string.sms_to)+phoneNum+getResources().getString(R.string.phone_up);
				revise_login_phone_tv.setText(text);
				revise_login_phone_tv.setVisibility(View.VISIBLE);
			}
			// The countdown starts after any successful reply, even when the reply has no phone to
			// show.
			countDown(revise_login_pwd_getrecaptcha_tv);
		} else {
			showToast(R.string.get_recaptcha_error);
		}
	}

	public void getRecaptcha() {
		phoneNum = change_pwd_phone_et.getText().toString().trim();
		// Checks run in order: missing member id, blank phone, then phone format. The first
		// failure shows its toast and nothing is sent.
		if (JStringKit.isBlank(getMid())) {
			showToast(R.string.cannot_get_recaptcha);
		} else if (JStringKit.isBlank(phoneNum)) {
			showToast(R.string.phone_num_not_null);
		} else if (!FormValidation.isMobile(phoneNum)) {
			showToast(R.string.phone_wrong_format);
		} else {
			request(9);
		}
	}
	
	public void countDown(final TextView textview) {
		// The label stays disabled until onFinish, so no second captcha request can start from it
		// while the count runs.
		textview.setEnabled(false);
		final int millisInFuture = 60000; // 总计1分钟
		final int countDownInterval = 1000; // 1秒1次
		countDownSeconds = millisInFuture / countDownInterval;

		countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				String resendSuffix = (String) getResources().getText(R.string.second_resend);
				// The count is shown before it is decremented, so the first tick shows 60 followed
				// by the resend suffix, the next shows 59, and so on.
				textview.setText(countDownSeconds + resendSuffix);
				textview.setTextColor(getResources().getColor(R.color.register_bt_text_color));
				countDownSeconds--;
			}

			@Override
			public void onFinish() {
				textview.setEnabled(true);
				textview.setText(R.string.register_get_recaptcha);
				textview.setTextColor(getResources().getColor(
						R.color.register_get_recaptcha_color));
			}
		}.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChangePwdAvtivity");
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChangePwdAvtivity");
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from touching the label after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
}
