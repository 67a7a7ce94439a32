/*
 * Turns the courseList array of a JSON object into LaoMaHistory entries holding each entry's cdate
 * and comments text. The first JSONException ends parsing, and whatever was collected is returned;
 * a missing courseList gives an empty list.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 老码历史
 */
public class LaoMaHistoryParse {

	public JSONObject jobj;

	public LaoMaHistoryParse(JSONObject jobj) {
		this.jobj = jobj;

	}

	public ArrayList<LaoMaHistory> getLaoMaHistoryDate() {
		ArrayList<LaoMaHistory> array_tag = new ArrayList<LaoMaHistory>();
		try {
			JSONArray jarray = jobj.getJSONArray("courseList");
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					LaoMaHistory lmh = new LaoMaHistory();
					JSONObject jb = jarray.getJSONObject(i);
					lmh.cdate = jb.getString("cdate");
					lmh.thing = jb.getString("comments");
					array_tag.add(lmh);

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return array_tag;

	}

	// 数据结构
	public class LaoMaHistory {
		public String thing;
		public String cdate;
	}

}
