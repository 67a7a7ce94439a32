/* A plain stand-in for the Baidu location SDK (a device), written from its callers: the scan span, GPS and address settings LocationClient reads; the coordinate type, mode and
 * time-out change nothing here. */
package com.baidu.location;

public class LocationClientOption {
	int scanSpan;
	boolean openGps;
	boolean needAddress;

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setTimeOut(int timeOut) {
	}
}
