/*
 * Shows the entries of the "benefit" array fetched for the current member when the screen is
 * created. request(50) leads to doInBackground, which posts the sharedDetail query for getMid().
 * onSuccess then checks the error field and passes the "data" object to parserData, which binds
 * the list through SharedDetailAdapter.
 */
package com.calmero.xinfenbao.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.adapter.SharedDetailAdapter;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SharedDetailsActivity extends BaseActivity{

	private ListView share_details_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_details_layout);
		initHeadViewOnlyLeft(R.string.share_details);
		
		initView();
		// The list is fetched only here, so it is not reloaded when the user comes back to this
		// screen.
		request(50);
	}
	
	private void initView() {
		share_details_iv = (ListView) findViewById(R.id.share_details_iv);
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		if(requestCode == 50){
			return SyncHttpClient.getInstance(this).post("https://interface.shop.example/api/restapi/index", XfbProto.sharedDetail(getMid()));
		}
		return super.doInBackground(requestCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		// The code must match the one used in request and doInBackground.
		if(requestCode == 50){
			NSLog.d("zzq", result.toString());
			JSONObject resultObj = JSONObject.parseObject(result.toString());
			int error = resultObj.getInteger("error");
			// For any error value other than XfbProto.SUCCESSCODE the list stays empty and no
			// message is shown.
			if(error == XfbProto.SUCCESSCODE){
				JSONObject dataObj = resultObj.getJSONObject("data");
				parserData(dataObj);
			}
		}
	}
	
	private void parserData(JSONObject dataObj){
		JSONArray benefit = dataObj.getJSONArray("benefit");
		// A subList over the whole range gives the adapter the array's elements as a List<Object>;
		// an array of 3 entries becomes subList(0, 3).
		List<Object> dataList = benefit.subList(0, benefit.size());
		SharedDetailAdapter adapter = new SharedDetailAdapter(this, dataList);
		share_details_iv.setAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SharedDetailsActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SharedDetailsActivity");
		MobclickAgent.onPause(this);
	}
}
