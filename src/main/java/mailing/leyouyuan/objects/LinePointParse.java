/*
 * Turns the sheetList array of a JSON object into LinePoint entries. The top-level launchDate and
 * journeyId, when present, are copied onto every point, so they apply to the whole list. A
 * JSONException stops the loop and returns the points built so far.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路点解析
 * 
 */
public class LinePointParse {

	private JSONObject jobj;

	public LinePointParse(JSONObject jobj) {
		this.jobj = jobj;

	}

	public ArrayList<LinePoint> getLinePointsData() {

		ArrayList<LinePoint> lp_array = new ArrayList<LinePoint>();
		try {
			JSONArray jarray = jobj.getJSONArray("sheetList");
			// 搜出的日期
			String startdate = null;
			if (jobj.has("launchDate")) {
				startdate = jobj.getString("launchDate");
			}
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					LinePoint lp = new LinePoint();
					JSONObject jb = jarray.getJSONObject(i);
					lp.address = jb.getString("address");
					lp.sort = jb.getInt("sort");
					lp.cityname = jb.getString("city");
					lp.comments = jb.getString("comments");
					lp.day = jb.getInt("day");
					lp.end_p = jb.getString("endp");
					lp.misc = jb.getString("misc");
					lp.p_gps = jb.getString("placegps");
					lp.planname = jb.getString("placename");
					lp.plantime = jb.getString("plantime");
					lp.start_p = jb.getString("startp");
					lp.traffic = jb.getString("traffic");
					lp.type = jb.getInt("type");
					// Freshly parsed points are marked with the text "false".
					lp.isupdate = "false";
					if (startdate != null) {
						lp.startdate = startdate;
					}
					if (jb.has("merchantid")) {
						// merchantid is turned into text whatever its JSON type, so 57 becomes
						// "57"; a missing key gives "0".
						lp.mcgid = new StringBuilder(String.valueOf(jb.get("merchantid"))).toString();
					} else {
						lp.mcgid = "0";
					}

					// 本类数据是添加到行程的数据
					if (jobj.has("journeyId")) {
						lp.routeid = jobj.getInt("journeyId");
						lp.s_recordid = jb.getInt("id");
					}

					lp_array.add(lp);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lp_array;
	}
}
