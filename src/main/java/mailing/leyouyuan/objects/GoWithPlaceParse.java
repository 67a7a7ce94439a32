/*
 * Converts the gatherList array of a server response into GoWithPlace rows for a list. Each
 * entry's required keys are copied straight across, optional ones only when present, and a
 * non-empty tagList replaces the plain tags string with the joined tag names.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoWithPlaceParse {
	private JSONObject jobj;

	public GoWithPlaceParse(JSONObject jobj) {
		this.jobj = jobj;
	}

	/**
	 * A throw on any entry stops the loop and returns the rows parsed before it; an empty or
	 * missing gatherList gives an empty list.
	 */
	public ArrayList<GoWithPlace> getGatherListData() {
		ArrayList<GoWithPlace> gwp_array = new ArrayList<GoWithPlace>();
		try {
			JSONArray jarray = jobj.getJSONArray("gatherList");
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					GoWithPlace gwp = new GoWithPlace();
					JSONObject jb = jarray.getJSONObject(i);
					gwp.hxuid = jb.getString("hx_account");
					gwp.id_gwp = jb.getInt("id");
					gwp.routeid = jb.getInt("gid");
					gwp.linedes = jb.getString("brief");
					gwp.pubtime = jb.getString("cdate");
					gwp.starttime = jb.getString("launchdate");
					gwp.routetag = jb.getString("tags");
					gwp.routetitle = jb.getString("title");
					gwp.signature = jb.getString("signature");
					gwp.userimg = jb.getString("photourl");
					gwp.username = jb.getString("account_name");
					gwp.usernick = jb.getString("nickname");
					gwp.userid = jb.getInt("account_id");
					gwp.userrank = jb.getInt("rank");
					gwp.isloama = jb.getInt("is_horse");
					gwp.is_phonebound = jb.getInt("is_phonebound");
					gwp.status = jb.getInt("status");
					gwp.imgroup=jb.getString("imgroup");
					if (jb.has("city"))
						gwp.fcity = jb.getString("city");
					if (jb.has("picurl"))
						gwp.picurl=jb.getString("picurl");
					if (jb.has("topurl"))
						gwp.topurl=jb.getString("topurl");
					// An absent isbusiness is set to 0 explicitly; an absent issimple stays at the
					// int default of 0 as well.
					if (jb.has("isbusiness")) {
						gwp.isbusiness = jb.getInt("isbusiness");
					} else {
						gwp.isbusiness = 0;
					}
					if (jb.has("issimple")) {
						gwp.issimple = jb.getInt("issimple");
					}
					// An empty tagList keeps routetag as read from tags.
					if (jb.has("tagList")) {
						JSONArray jarray1 = jb.getJSONArray("tagList");
						if (jarray1.length() > 0) {
							ArrayList<String> array_tags = new ArrayList<String>();
							for (int m = 0; m < jarray1.length(); m++) {

								array_tags.add(jarray1.getJSONObject(m)
										.getString("tagname"));
							}
							// List toString gives "[hike, lake]"; stripping the brackets leaves
							// "hike, lake". Any bracket inside a tag name is removed too.
							gwp.routetag = array_tags.toString().replace("[", "")
									.replace("]", "").trim();
						}
	
					}

					gwp_array.add(gwp);
				}

				return gwp_array;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return gwp_array;
	}

}
