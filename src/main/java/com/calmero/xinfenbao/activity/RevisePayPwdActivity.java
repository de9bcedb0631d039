/*
 * Lets a signed-in user change the payment password in two network steps: the code link asks the
 * server to text a verification code for the stored uid, and the submit button sends the old
 * password, new password, ID number and that code. Both calls go through the base class:
 * request(n) leads to doInBackground(n), which posts to the server, and the reply comes back to
 * onSuccess or onFailure with the same n. So 7 and 8 must match across all three methods. A
 * 60-second countdown blocks repeat code requests and is cancelled in onDestroy.
 */
package com.calmero.xinfenbao.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.bean.FindBackPwdBeen;
import com.calmero.xinfenbao.bean.FindBackRecaptchaBeen;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.JStringKit;
import com.calmero.xinfenbao.utils.JsonUtils;
import com.calmero.xinfenbao.utils.UserController;
import com.umeng.analytics.MobclickAgent;

public class RevisePayPwdActivity extends BaseActivity implements View.OnClickListener{

	//修改支付密码
	private final String MODIFYPAYMENTTYPE = "4";
	/**
	 * Both replies report success as the string "0" in their error field; any other value counts
	 * as a failure.
	 */
	private final String SUCCESSCODE = "0";
	
	private TextView revise_pay_getrecaptcha_tv;
	private TextView revise_pay_phone_tv;
	private EditText revise_pay_oldpwd_et;
	private EditText revise_pay_newpwd_et;
	private EditText revise_pay_idnum_et;
	private EditText revise_pay_recaptcha_et;
	private Button revise_pay_submit_bt;
	
	/**
	 * These hold the inputs read by submit. doInBackground reads the fields, not the views, so
	 * they must be assigned before request(8).
	 */
	private String oldPwd;
	private String newPwd;
	private String idNum;
	private String recaptchaCode;
	
	/**
	 * Only getRecaptcha sets this, so the update request reuses the uid read when a code was last
	 * requested.
	 */
	private String uid;
	
