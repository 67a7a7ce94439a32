/*
 * A small working replacement of the IM SDK (2.x API) for this app, written from its callers in this tree.
 * Accounts, contacts, invitations, groups and messages live in the replacement server (stubs/server,
 * stubserver.ImApi) at http://im.easemob.example/im/ (stubs/hosts maps the name to this machine). This side
 * keeps the logged-in user, conversations and messages in memory and, while logged in, polls the server
 * every second: new messages go out as the new-message broadcast (a picture's or voice's file is uploaded with
 * its message, and the receiver gets its URL), delivery receipts as the ack broadcast,
 * contact and group events to EMContactListener / GroupChangeListener, all on the main thread.
 */
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class EMChatManager {
	static final String BASE = "http://im.easemob.example/im/";
	private static final EMChatManager INSTANCE = new EMChatManager();
	static final ExecutorService IO = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "im-io");
			t.setDaemon(true);
			return t;
		}
	});
	final Handler main = new Handler(Looper.getMainLooper());
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
	private EMChatOptions options = new EMChatOptions();
	private volatile String user, token;
	private volatile Thread poller;
	private boolean connected;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** Checks the account that the app server made at registration (users.hx_account / hx_password). */
	public void login(final String username, final String password, final EMCallBack callback) {
		IO.execute(new Runnable() {
			public void run() {
				try {
					JSONObject r = answer(http("login", "user", username, "password", password));
					user = username;
					token = r.getString("token");
					EMContactManager.getInstance().setBlackList(r.getJSONArray("blacklist"));
					connected = true;
					Thread t = new Thread(new Runnable() {
						public void run() {
							poll();
						}
					}, "im-poller");
					t.setDaemon(true);
					poller = t;
					t.start();
					tellConnection(0, null);
					callback.onSuccess();
				} catch (Exception e) {
					callback.onError(-1, e.getMessage());
				}
			}
		});
	}

	public void logout(final EMCallBack callback) {
		final String u = user, t = token;
		poller = null;
		user = null;
		token = null;
		conversations.clear();
		IO.execute(new Runnable() {
			public void run() {
				try {
					http("logout", "me", u, "token", t);
				} catch (IOException e) {
					// the session ends here anyway; the server drops it on the next login
				}
				if (callback != null) callback.onSuccess();
			}
		});
	}

	public String getCurrentUser() {
		return user == null ? "" : user;
	}

	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public String getNewMessageBroadcastAction() {
		return "com.easemob.chat.NEW_MESSAGE";
	}

	public String getAckMessageBroadcastAction() {
		return "com.easemob.chat.ACK_MESSAGE";
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	public void setChatOptions(EMChatOptions options) {
		this.options = options;
	}

	/** The conversation with a user or a group; made when there is none yet. */
	public EMConversation getConversation(String username) {
		return conversation(username, false);
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	private synchronized EMConversation conversation(String id, boolean group) {
		EMConversation c = conversations.get(id);
		if (c == null) {
			c = new EMConversation(id, group);
			conversations.put(id, c);
		}
		return c;
	}

	public EMMessage getMessage(String msgId) {
		for (EMConversation c : conversations.values()) {
			EMMessage m = c.getMessage(msgId);
			if (m != null) return m;
		}
		return null;
	}

	public int getUnreadMsgsCount() {
		int n = 0;
		for (EMConversation c : conversations.values()) n += c.getUnreadMsgCount();
		return n;
	}

	/** Files the message under its conversation: the group, or the other user. */
	public void saveMessage(EMMessage msg) {
		boolean group = msg.chatType == EMMessage.ChatType.GroupChat;
		String id = group || msg.direct == EMMessage.Direct.SEND ? msg.to : msg.from;
		conversation(id, group).addMessage(msg);
	}

	public boolean clearConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c != null) c.clear();
		return true;
	}

	public void deleteConversation(String username) {
		conversations.remove(username);
	}

	public void sendMessage(final EMMessage msg, final EMCallBack callback) {
		if (user != null) msg.from = user;
		msg.status = EMMessage.Status.INPROGRESS;
		saveMessage(msg);
		IO.execute(new Runnable() {
			public void run() {
				try {
					FileMessageBody file = msg.body instanceof FileMessageBody ? (FileMessageBody) msg.body : null;
					JSONObject r = call("send", "msgid", msg.msgId, "to", msg.to, "chattype", msg.chatType.name(),
							"type", msg.type.name(), "time", String.valueOf(msg.msgTime), "attrs", msg.attributes.toString(),
							"txt", msg.body instanceof TextMessageBody ? ((TextMessageBody) msg.body).getMessage() : null,
							"filename", file == null ? null : new File(file.localUrl).getName(),
							"file", file == null ? null : Base64.encodeToString(Files.readAllBytes(new File(file.localUrl).toPath()), Base64.NO_WRAP),
							"length", msg.body instanceof VoiceMessageBody ? String.valueOf(((VoiceMessageBody) msg.body).getLength()) : null);
					if (file != null) file.remoteUrl = r.getString("url");
					msg.status = EMMessage.Status.SUCCESS;
					callback.onSuccess();
				} catch (Exception e) {
					msg.status = EMMessage.Status.FAIL;
					callback.onError(-1, e.getMessage());
				}
			}
		});
	}

	public void acceptInvitation(String username) throws EaseMobException {
		call("contact/accept", "from", username);
	}

	public void refuseInvitation(String username) throws EaseMobException {
		call("contact/refuse", "from", username);
	}

	/** The chat screen is in front: the new-message notification is cleared. */
	public void activityResumed() {
		EMNotifier.reset();
	}

	/** There are no voice calls in this replacement, so there is none to end. */
	public void endCall() {
	}

	/** A request of the logged-in user; waits for the answer on a worker, so any thread may call it. */
	JSONObject call(final String path, String... kv) throws EaseMobException {
		final String[] all = new String[kv.length + 4];
		all[0] = "me";
		all[1] = user;
		all[2] = "token";
		all[3] = token;
		System.arraycopy(kv, 0, all, 4, kv.length);
		Future<String> f = IO.submit(new java.util.concurrent.Callable<String>() {
			public String call() throws IOException {
				return http(path, all);
			}
		});
		try {
			return answer(f.get());
		} catch (EaseMobException e) {
			throw e;
		} catch (Exception e) {
			throw new EaseMobException(String.valueOf(e.getCause() != null ? e.getCause() : e));
		}
	}

	private static JSONObject answer(String text) throws Exception {
		JSONObject r = new JSONObject(text);
		if (!r.optBoolean("ok")) throw new EaseMobException(r.optString("error"));
		return r;
	}

	private static String http(String path, String... kv) throws IOException {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			if (kv[i + 1] == null) continue;
			if (body.length() > 0) body.append('&');
			body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(10000);
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
		return out.toString("UTF-8");
	}

	private void poll() {
		Thread self = Thread.currentThread();
		while (poller == self) {
			try {
				JSONObject r = new JSONObject(http("poll", "me", user, "token", token,
						"inited", EMChat.getInstance().appInited ? "1" : "0"));
				if (poller != self) break;
				if (!r.optBoolean("ok")) {
					// "conflict": the account logged in elsewhere; "user_removed": the account is gone
					poller = null;
					tellConnection(1, r.optString("error"));
					break;
				}
				if (!connected) {
					connected = true;
					tellConnection(2, null);
				}
				final List<JSONObject> items = new ArrayList<JSONObject>();
				JSONArray msgs = r.getJSONArray("messages"), events = r.getJSONArray("events");
				for (int i = 0; i < msgs.length(); i++) items.add(msgs.getJSONObject(i).put("kind", "message"));
				for (int i = 0; i < events.length(); i++) items.add(events.getJSONObject(i));
				if (!items.isEmpty()) main.post(new Runnable() {
					public void run() {
						deliver(items, 0);
					}
				});
			} catch (Exception e) {
				if (connected) {
					connected = false;
					tellConnection(1, String.valueOf(e));
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				break;
			}
		}
	}

	/** 0 connected, 1 disconnected (with the reason), 2 reconnected; on the main thread. */
	private void tellConnection(final int what, final String error) {
		main.post(new Runnable() {
			public void run() {
				for (ConnectionListener l : connectionListeners) {
					if (what == 0) l.onConnected();
					else if (what == 1) l.onDisConnected(error);
					else l.onReConnected();
				}
			}
		});
	}

	/** One item a turn of the main looper, so that each ordered broadcast reaches its receivers before the next is sent. */
	private void deliver(final List<JSONObject> items, final int i) {
		if (i >= items.size()) return;
		Context ctx = EMChat.getInstance().context;
		JSONObject e = items.get(i);
		try {
			String kind = e.getString("kind");
			if (kind.equals("message")) {
				EMMessage msg = EMMessage.fromServer(e);
				saveMessage(msg);
				if (ctx != null) {
					Intent intent = new Intent(getNewMessageBroadcastAction()).setPackage(ctx.getPackageName());
					intent.putExtra("msgid", msg.msgId).putExtra("from", msg.from).putExtra("type", msg.type.ordinal());
					ctx.sendOrderedBroadcast(intent, null);
					EMNotifier.getInstance(ctx).onNewMessage(msg);
				}
			} else if (kind.equals("ack")) {
				EMMessage m = getMessage(e.getString("msgid"));
				if (m != null) m.isAcked = true;
				if (ctx != null) {
					Intent intent = new Intent(getAckMessageBroadcastAction()).setPackage(ctx.getPackageName());
					ctx.sendOrderedBroadcast(intent.putExtra("msgid", e.getString("msgid")).putExtra("from", e.getString("from")), null);
				}
			} else if (kind.startsWith("group_")) {
				EMGroupManager.getInstance().onEvent(e);
			} else {
				EMContactManager.getInstance().onEvent(e);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		main.post(new Runnable() {
			public void run() {
				deliver(items, i + 1);
			}
		});
	}
}
