/*
 * Shows the message center layout under a back-only header and reports page start and end to Umeng
 * analytics from onResume and onPause.
 */
package com.calmero.xinfenbao.activity;

import android.os.Bundle;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class MessageCenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center);
		initHeadViewOnlyLeft(R.string.message_center);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd use the same page name, so the two calls pair up for each
		// visit.
		MobclickAgent.onPageStart("MessageCenterActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MessageCenterActivity");
		MobclickAgent.onPause(this);
	}
}
