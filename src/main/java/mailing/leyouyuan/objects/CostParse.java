/*
 * Turns a server JSON object into Cost records, copying each recordList entry's fields into a new
 * Cost.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CostParse {
	JSONObject jobj;
	
	public CostParse(JSONObject ojb){
		jobj=ojb;
	}
	
	/**
	 * Returns an empty list when recordList is empty or absent; if any read throws, parsing stops
	 * and the Costs built so far are returned.
	 */
	public ArrayList<Cost> getCostListDate(){
		ArrayList<Cost> array_tag=new ArrayList<Cost>();
		try {
			JSONArray jarray=jobj.getJSONArray("recordList");
			if (jarray.length()>0) {
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject jb=jarray.getJSONObject(i);
					Cost ct=new Cost();
					ct.costid=jb.getInt("id");
					ct.routeid=jb.getInt("journeyid");
					if (jb.has("title"))
						ct.title=jb.getString("title");
					ct.amount=jb.getInt("amount");
					ct.cdate=jb.getString("cdate");
					ct.comments=jb.getString("comments");
					ct.items=jb.getString("items");
					ct.otherid=jb.getInt("otherid");
					ct.othername=jb.getString("othername");
					ct.paymode=jb.getInt("paymode");
					ct.status=jb.getInt("status");
					ct.type=jb.getInt("type");
					ct.userid=jb.getInt("userid");
					// gold comes from the outer object, so every Cost gets the same total, or 0
					// when that key is absent.
					if (jobj.has("gold"))
						ct.totalgold=jobj.getInt("gold");
					else {
						ct.totalgold=0; 
					}
					array_tag.add(ct);
				}
				return array_tag;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return array_tag;
	}

}
