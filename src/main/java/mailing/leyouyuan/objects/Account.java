/*
 * Parses a JSON string holding a session id and a user object into public account fields at
 * construction. It keeps the string so getUserData can later build a fuller UserInfo profile from
 * it. Both parses catch JSONException and print it, so a missing required key leaves every later
 * field at its default instead of failing the caller.
 */
package mailing.leyouyuan.objects;

import mailing.leyouyuan.Activity.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Account {
	/**
	 * Kept raw because getUserData parses it again on each call instead of caching a UserInfo.
	 */
	private String strjson;
	public boolean firstMark;
	public String sessionid;
	public int userid_a;
	public String username_a, account_a, usernic_a, hx_user_a, hx_paw_a;
	public int is_phonebound;
	public int pundynamic, hindself, distance;

	public Account(String strjson) {
		this.strjson = strjson;
		setData();
	}

	private void setData() {
		if (strjson == null)
			return;
		JSONTokener jsonParse = new JSONTokener(strjson);
		JSONObject jobj0, user_jobj;
		try {
			// The top-level value must be a JSON object, since the cast assumes it.
			jobj0 = (JSONObject) jsonParse.nextValue();
			sessionid = jobj0.getString("sessionid");
			// firstMark is optional and stays false when absent, while sessionid and the listed
			// user keys are required.
			if (jobj0.has("firstMark"))
				firstMark = jobj0.getBoolean("firstMark");
			user_jobj = jobj0.getJSONObject("user");
			userid_a = user_jobj.getInt("account_id");
			username_a = user_jobj.getString("account_name");
			account_a = user_jobj.getString("account_phone");
			usernic_a = user_jobj.getString("nickname");
			hx_user_a = user_jobj.getString("hx_account");
			hx_paw_a = user_jobj.getString("hx_password");
			if (user_jobj.has("is_phonebound"))
				is_phonebound = user_jobj.getInt("is_phonebound");
			// These three values are read only as a group: if publicdynamic exists, ishide and
			// cardistance must exist too, or the exception ends parsing with them left at 0.
			if (user_jobj.has("publicdynamic")) {
				pundynamic = user_jobj.getInt("publicdynamic");
				hindself = user_jobj.getInt("ishide");
				distance = user_jobj.getInt("cardistance");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new UserInfo on each call. With a null string it is empty, and on a missing key
	 * the fields read up to that point stay set while the rest keep UserInfo's defaults.
	 */
	public UserInfo getUserData() {
		UserInfo uinfo = new UserInfo();
		if (strjson == null)
			return uinfo;
		JSONObject jobj0, user_jobj;
		try {
			jobj0 = new JSONObject(strjson);
			uinfo.uphotos = jobj0.getString("photoList");
			user_jobj = jobj0.getJSONObject("user");

			uinfo.account_id = user_jobj.getInt("account_id");
			uinfo.hxuid = user_jobj.getString("hx_account");
			uinfo.userhead = user_jobj.getString("photourl");
			uinfo.platfrom = user_jobj.getInt("platfrom_show");
			uinfo.islaoma = user_jobj.getInt("is_horse");
			uinfo.lookup_num = user_jobj.getInt("attention_num");
			uinfo.ranklevel = user_jobj.getInt("rank");

			uinfo.uname_u = user_jobj.getString("account_name");
			uinfo.unic_u = user_jobj.getString("nickname");
			uinfo.sex_u = user_jobj.getString("account_gender");
			uinfo.birthday_u = user_jobj.getString("birthday");
			uinfo.phone_u = user_jobj.getString("account_phone");
			uinfo.email_u = user_jobj.getString("account_email");

			uinfo.job_u = user_jobj.getString("profession");
			uinfo.marry_u = user_jobj.getString("marriage");
			uinfo.techang_u = user_jobj.getString("speciality");
			uinfo.interest_u = user_jobj.getString("interest");
			uinfo.carseat = user_jobj.getString("carseat");
			uinfo.gold_coin = user_jobj.getInt("gold_coin");
			uinfo.usign = user_jobj.getString("signature");
			uinfo.backgroudimg = user_jobj.getString("backgroundurl");
			// cityid is read as an int and passed to MyApplication.getCityName as its decimal
			// string, so 110 becomes "110".
			uinfo.fcity = MyApplication.getCityName(String.valueOf(user_jobj.getInt("cityid")));
			uinfo.driverage = String.valueOf(user_jobj.getInt("driverage"));
			uinfo.driverrank = user_jobj.getString("driverrank");
			uinfo.realname = user_jobj.getString("realname");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uinfo;
	}

}
