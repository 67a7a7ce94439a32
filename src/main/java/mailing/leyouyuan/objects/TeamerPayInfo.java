/*
 * Reads the "tdList" array of a JSON response into Teamer objects carrying identity, application
 * and payment fields, one per entry in array order. Fields it does not read, such as photo, phone
 * or location, keep their Teamer defaults. A failing entry ends parsing through the caught
 * JSONException, leaving only the earlier members in the list.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import mailing.leyouyuan.tools.AppsCommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamerPayInfo {
    JSONObject jobj;

    public TeamerPayInfo(JSONObject jobj){
        this.jobj = jobj;
    }

    public ArrayList<Teamer> getTeamerArrayDate(){
        ArrayList<Teamer> array_tm = new ArrayList<>();
        try{
            JSONArray jarray = jobj.getJSONArray("tdList");
            if(jarray.length() > 0){
                for(int i = 0;i < jarray.length();i++){
                    JSONObject jb = jarray.getJSONObject(i);

                    Teamer tm = new Teamer();
                    tm.userid = jb.getInt("account_id");
                    tm.username = jb.getString("account_name");
                    tm.usernick = jb.getString("nickname");

                    // Unlike TeamerParse, there is no hx_account fallback: with both nickname and
                    // account_name empty, showname stays null.
                    if(!AppsCommonUtil.stringIsEmpty(tm.usernick))
                        tm.showname = tm.usernick;
                    else if(tm.username.length() > 0){
                        tm.showname = tm.username;
                    }

                    tm.isadmin = jb.getInt("isadmin");
                    tm.carinfos = jb.getString("applycar");
                    tm.applynote = jb.getString("applynote");
                    tm.gatherid = jb.getInt("gatherid");
                    tm.duty = jb.getString("partduty");
                    tm.applystatus = jb.getInt("applystatus");
                    tm.parttime = jb.getString("partdate");
                    tm.applytime = jb.getString("applytime");
                    // paystatus is required for every entry.
                    tm.paystatus = jb.getInt("paystatus");

                    array_tm.add(tm);
                }

                return array_tm;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return array_tm;
    }
}
