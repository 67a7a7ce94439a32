/* A plain stand-in for the Baidu map SDK (a renderer), written from its callers: a change of the map's status, a whole status, a new centre or a new zoom. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
	final MapStatus status;
	final LatLng target;
	final float zoom;
	final float zoomBy;

	MapStatusUpdate(MapStatus status, LatLng target, float zoom) {
		this(status, target, zoom, 0);
	}

	MapStatusUpdate(MapStatus status, LatLng target, float zoom, float zoomBy) {
		this.status = status;
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}
}
