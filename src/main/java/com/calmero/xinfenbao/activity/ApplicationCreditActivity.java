/*
 * Hosts the credit application screen, where four tab rows each swap a different form fragment
 * into one container and highlight the chosen row. Clicks go through onClick, which calls
 * changeFragment to replace the container's content and changeBackgroundAlpha to set row
 * opacities. The back key closes the activity outright, and Umeng page tracking brackets each
 * visible period.
 */
package com.calmero.xinfenbao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.fragment.ShowConsumptionFragment;
import com.calmero.xinfenbao.fragment.ShowContantsFragment;
import com.calmero.xinfenbao.fragment.ShowIdentityFragment;
import com.calmero.xinfenbao.fragment.ShowJobFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 申请信用
 */
public class ApplicationCreditActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Opacity for the selected tab row; LL_UP_ALPHA, 0.5, is used for all the others.
	 */
	private Float LL_DOWN_ALPHA = 1f;
	private Float LL_UP_ALPHA = 0.5f;
	private FragmentManager fm;
	private LinearLayout app_show_indentity_ll;
	private LinearLayout app_show_job_ll;
	private LinearLayout app_show_consumption_ll;
	private LinearLayout app_show_contacts_ll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.application_credit_layout);
		fm = getSupportFragmentManager();
		initHeadViewOnlyLeft(R.string.apply_for_credit);
		initView();
		initListener();
		// The identity form is shown first; no opacity is set here, so the rows keep their initial
		// opacity until one is clicked.
		changeFragment(new ShowIdentityFragment(), false);

	}

	private void initListener() {
		app_show_indentity_ll.setOnClickListener(this);
		app_show_job_ll.setOnClickListener(this);
		app_show_consumption_ll.setOnClickListener(this);
		app_show_contacts_ll.setOnClickListener(this);
	}

	private void initView() {
		app_show_indentity_ll = (LinearLayout) findViewById(R.id.app_show_indentity_ll);
		app_show_job_ll = (LinearLayout) findViewById(R.id.app_show_job_ll);
		app_show_consumption_ll = (LinearLayout) findViewById(R.id.app_show_consumption_ll);
		app_show_contacts_ll = (LinearLayout) findViewById(R.id.app_show_contacts_ll);
	}

	@Override
	public void onClick(View v) {
		// Each click builds a new fragment instance, so choosing a tab again shows a newly created
		// form rather than the earlier instance.
		switch (v.getId()) {
		case R.id.app_show_indentity_ll:
			changeFragment(new ShowIdentityFragment(), false);
			changeBackgroundAlpha(app_show_indentity_ll);
			break;
		case R.id.app_show_job_ll:
			changeFragment(new ShowJobFragment(), false);
			changeBackgroundAlpha(app_show_job_ll);
			break;
		case R.id.app_show_consumption_ll:
			changeFragment(new ShowConsumptionFragment(), false);
			changeBackgroundAlpha(app_show_consumption_ll);
			break;
		case R.id.app_show_contacts_ll:
			changeFragment(new ShowContantsFragment(), false);
			changeBackgroundAlpha(app_show_contacts_ll);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets all four rows to half opacity, then raises the given row to full; the order matters
	 * because the given row is one of the four.
	 */
	public void changeBackgroundAlpha(LinearLayout linearLayoutl) {
		app_show_indentity_ll.setAlpha(LL_UP_ALPHA);
		app_show_job_ll.setAlpha(LL_UP_ALPHA);
		app_show_consumption_ll.setAlpha(LL_UP_ALPHA);
		app_show_contacts_ll.setAlpha(LL_UP_ALPHA);
		linearLayoutl.setAlpha(LL_DOWN_ALPHA);
	}

	/**
	 * Replaces whatever sits in the application_credit_count container; with isInit false the
	 * transaction goes onto the back stack, and every call here passes false.
	 */
	public void changeFragment(Fragment f, boolean isInit) {
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.application_credit_count, f);
		if (!isInit) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	/**
	 * Back finishes the activity directly, so this key never pops the back-stacked fragments one
	 * at a time.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ApplicationCreditActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ApplicationCreditActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ApplicationCreditActivity");
	}
}
