/*
 * Shows the user's orders in a paged list, with pull-to-refresh at the top and load-more at the
 * bottom. Every load uses request code 33: doInBackground raises the page counter start before
 * posting, onFailure lowers it again, and parserData either rebuilds the adapter for page 1 or
 * appends later pages. The scroll listener sets isLastRow once the last row is visible while
 * isMore holds, and requests the next page when scrolling stops. An empty later page clears isMore
 * and switches the footer to the no-more text.
 */
package com.calmero.xinfenbao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.adapter.OrderCenterAdapter;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class OrderCenterActivity extends BaseActivity{
	private ListView order_center_lv;
	private OrderCenterAdapter adapter;
	
	private View footer;
	private ProgressBar footerPB;
	private TextView footerTV;
	
	private PtrClassicFrameLayout ptr;
	
	/**
	 * start holds the number of the page last requested, so 0 means nothing has been requested
	 * yet. offset is sent unchanged with every request.
	 */
	private int start = 0;
	private int offset = 5;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_center_layout);
		initHeadViewOnlyLeft(R.string.order_center);
		initView();
		initListener();
		request(33);
	}

	private void initView() {
		order_center_lv = (ListView) findViewById(R.id.order_center_lv);
		footer = LayoutInflater.from(this).inflate(R.layout.listview_footer, null);
		footerTV = (TextView) footer.findViewById(R.id.listview_footer_tv);
		footerPB = (ProgressBar) footer.findViewById(R.id.listview_footer_pb);
		initPtr();
	}
	
	private void initListener() {
		order_center_lv.setOnScrollListener(new ListViewScrollListener());
	}
	/**
	 * Set on the first pull and never cleared, so after one pull every later code-33 success also
	 * calls refreshComplete.
	 */
	private boolean isPtr = false;
	private void initPtr(){
		ptr = (PtrClassicFrameLayout) findViewById(R.id.ptr);
		ptr.setLastUpdateTimeRelateObject(this);
		ptr.setEnabledNextPtrAtOnce(true);
		ptr.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isPtr =true;
				// Resetting start to 0 makes the next request page 1, which parserData treats as a
				// fresh list.
				start = 0;
				request(33);
			}
		});
	}
	
	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		if(requestCode == 33){
			// The counter is raised before posting, e.g. from 0 to 1 on the first load and from 1
			// to 2 on the next scroll, so parserData sees the number of the page just received.
			start++;
			return SyncHttpClient.getInstance(this).post("https://api.example/api/restapi/index",XfbProto.getOrderCender(getMid(), String.valueOf(start), String.valueOf(offset)));
		}
		return super.doInBackground(requestCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (requestCode == 33) {
			if (isPtr) ptr.refreshComplete();
			NSLog.d("zzq", result.toString());
			JSONObject obj = JSONObject.parseObject(result.toString());
			int error = obj.getInteger("error");
			if (error == XfbProto.SUCCESSCODE) {
				parserData(obj);
			}
		}
	}
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		if (requestCode == 33) {
			// Undoing the increment makes the next load ask for the same page again.
			start--;
		}
	}

	public void parserData(JSONObject obj) {
		JSONObject dataObj = obj.getJSONObject("data");
		JSONArray array = dataObj.getJSONArray("orders");
		List<Object> list = array.subList(0, array.size());
		// Page 1 replaces the adapter and resets the footer. Removing the footer before adding it
		// keeps a single copy across refreshes.
		if (start == 1) {
			adapter = new OrderCenterAdapter(this, list);
			isMore = true;
			footerPB.setVisibility(View.VISIBLE);
			footerTV.setText(R.string.loading);
			order_center_lv.removeFooterView(footer);
			order_center_lv.addFooterView(footer);
			order_center_lv.setAdapter(adapter);
		}else {
			if (list.size() > 0) {
				adapter.addData(list);
				adapter.notifyDataSetChanged();
			}else {
				// Clearing isMore stops onScroll from setting isLastRow, so no further pages are
				// requested until a refresh.
				isMore = false;
				footerPB.setVisibility(View.INVISIBLE);
				footerTV.setText(R.string.have_no_more);
			}
		}
	}
	
	class ListViewScrollListener implements AbsListView.OnScrollListener{
		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// isLastRow is cleared first, so one scroll stop sends only one request.
				isLastRow = false;
				footerTV.setText(R.string.loading);
				request(33);
			}
		}
		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// The last row is visible when the first visible index plus the visible count reaches
			// the total, e.g. 3 + 4 = 7 of 7 items, with the footer counted.
			if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount == totalItemCount)) {
				if (isMore)isLastRow = true;
			}
		}
	}
	
	private boolean isLastRow = false;
	private boolean isMore = true;
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("OrderCenterActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderCenterActivity");
		MobclickAgent.onPause(this);
	}
}
