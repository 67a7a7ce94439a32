/*
 * Parses the dynamic array of a JSON reply into PersonDynamic entries and drops types 7 and 9
 * after parsing them. A JSONException ends the loop and returns the entries kept so far.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 朋友动态解析类
 * 
 *
 */
public class PersonDynamicParse {
	public JSONObject jobj;
	
	public PersonDynamicParse(JSONObject jobj){
		this.jobj = jobj;
	}

	public ArrayList<PersonDynamic> getFriendsDynamicList(){
		ArrayList<PersonDynamic> array_tag=new ArrayList<PersonDynamic>();
		JSONArray jarray;
		try {
			jarray = jobj.getJSONArray("dynamic");
			if(jarray.length()>0){
				JSONObject jb;
				PersonDynamic pd;
				for(int i=0;i<jarray.length();i++){
					pd=new PersonDynamic();
					jb=jarray.getJSONObject(i);
					pd.id=jb.getInt("id");
					pd.gid=jb.getInt("gid");
					pd.type=jb.getInt("type");
					pd.userid=jb.getInt("userid");
					// The account_name and is_horse groups are checked independently of each
					// other. When a group's key is present, every other key in that group is
					// required.
					if(jb.has("account_name")){
						pd.username=jb.getString("account_name");
						pd.usernick=jb.getString("nickname");
						pd.hxuid=jb.getString("hx_account");
						pd.photourl=jb.getString("photourl");
						pd.signature=jb.getString("signature");
						pd.sex=jb.getString("account_gender");
						pd.cityid=jb.getInt("cityid")+"";
					}
					if(jb.has("is_horse")){
						pd.birthday=jb.getString("birthday");
						pd.islaoma=(jb.getInt("is_horse"));
						pd.isphonebound=(jb.getInt("is_phonebound"));
						pd.isonline=jb.getBoolean("onlineStatus");
					}
					pd.title=jb.getString("title");
					pd.content=jb.getString("message");
					pd.cdate=jb.getString("cdate");
					pd.bigimgurl=jb.getString("topurl");
					pd.smallurl=jb.getString("picurl");
					// Filtered entries are still parsed, so a type 7 or 9 element missing a key
					// still stops the loop. Elements of types 3, 7 and 8 in order give a list of
					// two.
					if(pd.type != 7 && pd.type != 9){
						array_tag.add(pd);
					}
					
				}
				return array_tag;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array_tag;
	}
}
