/*
 * Reads the tagList array and the laomaInfo object from the given JSON into a new LaoMaInfo, which
 * is returned even when parsing fails partway.
 */
package mailing.leyouyuan.objects;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 老码详情
 * 
 */
public class LaoMaInfoParse {

	JSONObject jobj;

	public LaoMaInfoParse(JSONObject jobj) {
		this.jobj = jobj;
	}

	public LaoMaInfo getLaoMaInfoDate() {
		LaoMaInfo lm = new LaoMaInfo();
		try {
			// tagList is read first, so if it is absent nothing else is filled.
			lm.taglist = jobj.getJSONArray("tagList");
			JSONObject myobj = jobj.getJSONObject("laomaInfo");
			if (myobj != null) {
				lm.accountname = myobj.getString("account_name");
				lm.nicname = myobj.getString("nickname");
				lm.userhead = myobj.getString("photourl");
				lm.sex = myobj.getString("account_gender");
				lm.level = myobj.getInt("level");
				lm.hxid = myobj.getString("hx_account");
				lm.age = myobj.getString("age");
				lm.fanse = myobj.getInt("attentionCount");
				lm.bgpicurl = myobj.getString("backgroundurl");
				// The display name prefers nickname, then account_name, then hx_account; fanse is
				// taken from attentionCount.
				if (lm.nicname.length() > 0) {
					lm.showname = lm.nicname;
				} else if (lm.accountname.length() > 0) {
					lm.showname = lm.accountname;
				} else {
					lm.showname = lm.hxid;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lm;
	}

}
