package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.AccountApi.fill;
import static stubserver.AccountApi.page;
import static stubserver.Apis.reply;

/**
 * Lines (curated routes), themes, tags, wonders, banners, weather and places (notes 3.D), all from the seed.
 * Tables: lines, sections (owner = line, journey or city intro id; subject, sort, picurl, txt), sheets
 * (owner = line or journey id), themes, tags (tagid, tagname), wonders, notices, banners (type),
 * weather (city, weather, temperature, wind: a row a day from today on; today's also now and pm25), weather_index
 * (city, title, zs), places, cityintros.
 */
public class ContentApi {
	static final Object[] LINE = {"title", "", "brief", "", "txt", "", "picurl", "", "topurl", "", "score", "0", "distance", "",
		"taketime", "", "goodtime", "", "city", "", "cdate", "", "ishot", 0, "judgenum", 0, "likenum", 0, "quatenum", 0, "wantnum", 0,
		"sfrom", "", "status", 1, "username", "", "userid", 0, "tagids", ""};
	static final Object[] WONDER = {"cdate", "", "picurl", "", "journeyid", 0, "place", "", "cityname", "", "title", "", "txt", "",
		"cid", 0, "cname", "", "likenum", 0, "sfrom", "", "username", "", "userid", 0, "wantnum", 0, "judgenum", 0, "praisenum", 0,
		"fmt", 0, "ishtml", 0, "url", "", "hasmore", 0};

