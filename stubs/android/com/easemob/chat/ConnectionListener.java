/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob.chat;

public interface ConnectionListener {
	void onConnected();

	void onDisConnected(String errorString);

	void onReConnected();

	void onReConnecting();

	void onConnecting(String progress);
}
