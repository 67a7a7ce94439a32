package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.AccountApi.fill;
import static stubserver.AccountApi.newest;
import static stubserver.AccountApi.now;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.pub;
import static stubserver.AccountApi.user;
import static stubserver.AccountApi.withUser;
import static stubserver.Apis.reply;

/**
 * Journeys, their sections and their sheet points (notes 3.E).
 * journeys: id (= gid = journeyId), userid (owner), title, brief, starting, destinations (JSON text), launchdate,
 * taketime, enddate, conclusion, tags (tag names, comma list), type, journey_status (1 preparing, 2 on the way,
 * 3 ended), ispublic, ishot, isbusiness, picurl, topurl, imgroup (its chat group), routeid (line copied from),
 * gatherid (its own id from the start; its gathering takes it), gStatus (set by the gathering part), cdate.
 * Sections and sheet points: ContentApi's sections and sheets tables, owner = journey id.
 */
public class JourneyApi {
	static final Object[] JOURNEY = {"userid", 0, "title", "", "brief", "", "starting", "", "destinations", "[]", "launchdate", "",
		"taketime", "", "tags", "", "type", 0, "journey_status", 1, "ispublic", 1, "ishot", 0, "isbusiness", 0, "picurl", "",
		"topurl", "", "cdate", "", "imgroup", "", "score", "0", "gatherid", 0, "routeid", 0};

