/*
 * Turns the tripList array of a JSON response into TripListItem objects, one per element, copying
 * scalar fields and flattening each entry's jrecordDetail pictures into two list strings. Some
 * keys are read only when present and others are required. A JSONException anywhere stops parsing,
 * and the list built so far is returned.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import mailing.leyouyuan.tools.AppsCommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripListItemParse {
	JSONObject jobj;
	public TripListItemParse(JSONObject jobj){
	this.jobj=jobj;
	}
	public ArrayList<TripListItem> getTripArrayDate(){
		ArrayList<TripListItem> array_nag = new ArrayList<TripListItem>();
		try {
			JSONArray jarray=jobj.getJSONArray("tripList");
			if(jarray.length()>0){
			for (int i= 0; i< jarray.length(); i++) {
				JSONObject jb = jarray.getJSONObject(i);
				TripListItem tl = new TripListItem();
				if(jb.has("cityid"))tl.cityid=jb.getInt("cityid");
				if(jb.has("city"))tl.city=jb.getString("city");
				if(jb.has("place"))tl.place=jb.getString("place");
				tl.gid=jb.getInt("gid");
				// Once hx_account is present, all of the following profile keys are read
				// unconditionally, so any one of them missing aborts parsing of the whole list.
				if(jb.has("hx_account")){
					tl.hx_account=jb.getString("hx_account");
				tl.nickname=jb.getString("nickname");
				tl.signature=jb.getString("signature");
				tl.username=jb.getString("account_name");
				tl.userhead=jb.getString("photourl");
				tl.sex=jb.getString("account_gender");
				tl.ranklv=jb.getInt("rank");
				}
				if(jb.has("is_horse")){
				tl.birthday=jb.getString("birthday");
				tl.islaoma=jb.getInt("is_horse");
				tl.isphonebound=jb.getInt("is_phonebound");
				tl.isonline=jb.getBoolean("onlineStatus");
				}
				if(jb.has("ispublic")){
					tl.isPublic=jb.getInt("ispublic");
				}
				if(jb.has("place"))tl.linebrief=jb.getString("place");
				tl.type=jb.getInt("type");
				tl.judgenum=jb.getInt("judgenum");
				tl.praisenum=jb.getInt("praisenum");
				tl.pubtime=jb.getString("pubtime");
				tl.routeid=jb.getInt("journeyid");
				tl.txt = jb.getString("txt");
				tl.userid=jb.getInt("userid");
				tl.routeimg=jb.getString("jpicurl");
				// The display name falls back from nickname to account_name to hx_account, as
				// judged by AppsCommonUtil.stringIsEmpty; e.g. an empty nickname with username bob
				// gives showname bob.
				if(!AppsCommonUtil.stringIsEmpty(tl.nickname)){
					tl.showname=tl.nickname;
				}else if(!AppsCommonUtil.stringIsEmpty(tl.username)){
					tl.showname=tl.username;
				}else {
					tl.showname=tl.hx_account;
				}
				JSONArray jarray_pic = jb.getJSONArray("jrecordDetail");
				if(jarray_pic.length()>0){
					ArrayList<String> array_pic_small = new ArrayList<String>();
					ArrayList<String> array_pic = new ArrayList<String>();
					for (int m= 0; m< jarray_pic.length(); m++) {
						JSONObject jb_pic = jarray_pic.getJSONObject(m);
						array_pic_small.add(jb_pic.getString("picurl_s"));
						array_pic.add(jb_pic.getString("picurl"));
					}
					// ArrayList.toString joins entries as [a, b], so two pictures yield [s1, s2];
					// with an empty jrecordDetail both fields stay null.
					tl.picurls_s=array_pic_small.toString().trim();
					tl.picurls=array_pic.toString().trim();
				}
				array_nag.add(tl);
			}
		return array_nag;
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
		return array_nag;
	}
}
