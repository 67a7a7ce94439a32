/*
 * Parses a journey-list JSON string into JuoneyObj items. The constructor only keeps the text, and
 * each getJnyList call tokenizes it again and maps every journeylist entry to a new object. On a
 * JSONException the items built so far are returned, so a bad entry cuts the list short rather
 * than emptying it.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/***
 * 行程列表
 * 
 */
public class JouneysList {
	public String jsonstr;

	public JouneysList(String jsonstr) {

		this.jsonstr = jsonstr;
	}

	public ArrayList<JuoneyObj> getJnyList() {

		ArrayList<JuoneyObj> arrayobj = new ArrayList<JouneysList.JuoneyObj>();

		JSONTokener jsonParse = new JSONTokener(jsonstr);

		JuoneyObj jnyo;

		JSONObject jobj;
		JSONArray jarray;
		String temp_jnystatu;
		String usernic;

		try {
			jobj = (JSONObject) jsonParse.nextValue();
			jarray = jobj.getJSONArray("journeylist");
			for (int i = 0; i < jarray.length(); i++) {
				jnyo = new JuoneyObj();
				jobj = jarray.getJSONObject(i);

				jnyo.jny_titile = jobj.getString("journey_titile");
				jnyo.jny_pic = jobj.getString("journey_little_pic");
				jnyo.follow_count = jobj.getString("follow_count");
				jnyo.love_count = jobj.getString("love_count");
				jnyo.jny_tags = jobj.getString("journey_status");
				temp_jnystatu = jobj.getString("call_statue");
				// Drops the first and last character, so "(ok)" becomes "ok". Text shorter than
				// two characters makes substring throw StringIndexOutOfBoundsException, which the
				// JSONException handler does not catch.
				jnyo.jny_status = temp_jnystatu.substring(1,
						temp_jnystatu.length() - 1);
				jnyo.jny_description = jobj.getString("circuit_description");
				usernic = jobj.getString("nickname");
				// An empty nickname falls back to account_name.
				if (usernic.length() != 0) {
					jnyo.username = usernic;
				} else {
					jnyo.username = jobj.getString("account_name");
				}
				jnyo.userstatu = jobj.getString("platfrom_show");

				arrayobj.add(jnyo);
			}
			return arrayobj;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return arrayobj;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing JouneysList.
	 */
	public class JuoneyObj {
		// 封面
		public String jny_pic;
		// 点亮数
		public String love_count;
		// 标题
		public String jny_titile;
		// 标签
		public String jny_tags;
		// 描述
		public String jny_description;
		// 跟着走
		public String follow_count;
		// 发布用户
		public String username;
		// 用户状态
		public String userstatu;
		// 发布状态
		public String jny_status;

	}
}
