/*
 * Builds one GoWithPlace for a detail view from a response holding adminUser at the top level and
 * the entry itself under gather.
 */
package mailing.leyouyuan.objects;

import org.json.JSONException;
import org.json.JSONObject;

public class GoWithRouteDetailParse {
	private JSONObject jobj;

	public GoWithRouteDetailParse(JSONObject jobj) {
		this.jobj = jobj;
	}

	/**
	 * Any throw, including one for a missing required key, makes this return null instead of a
	 * partial object.
	 */
	public GoWithPlace getGatherRouteData() {
		GoWithPlace place = null;
		try {

			place = new GoWithPlace();
			place.adminusers = jobj.getString("adminUser");
			JSONObject jobj0 = jobj.getJSONObject("gather");
			if (jobj0.has("hx_account"))
				place.hxuid = jobj0.getString("hx_account");
			place.id_gwp = jobj0.getInt("id");
			place.carinfos = jobj0.getString("applycar");
			place.userid = jobj0.getInt("userid");
			if (jobj0.has("brief"))
				place.linedes = jobj0.getString("brief");
			place.pubtime = jobj0.getString("cdate");
			if (jobj0.has("tags"))
				place.routetag = jobj0.getString("tags");
			place.desposit = jobj0.getInt("deposit");
			place.routetitle = jobj0.getString("title");
			// signature gates the whole block of user fields, and each of them is then required.
			if (jobj0.has("signature")) {
				place.signature = jobj0.getString("signature");
				place.userimg = jobj0.getString("photourl");
				place.username = jobj0.getString("account_name");
				place.usernick = jobj0.getString("nickname");
				place.userrank = jobj0.getInt("rank");
				place.fcity = jobj0.getString("city");
			}
			// journeyid fills routeid here, while the list parser fills it from gid.
			place.routeid = jobj0.getInt("journeyid");
			place.carnum = jobj0.getInt("carNum");
			place.mannum = jobj0.getInt("callNum");
			place.poolnum = jobj0.getInt("poolNum");
			place.type = jobj0.getInt("type");
			place.lastupdate = jobj0.getString("lastupdate");
			place.picurl = jobj0.getString("picurl");
			place.status = jobj0.getInt("status");
			place.imgroup = jobj0.getString("imgroup");
			place.requirement = jobj0.getString("requirement");
			place.comments = jobj0.getString("comments");
			// starting is read from the top-level object and destination from gather; both are
			// required once issimple is present, though issimple's value is not read.
			if (jobj0.has("issimple")) {
				place.stating = jobj.getString("starting");
				place.destinations = jobj0.getString("destination");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			place = null;
		}

		return place;
	}

}
