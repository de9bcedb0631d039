// Stand-in for the AMap navigation SDK, which no registry serves here: straight-line routes, no guidance.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
	private static AMapNavi sInstance;
	private final List<AMapNaviListener> mListeners = new ArrayList<AMapNaviListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mRouteLength = -1;
	private boolean mNaviStarted;

	public static synchronized AMapNavi getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AMapNavi();
		}
		return sInstance;
	}

	public void addAMapNaviListener(final AMapNaviListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListeners.contains(listener)) {
					listener.onInitNaviSuccess();
				}
			}
		});
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		mListeners.remove(listener);
	}

	public boolean calculateDriveRoute(List<NaviLatLng> starts, List<NaviLatLng> ends, List<NaviLatLng> ways, int strategy) {
		List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>(mListeners);
		if (starts == null || starts.isEmpty() || ends == null || ends.isEmpty()) {
			mRouteLength = -1;
			for (AMapNaviListener l : listeners) {
				l.onCalculateRouteFailure(-1);
			}
			return false;
		}
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		points.add(starts.get(0));
		if (ways != null) {
			points.addAll(ways);
		}
		points.add(ends.get(0));
		double length = 0;
		for (int i = 1; i < points.size(); i++) {
			length += distance(points.get(i - 1), points.get(i));
		}
		mRouteLength = (int) Math.round(length);
		for (AMapNaviListener l : listeners) {
			l.onCalculateRouteSuccess();
		}
		return true;
	}

	private static double distance(NaviLatLng a, NaviLatLng b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	public int getRouteLength() {
		return mRouteLength;
	}

	public boolean startNavi(int naviType) {
		mNaviStarted = mRouteLength >= 0;
		return mNaviStarted;
	}

	public boolean isNaviStarted() {
		return mNaviStarted;
	}

	public void stopNavi() {
		mNaviStarted = false;
	}

	public void destroy() {
		mListeners.clear();
		mNaviStarted = false;
		mRouteLength = -1;
		synchronized (AMapNavi.class) {
			if (sInstance == this) {
				sInstance = null;
			}
		}
	}
}
