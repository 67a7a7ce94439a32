/*
 * Reads a profile response into a UserInfo, taking photoList from the top level and every other
 * field from the nested user object. Each key is required: the first missing or mistyped one
 * raises a JSONException, which is logged, and the partly filled UserInfo is returned. A null JSON
 * object yields an empty UserInfo.
 */
package mailing.leyouyuan.objects;

import mailing.leyouyuan.Activity.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParse {
	private JSONObject jobj;
	public UserInfoParse(JSONObject jobj){
		this.jobj=jobj;
		// Each getUserData call builds a new UserInfo from the stored object, so repeated calls
		// return distinct instances.
		getUserData() ;
	}
	public UserInfo getUserData(){
		UserInfo uinfo =new UserInfo();
		if(jobj!=null){
		try {
			JSONObject jobj0=jobj;
			uinfo.uphotos=jobj0.getString("photoList");
			JSONObject user_jobj=jobj0.getJSONObject("user");
			uinfo.account_id=user_jobj.getInt("account_id");
			uinfo.hxuid=user_jobj.getString("hx_account");
			uinfo.userhead=user_jobj.getString("photourl");
			uinfo.platfrom=user_jobj.getInt("platfrom_show");
			uinfo.islaoma=user_jobj.getInt("is_horse");
			uinfo.fansenum=user_jobj.getInt("followersCount");
			uinfo.lookup_num=user_jobj.getInt("attentionCount");
			uinfo.ranklevel=user_jobj.getInt("rank");
			uinfo.uname_u=user_jobj.getString("account_name");
			uinfo.unic_u=user_jobj.getString("nickname");
			uinfo.sex_u=user_jobj.getString("account_gender");
			uinfo.birthday_u=user_jobj.getString("birthday");
			uinfo.phone_u=user_jobj.getString("account_phone");
			uinfo.email_u=user_jobj.getString("account_email");
			uinfo.job_u=user_jobj.getString("profession");
			uinfo.marry_u=user_jobj.getString("marriage");
			uinfo.techang_u=user_jobj.getString("speciality");
			uinfo.interest_u=user_jobj.getString("interest");
			uinfo.carseat=user_jobj.getString("carseat");
			uinfo.gold_coin=user_jobj.getInt("gold_coin");
			uinfo.usign=user_jobj.getString("signature");
			uinfo.backgroudimg=user_jobj.getString("backgroundurl");
			// cityid arrives as an int and is turned into its string form before the
			// MyApplication.getCityName lookup; e.g. 110 becomes "110".
			uinfo.fcity=MyApplication.getCityName((String.valueOf(user_jobj.getInt("cityid"))));//所在城市
			// driverage is stored as text, so an int 5 becomes "5".
			uinfo.driverage=String.valueOf(user_jobj.getInt("driverage"));
			uinfo.driverrank=user_jobj.getString("driverrank");	
			uinfo.realname=user_jobj.getString("realname");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		}
		return uinfo;
	}
}
