/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob.chat;

public class EMChatOptions {
	private boolean notificationEnable = true, sound = true, vibrate = true;
	OnMessageNotifyListener notifyListener;
	OnNotificationClickListener clickListener;

	public boolean getNotificationEnable() {
		return notificationEnable;
	}

	public void setNotificationEnable(boolean enable) {
		notificationEnable = enable;
	}

	public boolean getNoticedBySound() {
		return sound;
	}

	public void setNoticeBySound(boolean enable) {
		sound = enable;
	}

	public boolean getNoticedByVibrate() {
		return vibrate;
	}

	public void setNoticedByVibrate(boolean enable) {
		vibrate = enable;
	}

	/** The app's texts for the new-message notification (DemoHXSDKHelper.getMessageNotifyListener). */
	public void setNotifyText(OnMessageNotifyListener listener) {
		notifyListener = listener;
	}

	/** The screen a tap on the notification opens (DemoHXSDKHelper.getNotificationClickListener). */
	public void setOnNotificationClickListener(OnNotificationClickListener listener) {
		clickListener = listener;
	}
}
