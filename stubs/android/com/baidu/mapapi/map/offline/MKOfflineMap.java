/* A plain stand-in for the Baidu map SDK's offline maps, written from its callers: there are no map data here, so it offers no
 * city, finds none, downloads nothing and lists nothing downloaded (null, as the callers expect for "none"). */
package com.baidu.mapapi.map.offline;

import android.content.Context;

import java.util.ArrayList;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_NEW_OFFLINE = 1;
	public static final int TYPE_VER_UPDATE = 2;

	public void init(Context context) {
	}

	public void destroy() {
	}

	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		return null;
	}

	public MKOLUpdateElement getUpdateInfo(int cityId) {
		return null;
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		return null;
	}

	public ArrayList<MKOLSearchRecord> getOfflineCityList() {
		return null;
	}

	public ArrayList<MKOLSearchRecord> searchCity(String cityName) {
		return null;
	}

	public void start(int cityId) {
	}

	public void pause(int cityId) {
	}

	public void remove(int cityId) {
	}
}
