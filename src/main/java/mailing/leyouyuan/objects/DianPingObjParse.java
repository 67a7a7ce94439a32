/*
 * Maps each object of a JSON array to a DianPingObj, and tags each result with type 3.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianPingObjParse {
	private JSONArray jarray;

	/**
	 * The array is kept as given and is read afresh on each call.
	 */
	public DianPingObjParse(JSONArray jarray) {
		this.jarray = jarray;
	}

	public ArrayList<DianPingObj> getDianPingArray() {
		ArrayList<DianPingObj> dpo_array = new ArrayList<DianPingObj>();
		// The try sits inside the loop, so an entry with a missing or mistyped key is skipped and
		// later entries still parse.
		for (int i = 0; i < jarray.length(); i++) {
			JSONObject jobj;
			try {
				jobj = jarray.getJSONObject(i);
				DianPingObj dpo = new DianPingObj();
				dpo.gid = jobj.getInt("gid");
				dpo.dpname = jobj.getString("name");
				dpo.city = jobj.getString("city");
				dpo.picurl = jobj.getString("picurl");
				dpo.txt = jobj.getString("txt");
				dpo.score = jobj.getString("score");
				dpo.type=3;
				dpo_array.add(dpo);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return dpo_array;
	}
}
