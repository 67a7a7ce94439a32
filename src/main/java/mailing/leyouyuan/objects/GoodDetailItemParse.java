/*
 * Reads the wonder object and wonderDetail array of one server response. getGRItemList yields
 * display items with the wonder header first, and getGoodRecordBasicInfo yields the header's
 * counts and metadata; both read the same wonder object, so either can be called alone.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailItemParse {
	JSONObject obj;

	public GoodDetailItemParse(JSONObject obj) {
		this.obj = obj;
	}

	/**
	 * Example: hasmore 1 with three wonderDetail entries gives four items, index 0 from wonder;
	 * hasmore 0 gives one item and ignores wonderDetail. hasmore is set only on that first item.
	 */
	public ArrayList<GoodDetailItem> getGRItemList() {
		ArrayList<GoodDetailItem> array_grd = new ArrayList<GoodDetailItem>();
		try {
			JSONObject jobj = obj.getJSONObject("wonder");
			GoodDetailItem gdi = null;
			gdi = new GoodDetailItem();
			gdi.hasmore = jobj.getInt("hasmore");
			if (gdi.hasmore == 0) {// 0表示单独的一个页面，1为gride页面

				gdi.fmt = jobj.getInt("fmt");
				gdi.item_picurl = jobj.getString("picurl");
				gdi.item_txt = jobj.getString("txt");
				gdi.shareurl = jobj.getString("shareUrl");
				array_grd.add(gdi);

			} else {
				
				gdi.fmt = jobj.getInt("fmt");
				gdi.item_picurl = jobj.getString("picurl");
				gdi.item_txt = jobj.getString("txt");
				
				gdi.shareurl = jobj.getString("shareUrl");
				array_grd.add(gdi);
				JSONArray jarray = obj.getJSONArray("wonderDetail");
				for (int i = 0; i < jarray.length(); i++) {
					gdi = new GoodDetailItem();
					JSONObject obj_t = jarray.getJSONObject(i);
					gdi.item_picurl = obj_t.getString("picurl");
					gdi.subject = obj_t.getString("subject");
					gdi.item_txt = obj_t.getString("txt");
					gdi.fmt = obj_t.getInt("fmt");
					array_grd.add(gdi);
				}

			}
		} catch (JSONException e) {
			// A throw keeps the items already added, so a partial list can be returned.
			e.printStackTrace();
		}
		return array_grd;
	}

	/**
	 * Always returns an object; on a throw, fields read before the failure are kept and the rest
	 * stay 0 or null.
	 */
	public GdRecordBasicInfo getGoodRecordBasicInfo() {
		GdRecordBasicInfo grbi = new GdRecordBasicInfo();
		try {
			JSONObject jobj = obj.getJSONObject("wonder");
			grbi.gid = jobj.getInt("gid");
			grbi.title = jobj.getString("title");
			grbi.cdate = jobj.getString("cdate");
			grbi.cityname = jobj.getString("cityname");
			grbi.cname = jobj.getString("cname");
			grbi.judgenum = jobj.getInt("judgenum");
			grbi.likenum = jobj.getInt("likenum");
			grbi.place = jobj.getString("place");
			grbi.praisenum = jobj.getInt("praisenum");
			grbi.sfrom = jobj.getString("sfrom");
			grbi.susername = jobj.getString("username");
			grbi.url = jobj.getString("url");
			grbi.shareurl = jobj.getString("shareUrl");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return grbi;
	}
}
