/*
 * Detects whether the device offers a GPS location provider, keeping the answer in static fields.
 * checkGps asks the system LocationManager for every provider and stores in hasGps whether GPS is
 * among them, storing false if the query throws; hasGps() returns that stored flag.
 */
package com.baidu.mapframework.commonlib.utils;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

public class CheckSystemFunc {
	private static boolean hasGps = false;
	private static boolean isGpsChecked = false;

	private static boolean checkGps(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager != null) {
			try {
				List<String> providers = locationManager.getAllProviders();
				if (providers != null) {
					hasGps = providers.contains(LocationManager.GPS_PROVIDER);
				}
			} catch (Exception e) {
				hasGps = false;
			}
		}
		return hasGps;
	}

	public static boolean hasGps() {
		if (!isGpsChecked) {
		}
		return hasGps;
	}

}
