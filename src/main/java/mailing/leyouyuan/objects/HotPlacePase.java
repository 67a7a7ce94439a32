/*
 * Reads the "hotDestinationList" array of the given object and wraps each element's name_s string
 * in a HotPlace, keeping array order.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotPlacePase {
	
	JSONObject jobj;
	public HotPlacePase(JSONObject jobj){
		this.jobj=jobj;
	}
	public ArrayList<HotPlace> getHotPlaceDate(){
		JSONArray jarray;
		JSONObject jb;
		HotPlace tm;
		ArrayList<HotPlace> array_hp=new ArrayList<HotPlace>();
		try {
			jarray = jobj.getJSONArray("hotDestinationList");
			if(jarray.length()>0){
				for(int i=0;i<jarray.length();i++){
					jb=jarray.getJSONObject(i);
					tm=new HotPlace();
					tm.hplace=jb.getString("name_s");
					array_hp.add(tm);
				}
				return array_hp;
			}else{
				return array_hp;
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached only after a JSONException; names read before the failing element are still
		// returned.
		return array_hp;
	}
}
