/*
 * Builds a user record from a JSON object when constructed: the constructor stores the object and
 * the friend flag, then runs setData to copy the fields and pick a display name. The display name
 * prefers the friend remark, then the nickname, then hx_account. The one-letter header is not read
 * from JSON and is set separately through setHeader.
 */
package mailing.leyouyuan.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HxUser {
	// 环信id
	public String hxuid_f;
	// 用户昵称
	public String usernic;
	// 备注
	public String remarkn_f;
	// 头像地址
	public String imghead;
	// 群id
	public String groupid;
	// 群名称
	public String groupname;
	// 群成员数
	public String groupmcount;

	public String wordheader; // 好友的单字母标题
	public String username; // 用户名
	public String username0;
	public String Eid;
	public String is_stranger;// 加好友状态
	public String sex_f;// 性别
	private String isfriend;
	public String signature;// 个性签名
	public String account_id;// 数据库id

	private JSONObject jobj;

	public HxUser(JSONObject jobj, String isfriendstr) {
		this.jobj = jobj;
		isfriend = isfriendstr;
		setData();
	}

	private void setData() {
		if (jobj != null) {
			try {
				// getString throws JSONException when a key is absent, and the catch then prints
				// the trace. This field and every later one stay unset, including username0.
				imghead = jobj.getString("photourl");
				username = jobj.getString("account_name");
				usernic = jobj.getString("nickname");
				hxuid_f = jobj.getString("hx_account");
				remarkn_f = jobj.getString("friend_remark");
				sex_f = jobj.getString("account_gender");
				account_id = jobj.getString("account_id");
				signature = jobj.getString("signature");
				is_stranger = isfriend;

				// 加好友以后的显示顺序：备注 昵称 帐号
				if (remarkn_f != null && remarkn_f.length() > 0) {
					username0 = remarkn_f;
				} else if (usernic != null && usernic.length() > 0) {
					username0 = usernic;
				} else {
					username0 = hxuid_f;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setHeader(String header) {
		this.wordheader = header;
	}

	public String getHeader() {
		return wordheader;
	}

}
