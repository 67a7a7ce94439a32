/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob.chat;

import android.content.Context;

/** Keeps the app context (for broadcasts and notifications); contact and group events wait for setAppInited. */
public class EMChat {
	private static final EMChat INSTANCE = new EMChat();
	Context context;
	volatile boolean appInited;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setAppInited() {
		appInited = true;
	}
}
