/*
 * Reads the commendList array of a JSON reply into BannerItem objects, one per element, with all
 * four keys required; a JSONException returns the items parsed before it.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 通知的解析类
 *
 */
public class NoticePubParse {
	JSONObject jobj;
	public NoticePubParse(JSONObject jobj){
		this.jobj=jobj;
	}
	
	public ArrayList<BannerItem> getNoticePubDate(){
		ArrayList<BannerItem> array_hp=new ArrayList<BannerItem>();
		JSONArray jarray;
		try {
			jarray = jobj.getJSONArray("commendList");
			if(jarray.length()>0){
				JSONObject jb;
				BannerItem np;
				for(int i=0;i<jarray.length();i++){
					jb=jarray.getJSONObject(i);
					np=new BannerItem();
					np.kind=jb.getInt("kind");
					// JSON keys and fields differ in name: target goes to targeturl, topurl to
					// imgUrl, txt to title.
					np.targeturl=jb.getString("target");
					np.imgUrl=jb.getString("topurl");
					np.title=jb.getString("txt");
					array_hp.add(np);
				}
				return array_hp;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return array_hp;
	}

}
