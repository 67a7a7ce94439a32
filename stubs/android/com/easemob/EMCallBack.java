/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
