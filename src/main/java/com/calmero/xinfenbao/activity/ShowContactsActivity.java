/*
 * Collects two emergency contacts, each a relationship chosen from a fixed list plus a name and
 * phone number taken from the device contacts, and uploads them. Row clicks go through onClick:
 * relationship rows open a choice dialog, and name rows launch the system contact picker with
 * FIRST or SECOND as the request code. onActivityResult uses that code to choose which pair of
 * TextViews getNameAndNum fills. submit copies every TextView into fields and, only when all six
 * are non-blank, calls request(25). doInBackground then serializes those fields with
 * getContactsString and posts them, and onSuccess or onFailure dismisses the loading dialog.
 */
package com.calmero.xinfenbao.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.dialog.ChooseDialog;
import com.calmero.xinfenbao.base.dialog.LoadingDialog;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.JStringKit;
import com.calmero.xinfenbao.utils.Transformation;
import com.umeng.analytics.MobclickAgent;

/**
 * 联系人页面
 */
public class ShowContactsActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout show_contacts_relationship_first_ll,show_contacts_relationship_second_ll;
	private LinearLayout show_contacts_name_first_ll,show_contacts_name_second_ll;
	private TextView show_contacts_relationship_first_tv,show_contacts_relationship_second_tv;
	private TextView show_consumption_first_tv,show_contacts_first_phoneNum_tv;
	private TextView show_consumption_seconf_tv,show_contacts_second_phoneNum_tv;
	private Button show_contacts_submit_bt;
	/**
	 * FIRST and SECOND tag which contact slot a dialog choice or picker result belongs to, and
	 * they also serve as the startActivityForResult request codes.
	 */
	private final int FIRST = 1;
	private final int SECOND = 2;
	/**
	 * Value of the response's error field that counts as a successful upload.
	 */
	private final int SUCCESS = 0;
	private Dialog loadingDialog;
	/**
	 * Snapshot of the form taken by submit. getContactsString reads these during the background
	 * request, so they must be set before request(25) runs.
	 */
	private String firstRelationship,firstName,firstNum;/*第一联系人*/
	private String secondRelationship,secondName,econdNum;/*第二联系人*/
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_contacts);
		initHeadViewOnlyLeft(R.string.show_contacts);
		initView();
		initListener();
	}
	/**
	 * 初始化控件
	 */
	private void initView(){
		// Created once and reused: submit shows it, and onSuccess or onFailure for request 25
		// dismisses it.
		loadingDialog = LoadingDialog.createLoadingDialog(this,getResources().getString(R.string.uploading));
		/********************************控件初始化区域*******************************************************/		
		show_contacts_submit_bt = (Button) findViewById(R.id.show_contacts_submit_bt);
		show_contacts_relationship_first_ll = (LinearLayout) findViewById(R.id.show_contacts_relationship_first_ll);
		show_contacts_relationship_second_ll = (LinearLayout) findViewById(R.id.show_contacts_relationship_second_ll);
		show_contacts_name_first_ll = (LinearLayout) findViewById(R.id.show_contacts_name_first_ll);
		show_contacts_name_second_ll = (LinearLayout) findViewById(R.id.show_contacts_name_second_ll);
		show_contacts_relationship_first_tv = (TextView) findViewById(R.id.show_contacts_relationship_first_tv);
		show_contacts_relationship_second_tv = (TextView) findViewById(R.id.show_contacts_relationship_second_tv);
		show_consumption_first_tv = (TextView) findViewById(R.id.show_consumption_first_tv);
		show_contacts_first_phoneNum_tv = (TextView) findViewById(R.id.show_contacts_first_phoneNum_tv);
		show_consumption_seconf_tv = (TextView) findViewById(R.id.show_consumption_seconf_tv);
		show_contacts_second_phoneNum_tv = (TextView) findViewById(R.id.show_contacts_second_phoneNum_tv);
		/******************************************************************************************************/
	}
	/**
	 * 监听事件
	 */
	private void initListener(){
		/***************************************控件监听事件汇集区域****************************************************/
		show_contacts_relationship_first_ll.setOnClickListener(this);
		show_contacts_relationship_second_ll.setOnClickListener(this);
		show_contacts_name_first_ll.setOnClickListener(this);
		show_contacts_name_second_ll.setOnClickListener(this);
		show_contacts_submit_bt.setOnClickListener(this);
		/*********************************************************************************************************/
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_contacts_relationship_first_ll:/*选择第一联系人与认识人的关系*/
			showRelationshipDialog(FIRST);
			break;		
		case R.id.show_contacts_name_first_ll:/*获取联系人列表*/
			getContacts(FIRST);
			break;
		case R.id.show_contacts_relationship_second_ll:/*选择第二联系人与认识人的关系*/
			showRelationshipDialog(SECOND);
			break;
		case R.id.show_contacts_name_second_ll:/*获取联系人列表*/
			getContacts(SECOND);
			break;
		case R.id.show_contacts_submit_bt:/*提交紧急联系人信息*/
			submit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 检查紧急联系人信息是否完整，完整则提交
	 */
	private void submit(){
		firstRelationship = show_contacts_relationship_first_tv.getText().toString().trim();
		firstName = show_consumption_first_tv.getText().toString().trim();
		firstNum = show_contacts_first_phoneNum_tv.getText().toString().trim();
		secondRelationship = show_contacts_relationship_second_tv.getText().toString().trim();
		secondName = show_consumption_seconf_tv.getText().toString().trim();
		econdNum = show_contacts_second_phoneNum_tv.getText().toString().trim();
		// All six values must be non-blank. Otherwise nothing is sent and a toast asks for
		// complete information.
		if(!JStringKit.isBlank(firstRelationship)&&!JStringKit.isBlank(firstName)&&!JStringKit.isBlank(firstNum)&&!JStringKit.isBlank(secondRelationship)&&!JStringKit.isBlank(secondName)&&!JStringKit.isBlank(econdNum)){
			loadingDialog.show();
			// 25 is the only request code this class handles in doInBackground, onSuccess and
			// onFailure.
			request(25);	
				}else{
					showToast(R.string.input_complete_info);	
		   }
    }
	/**
	 * Builds a two-element JSON array, first contact at index 0, each element holding relation,
	 * name and phone. The relation is the displayed label mapped through
	 * Transformation.stvRelationship, because the dialog stores label text rather than an index.
	 */
	public String getContactsString() {
		JSONObject firstContact = new JSONObject();
		firstContact.put("relation",
				Transformation.getInstance(ShowContactsActivity.this)
						.stvRelationship(firstRelationship));
		firstContact.put("name", firstName);
		firstContact.put("phone", firstNum);
		JSONObject secondContact = new JSONObject();
		secondContact.put("relation",
				Transformation.getInstance(ShowContactsActivity.this)
						.stvRelationship(secondRelationship));
		secondContact.put("name", secondName);
		secondContact.put("phone", econdNum);
		JSONArray contactArray = new JSONArray();
		contactArray.add(firstContact);
		contactArray.add(secondContact);
		return contactArray.toString();
	}
	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		switch (requestCode) {
		case 25:
			String contacts = getContactsString();
			// Posts the contacts JSON together with getMid() through XfbProto.showContacts. The
			// returned object reaches onSuccess as result.
			return SyncHttpClient.getInstance(this).post("https://interface.example/api/restapi/index", XfbProto.showContacts(contacts,getMid()));
		default:
			break;
		}
		// Request codes other than 25 fall through to the base class.
		return super.doInBackground(requestCode);
	}
		@Override
	public void onSuccess(int requestCode, Object result) {
			super.onSuccess(requestCode, result);
			switch (requestCode) {
			case 25:
		     loadingDialog.dismiss();
				// Parses the response body as JSON and compares its integer error field with
				// SUCCESS. A match closes the page, and any other value keeps the form open so the
				// user can retry.
				int error=JSONObject.parseObject(result.toString()).getInteger("error");
			if(error==SUCCESS){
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
		case 25:
			loadingDialog.dismiss();
			showToast(R.string.server_requeset_failes);
			break;
		default:
			break;
		}
	}
	/**
	 * 获取联系人列表
	 */
	public void getContacts(int position) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		// The position doubles as the request code, so onActivityResult knows which slot the
		// picked contact fills.
		startActivityForResult(intent, position);
	}
	/**
	 * 显示紧急联系人与认识关系的对话框
	 */
	private void showRelationshipDialog(final int position) {
		ChooseDialog.Builder builder = new ChooseDialog.Builder(ShowContactsActivity.this);
		// Choices come from the relationship string array, and the chosen text itself goes into
		// the TextView.
		String[] datas = getResources().getStringArray(R.array.relationship);
		builder.setOnConfirmClickListener(new ChooseDialog.Builder.ConfirmClick() {
			@Override
			public void onClickRequle(String result) {
				if(position==FIRST){
					show_contacts_relationship_first_tv.setText(result);	
					}else if(position==SECOND){
						show_contacts_relationship_second_tv.setText(result);	
						}
				}
		});
		builder.create(datas).show();
	}
	/**
	 * 根据返回的数据，调出联系人姓名和号码
	 * @param data
	 * @param nameEt
	 * @param numEt
	 *
	 */
	public void getNameAndNum(Intent data,TextView nameEt,TextView numEt){
		// 得到ContentResolver对象
		ContentResolver cr = getContentResolver();
		// 取得电话本中开始一项的光标
		Uri uri = data.getData();
		// Reads the picked contact from the URI returned by the picker. moveToFirst is expected to
		// land on that contact's single row.
		Cursor cursor = managedQuery(uri, null, null, null, null);
		cursor.moveToFirst();
		// 取得联系人姓名
		String username = cursor.getString(cursor
				.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
		String contactId = cursor
				.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

		// Phone numbers are stored in a separate table, so they are queried by the contact's _ID.
		Cursor phone = cr
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = ?", new String[] { contactId }, null);
		// Each row overwrites both TextViews, so a contact with several numbers shows the last one
		// returned. A contact with none leaves the TextViews unchanged.
		while (phone.moveToNext()) {
			// 取得电话号码(可能存在多个号码)
			String usernumber = phone
					.getString(phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			nameEt.setText(username);
			numEt.setText(usernumber);
		}
		phone.close();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		super.onActivityResult(requestCode, resultCode, data);
		// Picks that were cancelled (result not RESULT_OK) change nothing.
		if(requestCode==FIRST&&resultCode==Activity.RESULT_OK){
			getNameAndNum(data, show_consumption_first_tv, show_contacts_first_phoneNum_tv);
		}else if(requestCode==SECOND&&resultCode==Activity.RESULT_OK){
			getNameAndNum(data, show_consumption_seconf_tv, show_contacts_second_phoneNum_tv);

		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and resume/pause are reported to analytics in pairs, under the class
		// name.
		MobclickAgent.onPageStart("ShowContactsActivity");
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShowContactsActivity");
		MobclickAgent.onPause(this);
	}
	
}
