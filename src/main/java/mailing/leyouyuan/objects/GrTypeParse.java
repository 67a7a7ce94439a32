/*
 * Reads the "dicList" array of the given object into GrType key and value pairs, in array order.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrTypeParse {

	JSONObject jobj;
	
	public GrTypeParse(JSONObject jobj){
		this.jobj=jobj;
	}
	public ArrayList<GrType> getTypeDate(){
		ArrayList<GrType> array_tag=new ArrayList<GrType>();
		try {
			JSONArray jarray=jobj.getJSONArray("dicList");
			if(jarray.length()>0){
				for(int i=0;i<jarray.length();i++){
					JSONObject jb=jarray.getJSONObject(i);
					GrType gt=new GrType();
					gt.key=jb.getString("key");
					gt.value=jb.getString("value");
					array_tag.add(gt);
				}
				return array_tag;
			}			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		// Reached when the array is empty or parsing fails; the list then holds only the pairs
		// read before the failure, possibly none.
		return array_tag;
	}
}
