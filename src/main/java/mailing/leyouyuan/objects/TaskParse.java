/*
 * Parses the "taskList" array of a JSON response into Task objects and regroups them by type.
 * Entries are first sorted into three buckets for types 1, 2 and 3; then each bucket is reversed
 * and appended in type order. Tasks of any other type are dropped. Because the buckets are
 * appended only after the loop, a JSONException on any entry returns an empty list.
 */
package mailing.leyouyuan.objects;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskParse {
    JSONObject jobj;

    public TaskParse(JSONObject jobj) {
        this.jobj = jobj;
    }

    /**
     * Example: types in input order 1a, 2a, 1b, 3a, 1c give 1c, 1b, 1a, 2a, 3a. The final list
     * size is logged before returning.
     */
    public ArrayList<Task> getTaskDate() {
        ArrayList<Task> array_tag = new ArrayList<>();
        try {
            JSONArray jarray = jobj.getJSONArray("taskList");
            if(jarray.length() > 0){

                ArrayList<Task> array_type1 = new ArrayList<>();
                ArrayList<Task> array_type2 = new ArrayList<>();
                ArrayList<Task> array_type3 = new ArrayList<>();

                for(int i = 0;i < jarray.length();i++){
                    JSONObject jb = jarray.getJSONObject(i);
                    Task tk = new Task();
                    tk.tid = jb.getInt("id");
                    tk.checking = jb.getInt("checking");
                    tk.title = jb.getString("title");
                    tk.content = jb.getString("content");
                    tk.endtime = jb.getString("endtime");
                    tk.flnum = jb.getInt("flnum");
                    tk.gstatus = jb.getInt("gstatus");
                    tk.foruser = jb.getInt("foruser");
                    tk.getmilage = jb.getInt("getmilage");
                    tk.getgold = jb.getInt("getgold");
                    tk.hasmore = jb.getInt("hasmore");
                    tk.issubmit = jb.getInt("issubmit");
                    tk.limitnum = jb.getInt("limitnum");
                    tk.rank = jb.getInt("rank");
                    tk.starttime = jb.getString("starttime");
                    tk.totalnum = jb.getInt("totalnum");
                    tk.type = jb.getInt("type");
                    // fnum is optional and 0 when absent; every other key read here is required.
                    if(jb.has("fnum"))
                        tk.fnum = jb.getInt("fnum");
                    else
                        tk.fnum = 0;

                    // A type outside 1 to 3 matches no bucket, so that task is left out of the
                    // result.
                    if(tk.type == 1){
                        array_type1.add(tk);
                    }else if(tk.type == 2){
                        array_type2.add(tk);
                    }else if(tk.type == 3){
                        array_type3.add(tk);
                    }
                }

                // result is ordered by type 1, 2, 3, each group in reverse order
                if(array_type1.size() > 0){
                    Collections.reverse(array_type1);
                    array_tag.addAll(array_type1);
                }
                if(array_type2.size() > 0){
                    Collections.reverse(array_type2);
                    array_tag.addAll(array_type2);
                }
                if(array_type3.size() > 0){
                    Collections.reverse(array_type3);
                    array_tag.addAll(array_type3);
                }

                // Clearing the buckets does not affect array_tag, since addAll already copied
                // their element references into it.
                array_type1.clear();
                array_type2.clear();
                array_type3.clear();

            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        Log.d("xwj","所有任务："+ array_tag.size());
        return array_tag;
    }
}
