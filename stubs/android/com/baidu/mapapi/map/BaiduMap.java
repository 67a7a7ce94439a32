/* A plain stand-in for the Baidu map SDK (a renderer), written from its callers: keeps the markers added, the map status set and the own-position settings; draws
 * nothing, shows no info window, and calls its marker listener only when the code does. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<Marker> markers = new ArrayList<Marker>();
	private MapStatus status = new MapStatus(null, 12);
	private MyLocationConfiguration locationConfiguration;
	private MyLocationData locationData;
	private boolean myLocationEnabled;
	private OnMarkerClickListener onMarkerClickListener;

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
		status = u.status != null ? u.status
				: new MapStatus(u.target != null ? u.target : status.target, u.zoom > 0 ? u.zoom : status.zoom + u.zoomBy);
	}

	public void animateMapStatus(MapStatusUpdate u) {
		setMapStatus(u);
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}
}
