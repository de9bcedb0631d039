/*
 * Adds a new shipping address or edits an existing one, depending on whether the launching intent
 * carries an "obj" JSON extra. intiData fills the form from that extra, remembers its id and
 * switches isAdd off; submit then chooses request code 36 for an add or 39 for an update.
 * doInBackground posts the stored field values plus the default flag, and onSuccess closes the
 * screen only when the reply's error equals SUCCESS. initListener must run before intiData so that
 * checking the toggle for a default address also updates isdefault.
 */
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.dialog.ChooseAddressDialog;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.JStringKit;
import com.umeng.analytics.MobclickAgent;

public class EditeAddress extends BaseActivity implements View.OnClickListener {
	private EditText edit_name_et, edit_phone_et, edit_address_detail_et, edit_zip_code_et;
	private TextView edit_address_tv;
	private LinearLayout edit_address_ll;
	private Button edit_layout_submit_bt;
	private ToggleButton edit_layout_toggle_bt;
	/**
	 * Id of the address being edited; set only by intiData and sent only with the update request.
	 */
	private String addressid;
	/**
	 * Starts false to match the toggle's initial unchecked state.
	 */
	private boolean isdefault = false;
	private final int SUCCESS = 0;
	private String name, phone, address, addressDetail, zipCode;
	/**
	 * Stays true until intiData finds an existing address; submit uses it to pick between the add
	 * and update requests.
	 */
	private boolean isAdd = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_layout);
		initHeadViewOnlyLeft(R.string.edit_shipping_address);
		initView();
		initListener();
		intiData();
	}

	private void intiData() {
		Intent intent = getIntent();
		if (intent != null) {
			String data = intent.getStringExtra("obj");
			NSLog.d("zzq", data);
			if (data != null) {
				JSONObject obj = JSONObject.parseObject(data);
				edit_name_et.setText(obj.getString("name"));
				edit_phone_et.setText(obj.getString("phone"));
				edit_address_tv.setText(obj.getString("area"));
				edit_address_detail_et.setText(obj.getString("address"));
				edit_zip_code_et.setText(obj.getString("postcodes"));
				addressid = obj.getString("id");
				isAdd = false;
				// setChecked(true) fires the listener registered in initListener, flipping
				// isdefault to true. An address whose isdefault is not 1 leaves both the toggle
				// and the flag unset.
				if (obj.getInteger("isdefault") == 1) {
					edit_layout_toggle_bt.setChecked(true);
				}
			}
		}
	}

	private void initView() {
		edit_name_et = (EditText) findViewById(R.id.edit_name_et);
		edit_phone_et = (EditText) findViewById(R.id.edit_phone_et);
		edit_address_detail_et = (EditText) findViewById(R.id.edit_address_detail_et);
		edit_zip_code_et = (EditText) findViewById(R.id.edit_zip_code_et);
		edit_address_tv = (TextView) findViewById(R.id.edit_address_tv);
		edit_address_ll = (LinearLayout) findViewById(R.id.edit_address_ll);
		edit_layout_submit_bt = (Button) findViewById(R.id.edit_layout_submit_bt);
		edit_layout_toggle_bt = (ToggleButton) findViewById(R.id.edit_layout_toggle_bt);
	}

	private void initListener() {
		edit_address_ll.setOnClickListener(this);
		edit_layout_submit_bt.setOnClickListener(this);
		edit_layout_toggle_bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Flips the flag instead of reading isChecked, so it stays in step with the toggle
				// only because it starts false while unchecked and every change fires this
				// listener.
				isdefault = !isdefault;
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void showAddressDialog() {
		ChooseAddressDialog.Builder addressBuilder = new ChooseAddressDialog.Builder(EditeAddress.this);
		addressBuilder.setOnConfirmClickListener(new ChooseAddressDialog.Builder.ConfirmClick() {

			@Override
			public void onClickRequle(String result) {
				// The chosen area text goes straight into the label that submit reads as the
				// address.
				edit_address_tv.setText(result);
			}
		});
		addressBuilder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_address_ll:
			showAddressDialog();
			break;
		case R.id.edit_layout_submit_bt:
			submit();
			break;
		}
	}

	private void submit() {
		name = edit_name_et.getText().toString().trim();
		phone = edit_phone_et.getText().toString().trim();
		address = edit_address_tv.getText().toString().trim();
		addressDetail = edit_address_detail_et.getText().toString().trim();
		zipCode = edit_zip_code_et.getText().toString().trim();
		// All five fields must be non-blank; otherwise a single toast is shown and nothing is
		// sent.
		if (!JStringKit.isBlank(name) && !JStringKit.isBlank(phone) && !JStringKit.isBlank(address) && !JStringKit.isBlank(addressDetail) && !JStringKit.isBlank(zipCode)) {
			if(isAdd){
				request(36);
			}else{
				request(39);
			}
		}else{
			showToast(R.string.user_infor_error);
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		// The default flag travels as the string "1" or "0" with both the add and the update
		// request.
		String defaultStr = "0";
		if (isdefault) {
			defaultStr = "1";
		}
		if (requestCode == 36) {
			return SyncHttpClient.getInstance(this).post("https://api.shop.example/api/restapi/index", XfbProto.addShipAddress(getMid(), phone, name, address, addressDetail, zipCode, defaultStr));
		}else if(requestCode == 39){
			return SyncHttpClient.getInstance(this).post("https://api.shop.example/api/restapi/index", XfbProto.updateShipAddress(getMid(), phone, name, address, addressDetail, zipCode, defaultStr,addressid));
		}

		return super.doInBackground(requestCode);

	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (requestCode == 36) {
			int error = JSON.parseObject(result.toString()).getInteger("error");
			// Any error other than SUCCESS leaves the screen open with no message, so the user can
			// submit again.
			if (error == SUCCESS) {
				showToast(R.string.uoload_success);
				this.finish();
			}
		}else if(requestCode == 39){
			int error = JSON.parseObject(result.toString()).getInteger("error");
			if (error == SUCCESS) {
				showToast(R.string.update_success);
				this.finish();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 统计页面
		MobclickAgent.onPageStart("EditeAddress");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EditeAddress");
		MobclickAgent.onPause(this);
	}
}
