// Stand-in for the Baidu location SDK, which no registry serves here: one fix from Android's own location service.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location mLocation;
	private final String mCity;

	public BDLocation(Location location, String city) {
		mLocation = location;
		mCity = city;
	}

	public double getLatitude() {
		return mLocation.getLatitude();
	}

	public double getLongitude() {
		return mLocation.getLongitude();
	}

	public String getCity() {
		return mCity;
	}

	public float getSpeed() {
		return mLocation.getSpeed();
	}

	public float getRadius() {
		return mLocation.getAccuracy();
	}

	public float getDerect() {
		return mLocation.getBearing();
	}

	public double getAltitude() {
		return mLocation.getAltitude();
	}
}
