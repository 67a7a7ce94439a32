/* A plain stand-in for the Baidu map SDK's offline maps, written from its callers; MKOfflineMap never calls it. */
package com.baidu.mapapi.map.offline;

public interface MKOfflineMapListener {
	void onGetOfflineMapState(int type, int state);
}
