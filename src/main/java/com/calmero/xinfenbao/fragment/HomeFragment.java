/*
 * Builds the home page: it inflates the layout, sends request code 17 when a user is logged in,
 * fills two text views from the cached order sum and count, and routes taps to the order, apply
 * and loan screens. The cached values come from refreshData. setData reads them only while
 * initView runs, so refreshData has to be called before the view is created for the values to
 * show. Page visits are reported to Umeng analytics in onResume and onPause.
 */
package com.calmero.xinfenbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.activity.ApplyAndLoanActivity;
import com.calmero.xinfenbao.activity.CreateOrderActivity;
import com.calmero.xinfenbao.base.activity.BaseFragment;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.utils.JStringKit;
import com.calmero.xinfenbao.utils.UserController;
import com.umeng.analytics.MobclickAgent;

public class HomeFragment extends BaseFragment implements View.OnClickListener{
	private final int REQUESTCODE = 100;
	private final int RESULTCODE = 101;
	private static final int REQUEST_BANNER =  2;
	private RelativeLayout home_apply_rl,home_loan_rl;
	private Button home_start_bt;
	private TextView homep_orderSum_tv,home_orderCount_tv;
	/**
	 * APPLYTYPE and LOANTYPE travel as the "type" extra, so the one ApplyAndLoanActivity can tell
	 * the two entries apart.
	 */
	private final String SUCCESSCODE = "0",
			APPLYTYPE = "0",LOANTYPE = "1";
	private String orderSum, orderCount;

	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.homepage_fragment, null);
		// initData runs before initView, so the request is issued before any view field is
		// assigned; setData inside initView then shows whatever refreshData stored earlier.
		initData();
		initView(view);
		initListener();
		return view;
	}
	// 初始化
	private void initData() {
		NSLog.e("yxx", "initData---");
		initAavailableAmount(); 
	}
	
	//首页初始化数据
	public void initAavailableAmount() {
		// Without a logged-in user no request is sent, and the text views show only what
		// refreshData cached.
		if (UserController.getInstance(getActivity()).isLogin()){
			request(17);
		}
	}
	
	public void refreshData(String orderSum, String orderCount) {
		// Both values must be non-blank or neither is stored, so the sum and count can't get out
		// of step; views aren't touched here and pick the values up on the next initView.
		if (JStringKit.notBlank(orderSum) && JStringKit.notBlank(orderCount)){
			this.orderSum = orderSum;
			this.orderCount = orderCount;
		} 
	}
	
	private void initView(View view) {
		home_start_bt = (Button) view.findViewById(R.id.home_start_bt);
		home_apply_rl = (RelativeLayout) view.findViewById(R.id.home_apply_rl);
		home_loan_rl = (RelativeLayout) view.findViewById(R.id.home_loan_rl);
		homep_orderSum_tv = (TextView) view.findViewById(R.id.homep_orderSum_tv);
		home_orderCount_tv = (TextView) view.findViewById(R.id.home_orderCount_tv);
		setData();
	}
	
	private void setData() {
		// Null fields, as before any refreshData call, show as empty text.
		homep_orderSum_tv.setText(orderSum);
		home_orderCount_tv.setText(orderCount);
	}

	private void initListener() {
		home_start_bt.setOnClickListener(this);
		home_apply_rl.setOnClickListener(this);
		home_loan_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_start_bt:
			startToActivity(getActivity(), CreateOrderActivity.class);
			break;
		case R.id.home_apply_rl:
			// Both rows open ApplyAndLoanActivity; only the "type" extra and the title resource
			// differ.
			Intent intent = new Intent(getActivity(),ApplyAndLoanActivity.class);
			intent.putExtra("type", APPLYTYPE);
			intent.putExtra("title", getResources().getString(R.string.application_part));
			startActivity(intent);
			
			break;
		case R.id.home_loan_rl:
			Intent it = new Intent(getActivity(),ApplyAndLoanActivity.class);
			it.putExtra("type", LOANTYPE);
			it.putExtra("title", getResources().getString(R.string.lending_piece));
			startActivity(it);
			
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so Umeng counts one visit per
		// resume.
		MobclickAgent.onPageStart("HomeFragment");          
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HomeFragment");
	}
}
