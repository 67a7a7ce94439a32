/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
	ImageMessageBody() {
	}

	public ImageMessageBody(File file) {
		localUrl = file.getPath();
	}
}
