// Stand-in for the Baidu location SDK, which no registry serves here: fixes from Android's LocationManager and Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context mContext;
	private final Geocoder mGeocoder;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private Handler mHandler;
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			BDLocation location = locate();
			if (location != null) {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(mListeners)) {
					l.onReceiveLocation(location);
				}
			}
			// A span under 1000 ms asks for a single fix.
			if (mHandler != null && mOption.scanSpan >= 1000) {
				mHandler.postDelayed(this, mOption.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context;
		mGeocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (mHandler == null) {
			Looper looper = Looper.myLooper();
			mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
			mHandler.post(mTick);
		}
	}

	public void stop() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mTick);
			mHandler = null;
		}
	}

	private BDLocation locate() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			} catch (SecurityException | IllegalArgumentException e) {
			}
		}
		if (best == null) {
			return null;
		}
		String city = null;
		try {
			List<Address> list = mGeocoder.getFromLocation(best.getLatitude(), best.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				city = list.get(0).getLocality();
			}
		} catch (IOException e) {
		}
		return new BDLocation(best, city);
	}
}
