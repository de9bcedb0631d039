/*
 * Collects and validates a new password, then hands it back to the calling activity as the result
 * instead of sending it anywhere. The only path is complete(), run from the button. It checks, in
 * order, for emptiness, minimum length, format and a matching confirmation, and stops with a toast
 * at the first failure.
 */
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.view.ClearEditText;
import com.calmero.xinfenbao.utils.FormValidation;
import com.calmero.xinfenbao.utils.JStringKit;
import com.umeng.analytics.MobclickAgent;

public class SetNewPwdActivity extends BaseActivity{
	
	/**
	 * This is compared against the trimmed length. "abc12" (5 characters) and " abcde " (5 after
	 * trimming) are both rejected before the format check.
	 */
	private final int NEWPWDLENGTH = 6; //新密码最短长度
	
	private ClearEditText set_new_pwd_et;
	private ClearEditText set_confirm_pwd_et;
	private Button set_complete_bt;
	
	private String passWord;
	private String confirmPassWord;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_new_pwd_layout);
		
		initHeadViewOnlyLeft(R.string.setting_new_pwd);
		initView();
	}

	private void initView() {
		set_new_pwd_et = (ClearEditText) findViewById(R.id.set_new_pwd_et);
		set_confirm_pwd_et = (ClearEditText) findViewById(R.id.set_confirm_pwd_et);
		set_complete_bt = (Button) findViewById(R.id.set_complete_bt);
		set_complete_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				complete();
			}
		});
	}
	

	private void complete() {
		passWord = set_new_pwd_et.getText().toString().trim();
		confirmPassWord = set_confirm_pwd_et.getText().toString().trim();
		if (JStringKit.isBlank(passWord)) {
			showToast(R.string.newpwd_not_empty);
			return;
		}
		if (passWord.length() < NEWPWDLENGTH) { // 密码长度小于6
			showToast(R.string.password_length_error);
			return;
		}
		// The format rules live in FormValidation.isPassWord; only inputs of at least six
		// characters reach it.
		if (!FormValidation.isPassWord(passWord)) {
			showToast(R.string.password_format_error);
			return;
		}
		// 判断两次密码是否一致
		if (!passWord.equals(confirmPassWord)) {
			showToast(R.string.two_passwords_not_consistent);
			return;
		}
		// The caller reads the password from the "newPwd" extra of a RESULT_OK result. Backing out
		// without completing leaves Android's default cancelled result.
		setResult(RESULT_OK, new Intent().putExtra("newPwd", passWord));
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SetNewPwdActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SetNewPwdActivity");
		MobclickAgent.onPause(this);
	}
}
