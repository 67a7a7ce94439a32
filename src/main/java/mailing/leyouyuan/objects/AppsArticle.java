/*
 * Serializable holder for login and third-party user data whose fields are filled by reflection,
 * matching each JSON key to the declared field of the same name. toUser parses a reply into a map
 * with the top-level object under "article" and, when present, the nested "user" object under
 * "user". toArticle does the per-key copying, and toAppsArticle repeats it for a raw string.
 * Because mapping is by field name, renaming a field changes which JSON key fills it, and getter
 * names need not match field names.
 */
package mailing.leyouyuan.objects;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import mailing.leyouyuan.tools.AppsLog;
import mailing.leyouyuan.tools.AppsReflectionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第三方登陆用户信息实体
 */
public class AppsArticle implements Serializable {
	/**
	 * Fixed so serialized instances keep the same stream identity across edits; adding or removing
	 * fields still changes what deserializes.
	 */
	private static final long serialVersionUID = 1231043807625055391L;
	private String interfaceId;
	private String externalid;
	private String userName;
	/**
	 * Filled from the JSON key "registerName" but exposed through getImUserName.
	 */
	private String registerName;
	/**
	 * Filled from the JSON key "userPassword" but exposed through getIM_password, since reflection
	 * uses field names, not accessor names.
	 */
	private String userPassword;
	private String userPhone;
	private String userEmail;
	private String account_email;
	private String sex;
	private String loginId;
	private String regkey;
	private String userNickName;
	private int userId;
	private int regfrom;
	private int account_id;
	private int is_emailbound;
	private int is_phonebound;
	private String account_password;
	private String account_phone;
	private String account_name;
	// 判断用户是否被锁定
	public int getIs_userlock() {
		return is_userlock;
	}

	public void setIs_userlock(int is_userlock) {
		this.is_userlock = is_userlock;
	}
	private int is_userlock; 

	public String getAccount_password() {
		return account_password;
	}

	public void setAccount_password(String account_password) {
		this.account_password = account_password;
	}

	public String getIM_password() {
		return userPassword;
	}

	public void setIM_password(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getExternalid() {
		return externalid;
	}

	public void setExternalid(String externalid) {
		this.externalid = externalid;
	}

	public int getIs_emailbound() {
		return is_emailbound;
	}

	public void setIs_emailbound(int is_emailbound) {
		this.is_emailbound = is_emailbound;
	}

	public String getAccount_phone() {
		return account_phone;
	}

	public void setAccount_phone(String account_phone) {
		this.account_phone = account_phone;
	}

	public int getIs_phonebound() {
		return is_phonebound;
	}

	public void setIs_phonebound(int is_phonebound) {
		this.is_phonebound = is_phonebound;
	}

	public String getAccount_email() {
		return account_email;
	}

	public void setAccount_email(String account_email) {
		this.account_email = account_email;
	}

	public int getRegfrom() {
		return regfrom;
	}

	public void setRegfrom(int regfrom) {
		this.regfrom = regfrom;
	}
 
	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public int getAccount_id() {
		return account_id;
	}

	public void setAccount_id(int account_id) {
		this.account_id = account_id;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getRegkey() {
		return regkey;
	}

	public void setRegkey(String regkey) {
		this.regkey = regkey;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getImUserName() {
		return registerName;
	}

	public void setImUserName(String registerName) {
		this.registerName = registerName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(String interfaceId) {
		this.interfaceId = interfaceId;
	}

	public String getRespcode() {
		return respcode;
	}

	public void setRespcode(String respcode) {
		this.respcode = respcode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getRespmsg() {
		return respmsg;
	}

	public void setRespmsg(String respmsg) {
		this.respmsg = respmsg;
	}

	// 服务端返回
	private String respcode;
	/**
	 * These reply fields are Strings, so reflection fills them only from JSON strings; a numeric
	 * respcode or errorCode fails to set and stays null.
	 */
	private String errorCode;
	private String respmsg;
	/**
	 * The public fields below are set by reflection like the private ones, and their names are the
	 * JSON keys they accept.
	 */
	public String openid;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public String figureurl_qq_2;

	public String getFigureurl_qq_2() {
		return figureurl_qq_2;
	}

	public void setFigureurl_qq_2(String figureurl_qq_2) {
		this.figureurl_qq_2 = figureurl_qq_2;
	}
 
	public String nickname;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
 
	public String gender;

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
 
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
 
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
 
	private String avatar_hd;

	public String getAvatar_hd() {
		return avatar_hd;
	}

	public void setAvatar_hd(String avatar_hd) {
		this.avatar_hd = avatar_hd;
	}

	/**
	 * Returns null if the string is not a JSON object or the "user" value is not an object; keys
	 * without a matching field never fail the call, because toArticle skips them.
	 */
	public static Map<String, Object> toUser(String json) {
		Map<String, Object> map = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			map = new HashMap<String, Object>();
			AppsArticle mainArticle = toArticle(jsonObject);
			map.put("article", mainArticle);
			if (jsonObject.has("user")) {
				JSONObject userJson = jsonObject.getJSONObject("user");
				// 只记录键名，避免密码等写入日志
				AppsLog.e("userJson", userJson.names() + "|");
				if (userJson != null) {
					AppsArticle article = toArticle(userJson);
					map.put("user", article);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * Same mapping as the String overload for an already parsed object, without logging the user
	 * keys.
	 */
	public static Map<String, Object> toUser(JSONObject jsonObject) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			AppsArticle mainArticle = toArticle(jsonObject);
			result.put("article", mainArticle);
			if (jsonObject.has("user")) {
				JSONObject userJson = jsonObject.getJSONObject("user");
				if (userJson != null) {
					AppsArticle article = toArticle(userJson);
					result.put("user", article);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 通过反射将json对象转换成java对象
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static AppsArticle toArticle(JSONObject jsonObject) {
		// Each key is set on its own, so one failure (no such field, or a value the field's type
		// can't hold) is printed and the remaining keys still fill.
		try {
			AppsArticle article = new AppsArticle();
			JSONArray names = jsonObject.names();
			if (names != null) {
				for (int i = 0; i < names.length(); i++) {
					String name = names.getString(i);
					// 通过反射按键名设置同名字段
					try {
						Field field = AppsReflectionUtil.getDeclaredField(
								article, name);
						field.setAccessible(true);
						// Field.set gets the raw JSON value. An Integer can fill an int field and
						// a String can fill a String field, but a JSON number into a String field,
						// a numeric string into an int field, or JSONObject.NULL into any field
						// throws and leaves the default.
						field.set(article, jsonObject.get(name));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			return article;
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		// Reached only if creating the article or reading the names throws; an object with no keys
		// yields an empty article instead.
		return null;
	}

	/**
	 * Unlike toArticle, parses the string itself, returns null when the object has no keys because
	 * names() is then null, and logs each key that could not be set.
	 */
	public static AppsArticle toAppsArticle(final String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			AppsArticle article = new AppsArticle();
			JSONArray names = jsonObject.names();
			if (names != null) {
				for (int i = 0; i < names.length(); i++) {
					String name = names.getString(i);
					// 通过反射按键名设置同名字段
					try {
						Field field = AppsReflectionUtil.getDeclaredField(
								article, name);
						field.setAccessible(true);
						field.set(article, jsonObject.get(name));
					} catch (Exception ex) {
						ex.printStackTrace();
						AppsLog.e("no field", name + " |");
					}
				}
				return article;
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
