/* A plain stand-in for the UMeng share SDK, written from its callers: keeps no settings. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.SinaSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(SinaSsoHandler handler) {
	}
}
