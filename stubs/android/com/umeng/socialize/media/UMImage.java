/* A plain stand-in for the UMeng share SDK, written from its callers: keeps nothing, as nothing is shared. */
package com.umeng.socialize.media;

import android.app.Activity;

public class UMImage {

	public UMImage(Activity activity, String url) {
	}

	public void setTargetUrl(String url) {
	}
}
