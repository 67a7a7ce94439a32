/*
 * Converts an array of place results into Hotel records. Each element must have name, location and
 * detail_info, and every other key is optional. Each element is parsed in its own try, so one
 * malformed entry is skipped and the rest still appear in the list.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从JSONArry解析数据
 */
public class HotelInfoParse {

	public ArrayList<Hotel> getHotelInfo(JSONArray jarray){
		JSONObject jobj = null;
		ArrayList<Hotel> htlist=new ArrayList<HotelInfoParse.Hotel>();
		
		for(int i=0;i<jarray.length();i++){
			try {
				jobj=jarray.getJSONObject(i);
				Hotel ht=new Hotel();
				ht.h_name=jobj.getString("name");
				JSONObject objlocation=jobj.getJSONObject("location");
				// lng is read only when lat is present, and a lat without lng throws and drops
				// that hotel.
				if(objlocation.has("lat")){
					ht.lat_pos=objlocation.getString("lat");
					ht.lnt_pos=objlocation.getString("lng");
				}
				if(jobj.has("address")){
					ht.h_address=jobj.getString("address");
				}
				if(jobj.has("telephone")){
					ht.telphone=jobj.getString("telephone");
				}
					
				JSONObject objdetail=jobj.getJSONObject("detail_info");
				if(objdetail.has("distance")){
					ht.h_dis=objdetail.getString("distance");
				}else{
					// A missing distance becomes "0", so h_dis is never null for a hotel that is
					// returned.
					ht.h_dis="0";
				}
				if(objdetail.has("tag")){
					ht.tags=objdetail.getString("tag");
				}
				if(objdetail.has("type")){
					ht.type=objdetail.getString("type");
				}
				if(objdetail.has("detail_url")){
					ht.detail_url=objdetail.getString("detail_url");
				}
				if(objdetail.has("price")){
					ht.h_price=objdetail.getString("price");
				}
				if(objdetail.has("overall_rating")){
					ht.h_star=objdetail.getString("overall_rating");
				}
				if(objdetail.has("image_num")){
					ht.imgsnum=objdetail.getString("image_num");
				}
				htlist.add(ht);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return htlist;
	}
	/**
	 * Static nested holder, so it can be created without a parser instance; getHotelInfo never
	 * sets id, h_img or h_comment_num.
	 */
	public static class Hotel{
		public int id;
		public String h_name;//名称
		public String h_address;//地址
		public String lat_pos;
		public String lnt_pos;
		public String telphone;
		public String tags;//标签
		public String type;//类型
		public String detail_url;//详细链接
		public String imgsnum;//图片数量
		public String h_img;//图片
		public String h_price;//价格
		public String h_star;//等级
		public String h_comment_num;//评论数目
		public String h_dis;//距离
	}
}
