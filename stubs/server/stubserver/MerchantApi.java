package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AccountApi.now;
import static stubserver.AccountApi.page;
import static stubserver.Apis.reply;

/**
 * Merchants (商家, 3.L; the AppsConfig merchant/*.do URLs). merchants: id (= gid), userid (owner), referid (who
 * registered it), name, place, city, longitude, latitude, phone, picurl, topurl, score, tags, txt, avgprice,
 * discount, pushmsg, status (0 under review, 1 passed, 2 frozen), cdate. merchant_sections: merchantid,
 * subject, sort, picurl, txt, cmark. merchant_tags: tagid, tagname (seeded).
 */
public class MerchantApi {
	static final String[] FIELDS = {"cdate", "latitude", "longitude", "picurl", "topurl", "score", "name", "phone", "place",
		"tags", "txt", "avgprice", "city", "discount", "pushmsg"};

	public static void register() {
		Main.on("merchant/addShop", req -> {
			String name = req.str("name"), owner = req.str("userName");
			Map<String, Object> u = owner == null ? null : Store.first("users", "account_name", owner);
			if (u == null && owner != null) u = Store.first("users", "account_phone", owner);
			if (u == null) return reply("2");
			if (name == null) return reply("1");
			Map<String, Object> m = Store.insert("merchants", Store.row("userid", u.get("account_id"), "referid", req.num("userId", 0),
					"status", 0, "score", "0", "cdate", now()));
			for (String k : new String[] {"name", "place", "longitude", "latitude", "city"}) m.put(k, req.str(k, ""));
			return reply("0", "gId", m.get("id"));
		});
		Main.on("merchant/myReferShop", req -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> m : Store.rows("merchants")) {
				if (req.str("userId", "").equals(String.valueOf(m.get("referid")))) out.add(shop(m));
			}
			return reply("0", "merchantList", page(out, req));
		});
		Main.on("merchant/merchantDetailInfo", req -> {
			Map<String, Object> m = Store.first("merchants", "id", req.str("id"));
			if (m == null) return reply("1");
			List<Map<String, Object>> more = new ArrayList<>();
			for (Map<String, Object> s : Store.find("merchant_sections", "merchantid", m.get("id"))) {
				more.add(Store.row("id", s.get("id"), "subject", s.get("subject"), "sort", GatherApi.toInt(s.get("sort")),
						"picurl", GatherApi.str(s.get("picurl")), "txt", GatherApi.str(s.get("txt"))));
			}
			more.sort(Comparator.comparingInt(s -> (Integer) s.get("sort")));
			// All sections: the column editor (MerchantCommentActivity) asks with nOffset 1 and lists them all.
			return reply("0", "merchant", shop(m), "merchantMoreList", more);
		});
		Main.on("merchant/allMerchantList", req -> {
			String kw = req.str("keyword"), lat = req.str("latitude"), lng = req.str("longitude");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> m : Store.rows("merchants")) {
				if (GatherApi.toInt(m.get("status")) != 1) continue;
				if (kw != null && !(m.get("name") + " " + m.get("place") + " " + m.get("city") + " " + m.get("tags")).contains(kw)) continue;
				out.add(shop(m));
			}
			if (kw == null) out.sort(Comparator.comparingInt(m -> {
				int d = GatherApi.distance(lat, lng, (String) m.get("latitude"), (String) m.get("longitude"));
				return d < 0 ? Integer.MAX_VALUE : d;
			}));
			return reply("0", "merchantList", page(out, req));
		});
		Main.on("merchant/updatePushMsg", req -> update(req, "pushmsg", "txt"));
		Main.on("merchant/updateDiscount", req -> update(req, "discount", "txt"));
		Main.on("merchant/updateMerchantInfo", req -> {
			List<String> names = new ArrayList<>();
			for (String id : req.str("tags", "").split(",")) {
				Map<String, Object> t = Store.first("merchant_tags", "tagid", id.trim());
				if (t != null) names.add(GatherApi.str(t.get("tagname")));
			}
			Map<String, Object> m = Store.first("merchants", "id", req.str("id"));
			if (m != null && !names.isEmpty()) m.put("tags", String.join("--", names));
			return update(req, "txt", "txt", "avgprice", "avgprice", "discount", "discount", "phone", "phone");
		});
		Main.on("merchant/merchantTags", req -> reply("0", "tagList", Store.rows("merchant_tags")));
		Main.on("merchant/delMerchantRecord", req -> reply(
				Store.delete("merchant_sections", "id", req.str("recId"), "merchantid", req.str("merchantId")) > 0 ? "0" : "1"));
		Main.on("merchant/addOrFixComment", req -> {
			if (Store.first("merchants", "id", req.str("id")) == null) return reply("1");
			Map<String, Object> s = Store.first("merchant_sections", "id", req.str("recId"), "merchantid", req.str("id"));
			if (s == null) s = Store.insert("merchant_sections", Store.row("merchantid", req.num("id", 0), "picurl", ""));
			JourneyApi.section(s, req);
			return reply("0", "recId", s.get("id"));
		});
		Main.on("merchant/getSheetMerchant", req -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> p : Store.find("sheets", "owner", req.str("journeyId"))) {
				Map<String, Object> m = Store.first("merchants", "id", p.get("merchantid"));
				if (m != null && !out.contains(shop(m))) out.add(shop(m));
			}
			return reply("0", "merchantList", out);
		});
	}

	/** The merchant as MerchantParse reads it. */
	static Map<String, Object> shop(Map<String, Object> m) {
		Map<String, Object> out = new LinkedHashMap<>();
		for (String k : FIELDS) out.put(k, GatherApi.str(m.get(k)));
		out.put("userid", GatherApi.toInt(m.get("userid")));
		out.put("status", GatherApi.toInt(m.get("status")));
		out.put("gid", m.get("id"));
		return out;
	}

	/** Sets merchant fields from request parameters (field, parameter, ...); 1 when there is no such merchant. */
	static Object update(Req req, String... kv) {
		Map<String, Object> m = Store.first("merchants", "id", req.str("id"));
		if (m == null) return reply("1");
		for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], req.str(kv[i + 1], ""));
		return reply("0");
	}
}
