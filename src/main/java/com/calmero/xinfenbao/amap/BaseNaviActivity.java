// Base of the navigation screen: listens to the navigation engine and the navi view, passes the lifecycle on.
package com.calmero.xinfenbao.amap;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses create mAMapNaviView and set the points. The base registers with the shared AMapNavi
 * instance in onCreate and passes resume, pause and destroy on to the view when one exists. It
 * starts GPS navigation as soon as a route is calculated and finishes when navigation is
 * cancelled. On destroy it unregisters, then stops and destroys the engine.
 */
public class BaseNaviActivity extends Activity implements AMapNaviListener, AMapNaviViewListener {
	protected AMapNaviView mAMapNaviView;
	protected AMapNavi mAMapNavi;
	protected NaviLatLng mStartLatlng;
	protected NaviLatLng mEndLatlng;
	protected List<NaviLatLng> mWayPointList = new ArrayList<NaviLatLng>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is passed so the shared engine holds no reference to this
		// activity.
		mAMapNavi = AMapNavi.getInstance(getApplicationContext());
		// The engine answers onInitNaviSuccess later on the main looper, after onResume.
		mAMapNavi.addAMapNaviListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null until a subclass sets the view, so the base works without one.
		if (mAMapNaviView != null)
			mAMapNaviView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mAMapNaviView != null)
			mAMapNaviView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAMapNaviView != null)
			mAMapNaviView.onDestroy();
		// Unregistered before stop and destroy, so the engine has no listener pointing at this
		// finished activity.
		mAMapNavi.removeAMapNaviListener(this);
		mAMapNavi.stopNavi();
		mAMapNavi.destroy();
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onCalculateRouteSuccess() {
		mAMapNavi.startNavi(1);// 1: GPS导航
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
	}

	@Override
	public void onNaviCancel() {
		finish();
	}

	@Override
	public boolean onNaviBackClick() {
		return false;
	}
}
