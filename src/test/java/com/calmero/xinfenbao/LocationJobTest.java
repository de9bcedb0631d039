/*
 * Feeds fake fixes straight to LocationManager's listener and checks what UserController saves and
 * what the manager reports as current. Only the first fix reaches UserController; later fixes
 * update the current location alone. City names are looked up through a Robolectric shadow of
 * Geocoder installed by the class-level Config.
 */
package com.calmero.xinfenbao;

import static org.junit.Assert.*;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.calmero.xinfenbao.location.LocationManager;
import com.calmero.xinfenbao.utils.UserController;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = LocationJobTest.Geo.class)
public class LocationJobTest extends XfbTestSupport {

	@Implements(Geocoder.class)
	public static class Geo {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality("天津市");
			return lat == 0 ? Collections.<Address>emptyList() : Collections.singletonList(a);
		}
	}

	private static Location fix(double lat, double lng) {
		Location l = new Location("gps");
		l.setLatitude(lat);
		l.setLongitude(lng);
		// An accuracy of 3500 lets the test see the value reported as 2000 at 397.
		l.setAccuracy(3500);
		return l;
	}

	@Test
	public void firstFixSavedLaterFixesTracked() {
		LocationManager lm = LocationManager.getInstance();
		UserController uc = UserController.getInstance(RuntimeEnvironment.getApplication());
		lm.mLocListener.onReceiveLocation(new BDLocation(fix(39.9, 116.4), "北京市"));
		assertEquals("39.9", uc.getLat());
		assertEquals("116.4", uc.getLng());
		assertEquals("北京市", uc.getCityName());
		lm.mLocListener.onReceiveLocation(new BDLocation(fix(39.1, 117.2), "天津市"));
		// The second fix leaves the saved latitude and city from the first.
		assertEquals("39.9", uc.getLat());
		assertEquals("北京市", uc.getCityName());
		assertEquals(39.1, lm.getCurLocation().latitude, 0);
		assertEquals(117.2, lm.getCurLocation().longitude, 0);
		assertEquals(117.2, lm.getLng(), 0);
		assertEquals(2000f, lm.getCurLocation().accuracy, 0);
	}

	@Test
	public void cityNameFromGeocoder() {
		LocationManager lm = LocationManager.getInstance();
		assertEquals("天津市", lm.getCityName(39.1, 117.2));
		// An empty geocoder result gives the fallback text instead of a city.
		assertEquals("无法获取城市信息", lm.getCityName(0, 117.2));
	}
}
