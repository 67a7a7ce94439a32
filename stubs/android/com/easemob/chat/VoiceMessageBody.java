/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
	private final int length;

	VoiceMessageBody(int length) {
		this.length = length;
	}

	/** length: seconds */
	public VoiceMessageBody(File file, int length) {
		localUrl = file.getPath();
		this.length = length;
	}

	public int getLength() {
		return length;
	}
}
