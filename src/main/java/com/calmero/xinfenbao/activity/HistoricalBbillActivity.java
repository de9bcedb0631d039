// Historical bills: the member's repayments month by month; an item opens its bill detail.
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.adapter.HistoricalBbillAdapter;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Fetches the member's bills once under request code 19. BaseActivity.request runs doInBackground
 * on a worker thread and delivers onSuccess or onFailure on the main thread. onSuccess then stores
 * the rows and gives the list its adapter.
 */
public class HistoricalBbillActivity extends BaseActivity {
	private ListView historical_bill_lv;
	/**
	 * Rows of the server's "bills" array. The adapter is built from this same list, so a click
	 * position in the list view indexes straight into it.
	 */
	private List<Object> bills;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historical_bill_layout);
		initHeadViewOnlyLeft(R.string.historical_bill);
		initView();
		initListener();
		// The answer arrives asynchronously, so the list stays empty until onSuccess runs.
		request(19);
	}

	private void initView() {
		historical_bill_lv = (ListView) findViewById(R.id.historical_bill_lv);
	}

	private void initListener() {
		historical_bill_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row is parsed again from its string form only to read "reid", which is what
				// BillDetailActivity receives.
				JSONObject bill = JSONObject.parseObject(bills.get(position).toString());
				Intent intent = new Intent(HistoricalBbillActivity.this, BillDetailActivity.class);
				intent.putExtra("reid", bill.getString("reid"));
				startActivity(intent);
			}
		});
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		if (requestCode == 19) {
			// Runs off the UI thread; XfbProto.historicalBill builds the body from the member id
			// given by getMid. A null return would be turned into a NO_RESULT failure by
			// BaseActivity.request.
			return SyncHttpClient.getInstance(this).post("https://api.example/api/restapi/index", XfbProto.historicalBill(getMid()));
		}
		// Any other code falls through to the base, which returns null.
		return super.doInBackground(requestCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (requestCode == 19) {
			NSLog.d("zzq", result.toString());
			JSONObject obj = JSONObject.parseObject(result.toString());
			// An "error" equal to XfbProto.SUCCESSCODE means the payload is usable; any other
			// value shows the server's "msg" as a toast.
			if (obj.getInteger("error") == XfbProto.SUCCESSCODE) {
				JSONArray array = obj.getJSONObject("data").getJSONArray("bills");
				// A subList over the whole range gives a List<Object> view of every row, shared by
				// the adapter and the click handler.
				bills = array.subList(0, array.size());
				historical_bill_lv.setAdapter(new HistoricalBbillAdapter(this, bills));
			} else {
				showToast(obj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		// Every failure state shows the same toast, after the base has logged the request code and
		// state.
		showToast(R.string.server_requeset_failes);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HistoricalBbillActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HistoricalBbillActivity");
		MobclickAgent.onPause(this);
	}
}
