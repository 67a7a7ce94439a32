/* A plain stand-in for the Baidu map SDK (a renderer), written from its callers: a marker that BaiduMap keeps; nothing draws it. */
package com.baidu.mapapi.map;

public class Marker {
	final MarkerOptions options;

	Marker(MarkerOptions options) {
		this.options = options;
	}

	public void setIcon(BitmapDescriptor icon) {
		options.icon = icon;
	}
}
