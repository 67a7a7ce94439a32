/* A small working replacement of the IM SDK for this app, written from its callers (see chat/EMChatManager.java). */
package com.easemob.chat;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A group as the server answers it (owner, members, whether joining needs the owner, whether I blocked it). */
public class EMGroup {
	private final String owner;
	private final List<String> members = new ArrayList<String>();
	private final boolean membersOnly, msgBlocked;

	EMGroup(JSONObject g) {
		owner = g.optString("owner");
		JSONArray a = g.optJSONArray("members");
		for (int i = 0; a != null && i < a.length(); i++) members.add(a.optString(i));
		membersOnly = g.optBoolean("membersOnly");
		msgBlocked = g.optBoolean("msgBlocked");
	}

	public String getOwner() {
		return owner;
	}

	public List<String> getMembers() {
		return members;
	}

	public int getAffiliationsCount() {
		return members.size();
	}

	public boolean isMembersOnly() {
		return membersOnly;
	}

	public boolean isMsgBlocked() {
		return msgBlocked;
	}
}
