/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import java.util.HashSet;
import java.util.Set;

/** Alerts for new messages as the chat options say: a status-bar notification, sound, vibration. */
public class EMNotifier {
	private static final int ID = 341;
	private static EMNotifier instance;
	private final Context context;
	private final Set<String> senders = new HashSet<String>();
	private int count;

	private EMNotifier(Context context) {
		this.context = context;
	}

	public static synchronized EMNotifier getInstance(Context context) {
		if (instance == null) instance = new EMNotifier(context.getApplicationContext());
		return instance;
	}

	/** Sound and vibration, when notifications are on. */
	public void notifyOnNewMsg() {
		EMChatOptions o = EMChatManager.getInstance().getChatOptions();
		if (!o.getNotificationEnable()) return;
		if (o.getNoticedBySound()) {
			Ringtone r = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (r != null) r.play();
		}
		if (o.getNoticedByVibrate()) ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(300);
	}

	/** A received message: the notification with the app's texts and the screen its tap opens. */
	void onNewMessage(EMMessage msg) {
		EMChatOptions o = EMChatManager.getInstance().getChatOptions();
		if (!o.getNotificationEnable()) return;
		count++;
		senders.add(msg.getFrom());
		String text = null, title = null;
		int icon = 0;
		if (o.notifyListener != null) {
			text = o.notifyListener.onLatestMessageNotify(msg, senders.size(), count);
			if (text == null) text = o.notifyListener.onNewMessageNotify(msg);
			title = o.notifyListener.onSetNotificationTitle(msg);
			icon = o.notifyListener.onSetSmallIcon(msg);
		}
		Intent intent = o.clickListener != null ? o.clickListener.onNotificationClick(msg)
				: context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Notification.Builder b = new Notification.Builder(context)
				.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
				.setContentTitle(title != null ? title : context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(text != null ? text : "你有新的消息")
				.setAutoCancel(true);
		if (intent != null) {
			b.setContentIntent(PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel("im", "消息", NotificationManager.IMPORTANCE_DEFAULT));
			b.setChannelId("im");
		}
		nm.notify(ID, b.getNotification());
		notifyOnNewMsg();
	}

	static synchronized void reset() {
		if (instance == null) return;
		instance.count = 0;
		instance.senders.clear();
		((NotificationManager) instance.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ID);
	}
}
