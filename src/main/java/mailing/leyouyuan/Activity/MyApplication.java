/*
 * At process start, prepares the session settings, the image loader, the IM helper and the bundled
 * city database, and then offers static helpers to the screens. Each city lookup opens the city
 * database through DBManager and closes it again. The account helpers wrap session logout and IM
 * logout. IM login saves the credentials and posts a success event on the main thread. The
 * shortcut helpers query the launcher's favorites and broadcast an install request.
 */
package mailing.leyouyuan.Activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import huanxin.utils.DemoHXSDKHelper;

import java.util.Map;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.DBManager;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.User;
import mailing.leyouyuan.tools.AppsCommonUtil;

/**
 * 应用启动时准备本地配置、图片加载、IM和城市数据库
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	public static ImageLoaderConfiguration config;
	public static UMSocialService mController;
	private static DemoHXSDKHelper hxSDKHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		// Static helpers such as getCityId use this context, so it is set before anything else.
		instance = this;
		// 本地配置必须在任何页面读取之前准备好
		AppsSessionCenter.getinstance(this);
		// Uses a lowered thread priority, keeps one cached size per image in memory, names disk
		// files by MD5, and loads the newest requests first.
		config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
		hxSDKHelper = new DemoHXSDKHelper();
		hxSDKHelper.onInit(this);
		// 复制城市数据库，CityListActivity直接按DB_PATH打开它
		new DBManager(this).openDateBase();
		// Closed straight after opening, because startup only needs the copy.
		DBManager.closeDatabase();
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * 城市名（带不带“市”都可以）对应的城市id，找不到时返回0
	 */
	public static int getCityId(String cityName) {
		if (AppsCommonUtil.stringIsEmpty(cityName)) {
			return 0;
		}
		// Example: "杭州市" and "杭州" both become "杭州", and the query then matches a row stored as
		// either "杭州" or "杭州市".
		String name = cityName.trim();
		if (name.endsWith("市")) {
			name = name.substring(0, name.length() - 1);
		}
		int cityId = 0;
		SQLiteDatabase db = new DBManager(instance).openDateBase();
		Cursor cursor = db.rawQuery("SELECT _id FROM T_City WHERE CityName=? OR CityName=?",
				new String[] { name, name + "市" });
		// If several rows share the name, only the first match is used.
		if (cursor.moveToFirst()) {
			cityId = cursor.getInt(0);
		}
		cursor.close();
		db.close();
		return cityId;
	}

	/**
	 * 城市id对应的城市名，找不到时返回空串
	 */
	public static String getCityName(String cityId) {
		String cityName = "";
		SQLiteDatabase db = new DBManager(instance).openDateBase();
		// The id is bound as a text argument, so it is not parsed as a number first.
		Cursor cursor = db.rawQuery("SELECT CityName FROM T_City WHERE _id=?", new String[] { cityId });
		if (cursor.moveToFirst()) {
			cityName = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return cityName;
	}

	/**
	 * 显示用的用户名：有昵称用昵称，否则用账号
	 */
	public static String getUserName0() {
		String nic = AppsSessionCenter.getUserNic();
		return AppsCommonUtil.stringIsEmpty(nic) ? AppsSessionCenter.getCurrentUser() : nic;
	}

	/** 内存中的IM好友 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	/**
	 * 桌面上是否已有本应用的快捷方式（查询桌面程序的收藏表）
	 */
	public boolean hasShortcut(Context context) {
		// API 19 and later query the launcher3 favorites provider, older versions launcher2. If
		// the provider is absent, the query returns null or throws, and both cases give false.
		String authority = Build.VERSION.SDK_INT >= 19 ? "com.android.launcher3.settings"
				: "com.android.launcher2.settings";
		Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
		try {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { "title" }, "title=?",
					new String[] { getString(R.string.app_name) }, null);
			if (cursor != null) {
				boolean has = cursor.getCount() > 0;
				cursor.close();
				return has;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 在桌面创建启动本应用的快捷方式 */
	public void createShortCut() {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(this, WelcomeActivity.class);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// duplicate false asks the launcher not to add a second copy of the icon.
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		sendBroadcast(shortcut);
	}

	/**
	 * 退出账号：清空本地登录信息和数据，并退出IM
	 */
	public static void logout(Context context) {
		AppsSessionCenter.logout(context);
		logoutChat();
	}

	/** 退出IM */
	public static void logoutChat() {
		hxSDKHelper.logout(null);
	}

	/**
	 * 用IM账号和密码登录聊天服务器，成功后保存账号并发出EventAction(9000, "LGSUCCESS")
	 */
	public static void LoginChatServer(final String hxid, final String password) {
		EMChatManager.getInstance().login(hxid, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				// The credentials are saved only after the server accepts them, so a failed login
				// never overwrites the stored ones.
				hxSDKHelper.getModel().saveHXId(hxid);
				hxSDKHelper.getModel().savePassword(password);
				// Posting through the main looper makes subscribers receive the event on the UI
				// thread, whatever thread the callback runs on.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						EventBus.getDefault().post(new EventAction(9000, "LGSUCCESS"));
					}
				});
			}

			@Override
			public void onError(int code, String message) {
				// A failure is only logged. No event is posted, so anything waiting for LGSUCCESS
				// hears nothing.
				Log.d("xwj", "登录聊天服务器失败：" + code + "***" + message);
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}
}
