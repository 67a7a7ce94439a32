/*
 * Parses the like array of a JSON reply into Mylike objects, one per element, returning an empty
 * or partial list when parsing fails.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLikeParse {
	JSONObject jobj;
	
	public MyLikeParse(JSONObject jobj){
		this.jobj=jobj;
	}
	
	public ArrayList<Mylike> getMyLikeDate(){
		ArrayList<Mylike> array_hp=new ArrayList<Mylike>();
		JSONArray jarray;
		try {
			jarray = jobj.getJSONArray("like");
			if(jarray.length()>0){
				JSONObject jb;
				Mylike ml;
				for(int i=0;i<jarray.length();i++){
					jb=jarray.getJSONObject(i);
					ml=new Mylike();
					ml.gid=jb.getInt("gid");
					ml.type=jb.getInt("type");
					ml.cdate=jb.getString("cdate");
					// gid, type and cdate come from the outer element and the rest from its nested
					// obj, so this reassignment must follow those reads. sfrom is optional.
					jb=jb.getJSONObject("obj");
					ml.title=jb.getString("title");
					ml.likenum=jb.getInt("likenum");
					ml.picurl=jb.getString("picurl");
					if(jb.has("sfrom")){
						ml.sfrom=jb.getString("sfrom");
					}
					
					array_hp.add(ml);
				}
				return array_hp;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return array_hp;
	}

}
