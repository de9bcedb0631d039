/*
 * Collects four document photos, each through its own row, and uploads them in a single multipart
 * request. Tapping a row starts PhotographActivity with that row's request code, and
 * onActivityResult uses the same code to store the returned File in the matching field and mark
 * the row's label. Submit does nothing but show a toast until all four files are set. Otherwise it
 * shows the loading dialog and starts request code 32; doInBackground maps that code to
 * submitPost, and onSuccess or onFailure for the same code dismiss the dialog and report the
 * result.
 */
package com.calmero.xinfenbao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.dialog.LoadingDialog;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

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
 * 个人补充资料
 * 
 */
public class PersonAddInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tap targets for the four photos; onClick maps each one to its own request code.
	 */
	private LinearLayout addinfo_deed_ll;// 土地证
	private LinearLayout addinfo_driver_license_ll;// 驾驶证
	private LinearLayout addinfo_driving_license_ll;// 行驶证
	private LinearLayout addinfo_running_water_ll;// 流水

	/**
	 * Status labels that show the acquired text once a photo has come back for that row.
	 */
	private TextView addinfo_deed_tv;
	private TextView addinfo_driver_license_tv;
	private TextView addinfo_driving_license_tv;
	private TextView addinfo_running_water_tv;

	private Button addinfo_submit_bt;// 提交

	/**
	 * Created once in initView, shown by submit and dismissed only in the code-32 branches of
	 * onSuccess and onFailure.
	 */
	private Dialog loadingDialog;

	/**
	 * 调用照相的请求码
	 */
	private final int DEELCODE = 100;
	/**
	 * These codes go to startActivityForResult and come back in onActivityResult, where they
	 * decide which File field is set, so they must stay distinct.
	 */
	private final int DRIVERLICENSE = 200;
	private final int DRIVINGLICENSE = 300;
	private final int RUNNINGWATER = 400;

	/**
	 * 请求成功码
	 */
	private final int SUCCESS = 0;

	/**
	 * Null until PhotographActivity returns a file; submit needs all four to be non-null, and
	 * submitPost sends each one as a file part.
	 */
	private File deelFile;
	private File driveFile;
	private File drivingFile;
	private File runningFile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_add_info);
		initHeadViewOnlyLeft(R.string.personal_add_info);
		// initView must run before initListener, because the listeners are set on the views that
		// initView looks up.
		initView();
		initListener();
	}

	private void initView() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, getResources()
				.getString(R.string.uploading));
		addinfo_deed_ll = (LinearLayout) findViewById(R.id.addinfo_deed_ll);

		addinfo_driver_license_ll = (LinearLayout) findViewById(R.id.addinfo_driver_license_ll);

		addinfo_driving_license_ll = (LinearLayout) findViewById(R.id.addinfo_driving_license_ll);

		addinfo_running_water_ll = (LinearLayout) findViewById(R.id.addinfo_running_water_ll);

		addinfo_deed_tv = (TextView) findViewById(R.id.addinfo_deed_tv);
		addinfo_driver_license_tv = (TextView) findViewById(R.id.addinfo_driver_license_tv);
		addinfo_driving_license_tv = (TextView) findViewById(R.id.addinfo_driving_license_tv);
		addinfo_running_water_tv = (TextView) findViewById(R.id.addinfo_running_water_tv);

		addinfo_submit_bt = (Button) findViewById(R.id.addinfo_submit_bt);
	}

	private void initListener() {
		addinfo_deed_ll.setOnClickListener(this);
		addinfo_driver_license_ll.setOnClickListener(this);
		addinfo_driving_license_ll.setOnClickListener(this);
		addinfo_running_water_ll.setOnClickListener(this);
		addinfo_submit_bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addinfo_deed_ll:// 土地证
			getPhoto(DEELCODE);
			break;
		case R.id.addinfo_driver_license_ll:// 驾驶证
			getPhoto(DRIVERLICENSE);
			break;
		case R.id.addinfo_driving_license_ll:// 行驶证
			getPhoto(DRIVINGLICENSE);
			break;
		case R.id.addinfo_running_water_ll:// 流水
			getPhoto(RUNNINGWATER);
			break;
		case R.id.addinfo_submit_bt:
			submit();
			break;

		default:
			break;
		}

	}

	/**
	 * 提交补充资料，四张照片都已获取时才上传
	 */
	private void submit() {
		// With even one photo missing, nothing is sent and only a toast is shown.
		if (deelFile != null && driveFile !=null && drivingFile != null && runningFile !=null ) {
			loadingDialog.show();
			request(32);
		}else {
			showToast(R.string.input_complete_info);
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		// 32 is the same code that submit passes to request(); any other code is left to the base
		// class.
		if (requestCode == 32) {
			return submitPost();
		}
		return super.doInBackground(requestCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (requestCode == 32) {
			loadingDialog.dismiss();
			// The body is read as JSON whose integer "error" field is 0 on success; a missing
			// field counts as a failure.
			JSONObject jsonObject = JSONObject.parseObject(result.toString());
			Integer error = jsonObject.getInteger("error");
			// The null check comes first so that unboxing a missing "error" cannot throw.
			if (error != null && error == SUCCESS) {
				showToast(R.string.uoload_success);
				finish();
			}else {
				showToast(R.string.uoload_error);
			}
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		if (requestCode == 32) {
			loadingDialog.dismiss();
			showToast(R.string.server_requeset_failes);
		}
		
	}

	/**
	 * 打开拍照页面，已有照片时一并传入
	 * @param requestCode
	 */
	public void getPhoto(int requestCode) {  
		Intent intent = new Intent(this,PhotographActivity.class);
		// An already stored photo goes along as the "file" extra, so the photograph screen
		// receives the current image for that row.
		if (requestCode == DEELCODE && deelFile!=null) {
			intent.putExtra("file", deelFile);
		}else if (requestCode == DRIVERLICENSE && driveFile !=null) {
			intent.putExtra("file", driveFile);
		}else if (requestCode == DRIVINGLICENSE && drivingFile !=null) {
			intent.putExtra("file", drivingFile);
		}else if (requestCode == RUNNINGWATER && runningFile !=null) {
			intent.putExtra("file", runningFile);
		}
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than RESULT_OK leaves the stored file untouched; on OK the label is
		// cleared first, so a null file leaves it blank instead of showing acquired.
		if (requestCode == DEELCODE && resultCode == RESULT_OK) {
			deelFile = (File) data.getSerializableExtra("file");
			addinfo_deed_tv.setText("");
			if (deelFile != null) {
				addinfo_deed_tv.setText(R.string.acquired);
			}
		}else if (requestCode == DRIVERLICENSE && resultCode == RESULT_OK) {
			driveFile = (File) data.getSerializableExtra("file");
			addinfo_driver_license_tv.setText("");
			if (driveFile != null) {
				addinfo_driver_license_tv.setText(R.string.acquired);
			}
		}else if (requestCode == DRIVINGLICENSE && resultCode == RESULT_OK) {
			drivingFile = (File) data.getSerializableExtra("file");
			addinfo_driving_license_tv.setText("");
			if (drivingFile != null) {
				addinfo_driving_license_tv.setText(R.string.acquired);
			}
		}else if (requestCode == RUNNINGWATER && resultCode == RESULT_OK) {
			runningFile = (File)data.getSerializableExtra("file");
			addinfo_running_water_tv.setText("");
			if (runningFile != null) {
				addinfo_running_water_tv.setText(R.string.acquired);
			}
		}
	}
	
	public String submitPost() {
		// A new client is made on every call and its connection manager is shut down in finally.
		HttpClient httpclient = new DefaultHttpClient();
        String url=SyncHttpClient.mapUrl("https://api.loanservice.example/api/restapi/index");
        String result = null;
		try {
			HttpPost httppost = new HttpPost(url);
			MultipartEntity reqEntity = new MultipartEntity();
			// Text parts carry the user id from getMid and two fixed values; the four photos
			// follow as file parts under the names the server reads.
			reqEntity.addPart("uid",new StringBody(getMid()));
			reqEntity.addPart("qt", new StringBody("credit"));
			reqEntity.addPart("cm", new StringBody("supplement"));
			reqEntity.addPart("prownercer",new FileBody(deelFile));
			reqEntity.addPart("drivilic",new FileBody(driveFile));
			reqEntity.addPart("carlicense",new FileBody(drivingFile));
			reqEntity.addPart("paywater",new FileBody(runningFile));

			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
			// The body is read only on HTTP 200; any other status, or a ParseException or
			// IOException, leaves result null.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpEntity);
			}
			NSLog.d("upload", "result:"+result);
		}catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Errors during shutdown are ignored, so they cannot hide the result already read.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		} 
		return result ;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking starts here and ends in onPause.
		MobclickAgent.onPageStart("PersonAddInfoActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonAddInfoActivity");
		MobclickAgent.onPause(this);
	}
}
