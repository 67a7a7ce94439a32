/* A plain stand-in for the Baidu map SDK (a renderer), written from its callers: names a marker picture by its resource id; nothing draws it. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}

	public void recycle() {
	}
}
