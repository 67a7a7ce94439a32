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
 * Gifts, exchange orders, tasks and gold (3.K). Seeded: gifts (the fields GiftParse reads), tasks (static
 * fields; "counts" names the table whose rows of the user are the task's progress, default his submissions
 * of the task), task_more (taskid, subject, txt, fmt, picurl, sort).
 * gift_orders: userid, giftid, count, name, phone, address, postcode, comments, cdate.
 * task_submissions: taskid, userid, title, place, gps, txt, photos, cdate. task_awards: taskid, userid.
 * Gold is users.gold_coin; each change is also a gold record in costs (type 2; status 1 spent, 2 earned), as the
 * wallet lists read them.
 */
public class GiftTaskApi {
	public static void register() {
		Main.on("common/getGiftList", req -> reply("0", "giftlist", page(Store.rows("gifts"), req)));
		Main.on("common/getGift", req -> {
			Map<String, Object> g = Store.first("gifts", "id", req.str("id"));
			if (g == null) return reply("1");
			Map<String, Object> m = new LinkedHashMap<>(g);
			List<Map<String, Object>> orders = Store.find("gift_orders", "giftid", g.get("id"), "userid", req.str("userId"));
			m.put("owncount", owned(orders));
			if (!orders.isEmpty()) {
				Map<String, Object> o = orders.get(orders.size() - 1);
				m.put("historyAdress", Store.row("address", o.get("address"), "name", o.get("name"), "phone", o.get("phone"), "postcode", o.get("postcode")));
			}
			return reply("0", "gift", m);
		});
		Main.on("common/exchangeGift", GiftTaskApi::exchange);
		Main.on("task/getTaskList", req -> {
			String uid = req.str("userId");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> t : Store.rows("tasks")) {
				Map<String, Object> m = new LinkedHashMap<>(t);
				int fnum = progress(t, uid);
				m.put("fnum", fnum);
				m.put("gstatus", Store.first("task_awards", "taskid", t.get("id"), "userid", uid) != null ? 2
						: fnum >= GatherApi.toInt(t.get("totalnum")) ? 1 : 0);
				m.remove("counts");
				out.add(m);
			}
			out.sort(Comparator.comparingInt(m -> GatherApi.toInt(m.get("type"))));
			return reply("0", "taskList", out);
		});
		Main.on("task/getTaskMore", req -> {
			if (Store.first("tasks", "id", req.str("taskId")) == null) return reply("1");
			List<Map<String, Object>> more = Store.find("task_more", "taskid", req.str("taskId"));
			more.sort(Comparator.comparingInt(m -> GatherApi.toInt(m.get("sort"))));
			return reply("0", "taskMore", more);
		});
		Main.on("task/getTaskAward", req -> {
			String uid = req.str("userId");
			Map<String, Object> t = Store.first("tasks", "id", req.str("taskId")), u = AccountApi.user(uid);
			if (t == null || u == null || Store.first("task_awards", "taskid", t.get("id"), "userid", uid) != null
					|| progress(t, uid) < GatherApi.toInt(t.get("totalnum"))) return reply("1");
			Store.insert("task_awards", Store.row("taskid", t.get("id"), "userid", GatherApi.toInt(uid)));
			u.put("mileage", GatherApi.toInt(u.get("mileage")) + GatherApi.toInt(t.get("getmilage")));
			gold(u, GatherApi.toInt(t.get("getgold")), "任务奖励", t);
			return reply("0");
		});
		Main.on("task/sendTaskInfo", req -> {
			Map<String, Object> t = Store.first("tasks", "id", req.str("taskId"));
			if (t == null || req.str("userId") == null) return reply("1");
			Store.insert("task_submissions", Store.row("taskid", t.get("id"), "userid", req.num("userId", 0), "title", req.str("title", ""),
					"place", req.str("place", ""), "gps", req.str("gps", ""), "txt", req.str("txt", ""),
					"photos", String.join(",", req.files.values()), "cdate", now()));
			return reply("0");
		});
	}

	/** 0 exchanged (a code gift's code goes by SMS, written to the log), 1 failed (no such gift or user, over the
	 * stock or the per-person limit), 2 not enough gold. */
	static Object exchange(Req req) {
		String uid = req.str("userId");
		Map<String, Object> g = Store.first("gifts", "id", req.str("giftId")), u = AccountApi.user(uid);
		int count = req.num("count", 1), cost = count * (g == null ? 0 : GatherApi.toInt(g.get("givegold")));
		if (g == null || u == null || count < 1 || GatherApi.toInt(g.get("exchnum")) + count > GatherApi.toInt(g.get("totalnum"))
				|| (GatherApi.toInt(g.get("numlimit")) == 1
				&& owned(Store.find("gift_orders", "giftid", g.get("id"), "userid", uid)) + count > GatherApi.toInt(g.get("numinfo")))) {
			return reply("1");
		}
		if (GatherApi.toInt(u.get("gold_coin")) < cost) return reply("2");
		Store.insert("gift_orders", Store.row("userid", GatherApi.toInt(uid), "giftid", g.get("id"), "count", count,
				"name", req.str("name", ""), "phone", req.str("phone", ""), "address", req.str("address", ""),
				"postcode", req.str("postcode", ""), "comments", req.str("comments", ""), "cdate", now()));
		g.put("exchnum", GatherApi.toInt(g.get("exchnum")) + count);
		gold(u, -cost, "兑换礼品", g);
		if (GatherApi.toInt(g.get("isvcode")) == 1) Main.log("SMS to " + req.str("phone", "") + ": " + g.get("vcodeid"));
		return reply("0");
	}

	static int owned(List<Map<String, Object>> orders) {
		int n = 0;
		for (Map<String, Object> o : orders) n += GatherApi.toInt(o.get("count"));
		return n;
	}

	static int progress(Map<String, Object> t, String uid) {
		String table = GatherApi.str(t.get("counts"));
		int n = table.isEmpty() ? Store.find("task_submissions", "taskid", t.get("id"), "userid", uid).size()
				: Store.find(table, "userid", uid).size();
		return Math.min(n, GatherApi.toInt(t.get("totalnum")));
	}

	static void gold(Map<String, Object> u, int amount, String items, Map<String, Object> what) {
		u.put("gold_coin", GatherApi.toInt(u.get("gold_coin")) + amount);
		Store.insert("costs", Store.row("journeyid", 0, "userid", u.get("account_id"), "type", 2, "title", what.get("title"),
				"items", items, "amount", Math.abs(amount), "paymode", 0, "comments", "", "cdate", now(), "status", amount < 0 ? 1 : 2,
				"otherid", what.get("id"), "othername", what.get("title")));
	}
}
