/*
 * Server side of the IM SDK's small working replacement for this app (stubs/android/com/easemob), written
 * from the SDK's callers: POST /im/<op> with form parameters, answers {"ok":true,...} or {"ok":false,"error"}.
 * Accounts are the users rows (hx_account, hx_password) that registration writes; contacts are the shared
 * friends rows, groups the shared groups and group_members rows. Own tables: im_sessions (user, token),
 * im_messages (one row per receiver until polled; a picture's or voice's file is kept by Uploads), im_events (contact, group and ack events per receiver),
 * im_invitations (friend invitations and group applications waiting for an answer), im_blocks (blacklisted
 * users and blocked groups).
 */
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ImApi {
	public static void register() {
		Main.path("/im/", ImApi::handle);
	}

	static Object handle(Req req) throws IOException {
		String op = req.path.substring("/im/".length());
		if (op.equals("login")) return login(req.str("user"), req.str("password"));
		String me = req.str("me");
		if (AccountApi.hxUser(me) == null) return fail("user_removed");
		Map<String, Object> session = Store.first("im_sessions", "user", me);
		if (session == null || !session.get("token").equals(req.str("token"))) return fail("conflict");
		String user = req.str("user"), groupId = req.str("groupid"), reason = raw(req, "reason");
		Map<String, Object> g = groupId == null ? null : FriendApi.group(groupId);
		if (groupId != null && g == null) return fail("item-not-found");
		switch (op) {
			case "logout":
				Store.delete("im_sessions", "user", me);
				return ok();
			case "poll":
				return poll(me, "1".equals(req.str("inited")));
			case "send":
				return send(me, req);
			case "contact/invite": {
				String to = req.str("to");
				if (AccountApi.hxUser(to) == null) return fail("no such user: " + to);
				Store.delete("im_invitations", "from", me, "to", to);
				Store.insert("im_invitations", Store.row("from", me, "to", to));
				event(to, "invited", "from", me, "reason", reason);
				return ok();
			}
			case "contact/accept":
			case "contact/refuse": {
				String from = req.str("from");
				if (Store.delete("im_invitations", "from", from, "to", me) == 0) return fail("no invitation from " + from);
				if (op.equals("contact/refuse")) {
					event(from, "refused", "from", me);
					return ok();
				}
				FriendApi.befriend(me, from);
				FriendApi.befriend(from, me);
				event(from, "agreed", "from", me);
				event(from, "added", "from", me);
				event(me, "added", "from", from);
				return ok();
			}
			case "contact/delete":
				Store.delete("friends", "owner", me, "friend", user);
				Store.delete("friends", "owner", user, "friend", me);
				event(user, "deleted", "from", me);
				return ok();
			case "blacklist/add":
				Store.delete("im_blocks", "owner", me, "target", user);
				Store.insert("im_blocks", Store.row("owner", me, "target", user, "kind", "user"));
				return ok();
			case "blacklist/remove":
				Store.delete("im_blocks", "owner", me, "target", user);
				return ok();
			case "group/get":
				return ok("owner", owner(g), "members", members(g),
						"membersOnly", !truthy(g.get("is_pulbic")) || truthy(g.get("approval")), "msgBlocked", blocked(me, imId(g)));
			case "group/join":
				if (!truthy(g.get("is_pulbic")) || truthy(g.get("approval"))) return fail("the owner must accept an application");
				if (!members(g).contains(me)) addMember(g, me);
				return ok();
			case "group/apply":
				Store.delete("im_invitations", "from", me, "to", imId(g));
				Store.insert("im_invitations", Store.row("from", me, "to", imId(g)));
				groupEvent(owner(g), "group_application", g, "from", me, "reason", reason);
				return ok();
			case "group/accept":
			case "group/decline":
				if (!owner(g).equals(me)) return fail("only the owner answers applications");
				if (Store.delete("im_invitations", "from", user, "to", imId(g)) == 0) return fail("no application from " + user);
				if (op.equals("group/decline")) {
					groupEvent(user, "group_declined", g, "from", me, "reason", reason);
					return ok();
				}
				if (!members(g).contains(user)) addMember(g, user);
				groupEvent(user, "group_accepted", g, "from", me);
				return ok();
			case "group/add":
				if (!members(g).contains(me)) return fail("not a member of " + groupId);
				for (String u : req.all("users")) {
					if (members(g).contains(u) || AccountApi.hxUser(u) == null) continue;
					addMember(g, u);
					groupEvent(u, "group_invited", g, "from", me, "reason", reason);
				}
				return ok();
			case "group/remove":
				if (!owner(g).equals(me)) return fail("only the owner removes members");
				Store.delete("group_members", "group_id", g.get("group_id"), "hx_account", user);
				groupEvent(user, "group_removed", g);
				return ok();
			case "group/exit":
				if (owner(g).equals(me)) return fail("the owner cannot leave the group");
				Store.delete("group_members", "group_id", g.get("group_id"), "hx_account", me);
				return ok();
			case "group/block":
				Store.delete("im_blocks", "owner", me, "target", imId(g));
				Store.insert("im_blocks", Store.row("owner", me, "target", imId(g), "kind", "group"));
				return ok();
			case "group/unblock":
				Store.delete("im_blocks", "owner", me, "target", imId(g));
				return ok();
			default:
				return fail("no such operation: " + op);
		}
	}

	static Map<String, Object> login(String user, String password) {
		Map<String, Object> u = AccountApi.hxUser(user);
		if (u == null || password == null || !password.equals(String.valueOf(u.get("hx_password")))) {
			return fail("用户名或密码错误");
		}
		String token = UUID.randomUUID().toString();
		Store.delete("im_sessions", "user", user);
		Store.insert("im_sessions", Store.row("user", user, "token", token));
		List<Object> blacklist = new ArrayList<>();
		for (Map<String, Object> b : Store.find("im_blocks", "owner", user, "kind", "user")) blacklist.add(b.get("target"));
		return ok("token", token, "blacklist", blacklist);
	}

	/** What waits for me: messages (each acknowledged to its sender), then events (contact and group ones once the app is ready). */
	static Map<String, Object> poll(String me, boolean inited) {
		List<Map<String, Object>> messages = Store.find("im_messages", "owner", me);
		Store.rows("im_messages").removeAll(messages);
		for (Map<String, Object> m : messages) {
			if ("Chat".equals(m.get("chattype"))) event(m.get("from"), "ack", "from", me, "msgid", m.get("msgid"));
		}
		List<Map<String, Object>> events = Store.where("im_events",
				e -> me.equals(e.get("owner")) && (inited || "ack".equals(e.get("kind"))));
		Store.rows("im_events").removeAll(events);
		return ok("messages", messages, "events", events);
	}

	/**
	 * A copy for each receiver: the user (unless he blacklisted me), or every other member of the group who did not block it.
	 * A picture's or voice's file comes along (base64) and is kept in Uploads; the copies carry its URL.
	 */
	static Map<String, Object> send(String me, Req req) throws IOException {
		String to = req.str("to");
		List<String> receivers = new ArrayList<>();
		if ("GroupChat".equals(req.str("chattype"))) {
			Map<String, Object> g = FriendApi.group(to);
			if (g == null) return fail("item-not-found");
			if (!members(g).contains(me)) return fail("not a member of " + to);
			for (String u : members(g)) {
				if (!u.equals(me) && !blocked(u, to)) receivers.add(u);
			}
		} else {
			if (AccountApi.hxUser(to) == null) return fail("no such user: " + to);
			if (!blocked(to, me)) receivers.add(to);
		}
		String url = req.str("file") == null ? null : Uploads.save(req.str("filename", ""), Base64.getDecoder().decode(req.str("file")));
		for (String r : receivers) {
			Store.insert("im_messages", Store.row("owner", r, "msgid", req.str("msgid"), "from", me, "to", to,
					"chattype", req.str("chattype"), "type", req.str("type"), "txt", raw(req, "txt"),
					"attrs", raw(req, "attrs"), "time", req.str("time"), "url", url, "length", req.str("length")));
		}
		return ok("url", url);
	}

	/** Tells every member but the owner that the group is gone; the app server's dissolve calls it before deleting the rows. */
	public static void groupDestroyed(Map<String, Object> g) {
		for (String u : members(g)) {
			if (!u.equals(owner(g))) groupEvent(u, "group_destroyed", g);
		}
	}

	static String imId(Map<String, Object> g) {
		return String.valueOf(g.get("hx_group_id") != null ? g.get("hx_group_id") : g.get("group_id"));
	}

	static String owner(Map<String, Object> g) {
		return String.valueOf(g.get("group_createid"));
	}

	/** The owner first, then the group_members rows. */
	static List<String> members(Map<String, Object> g) {
		List<String> out = new ArrayList<>();
		out.add(owner(g));
		for (Map<String, Object> m : Store.find("group_members", "group_id", g.get("group_id"))) {
			String u = String.valueOf(m.get("hx_account"));
			if (!out.contains(u)) out.add(u);
		}
		return out;
	}

	static void addMember(Map<String, Object> g, String user) {
		Store.insert("group_members", Store.row("group_id", g.get("group_id"), "hx_account", user));
	}

	static boolean blocked(String owner, String target) {
		return Store.first("im_blocks", "owner", owner, "target", target) != null;
	}

	static boolean truthy(Object v) {
		return "1".equals(String.valueOf(v)) || "true".equals(String.valueOf(v));
	}

	static void event(Object owner, String kind, Object... kv) {
		Map<String, Object> e = Store.row(kv);
		e.values().removeIf(v -> v == null);
		e.put("owner", owner);
		e.put("kind", kind);
		Store.insert("im_events", e);
	}

	static void groupEvent(String owner, String kind, Map<String, Object> g, Object... kv) {
		Object[] all = Arrays.copyOf(kv, kv.length + 4);
		all[kv.length] = "groupid";
		all[kv.length + 1] = imId(g);
		all[kv.length + 2] = "groupname";
		all[kv.length + 3] = g.get("group_name");
		event(owner, kind, all);
	}

	/** A parameter as sent (Req.str reads "" and "null" as absent, which would change a message text). */
	static String raw(Req req, String name) {
		List<String> v = req.all(name);
		return v.isEmpty() ? null : v.get(0);
	}

	static Map<String, Object> ok(Object... kv) {
		Map<String, Object> m = Store.row("ok", true);
		m.putAll(Store.row(kv));
		return m;
	}

	static Map<String, Object> fail(String error) {
		return Store.row("ok", false, "error", error);
	}
}
