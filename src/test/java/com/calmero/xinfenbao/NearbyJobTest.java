/*
 * Checks the nearby-shops screen: the shops are listed in order with address and categories,
 * banner images come with one dot each, and a banner click opens a web view. Clicking a shop opens
 * a dialog whose navigate button passes the current location and the shop's position to
 * AMapNaviActivity, and whose phone button dials the shop. A second test checks that the
 * navigation activity plans a route between two points and starts navigating.
 */
package com.calmero.xinfenbao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.baidu.location.BDLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.calmero.xinfenbao.activity.CommWebViewActivity;
import com.calmero.xinfenbao.activity.NearyActivity;
import com.calmero.xinfenbao.amap.AMapNaviActivity;
import com.calmero.xinfenbao.location.LocationManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class NearbyJobTest extends XfbTestSupport {

	@Test
	public void shopsByDistanceBannerAndDialogRows() {
		Location here = new Location("gps");
		here.setLatitude(39.983);
		here.setLongitude(116.316);
		// The current fix is set before the screen starts; the end point expected at 544 equals
		// it, so the first shop lies at the same coordinates.
		LocationManager.getInstance().mLocListener.onReceiveLocation(new BDLocation(here, "北京市"));
		NearyActivity a = Robolectric.buildActivity(NearyActivity.class).setup().get();
		ListView list = a.findViewById(R.id.neary_data);
		ViewGroup banner = a.findViewById(R.id.main_advert), dots = a.findViewById(R.id.main_dot);
		// The shop list and the banner fill asynchronously and independently, so both are awaited.
		waitFor(() -> list.getAdapter() != null && banner.getChildCount() > 0);
		String[] titles = {"好生活电器", "优品建材", "安居装饰(和平里店)", "美家家具城"};
		assertEquals(4, list.getAdapter().getCount());
		for (int i = 0; i < 4; i++)
			assertEquals(titles[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.neary_shop_title)).getText());
		ViewGroup row = (ViewGroup) list.getAdapter().getView(1, null, list);
		assertEquals("北京市西城区德胜门外大街5号", ((TextView) row.findViewById(R.id.neary_shop_address)).getText());
		// Categories are joined with a single space.
		assertEquals("建材 装修", ((TextView) row.findViewById(R.id.neary_catgra)).getText());
		assertEquals(2, banner.getChildCount());
		// One dot per banner image.
		assertEquals(2, dots.getChildCount());
		banner.getChildAt(1).performClick();
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(CommWebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.url() + "/img/banner2.png", web.getStringExtra("url"));

		// Clicking the first shop shows its dialog; the buttons are found on the latest dialog.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.neary_navi).performClick();
		Intent navi = shadowOf(a).getNextStartedActivity();
		assertEquals(AMapNaviActivity.class.getName(), navi.getComponent().getClassName());
		NaviLatLng s = navi.getParcelableExtra("startLatlng"), e = navi.getParcelableExtra("endLatlng");
		// The start point is compared with the manager's current location rather than with fixed
		// numbers.
		assertEquals(LocationManager.getInstance().getCurLocation().latitude, s.getLatitude(), 0);
		assertEquals(LocationManager.getInstance().getCurLocation().longitude, s.getLongitude(), 0);
		assertEquals(39.983, e.getLatitude(), 0);
		assertEquals(116.316, e.getLongitude(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.neary_tel).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		// The dialog uses ACTION_DIAL, so the number is offered and not called.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000004", dial.getDataString());
	}

	@Test
	public void naviRoutesBetweenTheTwoPoints() {
		Intent i = new Intent().putExtra("startLatlng", new NaviLatLng(39.955441, 116.414597))
				.putExtra("endLatlng", new NaviLatLng(39.958, 116.418));
		Robolectric.buildActivity(AMapNaviActivity.class, i).setup();
		// Idling the main looper runs the queued route callbacks before the navigator is queried.
		shadowOf(Looper.getMainLooper()).idle();
		AMapNavi navi = AMapNavi.getInstance(null);
		assertEquals(406, navi.getRouteLength());
		assertTrue(navi.isNaviStarted());
	}
}
