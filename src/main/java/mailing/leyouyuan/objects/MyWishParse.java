/*
 * Parses a wish list from a JSON reply into MyWish objects, taking lovetoList when present and
 * getLovetoSuggesttoList otherwise. Each element fills one MyWish. A JSONException stops the loop,
 * and the list built so far is returned.
 */
package mailing.leyouyuan.objects;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWishParse {

	private JSONObject jobj;

	public MyWishParse(JSONObject jobj){
		this.jobj=jobj;
	}

	public ArrayList<MyWish> getMyWishListData(){
		ArrayList<MyWish> helpmsg_array=new ArrayList<MyWish>();
		JSONArray jarray;
		
		try {
			// Logs the whole reply under tag xwj before parsing.
			Log.d("xwj", "猜你想去数据:"+jobj+"***");
			if(jobj.has("lovetoList")){
				jarray=jobj.getJSONArray("lovetoList");
			}else{
				jarray=jobj.getJSONArray("getLovetoSuggesttoList");
			}
			if(jarray.length()>0){
				JSONObject jb;
				MyWish mw;
				
				for(int i=0;i<jarray.length();i++){
					mw=new MyWish();
					jb=jarray.getJSONObject(i);
					// User fields are read only when nickname is present. The is_horse and
					// account_gender groups are checked inside this block, so an element without
					// nickname leaves all of them at their defaults even if those keys exist.
					if(jb.has("nickname")){
						mw.usernic=jb.getString("nickname");
						mw.username=jb.getString("account_name");
						mw.userhead=jb.getString("photourl");

						if(jb.has("is_horse")){
							mw.islaoma=(jb.getInt("is_horse"));
							mw.isphonebound=(jb.getInt("is_phonebound"));
							mw.isonline=(jb.getBoolean("onlineStatus"));
							mw.birthday=(jb.getString("birthday"));
						}
						if(jb.has("account_gender")){
							mw.gender=(jb.getString("account_gender"));
							mw.cityid=(jb.getInt("cityid"));
							mw.signature=(jb.getString("signature"));
						}
					}
					

					mw.mwid=jb.getInt("id");
					mw.userid=jb.getString("userid");

					mw.applynum=jb.getInt("invitenum");
					mw.img_wf=jb.getString("picurl");
					// lookupnum is filled from attentionCount only together with hx_account;
					// otherwise it stays 0.
					if(jb.has("hx_account")){
						mw.hx_uid=jb.getString("hx_account");
						mw.lookupnum=jb.getInt("attentionCount");

					}
					mw.pubtime=jb.getString("cdate");
					mw.title=jb.getString("title");
					mw.comment=jb.getString("comments");
					mw.judgenum=jb.getInt("judgenum");
					mw.saygoodnum=jb.getInt("praisenum");
					mw.wanttonum=jb.getInt("wantnum");
					mw.place=jb.getString("place");
					mw.shareurl=jb.getString("shareUrl");

					helpmsg_array.add(mw);
				}
				return helpmsg_array;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return helpmsg_array;
	}


}
