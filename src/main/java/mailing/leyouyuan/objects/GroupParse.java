/*
 * Builds GroupInfos records from group JSON, with the constructor choosing the mode. The
 * array-and-username constructor feeds getCreatedGroup and getJoinableGroup, which split that
 * array by whether group_createid equals the username; getGroupList ignores both fields and parses
 * whatever array it is passed. The object constructor feeds getGroupInfo, which reads one nested
 * "groupinfo" object. Every list method catches JSONException per element, so one malformed group
 * is skipped while the rest are still returned.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupParse {

	/**
	 * Flat record of one group, with every field held as text except type and ifowner; it is
	 * Serializable with a fixed version id. No method here sets ifowner, so it stays false.
	 */
	public static class GroupInfos implements Serializable{
		private static final long serialVersionUID = 1L;
		public String creater;
		public String nickname;
		public String accountname;
		public String groupid;
		public String group_headimg;
		public String groupcity;
		public String group_status;
		public String is_public;
		public String group_name;
		public String group_des;
		public String group_creatime;
		public String hx_groupId;
		public String group_tags;
		public int type;
		public boolean ifowner;//是否为群主
	}
	/**
	 * Set only by the array constructor and null after the object constructor, so the two
	 * filtering methods need the array constructor.
	 */
	private JSONArray jarry;
	private String username;
	
	public GroupParse(JSONArray jarry,String username){
		this.jarry=jarry;
		this.username=username;
	}
	public ArrayList<GroupInfos> getCreatedGroup(){
		JSONObject jobj;
		ArrayList<GroupInfos> grouplist=new ArrayList<GroupInfos>();
		for(int i=0;i<jarry.length();i++){
			try {
				jobj = jarry.getJSONObject(i);
				GroupInfos gp =new GroupInfos();
				gp.creater=jobj.getString("group_createid");
				// The comparison is case sensitive; with a null username no group matches here,
				// and getJoinableGroup returns every group that parses.
				if(gp.creater.equals(username))
				{
					gp.accountname = jobj.getString("account_name");
					gp.nickname=jobj.getString("nickname");
					gp.group_headimg=jobj.getString("photourl");
					gp.creater=jobj.getString("group_createid");
					gp.groupid=jobj.getString("group_id");
					// city_id and is_pulbic are read as numbers and stored as text, so a city_id
					// of 21 becomes "21"; a non-numeric value throws and drops this group.
					gp.groupcity=String.valueOf(jobj.getInt("city_id"));
					gp.group_status=jobj.getString("group_status");
					gp.is_public=String.valueOf(jobj.getInt("is_pulbic"));
					gp.hx_groupId=jobj.getString("hx_group_id");
					gp.group_name=jobj.getString("group_name");
					gp.group_creatime=jobj.getString("group_createdate");
					gp.group_tags=jobj.getString("group_lable_id");
					gp.group_des=jobj.getString("group_desc");
					gp.type=jobj.getInt("type");
					grouplist.add(gp);
				}
			} catch (JSONException e) {
				// Only the failing element is dropped; the loop goes on with the next index.
				e.printStackTrace();
			}
		}
		return grouplist;
	}
	
	public ArrayList<GroupInfos> getJoinableGroup(){
		JSONObject jobj;
		ArrayList<GroupInfos> grouplist=new ArrayList<GroupInfos>();
		for(int i=0;i<jarry.length();i++){
			GroupInfos gp=new GroupInfos();
			try {
				jobj=jarry.getJSONObject(i);
				gp.creater=jobj.getString("group_createid");
				// Complement of getCreatedGroup over the same array, so each element that parses
				// lands in exactly one of the two lists.
				if(!gp.creater.equals(username))
				{
					gp.groupid=jobj.getString("group_id");
					gp.accountname = jobj.getString("account_name");
					gp.group_headimg=jobj.getString("photourl");
					gp.nickname=jobj.getString("nickname");
					gp.groupcity=String.valueOf(jobj.getInt("city_id"));
					gp.group_status=jobj.getString("group_status");
					gp.is_public=String.valueOf(jobj.getInt("is_pulbic"));
					gp.hx_groupId=jobj.getString("hx_group_id");
					
					gp.group_name=jobj.getString("group_name");
					gp.group_creatime=jobj.getString("group_createdate");
					gp.group_tags=jobj.getString("group_lable_id");
					gp.group_des=jobj.getString("group_desc");
					gp.type=jobj.getInt("type");
					grouplist.add(gp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
		return grouplist;
	}
	/**
	 * Parses every element of the given array without filtering by creator; it reads neither jarry
	 * nor username, so it works after either constructor.
	 */
	public ArrayList<GroupInfos> getGroupList(JSONArray array){
		JSONObject jobj;
		ArrayList<GroupInfos> grouplist=new ArrayList<GroupInfos>();
		for(int i=0;i<array.length();i++){
			try {
				jobj=array.getJSONObject(i);
				GroupInfos gp=new GroupInfos();
				gp.creater=jobj.getString("group_createid");
				gp.accountname = jobj.getString("account_name");
				gp.nickname=jobj.getString("nickname");
				gp.groupid=jobj.getString("group_id");
				gp.group_headimg=jobj.getString("photourl");
				gp.groupcity=String.valueOf(jobj.getInt("city_id"));
				gp.group_status=jobj.getString("group_status");
				gp.is_public=String.valueOf(jobj.getInt("is_pulbic"));
				gp.hx_groupId=jobj.getString("hx_group_id");
				gp.group_name=jobj.getString("group_name");
				gp.group_creatime=jobj.getString("group_createdate");
				gp.group_tags=jobj.getString("group_lable_id");
				gp.group_des=jobj.getString("group_desc");
				gp.type=jobj.getInt("type");
				grouplist.add(gp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return grouplist;	
	}
	
	
	/**
	 * Set only by the object constructor; after the array constructor it stays null.
	 */
	private JSONObject jobj0;
	public GroupParse(JSONObject jobj0){
		this.jobj0=jobj0;
	}
	public GroupInfos getGroupInfo(){
		JSONObject jobj;
		GroupInfos gp=new GroupInfos();
		try{
			// A null object skips parsing and yields a GroupInfos with every string null, type 0
			// and ifowner false.
			if(jobj0!=null){
				jobj=jobj0.getJSONObject("groupinfo");
				gp.creater=jobj.getString("group_createid");
				gp.accountname = jobj.getString("account_name");
				gp.nickname=jobj.getString("nickname");
				gp.groupid=jobj.getString("group_id");
				gp.group_headimg=jobj.getString("photourl");
				gp.groupcity=String.valueOf(jobj.getInt("city_id"));
				gp.group_status=jobj.getString("group_status");
				gp.is_public=String.valueOf(jobj.getInt("is_pulbic"));
				gp.hx_groupId=jobj.getString("hx_group_id");
				gp.group_name=jobj.getString("group_name");
				gp.group_creatime=jobj.getString("group_createdate");
				gp.group_tags=jobj.getString("group_lable_id");
				gp.group_des=jobj.getString("group_desc");
				gp.type=jobj.getInt("type");
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		// After a JSONException the record comes back partly filled: fields read before the
		// failing key are set, and later ones keep their defaults.
		return gp;
	}
}
