/*
 * Parses a route detail JSON response in two ways: getRouteAllContentData turns the
 * "journeyDetail" array into Rcd_Item entries, and getTBasicRouteInfoDate fills a RouteBasicInfo
 * from the "journey" and "user" objects. Both read the object handed to the constructor and never
 * change it, so they can be called in either order. Each catches JSONException and returns what it
 * built so far, so a bad entry yields a shorter list or a partly filled object rather than an
 * exception.
 */
package mailing.leyouyuan.objects;

import android.util.Log;

import java.util.ArrayList;

import mailing.leyouyuan.tools.AppsCommonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteContItemParse {
    private JSONObject jobj;
    public RouteContItemParse(JSONObject jobj) {
        this.jobj = jobj;
    }

    /**
     * Returns one Rcd_Item per journeyDetail entry in array order. An empty array gives an empty
     * list, and a failing entry stops the loop, leaving only the entries before it, e.g. a bad
     * third entry returns two items.
     */
    public ArrayList<Rcd_Item> getRouteAllContentData() {
        ArrayList<Rcd_Item> rci_array = new ArrayList<>();
        try {
            JSONArray jarray = jobj.getJSONArray("journeyDetail");
            if(jarray.length() > 0){
                for(int m = 0;m < jarray.length();m++){
                    JSONObject jb0 = jarray.getJSONObject(m);
                    Rcd_Item rc_i = new Rcd_Item();
                    // subject must be present, but it is copied only when
                    // AppsCommonUtil.stringIsEmpty reports it non-empty, so an empty value leaves
                    // rtitle at its Rcd_Item default.
                    String column_n0 = jb0.getString("subject");
                    if(!AppsCommonUtil.stringIsEmpty(column_n0))
                        rc_i.rtitle = column_n0;
                    // sort and recid are optional and keep their Rcd_Item defaults when absent.
                    if(jb0.has("sort"))
                        rc_i.sortid = jb0.getInt("sort");
                    if(jb0.has("recid"))
                        rc_i.recid = jb0.getInt("recid");
                    // picurl is required, yet, like subject, it is copied into recimg only when it
                    // is non-empty.
                    String picpath = jb0.getString("picurl");
                    if(!AppsCommonUtil.stringIsEmpty(picpath))
                        rc_i.recimg = picpath;
                    // txt is required and copied as is, empty or not.
                    rc_i.route_cont = jb0.getString("txt");
                    rci_array.add(rc_i);
                }

                return rci_array;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return rci_array;
    }

    /**
     * Same reading as RouteBasicInfoParse but narrower: gatherid, shareUrl and both score fields
     * are not read here.
     */
    public RouteBasicInfo getTBasicRouteInfoDate(){
        RouteBasicInfo rb_info = new RouteBasicInfo();
        try {
            JSONObject myobj = jobj.getJSONObject("journey");
            if(myobj != null){
                rb_info.journeyId = jobj.getInt("journeyId");
                rb_info.rtitle = myobj.getString("title");
                rb_info.linesbrief = myobj.getString("brief");
                rb_info.rtype = myobj.getInt("type");
                if(myobj.has("mytype"))
                    rb_info.mytype = myobj.getInt("mytype");
                if (myobj.has("gStatus"))
                    rb_info.calltatus = myobj.getInt("gStatus");
                else
                    rb_info.calltatus = 0;
                if(myobj.has("status"))
                    rb_info.routestatus = myobj.getInt("status");
                // journey_status is read only when apply_status is present, and then it is
                // required: apply_status without it throws and stops parsing.
                if(myobj.has("apply_status")){
                    rb_info.applystatu = myobj.getInt("apply_status");
                    rb_info.pristatus = myobj.getInt("journey_status");
                }
                rb_info.ispub = myobj.getInt("ispublic");
                rb_info.ishot = myobj.getInt("ishot");
                rb_info.topurl = myobj.getString("topurl");
                rb_info.top_url_s = myobj.getString("picurl");
                rb_info.cdate = myobj.getString("cdate");
                rb_info.starttime = myobj.getString("launchdate");
                rb_info.taketime = myobj.getString("taketime");
                rb_info.startCity = myobj.getString("starting");
                rb_info.hasmore = myobj.getString("hasmore");
                if(myobj.has("imgroup"))
                    rb_info.imgroup = myobj.getString("imgroup");
                else
                    rb_info.imgroup = "";

                // Required tag array; taglist stays unset when it is empty.
                JSONArray tag_jarray = myobj.getJSONArray("tagList");
                Log.d("xwj","标签列表有："+tag_jarray.length());
                if(tag_jarray.length() > 0){
                    rb_info.taglist = new String[tag_jarray.length()];
                    for(int j = 0;j < tag_jarray.length();j++){
                        JSONObject tag_jobj = tag_jarray.getJSONObject(j);
                        Log.d("xwj","标签对象有："+ tag_jarray.length());
                        rb_info.taglist[j] = tag_jobj.getString("tagname");
                    }
                }
            }

            // Runs only if the journey block parsed fully, since any earlier exception skips
            // straight to the catch.
            JSONObject user_obj = jobj.getJSONObject("user");
            if(user_obj != null){
                rb_info.level = user_obj.getInt("rank");
                rb_info.username = user_obj.getString("account_name");
                rb_info.unic = user_obj.getString("nickname");
                rb_info.userhead = user_obj.getString("photourl");
                rb_info.userid = user_obj.getInt("account_id");
                rb_info.is_horse = user_obj.getInt("is_horse");
                rb_info.is_phonebound = user_obj.getInt("is_phonebound");
                rb_info.account_phone = user_obj.getString("account_phone");
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return rb_info;
    }
}
