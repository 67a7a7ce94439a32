/* A plain stand-in for the Baidu location SDK (a device), written from its callers: after start it reports, on the main thread, the position that the system properties
 * location.lat, location.lng, location.city, location.street and location.address give (default: Guangzhou,
 * Tianhe Road) to its listeners, every scan span, or once when the span is under 1000 ms; city, street and
 * address only when the option asks for the address. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private final Runnable report = new Runnable() {
		public void run() {
			if (option.scanSpan >= 1000) {
				main.postDelayed(this, option.scanSpan);
			}
			BDLocation l = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(l);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		main.removeCallbacks(report);
		main.post(report);
	}

	public void stop() {
		main.removeCallbacks(report);
	}

	private BDLocation locate() {
		BDLocation l = new BDLocation();
		l.locType = option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		l.latitude = Double.parseDouble(System.getProperty("location.lat", "23.129"));
		l.longitude = Double.parseDouble(System.getProperty("location.lng", "113.264"));
		l.radius = 30f;
		if (option.needAddress) {
			l.city = System.getProperty("location.city", "广州市");
			l.street = System.getProperty("location.street", "天河路");
			l.addrStr = System.getProperty("location.address", "广东省广州市天河区天河路");
		}
		return l;
	}
}
