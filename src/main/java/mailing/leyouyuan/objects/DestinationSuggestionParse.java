/*
 * Builds DestinationSuggestion objects from the poiList array of a server response, one per entry.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationSuggestionParse {
	JSONObject jobj;

	public DestinationSuggestionParse(JSONObject jobj) {
		this.jobj = jobj;
	}

	/**
	 * Optional keys leave their fields null; a throw on any entry stops parsing and returns what
	 * was built so far, so an empty or partial list may come back.
	 */
	public ArrayList<DestinationSuggestion> getDestinationSugArray() {
		ArrayList<DestinationSuggestion> array_ds = new ArrayList<DestinationSuggestion>();
		try {
			JSONArray jarray = jobj.getJSONArray("poiList");
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jb = jarray.getJSONObject(i);
					DestinationSuggestion ds = new DestinationSuggestion();

					ds.uid = jb.getString("uid");
					if (jb.has("address"))
						ds.address = jb.getString("address");
					ds.name = jb.getString("name");
					if (jb.has("city"))
						ds.city = jb.getString("city");
					if (jb.has("district"))
						ds.region = jb.getString("district");
					// lng is read only alongside lat; without lat both coordinates become empty
					// strings rather than null.
					if (jb.has("lat")) {
						ds.lat = jb.getString("lat");
						ds.lont = jb.getString("lng");	
					} else {
						ds.lat="";
						ds.lont="";
					}
					
					if (jb.has("type"))
						ds.type = jb.getString("type");
					
					array_ds.add(ds);
				}
				return array_ds;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array_ds;
	}

}
