/*
 * Reads relatedList into CorrelationRoute objects, copying each entry's route fields and the
 * tagname of every object in its tagList, and logs tag counts and names.
 */
package mailing.leyouyuan.objects;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CorrelationRouteParse {

	JSONObject jobj = null;

	public CorrelationRouteParse(JSONObject jdata) {
		jobj = jdata;
	}

	public ArrayList<CorrelationRoute> getLineRouteData() {
		ArrayList<CorrelationRoute> correlationroutes = new ArrayList<CorrelationRoute>();
		try {
			// A missing relatedList gives an empty list; any entry missing a required key,
			// including tagList, ends parsing and returns only the earlier routes.
			JSONArray jarray = jobj.getJSONArray("relatedList");
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					CorrelationRoute cr = new CorrelationRoute();
					JSONObject jb = jarray.getJSONObject(i);
					cr.gid = jb.getInt("gid");
					cr.picurl = jb.getString("picurl");
					cr.title = jb.getString("title");
					cr.brief = jb.getString("brief");
					cr.account_name = jb.getString("account_name");
					cr.account_phone = jb.getString("account_phone");
					cr.nickname = jb.getString("nickname");
					cr.score = jb.getString("score");
					cr.status = jb.getString("status");
					// The JSON key launchdate fills startdate.
					cr.startdate = jb.getString("launchdate");

					JSONArray tag_jarray = jb.getJSONArray("tagList");
					Log.d("xwj", "标签列表有：" + tag_jarray.length());
					// An empty tagList leaves strtags null instead of an empty array, so callers
					// must check for null; two tags give a two-element array in list order.
					if (tag_jarray.length() > 0) {
						cr.strtags = new String[tag_jarray.length()];
						for (int j = 0; j < tag_jarray.length(); j++) {
							JSONObject tag_jobj = tag_jarray.getJSONObject(j);
							Log.d("xwj", "标签对象有：" + tag_jarray.length());
							cr.strtags[j] = tag_jobj.getString("tagname");
							Log.d("xwj", "标签：" + cr.strtags[j]);
						}
					}
					correlationroutes.add(cr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return correlationroutes;
	}
}
