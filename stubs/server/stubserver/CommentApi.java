package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.AccountApi.byId;
import static stubserver.AccountApi.now;
import static stubserver.AccountApi.page;
import static stubserver.AccountApi.pub;
import static stubserver.AccountApi.user;
import static stubserver.Apis.reply;

/**
 * Scored comments (点评, table comments: gid, type 1 guide / 2 line or journey / 3 merchant, userid, score,
 * message, cdate) and discussions (评论, table discussions: gid, type 2 record / 3 wish, userid, message, cdate)
 * (3.I). A new one also sets score / judgenum on the object it is about (ids are global), where the lists read them.
 */
public class CommentApi {
	public static void register() {
		Main.on("common/getComment", req -> {
			List<Map<String, Object>> all = Store.find("comments", "gid", req.str("gid"));
			return reply("1561", "commentList", page(posts(all), req),
					"commentSUM", Store.row("sum", average(all), "count", String.valueOf(all.size())));
		});
		Main.on("common/saveComment", req -> {
			String gid = req.str("gid"), uid = req.str("userId");
			if (gid == null || uid == null) return reply("1552");
			Store.insert("comments", Store.row("gid", GatherApi.toInt(gid), "type", req.num("type", 0), "userid", GatherApi.toInt(uid),
					"score", req.num("score", 0), "message", req.str("message", ""), "cdate", now()));
			List<Map<String, Object>> all = Store.find("comments", "gid", gid);
			Map<String, Object> t = target(gid, req.str("type"));
			if (t != null) {
				t.put("score", String.valueOf(average(all)));
				t.put("judgenum", all.size());
			}
			return reply("1551");
		});
		Main.on("common/getDiscuss", req -> reply("1581", "discussList",
				page(posts(Store.find("discussions", "gid", req.str("gid"))), req)));
		Main.on("common/addDiscuss", req -> {
			String gid = req.str("gid"), uid = req.str("userid");
			if (gid == null || uid == null || req.str("message") == null) return reply("1572");
			Store.insert("discussions", Store.row("gid", GatherApi.toInt(gid), "type", req.num("type", 0), "userid", GatherApi.toInt(uid),
					"message", req.str("message"), "cdate", now()));
			Map<String, Object> t = target(gid, req.str("type"));
			if (t != null) t.put("judgenum", Store.find("discussions", "gid", gid).size());
			return reply("1571");
		});
	}

	/** Newest first, each with its author. */
	static List<Map<String, Object>> posts(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			Map<String, Object> r = rows.get(i), m = pub(user(r.get("userid")));
			m.put("cdate", r.get("cdate"));
			m.put("message", r.get("message"));
			if (r.containsKey("score")) m.put("score", r.get("score"));
			out.add(m);
		}
		return out;
	}

	static double average(List<Map<String, Object>> rows) {
		double sum = 0;
		for (Map<String, Object> r : rows) sum += GatherApi.toInt(r.get("score"));
		return rows.isEmpty() ? 0 : Math.round(sum * 10 / rows.size()) / 10.0;
	}

	/** The object a comment is about (ids are global), not for guides, whose gid is an account id. */
	static Map<String, Object> target(String gid, String type) {
		return "1".equals(type) ? null : byId(gid);
	}
}
