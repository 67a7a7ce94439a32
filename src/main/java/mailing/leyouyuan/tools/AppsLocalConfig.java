/*
 * Wraps one private SharedPreferences file, named by AppsConfig.FILE_NAME, behind static read and
 * save helpers that pick the typed getter or putter from an int type code. The constructor fills
 * the static preferences and editor, so an instance must be created once before any static method
 * is called. The string constants are the keys that callers store values under.
 */
package mailing.leyouyuan.tools;

import android.content.Context;
import android.content.SharedPreferences;

import mailing.leyouyuan.constant.AppsConfig;

public class AppsLocalConfig {
	/**
	 * Shared across all instances; each construction replaces both with ones for the given
	 * context.
	 */
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

	/**
	 * Type codes for readConfig and saveConfig that select which typed accessor is used.
	 */
	public final static int INTEGER_TYPE = 1;
	public final static int BOOLEAN_TYPE = 2;
	public final static int FLOAT_TYPE = 3;
	public final static int LONG_TYPE = 4;
	public final static int STRING_TYPE = 5;
	
	public static String HASNEWAPK = "hasnewapk";
	public static String ISFIRSTINSTALL = "isFirstInstalled";
	public static String LASTUPDATATIME = "lastUpdataTime";
	public static String ISFIRSTLOGIN = "isFirstLogin";
	public static String LASTLOCALCITY = "empty";
	public static String LASTLAT = "LastLat";
	public static String LASTLOT = "LastLot";
	public static String CURRENTUSER = "currentUser";
	public static String SESSIONID = "sessionid";
	public static String CURRENTUSERNAME = "currentUserName";
	public static String CURRENTUSERID = "currentMemberId";
	public static String USERNIC = "UserNic";
	public static String CURRENTPLAT = "currentPlat";
	public static String LASTUSER = "lastUser";
	public static String ISHINDSELF = "ishindself";
	public static String ISRECEIVEHELPMSG = "receivehelpmsg";
	public static String SHAREGPS = "sharegps";
	public static String REQUESTGPS = "requestgps";
	public static String AUTODATASTEP = "autodatestep";
	public static String PUBDYNAMICSTATUS = "pubdynamic";
	public static String CARDISTANCE = "cardistance";
	public static String MYROUTE = "myroute";
	public static String HASONTHEWAY = "hasontheway";
	public static String WEATHERDAY1 = "wt_day1";
	public static String WEATHERDAY2 = "wt_day2";
	public static String WEATHERDAY3 = "wt_day3";
	public static String MERCHANTUID = "MERCHANTUID";

	public static String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
	public static String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
	public static String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
	public static String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";
	
	public static String M_TTV = "m_ttv";
	
	
	public AppsLocalConfig(Context cxt) {
		preferences = cxt.getSharedPreferences(AppsConfig.FILE_NAME,
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	public static boolean isHaveKey(String key){
		return preferences.contains(key);
	}

	/**
	 * @Description: 根据constant里的配置信息读取配置文件
	 */
	public static Object readConfig(String key, Object o, int type) {
		// Returns the stored value for key, or o when the key is absent. o must be the boxed type
		// that matches type, such as an Integer for INTEGER_TYPE, or the cast throws; a null o
		// with a numeric or boolean type fails on unboxing. An unknown type code returns null.
		Object value = null;
		switch (type) {
		case INTEGER_TYPE:
			value = preferences.getInt(key, (Integer) o);
			break;
		case BOOLEAN_TYPE:
			value = preferences.getBoolean(key, (Boolean) o);
			break;
		case FLOAT_TYPE:
			value = preferences.getFloat(key, (Float) o);
			break;
		case LONG_TYPE:
			value = preferences.getLong(key, (java.lang.Long) o);
			break;
		case STRING_TYPE:
			value = preferences.getString(key, (String) o);
			break;
		}
		return value;
	}

	/**
	 * @Description: 通过constant里的配置信息保存配置文件
	 */
	public static void saveConfig(String key, Object o, int type) {
		// Writes o with the putter for type and commits synchronously; an unknown type code writes
		// nothing but still commits. All callers share the single static editor, so a commit here
		// also saves any edits pending on it.
		switch (type) {
		case INTEGER_TYPE:
			editor.putInt(key, (Integer) o);
			break;
		case BOOLEAN_TYPE:
			editor.putBoolean(key, (Boolean) o);
			break;
		case FLOAT_TYPE:
			editor.putFloat(key, (Float) o);
			break;
		case LONG_TYPE:
			editor.putLong(key, (java.lang.Long) o);
			break;
		case STRING_TYPE:
			editor.putString(key, (String) o);
			break;
		}
		editor.commit();
	}

	/**
	 * Removes every key in the preferences file and commits immediately.
	 */
	public static void clear(Context context) {
		editor.clear();
		editor.commit();
	}
}
