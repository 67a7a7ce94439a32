/*
 * Turns a server JSON object into lists of Attention: attentionList entries give user ids,
 * likeList entries give gids, and every item produced has status 1.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionParse {

	JSONObject jobj = null;

	public AttentionParse(JSONObject jsonobj) {
		jobj = jsonobj;
	}

	/**
	 * A missing attentionList gives an empty list; an entry without an integer friend_id stops the
	 * loop, so only the entries before it are returned.
	 */
	public ArrayList<Attention> getAttentionDate() {
		ArrayList<Attention> array_hp = new ArrayList<Attention>();
		try {
			JSONArray jarray = jobj.getJSONArray("attentionList");
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jb = jarray.getJSONObject(i);
					Attention tm = new Attention();
					tm.userid = String.valueOf(jb.getInt("friend_id"));
					tm.status = 1;
					array_hp.add(tm);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array_hp;
	}

	/**
	 * Same rules for likeList, reading gid into Attention.gid and leaving userid null.
	 */
	public ArrayList<Attention> getAllLikeDate() {
		ArrayList<Attention> array_hp = new ArrayList<Attention>();
		try {
			JSONArray jarray = jobj.getJSONArray("likeList");
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jb = jarray.getJSONObject(i);
					Attention tm = new Attention();
					tm.gid = String.valueOf(jb.getInt("gid"));
					tm.status = 1;
					array_hp.add(tm);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array_hp;
	}

}
