/*
 * Reads the "journeyRecordList" array of a JSON response into Travels records, one per entry in
 * array order. Numeric ids are turned into strings, optional keys get fallbacks or stay unset, and
 * the local file, voice and weather fields are set to null. A failing entry ends parsing through
 * the caught JSONException, and the list keeps only the earlier records.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelParse {
    private JSONObject jobj;

    public TravelParse(JSONObject jobj) {
        this.jobj = jobj;
    }

    public ArrayList<Travels> getOnTheWayRecordList(){
        ArrayList<Travels> tra_array = new ArrayList<>();
        try {
            JSONArray jarray = jobj.getJSONArray("journeyRecordList");
            if(jarray.length() > 0){
                for(int i = 0;i < jarray.length();i++){
                    Travels mw = new Travels();
                    JSONObject jb = jarray.getJSONObject(i);

                    // fromid, journeyid and userid are read as ints and stored as their decimal
                    // text, so an id string that is not numeric throws.
                    mw.fromid = String.valueOf(jb.getInt("fromid"));
                    mw.recid = jb.getInt("gid");
                    mw.routeid = String.valueOf(jb.getInt("journeyid"));
                    mw.userid = String.valueOf(jb.getInt("userid"));
                    // Without sName the record shows the name that MyApplication.getUserName0
                    // returns.
                    if(jb.has("sName"))
                        mw.showname = jb.getString("sName");
                    else
                        mw.showname = MyApplication.getUserName0();

                    mw.record_type = jb.getInt("type");
                    mw.scity = jb.getString("city");
                    mw.place = jb.getString("place");
                    mw.recordtime = jb.getString("recdate");
                    mw.cdate = jb.getString("cdate");
                    mw.ispublic = jb.getInt("ispublic");
                    mw.intravel = jb.getInt("intravel");
                    mw.text_txt = jb.getString("txt");
                    if(jb.has("gps")){
                        String strgps = jb.getString("gps");
                        // gps is "lon,lat", as the record senders build it. A value of two characters
                        // or fewer leaves both unset.
                        if(strgps.length() > 2){
                            mw.lat = strgps.split(",")[1];
                            mw.lont = strgps.split(",")[0];
                        }
                    }
                    // When pUrl is present, psUrl is required as well; without pUrl both path
                    // fields stay unset.
                    if(jb.has("pUrl")){
                        mw.filepaths = jb.getString("pUrl");
                        mw.imgpaths_s = jb.getString("psUrl");
                    }

                    if(jb.has("vUrl"))
                        mw.voicepath = jb.getString("vUrl");
                    // Local file and voice paths and weather are always null on records built
                    // here.
                    mw.filepath_local = null;
                    mw.voicepath_local = null;
                    mw.weather = null;

                    tra_array.add(mw);
                }
                return tra_array;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return tra_array;
    }
}
