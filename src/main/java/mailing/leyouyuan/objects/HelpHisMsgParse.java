/*
 * Reads the "replyHistorys" array of the given object into HelpHisMsg entries, storing some keys
 * under other names: photourl fills headimg, account_id fills userid and account_name fills
 * username.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpHisMsgParse {

	private JSONObject jobj;
	public HelpHisMsgParse(JSONObject jobj){
		this.jobj=jobj;
	}
	public ArrayList<HelpHisMsg> getHisHelpMsgData(){
		ArrayList<HelpHisMsg> helpmsg_array=new ArrayList<HelpHisMsg>();
		JSONArray jarray;
		try {
			jarray=jobj.getJSONArray("replyHistorys");
			if(jarray.length()>0){
				for(int i=0;i<jarray.length();i++){
					HelpHisMsg hhm=new HelpHisMsg();
					JSONObject jb=jarray.getJSONObject(i);
					hhm.id=jb.getInt("id");
					hhm.cdate=jb.getString("cdate");
					hhm.headimg=jb.getString("photourl");
					hhm.helpmsg=jb.getString("helpmsg");
					hhm.helpStatus=jb.getInt("helpstatus");
					hhm.hx_account=jb.getString("hx_account");
					hhm.nickname=jb.getString("nickname");
					hhm.replymsg=jb.getString("replymsg");
					hhm.replystatus=jb.getInt("replystatus");
					hhm.replytime=jb.getString("replytime");
					hhm.signature=jb.getString("signature");
					hhm.type=jb.getInt("type");
					hhm.userid=jb.getInt("account_id");
					hhm.username=jb.getString("account_name");
					helpmsg_array.add(hhm);
				}
				return helpmsg_array;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty array, a missing key or a malformed element all end here; entries parsed before
		// a failure are kept.
		return helpmsg_array;
	}
	
	/**
	 * Inner class, not static, so creating an instance needs an enclosing HelpHisMsgParse object.
	 */
	public class LaoMaTag{
		public int id;
		public String tagname;
	}
}
