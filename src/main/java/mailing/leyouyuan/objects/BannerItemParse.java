/*
 * Reads the externalList array into BannerItem objects, copying txt, picurl and target and leaving
 * kind at 0.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerItemParse {
	public JSONObject jsonb = null;

	public BannerItemParse(JSONObject jdata) {
		jsonb = jdata;
	}

	public ArrayList<BannerItem> getAdArray() {
		ArrayList<BannerItem> array_ad = new ArrayList<BannerItem>();
		try {
			// A missing list gives an empty result; an entry lacking one of the three keys ends
			// parsing and returns the items already added.
			JSONArray jarray = jsonb.getJSONArray("externalList");
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jb = jarray.getJSONObject(i);
				BannerItem adbi = new BannerItem();
				adbi.title = jb.getString("txt");
				adbi.imgUrl = jb.getString("picurl");

				adbi.targeturl = jb.getString("target");
				array_ad.add(adbi);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array_ad;
	}

}
