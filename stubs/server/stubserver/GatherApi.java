package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.AccountApi.now;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.pub;
import static stubserver.AccountApi.user;
import static stubserver.Apis.reply;

/**
 * Gatherings (召集) of journeys, applications and team members, invitations, deposits (3.G), and small helpers
 * the parts 3.G-3.L share (text, numbers, distance).
 * gatherings: id (= its journey's id, the journey's gatherid from the start), journeyid, userid (organiser), title,
 * type, kind, isbusiness, islaoma, iscarpool, initnum, initcar, poolnum, applycar, deposit, requirement, cityid, city,
 * phone, status (1 open, 2 ended), cdate.
 * applications (one row per user and journey, also for members who joined by invitation): journeyid, gatherid,
 * userid, applystatus (1 pending, 0 joined, 2 joined by invitation, as journey apply_status reads it),
 * partstatus (4 expelled), partduty, isadmin, paystatus (0 unpaid: no payment service), applycar, applynum,
 * applypool, applynote, phone, applytime, partdate.
 * invitations: userid, partid, journeyid, type, city, phone, status (0 open, 1 accepted).
 */
public class GatherApi {
	public static void register() {
		Main.on("gowith/getGatherList", GatherApi::list);
		Main.on("gowith/getGather", req -> {
			Map<String, Object> g = Store.first("gatherings", "journeyid", req.str("journeyId"));
			return g == null ? reply("1") : detail(g);
		});
		Main.on("gowith/saveGather", GatherApi::save);
		Main.on("gowith/endGather", req -> {
			Map<String, Object> g = Store.first("gatherings", "journeyid", req.str("journeyId"));
			if (g == null) return reply("1");
			g.put("status", 2);
			Map<String, Object> j = journey(g.get("journeyid"));
			if (j != null) j.put("gStatus", 2);
			return reply("0");
		});
		Main.on("gowith/applyJoin", GatherApi::apply);
		Main.on("gowith/manageApply", req -> {
			Map<String, Object> a = Store.first("applications", "gatherid", req.str("gatherId"), "userid", req.str("applyUserId"));
			if (a == null) return reply("1");
			if (!"1".equals(String.valueOf(a.get("applystatus")))) return reply("2");
			if ("1".equals(req.str("status"))) {
				a.put("applystatus", 0);
				a.put("partdate", now());
				joinChat(a.get("journeyid"), a.get("userid"));
				Map<String, Object> g = Store.first("gatherings", "id", req.str("gatherId"));
				if (g != null && toInt(g.get("deposit")) > 0) {// the member's deposit, paid to the platform (wallet type 5), unpaid
					Map<String, Object> o = pub(user(g.get("userid")));
					Store.insert("costs", Store.row("journeyid", toInt(g.get("journeyid")), "userid", toInt(a.get("userid")), "type", 5,
							"title", str(g.get("title")), "items", "保证金", "amount", toInt(g.get("deposit")), "paymode", 0, "comments", "",
							"status", 0, "otherid", toInt(g.get("userid")), "othername", str(o.get("nickname")), "cdate", now()));
				}
			}
			return reply("0");
		});
		Main.on("gowith/applyList", req -> reply("0", "applyList",
				page(teamers(req.str("journeyId"), true, null, null), req)));
		Main.Handler team = req -> reply("0", "applyList", page(teamers(req.str("journeyId"), false,
				req.str("latitude"), req.str("longitude")), req));
		Main.on("gowith/teammateList", team);
		Main.on("gowith/getTeamerList", team);
		Main.on("gowith/changeTeammateMsg", req -> {
			Map<String, Object> a = Store.first("applications", "journeyid", req.str("journeyId"), "userid", req.str("partId"));
			if (a == null) return reply("1");
			for (String k : new String[] {"partstatus", "partduty", "isadmin"}) {
				if (req.str(k) != null) a.put(k, k.equals("partduty") ? req.str(k) : (Object) req.num(k, 0));
			}
			return reply("0");
		});
		Main.on("gowith/cancelApply", req -> {
			Map<String, Object> g = Store.first("gatherings", "journeyid", req.str("journeyId"));
			if (g != null && String.valueOf(g.get("userid")).equals(req.str("userId"))) return reply("1");
			return reply(Store.delete("applications", "journeyid", req.str("journeyId"), "userid", req.str("userId")) > 0 ? "0" : "1");
		});
		Main.on("gowith/sendInvite", GatherApi::invite);
		Main.on("gowith/acceptInvite", req -> {
			String jid = req.str("journeyId"), uid = req.str("partId");
			Map<String, Object> j = journey(jid);
			if (j == null || uid == null) return reply("1");
			if (String.valueOf(j.get("userid")).equals(uid) || member(jid, uid) != null) return reply("4");
			Store.delete("applications", "journeyid", jid, "userid", uid);
			Map<String, Object> g = Store.first("gatherings", "journeyid", jid);
			addMember(jid, g == null ? 0 : g.get("id"), uid, 2, 0);
			joinChat(jid, uid);
			if (member(jid, j.get("userid")) == null) addMember(jid, g == null ? 0 : g.get("id"), j.get("userid"), 0, 1);
			for (Map<String, Object> i : Store.find("invitations", "journeyid", jid, "partid", uid)) i.put("status", 1);
			return reply("0");
		});
		Main.on("gowith/teammateDepositList", req -> {
			Map<String, Object> g = Store.first("gatherings", "journeyid", req.str("journeyId"));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> t : teamers(req.str("journeyId"), false, null, null)) {
				if (g != null && String.valueOf(g.get("userid")).equals(String.valueOf(t.get("account_id")))) continue;
				Map<String, Object> m = new LinkedHashMap<>();
				for (String k : new String[] {"account_id", "account_name", "nickname", "isadmin", "applycar", "applynote",
						"gatherid", "partduty", "applystatus", "partdate", "applytime", "paystatus"}) m.put(k, t.get(k));
				out.add(m);
			}
			return reply("0", "tdList", page(out, req));
		});
		// applyRefund (partId + journeyId): only a paid deposit (paystatus 1) can be refunded, and nothing here marks one paid.
		Main.on("gowith/getSignOrder", req -> {
			Map<String, Object> a = member(req.str("journeyId"), req.str("partId"));
			if (a == null || toInt(a.get("paystatus")) != 1) return reply("1");
			a.put("paystatus", 2);
			return reply("0");
		});
	}

	static Object list(Req req) {
		String uid = req.str("uId"), kw = req.str("keyword"), gender = req.str("gender"), filter = req.str("filterId");
		List<Map<String, Object>> gs = new ArrayList<>(Store.rows("gatherings")), out = new ArrayList<>();
		boolean hot = "2".equals(req.str("sortId"));
		gs.sort(Comparator.comparingInt((Map<String, Object> g) -> hot ? Store.find("applications", "gatherid", g.get("id")).size() : toInt(g.get("id"))).reversed());
		for (Map<String, Object> g : gs) {
			Map<String, Object> m = pub(user(g.get("userid"))), j = journey(g.get("journeyid"));
			if (j == null) j = new LinkedHashMap<>();
			if ("1".equals(filter) && !String.valueOf(g.get("userid")).equals(uid)) continue;
			if ("2".equals(filter) && Store.first("follows", "userid", uid, "targetid", g.get("userid")) == null) continue;
			if (gender != null && !gender.equals(String.valueOf(m.get("account_gender")))) continue;
			if (kw != null && !(g.get("title") + " " + j.get("title") + " " + j.get("brief") + " " + g.get("city")).contains(kw)) continue;
			m.put("id", g.get("id"));
			m.put("gid", toInt(g.get("journeyid")));
			m.put("title", g.get("title"));
			m.put("status", g.get("status"));
			m.put("cdate", g.get("cdate"));
			m.put("city", g.get("city"));
			m.put("isbusiness", g.get("isbusiness"));
			for (String k : new String[] {"brief", "launchdate", "tags", "imgroup", "picurl", "topurl"}) m.put(k, str(j.get(k)));
			if (j.containsKey("issimple")) m.put("issimple", j.get("issimple"));
			out.add(m);
		}
		return reply("0", "gatherList", page(out, req));
	}

	static Object detail(Map<String, Object> g) {
		Map<String, Object> j = journey(g.get("journeyid"));
		if (j == null) j = new LinkedHashMap<>();
		Map<String, Object> u = pub(user(g.get("userid")));
		Set<Integer> ids = new LinkedHashSet<>(Collections.singleton(toInt(g.get("userid"))));
		for (Map<String, Object> a : Store.find("applications", "journeyid", g.get("journeyid"), "isadmin", 1)) ids.add(toInt(a.get("userid")));
		List<Object> admins = new ArrayList<>();
		for (Integer id : ids) admins.add(Store.row("userid", id));
		Map<String, Object> m = Store.row("id", g.get("id"), "userid", toInt(g.get("userid")), "journeyid", toInt(g.get("journeyid")),
				"title", str(g.get("title")), "brief", str(j.get("brief")), "tags", str(j.get("tags")), "cdate", g.get("cdate"),
				"lastupdate", g.get("lastupdate"), "applycar", str(g.get("applycar")), "deposit", g.get("deposit"),
				"carNum", g.get("initcar"), "callNum", g.get("initnum"), "poolNum", g.get("poolnum"), "type", g.get("type"),
				"picurl", str(j.get("picurl")), "status", g.get("status"), "imgroup", str(j.get("imgroup")),
				"requirement", str(g.get("requirement")), "comments", str(g.get("comments")), "city", str(g.get("city")));
		for (String k : new String[] {"hx_account", "signature", "photourl", "account_name", "nickname", "rank"}) m.put(k, u.get(k));
		Map<String, Object> out = reply("0", "adminUser", Json.write(admins), "gather", m);
		if (j.containsKey("issimple")) {
			m.put("issimple", j.get("issimple"));
			m.put("destination", str(j.get("destinations")));
			out.put("starting", str(j.get("starting")));
		}
		return out;
	}

	static Object save(Req req) {
		String jid = req.str("journeyId"), uid = req.str("userId");
		if (jid == null || uid == null) return reply("1");
		Map<String, Object> g = Store.first("gatherings", "journeyid", jid);
		if (g == null) g = Store.insert("gatherings", Store.row("id", toInt(jid), "journeyid", toInt(jid), "userid", toInt(uid), "cdate", now()));
		for (String k : new String[] {"type", "kind", "isbusiness", "islaoma", "iscarpool", "initnum", "initcar", "poolnum", "deposit", "cityId"}) {
			g.put(k.toLowerCase(), req.num(k, 0));
		}
		for (String k : new String[] {"title", "applycar", "requirement", "phone"}) g.put(k, req.str(k, ""));
		g.put("city", req.str("cityName", ""));
		g.put("status", 1);
		g.put("lastupdate", now());
		Map<String, Object> j = journey(jid);
		if (j != null) {
			j.put("gatherid", g.get("id"));
			j.put("gStatus", 1);
		}
		for (Map<String, Object> a : Store.find("applications", "journeyid", jid)) a.put("gatherid", g.get("id"));
		if (member(jid, uid) == null) addMember(jid, g.get("id"), uid, 0, 1);
		return reply("0", "id", g.get("id"));
	}

	static Object apply(Req req) {
		Map<String, Object> g = Store.first("gatherings", "id", req.str("gatherId"));
		String uid = req.str("userId");
		if (g == null || uid == null || toInt(g.get("status")) == 2) return reply("1");
		Map<String, Object> a = Store.first("applications", "journeyid", g.get("journeyid"), "userid", uid);
		if (a != null && toInt(a.get("partstatus")) != 4) return reply(toInt(a.get("applystatus")) == 1 ? "2" : "3");
		Store.delete("applications", "journeyid", g.get("journeyid"), "userid", uid);
		a = addMember(g.get("journeyid"), g.get("id"), uid, 1, 0);
		a.put("applycar", req.str("applycar", ""));
		a.put("applynum", req.num("applynum", 1));
		a.put("applypool", req.num("applypool", 0));
		a.put("applynote", req.str("applynote", ""));
		a.put("phone", req.str("phone", ""));
		return reply("0");
	}

	static Object invite(Req req) {
		String jid = req.str("journeyId"), uid = req.str("userId"), pid = req.str("partId");
		Map<String, Object> j = journey(jid);
		if (pid == null || (j == null && Store.first("gatherings", "journeyid", jid) == null)) return reply("1");
		if (pid.equals(uid)) return reply("5");
		if (member(jid, pid) != null || (j != null && String.valueOf(j.get("userid")).equals(pid))) return reply("2");
		Store.delete("invitations", "journeyid", jid, "partid", pid);
		Store.insert("invitations", Store.row("userid", toInt(uid), "partid", toInt(pid), "journeyid", toInt(jid), "type", req.num("type", 1),
				"city", req.str("city", ""), "phone", req.str("phone", ""), "status", 0, "cdate", now()));
		return reply("0");
	}

	static Map<String, Object> addMember(Object jid, Object gatherid, Object uid, int applystatus, int isadmin) {
		String t = now();
		return Store.insert("applications", Store.row("journeyid", toInt(jid), "gatherid", toInt(gatherid), "userid", toInt(uid),
				"applystatus", applystatus, "partstatus", 0, "partduty", "普通队员", "isadmin", isadmin, "paystatus", 0, "applycar", "",
				"applynum", 1, "applypool", 0, "applynote", "", "phone", "", "applytime", t, "partdate", t));
	}

	/** Puts a member who joined into the journey's chat group (imgroup), where its walkie-talkie and group chat go. */
	static void joinChat(Object jid, Object uid) {
		Map<String, Object> j = journey(jid), u = user(uid), g = j == null ? null : FriendApi.group(j.get("imgroup"));
		if (g != null && u != null && !ImApi.members(g).contains(str(u.get("hx_account")))) ImApi.addMember(g, str(u.get("hx_account")));
	}

	/** The joined (not expelled) member row of the user in the journey, or null. */
	static Map<String, Object> member(Object jid, Object uid) {
		Map<String, Object> a = Store.first("applications", "journeyid", jid, "userid", uid);
		return a == null || toInt(a.get("applystatus")) == 1 || toInt(a.get("partstatus")) == 4 ? null : a;
	}

	/** Pending applicants, or joined members with their distance from lat/lng, in the shape TeamerParse reads. */
	static List<Map<String, Object>> teamers(String jid, boolean pending, String lat, String lng) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> a : Store.find("applications", "journeyid", jid)) {
			if (pending != (toInt(a.get("applystatus")) == 1) || toInt(a.get("partstatus")) == 4) continue;
			Map<String, Object> m = pub(user(a.get("userid")));
			if (!str(a.get("phone")).isEmpty()) m.put("account_phone", a.get("phone"));
			for (String k : new String[] {"paystatus", "isadmin", "applycar", "applynote", "gatherid", "partduty", "applystatus",
					"applytime", "partdate", "applynum", "applypool"}) m.put(k, a.get(k));
			String ulat = str(m.get("lat")), ulng = str(m.get("lng"));
			m.put("longitud", ulng);
			m.put("latitude", ulat);
			int d = distance(lat, lng, ulat, ulng);
			if (d >= 0) m.put("distance", String.valueOf(d));
			out.add(m);
		}
		return out;
	}

	// ---- helpers shared by the parts of this server ----

	static Map<String, Object> journey(Object id) {
		return id == null ? null : Store.first("journeys", "id", id);
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static int toInt(Object o) {
		try {
			return o instanceof Number ? ((Number) o).intValue() : (int) Double.parseDouble(String.valueOf(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Metres between two positions given as text, or -1 when one is unknown. */
	static int distance(String lat1, String lng1, String lat2, String lng2) {
		try {
			double a = Math.toRadians(Double.parseDouble(lat1)), b = Math.toRadians(Double.parseDouble(lat2));
			double dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
			double c = Math.sin((b - a) / 2) * Math.sin((b - a) / 2) + Math.cos(a) * Math.cos(b) * Math.sin(dl / 2) * Math.sin(dl / 2);
			return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(c), Math.sqrt(1 - c)));
		} catch (RuntimeException e) {
			return -1;
		}
	}
}
