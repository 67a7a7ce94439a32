/*
 * Fills one shared HxUserInfo from either of two JSON layouts. The three-argument constructor
 * stores a flat user object for getData. The two-argument one stores a wrapper, from which
 * getUserDate reads the hxAccount member and the photoList array. Both methods write into the same
 * hxinfo instance and return it, so calling both, or one twice, overlays values instead of
 * creating a new record.
 */
package mailing.leyouyuan.objects;

import mailing.leyouyuan.tools.AppsCommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HxUserParse {
	public HxUserInfo hxinfo = new HxUserInfo();
	private JSONObject jobj;
	private JSONObject jobj0;
	private String isfriend;

	/**
	 * Stores the object for getData; jobj0 stays null here, so getUserDate returns hxinfo
	 * untouched.
	 */
	public HxUserParse(JSONObject jobj, String isfriend, int flag) {
		this.jobj = jobj;
		this.isfriend = isfriend;
	}

	/**
	 * Stores the wrapper for getUserDate; jobj is null until getUserDate assigns the hxAccount
	 * object to it, so a getData call made before that returns the empty hxinfo.
	 */
	public HxUserParse(JSONObject jobj, String isfriend) {
		this.jobj0 = jobj;
		this.isfriend = isfriend;
	}

	/**
	 * No JSON is stored, so both getters return hxinfo holding only what setHeader puts there.
	 */
	public HxUserParse() {

	}

	public HxUserInfo getHxUserInfo() {
		return hxinfo != null ? hxinfo : null;
	}

	/**
	 * Optional keys are checked with has before reading. hx_account, account_name, account_gender
	 * and account_id are required, and a missing one leaves every later field unset.
	 */
	public HxUserInfo getData() {
		if (jobj != null) {
			try {
				if (jobj.has("photourl")) {
					hxinfo.imghead = jobj.getString("photourl");
				}
				if (jobj.has("nickname")) {
					hxinfo.usernic = jobj.getString("nickname");
				}
				// An absent or empty signature is replaced by a fixed placeholder text.
				if (jobj.has("signature")) {
					String strtxt = jobj.getString("signature");
					if (strtxt.length() > 0) {
						hxinfo.signature = jobj.getString("signature");
					} else {
						hxinfo.signature = "主人很懒，什么都没写！";
					}

				} else {
					hxinfo.signature = "主人很懒，什么都没写！";
				}

				hxinfo.hxuid_f = jobj.getString("hx_account");
				hxinfo.username = jobj.getString("account_name");
				hxinfo.sex_f = jobj.getString("account_gender");
				hxinfo.account_id = jobj.getString("account_id");

				if (jobj.has("followersCount")) {
					hxinfo.fancenum = jobj.getInt("followersCount");
				}
				if (jobj.has("attentionCount")) {
					hxinfo.attentionnum = jobj.getInt("attentionCount");
				}
				// Presence of birthday makes onlineStatus, is_horse, is_phonebound and rank
				// required as well.
				if (jobj.has("birthday")) {
					hxinfo.birthday = jobj.getString("birthday");
					hxinfo.isonline = jobj.getBoolean("onlineStatus");
					hxinfo.islaoma = jobj.getInt("is_horse");
					hxinfo.phonebound = jobj.getInt("is_phonebound");
					hxinfo.ranknum = jobj.getInt("rank");
				}
				if (jobj.has("cityid")) {
					hxinfo.city = Integer.toString(jobj.getInt("cityid"));
				}

				hxinfo.is_stranger = isfriend;
				// A missing remark becomes an empty string, so the check below falls through to
				// nickname and then account_name.
				if (jobj.has("friend_remark")) {
					hxinfo.remarkn_f = jobj.getString("friend_remark");
				} else {
					hxinfo.remarkn_f = "";
				}
				if (hxinfo.remarkn_f != null && hxinfo.remarkn_f.length() > 0) {
					hxinfo.username0 = hxinfo.remarkn_f;
				} else if (hxinfo.usernic != null && hxinfo.usernic.length() > 0) {
					hxinfo.username0 = hxinfo.usernic;
				} else {
					hxinfo.username0 = hxinfo.username;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return hxinfo;
	}

	public void setHeader(String header) {
		hxinfo.wordheader = header;
	}

	public String getHeader() {
		return hxinfo.wordheader;
	}

	/***
	 * 个人中心
	 **/
	public HxUserInfo getUserDate() {
		// Unlike getData, every hxAccount key here is required except the two counters read with
		// optInt, which yield 0 when absent.
		if (jobj0 != null) {
			try {
				jobj = jobj0.getJSONObject("hxAccount");
				hxinfo.imghead = jobj.getString("photourl");
				hxinfo.usernic = jobj.getString("nickname");
				hxinfo.signature = jobj.getString("signature");
				hxinfo.hxuid_f = jobj.getString("hx_account");
				hxinfo.username = jobj.getString("account_name");
				hxinfo.sex_f = jobj.getString("account_gender");
				hxinfo.account_id = jobj.getString("account_id");
				hxinfo.birthday = jobj.getString("birthday");
				hxinfo.city = Integer.toString(jobj.getInt("cityid"));
				hxinfo.islaoma = jobj.getInt("is_horse");
				hxinfo.phonebound = jobj.getInt("is_phonebound");
				hxinfo.isonline = jobj.getBoolean("onlineStatus");
				hxinfo.ranknum = jobj.getInt("rank");
				hxinfo.fancenum = jobj.optInt("followersCount");
				hxinfo.attentionnum = jobj.optInt("attentionCount");
				hxinfo.is_stranger = isfriend;
				if (jobj.has("friend_remark")) {
					hxinfo.remarkn_f = jobj.getString("friend_remark");
				} else {
					hxinfo.remarkn_f = "";
				}
				// 显示的用户名
				if (!AppsCommonUtil.stringIsEmpty(hxinfo.remarkn_f)) {
					hxinfo.username0 = hxinfo.remarkn_f;
				} else if (!AppsCommonUtil.stringIsEmpty(hxinfo.usernic)) {
					hxinfo.username0 = hxinfo.usernic;
				} else {
					hxinfo.username0 = hxinfo.username;
				}

				// photoList comes from the wrapper, not from hxAccount; a non-empty array is kept
				// as its JSON text and an empty one as null.
				JSONArray jarray = jobj0.getJSONArray("photoList");
				if (jarray.length() > 0) {
					hxinfo.photos = jarray.toString();
				} else {
					hxinfo.photos = null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return hxinfo;
	}
}
