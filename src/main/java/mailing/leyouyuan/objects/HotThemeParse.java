/*
 * Reads the "themeList" array of the given object into HotTheme items, one per element in array
 * order, storing the txt key as typetheme.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotThemeParse {

	JSONObject jobj;
	public HotThemeParse(JSONObject jobj){
		this.jobj=jobj;
	}
	public ArrayList<HotTheme> getHotThemeList(){
		JSONArray jarray;
		JSONObject jb;
		HotTheme ht;
		ArrayList<HotTheme> array_hp=new ArrayList<HotTheme>();
		try {
			jarray = jobj.getJSONArray("themeList");
			if(jarray.length()>0){
				for(int i=0;i<jarray.length();i++){
					jb=jarray.getJSONObject(i);
					ht=new HotTheme();
					ht.topurl=jb.getString("topurl");
					ht.picurl=jb.getString("picurl");
					ht.target=jb.getString("target");
					ht.typetheme=jb.getString("txt");
					array_hp.add(ht);
				}
				return array_hp;
			}else{
				return array_hp;
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		// Reached only when parsing throws; themes read before the failing element are kept, and a
		// missing themeList gives an empty list.
		return array_hp;
	}
}
