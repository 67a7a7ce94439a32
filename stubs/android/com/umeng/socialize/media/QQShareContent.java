/* A plain stand-in for the UMeng share SDK, written from its callers: keeps nothing, as nothing is shared. */
package com.umeng.socialize.media;

public class QQShareContent {

	public void setShareContent(String content) {
	}

	public void setTargetUrl(String url) {
	}

	public void setTitle(String title) {
	}
}
