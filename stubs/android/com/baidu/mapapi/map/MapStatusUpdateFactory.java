/* A plain stand-in for the Baidu map SDK (a renderer), written from its callers. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate();
	}

	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate();
	}
}
