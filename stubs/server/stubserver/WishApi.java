package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.AccountApi.now;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.pub;
import static stubserver.AccountApi.user;
import static stubserver.Apis.reply;

/**
 * Wishes "I want to go" (3.H). wishes: userid, place, title, comments, picurl, acceptPush, cdate, invitenum,
 * praisenum (counted by the praise action), wantnum (others who want to go too); judgenum is the number of
 * discussions (table discussions, gid = wish id).
 */
public class WishApi {
	public static void register() {
		Main.on("gowith/getLovetoList", WishApi::list);
		Main.on("gowith/publishLoveto", WishApi::publish);
		Main.on("gowith/delLoveto", req -> reply(Store.delete("wishes", "id", req.str("lovetoId"), "userid", req.str("userId")) > 0 ? "0" : "1"));
	}

	static Object list(Req req) {
		String uid = req.str("userId"), kw = req.str("keyword"), gender = req.str("gender"), filter = req.str("filterId");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> w : Store.rows("wishes")) {
			Map<String, Object> m = pub(user(w.get("userid")));
			if ("1".equals(filter) && !String.valueOf(w.get("userid")).equals(uid)) continue;
			if ("2".equals(filter) && Store.first("follows", "userid", uid, "targetid", w.get("userid")) == null) continue;
			if (gender != null && !gender.equals(m.get("account_gender"))) continue;
			if (kw != null && !(w.get("place") + " " + w.get("comments") + " " + m.get("nickname")).contains(kw)) continue;
			m.put("is_laoma", m.get("is_horse"));
			m.putAll(w);
			m.put("userid", GatherApi.str(w.get("userid")));
			m.put("judgenum", Store.find("discussions", "gid", w.get("id")).size());
			m.put("shareUrl", "");
			out.add(m);
		}
		boolean hot = "2".equals(req.str("sortId"));
		out.sort(Comparator.comparingInt((Map<String, Object> m) -> hot ? GatherApi.toInt(m.get("praisenum"))
				+ GatherApi.toInt(m.get("wantnum")) + GatherApi.toInt(m.get("judgenum")) : GatherApi.toInt(m.get("id"))).reversed());
		return reply("0", "lovetoList", page(out, req));
	}

	/** type 2: a new wish; type 1 with lovetoId: my own wish is updated, another's gets a "me too" and a copy. */
	static Object publish(Req req) {
		String uid = req.str("userId");
		if (uid == null) return reply("1");
		String pic = req.files.containsKey("myfile") ? req.files.get("myfile") : req.str("picurl", "");
		if (!pic.isEmpty() && !pic.startsWith("http")) pic = Uploads.BASE + pic.replaceFirst("^/", "");
		Map<String, Object> w = Store.first("wishes", "id", req.str("lovetoId"));
		if (w != null && !String.valueOf(w.get("userid")).equals(uid)) {
			w.put("wantnum", GatherApi.toInt(w.get("wantnum")) + 1);
			w = null;
		}
		if (w == null) {
			w = Store.insert("wishes", Store.row("userid", GatherApi.toInt(uid), "cdate", now(), "invitenum", 0,
					"praisenum", 0, "wantnum", 0));
		}
		w.put("title", req.str("title", ""));
		w.put("place", req.str("place", ""));
		w.put("comments", req.str("comments", ""));
		w.put("picurl", pic);
		w.put("acceptPush", req.num("acceptPush", 0));
		return reply("0", "id", w.get("id"));
	}
}
