/* A plain stand-in for the UMeng share SDK, written from its callers: its service shares nothing and tells the listener so
 * (a status other than 200, the callers' success code), and authorises no sign-in (the listener gets an error). */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class UMServiceFactory {
	private static final int NOT_SHARED = -1;

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
			private final SocializeConfig config = new SocializeConfig();

			public SocializeConfig getConfig() {
				return config;
			}

			public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
				listener.onError(new SocializeException("未授权"), platform);
			}

			public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
				listener.onComplete(NOT_SHARED, null);
			}

			public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
				listener.onStart();
				listener.onComplete(platform, NOT_SHARED, null);
			}

			public void setShareContent(String content) {
			}

			public void setShareMedia(Object media) {
			}
		};
	}
}
