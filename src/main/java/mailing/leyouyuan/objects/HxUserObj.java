/*
 * Builds a compact user record from a JSON object: the constructor stores the object and runs
 * setData at once. setData fills the fields and picks a display name, preferring nickname, then
 * account_name, then hx_account.
 */
package mailing.leyouyuan.objects;

import org.json.JSONException;
import org.json.JSONObject;

// 用户数据结构
public class HxUserObj {
	public String uid_local; // 用户本地id 你手机通讯录列表里 你的好友的id
	public String hxuid; // 用户环信id
	public String usernic; // 用户昵称
	public String headimg; // 头像地址
	public String username;// 用户名
	public String username0;// 对外一率显示的名称 昵称 > 用户名 > 环信id

	private JSONObject jobj;

	public HxUserObj(JSONObject jobj) {
		this.jobj = jobj;
		setData();
	}

	private void setData() {
		if (jobj != null) {
			try {
				// account_id is read as an int and turned into text, so 1024 becomes "1024".
				// Because this read comes first, a missing or non-numeric value leaves every field
				// unset.
				uid_local = new StringBuilder(String.valueOf(jobj.getInt("account_id"))).toString();
				hxuid = jobj.getString("hx_account");
				usernic = jobj.getString("nickname");
				username = jobj.getString("account_name");
				headimg = jobj.getString("photourl");

				if (null != usernic && usernic.length() > 0)
					username0 = usernic;
				else if (null != username && username.length() > 0) {
					username0 = username;
				} else
					username0 = hxuid;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
