/*
 * Collects a customer phone, a decoration name, a quota and a stage count for a new order and
 * posts them to the shop API. Clicks route through onClick: the image opens a scan screen whose
 * returned phone fills the phone field, the stage row opens a choice dialog, and the button runs
 * submit. submit copies the trimmed field values into instance fields that doInBackground later
 * reads, so they must be set before request code 48 is issued. onSuccess then parses the JSON
 * reply and closes the screen on success.
 */
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.dialog.ChooseDialog;
import com.calmero.xinfenbao.base.view.ClearEditText;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.FormValidation;
import com.calmero.xinfenbao.utils.JStringKit;
import com.umeng.analytics.MobclickAgent;

public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {
	private ImageView create_order_code_iv;
	private LinearLayout stage_number_ll;
	private ClearEditText creat_phone_et,
			creat_decoration_name_et, use_quota_et;
	private TextView stage_number_tv;
	private Button creat_submit_bt;
	private final int LOGINCODE = 100;
	/**
	 * Filled only by submit and read by doInBackground for request 48, so they hold the values as
	 * they were at the last submit click.
	 */
	private String phone, decorationName, useQuota, stageNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order_layout);
		initHeadViewOnlyLeft(R.string.create_order);
		initView();
		initListener();
	}

	private void initListener() {
		creat_submit_bt.setOnClickListener(this);
		stage_number_ll.setOnClickListener(this);
		create_order_code_iv.setOnClickListener(this);
	}

	private void initView() {
		creat_phone_et = (ClearEditText) findViewById(R.id.creat_phone_et);
		creat_decoration_name_et = (ClearEditText) findViewById(R.id.creat_decoration_name_et);
		use_quota_et = (ClearEditText) findViewById(R.id.use_quota_et);
		stage_number_tv = (TextView) findViewById(R.id.stage_number_tv);
		creat_submit_bt = (Button) findViewById(R.id.creat_submit_bt);
		stage_number_ll = (LinearLayout) findViewById(R.id.stage_number_ll);
		create_order_code_iv = (ImageView) findViewById(R.id.create_order_code_iv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.create_order_code_iv:
			getQtCode();
			break;
		case R.id.stage_number_ll:
			chooseStageNumber();
			break;
		case R.id.creat_submit_bt:
			submit();
			break;
		default:
			break;
		}
	}

	private void chooseStageNumber() {
		ChooseDialog.Builder builder = new ChooseDialog.Builder(this);
		// Lists the stage_number string array; the chosen item has the period string removed
		// before display, so an item made of a number followed by that text leaves just the
		// number, which submit later sends as the stage count.
		String[] datas = getResources().getStringArray(R.array.stage_number);
		builder.setOnConfirmClickListener(new ChooseDialog.Builder.ConfirmClick() {
			@Override
			public void onClickRequle(String result) {
				stage_number_tv.setText(result.replace(getResources().getString(R.string.period), ""));
			}
		});
		builder.create(datas).show();
	}

	private void submit() {
		phone = creat_phone_et.getText().toString().trim();
		decorationName = creat_decoration_name_et.getText().toString().trim();
		useQuota = use_quota_et.getText().toString().trim();
		stageNumber = stage_number_tv.getText().toString().trim();
		// All four values must be non-blank before the phone format is checked. A user who is not
		// logged in is sent to LoginActivity and nothing is posted, so they must press submit
		// again afterwards.
		if (!JStringKit.isBlank(phone) && !JStringKit.isBlank(decorationName) && !JStringKit.isBlank(useQuota) && !JStringKit.isBlank(stageNumber)) {
			if (!FormValidation.isMobile(phone)) {
				showToast(R.string.phone_wrong_format);
			} else if (isLogin()) {
				request(48);
			} else {
				startToActivity(this, LoginActivity.class);
			}
		} else {
			showToast(R.string.please_fill_information);
		}

	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		if (requestCode == 48) {
			// Sends the values stored by submit together with getMid(); any other request code
			// falls through to the base class.
			return SyncHttpClient.getInstance(this).post("https://api.shop.example/api/restapi/index", XfbProto.creatOrder(phone, decorationName, useQuota, stageNumber, getMid()));
		}
		return super.doInBackground(requestCode);

	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (requestCode == 48) {
			NSLog.d("zzq", result.toString());
			JSONObject obj = JSONObject.parseObject(result.toString());
			// The reply's error field is compared with XfbProto.SUCCESSCODE; any other value shows
			// the server's msg text and keeps the screen open for another try.
			int error = obj.getInteger("error");
			if (error == XfbProto.SUCCESSCODE) {
				showToast(R.string.create_order_success);
				finish();
			} else {
				showToast(obj.getString("msg"));
			}
		}
	}

	/**
	 * 二维码的扫码，添加界面跳转
	 */
	private static final int SCANNIN_GREQUEST_CODE = 200;

	/**
	 * 跳转二维码扫描界面
	 */
	public void getQtCode() {
		Intent intent = new Intent(this, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The scan result comes back in onActivityResult under SCANNIN_GREQUEST_CODE.
		startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			// Only a RESULT_OK return carrying a non-blank phone extra overwrites the phone field;
			// a cancelled scan leaves the field unchanged.
			if (resultCode == RESULT_OK) {
				String phone = data.getStringExtra("phone");
				if (JStringKit.notBlank(phone)) {
					NSLog.d("zzq", "========");
					NSLog.d("zzq", phone);
					creat_phone_et.setText(phone);
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onPageStart("CreateOrderActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CreateOrderActivity");
		MobclickAgent.onPause(this);
	}

}
