/*
 * Shows the instalment mall layout under a header set by initHeadViewOnlyLeft with the mall title,
 * and reports the page's start and end to Umeng analytics.
 */
package com.calmero.xinfenbao.activity;

import android.os.Bundle;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 分期广场
 */
public class StagingMallActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_mall_layout);
		initHeadViewOnlyLeft(R.string.mall);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause for the two calls to
		// pair up.
		MobclickAgent.onPageStart("StagingMallActivity"); // 保证 onPageStart 与onPageEnd
																	// 在同一个页面
		MobclickAgent.onResume(this); // 友盟
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StagingMallActivity");
		MobclickAgent.onPause(this);
	}
	
}
