/*
 * Reads the "applyList" array of a JSON response into Teamer objects, one per entry in array
 * order, and derives each member's display name. Most keys are required, so a missing one throws;
 * the JSONException is caught, and the list keeps only the members parsed before the failing
 * entry. Optional keys either keep the Teamer default or get a fallback, such as an empty phone
 * number.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import mailing.leyouyuan.tools.AppsCommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamerParse {
    JSONObject jobj;

    public TeamerParse(JSONObject jobj){
        this.jobj = jobj;
    }

    public ArrayList<Teamer> getTeamerArrayDate(){
        ArrayList<Teamer> array_tm = new ArrayList<>();
        try{
            JSONArray jarray = jobj.getJSONArray("applyList");
            if(jarray.length() > 0){
                for(int i = 0;i < jarray.length();i++){
                    JSONObject jb = jarray.getJSONObject(i);

                    Teamer tm = new Teamer();
                    tm.userid = jb.getInt("account_id");
                    tm.username = jb.getString("account_name");
                    tm.usernick = jb.getString("nickname");
                    tm.userhead = jb.getString("photourl");
                    tm.hxuid = jb.getString("hx_account");
                    // An absent account_phone becomes an empty string rather than null.
                    if(jb.has("account_phone"))
                        tm.phonenum = jb.getString("account_phone");
                    else
                        tm.phonenum = "";
                    tm.islaoma =  jb.getInt("is_horse");
                    tm.isphonebound =  jb.getInt("is_phonebound");
                    tm.paystatus = jb.getInt("paystatus");

                    // auth_tatus and isonline keep their defaults, 0 and false, when these keys
                    // are absent.
                    if(jb.has("platfrom_show"))
                        tm.auth_tatus = jb.getInt("platfrom_show");
                    if(jb.has("onlineStatus"))
                        tm.isonline = jb.getBoolean("onlineStatus");

                    // The display name falls back in order: nickname when
                    // AppsCommonUtil.stringIsEmpty reports it non-empty, then account_name if it
                    // has any characters, then hx_account. For example, an empty nickname and an
                    // empty account_name show the hx_account value.
                    if(!AppsCommonUtil.stringIsEmpty(tm.usernick))
                        tm.showname = tm.usernick;
                    else if(tm.username.length() > 0){
                        tm.showname = tm.username;
                    }else{
                        tm.showname = tm.hxuid;
                    }
                    tm.isadmin = jb.getInt("isadmin");
                    tm.carinfos = jb.getString("applycar");
                    tm.applynote = jb.getString("applynote");
                    tm.signature = jb.getString("signature");
                    tm.gatherid = jb.getInt("gatherid");
                    tm.ranknum = jb.getInt("rank");
                    tm.duty = jb.getString("partduty");
                    if(jb.has("distance"))
                        tm.distance = jb.getString("distance");
                    // The presence of longitud decides both coordinates, so latitude is then
                    // required too.
                    if(jb.has("longitud")){
                        tm.lont = jb.getString("longitud");
                        tm.lat = jb.getString("latitude");
                    }
                    tm.applystatus = jb.getInt("applystatus");
                    tm.applytime = jb.getString("applytime");
                    tm.parttime = jb.getString("partdate");
                    tm.personnum = jb.getInt("applynum");
                    tm.seatnum = jb.getInt("applypool");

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
