/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Friend invitations and the blacklist, through the server; events wait until a listener is set. */
public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();
	private final List<String> blackList = new ArrayList<String>();
	private EMContactListener listener;
	private List<JSONObject> pending = new ArrayList<JSONObject>();

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	/** Sends a friend invitation; the other user gets onContactInvited(me, reason). */
	public void addContact(String username, String reason) throws EaseMobException {
		EMChatManager.getInstance().call("contact/invite", "to", username, "reason", reason);
	}

	public void deleteContact(String username) throws EaseMobException {
		EMChatManager.getInstance().call("contact/delete", "user", username);
	}

	public void addUserToBlackList(String username, boolean both) throws EaseMobException {
		EMChatManager.getInstance().call("blacklist/add", "user", username);
		synchronized (blackList) {
			if (!blackList.contains(username)) blackList.add(username);
		}
	}

	public void deleteUserFromBlackList(String username) throws EaseMobException {
		EMChatManager.getInstance().call("blacklist/remove", "user", username);
		synchronized (blackList) {
			blackList.remove(username);
		}
	}

	public List<String> getBlackListUsernames() {
		synchronized (blackList) {
			return new ArrayList<String>(blackList);
		}
	}

	void setBlackList(JSONArray names) {
		synchronized (blackList) {
			blackList.clear();
			for (int i = 0; i < names.length(); i++) blackList.add(names.optString(i));
		}
	}

	public void setContactListener(EMContactListener listener) {
		this.listener = listener;
		List<JSONObject> waiting = pending;
		pending = new ArrayList<JSONObject>();
		for (JSONObject e : waiting) onEvent(e);
	}

	/** On the main thread, from the poller. */
	void onEvent(JSONObject e) {
		if (listener == null) {
			pending.add(e);
			return;
		}
		String kind = e.optString("kind"), from = e.optString("from");
		if (kind.equals("invited")) listener.onContactInvited(from, e.optString("reason"));
		else if (kind.equals("agreed")) listener.onContactAgreed(from);
		else if (kind.equals("refused")) listener.onContactRefused(from);
		else if (kind.equals("added")) listener.onContactAdded(new ArrayList<String>(Arrays.asList(from)));
		else if (kind.equals("deleted")) listener.onContactDeleted(new ArrayList<String>(Arrays.asList(from)));
	}
}
