/*
 * Shows one repayment bill. When the intent carries a non-blank "reid", it posts a repayment-info
 * request under code 20. The JSON reply, handled in onSuccess, fills the amount, due-date and
 * paid/unpaid text views and a list of the individual bills. The head bar gets a back button and a
 * right button that closes the screen, and page start and end are reported to the analytics agent
 * on resume and pause.
 */
package com.calmero.xinfenbao.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.adapter.BillDetailsBillsAdapter;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.DateUtils;
import com.calmero.xinfenbao.utils.JStringKit;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class BillDetailActivity extends BaseActivity{

	/**
	 * Value of the reply's "error" field that marks success; it is compared as a string.
	 */
	private final String SUCCESSCODE = "0";
	/**
	 * Text shown for whichever of the outstanding and already-repaid amounts does not apply.
	 */
	private final String ZERO = "0";
	private TextView bill_detail_repay_tv;
	private TextView bill_detail_lastdate_tv;
	private TextView bill_detail_total_tv;
	private TextView bill_already_repayment_tv;
	private ListView bill_detail_bills_lv;
	private String reid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_details);
		reid = getIntent().getStringExtra("reid");
		// With a blank or missing reid no request is made and the views keep their layout text.
		// The views are bound just below, and setData writes to them, so they must be bound before
		// a code-20 result is handled.
		if(JStringKit.notBlank(reid)){
			request(20);
		}
		initHeadView();
		initView();
	}
	
	@Override
	public Object doInBackground(int what) throws HttpException {
		if (20 == what) {
			return SyncHttpClient.getInstance(this).post("https://api.example/api/restapi/index", XfbProto.repaysInfo(reid));
		} else {
			return super.doInBackground(what);
		}
	}
	
	@Override
	public void onSuccess(int what, Object result) {
		super.onSuccess(what, result);
		if (20 == what) {
			setData(result);
		}
	}
	
	private void initView() {
		bill_detail_repay_tv = (TextView) findViewById(R.id.bill_detail_repay_tv);
		bill_detail_lastdate_tv = (TextView) findViewById(R.id.bill_detail_lastdate_tv);
		bill_detail_total_tv = (TextView) findViewById(R.id.bill_detail_total_tv);
		bill_already_repayment_tv = (TextView) findViewById(R.id.bill_already_repayment_tv);
		bill_detail_bills_lv = (ListView) findViewById(R.id.bill_detail_bills_lv);		
	}
	
	private void initHeadView() {
		setHeadVisibility(View.VISIBLE);
		setTitle(R.string.repayment_money);
		
		//返回
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setText(R.string.back);
		Drawable left_pic = this.getResources().getDrawable(R.mipmap.arrow);
		left_pic.setBounds(0, 0, left_pic.getMinimumWidth(), left_pic.getMinimumHeight());
		btn_left.setCompoundDrawables(left_pic, null, null, null);	
		
		//历史账单
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText(R.string.historical_bill);
		// A tap here finishes this screen and returns to the one that opened it.
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BillDetailActivity.this.finish();
			}
		});
	}

	public void setData(Object result) {
		NSLog.d("zzq", result.toString()); 
		JSONObject obj = JSONObject.parseObject(result.toString());
		String error = obj.getString("error");
		// Any other error value leaves the screen untouched. On success, status 1 puts the
		// repayment amount in the already-repaid field and "0" in the total, and any other status
		// does the reverse. For example, repayment "300" with status 2 shows 300 as the total and
		// 0 as repaid. The repayment amount and the month-day of lastdate are shown either way.
		if (SUCCESSCODE.equals(error)) {
			JSONObject dataObj = obj.getJSONObject("data");
			String repayment = dataObj.getString("repayment");
			String lastdate = DateUtils.getMonthDay(this,dataObj.getLong("lastdate"));
			int status = dataObj.getInteger("status");
			if (status == 1) {
				bill_detail_total_tv.setText(ZERO);
				bill_already_repayment_tv.setText(repayment);
			} else {
				bill_detail_total_tv.setText(repayment);
				bill_already_repayment_tv.setText(ZERO);
			}
			
			bill_detail_repay_tv.setText(repayment);
			bill_detail_lastdate_tv.setText(lastdate);
			
			JSONArray bills = dataObj.getJSONArray("bills");
			// A subList over the full range gives the adapter a List view of every bill in the
			// array.
			List<Object> list = bills.subList(0, bills.size());
			BillDetailsBillsAdapter adapter = new BillDetailsBillsAdapter(this,list);
			bill_detail_bills_lv.setAdapter(adapter);
		}
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BillDetailActivity");
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BillDetailActivity");
	    MobclickAgent.onPause(this);
	}
}
