// Stand-in for the AMap navigation SDK, which no registry serves here: what the navigation view reports.
package com.amap.api.navi;

public interface AMapNaviViewListener {
	void onNaviCancel();

	boolean onNaviBackClick();
}
