/* A plain stand-in for the UMeng update SDK, written from its callers: each check tells the listener, on the main thread,
 * that there is no update (status 1, which the callers read as "up to date"). */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					l.onUpdateReturned(NO_UPDATE, null);
				}
			});
		}
	}

	public static void forceUpdate(Context context) {
		update(context);
	}
}
