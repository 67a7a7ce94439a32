/*
 * Reads the "recommandList" array of the given object into HotLineAndRoute items, each one a route
 * or an activity. The common fields and the tagList are read for every element, and kind picks the
 * extra fields. Any JSONException stops parsing, and the items read before it are returned.
 */
package mailing.leyouyuan.objects;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotLineandRouteParse {

	 JSONObject jobj;
	 public HotLineandRouteParse(JSONObject jobj){
		 this.jobj=jobj;
	 }
	 public ArrayList<HotLineAndRoute> getLineRouteData(){
			ArrayList<HotLineAndRoute> lineandroutes=new ArrayList<HotLineAndRoute>();
			JSONArray jarray;
			try {
				jarray = jobj.getJSONArray("recommandList");
				if(jarray.length()>0){
					for(int i=0;i<jarray.length();i++){
						HotLineAndRoute hl=new HotLineAndRoute();
						JSONObject jb=jarray.getJSONObject(i);
						hl.gid=jb.getInt("gid");
						hl.picurl=jb.getString("picurl");
						hl.title=jb.getString("title");
						hl.route_brief=jb.getString("brief");
						hl.accounname=jb.getString("account_name");
						hl.account_phone=jb.getString("account_phone");
						hl.nickname=jb.getString("nickname");
						hl.kind=jb.getInt("kind");
						// kind 1 reads routestatu and stores launchdate as startdate; kind 2 reads
						// score and status; any other value reads neither pair, leaving those
						// fields null or zero.
						switch (hl.kind) {
						case 1:
							hl.routestatu=jb.getInt("routestatu");
							hl.startdate=jb.getString("launchdate");
							break;
						case 2:
							hl.score=jb.getString("score");
							hl.status=jb.getInt("status");			
							break;
						default:
							break;
						}					
						JSONArray tag_jarray=jb.getJSONArray("tagList");
						Log.d("devlog", "标签列表有："+tag_jarray.length());
						// An empty tagList leaves strtags null, so readers must check for null
						// before indexing it.
						if(tag_jarray.length()>0){
							hl.strtags=new String[tag_jarray.length()];
							for(int j=0;j<tag_jarray.length();j++){
								JSONObject tag_jobj=tag_jarray.getJSONObject(j);
								Log.d("devlog", "标签对象有："+tag_jarray.length());
								hl.strtags[j]=tag_jobj.getString("tagname");
								Log.d("devlog", "标签："+hl.strtags[j]);
							}
						}
						lineandroutes.add(hl);
					}
					return lineandroutes;
				}else{
					return lineandroutes;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return lineandroutes;
		}
}
