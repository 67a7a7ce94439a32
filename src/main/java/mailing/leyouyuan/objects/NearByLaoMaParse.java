/*
 * Maps the users array of a JSON reply to Helper objects, filling defaults for some optional keys;
 * a JSONException returns the helpers parsed so far.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 附近老马解析类
 *
 */
public class NearByLaoMaParse {
	
	JSONObject jobj;
	public NearByLaoMaParse(JSONObject jobj){
		this.jobj=jobj;
	}
	
	
	
	public ArrayList<Helper> getLaoMaHelperList(){
		ArrayList<Helper> array_helpers=new ArrayList<Helper>();
		JSONArray jarray;
		try {
			jarray = jobj.getJSONArray("users");
			if(jarray.length()>0){
				Helper hp;
				JSONObject jb;
				for(int i=0;i<jarray.length();i++){
					hp=new Helper();
					jb=jarray.getJSONObject(i);
					hp.nb_userid=(jb.getInt("account_id"));
					hp.hxid=jb.getString("hx_account");
					// distance is kept as text: 350 becomes "350", and a missing key becomes "0".
					if(jb.has("distance")){
						hp.distance = jb.getInt("distance")+"";
					}else{
						hp.distance="0";
					}
					hp.headimg=jb.getString("photourl");
					hp.nickname=jb.getString("nickname");
					hp.username=jb.getString("account_name");
					hp.signature=jb.getString("signature");
					if(jb.has("is_horse")){
						hp.isloama=jb.getInt("is_horse");
					}
					if(jb.has("is_phonebound")){
						hp.is_phonebound=jb.getInt("is_phonebound");
					}
					// A missing tags key gives an empty ability string rather than null.
					if(jb.has("tags")){
						hp.ability=jb.getString("tags");
					}else{
						hp.ability="";
					}
					// brief is read only with type and is then required.
					if(jb.has("type")){
						hp.type=jb.getInt("type");
						hp.brief=jb.getString("brief");
					}
					array_helpers.add(hp);
				}
				return array_helpers;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return array_helpers;
	}

}
