/*
 * Lists the orders of the type passed in the intent, in pages of eight, with pull-to-refresh and
 * loading more at the end of the list. Every load goes through request(49): doInBackground
 * advances the page counter start and posts it, onSuccess hands the data to parserData, and
 * onFailure steps the counter back. Page 1 builds a new adapter, later pages append to it, and the
 * footer reports loading or no more data. Tapping an order opens its detail screen, and returning
 * from it reloads from page 1.
 */
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.adapter.ApplyAndLoanAdapter;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.JStringKit;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class ApplyAndLoanActivity extends BaseActivity {

	/**
	 * Request code for the detail screen; any result from it triggers a reload from the first
	 * page.
	 */
	private final int DETALCODE = 100;
	private ListView apply_and_loan_lv;
	private String title;
	private String type;
	/**
	 * Page number of the most recent request; 0 means nothing has been loaded yet.
	 */
	private int start = 0;
	/**
	 * Page size sent to the server; a first page of exactly this many orders is taken as a sign
	 * that more may follow.
	 */
	private int offset = 8;
	private PtrClassicFrameLayout applay_and_loan_ptr;
	/**
	 * Set once a pull-to-refresh starts, so that finished or failed loads close the refresh
	 * header.
	 */
	private boolean isPtr = false;
	private View footer;
	private TextView footerTV;
	private ProgressBar footerPB;
	private int ONE = 1;
	/**
	 * Set by onScroll when the last row is visible and more data is expected; consumed when
	 * scrolling stops.
	 */
	private boolean isLastRow = false;
	private boolean isMore = true;
	private ApplyAndLoanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_and_loan_layout);
		initView();
		initData();
	}

	private void initData() {
		Intent it = getIntent();
		if (null != it) {
			type = it.getStringExtra("type");
			title = it.getStringExtra("title");
			initHeadViewOnlyLeft(title);
			if (JStringKit.notBlank(type)) {
				request(49);
			}
		}
	}

	private void initView() {
		footer = LayoutInflater.from(this).inflate(
				R.layout.listview_footer, null);
		footerTV = (TextView) footer.findViewById(R.id.listview_footer_tv);
		footerPB = (ProgressBar) footer.findViewById(R.id.listview_footer_pb);
		apply_and_loan_lv = (ListView) findViewById(R.id.apply_and_loan_lv);
		apply_and_loan_lv.setOnScrollListener(new ListViewScrollListener());
		initPtr();
	}

	private void initPtr() {
		applay_and_loan_ptr = (PtrClassicFrameLayout) findViewById(R.id.applay_and_loan_ptr);
		applay_and_loan_ptr.setLastUpdateTimeRelateObject(this);
		applay_and_loan_ptr.setEnabledNextPtrAtOnce(true);
		applay_and_loan_ptr.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content,
						header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				isPtr = true;
				start = 0;
				if (JStringKit.notBlank(type)) {
					request(49);
				}
			}
		});
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		if (requestCode == 49) {
			// Incremented before the post, so the page sent equals the new start; a refresh sets
			// start to 0 and this sends page 1 with offset 8.
			start++;
			return SyncHttpClient.getInstance(this).post(
					"https://api.example/api/restapi/index",
					XfbProto.applyAndLoan(getMid(), type, String.valueOf(start),
					String.valueOf(offset)));
		}
		return super.doInBackground(requestCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (requestCode == 49) {
			if (isPtr) {
				applay_and_loan_ptr.refreshComplete();
			}
			NSLog.d("dev", result.toString());
			JSONObject obj = JSONObject.parseObject(result.toString());
			// Only a reply whose error field equals the success code is parsed; any other code
			// leaves the list unchanged.
			int error = obj.getInteger("error");
			if (error == XfbProto.SUCCESSCODE) {
				JSONObject dataObj = obj.getJSONObject("data");
				parserData(dataObj);
			}
		}
	}

	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		if (requestCode == 49) {
			// Steps the page counter back so the next load asks for the same page again.
			start--;
		}
		if (requestCode == 49 && isPtr) {
			applay_and_loan_ptr.refreshComplete();
		}
	}

	private void parserData(JSONObject dataObj) {
		JSONArray array = dataObj.getJSONArray("orders");
		// An empty first page shows a toast of no_have followed by the title; an empty later page
		// falls to the else branch and marks the end of data.
		if (array.isEmpty() && start == ONE) {
			String tip = getResources().getString(R.string.no_have)
					+ title;
			showToast(tip);
		} else {
			List<Object> dataList = array.subList(0, array.size());
			// Page 1, whether from the first load, a refresh or a return from the detail screen,
			// replaces the adapter and discards earlier rows.
			if (start == ONE) {
				adapter = new ApplyAndLoanAdapter(this, dataList);
				if (dataList.size() == offset) {
					isMore = true;
					apply_and_loan_lv.removeFooterView(footer);
					footerTV.setText(R.string.loading);
					apply_and_loan_lv.addFooterView(footer, "", false);
					footerPB.setVisibility(View.VISIBLE);
				}
				apply_and_loan_lv.setAdapter(adapter);
			} else {
				if (dataList.size() > 0) {
					adapter.addData(dataList);
					adapter.notifyDataSetChanged();
				} else {
					// A later page of 0 orders hides the spinner and shows have_no_more, and
					// isMore false stops onScroll from arming further loads.
					isMore = false;
					footerPB.setVisibility(View.INVISIBLE);
					footerTV.setText(R.string.have_no_more);
				}
			}
			apply_and_loan_lv
					.setOnItemClickListener(new ListViewItemClickListener());
		}
	}

	class ListViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The adapter item is turned into JSON through its string form, and its id field is
			// passed on as orderid.
			JSONObject obj = JSONObject.parseObject(parent.getAdapter().getItem(position).toString());
			String orderid = obj.getString("id");
			NSLog.d("dev", "obj=" + obj.toString());
			Intent intent = new Intent(ApplyAndLoanActivity.this,
					ApplyAndLoanDetailActivity.class);
			intent.putExtra("orderid", orderid);
			startActivityForResult(intent, DETALCODE);
		}
	}

	class ListViewScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			// Loads the next page only after scrolling has settled, so one arrival at the end of
			// the list causes one request.
			if (isLastRow && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				isLastRow = false;
				footerTV.setText(R.string.loading);
				request(49);
			}
		}

		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (totalItemCount > 0) {
				// True when the last visible position reaches the item count, which includes the
				// footer once it has been added.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
					if (isMore) {
						isLastRow = true;
					}
				}
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DETALCODE) {
			start = 0;
			request(49);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ApplyAndLoanActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ApplyAndLoanActivity");
		MobclickAgent.onPause(this);
	}

}
