/* A plain stand-in for the Baidu map SDK (a renderer), written from its callers: a marker picture; nothing draws it. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	public void recycle() {
	}
}
