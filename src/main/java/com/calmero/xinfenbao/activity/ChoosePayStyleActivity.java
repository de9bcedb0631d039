/*
 * Lets the user pay a repayment with Alipay. On create it reads the repayment ids, due date,
 * amount, payment type and date label from the intent and posts code 41. A success reply to that
 * request supplies the merged repayment id, which is stored as billid. Tapping the Alipay row
 * hands billid, a subject, a body and the amount to AlipayManner, which calls back alipaySuccess
 * or alipayFail. Success posts code 38 to report the payment, and an error of 0 in that reply sets
 * RESULT_OK and closes the screen; the WeChat row only shows a toast.
 */
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.pay.AlipayManner;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.JStringKit;
import com.umeng.analytics.MobclickAgent;

public class ChoosePayStyleActivity extends BaseActivity implements View.OnClickListener,AlipayManner.AlipayInterface{

	private RelativeLayout choose_alipay_rl,choose_wechat_rl;
	private AlipayManner mAlipayManner;
	private String repaysids,billid,lastdate,payment,payment_type,lasedateStr;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_paystyle_layout);
		initHeadViewOnlyLeft(R.string.choose_pay_style);
		initView();
		initListener();
		initData();
	}
	
	private void initData() {
		Intent intent = getIntent();
		// Code 41 is sent only when an intent is present; without one, billid stays null.
		if (intent != null) {
			repaysids = intent.getStringExtra("repaysids");
			lastdate = intent.getStringExtra("lastdate");
			payment = intent.getStringExtra("payment");
			payment_type = intent.getStringExtra("payment_type");
			lasedateStr = intent.getStringExtra("lasedateStr");
			request(41);
		}
	}

	private void initListener() {
		choose_alipay_rl.setOnClickListener(this);
		choose_wechat_rl.setOnClickListener(this);
	}

	private void initView() {
		mAlipayManner = new AlipayManner(this);
		choose_alipay_rl = (RelativeLayout)findViewById(R.id.choose_alipay_rl);
		choose_wechat_rl = (RelativeLayout)findViewById(R.id.choose_wechat_rl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_alipay_rl:
			repayMemnt();
			break;
		case R.id.choose_wechat_rl:
			showToast("微信");
			break;
		default:
			break;
		}
	}
	
	/**
	 * 支付宝支付
	 */
	private void repayMemnt() {
		// A tap on the Alipay row does nothing until the code-41 reply has set billid, or when no
		// amount was passed.
		if (JStringKit.notBlank(billid)&&JStringKit.notBlank(payment)) {
			String subject = getResources().getString(R.string.menu_category_title);
			String body = lasedateStr+getResources().getString(R.string.repayment_order);
			mAlipayManner.Alipay(billid, subject, body, payment);
		}
	}

	/**
	 * Numeric "error" value that marks success in both the code-38 and code-41 replies.
	 */
	private final int SUCCESS = 0;

	@Override
	public void alipaySuccess(String msg) {
		// The message from Alipay is not used; the payment only counts as done once the server
		// accepts the code-38 callback.
		request(38);
	}

	@Override
	public void alipayFail(String msg) {
		showToast(R.string.pay_fail);
	}
	 @Override
	 public Object doInBackground(int what) throws HttpException {
	   if (38 == what) {
	       return SyncHttpClient.getInstance(this).post("https://api.example/api/restapi/index", XfbProto.payCallBack(billid,payment_type));
	   }else if (41 == what) {
	       return SyncHttpClient.getInstance(this).post("https://api.example/api/restapi/index", XfbProto.forBillid(getMid(), repaysids, lastdate));
	   } else {
	       return super.doInBackground(what);
	   }
	 }
	 
	 @Override
	 public void onSuccess(int what, Object result) {
	   super.onSuccess(what, result);
	   if (what == 38) {
	       parseRpaycallback(result);
	   } else if (41 == what) {
		   NSLog.d("zzq", result.toString());
           JSONObject obj = JSONObject.parseObject(result.toString());
           int error = obj.getInteger("error");
           // On any other error billid stays unset, so later taps on the Alipay row are ignored.
           if (error == SUCCESS) {
               billid = obj.getJSONObject("data").getString("mergerepayid");
           }
       }
	 }

	private void parseRpaycallback(Object result) {
		NSLog.d("zzq", result.toString());
		JSONObject obj = JSONObject.parseObject(result.toString());
		int error = obj.getInteger("error");
		if (error == SUCCESS) {
			showToast(R.string.pay_success);
			Intent intent = new Intent();
			// RESULT_OK tells the opening screen that the payment went through; the intent carries
			// no extras.
			setResult(RESULT_OK,intent);
			finish();
		} else {
			showToast(R.string.pay_fail);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChoosePayStyleActivity");
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChoosePayStyleActivity");
	    MobclickAgent.onPause(this);
	}
}
