/*
 * Drives the login screen: the button posts the typed name and password, a stored sid triggers an
 * automatic login, and an update check runs on every creation. Each network call uses one integer
 * code, and doInBackground and onSuccess branch on the same code: 2 for manual login, 5 for sid
 * login, 53 for the update check and 52 for push setup. Both login paths end in loginSuccess,
 * which saves sid, uid and login state in UserController, then opens MainActivity with the profile
 * fields and finishes this screen. The register and forgot-password screens are started for a
 * result that refills the input fields.
 */
package com.calmero.xinfenbao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.view.ClearEditText;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.JStringKit;
import com.calmero.xinfenbao.utils.UserController;
import com.umeng.analytics.MobclickAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	private Button login_login_bt;
	private TextView forget_pwd_tv;
	private TextView login_register_tv;
	private ClearEditText login_username_et;
	private ClearEditText login_userpwd_et;
	
	private String userName;
	private String userPassword;
	/**
	 * Read from UserController in automatismLogin and sent as the only credential in the code-5
	 * request, where the name and password go as null.
	 */
	private String sid;
	private String blackBox;
	/**
	 * Request and result codes are checked as pairs in onActivityResult, so a result is only
	 * applied when both match, e.g. 200 together with 201 for the forgot-password screen.
	 */
	private final int REGISTERREQUESTCODE = 100;
	private final int REGISTERRESULTCODE = 101;
	private final int LOGINREAULTSTCODE = 101;
	private final int FINDPWDREQUESTCODE = 200;
	private final int FINDPWDRESULTCODE = 201;
	private final String LOGINSUCCESS ="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		MobclickAgent.enableEncrypt(true);
		layout_head.setVisibility(View.GONE);
		initView();
		initListener();
		// automatismLogin only sends a request when a non-blank sid is stored, while the update
		// check on the next line is sent on every creation.
		automatismLogin();
		request(53);
	}
	
	private void initListener() {
		login_login_bt.setOnClickListener(this);
		forget_pwd_tv.setOnClickListener(this);
		login_register_tv.setOnClickListener(this);
	}

	private void initView() {
		login_username_et = (ClearEditText) findViewById(R.id.login_username_et);
		login_userpwd_et = (ClearEditText) findViewById(R.id.login_userpwd_et);
		login_login_bt = (Button) findViewById(R.id.login_login_bt);
		forget_pwd_tv = (TextView) findViewById(R.id.forget_pwd_tv);
		login_register_tv = (TextView) findViewById(R.id.login_register_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_login_bt:
				login();
			break;
			case R.id.forget_pwd_tv:
				forgetPassword();
			break;
			case R.id.login_register_tv:
				startActivityForResult(new Intent(this, RegisterActivity.class), REGISTERREQUESTCODE);
			break;
		}
	}

	/**
	 * 忘记密码
	 */
	private void forgetPassword() {
		Intent intent = new Intent(this, ForgotPasswordActivity.class);
		startActivityForResult(intent, FINDPWDREQUESTCODE);
	}

	/**
	 * 登录
	 */
	private void login() {
		// Both values are trimmed before the blank check, so input of only spaces counts as
		// missing and the toast is shown instead of a request.
		userName = login_username_et.getText().toString().trim();
		userPassword = login_userpwd_et.getText().toString().trim();
		if(!JStringKit.isBlank(userName) && !JStringKit.isBlank(userPassword)){
			// The trimmed values stay in the fields, and doInBackground reads them there when it
			// builds the code-2 request.
			request(2);
		}else{
			showToast(R.string.user_infor_error);
		}
	}
	
	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		if (requestCode == 2) {
			return SyncHttpClient
					.getInstance(this)
					.post("https://api.example/api/restapi/index",
						XfbProto.login(userName, userPassword, getPhid(), null));
		} else if (requestCode == 5) {
			return SyncHttpClient
					.getInstance(this)
					.post("https://api.example/api/restapi/index", XfbProto.login(null, null, getPhid(), sid));
		}else if(requestCode == 53){
			return SyncHttpClient.getInstance(this).post("https://api.example/api/restapi/index",XfbProto.update(getAppver()));
		}else if(requestCode == 52){
			// Code 52 only runs configJpush and then falls through to the base result, and
			// onSuccess has no branch for it.
			configJpush();
		}
		return super.doInBackground(requestCode);
	}
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		if (requestCode == 5) {
			NSLog.d("zzq", "result:" + result.toString());
			NSLog.d("zzq", "state:" + state);
		}
	}
	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (requestCode == 2) {
			JSONObject obj = JSONObject.parseObject(result.toString());
			// The response must contain an error field, because getInteger yields an Integer that
			// is unboxed into int here.
			int error = obj.getInteger("error");
			if (error == XfbProto.SUCCESSCODE) {
				JSONObject dataObj = obj.getJSONObject("data");
				loginSuccess(dataObj);
				showToast(R.string.login_success);
			}else{
				// On a server error, the server's msg text is shown unchanged.
				showToast(obj.getString("msg"));
			}
		}else if (requestCode == 5){
			JSONObject obj = JSONObject.parseObject(result.toString());
			int error = obj.getInteger("error");
			// Unlike manual login, a failed sid login shows nothing and leaves the user on the
			// form.
			if(error == XfbProto.SUCCESSCODE){
				JSONObject dataObj = obj.getJSONObject("data");
				loginSuccess(dataObj);
				showToast(R.string.auto_Login_success);
			}
		}else if(requestCode == 53){
			NSLog.d("zzq", "UPDATA:" + result.toString());
			JSONObject obj = JSONObject.parseObject(result.toString());
			int error = obj.getInteger("error");
			if (error == XfbProto.SUCCESSCODE) {
				JSONObject dataObj = obj.getJSONObject("data");
				parserUpdata(dataObj);
			}
		}
	}
	/**
	 * Shows the server's description in a dialog. The negative button, labelled confirm, opens
	 * down_url with ACTION_VIEW, and the positive button, labelled cancel, only closes the dialog.
	 */
	private void parserUpdata(JSONObject dataObj) {
		final String downUrl =dataObj.getString("down_url");
		String description =dataObj.getString("description");
		new AlertDialog.Builder(this, R.style.load_dialog)
		.setTitle(getResources().getString(R.string.prompt))
		.setMessage(description)
		.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(downUrl));
				startActivity(it);
			}
		})
		.setPositiveButton(getResources().getString(R.string.cancel), null)
		.create().show();
	}
	private void loginSuccess(JSONObject dataObj) {
		// The session values are stored before MainActivity starts, and the code-52 request below
		// then runs the push setup.
		UserController.getInstance(this).changeSid(dataObj.getString("sid"));
		UserController.getInstance(this).putUid(dataObj.getString("mid"));
		UserController.getInstance(this).changeLoginStatus(true);
		request(52);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("orderSum", dataObj.getString("orderSum"));
		intent.putExtra("orderCount", dataObj.getString("orderCount"));
		intent.putExtra("phone", dataObj.getString("phone"));
		intent.putExtra("thumbnail", dataObj.getString("thumbnail"));
		intent.putExtra("name", dataObj.getString("name"));
		startActivity(intent);
		// finish removes the login screen, so pressing back in MainActivity does not return here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FINDPWDREQUESTCODE && resultCode == FINDPWDRESULTCODE) {
			String newPwd = data.getStringExtra("newPwd");
			// Only the password field is refilled, and the user name stays as typed.
			login_userpwd_et.setText(newPwd);
		} else if (requestCode == REGISTERREQUESTCODE && resultCode == REGISTERRESULTCODE) {
			// Registration returns both the phone number and the password, so the form is complete
			// for a login tap.
			login_username_et.setText(data.getStringExtra("phoneNumber"));
			login_userpwd_et.setText(data.getStringExtra("passWord"));
		}
	}
	
	public void automatismLogin(){
		sid = UserController.getInstance(this).getSid();
		if (JStringKit.notBlank(sid)) {
			request(5);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The JPush and Umeng calls here pair with those in onPause, using the same page name.
		JPushInterface.onResume(this);
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}
}
