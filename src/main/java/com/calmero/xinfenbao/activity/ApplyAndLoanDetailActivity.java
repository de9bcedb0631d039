/*
 * Shows one order's details: it reads the orderid extra, posts request 51 for that order, and on a
 * successful reply fills the header fields, the first goods item's name and thumbnail, and the
 * bill list. The scroll view becomes visible whenever onSuccess receives request 51, whether or
 * not the error code marks success; other codes show a common error toast. initView must run
 * before initData, because the reply handlers write into the views it looks up.
 */
package com.calmero.xinfenbao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.adapter.ApplyAndLoanDetailAdapter;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.proto.XfbProto;
import com.calmero.xinfenbao.utils.DateUtils;
import com.calmero.xinfenbao.utils.JStringKit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 申请贷款-详情页面
 */
public class ApplyAndLoanDetailActivity extends BaseActivity {
	/**
	 * Views filled from the detail reply; each is looked up once in initView.
	 */
	private TextView detail_order_number_tv;
	private TextView detail_state_tv;
	private TextView detail_store_name_tv;
	private TextView detail_date_tv;
	private ImageView detail_goods_iv;
	private TextView detail_commodity_name_tv;
	private TextView detail_total_price_tv;
	private TextView detail_alreadyperiods_tv;
	private TextView detail_periodscount_tv;
	private TextView detail_already_repaid_tv;
	private TextView detail_be_overdue_tv;
	private TextView detail_not_yet_tv;
	private LinearLayout detail_list_head_ll;
	private ScrollView detail_scrollview_sv;
	private ListView order_detail_listview;
	private String orderId;
	/**
	 * Order state codes from the server, mapped to display strings in parserData; for example, 2
	 * shows the approval string.
	 */
	private final int NOTCONFIRMED = 0;
	private final int HASCONFIRMED = 1;
	private final int APPROVAL = 2;
	private final int APPROVALNOT = 3;
	private final int FIGHTMONEY = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applyandloan_detail_layout);
		initHeadViewOnlyLeft(R.string.order_detail);
		initView();
		initData();
	}

	private void initData() {
		Intent intent = getIntent();
		if (null != intent) {
			orderId = intent.getStringExtra("orderid");
			// A missing or blank orderid means no request is sent and the page stays as laid out.
			if (JStringKit.notBlank(orderId)) {
				request(51);
			}
		}
	}

	public Object doInBackground(int requestCode) throws HttpException {
		// Only request 51 is handled here; other codes go on to BaseActivity.
		return requestCode == 51 ? SyncHttpClient.getInstance(this).post(
				"https://api.example/api/restapi/index",
				XfbProto.getApplyAndLoanDetail(orderId))
				: super.doInBackground(requestCode);
	}

	/**
	 * The base class is called first for every code, and only request 51 is parsed here.
	 */
	public void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode,result);
		if (requestCode==51){
			/**请求成功后显示ScrollView*/
			detail_scrollview_sv.setVisibility(View.VISIBLE);
			NSLog.d("dev", result.toString());
			JSONObject obj = JSONObject.parseObject(result.toString());
			// getInteger returns a boxed value that is unboxed here, so the reply must carry an
			// error field.
			int error = obj.getInteger("error");
			if (error == XfbProto.SUCCESSCODE) {
				parserData(obj);
			} else {
				showToast(R.string.common_request_error);
			}
		}
	}

	private void initView() {
		detail_order_number_tv = (TextView) findViewById(R.id.detail_order_number_tv);
		detail_state_tv = (TextView) findViewById(R.id.detail_state_tv);
		detail_store_name_tv = (TextView) findViewById(R.id.detail_store_name_tv);
		detail_date_tv = (TextView) findViewById(R.id.detail_date_tv);
		detail_commodity_name_tv = (TextView) findViewById(R.id.detail_commodity_name_tv);
		detail_total_price_tv = (TextView) findViewById(R.id.detail_total_price_tv);
		detail_alreadyperiods_tv = (TextView) findViewById(R.id.detail_alreadyperiods_tv);
		detail_periodscount_tv = (TextView) findViewById(R.id.detail_periodscount_tv);
		detail_already_repaid_tv = (TextView) findViewById(R.id.detail_already_repaid_tv);
		detail_be_overdue_tv = (TextView) findViewById(R.id.detail_be_overdue_tv);
		detail_not_yet_tv = (TextView) findViewById(R.id.detail_not_yet_tv);
		order_detail_listview = (ListView) findViewById(R.id.order_detail_listview);
		order_detail_listview.setOnItemClickListener(new ListViewOnItemClickListener());
		detail_goods_iv = (ImageView) findViewById(R.id.detail_goods_iv);
		detail_scrollview_sv = (ScrollView) findViewById(R.id.detail_scrollview_sv);
		// Starts the scroll view at its top before any content is filled in.
		detail_scrollview_sv.smoothScrollTo(0, 0);
		detail_list_head_ll = (LinearLayout) findViewById(R.id.detail_list_head_ll);
	}

	private void parserData(JSONObject obj) {
		JSONObject dataObj = obj.getJSONObject("data");
		String id = dataObj.getString("id");
		// createTime is read as a number and formatted into text by DateUtils.
		String createTime = DateUtils.getYearMonthDayHourMinuteSecond(dataObj
				.getLong("createTime"));
		String creditpay = dataObj.getString("creditpay");
		String m_name = dataObj.getString("m_name");
		String alreadyperiods = dataObj.getString("alreadyperiods");
		String periods = dataObj.getString("periods");
		String overdue = dataObj.getString("overdue");
		String noRepayment = dataObj.getString("noRepayment");

		// A state outside 0 to 4 matches no branch and leaves statStr null.
		int state = dataObj.getInteger("state");
		String statStr = null;
		if (state == NOTCONFIRMED) {
			statStr = getResources().getString(R.string.not_confirm);
		} else if (state == HASCONFIRMED) {
			statStr = getResources().getString(R.string.has_confirm);
		} else if (state == APPROVAL) {
			statStr = mContext.getResources().getString(R.string.approval);
		} else if (state == APPROVALNOT) {
			statStr = mContext.getResources().getString(R.string.approvalnot);
		} else if (state == FIGHTMONEY) {
			statStr = mContext.getResources().getString(R.string.fightmoney);
		}

		JSONArray goodsArray = dataObj.getJSONArray("goods");
		// subList over the full range gives a list view of every goods entry.
		List<Object> goodsList = goodsArray.subList(0, goodsArray.size());
		// Only the first goods entry is shown, so goods must hold at least one entry; get(0) on an
		// empty list throws IndexOutOfBoundsException.
		JSONObject goodsObj = JSONObject.parseObject(goodsList.get(0)
				.toString());
		String ordername = goodsObj.getString("ordername");
		String thumbnail = goodsObj.getString("thumbnail");
		JSONArray orBillsArray = dataObj.getJSONArray("orBills");
		// The bill list and its heading appear only when orBills has entries; an empty array
		// leaves both as laid out.
		if(!orBillsArray.isEmpty()){
		   detail_list_head_ll.setVisibility(View.VISIBLE);
		   List<Object> orBillsList=orBillsArray.subList(0, orBillsArray.size());
		   ApplyAndLoanDetailAdapter adapter = new ApplyAndLoanDetailAdapter(this, orBillsList);
		   order_detail_listview.setAdapter(adapter);
		}

		// 设置值
		detail_order_number_tv.setText(id);
		detail_state_tv.setText(statStr);
		detail_store_name_tv.setText(m_name);
		detail_date_tv.setText(createTime);
		// The thumbnail string is handed to the shared ImageLoader, which loads it into the goods
		// image.
		ImageLoader.getInstance().displayImage(thumbnail, detail_goods_iv);
		detail_commodity_name_tv.setText(ordername);
		detail_total_price_tv.setText(creditpay);
		detail_alreadyperiods_tv.setText(alreadyperiods);
		detail_periodscount_tv.setText(periods);
		detail_already_repaid_tv.setText(alreadyperiods);
		detail_be_overdue_tv.setText(overdue);
		detail_not_yet_tv.setText(noRepayment);

	}
	class ListViewOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ApplyAndLoanDetailActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ApplyAndLoanDetailActivity");
		MobclickAgent.onPause(this);
	}
}