	public static void register() {
		Main.on("journey/newJourney", r -> {
			Map<String, Object> u = user(r.str("userId"));
			if (u == null) return reply(1);
			Map<String, Object> j = create(u, r);
			SocialApi.dynamic(u.get("account_id"), j.get("id"), 1, j.get("title"), j.get("starting"), "");
			return basic(j, r.str("userId"));
		});
		Main.on("journey/newJourneyFrom", r -> {
			Map<String, Object> u = user(r.str("userId"));
			Map<String, Object> from = Store.first("lines", "id", r.str("routeId"));
			boolean line = from != null;
			if (!line) from = Store.first("journeys", "id", r.str("journeyId"));
			if (u == null || from == null) return reply(1);
			Map<String, Object> j = create(u, r);
			for (String k : new String[] {"brief", "picurl", "topurl", "taketime", "starting", "destinations", "tags"}) {
				if (from.get(k) != null && "".equals(j.get(k))) j.put(k, from.get(k));
			}
			if (line) j.put("tags", names((List<?>) ContentApi.line(from).get("tagList")));
			j.put("routeid", line ? from.get("id") : from.get("routeid"));
			for (Map<String, Object> s : Store.find("sections", "owner", from.get("id"))) copyTo(s, "sections", j);
			for (Map<String, Object> p : Store.find("sheets", "owner", from.get("id"))) copyTo(p, "sheets", j);
			return basic(j, r.str("userId"));
		});
		Main.on("journey/getMyJourney", r -> {
			String me = r.str("userId");
			if (user(me) == null) return reply(1);
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> j : newest(Store.find("journeys", "userid", me))) {
				l.add(fill(block(j), "apply_status", 0, "mytype", 1, "partstatus", 0));
			}
			for (Map<String, Object> a : Store.find("applications", "userid", me)) {
				Map<String, Object> j = Store.first("journeys", "id", a.get("journeyid"));
				if (j == null || String.valueOf(j.get("userid")).equals(me)) continue;
				Map<String, Object> m = block(j);
				m.put("apply_status", a.get("applystatus"));
				m.put("mytype", 2);
				m.put("partstatus", a.get("partstatus"));
				l.add(m);
			}
			// NagParse reads status as the gathering's (0 none, 1 open, 2 ended): the route pickers list by it.
			for (Map<String, Object> m : l) m.put("status", GatherApi.toInt(m.get("gStatus")));
			return reply(0, "journeyList", l);
		});
		Main.on("journey/getJourneyById", r -> {
			Map<String, Object> j = Store.first("journeys", "id", r.str("journeyId"));
			return j == null ? reply(1) : basic(j, r.str("userId", r.str("uId")));
		});
		Main.on("journey/selectJourney", r -> {
			String id = r.str("journeyId"), key = r.str("keyword");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> j : Store.rows("journeys")) {
				boolean hit = id != null ? id.equals(String.valueOf(j.get("id"))) : key != null && (j.get("title") + " " + j.get("brief")).contains(key);
				if (hit && Integer.valueOf(1).equals(j.get("ispublic"))) l.add(block(j));
			}
			return reply(0, "journeyList", l);
		});
		Main.on("journey/updJourney", r -> {
			Map<String, Object> j = Store.first("journeys", "id", r.str("journeyId"));
			if (j == null) return reply(1);
			String[] names = {"title", "title", "tags", "tags", "launchTime", "launchdate", "takeTime", "taketime"};
			for (int i = 0; i < names.length; i += 2) if (r.str(names[i]) != null) j.put(names[i + 1], r.str(names[i]));
			j.put("isbusiness", r.num("isbusiness", (Integer) j.get("isbusiness")));
			return reply(0);
		});
		Main.on("journey/getJourneyDetail", r -> Store.first("journeys", "id", r.str("journeyId")) == null ? reply(1)
			: reply(0, "journeyDetail", ContentApi.sections(r.num("journeyId", 0))));
		Main.on("journey/updJourneyDetail", r -> {
			Map<String, Object> j = Store.first("journeys", "id", r.str("journeyId"));
			if (j == null) return reply(1);
			Map<String, Object> s = r.str("recId") == null ? null : Store.first("sections", "id", r.str("recId"), "owner", j.get("id"));
			if (s == null) s = Store.insert("sections", Store.row("owner", j.get("id"), "picurl", ""));
			section(s, r);
			return reply(0, "recId", s.get("id"), "journeyDetail", Store.row("sort", s.get("sort"), "picurl", s.get("picurl"),
				"txt", s.get("txt"), "subject", s.get("subject")));
		});
		Main.on("journey/delJourneyDetail", r -> Store.delete("sections", "id", r.str("recId"), "owner", r.str("journeyId")) > 0
			? reply(0, "recId", r.num("recId", 0)) : reply(1));
		Main.on("journey/getJourneySheet", r -> {
			Map<String, Object> j = Store.first("journeys", "id", r.str("journeyId"));
			return j == null ? reply(1) : reply(0, "sheetList", ContentApi.sheet(j.get("id")), "launchDate", j.get("launchdate"), "journeyId", j.get("id"));
		});
		Main.on("journey/updJourneySheet", r -> {
			Map<String, Object> j = Store.first("journeys", "id", r.str("journeyId"));
			if (j == null) return reply(1);
			Map<String, Object> p = Store.first("sheets", "id", r.str("recId"), "owner", j.get("id"));
			if (p == null) p = Store.insert("sheets", Store.row("owner", j.get("id")));
			String[] names = {"planTime", "plantime", "misc", "misc", "city", "city", "placeName", "placename", "address", "address",
				"gps", "placegps", "traffic", "traffic", "startPlace", "startp", "endPlace", "endp", "comments", "comments", "merchantId", "merchantid"};
			for (int i = 0; i < names.length; i += 2) p.put(names[i + 1], r.str(names[i], ""));
			for (String k : new String[] {"day", "type", "sort"}) p.put(k, r.num(k, 0));
			return reply(0, "recId", p.get("id"));
		});
		Main.on("journey/delJourneySheet", r -> Store.delete("sheets", "id", r.str("recId"), "owner", r.str("journeyId")) > 0
			? reply(0, "recId", r.num("recId", 0)) : reply(1));
		Main.on("journey/launchJourney", r -> {
			Map<String, Object> j = Store.first("journeys", "id", r.str("journeyId"));
			if (j == null || !String.valueOf(j.get("userid")).equals(r.str("userId")) && GatherApi.member(j.get("id"), r.str("userId")) == null) return reply(1);
			j.put("journey_status", 2);
			j.put("launchdate", r.str("launchDate", now().substring(0, 10))); // a date, as StartRouteActivity sends it and the lists split it
			return reply(0);
		});
		Main.on("journey/endJourney", r -> {
			Map<String, Object> j = Store.first("journeys", "id", r.str("journeyId"), "userid", r.str("userId"));
			if (j == null) return reply(1);
			j.put("journey_status", 3);
			j.put("conclusion", r.str("conclusion", ""));
			j.put("enddate", r.str("endDate", now()));
			return reply(0);
		});
		Main.on("journey/publishJourney", r -> {
			Map<String, Object> j = Store.first("journeys", "id", r.str("journeyId"), "userid", r.str("userId"));
			if (j == null) return reply(1);
			if (j.containsKey("published")) return reply(2);
			j.put("published", r.str("isPublic", "1"));
			return reply(0);
		});
		Main.on("journey/publishTravel", r -> {
			Map<String, Object> j = Store.first("journeys", "id", r.str("journeyId")), u = user(r.str("userId"));
			if (j == null || u == null) return reply(1);
			if (j.containsKey("travel")) return reply(2);
			j.put("travel", Store.row("autoRecord", r.str("autoRecord", "0"), "costRecord", r.str("costRecord", "0"), "cover", r.str("cover", "0")));
			SocialApi.dynamic(u.get("account_id"), j.get("id"), 10, j.get("title"), j.get("starting"), j.get("picurl"));
			return reply(0);
		});
		Main.on("journey/getTravelUrl", r -> Store.first("journeys", "id", r.str("journeyId")) == null ? reply(1)
			: reply(0, "url", Uploads.BASE.replace("/img/", "/travel/") + r.str("journeyId")));
		Main.on("journey/getRecommand", r -> {
			List<String> names = new ArrayList<>();
			Object dests = Json.parse(r.str("destinations", "[]"));
			if (dests instanceof List) for (Object d : (List<?>) dests) if (d instanceof Map) {
				for (String k : new String[] {"name", "city"}) if (((Map<?, ?>) d).get(k) != null) names.add(((Map<?, ?>) d).get(k).toString());
			}
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> j : Store.rows("journeys")) {
				if (Integer.valueOf(1).equals(j.get("ispublic")) && matches(names, j.get("title") + " " + j.get("destinations"))) {
					Map<String, Object> m = withUser(block(j), j.get("userid"));
					m.put("kind", 1);
					m.put("routestatu", j.get("journey_status"));
					l.add(m);
				}
			}
			for (Map<String, Object> x : Store.rows("lines")) {
				if (matches(names, x.get("title") + " " + x.get("city") + " " + x.get("brief"))) {
					Map<String, Object> m = withUser(ContentApi.line(x), x.get("userid"));
					m.put("kind", 2);
					l.add(m);
				}
			}
			return reply(0, "recommandList", page(l, r));
		});
		Main.on("journey/getLaomaJourney", r -> teamList(r, j -> GatherApi.toInt(pub(user(j.get("userid"))).get("is_horse")) >= 2
			&& (r.str("cityName") == null || ContentApi.sameCity(r.str("cityName"), j.get("starting") + " " + j.get("destinations")))));
		Main.on("journey/myLaomaJourney", r -> teamList(r, j -> String.valueOf(j.get("userid")).equals(r.str("userId"))));
		Main.on("journey/getFeaturedJourney", r -> teamList(r, j -> true));
	}

	/** A new journey of the user from the request (title, starting, destinations, launchTime), with its chat group. */
	static Map<String, Object> create(Map<String, Object> u, Req r) {
		Map<String, Object> j = fill(Store.row("userid", u.get("account_id"), "title", r.str("title", ""), "starting", r.str("starting", ""),
			"destinations", r.str("destinations", "[]"), "launchdate", r.str("launchTime", ""), "cdate", now()), JOURNEY);
		Store.insert("journeys", j).put("gatherid", j.get("id"));
		j.put("imgroup", FriendApi.newGroup(String.valueOf(j.get("title")), (String) u.get("hx_account"), (Integer) u.get("cityid")).get("hx_group_id"));
		return j;
	}

	/** Sets a section's fields from the request (subject, txt, sort, cMark, an uploaded picture); merchants' sections too. */
	static void section(Map<String, Object> s, Req r) {
		s.put("subject", r.str("subject", ""));
		s.put("txt", r.str("txt", ""));
		s.put("sort", r.num("sort", 0));
		s.put("cmark", r.str("cMark", ""));
		if (r.files.containsKey("myfile")) s.put("picurl", r.files.get("myfile"));
	}

	static void copyTo(Map<String, Object> row, String table, Map<String, Object> j) {
		Map<String, Object> c = new java.util.LinkedHashMap<>(row);
		c.remove("id");
		c.put("owner", j.get("id"));
		Store.insert(table, c);
	}

	static Object basic(Map<String, Object> j, String viewer) {
		Map<String, Object> m = block(j);
		m.put("mytype", String.valueOf(j.get("userid")).equals(viewer) ? 1 : 2);
		return reply(0, "journeyId", j.get("id"), "journey", m, "user", pub(user(j.get("userid"))));
	}

	/** A journey as the journey parsers read it. */
	static Map<String, Object> block(Map<String, Object> j) {
		Map<String, Object> m = fill(j, JOURNEY);
		List<Map<String, Object>> tags = new ArrayList<>();
		for (String t : String.valueOf(m.get("tags")).split("[,，\\s]+")) if (!t.isEmpty()) tags.add(Store.row("tagname", t));
		m.put("gid", j.get("id"));
		m.put("journeyid", j.get("id"));
		m.put("status", m.get("journey_status"));
		m.put("hasmore", Store.find("sections", "owner", j.get("id")).isEmpty() ? "0" : "1");
		m.put("tagList", tags);
		return m;
	}

	static String names(List<?> tags) {
		StringBuilder sb = new StringBuilder();
		for (Object t : tags) sb.append(sb.length() > 0 ? "," : "").append(((Map<?, ?>) t).get("tagname"));
		return sb.toString();
	}

	static boolean matches(List<String> names, String text) {
		for (String n : names) if (!n.isEmpty() && text.contains(n.replace("市", ""))) return true;
		return false;
	}

	/** Public journeys that pass the test and the keyword / tag filters, with their owners, as S-TeamJourneys. */
	static Object teamList(Req r, java.util.function.Predicate<Map<String, Object>> test) {
		String key = r.str("keyword"), tags = r.str("tagId");
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> j : newest(Store.where("journeys", test))) {
			if (!Integer.valueOf(1).equals(j.get("ispublic")) || key != null && !(j.get("title") + " " + j.get("brief")).contains(key)) continue;
			if (tags != null && !matches(tagNames(tags), String.valueOf(j.get("tags")))) continue;
			Map<String, Object> m = withUser(block(j), j.get("userid"));
			// NagTeamAdapter loads the cover unchecked: a journey without one gets a default the server does not hold.
			if ("".equals(m.get("picurl"))) m.put("picurl", Uploads.BASE + "journey_cover.jpg");
			l.add(m);
		}
		return reply(0, "journeyList", page(l, r));
	}

	/** Tag names from a tagId parameter: tag ids or names, comma separated. */
	static List<String> tagNames(String tags) {
		List<String> l = new ArrayList<>();
		for (String t : tags.split(",")) {
			Map<String, Object> tag = Store.first("tags", "tagid", t);
			l.add(tag == null ? t : String.valueOf(tag.get("tagname")));
		}
		return l;
	}
}
