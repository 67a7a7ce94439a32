package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.Apis.reply;

/**
 * Session, account and profile (notes 3.A), SMS codes (written to the server log), uploads of pictures;
 * and the small helpers the other parts share (user rows, user blocks, paging).
 * Tables: users, sessions, codes (phone, code, time), photos (userid, picurl, picurl_s, cdate),
 * auths (identity requests), notices (seed).
 */
public class AccountApi {
	static final Random RND = new Random();
	/** Every user field some parser reads, with its value for a new account. */
	static final Object[] USER = {"account_name", "", "account_phone", "", "nickname", "", "hx_account", "",
		"photourl", "", "backgroundurl", "", "account_gender", "0", "birthday", "", "age", "", "account_email", "",
		"profession", "", "marriage", 0, "speciality", "", "interest", "", "carseat", "", "signature", "",
		"cityid", 0, "driverage", 0, "driverrank", "", "realname", "", "gold_coin", 0, "rank", 1, "level", 1,
		"is_horse", 0, "is_phonebound", 1, "platfrom_show", 0, "publicdynamic", 1, "ishide", 0, "cardistance", 0,
		"helppush", 2, "lat", "", "lng", ""};

	public static void register() {
		Main.on("common/startapp", r -> {
			String uid = r.str("userid");
			boolean relogin = uid != null && Store.first("sessions", "account_id", uid) == null;
			return reply(1501, "relogin", relogin, "commendList", Store.rows("notices"));
		});
		Main.on("login/userLogin", r -> {
			String name = r.str("userName"), pw = r.str("userPassword");
			for (Map<String, Object> u : Store.where("users", u -> name != null && (name.equals(u.get("account_phone")) || name.equals(u.get("account_name"))))) {
				if (!String.valueOf(u.get("password")).equals(pw)) continue;
				String sid = UUID.randomUUID().toString().replace("-", "");
				boolean first = !u.containsKey("lastlogin");
				u.put("lastlogin", now());
				Store.insert("sessions", Store.row("sessionid", sid, "account_id", u.get("account_id")));
				Map<String, Object> user = pub(u);
				user.put("hx_password", u.get("hx_password"));
				return reply(1601, "sessionid", sid, "firstMark", first, "user", user, "photoList", photos(u));
			}
			return reply(1602, "respmsg", "用户名或密码错误");
		});
		Main.on("login/userLogout", r -> {
			Store.delete("sessions", "account_id", r.str("userid"));
			return reply(1771);
		});
		Main.on("user/register", r -> {
			String nick = r.str("nickname"), phone = r.str("phone"), pw = r.str("password");
			if (nick == null || phone == null || pw == null) return reply(1);
			if (Store.first("users", "nickname", nick) != null) return reply(2);
			int id = Store.nextId();
			Map<String, Object> u = fill(Store.row("id", id, "account_id", id, "account_name", phone, "account_phone", phone,
				"password", pw, "nickname", nick, "hx_account", "lyy" + id, "hx_password", Integer.toHexString(RND.nextInt()), "cdate", now()), USER);
			Store.insert("users", u);
			return reply(0, "account_id", id);
		});
		Main.on("user/sendVerCode", r -> sendCode(r.str("userPhone")) ? reply(2) : reply(0));
		Main.on("user/sendPasswordVerCodefirst", r -> Store.first("users", "account_phone", r.str("userPhone")) == null ? reply(1)
			: sendCode(r.str("userPhone")) ? reply(2) : reply(0));
		Main.on("user/checkAuthCode", r -> {
			int c = checkCode(r.str("phone"), r.str("authCode"));
			return c != 0 ? reply(c) : reply(0, "exist", Store.first("users", "account_phone", r.str("phone")) != null);
		});
		Main.on("login/updateUserPhone", r -> {
			Map<String, Object> u = user(r.str("userId"));
			String phone = r.str("userPhone"), old = r.str("oldPhone");
			if (u == null || phone == null) return reply(24);
			if (old != null && !old.equals(u.get("account_phone"))) return reply(2);
			int c = checkCode(phone, r.str("authCode"));
			if (c != 0) return reply(c == 1 ? 4 : 3);
			Map<String, Object> other = Store.first("users", "account_phone", phone);
			if (other != null && other != u) return reply(24);
			if (String.valueOf(u.get("account_name")).equals(u.get("account_phone"))) u.put("account_name", phone);
			u.put("account_phone", phone);
			u.put("is_phonebound", 1);
			return reply(23);
		});
		Main.on("user/updatePassword", r -> {
			List<Map<String, Object>> us = Store.find("users", "account_phone", r.str("userPhone"));
			if (r.str("userId") != null) us.removeIf(u -> !String.valueOf(u.get("account_id")).equals(r.str("userId")));
			if (us.isEmpty()) return reply(1);
			if (r.str("password") == null) return reply(0);
			for (Map<String, Object> u : us) u.put("password", r.str("password"));
			return reply(6);
		});
		Main.on("login/updatePwd", r -> {
			Map<String, Object> u = user(r.str("userId"));
			if (u == null || r.str("newUserPassword") == null) return reply(7);
			if (!String.valueOf(u.get("password")).equals(r.str("oldUserPassword"))) return reply(38);
			u.put("password", r.str("newUserPassword"));
			return reply(39);
		});
		Main.on("login/updateEmail", r -> setEmail(user(r.str("userid")), r.str("email")) ? reply(0)
			: reply(user(r.str("userid")) == null ? 1 : 2));
		Main.on("login/updateUserEmail", r -> reply(setEmail(user(r.str("userId")), r.str("userEmail")) ? 21 : 22));
		Main.on("login/updateUserMsg", r -> {
			@SuppressWarnings("unchecked")
			Map<String, Object> p = (Map<String, Object>) Json.parse(r.str("params", "{}"));
			Map<String, Object> u = user(p.get("userid"));
			if (u == null) return reply(1592);
			String[] names = {"gender", "account_gender", "nickname", "nickname", "birthday", "birthday", "profession", "profession",
				"marriage", "marriage", "speciality", "speciality", "interest", "interest", "signature", "signature", "carseat", "carseat",
				"cityId", "cityid", "userName", "account_name", "realname", "realname", "driverage", "driverage", "driverrank", "driverrank"};
			for (int i = 0; i < names.length; i += 2) {
				Object v = p.get(names[i]);
				if (v == null || v.toString().isEmpty()) continue;
				boolean num = u.get(names[i + 1]) instanceof Integer;
				u.put(names[i + 1], num ? (Object) (int) Double.parseDouble(v.toString()) : v.toString());
			}
			return reply(1591);
		});
		Main.on("login/findUserInfo", r -> {
			Map<String, Object> u = user(r.str("userId"));
			return u == null ? reply(19) : reply(0, "user", pub(u), "photoList", photos(u));
		});
		Main.on("common/updGps", r -> {
			Map<String, Object> u = user(r.str("userid"));
			if (u == null) return reply(1512);
			u.put("lat", r.str("lat", ""));
			u.put("lng", r.str("lng", ""));
			u.put("cityid", r.num("cityId", (Integer) u.get("cityid")));
			return reply(1511);
		});
		Main.on("user/addPhotoAlbum", r -> {
			Map<String, Object> u = user(r.str("userId"));
			if (u == null) return reply(1);
			for (String url : r.files.values()) Store.insert("photos", Store.row("userid", u.get("account_id"), "picurl", url, "picurl_s", url, "cdate", now()));
			return reply(0, "photoList", photos(u));
		});
		Main.on("user/delPhotoAlbum", r -> reply(Store.delete("photos", "id", r.str("recId"), "userid", r.str("userId")) > 0 ? 0 : 1));
		Main.on("user/userSettings", r -> {
			Map<String, Object> u = user(r.str("userId"));
			String[] field = {null, "helppush", "ishide", "publicdynamic", "cardistance"};
			int type = r.num("type", 0);
			if (u == null || type < 1 || type > 4 || r.str("setValue") == null) return reply(1);
			u.put(field[type], r.num("setValue", 0));
			return reply(0);
		});
		Main.on("user/getWallet", r -> {
			Map<String, Object> u = user(r.str("userId"));
			if (u == null) return reply(1);
			int type = r.num("type", 1);// page 3 (consumption) lists cost types 3-6
			List<Map<String, Object>> l = Store.where("costs", c -> String.valueOf(u.get("account_id")).equals(String.valueOf(c.get("userid")))
				&& (type == 3 ? GatherApi.toInt(c.get("type")) >= 3 : GatherApi.toInt(c.get("type")) == type));
			return reply(0, "recordList", page(newest(l), r), "gold", u.get("gold_coin"));
		});
		Main.on("user/applyAuth", r -> {
			if (user(r.str("user_id")) == null) return reply(1);
			Store.insert("auths", Store.row("userid", r.num("user_id", 0), "recommendid", r.str("recommendId", ""), "realname", r.str("realname", ""),
				"idcard", r.str("idcard", ""), "txt", r.str("txt", ""), "picurl", r.files.getOrDefault("myfile", ""), "status", 0, "cdate", now()));
			return reply(0);
		});
		Main.on("upload/imageUpload", r -> {
			String url = r.files.get("myfile");
			if (url == null) return reply(1, "respmsg", "no file");
			String top = url.substring(Uploads.BASE.length() - 1);
			String pross = r.str("prossId", "");
			Map<String, Object> target = pross.equals("14") ? FriendApi.group(r.str("groupId"))
				: r.str("gId") != null ? byId(r.str("gId")) : user(r.str("userId"));
			if (target == null) return reply(1, "respmsg", "no target");
			if (target.containsKey("hx_password") || pross.equals("14")) target.put("photourl", url);
			else {
				target.put("picurl", url);
				target.put("topurl", url);
			}
			return reply(0, "viewurl", url, "topurl", top);
		});
	}

