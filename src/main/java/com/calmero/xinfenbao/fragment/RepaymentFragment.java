/*
 * Shows the current repayment summary and starts the repayment flow. When a user is logged in,
 * request code 18 posts the user id to the repayment-home endpoint. onSuccess hands the JSON to
 * parserRepayHomeJson, which fills the amount, due date and overdue views and keeps the payment,
 * due date and bill ids that repayment later passes to ChoosePayStyleActivity. Returning from any
 * screen started for a result sends request 18 again, so the summary is refreshed. Page visits are
 * reported to Umeng.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.activity.ChoosePayStyleActivity;
import com.calmero.xinfenbao.activity.HistoricalBbillActivity;
import com.calmero.xinfenbao.activity.LoginActivity;
import com.calmero.xinfenbao.activity.OrderCenterActivity;
import com.calmero.xinfenbao.base.activity.BaseFragment;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.DateUtils;
import com.calmero.xinfenbao.utils.JStringKit;
import com.calmero.xinfenbao.utils.UserController;
import com.umeng.analytics.MobclickAgent;

public class RepaymentFragment extends BaseFragment implements View.OnClickListener{
	
	private RelativeLayout history_bill_rl,consumption_details_rl;
	private TextView repayment_payment_tv,repayment_lastdate_tv,repayment_overduemoney_tv;
	private Button repayment_bt;
	private String repaysids;
	private Long lastdate;
	private String lasedateStr;
	private final String SUCCESSCODE = "0";
	private final int PAYCODE = 100;
	/**
	 * payment_type is always "2" here and is passed unchanged to the payment screen.
	 */
	private String payment,payment_type = "2";
	private final int LOGINCODE = 200;
	
	public RepaymentFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.repayment_layout, null);
		initView(view);
		initListener();
		// For a logged-out user the views keep their layout defaults until login returns through
		// onActivityResult, which requests the summary again.
		if (UserController.getInstance(getActivity()).isLogin()){
			request(18);
		}
		return view;
	}

	private void initView(View view) {
		history_bill_rl = (RelativeLayout) view.findViewById(R.id.history_bill_rl);
		consumption_details_rl = (RelativeLayout) view.findViewById(R.id.consumption_details_rl);
		repayment_payment_tv = (TextView) view.findViewById(R.id.repayment_payment_tv);
		repayment_lastdate_tv = (TextView) view.findViewById(R.id.repayment_lastdate_tv);
		repayment_overduemoney_tv = (TextView) view.findViewById(R.id.repayment_overduemoney_tv);
		repayment_bt = (Button) view.findViewById(R.id.repayment_bt);
	}
	
	private void initListener() {
		history_bill_rl.setOnClickListener(this);
		repayment_bt.setOnClickListener(this);
		consumption_details_rl.setOnClickListener(this);
	}
	
	public void refreshData() {
		// Requests again only for a logged-in user and only while the shown amount still equals
		// the repayment_num resource text, the same check onClick uses to decide there is nothing
		// to repay.
		if (getResources().getString(R.string.repayment_num).equals(repayment_payment_tv.getText().toString().trim()) && UserController.getInstance(getActivity()).isLogin()){
			request(18);
		} 
	}
	
	@Override
	public Object doInBackground(int requestCode) throws HttpException {
			// Only code 18 is served here, as a synchronous POST of XfbProto.repaymenthome built
			// from getUid(); every other code falls through to BaseFragment.
			if (requestCode == 18){
					return SyncHttpClient.getInstance(getActivity()).post( "https://interface.example/api/restapi/index", XfbProto.repaymenthome(getUid()));
			}
		return super.doInBackground(requestCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (requestCode == 18){
			parserRepayHomeJson(result);
		}
	}

	private void parserRepayHomeJson(Object result) {
		NSLog.d("zzq", result.toString());
		JSONObject jsObject = JSONObject.parseObject(result.toString());
		String error = jsObject.getString("error");
		// Any error value other than "0" leaves the views and the cached payment fields unchanged.
		if (SUCCESSCODE.equals(error)){
			JSONObject dataObject = jsObject.getJSONObject("data");
			String overduemoney = dataObject.getString("overdue");
			payment = dataObject.getString("payment");
			lastdate = dataObject.getLong("lastdate");
			// The due date arrives as a long and is formatted by DateUtils for display; the raw
			// long is kept too, because repayment sends it as a string extra.
			lasedateStr = DateUtils.getYearMonthDay(getActivity(),lastdate);
			initData(overduemoney,payment,lasedateStr);
			JSONArray array = dataObject.getJSONArray("repaysids");
			String arrayStr = array.toString();
			// The first and last characters of the JSON array text, the brackets, are cut off, so
			// [12,34] becomes 12,34 for the repaysids extra.
			repaysids = arrayStr.substring(1, arrayStr.length()-1);
		}
	}
	
	private void initData(String overduemoney, String payment,String lastdateStr) {
		repayment_payment_tv.setText(payment);
		repayment_lastdate_tv.setText(lastdateStr);
		// The overdue line is written only when non-blank, prefixed with the rmb resource;
		// otherwise it keeps its earlier text.
		if(JStringKit.notBlank(overduemoney)){
			repayment_overduemoney_tv.setText(getResources().getString(R.string.rmb)+overduemoney);
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repayment_bt:
			if (UserController.getInstance(getActivity()).isLogin()){
				// An amount equal to the repayment_num resource text counts as nothing owed, so
				// the tap only shows a toast and doesn't open payment.
				if (getResources().getString(R.string.repayment_num).equals(repayment_payment_tv.getText().toString().trim())){
					showToast(R.string.no_need_for_repayment);
				}else{
					repayment();
				}
			}else{
				// A logged-out tap opens login for LOGINCODE; the return lands in
				// onActivityResult, which reloads the summary.
				Intent intent = new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent, LOGINCODE);
			}
			break;
		case R.id.history_bill_rl:
			startToActivity(getActivity(),HistoricalBbillActivity.class);
			break;
		case R.id.consumption_details_rl:
			startToActivity(getActivity(),OrderCenterActivity.class);
			break;
		default:
			break;
		}
	}
	
	private void repayment() {
		Intent intent = new Intent(getActivity(), ChoosePayStyleActivity.class);
		intent.putExtra("repaysids", repaysids);
		// String.valueOf turns lastdate into text, so a null Long, as before any successful parse,
		// is sent as the string null.
		intent.putExtra("lastdate", String.valueOf(lastdate));
		intent.putExtra("payment", payment);
		intent.putExtra("payment_type", payment_type);
		intent.putExtra("lasedateStr", lasedateStr);
		startActivityForResult(intent, PAYCODE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request code and result, including a cancelled payment or login, so the
		// summary is reloaded after any return.
		request(18);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired by name with onPageEnd in onPause for Umeng visit tracking.
		MobclickAgent.onPageStart("RepaymentFragment");          
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RepaymentFragment");
	}
}
