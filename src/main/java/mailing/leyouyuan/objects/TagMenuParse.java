/*
 * Turns the "tagList" array of a JSON response into TagMenu objects, one per entry in array order.
 * Every entry needs an int tagid and a tagname. A failing entry stops parsing, and the caught
 * JSONException leaves the list with only the earlier entries, or empty.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagMenuParse {
    JSONObject jobj;

    public TagMenuParse(JSONObject jobj) {
        this.jobj = jobj;
    }

    public ArrayList<TagMenu> getTagMenuDate() {
        ArrayList<TagMenu> array_tag = new ArrayList<>();
        try {
            JSONArray jarray = jobj.getJSONArray("tagList");
            if(jarray.length() > 0){
                for(int i = 0;i < jarray.length();i++){
                    JSONObject jb = jarray.getJSONObject(i);
                    TagMenu tm = new TagMenu();
                    tm.tagid = jb.getInt("tagid");
                    tm.tagname = jb.getString("tagname");
                    array_tag.add(tm);
                }
                return array_tag;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return array_tag;
    }
}
