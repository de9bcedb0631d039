/*
 * Lists nearby shops around the current location and shows a rotating ad banner above them.
 * initData takes the location from LocationManager and sends two requests, one for shops and one
 * for banners, which onSuccess routes to setData and setBannerData. Tapping a shop parses its
 * location and phone number into a NearyNavDialog, which offers navigation from the stored
 * location through AMapNaviActivity or opens the dialer. Banner ads become ImageViews handed to
 * ImageBanner, and each view carries a listener that opens its click url in CommWebViewActivity.
 */
package com.calmero.xinfenbao.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.navi.model.NaviLatLng;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.adapter.NearyHomeAdapter;
import com.calmero.xinfenbao.amap.AMapNaviActivity;
import com.calmero.xinfenbao.base.activity.BaseActivity;
import com.calmero.xinfenbao.base.dialog.NearyNavDialog;
import com.calmero.xinfenbao.base.imagebanner.ImageBanner;
import com.calmero.xinfenbao.bean.AdverInfo;
import com.calmero.xinfenbao.commonlib.net.http.HttpException;
import com.calmero.xinfenbao.commonlib.net.http.RequestParams;
import com.calmero.xinfenbao.commonlib.net.http.SyncHttpClient;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.location.LocationManager;
import com.calmero.xinfenbao.proto.XfbProto;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NearyActivity extends BaseActivity {
	private static final String TAG = NearyActivity.class.getSimpleName();
	private static final int NEARY_REQUEST_CODE = 1;
	private ListView nearyData = null;
	private NearyHomeAdapter nearyAdapter;
	/**
	 * Kept after initData, so the navigation button later starts from the location read when the
	 * screen opened.
	 */
	private LocationManager.LocData mLocData;
	/**
	 * Built once in initData and reused by every shop-list request.
	 */
	private RequestParams params;
	private RelativeLayout relativeLayout;

	private ImageBanner mAdvertScrollView;
	private LinearLayout mAdvertDotLinearLayout;
	private FrameLayout mAdverFrameLayout;

	private List<View> mAdvertImageViewList;
	/**
	 * 请求广告标识
	 */
	private final static int REQUEST_BANNER = 2;
	/**
	 * 广告数据集
	 */
	private List<AdverInfo> mAdverInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_neary);
		initHeadViewOnlyLeft(R.string.neary_mall);
		initView();
		initData();
	}

	private void initView() {
		nearyData = (ListView) findViewById(R.id.neary_data);
	}

	private void initData() {
		mLocData = LocationManager.getInstance().getCurLocation();
		double latitude = mLocData.latitude;
		double longitude = mLocData.longitude;
		NSLog.d(TAG, latitude + "-" + longitude);
		// The location goes as longitude first, then latitude, e.g. "116.4,39.9", and the
		// arguments 0 and 10 pass straight to XfbProto.nearyData.
		params = XfbProto.nearyData(longitude + "," + latitude, 0, 10,	null);
		request(NEARY_REQUEST_CODE);
		request(REQUEST_BANNER);
	}

	@Override
	public Object doInBackground(int requestCode) throws HttpException {
		NSLog.e("yxx", "doInBackground");
		if (requestCode == NEARY_REQUEST_CODE) {
			return SyncHttpClient.getInstance(this).post("https://api.example/api/restapi/index",
					params);
		} else if (requestCode == REQUEST_BANNER) {
			NSLog.e("yxx", "doInBackground---" + requestCode);
			return SyncHttpClient.getInstance(this).post("https://api.example/api/restapi/index",XfbProto.getBanner("1"));
		}
		return super.doInBackground(requestCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case NEARY_REQUEST_CODE:
			setData(result);
			break;
		case REQUEST_BANNER:
			setBannerData(result);
			break;
		default:
			break;
		}

		// Here super.onSuccess runs after the page's own handlers have processed the result.
		super.onSuccess(requestCode, result);
	}

	private void setBannerData(Object result) {
		JSONObject jsObject = JSONObject.parseObject(result.toString());
		// The response must contain an error field, because the Integer from getInteger is unboxed
		// into int.
		int error = jsObject.getInteger("error");
		if (error == XfbProto.SUCCESSCODE) {
			// The list is replaced on each successful response. If the banners array is empty, the
			// list stays empty and showAdver does nothing.
			mAdverInfoList = new ArrayList<AdverInfo>();
			JSONObject jsonObject = jsObject.getJSONObject("data");
			JSONArray jsArray = jsonObject.getJSONArray("banners");
			if (jsArray.size() > 0) {
				for (int i = 0; i < jsArray.size(); i++) {
					AdverInfo adverInfo = JSON.toJavaObject(
							jsArray.getJSONObject(i),
							AdverInfo.class);
					mAdverInfoList.add(adverInfo);
				}
			}
			showAdver();
		}
	}

	private void setData(Object result) {
		JSONObject jsObject = JSONObject.parseObject(result.toString());
		// The data field is read directly as an array, with no check of the error field. subList
		// over the full range gives one list that both the adapter and the click handler read by
		// position.
		JSONArray jsArray = jsObject.getJSONArray("data");
		final List list = jsArray.subList(0, jsArray.size());
		final NearyHomeAdapter adapter = new NearyHomeAdapter(
				getApplicationContext(), list);

		nearyData.setAdapter(adapter);
		nearyData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object shop = list.get(position);
				// location arrives as text such as "[116.4,39.9]". Splitting it on the comma and
				// stripping the brackets gives lng "116.4" and lat "39.9".
				String[] loc = JSONObject.parseObject(shop.toString())
						.getString("location").split(",");
				final String lng = loc[0].replace("[", "");
				final String lat = loc[1].replace("]", "");
				final String tel = JSONObject.parseObject(shop.toString()).getString("phone");
				NearyNavDialog.Builder builder = new NearyNavDialog.Builder(
						NearyActivity.this);
				builder.setCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling only dismisses the dialog and starts nothing.
						dialog.dismiss();
					}
				});
				
				builder.setNaviListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// NaviLatLng takes latitude first, so lat is passed before lng, the
						// reverse of their order in the location text.
						NaviLatLng startLatlng = new NaviLatLng(
								mLocData.latitude, mLocData.longitude);
						NaviLatLng endLatlng = new NaviLatLng(
								Double.valueOf(lat),
								Double.valueOf(lng));
						Intent intent = new Intent(NearyActivity.this, AMapNaviActivity.class);
						intent.putExtra("startLatlng", startLatlng);
						intent.putExtra("endLatlng", endLatlng);
						startActivity(intent);
						NSLog.e("yxx", "吊起导航");
					}
				});
				builder.setTelListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer with the number filled in, and the user
						// still places the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
						startActivity(intent);
						NSLog.e("yxx", "吊起电话");
					}
				});
				
				builder.create().show();
				
			}
		});
		NSLog.e("yxx", "----" + list);
	}

	private void showAdver() {
		if (mAdverInfoList != null && mAdverInfoList.size() > 0) {
			int length = mAdverInfoList.size();
			mAdverFrameLayout = (FrameLayout) findViewById(R.id.main_advert_frame);
			mAdverFrameLayout.setVisibility(View.VISIBLE);
			mAdvertScrollView = (ImageBanner) findViewById(R.id.main_advert);
			mAdvertDotLinearLayout = (LinearLayout) findViewById(R.id.main_dot);
			mAdvertImageViewList = new ArrayList<View>();
			for (int j = 0; j < length; j++) {
				AdverInfo adver = mAdverInfoList.get(j);
				ImageView imageView = new ImageView(this);
				// Each view's id is its index in mAdverInfoList.
				imageView.setId(j);
				imageView.setOnClickListener(new BannerOnClickListener(adver));

				// A null entry still gets a view and a listener; it shows the launcher icon, and
				// tapping it only logs.
				if (adver != null) {
					ImageLoader
							.getInstance()
							.displayImage(
									adver.getImgurl(),
									imageView);
				} else {
					imageView.setImageResource(R.mipmap.ic_launcher);
				}
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mAdvertImageViewList.add(imageView);
			}
			// Images switch every 4000 ms. The dot container, the item layout and the focused and
			// normal drawables are passed for the indicator row.
			mAdvertScrollView.start(this, mAdvertImageViewList, 4 * 1000,
					mAdvertDotLinearLayout, R.layout.ad_bottom_item,
					R.id.ad_item_v, R.drawable.dot_focused,
					R.drawable.dot_normal);
		}
	}
	
	/**
	 * 广告点击事件
	 */
	class BannerOnClickListener implements View.OnClickListener {

		/**
		 * The ad behind one banner image. If it is null or has no click url, a tap only logs.
		 */
		private AdverInfo info = null;

		public BannerOnClickListener(AdverInfo info) {
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			if (info != null && info.getClickurl() != null) {
				Intent intent = new Intent(NearyActivity.this,
						CommWebViewActivity.class);
				intent.putExtra("url", info.getClickurl());
				startActivity(intent);
			} else {
				NSLog.e("yxx", "clickurl is null");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NearyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NearyActivity");
		MobclickAgent.onPause(this);
	}

}
