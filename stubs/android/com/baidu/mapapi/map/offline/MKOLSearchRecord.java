/* A plain stand-in for the Baidu map SDK's offline maps, written from its callers: a city offered for download (MKOfflineMap offers none). */
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
	public int size;
}
