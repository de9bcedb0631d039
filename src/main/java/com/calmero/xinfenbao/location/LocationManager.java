/*
 * Runs the Baidu location client on a dedicated looper thread and caches each fix it reports, so
 * callers can poll the latest position. init starts that thread and waits until the client is
 * configured and started. The listener then writes each fix into the private lat/lng fields and
 * into one shared static LocData, and on its first callback also stores coordinates and city
 * through UserController. getCurLocation hands out that shared LocData itself. getCityName does a
 * separate reverse lookup through the platform Geocoder using the stored Context, so init must
 * have run first.
 */
package com.calmero.xinfenbao.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.calmero.xinfenbao.commonlib.utils.NSLog;
import com.calmero.xinfenbao.utils.UserController;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LocationManager
{

	/**
	 * Mutable snapshot of one fix; latitude and longitude start at -1 until the first callback
	 * overwrites them, and networkLocType is not filled by the listener below.
	 */
	public static class LocData implements Cloneable {
		
		public double latitude = -1;// 纬度
		public double longitude = -1;// 经度
		public double altitude;// 海拔
		public float speed;// 速度
		public float accuracy;// 精度
		public String networkLocType;// 网络定位类型
		public float direction;// 方向

		
	}
	
	private double lat;
	private double lng;
	public Context mContext;
	// 百度定位
	public LocationClientOption mOption;
	public Thread mLocationThread;
	public BDLocationListener mLocListener = null;
	private LocationClient mLocationClient;
	public static LocationManager mInstance;
	/**
	 * Single shared instance, updated in place by the listener and never reassigned here.
	 */
	private static LocData mTmpLocation = new LocData();
	private static final String TAG = LocationManager.class.getSimpleName();
	/**
	 * Guards the one-time copy of the first fix into UserController.
	 */
	private boolean isFirst = true;

	public void init(Context ctx) {
		// Setup only runs when some piece is missing, so repeated calls after a completed init do
		// nothing.
		if (mLocationThread == null || mContext == null || mLocationClient == null) {
			// Lets the caller wait until the worker thread has created, configured and started the
			// client.
			final CountDownLatch latch = new CountDownLatch(1);
			mContext = ctx;
			mLocationThread = new Thread(LocationManager.class.getSimpleName() + "-init") {

				@Override
				public void run() {
					// A Looper is prepared on this thread before the client is created, and
					// Looper.loop below keeps the thread running.
					Looper.prepare();
					if (mLocListener == null) {
						mLocListener = new BMLocationListener();
					}
					mLocationClient = new LocationClient(mContext);
					mLocationClient.registerLocationListener(mLocListener);
					mOption = new LocationClientOption();
					NSLog.e(TAG,mOption);
					mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
					// Asks the client for a new fix every 3000 ms, so the listener is called
					// repeatedly.
					mOption.setScanSpan(3000);// 定位频次
					if (NSLog.isDebug()) {
						mOption.setEnableSimulateGps(true);
					}
					mOption.setServiceName("com.xinfenbao.Location.service");
					mOption.setLocationNotify(true);
					// Address data is requested so that location.getCity() in the listener can
					// carry a city name.
					mOption.setIsNeedAddress(true);
					mLocationClient.setLocOption(mOption);
					mLocationClient.start();

					// Released after start() and before loop(), because loop() does not return
					// while the thread runs.
					latch.countDown();
					Looper.loop();
				}
			};

			mLocationThread.start();
			try {
				// An interrupt ends the wait early and is swallowed, so init can return before the
				// client exists.
				latch.await();
			} catch (InterruptedException e) {
			}

		}
	}

	/**
	 * Lazily creates the singleton, taking the class lock only while no instance exists yet.
	 */
	public static LocationManager getInstance() {
		if (mInstance == null) {
			synchronized (LocationManager.class) {
				if (mInstance == null) {
					mInstance = new LocationManager();
				}
			}

		}
		return mInstance;
	}

	/**
	 * Returns the shared object, not a copy, so later fixes overwrite the fields a caller is
	 * holding.
	 */
	public final LocData getCurLocation() {
		NSLog.e("locdev1",mTmpLocation.latitude+"--"+mTmpLocation.longitude);
		if (mTmpLocation != null) {
			NSLog.e("locdev2",mTmpLocation.latitude+"--"+mTmpLocation.longitude);
			return mTmpLocation;
		}
		return null;
	}
	
	public double getLat() {
		return lat;
	}
	
	public double getLng() {
		return lng;
	}
	
	/**
	 * Each callback overwrites lat/lng and the shared LocData; only the first callback also saves
	 * coordinates and city name.
	 */
	class BMLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			NSLog.e(TAG,location.getLatitude()+"-----"+location.getLongitude());
			if(isFirst){
				UserController.getInstance(mContext).setLat(String.valueOf(location.getLatitude()));
				UserController.getInstance(mContext).setLng(String.valueOf(location.getLongitude()));
				UserController.getInstance(mContext).setCityName(location.getCity());
				isFirst = false;
			}

			lat = location.getLatitude();
			lng = location.getLongitude();
			mTmpLocation.latitude = location.getLatitude();
			mTmpLocation.longitude = location.getLongitude();
			mTmpLocation.speed = location.getSpeed();
			// Caps the reported radius at 2000; for example 3500 is stored as 2000, while 800
			// stays 800.
			mTmpLocation.accuracy = Math.min(2000F, location.getRadius());
			mTmpLocation.direction = location.getDerect();
			mTmpLocation.altitude = location.getAltitude();

		}

	}
	
	//获取城市信息
	public String getCityName(double latitude,double longitude) {
		// If either coordinate is exactly 0, a placeholder message is set, but the lookup below
		// still runs and replaces it whenever addresses come back.
		String city= null;
		if(0==latitude||0==longitude){
			city="无法获取城市信息";
		}
		List<Address> addList = null;
		Geocoder ge = new Geocoder(mContext);
		try {
			// Asks for up to 5 addresses; on IOException addList stays null, so the method returns
			// the placeholder or null.
			addList = ge.getFromLocation(latitude, longitude, 5);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addList != null && addList.size() > 0) {
			// Each pass overwrites city, so the result is the locality of the last address, which
			// can itself be null.
			for (int i = 0; i < addList.size(); i++) {
				city=addList.get(i).getLocality();
			}
		}	
		return city;
		
	}

}
