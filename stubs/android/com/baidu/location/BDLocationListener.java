/* A plain stand-in for the Baidu location SDK (a device), written from its callers. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
