/*
 * Chat screen for one conversation. onCreate reads the target through readExtras, sets the list
 * adapter and registers a receiver for new-message broadcasts. refresh reloads the SDK
 * conversation into messages, marks it read and scrolls to the end; it runs on resume, on each
 * matching incoming message and after each send. Text, gallery or camera photos, and
 * press-to-speak voice all go through sendMsg, whose SDK callback posts to mHand so rows are
 * redrawn with the new status. Subclasses can change the layout, extras parsing, message filter
 * and new-message handling through the protected hooks.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quarevel.myphotos.SelectPhotosActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.objects.VoicePlayClickListener;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.CommonUtils;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.RecordUtil;

/**
 * 聊天页面：单聊（chatType 1，userId）或群聊（chatType 2，groupId）；发文字、语音、图片，收新消息，进来即标为已读
 */
public class ChatMsgActivity extends Activity {
	/**
	 * Both static references are set to the latest instance in onCreate and are not reset in
	 * onDestroy.
	 */
	public static ChatMsgActivity instance;
	public static ChatMsgActivity activityInstance;
	/**
	 * Request codes that let onActivityResult tell the gallery picker apart from the camera.
	 */
	private static final int REQUEST_CODE_LOCAL = 4;
	private static final int REQUEST_CODE_CAMERA = 5;
	/**
	 * Order is part of the contract with getItemViewType: index = kind * 2 + direction, with kind
	 * 0 text, 1 picture, 2 voice and direction 0 sent, 1 received.
	 */
	private static final int[] ROW_LAYOUTS = { R.layout.row_sent_message, R.layout.row_received_message,
			R.layout.row_sent_picture, R.layout.row_received_picture, R.layout.row_sent_voice, R.layout.row_received_voice };

	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.list)
	protected ListView listView;
	@ViewInject(R.id.et_sendmessage)
	private EditText et_sendmessage;
	@ViewInject(R.id.btn_press_to_speak)
	private Button btn_press_to_speak;
	@ViewInject(R.id.recording_hint)
	private TextView recording_hint;

	protected int chatType;
	protected String toChatId;
	protected String showname;
	private String userhead, targetUid, extype;
	/**
	 * Shared by refresh and MsgAdapter; it is cleared and refilled in place, so the adapter keeps
	 * reading the same list.
	 */
	private ArrayList<EMMessage> messages = new ArrayList<EMMessage>();
	private MsgAdapter adapter;
	private RecordUtil mRecordutil;
	private String record_path, camera_path;
	/**
	 * Wall-clock millis when recording began; the voice length in seconds is derived from it on
	 * release.
	 */
	private long record_start;

	/** 1 发送成功，2 发送失败 */
	private Handler mHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both codes redraw, so the row's status text moves from sending to delivered or
			// failed; only code 2 adds a toast with the error string from msg.obj.
			adapter.notifyDataSetChanged();
			if (msg.what == 2) {
				AppsToast.toast(ChatMsgActivity.this, Toast.LENGTH_SHORT, "发送失败：" + msg.obj);
			}
		}
	};

	/** 本会话的新消息：先于ChatCenterFragment（优先级3）收到，所以那边数未读时已是已读 */
	private BroadcastReceiver msgReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries only the message id, so the message is fetched from the SDK;
			// an unknown id is ignored.
			EMMessage msg = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			if (msg == null) {
				return;
			}
			// A group message belongs to the conversation named in getTo (the group id), and a
			// single-chat message belongs to its sender; anything for another conversation is left
			// to other receivers.
			String id = msg.getChatType() == EMMessage.ChatType.GroupChat ? msg.getTo() : msg.getFrom();
			if (id.equals(toChatId)) {
				onNewMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		ViewUtils.inject(this);
		instance = this;
		activityInstance = this;
		readExtras(getIntent());
		title.setText(showname);
		adapter = new MsgAdapter();
		listView.setAdapter(adapter);
		btn_press_to_speak.setOnTouchListener(new PressToSpeakListen());
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		filter.setPriority(5);
		registerReceiver(msgReceiver, filter);
	}

	protected int layout() {
		return R.layout.activity_chat;
	}

	protected void readExtras(Intent intent) {
		// A missing chatType falls back to 1, so the intent is read as a single chat.
		chatType = intent.getIntExtra("chatType", 1);
		if (chatType == 1) {
			toChatId = intent.getStringExtra("userId");
			showname = intent.getStringExtra("ShowName");
			userhead = intent.getStringExtra("UserHead");
			targetUid = intent.getStringExtra("TargetUid");
			extype = intent.getStringExtra("sh_extype");
			// The locally stored friend record fills in name and avatar only when the intent left
			// them empty.
			HxUserInfo user = new MyUserDao(this).checkHaveUser(toChatId);
			if (user != null && AppsCommonUtil.stringIsEmpty(showname)) {
				showname = user.username0;
			}
			if (user != null && AppsCommonUtil.stringIsEmpty(userhead)) {
				userhead = user.imghead;
			}
		} else {
			toChatId = intent.getStringExtra("groupId");
			showname = intent.getStringExtra("GroupName");
			if (AppsCommonUtil.stringIsEmpty(showname)) {
				showname = new MyGroupDao(this).getGroupInfoById(toChatId).group_name;
			}
		}
		// Final fallback: with no name from the intent or local data, the title is the raw chat
		// id.
		if (AppsCommonUtil.stringIsEmpty(showname)) {
			showname = toChatId;
		}
	}

	/** 列表里显示哪些消息 */
	protected boolean shows(EMMessage message) {
		// Hook for subclasses to hide messages from the list; refresh calls it once per message.
		return true;
	}

	protected void onNewMessage(EMMessage message) {
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		EMChatManager.getInstance().activityResumed();
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Leaving the page stops any voice clip that is still playing.
		if (VoicePlayClickListener.isPlaying) {
			VoicePlayClickListener.currentPlayListener.stopPlayVoice();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate.
		unregisterReceiver(msgReceiver);
		super.onDestroy();
	}

	/** 重读会话的消息并标为已读 */
	private void refresh() {
		messages.clear();
		// Conversations are keyed by the chat id; none exists before the first message, and the
		// list is then left empty.
		EMConversation conversation = EMChatManager.getInstance().getAllConversations().get(toChatId);
		if (conversation != null) {
			// Marking read on every reload keeps this conversation's unread count at zero while
			// the page is open.
			conversation.markAllMessagesAsRead();
			for (EMMessage m : conversation.getAllMessages()) {
				if (shows(m)) {
					messages.add(m);
				}
			}
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	public void back(View view) {
		finish();
	}

	/** 群聊看群资料，单聊看好友资料 */
	public void detail(View view) {
		Intent intent;
		if (chatType == 2) {
			intent = new Intent(this, GroupDetailsActivity.class).putExtra("groupId", toChatId);
		} else {
			intent = new Intent(this, MyFriendOfImActivity.class).putExtra("uid", toChatId)
					.putExtra("TargerUid", targetUid).putExtra("WHO", "CMA");
		}
		startActivity(intent);
	}

	public void send(View view) {
		String content = et_sendmessage.getText().toString();
		// Whitespace-only input is not sent, and the text stays in the box.
		if (content.trim().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		sendMsg(message);
		// The box is cleared only after sendMsg, which has already added the message to the list.
		et_sendmessage.setText("");
	}

	public void picture(View view) {
		Intent intent = new Intent(this, SelectPhotosActivity.class);
		intent.putExtra("WHO", "CMA");
		intent.putExtra("SMODE", true);
		startActivityForResult(intent, REQUEST_CODE_LOCAL);
	}

	public void takePicture(View view) {
		// The temp folder is created first so the camera can write to camera_path, named by the
		// current millis plus ".jpg".
		new File(AppsConfig.LOCAL_TEMPFILE).mkdirs();
		camera_path = AppsConfig.LOCAL_TEMPFILE + System.currentTimeMillis() + ".jpg";
		startActivityForResult(ImageHelper.getTakePickIntent(new File(camera_path)), REQUEST_CODE_CAMERA);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For the camera only RESULT_OK is checked, because the file path was chosen before
		// launch; gallery results need the "PhotoList" extra, which the picker's confirm button
		// sets.
		if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
			sendPicture(camera_path);
		} else if (requestCode == REQUEST_CODE_LOCAL && data != null && data.hasExtra("PhotoList")) {
			// Each selected path is sent as its own image message, in the order returned.
			for (String path : (ArrayList<String>) data.getSerializableExtra("PhotoList")) {
				sendPicture(path);
			}
		}
	}

	private void sendPicture(String path) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		message.addBody(new ImageMessageBody(new File(path)));
		sendMsg(message);
	}

	/** userNic、extype、em_ignore_notification是收方的通知（DemoHXSDKHelper）和ChatCenterFragment要读的 */
	private void sendMsg(EMMessage message) {
		// Single chats keep the chat type that createSendMessage gives by default.
		if (chatType == 2) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(toChatId);
		message.setAttribute("userNic", MyApplication.getUserName0());
		message.setAttribute("extype", extype == null ? "" : extype);
		message.setAttribute("em_ignore_notification", false);
		// The callbacks only post to mHand, whose Handler was made with the activity, so adapter
		// updates happen on that thread.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				mHand.sendEmptyMessage(1);
			}

			@Override
			public void onError(int code, String error) {
				mHand.obtainMessage(2, error).sendToTarget();
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		// Refreshing now shows the new message at once in its sending state, before any callback
		// arrives.
		refresh();
	}

	/** 按住说话，松开发送，松开时手指在按钮上方则取消 */
	private class PressToSpeakListen implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Any voice clip that is playing is stopped before recording starts.
				if (VoicePlayClickListener.isPlaying) {
					VoicePlayClickListener.currentPlayListener.stopPlayVoice();
				}
				try {
					// Each press records to a new file named by the current millis.
					record_path = AppsConfig.LOCAL_FILE + System.currentTimeMillis() + ".amr";
					mRecordutil = new RecordUtil();
					mRecordutil.start(record_path);
				} catch (Exception e) {
					// A null recorder marks "not recording", so the matching release does nothing;
					// returning false on ACTION_DOWN also means the rest of this gesture is not
					// delivered here.
					mRecordutil = null;
					AppsToast.toast(ChatMsgActivity.this, Toast.LENGTH_SHORT, getString(R.string.recoding_fail));
					return false;
				}
				record_start = System.currentTimeMillis();
				v.setPressed(true);
				recording_hint.setVisibility(View.VISIBLE);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				v.setPressed(false);
				recording_hint.setVisibility(View.GONE);
				if (mRecordutil == null) {
					return true;
				}
				// Integer division truncates to whole seconds: 1.9 s gives 1 and 0.8 s gives 0,
				// which the check below rejects.
				int seconds = (int) ((System.currentTimeMillis() - record_start) / 1000);
				try {
					mRecordutil.stop();
				} catch (Exception e) {
					AppsToast.toast(ChatMsgActivity.this, Toast.LENGTH_SHORT, getString(R.string.recoding_fail));
					return true;
				} finally {
					// The recorder is dropped whether or not stop succeeds, so the next press
					// starts fresh.
					mRecordutil = null;
				}
				// A negative Y means the finger was released above the button's top edge; that, or
				// a cancelled gesture, discards the recording.
				if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getY() < 0) {
					return true;
				}
				// Recordings shorter than one whole second are not sent.
				if (seconds < 1) {
					AppsToast.toast(ChatMsgActivity.this, Toast.LENGTH_SHORT, "录音时间过短");
					return true;
				}
				EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
				message.addBody(new VoiceMessageBody(new File(record_path), seconds));
				sendMsg(message);
				return true;
			default:
				return false;
			}
		}
	}

	/** 发出的和收到的文字、图片、语音各一种行 */
	private class MsgAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return ROW_LAYOUTS.length;
		}

		@Override
		public int getItemViewType(int position) {
			EMMessage m = messages.get(position);
			// Kind is 1 for images, 2 for voice and 0 for everything else; e.g. a received voice
			// message gives 2 * 2 + 1 = 5, which is row_received_voice.
			int kind = m.getBody() instanceof ImageMessageBody ? 1 : m.getBody() instanceof VoiceMessageBody ? 2 : 0;
			return kind * 2 + (m.direct == EMMessage.Direct.SEND ? 0 : 1);
		}

		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			// ListView only hands back a recycled view of the same view type, so a reused cv
			// already has the right layout.
			if (cv == null) {
				cv = LayoutInflater.from(ChatMsgActivity.this).inflate(ROW_LAYOUTS[getItemViewType(position)], parent, false);
			}
			EMMessage m = messages.get(position);
			boolean send = m.direct == EMMessage.Direct.SEND;
			TextView time = (TextView) cv.findViewById(R.id.tv_sendtime);
			// The time header shows on the first row and whenever more than 5 minutes (300000 ms)
			// passed since the previous message: 10:00 then 10:04 hides it, 10:00 then 10:06 shows
			// it.
			boolean showTime = position == 0 || m.getMsgTime() - messages.get(position - 1).getMsgTime() > 5 * 60 * 1000;
			time.setVisibility(showTime ? View.VISIBLE : View.GONE);
			time.setText(DateFormat.format("MM-dd HH:mm", m.getMsgTime()));
			// null is passed for sent rows and for all group-chat rows; only received single-chat
			// rows use the friend's avatar.
			ImageHelper.showUserHeadimg(send || chatType == 2 ? null : userhead, (ImageView) cv.findViewById(R.id.iv_userhead));
			// Sent rows show sending, failed or delivered, in that priority; an acknowledged
			// message shows delivered, and any other case shows nothing.
			if (send) {
				((TextView) cv.findViewById(R.id.tv_status)).setText(m.status == EMMessage.Status.INPROGRESS ? "发送中"
						: m.status == EMMessage.Status.FAIL ? "发送失败" : m.isAcked ? "已送达" : "");
			} else {
				TextView nick = (TextView) cv.findViewById(R.id.tv_userid);
				nick.setVisibility(chatType == 2 ? View.VISIBLE : View.GONE);
				// The sender's nickname comes from the userNic attribute that sendMsg attaches,
				// falling back to the sender id; it is visible only in group chats.
				nick.setText(m.getStringAttribute("userNic", m.getFrom()));
			}
			if (m.getBody() instanceof ImageMessageBody) {
				ImageMessageBody body = (ImageMessageBody) m.getBody();
				// Sent images load from the local file, received ones from the remote URL.
				ImageHelper.showImg(1, null, send ? "file://" + body.getLocalUrl() : body.getRemoteUrl(),
						(ImageView) cv.findViewById(R.id.iv_sendPicture));
			} else if (m.getBody() instanceof VoiceMessageBody) {
				VoiceMessageBody body = (VoiceMessageBody) m.getBody();
				TextView length = (TextView) cv.findViewById(R.id.tv_length);
				length.setText("语音 " + body.getLength() + "\"");
				// A new play listener is attached on each bind, using the same local-or-remote
				// choice as images.
				length.setOnClickListener(new VoicePlayClickListener(send ? body.getLocalUrl() : body.getRemoteUrl()));
			} else {
				((TextView) cv.findViewById(R.id.tv_chatcontent)).setText(CommonUtils.getMessageDigest(m, ChatMsgActivity.this));
			}
			return cv;
		}
	}
}
