package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.AccountApi.byId;
import static stubserver.AccountApi.newest;
import static stubserver.AccountApi.now;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.user;
import static stubserver.AccountApi.withUser;
import static stubserver.Apis.reply;

/**
 * Follows, likes, praise, dynamics, shares and complaints (notes 3.C).
 * Tables: follows (userid, targetid), likes (userid, gid, type, cdate), dynamics (userid, gid, type, title,
 * message, topurl, picurl, cdate; written by the parts when something is made), shares, complaints.
 */
public class SocialApi {
	public static void register() {
		Main.on("common/userAttention", r -> {
			String me = r.str("userId"), him = r.str("targetId");
			if (user(me) == null || user(him) == null) return reply(1);
			Store.delete("follows", "userid", me, "targetid", him);
			if (!"2".equals(r.str("type"))) Store.insert("follows", Store.row("userid", r.num("userId", 0), "targetid", r.num("targetId", 0)));
			return reply(0, "isFriend", Store.first("follows", "userid", him, "targetid", me) != null ? 1 : 0);
		});
		Main.on("common/getAttention", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> f : Store.find("follows", "userid", r.str("userId"))) l.add(Store.row("friend_id", f.get("targetid")));
			return reply(0, "attentionList", l);
		});
		Main.on("common/getLike", r -> {
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> k : Store.find("likes", "userid", r.str("userId"))) l.add(Store.row("gid", k.get("gid")));
			return reply(0, "likeList", l);
		});
		Main.on("common/getMyLike", r -> {
			if (user(r.str("userId")) == null) return reply(1);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> k : page(newest(Store.find("likes", "userid", r.str("userId"))), r)) {
				Map<String, Object> t = byId(k.get("gid"));
				if (t == null) continue;
				l.add(Store.row("gid", k.get("gid"), "type", k.get("type"), "cdate", k.get("cdate"), "obj", Store.row("title", t.getOrDefault("title", ""),
					"likenum", t.getOrDefault("likenum", 0), "picurl", t.getOrDefault("picurl", ""), "sfrom", t.getOrDefault("sfrom", ""))));
			}
			return reply(0, "like", l);
		});
		Main.on("common/addLike", r -> {
			Map<String, Object> t = byId(r.str("gid"));
			if (user(r.str("userId")) == null || t == null) return reply(1);
			int n = GatherApi.toInt(t.get("likenum"));
			n -= Store.delete("likes", "userid", r.str("userId"), "gid", r.str("gid"));
			if ("1".equals(r.str("status"))) {
				Store.insert("likes", Store.row("userid", r.num("userId", 0), "gid", r.num("gid", 0), "type", r.num("type", 0), "cdate", now()));
				n++;
			}
			t.put("likenum", Math.max(0, n));
			return reply(0);
		});
		Main.on("common/praise", r -> {
			Map<String, Object> t = byId(r.str("gid"));
			if (t == null) return reply(1);
			int n = GatherApi.toInt(t.get("praisenum"));
			t.put("praisenum", Math.max(0, n + ("2".equals(r.str("handle")) ? -1 : 1)));
			return reply(0);
		});
		Main.on("user/getFriendsDynamic", r -> {
			Map<String, Object> me = user(r.str("userid"));
			if (me == null) return reply(1802);
			Set<String> seen = seenBy(me);
			List<Map<String, Object>> l = dynamics(Store.where("dynamics", d -> seen.contains(String.valueOf(d.get("userid")))), r);
			me.put("dynseen", Store.lastId);
			return l.isEmpty() ? reply(1802) : reply(1801, "dynamic", l);
		});
		Main.on("user/getDynamic", r -> {
			Map<String, Object> u = user(r.str("userid"));
			if (u == null) return reply(1723);
			if (!"1".equals(r.str("from")) && Integer.valueOf(0).equals(u.get("publicdynamic"))) return reply(1723);
			List<Map<String, Object>> l = dynamics(Store.find("dynamics", "userid", u.get("account_id")), r);
			return l.isEmpty() ? reply(1722) : reply(1721, "dynamic", l);
		});
		Main.on("user/getNewDynamicCount", r -> {
			Map<String, Object> u = user(r.str("userId"));
			if (u == null) return reply(1);
			Object id = u.get("account_id");
			Set<String> seen = seenBy(u);
			int last = (Integer) u.getOrDefault("dynseen", 0);
			Map<String, Object> shop = Store.first("merchants", "userid", id);
			return reply(0, "newCount", Store.where("dynamics", d -> seen.contains(String.valueOf(d.get("userid"))) && (Integer) d.get("id") > last).size(),
				"isMerchant", shop == null ? 0 : "2".equals(String.valueOf(shop.get("status"))) ? -1 : shop.get("id"), "isHorse", u.get("is_horse"), "lovetoCount", Store.find("wishes", "userid", id).size(),
				"travelCount", Store.find("records", "userid", id).size(), "journeyCount", Store.find("journeys", "userid", id).size());
		});
		Main.on("common/recordShare", r -> {
			if (r.str("targetId") == null) return reply(1);
			Store.insert("shares", Store.row("type", r.str("type", ""), "userid", r.num("userId", 0), "targetid", r.num("targetId", 0),
				"pathway", r.str("pathWay", ""), "cdate", now()));
			return reply(0);
		});
		Main.on("common/complainUser", r -> {
			if (r.str("targetId") == null) return reply(1);
			Store.insert("complaints", Store.row("userid", r.num("userId", 0), "targetid", r.num("targetId", 0),
				"targettype", r.num("targetType", 0), "comments", r.str("comments", ""), "cdate", now()));
			return reply(0);
		});
	}

	/** Records a dynamic of the user (a journey made, a record published ...). */
	public static void dynamic(Object userid, Object gid, int type, Object title, Object message, Object picurl) {
		Store.insert("dynamics", Store.row("userid", userid, "gid", gid, "type", type, "title", title, "message", message,
			"topurl", picurl, "picurl", picurl, "cdate", now()));
	}

	/** The user ids whose dynamics the user sees: followed users, and IM friends; hidden ones (publicdynamic 0) left out. */
	static Set<String> seenBy(Map<String, Object> me) {
		Set<String> ids = new HashSet<>();
		Set<String> friends = new HashSet<>();
		for (Map<String, Object> f : Store.find("follows", "userid", me.get("account_id"))) ids.add(String.valueOf(f.get("targetid")));
		for (Map<String, Object> f : Store.find("friends", "owner", me.get("hx_account"))) {
			Map<String, Object> u = AccountApi.hxUser(f.get("friend"));
			if (u != null) friends.add(String.valueOf(u.get("account_id")));
		}
		ids.addAll(friends);
		ids.removeIf(id -> {
			Object v = user(id) == null ? 0 : user(id).get("publicdynamic");
			return Integer.valueOf(0).equals(v) || Integer.valueOf(2).equals(v) && !friends.contains(id);
		});
		return ids;
	}

	static List<Map<String, Object>> dynamics(List<Map<String, Object>> rows, Req r) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> d : page(newest(rows), r)) l.add(withUser(d, d.get("userid")));
		return l;
	}
}
