// Stand-in for the AMap navigation SDK, which no registry serves here: what the engine reports.
package com.amap.api.navi;

public interface AMapNaviListener {
	void onInitNaviSuccess();

	void onInitNaviFailure();

	void onCalculateRouteSuccess();

	void onCalculateRouteFailure(int errorInfo);
}
