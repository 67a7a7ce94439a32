/*
 * Builds a single Weather from the first element of a forecast JSON array: the city, the first
 * entry of weather_data, and up to three index tips matched by title keywords. The result is a
 * list of zero or one item. JSON errors are logged and produce an empty list, because the item is
 * added only at the end.
 */
package mailing.leyouyuan.objects;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParse {
	JSONArray jarray;
	public WeatherParse(JSONArray jarray){
		this.jarray=jarray;
	}
	public ArrayList<Weather> getWeatherDate(){
		ArrayList<Weather> array_w = new ArrayList<Weather>();
		try {
			JSONObject jobj=jarray.getJSONObject(0);
			if(jobj!=null){
				String city=jobj.getString("currentCity");
				JSONArray ja1=jobj.getJSONArray("weather_data");
				Weather wh=new Weather();
				JSONObject jb1 =ja1.getJSONObject(0);
				// date must hold the weekday, a space, then the month-day part; 月 becomes - and 日
				// is dropped, so X月Y日 turns into X-Y.
				String[] date_tmp=jb1.getString("date").split(" ");
				wh.datetime=date_tmp[1].replace("月", "-").replace("日", "").trim();
				wh.weekday=date_tmp[0];
				wh.curcity=city;
				wh.weather_des1=jb1.getString("weather");
				wh.temperature1=jb1.getString("temperature");
				wh.wind1=jb1.getString("wind");
				JSONArray ja2 =jobj.getJSONArray("index");
				for (int i= 0; i< ja2.length(); i++) {
					JSONObject jb2 = ja2.getJSONObject(i);
					String title=jb2.getString("title");
					// Titles are tested in this order, and a later index entry that matches the
					// same keyword overwrites the earlier one in that slot.
					if(title.	contains("旅游")){
						wh.tipdes1=jb2.getString("title");
						wh.zs1=jb2.getString("zs");
					}else if(title.contains("紫外线")){
						wh.tipdes2=jb2.getString("title");
						wh.zs2=jb2.getString("zs");
					}else if(title.contains("洗车")){
						wh.tipdes3=jb2.getString("title");
						wh.zs3=jb2.getString("zs");
					}
				}
				array_w.add(wh);
				Collections.reverse(array_w);
				return array_w;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
			return array_w;
		}
}