	/**
	 * This is the number shown on the code link. It is lowered by one on each timer tick, not
	 * worked out from the remaining milliseconds.
	 */
	private int seconds;
	private CountDownTimer countDown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.revise_pay_password_layout);
		
		initHeadViewOnlyLeft(R.string.modify_pay_password);
		initView();
		initListener();
	}
	
	private void initListener() {
		revise_pay_getrecaptcha_tv.setOnClickListener(this);
		revise_pay_submit_bt.setOnClickListener(this);
	}

	private void initView() {
		revise_pay_oldpwd_et = (EditText) findViewById(R.id.revise_pay_oldpwd_et);
		revise_pay_newpwd_et = (EditText) findViewById(R.id.revise_pay_newpwd_et);
		revise_pay_idnum_et = (EditText) findViewById(R.id.revise_pay_idnum_et);
		revise_pay_recaptcha_et = (EditText) findViewById(R.id.revise_pay_recaptcha_et);
		revise_pay_getrecaptcha_tv = (TextView) findViewById(R.id.revise_pay_getrecaptcha_tv);
		revise_pay_phone_tv = (TextView) findViewById(R.id.revise_pay_phone_tv);
		revise_pay_submit_bt = (Button) findViewById(R.id.revise_pay_submit_bt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.revise_pay_getrecaptcha_tv:
			//获取验证码
			getRecaptcha();
			break;
		case R.id.revise_pay_submit_bt:
			//提交
			submit();
			break;
		default:
			break;
		}
	}
	
	
	/**提交数据*/
	private void submit() {
		// Every input is trimmed, so a field holding only spaces counts as blank.
		oldPwd = revise_pay_oldpwd_et.getText().toString().trim();
		newPwd = revise_pay_newpwd_et.getText().toString().trim();
		idNum = revise_pay_idnum_et.getText().toString().trim();
		recaptchaCode = revise_pay_recaptcha_et.getText().toString().trim();
		
		// All four fields are required. One general toast covers any missing value, and no request
		// is sent.
		if(JStringKit.isBlank(oldPwd) || JStringKit.isBlank(newPwd) ||
				JStringKit.isBlank(idNum) || JStringKit.isBlank(recaptchaCode)){
			showToast(R.string.user_infor_error);
			return;
		}
		request(8);
	}
	
	/*获取验证码*/
	public void getRecaptcha(){
		uid = UserController.getInstance(this).getUid();
		// Without a uid there is no account to send a code for, so neither the countdown nor the
		// request starts.
		if(JStringKit.isBlank(uid)){
			showToast(R.string.cannot_get_recaptcha);
		}else{
			// The countdown starts before the reply arrives and onFailure does not stop it. A
			// failed request therefore still leaves the link disabled for the full 60 seconds.
			countDown(revise_pay_getrecaptcha_tv);
			request(7);
		}
	}
	
	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		if(requestCode == 7){
			return SyncHttpClient.getInstance(this).post("https://interface.shop.example/api/restapi/index", XfbProto.getRecaptcha(uid,MODIFYPAYMENTTYPE));
		}else if(requestCode == 8){
			return SyncHttpClient.getInstance(this).post("https://interface.shop.example/api/restapi/index", XfbProto.updPayPwd(uid, oldPwd, newPwd, idNum, recaptchaCode));
		}
		return super.doInBackground(requestCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if(requestCode == 7){//获得验证码
			FindBackRecaptchaBeen findPwdReCaptchaBeen = JsonUtils.parserFindPwdRecaptchaBeen(result.toString());
			getRecaptchaReault(findPwdReCaptchaBeen);
		}else if(requestCode == 8){//更新支付密码
			FindBackPwdBeen findBackPwdBeen = JsonUtils.parserFindBackPwdBeen(result.toString());
			// On success the screen closes; otherwise the server's own message text is shown as
			// the toast.
			if(SUCCESSCODE.equals(findBackPwdBeen.getError())){
				showToast(R.string.update_pay_pwd_success);
				finish();
			}else{
				showToast(findBackPwdBeen.getMsg());
			}
		}
	}
	
	//获取验证码返回的数据
	private void getRecaptchaReault(FindBackRecaptchaBeen recaptchaBeen) {
		if(SUCCESSCODE.equals(recaptchaBeen.getError())){
			// A successful reply without a phone number leaves the hint line hidden.
			String phone = recaptchaBeen.getData().getPhone();
			if(JStringKit.notBlank(phone)){
				String text = getResources().getString(R.string.sms_to) + phone + getResources().getString(R.string.phone_up);
				revise_pay_phone_tv.setText(text);
				revise_pay_phone_tv.setVisibility(View.VISIBLE);
			}
		}else{
			showToast(R.string.get_recaptcha_error);
		}
	}
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		// Both request codes get the same toast; the status and body are not inspected here.
		showToast(R.string.server_requeset_failes);
	}

	/**
	 * 获取验证码倒计时
	 */
	public void countDown(final TextView textview) {
		textview.setEnabled(false);
		seconds = 60;
		// The timer runs 60000 ms with a 1000 ms interval. With seconds starting at 60, the link
		// reads 60, then 59, then 58, each followed by the resend suffix. onFinish then restores
		// the original text and colour and re-enables the link.
		countDown = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				String resendSuffix = (String) getResources().getText(R.string.second_resend);
				textview.setText(seconds + resendSuffix);
				textview.setTextColor(getResources().getColor(R.color.register_bt_text_color));
				seconds--;
			}
			@Override
			public void onFinish() {
				textview.setEnabled(true);
				textview.setText(R.string.register_get_recaptcha);
				textview.setTextColor(getResources().getColor(R.color.register_get_recaptcha_color));
			}
		};
		countDown.start();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics calls
		// pair up.
		MobclickAgent.onPageStart("RevisePayPwdActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RevisePayPwdActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later onTick or onFinish calls, which would otherwise update the view
		// after the activity is gone.
		if (countDown != null) {
			countDown.cancel();
		}
	}
}
