package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.AccountApi.hxUser;
import static stubserver.AccountApi.one;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.pub;
import static stubserver.Apis.reply;

/**
 * IM users, friends and chat groups (notes 3.B), keyed by IM id (hx_account).
 * Tables: friends (owner, friend, friend_remark), groups (group_id = hx_group_id for the groups made here),
 * group_members (group_id, hx_account).
 */
public class FriendApi {
	public static void register() {
		Main.on("user/getHxUserByName", r -> {
			String name = r.str("userName");
			Map<String, Object> u = r.str("hxUserName") != null ? hxUser(r.str("hxUserName")) : name == null ? null
				: one(Store.where("users", u1 -> name.equals(u1.get("account_name")) || name.equals(u1.get("account_phone")) || name.equals(u1.get("nickname"))));
			return u == null ? reply(33) : reply(32, "hxAccount", pub(u), "photoList", AccountApi.photos(u));
		});
		Main.on("user/addUserFriend", r -> {
			String me = r.str("userName"), him = r.str("friendName");
			if (hxUser(me) == null || hxUser(him) == null || me.equals(him)) return reply(108);
			befriend(me, him);
			befriend(him, me);
			return reply(109);
		});
		Main.on("user/delUserFriend", r -> {
			// the IM side (ImApi contact/delete) may have ended the friendship a moment before
			if (hxUser(r.str("userName")) == null || hxUser(r.str("friendName")) == null) return reply(110);
			Store.delete("friends", "owner", r.str("userName"), "friend", r.str("friendName"));
			Store.delete("friends", "owner", r.str("friendName"), "friend", r.str("userName"));
			return reply(111);
		});
		Main.on("user/userFriendRemark", r -> {
			Map<String, Object> f = Store.first("friends", "owner", r.str("userName"), "friend", r.str("friendName"));
			if (f == null) return reply(112);
			f.put("friend_remark", r.str("remarkName", ""));
			return reply(113);
		});
		Main.on("user/getHxUser", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> f : Store.find("friends", "owner", r.str("userName"))) {
				Map<String, Object> u = hxUser(f.get("friend"));
				if (u == null) continue;
				Map<String, Object> m = pub(u);
				m.put("friend_remark", f.get("friend_remark"));
				l.add(m);
			}
			return l.isEmpty() ? reply(33) : reply(32, "hxUserList", l);
		});
		Main.on("user/getMyGroup", r -> {
			String me = r.str("name");
			List<Map<String, Object>> l = blocks(Store.where("groups", g -> me != null && (me.equals(g.get("group_createid"))
				|| Store.first("group_members", "group_id", g.get("group_id"), "hx_account", me) != null)));
			return l.isEmpty() ? reply(35) : reply(34, "hxGroupList", l);
		});
		Main.on("user/getTagGroup", r -> {
			String rec = r.str("recommend"), name = r.str("name", ""), city = r.str("cityId");
			List<Map<String, Object>> l = blocks(Store.where("groups", g -> rec == null ? String.valueOf(g.get("group_name")).contains(name)
				: !"0".equals(String.valueOf(g.get("is_pulbic"))) && (city == null || city.equals(String.valueOf(g.get("city_id"))))));
			// recommendations come as a list, empty or not (NearbyFriendActivity loads the people only after them)
			if (rec != null) return reply(34, "grouplist", page(l, r));
			return l.isEmpty() ? reply(35) : reply(34, "grouplist", l);
		});
		Main.on("user/getGroupById", r -> {
			Map<String, Object> g = group(r.str("groupid"));
			return g == null ? reply(35) : reply(34, "groupinfo", block(g));
		});
		Main.on("user/getGroupMember", r -> {
			Map<String, Object> g = group(r.str("groupid"));
			List<Map<String, Object>> l = new ArrayList<>();
			if (g != null) {
				for (Map<String, Object> m : Store.find("group_members", "group_id", g.get("group_id"))) {
					Map<String, Object> u = hxUser(m.get("hx_account"));
					if (u != null) l.add(pub(u));
				}
			}
			return l.isEmpty() ? reply(33) : reply(32, "hxUserList", l);
		});
		Main.on("user/deleteGroup", r -> {
			Map<String, Object> g = group(r.str("groupid"));
			if (g == null) return reply(109);
			ImApi.groupDestroyed(g);
			Store.delete("group_members", "group_id", g.get("group_id"));
			Store.rows("groups").remove(g);
			return reply(108);
		});
		Main.on("user/createGroup", r -> {
			String owner = r.str("owner"), name = r.str("groupname");
			if (hxUser(owner) == null || name == null) return reply(30);
			Map<String, Object> g = newGroup(name, owner, r.num("cityId", 0));
			g.put("group_desc", r.str("desc", ""));
			g.put("type", 1);
			g.put("is_pulbic", ImApi.truthy(r.str("is_public")) ? 1 : 0);
			g.put("approval", ImApi.truthy(r.str("approval")) ? 1 : 0);
			if (r.files.containsKey("myfile")) g.put("photourl", r.files.get("myfile"));
			for (String u : r.all("groupMember")) {
				if (hxUser(u) == null || ImApi.members(g).contains(u)) continue;
				ImApi.addMember(g, u);
				ImApi.groupEvent(u, "group_invited", g, "from", owner);
			}
			return reply(31, "group", block(g));
		});
		Main.on("user/updateGroupMsg", r -> {
			Map<String, Object> g = group(r.str("groupId"));
			if (g == null) return reply(1);
			if (r.str("name") != null) g.put("group_name", r.str("name"));
			if (r.str("desc") != null) g.put("group_desc", r.str("desc"));
			if (r.str("is_public") != null) g.put("is_pulbic", ImApi.truthy(r.str("is_public")) ? 1 : 0);
			return reply(0);
		});
	}

	static void befriend(String owner, String friend) {
		if (Store.first("friends", "owner", owner, "friend", friend) == null) {
			Store.insert("friends", Store.row("owner", owner, "friend", friend, "friend_remark", ""));
		}
	}

	/** The group whose group_id or hx_group_id is this id. */
	public static Map<String, Object> group(Object id) {
		String s = String.valueOf(id);
		return one(Store.where("groups", g -> s.equals(String.valueOf(g.get("group_id"))) || s.equals(String.valueOf(g.get("hx_group_id")))));
	}

	/** Makes a chat group owned by the user with that IM id, the owner its first member; type 2 (a trip's group) unless the caller says 1 (made in NewGroupActivity). */
	public static Map<String, Object> newGroup(String name, String ownerHx, int cityId) {
		Map<String, Object> g = Store.insert("groups", Store.row("group_name", name, "group_desc", "", "group_createid", ownerHx,
			"group_createdate", AccountApi.now(), "city_id", cityId, "is_pulbic", 1, "approval", 0, "type", 2));
		g.put("group_id", String.valueOf(g.get("id")));
		g.put("hx_group_id", g.get("group_id"));
		ImApi.addMember(g, ownerHx);
		return g;
	}

	static Map<String, Object> block(Map<String, Object> g) {
		Map<String, Object> m = AccountApi.fill(g, "group_id", "", "hx_group_id", "", "group_name", "", "group_desc", "", "photourl", "",
			"city_id", 0, "group_status", "0", "is_pulbic", 1, "group_createid", "", "group_createdate", "", "group_lable_id", "", "type", 0);
		Map<String, Object> c = pub(hxUser(g.get("group_createid")));
		m.put("account_name", c.get("account_name"));
		m.put("nickname", c.get("nickname"));
		return m;
	}

	static List<Map<String, Object>> blocks(List<Map<String, Object>> groups) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> g : groups) l.add(block(g));
		return l;
	}
}
