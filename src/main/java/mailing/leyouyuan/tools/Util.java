/*
 * Static queries about the device and environment: network, screen metrics, app version, external
 * storage, running services and GPS. It also maps a weather description to an icon resource.
 */
package mailing.leyouyuan.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.List;

import mailing.leyouyuan.Activity.R;

/**
 * 设备、网络相关的常用方法
 */
public class Util {

	public static boolean isNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The manager may be null; a null manager or no active network both give false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 屏幕密度（dpi） */
	public static float getScreenDensity(Activity activity) {
		// densityDpi is an integer such as 320, returned widened to float.
		return activity.getResources().getDisplayMetrics().densityDpi;
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Reads the window's default display, unlike getScreenHeight, which reads the resources'
		// metrics.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Missing package info yields an empty string.
			return "";
		}
	}

	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * serviceName可以是完整类名，也可以只是类名
	 */
	public static boolean isServiceWork(Context context, String serviceName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 100 running services. A short name must match after a dot:
		// "ListenNetStateService" matches "mailing.leyouyuan.servers.ListenNetStateService", but
		// "StateService" does not.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(100);
		for (ActivityManager.RunningServiceInfo info : list) {
			String name = info.service.getClassName();
			if (name.equals(serviceName) || name.endsWith("." + serviceName)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isUseableGps(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * 按天气描述显示图标，big为true时用大图
	 */
	public static void showWeatherImg(String weather, ImageView iv, boolean big) {
		if (weather == null || iv == null) {
			return;
		}
		int resId;
		// Checks run from most to least specific, and the first hit wins. "雷阵雨" gets the thunder
		// icon before the shower or rain checks, and "雨夹雪" is caught before plain rain or snow.
		// "小雨转阴" shows light rain because rain is tested before overcast.
		if (weather.contains("雷")) {
			resId = big ? R.drawable.leidian_120 : R.drawable.leidian;
		} else if (weather.contains("雨夹雪")) {
			resId = big ? R.drawable.yujiaxue_120 : R.drawable.yujiaxue;
		} else if (weather.contains("暴雨") || weather.contains("大雨")) {
			resId = big ? R.drawable.dayu_120 : R.drawable.dayu;
		} else if (weather.contains("中雨")) {
			resId = big ? R.drawable.zhongyu_120 : R.drawable.zhongyu;
		} else if (weather.contains("阵雨")) {
			resId = big ? R.drawable.zhenyu_120 : R.drawable.zhenyu;
		} else if (weather.contains("雨")) {
			resId = big ? R.drawable.xiaoyu_120 : R.drawable.xiaoyu;
		} else if (weather.contains("暴雪") || weather.contains("大雪")) {
			resId = big ? R.drawable.daxue_120 : R.drawable.daxue;
		} else if (weather.contains("中雪")) {
			resId = big ? R.drawable.zhongxue_120 : R.drawable.zhongxue;
		} else if (weather.contains("雪")) {
			resId = big ? R.drawable.xiaoxue_120 : R.drawable.xiaoxue;
		} else if (weather.contains("阴")) {
			resId = big ? R.drawable.yin_120 : R.drawable.yin;
		} else if (weather.contains("云")) {
			resId = big ? R.drawable.duoyun_120 : R.drawable.duoyun;
		} else {
			resId = big ? R.drawable.qing_120 : R.drawable.qing;
		}
		iv.setImageResource(resId);
	}
}
