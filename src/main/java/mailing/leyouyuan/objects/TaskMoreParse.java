/*
 * Reads the "taskMore" array of a JSON response into TaskMore objects in array order. Each entry
 * must carry txt, fmt, picurl and subject. A missing one throws; the JSONException is caught and
 * printed, and the returned list holds only the entries parsed before it, possibly none.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskMoreParse {
    private JSONObject jobj;
    public TaskMoreParse(JSONObject jobj) {
        this.jobj = jobj;
    }

    public ArrayList<TaskMore> getTaskMoreListData() {
        ArrayList<TaskMore> tm_array = new ArrayList<>();
        try {
            JSONArray jarray = jobj.getJSONArray("taskMore");
            if(jarray.length() > 0){
                for(int i = 0;i < jarray.length();i++){
                    TaskMore tm = new TaskMore();
                    JSONObject jb = jarray.getJSONObject(i);
                    tm.txt = jb.getString("txt");
                    tm.fmt = jb.getInt("fmt");
                    tm.picurl = jb.getString("picurl");
                    tm.subject = jb.getString("subject");

                    tm_array.add(tm);
                }

                return tm_array;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return tm_array;
    }
}
