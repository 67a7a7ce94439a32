/*
 * Holds an id, an image URL and a link URL, and offers static helpers that read a server status
 * reply into a map and turn any value into an Integer.
 */
package mailing.leyouyuan.objects;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsBaseDTO {
	private String id;
	private String imageUrl;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// String concatenation makes a null imageUrl print as "null" instead of throwing.
		return imageUrl + "";
	}

	/**
	 * Copies only those of the seven listed keys that are present. respcode and errcode go through
	 * getInt, so a value that is neither a number nor a numeric string makes the whole result
	 * null, as does input that won't parse.
	 */
	public static Map<String, Object> filterStatusResponse(final String json) {
		Map<String, Object> map = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			map = new HashMap<String, Object>();
			if (jsonObject != null) {
				if (jsonObject.has("respcode")) {
					map.put("respcode", jsonObject.getInt("respcode"));
				}
				if (jsonObject.has("respmsg")) {
					map.put("respmsg", jsonObject.getString("respmsg"));
				}
				if (jsonObject.has("errcode")) {
					map.put("errcode", jsonObject.getInt("errcode"));
				}
				if (jsonObject.has("uploadPath")) {
					map.put("uploadPath", jsonObject.getString("uploadPath"));
				}
				if (jsonObject.has("status")) {
					map.put("status", jsonObject.get("status"));
				}
				if (jsonObject.has("version")) {
					map.put("version", jsonObject.getString("version"));
				}
				if (jsonObject.has("message")) {
					map.put("message", jsonObject.getString("message"));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * Parses the value's string form, so 7 or "7" give 7, while 7.5, "abc" or null give -1.
	 */
	public static Integer toInt(Object obj) {
		if (obj != null) {
			try {
				String v = "" + obj;
				return Integer.parseInt(v);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return -1;
	}
}
