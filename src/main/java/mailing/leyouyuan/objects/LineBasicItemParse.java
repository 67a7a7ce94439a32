/*
 * Reads route details from one JSON object that carries a route object and a routeMore array.
 * getHotLineBasiInfo maps route into a Hotline, and getRouteAllContentData maps each routeMore
 * entry into an Rcd_Item. Both read the same stored object, can be called in any order and build a
 * new result on each call. A JSONException stops filling and returns what was built so far.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import mailing.leyouyuan.tools.AppsCommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路基本信息
 * 
 */
public class LineBasicItemParse {

	JSONObject obj;

	public LineBasicItemParse(JSONObject obj) {
		this.obj = obj;

	}

	public ArrayList<Rcd_Item> getRouteAllContentData() {
		ArrayList<Rcd_Item> rci_array = new ArrayList<Rcd_Item>();
		try {

			JSONArray jarray = obj.getJSONArray("routeMore");
			if (jarray.length() > 0) {
				for (int m = 0; m < jarray.length(); m++) {
					JSONObject jb0 = jarray.getJSONObject(m);
					Rcd_Item rc_i = new Rcd_Item();
					// subject and picurl are copied only when stringIsEmpty reports them
					// non-empty, and sort only when present; otherwise those fields stay as the
					// new Rcd_Item set them. txt is copied as is.
					String column_n0 = jb0.getString("subject");
					if (!AppsCommonUtil.stringIsEmpty(column_n0)) {
						rc_i.rtitle = column_n0;
					}
					if (jb0.has("sort")) {
						rc_i.sortid = jb0.getInt("sort");
					}
					String picpath = jb0.getString("picurl");
					if (!AppsCommonUtil.stringIsEmpty(picpath)) {
						rc_i.recimg = picpath;
					}
					rc_i.route_cont = jb0.getString("txt");
					rci_array.add(rc_i);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rci_array;

	}

	public Hotline getHotLineBasiInfo() {
		Hotline hl = new Hotline();
		try {
			// Every key from brief to title is required, and a missing one leaves it and all later
			// Hotline fields unset. relatedNum and shareUrl are optional.
			JSONObject jb = obj.getJSONObject("route");
			hl.brief = jb.getString("brief");
			hl.cdate = jb.getString("cdate");
			hl.distance = jb.getString("distance");
			hl.taketime = jb.getString("taketime");
			hl.introtxt = jb.getString("txt");
			hl.ishot = jb.getInt("ishot");
			hl.judgenum = jb.getInt("judgenum");
			hl.likenum = jb.getInt("likenum");
			hl.hasmore = jb.getInt("hasmore");
			hl.id = jb.getInt("id");
			hl.quatenum = jb.getInt("quatenum");
			hl.sfrom = jb.getString("sfrom");
			hl.status = jb.getInt("status");
			hl.suname = jb.getString("username");
			hl.topurl = jb.getString("topurl");
			hl.userid = jb.getInt("userid");
			hl.wantnum = jb.getInt("wantnum");
			hl.goodtime = jb.getString("goodtime");
			hl.gid = jb.getInt("gid");
			hl.picurl = jb.getString("picurl");
			hl.score = jb.getString("score");
			hl.title = jb.getString("title");
			if (jb.has("relatedNum")) {
				hl.relatednum = jb.getInt("relatedNum");
			}
			if (jb.has("shareUrl")) {
				hl.shareUrl = jb.getString("shareUrl");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hl;
	}
}
