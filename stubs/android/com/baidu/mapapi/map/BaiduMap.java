/* A plain stand-in for the Baidu map SDK (a renderer), written from its callers: keeps the markers added; draws
 * nothing, shows no info window, and calls no marker listener. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<Marker> markers = new ArrayList<Marker>();

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public Marker addOverlay(OverlayOptions options) {
		Marker m = new Marker((MarkerOptions) options);
		markers.add(m);
		return m;
	}

	public void clear() {
		markers.clear();
	}

	public void hideInfoWindow() {
	}

	public void setMapStatus(MapStatusUpdate u) {
	}

	public void animateMapStatus(MapStatusUpdate u) {
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}
}
