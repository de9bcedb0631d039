/*
 * Shows the static show_credit layout and reports page start and end, plus resume and pause, to
 * the analytics agent under the class name.
 */
package com.calmero.xinfenbao.activity;

import android.os.Bundle;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ShowCreditActivity extends BaseActivity{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_credit);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowCreditActivity");
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowCreditActivity");
		MobclickAgent.onPause(this);
	}
	
}
