/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob.chat;

/** A body with a file: the sender's local path, and the URL the server serves it under once sent. */
public abstract class FileMessageBody extends MessageBody {
	String localUrl, remoteUrl;

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}
}
