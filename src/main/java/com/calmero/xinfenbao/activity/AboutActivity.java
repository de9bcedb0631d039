/*
 * Displays the app's version name, prefixed with V, on the about screen.
 */
package com.calmero.xinfenbao.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;

public class AboutActivity extends BaseActivity {

	private TextView about_versionname_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		initHeadViewOnlyLeft(R.string.person_about);
		// initView must run first, because initData writes into the TextView that initView looks
		// up.
		initView();
		initData();
	}

	private void initData() {
		// A version name of 1.2 shows as V1.2.
		about_versionname_tv.setText("V"+getVersionName());
	}

	private void initView() {
		about_versionname_tv = (TextView) findViewById(R.id.about_versionname_tv);
	}

}
