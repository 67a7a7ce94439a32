/*
 * Background service that turns system connectivity broadcasts into EventBus events. Each
 * broadcast posts EventAction code 900 with "HasNet" or "NoNet", decided by
 * Util.isNetworkConnected. The receiver is registered in onCreate and unregistered in onDestroy.
 * onBind returns null, so the service can only be started, not bound.
 */
package mailing.leyouyuan.servers;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import de.greenrobot.event.EventBus;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.tools.Util;

/**
 * 监听网络状态，变化时发出EventAction(900, "HasNet"/"NoNet")，由在听的页面提示用户
 */
public class ListenNetStateService extends Service {

	private BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			EventBus.getDefault().post(new EventAction(900, Util.isNetworkConnected(context) ? "HasNet" : "NoNet"));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(netReceiver);
		super.onDestroy();
	}
}
