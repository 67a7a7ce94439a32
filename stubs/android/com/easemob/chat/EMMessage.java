/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class EMMessage {
	public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE }

	public enum ChatType { Chat, GroupChat }

	public enum Direct { SEND, RECEIVE }

	public enum Status { CREATE, INPROGRESS, SUCCESS, FAIL }

	public Direct direct;
	public boolean isAcked;
	public boolean unread;
	public Status status = Status.CREATE;
	Type type;
	ChatType chatType = ChatType.Chat;
	String msgId = UUID.randomUUID().toString();
	String from, to;
	long msgTime = System.currentTimeMillis();
	MessageBody body;
	JSONObject attributes = new JSONObject();

	private EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	public static EMMessage createReceiveMessage(Type type) {
		EMMessage m = new EMMessage(type, Direct.RECEIVE);
		m.unread = true;
		return m;
	}

	/** A message as the server hands it on (ImApi's im_messages row). */
	static EMMessage fromServer(JSONObject m) throws JSONException {
		EMMessage msg = createReceiveMessage(Type.valueOf(m.getString("type")));
		msg.msgId = m.getString("msgid");
		msg.from = m.getString("from");
		msg.to = m.getString("to");
		msg.chatType = ChatType.valueOf(m.getString("chattype"));
		msg.msgTime = m.optLong("time", msg.msgTime);
		msg.attributes = new JSONObject(m.optString("attrs", "{}"));
		if (m.has("txt")) msg.body = new TextMessageBody(m.getString("txt"));
		if (!m.isNull("url")) {
			FileMessageBody file = msg.type == Type.VOICE ? new VoiceMessageBody(m.optInt("length")) : new ImageMessageBody();
			file.remoteUrl = m.getString("url");
			msg.body = file;
		}
		msg.status = Status.SUCCESS;
		return msg;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	/**
	 * Nothing here reads the id back, unlike the SDK's EMMessage, which offers getMsgId.
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/** The receiver: a user's IM id, or a group id for a group chat. */
	public void setReceipt(String to) {
		this.to = to;
	}

	public void setAttribute(String name, Object value) {
		try {
			attributes.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getStringAttribute(String name) throws EaseMobException {
		if (!attributes.has(name)) throw new EaseMobException("attribute " + name + " not found");
		return attributes.opt(name).toString();
	}

	public String getStringAttribute(String name, String def) {
		return attributes.has(name) ? attributes.opt(name).toString() : def;
	}

	public int getIntAttribute(String name) throws EaseMobException {
		try {
			return attributes.getInt(name);
		} catch (JSONException e) {
			throw new EaseMobException(e.getMessage());
		}
	}

	public boolean getBooleanAttribute(String name) throws EaseMobException {
		try {
			return attributes.getBoolean(name);
		} catch (JSONException e) {
			throw new EaseMobException(e.getMessage());
		}
	}

	public boolean getBooleanAttribute(String name, boolean def) {
		return attributes.optBoolean(name, def);
	}
}
