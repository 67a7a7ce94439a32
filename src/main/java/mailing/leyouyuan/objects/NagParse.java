/*
 * Converts the journeyList array of a JSON reply into Nag objects, one per element, with several
 * keys optional. Here status goes to callstatus. A JSONException ends the loop, and the list
 * parsed so far is returned.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NagParse {
	JSONObject jobj;
	public NagParse(JSONObject jobj){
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
				for(int i=0;i<jarray.length();i++){
					jb=jarray.getJSONObject(i);
					nag=new Nag();
					nag.picurl=jb.getString("picurl");
					nag.cdate=(jb.getString("cdate"));
					nag.route_brief=jb.getString("brief");
					if(jb.has("starting")){
						nag.scity=jb.getString("starting");
					}
					nag.startdate=(jb.getString("launchdate"));
					nag.callstatus=(jb.getInt("status"));
					nag.title=(jb.getString("title"));
					if(jb.has("imgroup")){
						nag.imgroup=jb.getString("imgroup");
					}
					// apply_status gates four fields; without it they stay 0.
					if(jb.has("apply_status")){
						nag.applystatu=jb.getInt("apply_status");
						nag.routestatu=jb.getInt("journey_status");	
						nag.type=jb.getInt("mytype");
						nag.routetype=jb.getInt("type");
					}
					// routeid prefers gid and falls back to journeyid, which is then required.
					if(jb.has("gid")){
					   nag.routeid=jb.getInt("gid");
					}
					else{
					  nag.routeid=jb.getInt("journeyid");	
					}
					if(jb.has("gatherid")){
						nag.gatherid=jb.getInt("gatherid");
					}
					if(jb.has("partstatus")){
						nag.partstatus=jb.getInt("partstatus");
					}
					if (jb.has("isbusiness")) {
						nag.isbusiness=jb.getInt("isbusiness");
					}
                    else{
                    	nag.isbusiness=0;
                    }
					// When issimple is present, starting becomes required too. An element with
					// issimple but no starting throws and stops parsing of it and of every later
					// element.
					if(jb.has("issimple")){
						nag.issimple=jb.getInt("issimple");
						nag.stating=jb.getString("starting");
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