	/** Makes a code for the phone, keeps it and "sends" it (to the log). */
	static boolean sendCode(String phone) {
		if (phone == null || !phone.matches("\\d{11}")) return false;
		String code = String.format("%06d", RND.nextInt(1000000));
		Store.delete("codes", "phone", phone);
		Store.insert("codes", Store.row("phone", phone, "code", code, "time", System.currentTimeMillis()));
		Main.log("SMS to " + phone + ": " + code);
		return true;
	}

	/** 0 when the code matches, 1 when it doesn't, 2 when there is none or it is older than 10 minutes. */
	static int checkCode(String phone, String code) {
		Map<String, Object> c = Store.first("codes", "phone", phone);
		if (c == null || System.currentTimeMillis() - (Long) c.get("time") > 600000) return 2;
		return c.get("code").equals(code) ? 0 : 1;
	}

	static boolean setEmail(Map<String, Object> u, String email) {
		if (u == null || email == null) return false;
		Map<String, Object> other = Store.first("users", "account_email", email);
		if (other != null && other != u) return false;
		u.put("account_email", email);
		return true;
	}

	static List<Map<String, Object>> photos(Map<String, Object> u) {
		return Store.find("photos", "userid", u.get("account_id"));
	}

	// ---- shared by the parts ----

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static Map<String, Object> user(Object id) {
		return id == null ? null : Store.first("users", "account_id", id);
	}

