/*
 * Turns the shared chat screen into a walkie-talkie for a trip group. The extras select a group
 * chat (chatType 2) by its IMGROUP id, and only voice messages are shown. Each voice message that
 * arrives is played at once unless a clip is already playing.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import mailing.leyouyuan.objects.VoicePlayClickListener;

/**
 * 行程对讲机：行程群（IMGROUP）里的语音消息；按住说话，松开发到群里，群里新来的语音自动播放
 */
public class InterPhoneActivity extends ChatMsgActivity {

	@Override
	protected int layout() {
		return R.layout.interphone_layout;
	}

	@Override
	protected void readExtras(Intent intent) {
		chatType = 2;
		toChatId = intent.getStringExtra("IMGROUP");
		showname = intent.getStringExtra("TITLE");
	}

	@Override
	protected boolean shows(EMMessage message) {
		return message.getBody() instanceof VoiceMessageBody;
	}

	@Override
	protected void onNewMessage(EMMessage message) {
		super.onNewMessage(message);
		if (shows(message) && !VoicePlayClickListener.isPlaying) {
			new VoicePlayClickListener(((VoiceMessageBody) message.getBody()).getRemoteUrl()).onClick(listView);
		}
	}
}
