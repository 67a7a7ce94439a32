/*
 * Turns a server JSON reply, held from construction, into merchant objects: a list from
 * merchantList, a single Merchant from merchant, and Rcd_Item content rows from merchantMoreList.
 * Each method only reads the stored object, so they can be called in any order. A JSONException is
 * printed and swallowed, so callers get whatever was built before the failure instead of an error.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import mailing.leyouyuan.tools.AppsCommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantParse {
	JSONObject jobj;
	public MerchantParse(JSONObject jobj){
		this.jobj=jobj;
	}
	
	/**
	 * Builds one Merchant per element of merchantList, and every key read is required. The first
	 * element missing a key ends the loop, so the list holds only the elements before it. A
	 * missing merchantList or an empty array gives an empty list.
	 */
	public ArrayList<Merchant> getMerchantDates(){
		ArrayList<Merchant> array_mc=new ArrayList<Merchant>();
		Merchant mc0;
		try {
			JSONArray jarray=jobj.getJSONArray("merchantList");
			if(jarray.length()>0){
				for(int i=0;i<jarray.length();i++){
					JSONObject jb=jarray.getJSONObject(i);
					mc0=new Merchant();
					mc0.cdate=jb.getString("cdate");
					mc0.lant=jb.getString("latitude");
					mc0.lont=jb.getString("longitude");
					mc0.picurl_s=jb.getString("picurl");
					mc0.topurl=jb.getString("topurl");
					mc0.score=jb.getString("score");
					mc0.shopname=jb.getString("name");
					mc0.shopphone=jb.getString("phone");
					mc0.shopplace=jb.getString("place");
					mc0.tags=jb.getString("tags");
					mc0.txt=jb.getString("txt");
					mc0.mc_uid=jb.getInt("userid");
					mc0.mc_status=jb.getInt("status");
					mc0.avgprice=jb.getString("avgprice");
					mc0.u_gid=jb.getInt("gid");
					mc0.citys=jb.getString("city");
					
					array_mc.add(mc0);
				}
				return array_mc;
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return array_mc;
	}
	
	/**
	 * Returns null when the reply has no merchant key. Unlike the list parser it also reads
	 * discount and pushmsg but not city. If a key is missing, the returned Merchant keeps only the
	 * fields set before it.
	 */
	public Merchant getMerchantInfo(){
		Merchant mc0=null;
		JSONObject jb0;
		if(jobj.has("merchant")){
			mc0=new Merchant();
			try {
				jb0=jobj.getJSONObject("merchant");
				mc0.cdate=jb0.getString("cdate");
				mc0.lant=jb0.getString("latitude");
				mc0.lont=jb0.getString("longitude");
				mc0.picurl_s=jb0.getString("picurl");
				mc0.topurl=jb0.getString("topurl");
				mc0.score=jb0.getString("score");
				mc0.shopname=jb0.getString("name");
				mc0.shopphone=jb0.getString("phone");
				mc0.shopplace=jb0.getString("place");
				mc0.tags=jb0.getString("tags");
				mc0.txt=jb0.getString("txt");
				mc0.mc_uid=jb0.getInt("userid");
				mc0.mc_status=jb0.getInt("status");
				mc0.discount=jb0.getString("discount");
				mc0.pushmsg=jb0.getString("pushmsg");
				mc0.avgprice=jb0.getString("avgprice");
				mc0.u_gid=jb0.getInt("gid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return mc0;
		
		
	}
	
	/**
	 * subject and picurl must be present but are copied only when AppsCommonUtil reports them
	 * non-empty. sort and id are optional; without them those fields keep Rcd_Item's defaults.
	 */
	public ArrayList<Rcd_Item> getMerchantAllContentData(){
		ArrayList<Rcd_Item> rci_array=new ArrayList<Rcd_Item>();
		JSONArray jarray;
		try {
			jarray=jobj.getJSONArray("merchantMoreList");
			if(jarray.length()>0){
				JSONObject jb0;
				String column_n0;
				String picpath;
				for(int m=0;m<jarray.length();m++){
					jb0=jarray.getJSONObject(m);
					Rcd_Item rc_i=new Rcd_Item();
					
					column_n0=jb0.getString("subject");
					if(!AppsCommonUtil.stringIsEmpty(column_n0)){
						rc_i.rtitle=column_n0;
					}
					if(jb0.has("sort")){
						rc_i.sortid=jb0.getInt("sort");
					}
					if(jb0.has("id")){
						rc_i.recid=jb0.getInt("id");
					}
					picpath=jb0.getString("picurl");
					if(!AppsCommonUtil.stringIsEmpty(picpath)){
						rc_i.recimg=picpath;
					}
					
					rc_i.route_cont = jb0.getString("txt");
					
					rci_array.add(rc_i);
				}
				return rci_array;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		return rci_array;
	}


}
