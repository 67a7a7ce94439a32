/*
 * Reads the "routeList" array of the given object into Hotline items, in array order. Every
 * element must carry brief, gid, picurl, score, title and a tagList array. The longer set of
 * detail fields is read only when the element also has a cdate key, so lighter entries leave those
 * fields null or zero.
 */
package mailing.leyouyuan.objects;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotLineParse {

	JSONObject jobj;
	
	public HotLineParse(JSONObject jobj){
		this.jobj=jobj;
	}
	public ArrayList<Hotline> getTopHotLineData(){
		ArrayList<Hotline> goodrecords=new ArrayList<Hotline>();
		JSONArray jarray;
		try {
			jarray=jobj.getJSONArray("routeList");
			if(jarray.length()>0){
				for(int i=0;i<jarray.length();i++){
					Hotline hl=new Hotline();
					JSONObject jb=jarray.getJSONObject(i);
					hl.brief=jb.getString("brief");
					if(jb.has("cdate")){
						hl.cdate=jb.getString("cdate");
						hl.distance=jb.getString("distance");
						hl.taketime=jb.getString("taketime");
						hl.introtxt=jb.getString("txt");
						hl.ishot=jb.getInt("ishot");
						hl.judgenum=jb.getInt("judgenum");
						hl.likenum=jb.getInt("likenum");
						hl.hasmore=jb.getInt("hasmore");
						hl.id=jb.getInt("id");
						hl.quatenum=jb.getInt("quatenum");
						hl.sfrom=jb.getString("sfrom");
						hl.status=jb.getInt("status");
						hl.suname=jb.getString("username");
						hl.topurl=jb.getString("topurl");
						hl.userid=jb.getInt("userid");
						hl.wantnum=jb.getInt("wantnum");
						hl.goodtime=jb.getString("goodtime");
					}					
					hl.gid=jb.getInt("gid");
					hl.picurl=jb.getString("picurl");
					hl.score=jb.getString("score");
					hl.title=jb.getString("title");
					
					// tagList is required: an element without it throws and ends parsing, so only
					// the earlier elements are returned.
					JSONArray tag_jarray=jb.getJSONArray("tagList");
					Log.d("devlog", "标签列表有："+tag_jarray.length());
					// An empty tagList leaves tags null instead of an empty array; three tag
					// objects give a three-slot array holding their tagname values in order.
					if(tag_jarray.length()>0){
						hl.tags=new String[tag_jarray.length()];
						for(int j=0;j<tag_jarray.length();j++){
							JSONObject tag_jobj=tag_jarray.getJSONObject(j);
							Log.d("devlog", "标签对象有："+tag_jarray.length());
							hl.tags[j]=tag_jobj.getString("tagname");
							Log.d("devlog", "标签："+hl.tags[j]);
						}
					}
					goodrecords.add(hl);
				}
				return goodrecords;
			}else{
				return goodrecords;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return goodrecords;
	}

}
