/* A plain stand-in for the Baidu map SDK's geocoder, written from its callers; GeoCoder never gives one. */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
