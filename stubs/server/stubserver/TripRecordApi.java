package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.AccountApi.newest;
import static stubserver.AccountApi.now;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.user;
import static stubserver.Apis.reply;

/**
 * Travel records "on the way" and journey costs (notes 3.F).
 * records: id (= gid = recId), journeyid, userid, fromid (sharer), type (0 start/weather, 1 text and pictures,
 * 3 voice, 4 cost), city, place, recdate, cdate, ispublic, intravel, txt, gps ("lng,lat" as sent), pUrl / psUrl (picture
 * URLs, comma list), vUrl (voice), praisenum. costs: id, journeyid, userid, type (1 journey cost), title, items,
 * amount, paymode, comments, status, otherid, othername, cdate.
 */
public class TripRecordApi {
	public static void register() {
		Main.on("journey/updJourneyRecord", r -> {
			String rid = r.str("recId");
			Map<String, Object> rec = rid == null ? null : Store.first("records", "id", rid);
			if (user(r.str("userId")) == null || rid != null && rec == null) {
				return reply(1, "respmsg", "Fail", "recId", r.num("recId", 0), "pUrl", "", "psUrl", "", "vUrl", "");
			}
			if (rec == null) {
				rec = Store.insert("records", Store.row("userid", r.num("userId", 0), "journeyid", r.num("journeyId", 0), "praisenum", 0,
					"pUrl", "", "psUrl", "", "vUrl", "", "cdate", now()));
			}
			for (String k : new String[] {"type", "fromId", "isPublic", "inTravel"}) rec.put(k.toLowerCase(), r.num(k, 0));
			for (String k : new String[] {"city", "place", "txt", "recDate"}) rec.put(k.toLowerCase(), r.str(k, ""));
			rec.put("gps", r.str("gps", ""));
			for (String url : r.files.values()) {
				if (Integer.valueOf(3).equals(rec.get("type"))) rec.put("vUrl", url);
				else for (String k : new String[] {"pUrl", "psUrl"}) rec.put(k, rec.get(k).toString().isEmpty() ? url : rec.get(k) + "," + url);
			}
			return reply(0, "respmsg", "Success", "recId", rec.get("id"), "pUrl", rec.get("pUrl"), "psUrl", rec.get("psUrl"),
				"vUrl", rec.get("vUrl"), "recdate", rec.get("recdate"));
		});
		Main.on("journey/getJourneyRecord", r -> {
			if (user(r.str("userId")) == null) return reply(1);
			List<Map<String, Object>> l = new ArrayList<>();
			// The diary's sync (UpDateInTheWayServer) reads the owner's trip whole (nOffset 3000), private records too; the
			// live page (RouteLiveActivity), which anyone opens, reads pages of 10: public records only.
			List<Map<String, Object>> recs = Store.find("records", "journeyid", r.str("journeyId"), "userid", r.str("userId"));
			if (r.num("nOffset", 3000) <= 10) recs.removeIf(x -> !Integer.valueOf(1).equals(x.get("ispublic")));
			for (Map<String, Object> rec : page(recs, r)) {
				Map<String, Object> m = new java.util.LinkedHashMap<>(rec);
				m.put("gid", rec.get("id"));
				if (!Integer.valueOf(0).equals(rec.get("fromid"))) m.put("sName", AccountApi.pub(user(rec.get("fromid"))).get("nickname"));
				for (String k : new String[] {"pUrl", "psUrl", "vUrl"}) if ("".equals(rec.get(k))) m.remove(k);
				l.add(m);
			}
			return reply(0, "journeyRecordList", l);
		});
		Main.on("journey/delJourneyRecord", r -> reply(Store.delete("records", "id", r.str("recId"), "userid", r.str("userId")) > 0 ? 0 : 1));
		Main.on("journey/pubJourneyRecord", r -> {
			Map<String, Object> rec = Store.first("records", "id", r.str("recId"), "userid", r.str("userId"));
			if (rec == null) return reply(1);
			rec.put("ispublic", r.num("isPublic", 1));
			String pic = rec.get("psUrl").toString().split(",")[0];
			SocialApi.dynamic(rec.get("userid"), rec.get("id"), pic.isEmpty() ? 1 : 3, rec.get("place"), rec.get("txt"), pic);
			return reply(0);
		});
		Main.on("ontrip/tripRecordList", r -> {
			String me = r.str("userId"), filter = r.str("filterId", "0");
			List<Map<String, Object>> l = Store.where("records", x -> Integer.valueOf(1).equals(x.get("ispublic"))
				&& (!filter.equals("1") || Store.first("follows", "userid", me, "targetid", x.get("userid")) != null)
				&& (!filter.equals("2") || String.valueOf(x.get("userid")).equals(me))
				&& (!filter.equals("3") || r.str("city") != null && ContentApi.sameCity(r.str("city"), x.get("city"))));
			return reply(0, "tripList", trips(l, "2".equals(r.str("nSortId")), r));
		});
		Main.on("ontrip/userTripRecord", r -> user(r.str("userId")) == null ? reply(1)
			: reply(0, "tripList", trips(Store.find("records", "userid", r.str("userId"), "ispublic", 1), false, r)));
		Main.on("journey/newJourneyFee", r -> {
			Map<String, Object> j = Store.first("journeys", "id", r.str("journeyId"));
			if (user(r.str("userId")) == null || j == null) return reply(1);
			Map<String, Object> c = Store.insert("costs", Store.row("journeyid", r.num("journeyId", 0), "userid", r.num("userId", 0), "type", 1,
				"title", j.get("title"), "items", r.str("items", ""), "amount", r.num("amount", 0), "paymode", r.num("payMode", 0),
				"comments", r.str("comments", ""), "status", 0, "otherid", 0, "othername", "", "cdate", now()));
			return reply(0, "recId", c.get("id"));
		});
	}

	/** Records as the trip feed reads them: author, journey cover, pictures; type 5 a start, 2 pictures, 1 the rest. */
	static List<Map<String, Object>> trips(List<Map<String, Object>> rows, boolean hot, Req r) {
		newest(rows);
		if (hot) rows.sort(Comparator.comparing(x -> -(Integer) x.get("praisenum")));
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> x : page(rows, r)) {
			Map<String, Object> m = AccountApi.withUser(x, x.get("userid"));
			Map<String, Object> j = Store.first("journeys", "id", x.get("journeyid"));
			List<Map<String, Object>> pics = new ArrayList<>();
			String[] p = x.get("pUrl").toString().split(","), ps = x.get("psUrl").toString().split(",");
			for (int i = 0; i < p.length; i++) if (!p[i].isEmpty()) pics.add(Store.row("picurl", p[i], "picurl_s", i < ps.length ? ps[i] : p[i]));
			m.put("gid", x.get("id"));
			m.put("type", Integer.valueOf(0).equals(x.get("type")) ? 5 : pics.isEmpty() ? 1 : 2);
			m.put("pubtime", x.get("cdate"));
			m.put("judgenum", Store.find("discussions", "gid", x.get("id")).size());
			m.put("jpicurl", j == null ? "" : j.getOrDefault("picurl", ""));
			if (j != null && "2".equals(j.get("published"))) m.put("ispublic", 2); // published live (实时发布): the feed's 直播
			m.put("jrecordDetail", pics);
			l.add(m);
		}
		return l;
	}
}
