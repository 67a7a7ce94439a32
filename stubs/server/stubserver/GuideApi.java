package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.AccountApi.now;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.pub;
import static stubserver.AccountApi.user;
import static stubserver.Apis.reply;

/**
 * Guides (老马: users with is_horse 2 trainee or 3 guide), nearby people, help requests (3.J).
 * Seeded: guide_tags (tagid, tagname), guide_skills (userid, tagid), guide_courses (userid, cdate, comments).
 * helps: userid (requester), hxid, type (2 sent to the people nearby, 1 asked one person: target = his IM id),
 * cityname, address, lat, lng, message, helpstatus (1 open, 2 ended), closetxt, cdate.
 * help_replies: helpid, userid (replier), replymsg, replytime, replystatus (1, 2 thanked).
 * Positions are the users' last reported lat/lng.
 */
public class GuideApi {
	static final int NEAR = 50000;

	public static void register() {
		Main.on("user/getlaomaInfo", req -> {
			Map<String, Object> u = user(req.str("userid"));
			if (u == null) return reply("1782");
			Map<String, Object> m = pub(u);
			String b = GatherApi.str(u.get("birthday"));
			if (b.matches("\\d{4}.*")) m.put("age", String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(b.substring(0, 4))));
			m.put("attentionCount", m.get("followersCount")); // LaoMaInfoParse reads it as the guide's fans
			List<Map<String, Object>> tags = new ArrayList<>();
			for (String t : skills(u.get("account_id"))) tags.add(Store.row("tagname", t));
			return reply("1781", "laomaInfo", m, "tagList", tags);
		});
		Main.on("user/getlaomaCourse", req -> reply("1791", "courseList",
				page(Store.find("guide_courses", "userid", req.str("userid")), req)));
		Main.on("user/getlaomaTags", req -> reply("0", "tagList", Store.rows("guide_tags")));
		Main.on("user/laomaTohelp", req -> reply("0", "users", near(req, true)));
		Main.on("user/nearbyFriend", req -> reply("1611", "users", near(req, false)));
		Main.on("common/sendHelp", req -> {
			String uid = req.str("userid");
			if (uid == null || req.str("message") == null) return reply("1732");
			boolean anyone = false;
			for (Map<String, Object> u : Store.rows("users")) {
				int d = GatherApi.distance(req.str("lat"), req.str("lng"), GatherApi.str(u.get("lat")), GatherApi.str(u.get("lng")));
				anyone |= d >= 0 && d < NEAR && !uid.equals(String.valueOf(u.get("account_id")));
			}
			if (!anyone) return reply("1733");
			Map<String, Object> h = Store.insert("helps", Store.row("userid", GatherApi.toInt(uid), "hxid", req.str("hxId", ""), "type", 2,
					"cityname", req.str("cityname", ""), "address", req.str("address", ""), "lat", req.str("lat", ""),
					"lng", req.str("lng", ""), "message", req.str("message"), "helpstatus", 1, "cdate", now()));
			return reply("1731", "id", h.get("id"));
		});
		// A reply that reached the requester (userid) by IM from hxId: to his help id, or (no id) to the
		// single help he asked of that person.
		Main.on("common/helpReply", req -> {
			String uid = req.str("userid"), hx = req.str("hxId");
			Map<String, Object> r = AccountApi.hxUser(hx), h = Store.first("helps", "id", req.str("id"));
			if (r == null || uid == null || h == null && req.num("id", 0) != 0) return reply("1752");
			if (h == null) h = Store.first("helps", "userid", uid, "type", 1, "target", hx, "helpstatus", 1);
			if (h == null) {
				h = Store.insert("helps", Store.row("userid", GatherApi.toInt(uid), "type", 1, "target", hx, "cityname", req.str("cityname", ""),
						"lat", req.str("lat", ""), "lng", req.str("lng", ""), "message", "", "helpstatus", 1, "cdate", now()));
			}
			Store.insert("help_replies", Store.row("helpid", h.get("id"), "userid", r.get("account_id"), "replymsg", req.str("message", ""),
					"replytime", now(), "replystatus", 1));
			return reply("1751");
		});
		Main.on("user/getHelpReplyHistory", req -> {
			List<Map<String, Object>> out = new ArrayList<>(), mine = Store.find("helps", "userid", req.str("userId"));
			for (int i = mine.size() - 1; i >= 0; i--) {
				Map<String, Object> h = mine.get(i);
				for (Map<String, Object> r : Store.find("help_replies", "helpid", h.get("id"))) {
					Map<String, Object> m = pub(user(r.get("userid")));
					m.put("id", h.get("id"));
					m.put("cdate", h.get("cdate"));
					m.put("helpmsg", h.get("message"));
					m.put("helpstatus", h.get("helpstatus"));
					m.put("type", h.get("type"));
					m.put("replymsg", r.get("replymsg"));
					m.put("replystatus", r.get("replystatus"));
					m.put("replytime", r.get("replytime"));
					out.add(m);
				}
			}
			return reply("0", "replyHistorys", out);
		});
		Main.on("common/praiseReply", req -> {
			List<Map<String, Object>> rs = Store.find("help_replies", "helpid", req.str("id"), "userid", req.str("replyUserid"));
			for (Map<String, Object> r : rs) r.put("replystatus", 2);
			return reply(rs.isEmpty() ? "1762" : "1761");
		});
		Main.on("common/closeHelp", req -> {
			Map<String, Object> h = Store.first("helps", "id", req.str("id"), "userid", req.str("userid"));
			if (h == null) return reply("1742");
			h.put("helpstatus", 2);
			h.put("closetxt", req.str("txt", ""));
			return reply("1741");
		});
	}

	static List<String> skills(Object uid) {
		List<String> out = new ArrayList<>();
		for (Map<String, Object> s : Store.find("guide_skills", "userid", uid)) {
			Map<String, Object> t = Store.first("guide_tags", "tagid", s.get("tagid"));
			if (t != null) out.add(GatherApi.str(t.get("tagname")));
		}
		return out;
	}

	/** Guides (filtered by keyword and tag) or visible users, nearest first, with their distance from the caller. */
	static List<Map<String, Object>> near(Req req, boolean guides) {
		String me = req.str("userId"), kw = req.str("keyword"), tag = req.str("tagId");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> u : Store.rows("users")) {
			Object id = u.get("account_id");
			if (String.valueOf(id).equals(me) || GatherApi.toInt(u.get("ishide")) == 1) continue;
			int d = GatherApi.distance(req.str("latitude"), req.str("longitude"), GatherApi.str(u.get("lat")), GatherApi.str(u.get("lng")));
			Map<String, Object> m = pub(u);
			if (guides) {
				String tags = String.join(",", skills(id));
				if (GatherApi.toInt(u.get("is_horse")) < 2 || (tag != null && Store.first("guide_skills", "userid", id, "tagid", tag) == null)) continue;
				if (kw != null && !(m.get("nickname") + " " + m.get("account_name") + " " + m.get("signature") + " " + tags).contains(kw)) continue;
				m.put("tags", tags);
			} else {
				if (d < 0 || d > NEAR) continue;
				Map<String, Object> j = Store.first("journeys", "userid", id, "journey_status", 2);
				if (j != null) {
					m.put("type", GatherApi.toInt(j.get("type")));
					m.put("brief", GatherApi.str(j.get("brief")));
				}
			}
			if (d >= 0) m.put("distance", d);
			out.add(m);
		}
		out.sort(Comparator.comparingInt(m -> m.containsKey("distance") ? (Integer) m.get("distance") : Integer.MAX_VALUE));
		return page(out, req);
	}
}
