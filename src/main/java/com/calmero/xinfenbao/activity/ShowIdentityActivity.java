/*
 * Collects identity details (name, ID number, marital status, education and address) plus three
 * image files, and uploads them as one multipart request. Tapping goto_identity opens
 * IdentityVerTipsActivity for a result, and onActivityResult fills the name and ID fields and
 * stores the face and two ID-side files. The marital, education and address rows set their
 * TextViews through choice dialogs. submit copies the form into fields and calls request(23) only
 * when every text value is non-blank and all three files are present. doInBackground then runs
 * submitPost, which reads those fields and hands the response body to onSuccess.
 */
package com.calmero.xinfenbao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.dialog.ChooseAddressDialog;
import com.calmero.xinfenbao.base.dialog.ChooseDialog;
import com.calmero.xinfenbao.base.dialog.LoadingDialog;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.JStringKit;
import com.calmero.xinfenbao.utils.Transformation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 身份认证页面.
 */
public class ShowIdentityActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout gotoIdentity;
	private LinearLayout show_indentity_address_ll, show_identity_marital_ll,
			show_identity_education_ll, show_indentity_improve_credit_ll;
	private TextView show_identity_education_tv, show_indentity_improve_credit_tv,
			show_indentity_marital_status_tv, show_indentity_address_tv;
	private EditText show_identity_name_et, show_identity_idnum_et;
	private Button show_identity_bt;
	private Dialog loadingDialog;
	/**
	 * Request code for the scan page. onActivityResult accepts a result only when it carries this
	 * code.
	 */
	private final int IDENTITYCODE = 100;
	/**
	 * Snapshot written by submit and read by submitPost during the background call.
	 */
	private String name, idcard;
	private String marital;/*婚姻状况*/
	 private String education;/*文化程度*/
	private String address;/*地址*/
	private String credit;/*提升信用额度*/
	/**
	 * Set only by onActivityResult from the scan page. submit refuses to send until all three are
	 * non-null, so the scan step must come first.
	 */
	private File faceFile,positiveFile,negativeFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_identity);
		initHeadViewOnlyLeft(R.string.show_identity);
		initView();
		intListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Created once: submit shows it, and onSuccess or onFailure for request 23 dismisses it.
		loadingDialog = LoadingDialog.createLoadingDialog(this,getResources().getString(R.string.uploading));
		/********************************控件初始化区域*******************************************************/
		gotoIdentity = (RelativeLayout) findViewById(R.id.goto_identity);
		show_indentity_address_ll = (LinearLayout) findViewById(R.id.show_indentity_address_ll);
		show_identity_marital_ll = (LinearLayout) findViewById(R.id.show_identity_marital_ll);
		show_identity_education_ll = (LinearLayout) findViewById(R.id.show_identity_education_ll);
		show_indentity_improve_credit_ll = (LinearLayout) findViewById(R.id.show_indentity_improve_credit_ll);
		show_indentity_address_tv = (TextView) findViewById(R.id.show_indentity_address_tv);
		show_indentity_marital_status_tv = (TextView) findViewById(R.id.show_indentity_marital_status_tv);
		show_identity_education_tv = (TextView) findViewById(R.id.show_identity_education_tv);
		show_identity_name_et = (EditText) findViewById(R.id.show_identity_name_et);
		show_identity_idnum_et = (EditText) findViewById(R.id.show_identity_idnum_et);
		show_indentity_improve_credit_tv = (TextView) findViewById(R.id.show_indentity_improve_credit_tv);
		show_identity_bt = (Button) findViewById(R.id.show_identity_bt);
		/****************************************************************************************************/
	}

	/**
	 * 监听事件
	 */
	private void intListener() {
		/***************************************控件监听事件汇集区域****************************************************/
		gotoIdentity.setOnClickListener(this);
		show_indentity_address_ll.setOnClickListener(this);
		show_identity_marital_ll.setOnClickListener(this);
		show_identity_education_ll.setOnClickListener(this);
		show_indentity_improve_credit_ll.setOnClickListener(this);
		show_identity_bt.setOnClickListener(this);
		/*********************************************************************************************************/
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goto_identity:
			/* 跳转到身份证扫描页面 */
			Intent it = new Intent(this, IdentityVerTipsActivity.class);
			startActivityForResult(it, IDENTITYCODE);
			break;
		case R.id.show_identity_marital_ll:/* 调用选择对话框 */
			showMaritalDialog();
			break;
		case R.id.show_identity_education_ll:/* 调用选择对话框 */
			showeEucationDialog();
			break;
		case R.id.show_indentity_address_ll:/* 调用选择对话框 */
			showAddressDialog();
			break;
		case R.id.show_indentity_improve_credit_ll:/* 跳转到补充信息页面 */
			// Opens PersonAddInfoActivity without waiting for a result.
			startToActivity(this, PersonAddInfoActivity.class);
			break;

		case R.id.show_identity_bt:
			/* 提交表单 */
			submit();
			break;

		default:
			break;
		}
	}

	/**
	 * 去提交认证表单
	 */
	private void submit() {
		name = show_identity_name_et.getText().toString().trim();
		idcard = show_identity_idnum_et.getText().toString().trim();
		marital = show_indentity_marital_status_tv.getText().toString().trim();
		education = show_identity_education_tv.getText().toString().trim();
		address = show_indentity_address_tv.getText().toString().trim();
		// Every text value must be non-blank and all three files present. Otherwise a toast
		// reports incomplete information and nothing is sent.
		if(!JStringKit.isBlank(name)&&!JStringKit.isBlank(idcard)&&!JStringKit.isBlank(marital)&&!JStringKit.isBlank(education)&&!JStringKit.isBlank(address)
				&&faceFile!=null&&positiveFile!=null&&negativeFile!=null){
		loadingDialog.show();
		// 23 is the request code routed to submitPost in doInBackground and handled in onSuccess
		// and onFailure.
		request(23);
		}else{
			showToast(R.string.user_infor_error);
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		switch (requestCode) {
		case 23:
			return submitPost();
		default:
			break;
		}
		// Other request codes go to the base class.
		return super.doInBackground(requestCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
			switch (requestCode) {
			case 23:
		     loadingDialog.dismiss();
				// Read as an Integer, so a missing error field gives null and counts as failure.
				// Only XfbProto.SUCCESSCODE closes the page.
				Integer error=JSONObject.parseObject(result.toString()).getInteger("error");
			if(error!=null&&error==XfbProto.SUCCESSCODE){
				showToast(R.string.uoload_success);
				finish();
			}else{
				showToast(R.string.uoload_error);
			}
				break;
			default:
				break;
			}
	}
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);	
		switch (requestCode) {
		case 23:
			loadingDialog.dismiss();
			showToast(R.string.server_requeset_failes);
			break;
		default:
			break;
		}
	}
	/**
	 * 显示信用额度选择对话框
	 */
	private void showeImproveCreditDialog() {
		ChooseDialog.Builder builder = new ChooseDialog.Builder(ShowIdentityActivity.this);
		String[] datas = getResources().getStringArray(R.array.improve_credit);
		builder.setOnConfirmClickListener(new ChooseDialog.Builder.ConfirmClick() {
			@Override
			public void onClickRequle(String result) {
				show_indentity_improve_credit_tv.setText(result);
			}
		});
		builder.create(datas).show();
	}

	/**
	 * 显示文化程度选择对话框
	 */
	private void showeEucationDialog() {
		ChooseDialog.Builder builder = new ChooseDialog.Builder(ShowIdentityActivity.this);
		String[] datas = getResources().getStringArray(R.array.education);
		builder.setOnConfirmClickListener(new ChooseDialog.Builder.ConfirmClick() {
			@Override
			public void onClickRequle(String result) {
				show_identity_education_tv.setText(result);
			}
		});
		builder.create(datas).show();
	}

	/**
	 * 展示婚姻状况对话框
	 */
	private void showMaritalDialog() {
		ChooseDialog.Builder maritaBuilder = new ChooseDialog.Builder(ShowIdentityActivity.this);
		// Options come from the marital_type array. The label text is stored and later mapped to a
		// server value by stvMarital in submitPost.
		String[] datas = getResources().getStringArray(R.array.marital_type);
		maritaBuilder.setOnConfirmClickListener(new ChooseDialog.Builder.ConfirmClick() {
			@Override
			public void onClickRequle(String result) {
				show_indentity_marital_status_tv.setText(result);
			}
		});
		maritaBuilder.create(datas).show();
	}

	/**
	 * 展示地址等选择对话框
	 */
	private void showAddressDialog() {
		ChooseAddressDialog.Builder addressBuilder = new ChooseAddressDialog.Builder(
				ShowIdentityActivity.this);
		addressBuilder.setOnConfirmClickListener(new ChooseAddressDialog.Builder.ConfirmClick() {
			@Override
			public void onClickRequle(String result) {
				show_indentity_address_tv.setText(result);
			}
		});
		// The address dialog returns one combined text string, which is stored as shown.
		addressBuilder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IDENTITYCODE && resultCode == Activity.RESULT_OK) {
			// These locals shadow the name and idcard fields. They only prefill the EditTexts, and
			// submit reads the EditTexts again, so user edits are kept.
			String name = data.getStringExtra("name");
			String idcard = data.getStringExtra("idcard");
			// The three image files arrive as Serializable File extras.
			faceFile=(File)data.getSerializableExtra("faceFile");
			positiveFile=(File) data.getSerializableExtra("positiveFile");
			negativeFile=(File) data.getSerializableExtra("negativeFile");
			show_identity_name_et.setText(name);
			show_identity_idnum_et.setText(idcard);
		}
	}
	/**
	 * Builds and sends the multipart request synchronously on a new DefaultHttpClient, so it must
	 * run off the UI thread, as doInBackground does. It returns the body only for HTTP 200. Any
	 * other status, a ParseException or an IOException yields null.
	 */
	public String submitPost() {
		HttpClient httpclient = new DefaultHttpClient();
		// The base URL is passed through SyncHttpClient.mapUrl before use.
		String url = SyncHttpClient.mapUrl("https://interface.example/api/restapi/index");
		String result = null;
		try {
			HttpPost httppost = new HttpPost(url);
			MultipartEntity reqEntity = new MultipartEntity();
			// Three image parts come first. uid carries getMid(), and qt and cm carry the fixed
			// values credit and identity.
			reqEntity.addPart("personimg", new FileBody(faceFile));
			reqEntity.addPart("idcardfront", new FileBody(positiveFile));
			reqEntity.addPart("idcardback", new FileBody(negativeFile));
			reqEntity.addPart("uid", new StringBody(getMid()));
			reqEntity.addPart("qt", new StringBody("credit"));
			reqEntity.addPart("cm", new StringBody("identity"));
			// User-entered text parts get an explicit UTF-8 charset. Marital and education labels
			// are converted by Transformation before being sent.
			reqEntity.addPart("name", new StringBody(name, Charset.forName("utf-8")));
			reqEntity.addPart("idcard", new StringBody(idcard, Charset.forName("utf-8")));
			reqEntity.addPart("ismarried", new StringBody(Transformation.getInstance(this).stvMarital(marital),Charset.forName("utf-8")));
			reqEntity.addPart("highedu", new StringBody(Transformation.getInstance(this).stvEducation(education),Charset.forName("utf-8")));
			reqEntity.addPart("address", new StringBody(address,Charset.forName("utf-8")));
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
			// For a status other than 200, result stays null and the body is not read.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpEntity);
			}
			NSLog.d("zzq", "result:" + result);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs on every path, shutting down the client's connections whether the request
				// succeeded or threw. Errors during shutdown are ignored.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and resume/pause are reported to analytics in pairs, under the class
		// name.
		MobclickAgent.onPageStart("ShowIdentityActivity");
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowIdentityActivity");
		MobclickAgent.onPause(this);
	}
	
}
