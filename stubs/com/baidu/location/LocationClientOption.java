// Stand-in for the Baidu location SDK, which no registry serves here: only the scan span is used.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode { Hight_Accuracy }

	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setScanSpan(int span) {
		scanSpan = span;
	}

	public void setEnableSimulateGps(boolean enable) {
	}

	public void setServiceName(String name) {
	}

	public void setLocationNotify(boolean notify) {
	}

	public void setIsNeedAddress(boolean need) {
	}
}
