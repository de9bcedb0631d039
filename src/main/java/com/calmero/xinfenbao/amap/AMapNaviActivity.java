/*
 * Shows a driving navigation screen: onCreate binds the navigation view and registers this
 * activity as its listener, onResume reads the start and end points from the launching intent into
 * lists, and the init-success callback asks the navigator to calculate a drive route between them.
 * The route request relies on onResume having filled both lists first.
 */
package com.calmero.xinfenbao.amap;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.calmero.xinfenbao.R;
import com.calmero.xinfenbao.commonlib.utils.NSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本导航的Activity
 * 
 */
public class AMapNaviActivity extends BaseNaviActivity {
	/**
	 * Lists hold the points because calculateDriveRoute takes lists of start and end positions.
	 */
	List<NaviLatLng> mStartList = new ArrayList<NaviLatLng>();
	List<NaviLatLng> mEndList = new ArrayList<NaviLatLng>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_navi);
		mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
		mAMapNaviView.onCreate(savedInstanceState);
		mAMapNaviView.setAMapNaviViewListener(this);
	}

	/**
	 * 读取起点和终点
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = getIntent();
		mStartLatlng = intent.getParcelableExtra("startLatlng");
		mEndLatlng = intent.getParcelableExtra("endLatlng");
		NSLog.e("yxx", mStartLatlng.getLatitude() + "----"
				+ mStartLatlng.getLongitude() + "-----Start");
		NSLog.e("yxx", mEndLatlng.getLatitude() + "----"
				+ mEndLatlng.getLongitude() + "------end");
		mStartList.add(mStartLatlng);
		mEndList.add(mEndLatlng);
	}

	/**
	 * 导航初始化成功
	 */
	@Override
	public void onInitNaviSuccess() {
		super.onInitNaviSuccess();
		// 最后一个参数为算路策略
		mAMapNavi.calculateDriveRoute(mStartList, mEndList, mWayPointList, 0);

	}
}
