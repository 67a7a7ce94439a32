/* A plain stand-in for the Baidu map SDK (a renderer), written from its callers: a latitude and longitude. */
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
