/* A plain stand-in for the Baidu map SDK's geocoder, written from its callers: the coordinates to name (GeoCoder names none). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	public ReverseGeoCodeOption location(LatLng location) {
		return this;
	}
}
