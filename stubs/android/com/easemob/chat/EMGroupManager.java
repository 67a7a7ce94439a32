/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Groups, their members, applications and invitations, through the server; ids are the IM group ids. */
public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();
	private final List<GroupChangeListener> listeners = new CopyOnWriteArrayList<GroupChangeListener>();
	private List<JSONObject> pending = new ArrayList<JSONObject>();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	/** Throws "item-not-found" when there is no such group. */
	public EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		return new EMGroup(EMChatManager.getInstance().call("group/get", "groupid", groupId));
	}

	/** Joins a group that needs no approval. */
	public void joinGroup(String groupId) throws EaseMobException {
		EMChatManager.getInstance().call("group/join", "groupid", groupId);
	}

	/** Asks the owner, who gets onApplicationReceived. */
	public void applyJoinToGroup(String groupId, String reason) throws EaseMobException {
		EMChatManager.getInstance().call("group/apply", "groupid", groupId, "reason", reason);
	}

	public void acceptApplication(String applicant, String groupId) throws EaseMobException {
		EMChatManager.getInstance().call("group/accept", "groupid", groupId, "user", applicant);
	}

	public void declineApplication(String applicant, String groupId, String reason) throws EaseMobException {
		EMChatManager.getInstance().call("group/decline", "groupid", groupId, "user", applicant, "reason", reason);
	}

	/** The owner adds members; each new member gets onInvitationReceived. */
	public void addUsersToGroup(String groupId, String[] members) throws EaseMobException {
		inviteUser(groupId, members, null);
	}

	/** A member adds others; each new member gets onInvitationReceived. */
	public void inviteUser(String groupId, String[] members, String reason) throws EaseMobException {
		String[] kv = new String[members.length * 2 + 4];
		kv[0] = "groupid";
		kv[1] = groupId;
		kv[2] = "reason";
		kv[3] = reason;
		for (int i = 0; i < members.length; i++) {
			kv[4 + 2 * i] = "users";
			kv[5 + 2 * i] = members[i];
		}
		EMChatManager.getInstance().call("group/add", kv);
	}

	public void removeUserFromGroup(String groupId, String username) throws EaseMobException {
		EMChatManager.getInstance().call("group/remove", "groupid", groupId, "user", username);
	}

	public void exitFromGroup(String groupId) throws EaseMobException {
		EMChatManager.getInstance().call("group/exit", "groupid", groupId);
	}

	/** I get no more messages of this group. */
	public void blockGroupMessage(String groupId) throws EaseMobException {
		EMChatManager.getInstance().call("group/block", "groupid", groupId);
	}

	public void unblockGroupMessage(String groupId) throws EaseMobException {
		EMChatManager.getInstance().call("group/unblock", "groupid", groupId);
	}

	public void addGroupChangeListener(GroupChangeListener listener) {
		listeners.add(listener);
		List<JSONObject> waiting = pending;
		pending = new ArrayList<JSONObject>();
		for (JSONObject e : waiting) onEvent(e);
	}

	public void removeGroupChangeListener(GroupChangeListener listener) {
		listeners.remove(listener);
	}

	/** On the main thread, from the poller. */
	void onEvent(JSONObject e) {
		if (listeners.isEmpty()) {
			pending.add(e);
			return;
		}
		String kind = e.optString("kind"), id = e.optString("groupid"), name = e.optString("groupname");
		String from = e.optString("from"), reason = e.optString("reason");
		for (GroupChangeListener l : listeners) {
			if (kind.equals("group_invited")) l.onInvitationReceived(id, name, from, reason);
			else if (kind.equals("group_application")) l.onApplicationReceived(id, name, from, reason);
			else if (kind.equals("group_accepted")) l.onApplicationAccept(id, name, from);
			else if (kind.equals("group_declined")) l.onApplicationDeclined(id, name, from, reason);
			else if (kind.equals("group_removed")) l.onUserRemoved(id, name);
			else if (kind.equals("group_destroyed")) l.onGroupDestroy(id, name);
		}
	}
}
