/*
 * Turns the "wonderList" array of a response object into GoodRecord items, one per element, in
 * array order, storing some keys under other field names such as praisenum in saygoodnum and url
 * in urlpath. The object is given once to the constructor and read on each call to
 * GoodRecordListData, which builds a new list every time.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodRecordListPaese {

	JSONObject jobj;
	
	public GoodRecordListPaese(JSONObject jobj){
		this.jobj=jobj;
	}
	public ArrayList<GoodRecord> GoodRecordListData(){
		ArrayList<GoodRecord> goodrecords=new ArrayList<GoodRecord>();
		JSONArray jarray;
		try {
			// A missing "wonderList" key throws here, and the handler then returns the list while
			// it is still empty.
			jarray=jobj.getJSONArray("wonderList");
			if(jarray.length()>0){
				for(int i=0;i<jarray.length();i++){
					JSONObject obj_t=jarray.getJSONObject(i);
					GoodRecord gr=new GoodRecord();
					gr.id=obj_t.getInt("gid");
					// Keeps only the first ten characters of cdate; a shorter string throws
					// StringIndexOutOfBoundsException, which the JSONException handler below does
					// not catch.
					gr.gr_data=obj_t.getString("cdate").substring(0, 10);
					gr.gr_hasmore=obj_t.getInt("hasmore");
					gr.gr_img=obj_t.getString("picurl");
					gr.gr_jouney=obj_t.getInt("journeyid");
					gr.gr_place=obj_t.getString("place");
					gr.gr_city=obj_t.getString("cityname");
					gr.gr_title=obj_t.getString("title");
					gr.gr_txt=obj_t.getString("txt");
					gr.gr_cid=obj_t.getInt("cid");
					gr.gr_type=obj_t.getString("cname");
					gr.likenum=obj_t.getInt("likenum");
					gr.sfrom=obj_t.getString("sfrom");
					gr.user_n_gr=obj_t.getString("username");
					gr.userid=obj_t.getInt("userid");
					gr.wantnum=obj_t.getInt("wantnum");
					gr.judgenum=obj_t.getInt("judgenum");
					gr.saygoodnum=obj_t.getInt("praisenum");
					gr.fmt=obj_t.getInt("fmt");
					gr.ishtml=obj_t.getInt("ishtml");
					gr.urlpath=obj_t.getString("url");
					goodrecords.add(gr);
				}
				return goodrecords;
			}else{
				return goodrecords;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Records added before the failing element stay in the returned list, so one bad
			// element cuts the result short instead of emptying it.
			return goodrecords;
		}
		
	}
}
