// Main screen: bottom tabs home / repayment / personal centre, fed with the login's data.
package com.calmero.xinfenbao.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.fragment.HomeFragment;
import com.calmero.xinfenbao.fragment.PersonalCenterFragment;
import com.calmero.xinfenbao.fragment.RepaymentFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Keeps one fragment per bottom tab, created only when first shown and tagged "main_tab0" to
 * "main_tab2". After recreation, the fragments the FragmentManager re-adds are found again by
 * those tags instead of being duplicated. Each fragment is fed the login extras from the Intent
 * when found or created. Switching tabs hides the others and shows the chosen one in one
 * transaction.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "main_tab";
	private TextView[] tabViews;
	/**
	 * Index 0 is home, 1 repayment and 2 personal centre. The same index picks the tab view and
	 * the tag suffix.
	 */
	private Fragment[] tabs = new Fragment[3];
	private FragmentManager fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		setHeadVisibility(View.GONE);
		fm = getSupportFragmentManager();
		for (int i = 0; i < tabs.length; i++) {
			// Null means that tab was never shown before the restart.
			tabs[i] = fm.findFragmentByTag(TAG + i);
			// feed ignores null and RepaymentFragment, so only home and personal centre receive
			// data here.
			feed(tabs[i]);
		}
		initView();
		initListener();
		showTab(0);
	}

	private void initView() {
		tabViews = new TextView[] { (TextView) findViewById(R.id.main_home_tab),
				(TextView) findViewById(R.id.main_repayment_tab),
				(TextView) findViewById(R.id.main_personal_tab) };
	}

	private void initListener() {
		for (TextView tv : tabViews) {
			tv.setOnClickListener(this);
		}
	}

	/** Hands the login's extras to a tab before its views are made. */
	private void feed(Fragment f) {
		// Home gets the order sum and count; personal centre gets phone, thumbnail and name, all
		// strings from the starting Intent. A missing extra is passed on as null.
		if (f instanceof HomeFragment) {
			((HomeFragment) f).refreshData(getIntent().getStringExtra("orderSum"),
					getIntent().getStringExtra("orderCount"));
		} else if (f instanceof PersonalCenterFragment) {
			((PersonalCenterFragment) f).refreshData(getIntent().getStringExtra("phone"),
					getIntent().getStringExtra("thumbnail"), getIntent().getStringExtra("name"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_home_tab:
			showTab(0);
			break;
		case R.id.main_repayment_tab:
			showTab(1);
			break;
		case R.id.main_personal_tab:
			showTab(2);
			break;
		default:
			break;
		}
	}

	private void showTab(int index) {
		FragmentTransaction ft = fm.beginTransaction();
		// Decided before creation, so a repayment tab created by this call is only added, while
		// one that already existed also gets refreshData.
		boolean existed = tabs[index] != null;
		if (!existed) {
			tabs[index] = index == 0 ? new HomeFragment() : index == 1 ? new RepaymentFragment() : new PersonalCenterFragment();
			feed(tabs[index]);
			ft.add(R.id.main_content, tabs[index], TAG + index);
		}
		for (int i = 0; i < tabs.length; i++) {
			// Hiding every other created fragment leaves exactly one visible. Slots never filled
			// are skipped.
			if (i != index && tabs[i] != null) ft.hide(tabs[i]);
			tabViews[i].setSelected(i == index);
			// The selected tab's text gets the first colour and the other two get the second,
			// together with the selected state.
			tabViews[i].setTextColor(i == index ? 0xFFE8541E : 0xFF666666);
		}
		ft.show(tabs[index]);
		// commit is applied asynchronously, so the refreshData call below can run before the show
		// takes effect.
		ft.commit();
		// For example, tapping repayment a second time finds existed true, so its data is reloaded
		// each time it is reselected.
		if (existed && index == 1) {
			((RepaymentFragment) tabs[1]).refreshData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainActivity");
		MobclickAgent.onPause(this);
	}
}
