/* A plain stand-in for the UMeng analytics SDK, written from its callers: records nothing. */
package com.umeng.analytics;

import android.app.Activity;

public class MobclickAgent {

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}