	public static void register() {
		Main.on("activity/getTheme", r -> reply(0, "themeList", Store.rows("themes")));
		Main.on("activity/getRouteTag", r -> reply(1061, "tagList", Store.rows("tags")));
		Main.on("activity/getRouteList", r -> {
			String tag = r.str("tagId"), key = r.str("keyword"), city = r.str("cityName");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> x : Store.rows("lines")) {
				if (tag != null && !("," + x.get("tagids") + ",").contains("," + tag + ",")) continue;
				if (key != null && !(x.get("title") + " " + x.get("brief") + " " + x.get("city")).contains(key)) continue;
				if (city != null && !sameCity(city, x.get("city"))) continue;
				l.add(line(x));
			}
			return reply(1051, "routeList", page(l, r));
		});
		Main.on("activity/getRouteMore", r -> {
			Map<String, Object> x = Store.first("lines", "id", r.str("routeId"));
			return x == null ? reply(1072) : reply(1071, "route", line(x), "routeMore", sections(x.get("id")));
		});
		Main.on("activity/getRouteSheet", r -> {
			Map<String, Object> x = Store.first("lines", "id", r.str("routeId"));
			return x == null ? reply(1) : reply(0, "sheetList", sheet(x.get("id")));
		});
		Main.on("activity/getWonderList", r -> {
			String cid = r.str("cId"), key = r.str("keyword"), city = r.str("city"), filter = r.str("filterId", "0"), me = r.str("userId");
			List<Map<String, Object>> l = new ArrayList<>();
			for (Map<String, Object> w : Store.rows("wonders")) {
				if (cid != null && !cid.equals(String.valueOf(w.get("cid")))) continue;
				if (key != null && !(w.get("title") + " " + w.get("txt") + " " + w.get("place")).contains(key)) continue;
				if (city != null && !sameCity(city, w.get("cityname"))) continue;
				if (filter.equals("1") && !String.valueOf(w.get("userid")).equals(me)) continue;
				if (filter.equals("2") && Store.first("likes", "userid", me, "gid", w.get("id")) == null) continue;
				Map<String, Object> m = fill(w, WONDER);
				m.put("gid", w.get("id"));
				l.add(m);
			}
			if ("2".equals(r.str("sortId"))) l.sort(Comparator.comparing(w -> -(Integer) w.get("praisenum") - (Integer) w.get("likenum")));
			else l.sort(Comparator.comparing(w -> String.valueOf(w.get("cdate")), Comparator.reverseOrder()));
			return reply(1001, "wonderList", page(l, r));
		});
		Main.on("common/getBaiduPOISuggestion", r -> reply(0, "poiList", places(r.str("key"), null, r.str("city"), 0)));
		Main.on("common/getBaiduPOI", r -> reply(0, "poiList", places(r.str("key"), r.str("tag"), r.str("city"),
			(r.num("pageNum", 1) - 1) * 10)));
		Main.on("common/getWeather", r -> {
			String city = r.str("cityName");
			List<Map<String, Object>> days = new ArrayList<>(), index = new ArrayList<>();
			String name = null;
			Object pm25 = null;
			Calendar day = Calendar.getInstance();
			for (Map<String, Object> w : Store.rows("weather")) {
				if (city == null || !sameCity(city, w.get("city"))) continue;
				name = (String) w.get("city");
				String date = "周" + "日一二三四五六".charAt(day.get(Calendar.DAY_OF_WEEK) - 1);
				if (pm25 == null) {
					pm25 = w.get("pm25");
					date += new SimpleDateFormat(" MM月dd日").format(day.getTime()) + " (实时：" + w.get("now") + "℃)";
				}
				day.add(Calendar.DATE, 1);
				days.add(Store.row("date", date, "weather", w.get("weather"), "wind", w.get("wind"), "temperature", w.get("temperature")));
			}
			for (Map<String, Object> i : Store.find("weather_index", "city", name)) index.add(Store.row("title", i.get("title"), "zs", i.get("zs")));
			if (name == null) return reply(1);
			List<Map<String, Object>> result = new ArrayList<>();
			result.add(Store.row("currentCity", name, "pm25", pm25, "weather_data", days, "index", index));
			return reply(0, "result", result);
		});
		Main.on("common/getCityIntroduce", r -> {
			String city = r.str("cityName");
			for (Map<String, Object> c : Store.rows("cityintros")) {
				if (city != null && sameCity(city, c.get("city"))) return reply(0, "route", line(c), "routeMore", sections(c.get("id")));
			}
			return reply(1);
		});
		Main.on("common/getAdAndExternal", r -> reply(0, "externalList", Store.find("banners", "type", r.str("type", "1"))));
	}

	/** Whether two city names name one city ("北京" and "北京市" do). */
	static boolean sameCity(String a, Object b) {
		String x = a.replace("市", "").trim(), y = String.valueOf(b).replace("市", "").trim();
		return !x.isEmpty() && !y.isEmpty() && (x.contains(y) || y.contains(x));
	}

	/** A line (or city introduction) as S-Line / S-LineMore read it. */
	static Map<String, Object> line(Map<String, Object> x) {
		Map<String, Object> m = fill(x, LINE);
		List<Map<String, Object>> tags = new ArrayList<>();
		for (String t : String.valueOf(m.get("tagids")).split(",")) {
			Map<String, Object> tag = Store.first("tags", "tagid", t.trim());
			if (tag != null) tags.add(tag);
		}
		m.put("gid", x.get("id"));
		m.put("tagList", tags);
		m.put("hasmore", sections(x.get("id")).isEmpty() ? 0 : 1);
		m.put("relatedNum", Store.find("journeys", "routeid", x.get("id")).size());
		return m;
	}

	/** The sections (columns) of a line, journey or city introduction, in their order. */
	static List<Map<String, Object>> sections(Object owner) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> s : Store.find("sections", "owner", owner)) {
			l.add(fill(s, "subject", "", "sort", 0, "picurl", "", "txt", "", "recid", s.get("id")));
		}
		l.sort(Comparator.comparing(s -> (Integer) s.get("sort")));
		return l;
	}

	static final Object[] POINT = {"address", "", "sort", 0, "city", "", "comments", "", "day", 1, "endp", "", "misc", "",
		"placegps", "", "placename", "", "plantime", "", "startp", "", "traffic", "", "type", 0, "merchantid", 0};

	/** The itinerary points of a line or journey, by day and order. */
	static List<Map<String, Object>> sheet(Object owner) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> p : Store.find("sheets", "owner", owner)) l.add(fill(p, POINT));
		l.sort(Comparator.comparing((Map<String, Object> p) -> (Integer) p.get("day")).thenComparing(p -> (Integer) p.get("sort")));
		return l;
	}

	/** Ten places whose name, address or type hold the key (and the tag), those of the city first, from the index given. */
	static List<Map<String, Object>> places(String key, String tag, String city, int from) {
		List<Map<String, Object>> in = new ArrayList<>(), out = new ArrayList<>();
		for (Map<String, Object> p : Store.rows("places")) {
			String text = p.get("name") + " " + p.get("address") + " " + p.get("type");
			if (key != null && !text.contains(key) || tag != null && !text.contains(tag)) continue;
			(city != null && sameCity(city, p.get("city")) ? in : out).add(p);
		}
		if (tag == null) in.addAll(out);
		return in.subList(Math.min(Math.max(0, from), in.size()), Math.min(in.size(), Math.max(0, from) + 10));
	}
}
