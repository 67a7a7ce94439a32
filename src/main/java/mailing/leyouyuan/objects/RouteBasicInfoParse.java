/*
 * Turns a route detail JSON response into one RouteBasicInfo. The caller passes the whole response
 * object to the constructor, then calls getTBasicRouteInfoDate, which reads the "journey" object
 * first and the "user" object second. A missing required key or a value of the wrong type raises
 * JSONException, which is caught and printed. The method still returns the object with whatever
 * fields were set before the failure, so a failure inside "journey" leaves every user field unset.
 */
package mailing.leyouyuan.objects;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteBasicInfoParse {
    /**
     * Whole response as given to the constructor; it is read on each call and never changed here.
     */
    JSONObject jobj;
    public RouteBasicInfoParse(JSONObject jobj) {
        this.jobj = jobj;
    }

    /**
     * Keys read without a has() check are required. Optional keys either keep the RouteBasicInfo
     * default or get an explicit fallback such as 0, "0" or an empty string.
     */
    public RouteBasicInfo getTBasicRouteInfoDate(){
        RouteBasicInfo rb_info = new RouteBasicInfo();
        try {
            JSONObject myobj = jobj.getJSONObject("journey");
            if(myobj != null){
                // journeyId is read from the top-level object, beside journey and user, not from
                // inside journey.
                rb_info.journeyId = jobj.getInt("journeyId");
                if(myobj.has("gatherid")){
                    rb_info.gid = myobj.getInt("gatherid");
                }
                rb_info.rtitle = myobj.getString("title");
                if(myobj.has("shareUrl"))
                    rb_info.shareurl = myobj.getString("shareUrl");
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
                if(myobj.has("apply_status"))
                    rb_info.applystatu = myobj.getInt("apply_status");
                if(myobj.has("journey_status"))
                    rb_info.pristatus = myobj.getInt("journey_status");
                // score goes through getString, so a numeric score is stored as its text; when it
                // is absent it becomes "0".
                if(myobj.has("score"))
                    rb_info.rscore = myobj.getString("score");
                else
                    rb_info.rscore = "0";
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

                // tagList is required. When it is empty, taglist is left as RouteBasicInfo sets
                // it; otherwise it gets one tagname per entry in the same order, e.g. two tags
                // give a two-slot array.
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

            // Reached only if the journey block parsed fully, since any earlier exception skips
            // straight to the catch.
            JSONObject user_obj = jobj.getJSONObject("user");
            if(user_obj != null){
                rb_info.level = user_obj.getInt("rank");
                rb_info.username = user_obj.getString("account_name");
                rb_info.unic = user_obj.getString("nickname");
                rb_info.userhead = user_obj.getString("photourl");
                rb_info.userid = user_obj.getInt("account_id");
                // Like the route score, a missing user score falls back to the text "0".
                if(user_obj.has("score"))
                    rb_info.uscore = user_obj.getString("score");
                else
                    rb_info.uscore = "0";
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
