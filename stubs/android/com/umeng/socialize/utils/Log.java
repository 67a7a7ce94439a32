/* A plain stand-in for the UMeng share SDK's log helper, written from its callers: hands on to android.util.Log. */
package com.umeng.socialize.utils;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