	public static Map<String, Object> hxUser(Object hx) {
		return hx == null ? null : Store.first("users", "hx_account", hx);
	}

	/** A user's public block: the profile without passwords, with follow counts and online state (a blank one for null). */
	public static Map<String, Object> pub(Map<String, Object> u) {
		Map<String, Object> m = fill(u == null ? Store.row("account_id", 0) : u, USER);
		m.remove("password");
		m.remove("hx_password");
		m.remove("lastlogin");
		Object id = m.get("account_id");
		m.put("followersCount", Store.find("follows", "targetid", id).size());
		m.put("attentionCount", Store.find("follows", "userid", id).size());
		m.put("attention_num", m.get("attentionCount"));
		m.put("onlineStatus", Store.first("sessions", "account_id", id) != null);
		return m;
	}

	/** A copy of the row with the public fields of the user it names added (the row's own fields win). */
	public static Map<String, Object> withUser(Map<String, Object> row, Object userid) {
		Map<String, Object> m = pub(user(userid));
		m.putAll(row);
		return m;
	}

	/** A copy of the row with the given defaults for the fields it lacks. */
	public static Map<String, Object> fill(Map<String, Object> row, Object... defaults) {
		Map<String, Object> m = Store.row(defaults);
		m.putAll(row);
		return m;
	}

	/** The page that nStart and nOffset ask for. */
	public static <T> List<T> page(List<T> l, Req r) {
		int from = Math.min(Math.max(0, r.num("nStart", 0)), l.size());
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + Math.max(1, r.num("nOffset", 10)))));
	}

	/** The rows, last made first. */
	public static List<Map<String, Object>> newest(List<Map<String, Object>> l) {
		l.sort((a, b) -> Integer.compare((Integer) b.get("id"), (Integer) a.get("id")));
		return l;
	}

	public static Map<String, Object> one(List<Map<String, Object>> l) {
		return l.isEmpty() ? null : l.get(0);
	}

	/** The row of any table that has this id (ids are global; a gathering shares its journey's, which answers). */
	public static Map<String, Object> byId(Object id) {
		for (Map.Entry<String, List<Map<String, Object>>> t : Store.TABLES.entrySet()) {
			if (t.getKey().equals("users") || t.getKey().equals("gatherings")) continue;
			for (Map<String, Object> row : t.getValue()) if (String.valueOf(row.get("id")).equals(String.valueOf(id))) return row;
		}
		return null;
	}
}
