/* A plain stand-in for the UMeng share SDK, written from its callers: the platforms the share board offers. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, SMS
}
