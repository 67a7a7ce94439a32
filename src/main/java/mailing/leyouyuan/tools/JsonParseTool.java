/*
 * Parses a JSON response for recommended journeys. The top-level object's respcode and size are
 * read as strings and parsed to int. When respcode is 1, the journeylist array is fetched and its
 * length is logged. A JSONException is printed and swallowed.
 */
package mailing.leyouyuan.tools;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParseTool {
	private Context mcon=null;
	public JsonParseTool(Context mcon){
		this.mcon=mcon;
	}
	/*
	 * 得到推荐行程的列表
	 */
  public void getTuiJianList(String Json ){  
	  JSONTokener jtkener= new JSONTokener(Json);
	  try {
	  JSONObject jobj=(JSONObject) jtkener.nextValue();
	  int respcode=Integer.valueOf(jobj.getString("respcode"));
	  int size=Integer.valueOf(jobj.getString("size"));
	  if(respcode==1)
	  {
		 JSONArray jarray= jobj.getJSONArray("journeylist");
		 Log.d("xwj", "推荐行程数目："+jarray.length());
	 
	  }
	} catch (JSONException e) {
		e.printStackTrace();
	}
  
  }
}
