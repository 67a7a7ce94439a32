/*
 * Reads gift data out of a server JSON object: getAllGiftData turns the giftlist array into
 * GiftObjects for a catalogue, and getGiftDetail turns the single gift object into one richer
 * GiftObject. Both read the same core keys, and the detail call also reads limits, getway, an
 * optional owned count and an optional saved address.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftParse {
	JSONObject jobj;

	public GiftParse(JSONObject jobj) {
		this.jobj = jobj;
	}

	/**
	 * Required keys are read with getInt and getString, so one missing key throws and ends the
	 * loop; the list then holds only the gifts before that entry, and is empty when giftlist is
	 * empty or absent.
	 */
	public ArrayList<GiftObject> getAllGiftData() {
		ArrayList<GiftObject> giftlist = new ArrayList<GiftObject>();
		try {
			JSONArray jarray = jobj.getJSONArray("giftlist");
			if (jarray.length() > 0) {
				for (int i = 0; i < jarray.length(); i++) {
					GiftObject gift = new GiftObject();
					JSONObject jb = jarray.getJSONObject(i);
					gift.giftid = jb.getInt("id");
					gift.gift_title = jb.getString("title");

					gift.classify = jb.getInt("classify");
					gift.exchinfo = jb.getString("exchinfo");
					gift.exchnum = jb.getInt("exchnum");
					gift.giftdesc = jb.getString("giftdesc");
					gift.givegold = jb.getInt("givegold");
					gift.isdelivery = jb.getInt("isdelivery");
					gift.isvcode = jb.getInt("isvcode");
					gift.picurl = jb.getString("picurl");
					gift.rank = jb.getInt("rank");
					gift.status = jb.getInt("status");
					gift.topurl = jb.getString("topurl");
					gift.totalnum = jb.getInt("totalnum");
					gift.vcodeid = jb.getString("vcodeid");
					gift.votenum = jb.getInt("votenum");

					giftlist.add(gift);
				}
				return giftlist;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return giftlist;
	}

	/**
	 * gift is created before any read, so a throw returns a partly filled object rather than null.
	 */
	public GiftObject getGiftDetail() {
		GiftObject gift = null;
		try {

			gift = new GiftObject();
			JSONObject jb = jobj.getJSONObject("gift");
			gift.giftid = jb.getInt("id");
			gift.gift_title = jb.getString("title");

			gift.classify = jb.getInt("classify");
			gift.exchinfo = jb.getString("exchinfo");
			gift.exchnum = jb.getInt("exchnum");
			gift.giftdesc = jb.getString("giftdesc");
			gift.givegold = jb.getInt("givegold");
			gift.isdelivery = jb.getInt("isdelivery");
			gift.isvcode = jb.getInt("isvcode");
			gift.picurl = jb.getString("picurl");
			gift.rank = jb.getInt("rank");
			gift.status = jb.getInt("status");
			gift.topurl = jb.getString("topurl");
			gift.totalnum = jb.getInt("totalnum");
			gift.vcodeid = jb.getString("vcodeid");
			gift.votenum = jb.getInt("votenum");
			gift.numlimit = jb.getInt("numlimit");
			gift.numinfo = jb.getInt("numinfo");
			gift.getway = jb.getInt("getway");
			// An absent owncount is treated as none owned.
			if (jb.has("owncount")) {
				gift.owncount = jb.getInt("owncount");
			} else {
				gift.owncount = 0;
			}
			// All four address keys are required once historyAdress is present.
			if (jb.has("historyAdress")) {
				JSONObject jb1 = jb.getJSONObject("historyAdress");
				gift.hisAdress = jb1.getString("address");
				gift.name = jb1.getString("name");
				gift.phone = jb1.getString("phone");
				gift.postcode = jb1.getString("postcode");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gift;
	}

}
