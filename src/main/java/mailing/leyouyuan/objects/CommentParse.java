/*
 * Builds Comment lists from a server reply and formats its comment total as a "sum,count" string.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentParse {
	JSONObject jobj = null;

	public CommentParse(JSONObject jdata) {
		jobj = jdata;
	}

	public ArrayList<Comment> getCommentDate() {
		ArrayList<Comment> array_tag = new ArrayList<Comment>();
		try {
			JSONArray jarray;
			// commentList is used when present, otherwise discussList, and if neither exists the
			// result is an empty list.
			if (jobj.has("commentList")) {
				jarray = jobj.getJSONArray("commentList");
			} else {
				jarray = jobj.getJSONArray("discussList");
			}
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jb = jarray.getJSONObject(i);
					Comment ct = new Comment();
					ct.comm_time = jb.getString("cdate");
					ct.comm_txt = jb.getString("message");
					ct.unick = jb.getString("nickname");
					ct.user_n = jb.getString("account_name");
					ct.userhead = jb.getString("photourl");
					ct.userid = jb.getInt("account_id");
					ct.hxuid = jb.getString("hx_account");
					// score is optional and stays 0 when absent. The other seven keys are
					// required, and a missing one stops the loop with the earlier comments kept.
					if (jb.has("score"))
						ct.scorenum = jb.getInt("score");
					array_tag.add(ct);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array_tag;
	}

	/**
	 * Returns null if commentSUM or either of its keys is missing; getDouble renders sum with a
	 * decimal, so sum 9 and count 2 give "9.0,2".
	 */
	public String ScoreAndCount() {
		String s = null;
		try {
			JSONObject job_sub = jobj.getJSONObject("commentSUM");
			s = String.valueOf(job_sub.getDouble("sum")) + ","
					+ job_sub.getString("count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}
}
