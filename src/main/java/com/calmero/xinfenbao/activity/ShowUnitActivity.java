/*
 * Collects a borrower's employer details and two document photos, then uploads them all in one
 * multipart POST. Tapping a row opens a picker dialog that writes its choice into that row's text
 * view, and the two photo rows open PhotographActivity, whose returned file lands in
 * onActivityResult. submit copies every field into the String fields, validates them, shows the
 * loading dialog and starts request code 24. doInBackground then routes that code to submitPost,
 * and onSuccess or onFailure closes the dialog and reports the outcome. submitPost reads the
 * values submit stored, so submit must run first for each upload.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.dialog.ChooseAddressDialog;
import com.calmero.xinfenbao.base.dialog.ChooseDialog;
import com.calmero.xinfenbao.base.dialog.LoadingDialog;
import com.calmero.xinfenbao.base.dialog.TimeDialog;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.utils.DateUtils;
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
 *
 *公司信息
 */
public class ShowUnitActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Tappable rows; each one opens the picker or photo screen that fills the matching text view.
	 */
	private LinearLayout show_unit_industry_ll,show_unit_address_ll,show_unit_work_position_ll,show_unit_work_time_ll;
	private LinearLayout show_unit_monthly_income_ll,show_unit_work_proof_ll,show_unit_work_contract_ll;
	/**
	 * Read-only displays filled by the dialogs or by onActivityResult; submit reads its values
	 * back from these views, not from the dialogs.
	 */
	private TextView show_unit_industry_tv,show_unit_address_tv,show_unit_work_position_tv,show_unit_work_time_tv;
	private TextView show_unit_monthly_income_tv,show_unit_work_proof_tv,show_unit_work_contract_tv;
	private Button show_unit_submit_bt;
	
	/**
	 * Free-text inputs typed directly by the user.
	 */
	private EditText show_unit_company_name_et,show_unit_company_phone_et,show_unit_sector_et,show_unit_address_detail_et;
	/**
	 * Request codes for the photo screen.
	 */
	private final int WORKPROOF = 100;
	private final int WORKCONTRACT = 200;
	/**
	 * Snapshot of the form taken by submit and read by submitPost.
	 */
	private String companyName,unitIndustry,address,addressDetail,companyPhone,unitSector,workPosition,workTime,monthlyIncome;
	/**
	 * Photos returned by PhotographActivity; null until a photo is taken, and passed back to that
	 * screen on a second visit.
	 */
	private File workProofFile,workContractFile;
	private Dialog loadingDialog;
	/**
	 * Value of the reply's "error" field that means the upload was accepted.
	 */
	private final int SUCCESS = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_unit);
		initHeadViewOnlyLeft(R.string.show_unit);
		initView();
		initListener();
	}

	private void initView() {
		// Created once here and reused; submit shows it, and onSuccess or onFailure for code 24
		// dismisses it.
		loadingDialog = LoadingDialog.createLoadingDialog(this, getResources().getString(R.string.uploading));
		show_unit_company_name_et = (EditText)findViewById(R.id.show_unit_company_name_et);
		show_unit_industry_tv = (TextView)findViewById(R.id.show_unit_industry_tv);
		show_unit_address_tv  = (TextView)findViewById(R.id.show_unit_address_tv);
		show_unit_address_detail_et = (EditText)findViewById(R.id.show_unit_address_detail_et);
		show_unit_company_phone_et = (EditText)findViewById(R.id.show_unit_company_phone_et);
		show_unit_sector_et = (EditText)findViewById(R.id.show_unit_sector_et);
		show_unit_work_position_tv = (TextView)findViewById(R.id.show_unit_work_position_tv);
		show_unit_work_time_tv = (TextView)findViewById(R.id.show_unit_work_time_tv);
		show_unit_monthly_income_tv = (TextView)findViewById(R.id.show_unit_monthly_income_tv);
		show_unit_work_proof_tv = (TextView)findViewById(R.id.show_unit_work_proof_tv);
		show_unit_work_contract_tv = (TextView)findViewById(R.id.show_unit_work_contract_tv);
		show_unit_industry_ll = (LinearLayout)findViewById(R.id.show_unit_industry_ll);
		show_unit_address_ll = (LinearLayout)findViewById(R.id.show_unit_address_ll);
		show_unit_work_position_ll = (LinearLayout)findViewById(R.id.show_unit_work_position_ll);
		show_unit_work_time_ll = (LinearLayout)findViewById(R.id.show_unit_work_time_ll);
		show_unit_monthly_income_ll = (LinearLayout)findViewById(R.id.show_unit_monthly_income_ll);	
		show_unit_work_proof_ll = (LinearLayout)findViewById(R.id.show_unit_work_proof_ll);
		show_unit_work_contract_ll = (LinearLayout)findViewById(R.id.show_unit_work_contract_ll);
		show_unit_submit_bt = (Button)findViewById(R.id.show_unit_submit_bt);
	}
	/**
	 * The activity itself handles every click, so onClick dispatches on the view id.
	 */
	private void initListener() {
		show_unit_industry_ll.setOnClickListener(this);
		show_unit_address_ll.setOnClickListener(this);
		show_unit_work_position_ll.setOnClickListener(this);
		show_unit_work_time_ll.setOnClickListener(this);
		show_unit_monthly_income_ll.setOnClickListener(this);
		show_unit_work_proof_ll.setOnClickListener(this);
		show_unit_work_contract_ll.setOnClickListener(this);
		show_unit_submit_bt.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.show_unit_industry_ll://所属行业
			showIndustryDialog();
			break;
			
		case R.id.show_unit_address_ll://公司地址
			showAddressDialog();
			break;
			
		case R.id.show_unit_work_position_ll://职位
			showWorkPosition();
			break;
		case R.id.show_unit_work_time_ll://入职时间
			showWorkTime();
			break;
		case R.id.show_unit_monthly_income_ll://月收入
			showMonthlyIncome();
			break;
		case R.id.show_unit_work_proof_ll://工作证明
			getPhoto(WORKPROOF);
			break;
		case R.id.show_unit_work_contract_ll://劳动合同
			getPhoto(WORKCONTRACT);
			break;
		case R.id.show_unit_submit_bt://提交
			submit();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Order of checks: all text fields non-blank, then a start date not in the future, then both
	 * photos present; only then does the upload start.
	 */
	private void submit() {
		companyName = show_unit_company_name_et.getText().toString().trim();
		unitIndustry  = show_unit_industry_tv.getText().toString().trim();
		address = show_unit_address_tv.getText().toString().trim();
		addressDetail = show_unit_address_detail_et.getText().toString().trim();
		companyPhone  = show_unit_company_phone_et.getText().toString().trim();
		unitSector  = show_unit_sector_et.getText().toString().trim();
		workPosition  = show_unit_work_position_tv.getText().toString().trim();
		workTime  = show_unit_work_time_tv.getText().toString().trim();	
		monthlyIncome = show_unit_monthly_income_tv.getText().toString().trim();
		// One blank field is enough to stop here with a single generic message, without naming
		// which field is empty.
		if(JStringKit.isBlank(companyName)||JStringKit.isBlank(unitIndustry)||JStringKit.isBlank(address)||
				JStringKit.isBlank(addressDetail)||JStringKit.isBlank(companyPhone)||JStringKit.isBlank(unitSector)||
				JStringKit.isBlank(workPosition)||JStringKit.isBlank(workTime)||JStringKit.isBlank(monthlyIncome)){
			showToast(R.string.user_infor_error);
		}else{
			// DateUtils.getlong turns the chosen date text into epoch milliseconds for comparison
			// with the clock; for example, a date picked as tomorrow is larger than
			// currentTimeMillis and is rejected.
			long userChooseTime = DateUtils.getlong(workTime);
			long systemTime = System.currentTimeMillis();
			if(userChooseTime > systemTime){
				showToast(R.string.reselect_time);
			}else{
				// The photo rows' text is blank unless onActivityResult received a non-null file,
				// so a blank label means that photo is missing.
				String workproof = show_unit_work_proof_tv.getText().toString().trim();
				String workcontract = show_unit_work_contract_tv.getText().toString().trim();
				if(JStringKit.isBlank(workproof)||JStringKit.isBlank(workcontract)){
					showToast(R.string.no_upload_pic);
				}else{
					loadingDialog.show();
					// 24 is the request code that doInBackground, onSuccess and onFailure all
					// check to pick out this upload.
					request(24);
				}
			}
		}
	}


	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		// Other request codes fall through to BaseActivity's handling.
		if(requestCode == 24){
			return submitPost();
		}else{
			return super.doInBackground(requestCode);
		}
	}
	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if(requestCode == 24){
			loadingDialog.dismiss();
			// The reply body is parsed as a JSON object and only its "error" integer is examined.
			JSONObject jo = JSONObject.parseObject(result.toString());
			Integer error = jo.getInteger("error");
			// A missing "error" key gives null and counts as failure, as does any value other than
			// SUCCESS; on success the screen closes.
			if(error != null && error == SUCCESS){
				showToast(R.string.uoload_success);
			    finish();
			}else{
				showToast(R.string.uoload_error);
			}
		}
	}
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		if(requestCode == 24){
			// The loading dialog must be closed on failure as well, or it would stay on screen
			// after the request ends.
			loadingDialog.dismiss();
			showToast(R.string.server_requeset_failes);
		}
	}
	
	/**
	 * The chosen entry text is shown as is; submitPost later converts it with Transformation only
	 * for industry and position, while income is sent as displayed.
	 */
	private void showMonthlyIncome() {
		ChooseDialog.Builder builder = new ChooseDialog.Builder(this);
		String[] datas = getResources().getStringArray(R.array.monthlyincome);
		builder.setOnConfirmClickListener(new ChooseDialog.Builder.ConfirmClick() {
			
			@Override
			public void onClickRequle(String result) {
				show_unit_monthly_income_tv.setText(result);
			}
		});
		builder.create(datas).show();
	}
	
	/**
	 * The date text written here is what submit parses with DateUtils.getlong and submitPost sends
	 * as joineddate.
	 */
	private void showWorkTime(){
		TimeDialog.Builder builder = new TimeDialog.Builder(this);
		builder.setOnConfirmClickListener(new TimeDialog.Builder.ConfirmClick() {
			
			@Override
			public void onClickRequle(String result) {
				show_unit_work_time_tv.setText(result);
			}
		});
		builder.create().show();		
	}
	
	private void showWorkPosition() {
		ChooseDialog.Builder builder = new ChooseDialog.Builder(this);
		String[] datas = getResources().getStringArray(R.array.workposition);
		builder.setOnConfirmClickListener(new ChooseDialog.Builder.ConfirmClick() {
			
			@Override
			public void onClickRequle(String result) {
				show_unit_work_position_tv.setText(result);
			}
		});
		builder.create(datas).show();
	}

	/**
	 * The address picker result goes into the region field; the street detail comes from
	 * show_unit_address_detail_et.
	 */
	private void showAddressDialog() {
		ChooseAddressDialog.Builder addressBuilder = new ChooseAddressDialog.Builder(
				this);
		addressBuilder.setOnConfirmClickListener(new ChooseAddressDialog.Builder.ConfirmClick() {
			@Override
			public void onClickRequle(String result) {
				show_unit_address_tv.setText(result);
			}
		});
		addressBuilder.create().show();
	}
	
	private void showIndustryDialog() {
		ChooseDialog.Builder builder = new ChooseDialog.Builder(this);
		String[] datas = getResources().getStringArray(R.array.industry);
		builder.setOnConfirmClickListener(new ChooseDialog.Builder.ConfirmClick() {
			
			@Override
			public void onClickRequle(String result) {
				show_unit_industry_tv.setText(result);
			}
		});
		builder.create(datas).show();
	}
	
	/**
	 * The request code doubles as the photo slot id, so onActivityResult can tell which file came
	 * back.
	 */
	public void getPhoto(int code) {
		Intent intent = new Intent(ShowUnitActivity.this, PhotographActivity.class);
		if (code == WORKPROOF && workProofFile != null) {// 如果有图片，把图片文件传给拍照activity
			intent.putExtra("file", workProofFile);
		} else if (code == WORKCONTRACT && workContractFile != null) {
			intent.putExtra("file", workContractFile);
		} 
		startActivityForResult(intent, code);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed return leaves the earlier file and label untouched.
		if (requestCode == WORKPROOF && resultCode == Activity.RESULT_OK) {
			workProofFile = (File) data.getSerializableExtra("file");
			// The label is cleared before the null check, so a returned intent without a file
			// empties the label and makes submit report the photo as missing.
			show_unit_work_proof_tv.setText("");
			if (workProofFile != null) {
				show_unit_work_proof_tv.setText(R.string.acquired);
			}
		} else if (requestCode == WORKCONTRACT && resultCode == Activity.RESULT_OK) {
			workContractFile = (File) data.getSerializableExtra("file");
			show_unit_work_contract_tv.setText("");
			if (workContractFile != null) {
				show_unit_work_contract_tv.setText(R.string.acquired);
			}
		}
	}
	
	/**
	 * Builds one multipart POST with all form fields and both pictures and blocks until the reply
	 * is read. It returns null when a ParseException or IOException is caught or the
	 * server answers other than 200.
	 */
	public String submitPost() {
		// A fresh client per call; the finally block shuts down its connection manager whether the
		// request succeeds or throws.
		HttpClient httpclient = new DefaultHttpClient();
		// The fixed endpoint passes through SyncHttpClient.mapUrl before use.
		String url = SyncHttpClient.mapUrl("https://api.lender.example/api/restapi/index");
		String result = null;
		try {
			HttpPost httppost = new HttpPost(url);
			MultipartEntity reqEntity = new MultipartEntity();
			// uid, qt and cm are sent as plain parts without a charset, unlike the user-entered
			// fields that follow, which are encoded as UTF-8.
			reqEntity.addPart("uid", new StringBody(getMid()));
			reqEntity.addPart("qt", new StringBody("credit"));
			reqEntity.addPart("cm", new StringBody("company"));
			reqEntity.addPart("companyname", new StringBody(companyName, Charset.forName("utf-8")));
			// Industry and position are sent as Transformation's conversions of the displayed
			// text, not the text itself.
			reqEntity.addPart("industry", new StringBody(Transformation.getInstance(this).stvIndustry(unitIndustry), Charset.forName("utf-8")));
			reqEntity.addPart("region", new StringBody(address, Charset.forName("utf-8")));
			reqEntity.addPart("address", new StringBody(addressDetail, Charset.forName("utf-8")));
			reqEntity.addPart("telphone", new StringBody(companyPhone, Charset.forName("utf-8")));
			reqEntity.addPart("department", new StringBody(unitSector, Charset.forName("utf-8")));
			reqEntity.addPart("position", new StringBody(Transformation.getInstance(this).stvWorkposition(workPosition), Charset.forName("utf-8")));
			reqEntity.addPart("joineddate", new StringBody(workTime, Charset.forName("utf-8")));
			reqEntity.addPart("earning", new StringBody(monthlyIncome, Charset.forName("utf-8")));
			// Both files are attached as given; submit has already confirmed both labels are set,
			// which only happens when the files are non-null.
			reqEntity.addPart("workcard", new FileBody(workProofFile));
			reqEntity.addPart("laborcontract", new FileBody(workContractFile));
			httppost.setEntity(reqEntity);
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity httpEntity = response.getEntity();
            // The body is read only for status 200; any other status leaves result null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = EntityUtils.toString(httpEntity);
            }
            NSLog.d("zzq", "result:" + result);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			// Errors during shutdown are swallowed so they cannot replace the value being
			// returned.
			try { httpclient.getConnectionManager().shutdown(); } catch (Exception ignore) {}
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name passed here must match the one in onPageEnd for Umeng to pair the two
		// events.
		MobclickAgent.onPageStart("ShowUnitActivity"); // 保证 onPageStart 与onPageEnd
		// 在同一个页面
		MobclickAgent.onResume(this); // 友盟
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowUnitActivity");
		MobclickAgent.onPause(this);
	}
	
}
