/*
 * Converts journeyList into Nag objects with creator details and a joined tag string. Unlike
 * NagParse, it requires gid and gatherid and stores status in routestatu. On a JSONException the
 * list parsed so far is returned.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 行程列表数据解析
 *
 */
public class NagRouteParse {
	JSONObject jobj;
	public NagRouteParse(JSONObject jobj){
		this.jobj=jobj;
	}
	
	public ArrayList<Nag> getNagArrayDate(){
		ArrayList<Nag> array_nag=new ArrayList<Nag>();
		JSONArray jarray;
		try {
			jarray = jobj.getJSONArray("journeyList");
			if(jarray.length()>0){
				JSONObject jb;
				Nag nag;
				JSONArray jarray1;
				JSONObject jb1;
				ArrayList<String> array_tags;
				for(int i=0;i<jarray.length();i++){
					jb=jarray.getJSONObject(i);
					nag=new Nag();
					nag.routeid=(jb.getInt("gid"));
					nag.title=(jb.getString("title"));
					nag.gatherid=(jb.getInt("gatherid"));
					nag.route_brief=(jb.getString("brief"));
					nag.cdate=(jb.getString("cdate"));
					nag.startdate=(jb.getString("launchdate"));
					nag.routestatu=(jb.getInt("status"));
					nag.picurl=jb.getString("picurl");
					nag.nag_username=(jb.getString("account_name"));
					nag.nag_nic=(jb.getString("nickname"));
					nag.nag_accounphone=(jb.getString("account_phone"));
					if(jb.has("imgroup")){
						nag.imgroup=jb.getString("imgroup");
					}
                    if (jb.has("isbusiness")) {
						nag.isbusiness=jb.getInt("isbusiness");
					}
                    else{
                    	nag.isbusiness=0;
                    }
					// Tag names are collected in order and joined through ArrayList.toString with
					// the brackets stripped: tags a and b give "[a, b]", then "a, b". Brackets
					// inside a tag name are removed too. A missing or empty tagList leaves strtags
					// null.
					if(jb.has("tagList")){
						jarray1=jb.getJSONArray("tagList");
						if(jarray1.length()>0){
							array_tags=new ArrayList<String>();
							for(int m=0;m<jarray1.length();m++){
								// Each tagList entry must be an object with tagname.
								jb1=jarray1.getJSONObject(m);
								array_tags.add(jb1.getString("tagname"));
							}
							nag.strtags=array_tags.toString().replace("[", "").replace("]", "").trim();
						}
					}	
					array_nag.add(nag);
				}
				return array_nag;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array_nag;
	}

}
