/*
 * Menu screen with two rows: one opens the login-password change screen and the other the
 * payment-password change screen. initView must run before initListener, because the listener
 * calls dereference the view fields it fills.
 */
package com.calmero.xinfenbao.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SafetyCenterActivity extends BaseActivity implements View.OnClickListener{
	  RelativeLayout revise_login_pwd_rl;
	  RelativeLayout revise_pay_pwd_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safety_center_layout);
		initHeadViewOnlyLeft(R.string.person_safety_center);
		
		initView();
		initListener();
	}
	
	private void initListener() {
		revise_login_pwd_rl.setOnClickListener(this);
		revise_pay_pwd_rl.setOnClickListener(this);
	}

	private void initView()
	{
		revise_login_pwd_rl = (RelativeLayout)findViewById(R.id.revise_login_pwd_rl);
		revise_pay_pwd_rl = (RelativeLayout)findViewById(R.id.revise_pay_pwd_rl);
	}

	@Override
	public void onClick(View v) {
		// Each row only starts its target screen; this activity waits for no result. Other ids are
		// ignored.
		switch (v.getId()) {
			case R.id.revise_login_pwd_rl:
				startToActivity(this, ChangePwdAvtivity.class);
				break;
			case R.id.revise_pay_pwd_rl:
				startToActivity(this, RevisePayPwdActivity.class);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SafetyCenterActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SafetyCenterActivity");
		MobclickAgent.onPause(this);
	}
}
