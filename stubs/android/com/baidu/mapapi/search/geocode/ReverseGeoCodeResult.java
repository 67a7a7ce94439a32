/* A plain stand-in for the Baidu map SDK's geocoder, written from its callers: no place name. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public String getAddress() {
		return null;
	}

	public Object getAddressDetail() {
		return null;
	}
}
