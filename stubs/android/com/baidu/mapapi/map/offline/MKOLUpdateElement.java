/* A plain stand-in for the Baidu map SDK's offline maps, written from its callers: a downloaded city map (MKOfflineMap holds none). */
package com.baidu.mapapi.map.offline;

import com.baidu.mapapi.model.LatLng;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	public LatLng geoPt;
	public int ratio;
	public int size;
	public int status;
	public boolean update;
}
