/*
 * Keeps the app's session, login state and user preferences in the AppsLocalConfig key-value
 * store, through static setter and getter pairs. Each getter hands readConfig a key, a default and
 * a type tag, and casts the result to the matching boxed type. getinstance builds an
 * AppsLocalConfig from the given context on its first call only. saveAccount fills the session
 * keys at login, and logout blanks them and also deletes the user's rows through several DAO
 * classes. checkLogin uses the stored login flag to gate screens, sending the user to
 * LoginActivity either directly or after a confirmation dialog.
 */
package mailing.leyouyuan.common;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.datebasetools.AttentionDao;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.defineView.CustomDialog;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsLocalConfig;

/**
 * app级别的会话管理服务，放置一些常用的
 */
public class AppsSessionCenter {
	/**
	 * Set only on the first getinstance call; contexts passed to later calls are never stored
	 * here.
	 */
	private static Context mcon;
	private static AppsSessionCenter appcenter = null;

	/**
	 * On the first call this stores the context, constructs AppsLocalConfig with it and creates
	 * the single instance; every later call ignores its argument and returns that same instance.
	 */
	public static AppsSessionCenter getinstance(Context mcon) {
		if (appcenter == null) {
			AppsSessionCenter.mcon = mcon;
			new AppsLocalConfig(mcon);
			appcenter = new AppsSessionCenter();
		}
		return appcenter;
	}

	/**
	 * The account wins over the username for the current-user key: account "" with username "bob"
	 * stores "bob", while account "a1" stores "a1" and ignores the username.
	 */
	public static void saveAccount(String account, String username,
			String sessionid, String nic, String password, String plat) {

		if (!AppsCommonUtil.stringIsEmpty(account)) {
			// 不为空，则本地存账号
			setCurrentUser(account);
		} else {
			setCurrentUser(username);
		}
		setSessionId(sessionid);
		setUserNic(nic);
		// setRemember also rewrites the remember flag with its current value, so this writes both
		// the flag and the password.
		setRemember(password);
		setCurrentPlat(plat);
		Log.d("xwj", "保存账号：" + account);
	}

	// 上次更新时间
	public static void setLastUpdateTime(String uppdatetime) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.LASTUPDATATIME,
				uppdatetime, AppsLocalConfig.STRING_TYPE);
	}

	public static String getLastUpdateTime() {
		String uptime = (String) AppsLocalConfig.readConfig(
				AppsLocalConfig.LASTUPDATATIME, "",
				AppsLocalConfig.STRING_TYPE);
		Log.d("xwj", "上次更新时间：" + uptime);
		return uptime;
	}

	// 登录平台
	public static void setCurrentPlat(String plat) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.CURRENTPLAT, plat,
				AppsLocalConfig.STRING_TYPE);
	}

	public static String getCurrentPlat() {
		String plat = (String) AppsLocalConfig.readConfig(
				AppsLocalConfig.CURRENTPLAT, "",
				AppsLocalConfig.STRING_TYPE);
		Log.d("xwj", "登录平台：" + plat);
		return plat;
	}

	public static void setSessionId(String sessionid) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.SESSIONID, sessionid,
				AppsLocalConfig.STRING_TYPE);
	}

	/**
	 * The log line shows only whether an id exists, so the session id itself never reaches the
	 * log.
	 */
	public static String getSessionId() {
		String sessionid = (String) AppsLocalConfig.readConfig(
				AppsLocalConfig.SESSIONID, "",
				AppsLocalConfig.STRING_TYPE);
		// 只记录是否存在，不输出识别码本身
		Log.d("xwj", "登录识别码："
				+ (AppsCommonUtil.stringIsEmpty(sessionid) ? "" : "***"));
		return sessionid;
	}

	public static void setCurrentUser(String username) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.CURRENTUSER, username,
				AppsLocalConfig.STRING_TYPE);
	}

	public static String getCurrentUser() {
		String username = (String) AppsLocalConfig.readConfig(
				AppsLocalConfig.CURRENTUSER, "",
				AppsLocalConfig.STRING_TYPE);
		Log.d("xwj", "用户名：" + username);
		return username;
	}

	// 服务器获取用户名
	public static void setUserName(String username) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.CURRENTUSERNAME, username,
				AppsLocalConfig.STRING_TYPE);
	}

	/**
	 * Reads a different key from getCurrentUser: CURRENTUSER holds the account or login name from
	 * saveAccount, while CURRENTUSERNAME is written only by setUserName.
	 */
	public static String getCurrentUserName() {
		String username = (String) AppsLocalConfig.readConfig(
				AppsLocalConfig.CURRENTUSERNAME, "",
				AppsLocalConfig.STRING_TYPE);
		Log.d("xwj", "用户名：" + username);
		return username;
	}

	public static void setMerChantId(int mid) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.MERCHANTUID, mid,
				AppsLocalConfig.INTEGER_TYPE);
	}

	/**
	 * The default 0 is returned when no merchant id has been stored; the cast unboxes the value
	 * readConfig returns.
	 */
	public static int getMerChantId() {
		int mid = (Integer) AppsLocalConfig.readConfig(
				AppsLocalConfig.MERCHANTUID, 0, AppsLocalConfig.INTEGER_TYPE);
		Log.d("xwj", "用户名：" + mid);
		return mid;
	}

	public static void setUserNic(String nicname) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.USERNIC, nicname,
				AppsLocalConfig.STRING_TYPE);
	}

	public static String getUserNic() {
		String usernic = (String) AppsLocalConfig.readConfig(
				AppsLocalConfig.USERNIC, "", AppsLocalConfig.STRING_TYPE);
		Log.d("xwj", "用户名昵称：" + usernic);
		return usernic;
	}

	// 用户中心控制用的
	public static void setCurrentMemberId(String memberId) {
		AppsLocalConfig.saveConfig("currentMemberId", memberId,
				AppsLocalConfig.STRING_TYPE);
	}

	/**
	 * Surrounding whitespace is stripped on read, so a stored " 12 " comes back as "12".
	 */
	public static String getCurrentMemberId() {
		String memberId = (String) AppsLocalConfig.readConfig("currentMemberId",
				"", AppsLocalConfig.STRING_TYPE);

		return memberId.trim();
	}

	/**
	 * The flag is written with whatever isRemember returns now, which is true when nothing is
	 * stored yet, so this makes the flag explicit without changing it; the password is then stored
	 * as given.
	 */
	public static void setRemember(String password) {
		AppsLocalConfig.saveConfig("RemberPasswordFlag", isRemember(),
				AppsLocalConfig.BOOLEAN_TYPE);
		AppsLocalConfig.saveConfig("RemberPassword", password,
				AppsLocalConfig.STRING_TYPE);
	}

	public static boolean isRemember() {
		return (Boolean) AppsLocalConfig.readConfig(
				"RemberPasswordFlag", true, AppsLocalConfig.BOOLEAN_TYPE);
	}

	/**
	 * Returns null when the remember flag is false; otherwise the stored password, or "" if none
	 * was saved.
	 */
	public static String getRememberPassword() {
		String RemberPassword = null;
		if (isRemember()) {
			RemberPassword = (String) AppsLocalConfig.readConfig(
					"RemberPassword", "", AppsLocalConfig.STRING_TYPE);
		}
		return RemberPassword;
	}

	public static boolean getHasNew() {
		return (Boolean) AppsLocalConfig.readConfig(
				AppsLocalConfig.HASNEWAPK, false,
				AppsLocalConfig.BOOLEAN_TYPE);
	}

	/**
	 * Despite the parameter name, this sets the new-APK flag that getHasNew reads back, not the
	 * login state.
	 */
	public static void setHasNew(Boolean isLogin) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.HASNEWAPK, isLogin,
				AppsLocalConfig.BOOLEAN_TYPE);
	}

	public static boolean getIsLogin() {
		return (Boolean) AppsLocalConfig.readConfig("loginStatu",
				false, AppsLocalConfig.BOOLEAN_TYPE);
	}

	public static void setIsLogin(Boolean isLogin) {
		AppsLocalConfig.saveConfig("loginStatu", isLogin,
				AppsLocalConfig.BOOLEAN_TYPE);
	}

	/**
	 * The parameter shadows the static context field, so the DAOs below are built from the
	 * caller's context. Session keys are blanked first, then the local tables are cleared, then
	 * the route keys are reset.
	 */
	public static void logout(Context mcon) {
		// 登录态重置
		setIsLogin(false);
		setCurrentUser("");
		setUserName("");
		setUserNic("");
		setCurrentMemberId("");
		setSessionId("");
		// Written directly instead of through setRemember, so the password is blanked while the
		// remember flag keeps its value.
		AppsLocalConfig.saveConfig("RemberPassword", "",
				AppsLocalConfig.STRING_TYPE);

		// 删除本地数据库的关注的用户,删除我的好友,删除用户群
		// 我的信息
		MyDetailInfo myinfo = new MyDetailInfo(mcon);
		myinfo.deleteMyInfo();
		// 关注的用户
		AttentionDao adao = new AttentionDao(mcon);
		adao.deleteAllAttention();

		MyGroupDao mgd = new MyGroupDao(mcon);
		mgd.deleteMyAllGroup();

		MyUserDao mud = new MyUserDao(mcon);
		mud.deleteAllContact();
		mud.deleteAllNoFriend();
		MyRouteDao mrd = new MyRouteDao(mcon);
		mrd.deleteMyRoutes();
		// 没有路线
		setIsHaveRoute(false);
		// 顺路的不在顺路
		AppsLocalConfig.saveConfig(AppsLocalConfig.HASONTHEWAY, null,
				AppsLocalConfig.STRING_TYPE);
	}

	public static void setIsHaveRoute(boolean ishas) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.MYROUTE, ishas,
				AppsLocalConfig.BOOLEAN_TYPE);
	}

	public static boolean isHaveRoute() {
		return (Boolean) AppsLocalConfig.readConfig(
				AppsLocalConfig.MYROUTE, false, AppsLocalConfig.BOOLEAN_TYPE);
	}

	// 存储在途路线
	public static void setInTheWayRoute(String routeid, String nagtype,
			String title, String imgroup) {

		// The four fields are joined with commas and no escaping, so ("r9","2","Trip","g1") is
		// stored as "r9,2,Trip,g1". A null field after routeid becomes the text "null" through
		// string concatenation.
		if (routeid != null) {
			AppsLocalConfig.saveConfig(AppsLocalConfig.HASONTHEWAY,
					routeid + "," + nagtype + "," + title + "," + imgroup,
					AppsLocalConfig.STRING_TYPE);
		} else {
			AppsLocalConfig.saveConfig(AppsLocalConfig.HASONTHEWAY, "",
					AppsLocalConfig.STRING_TYPE);
		}
	}

	public static String getInThwWayRoute() {
		return (String) AppsLocalConfig.readConfig(
				AppsLocalConfig.HASONTHEWAY, "",
				AppsLocalConfig.STRING_TYPE);
	}

	/**
	 * 天气
	 * 
	 * @param datetime
	 * @param curcity
	 * @param weekday
	 * @param weather_des1
	 * @param temperature1
	 * @param wind1
	 * @param tipdes
	 */
	public static void setWeatherOne(String datetime, String curcity,
			String weekday, String weather_des1, String temperature1,
			String wind1, String tipdes) {
		// Day one stores seven comma-joined fields with the date first; the day-two and day-three
		// setters store six, with no date, so a reader must expect a different field count for
		// each key.
		AppsLocalConfig.saveConfig(AppsLocalConfig.WEATHERDAY1, datetime + ","
				+ curcity + "," + weekday + "," + weather_des1 + ","
				+ temperature1 + "," + wind1 + "," + tipdes,
				AppsLocalConfig.STRING_TYPE);
	}

	public static void setWeatherTwo(String curcity, String weekday,
			String weather_des1, String temperature1, String wind1,
			String tipdes) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.WEATHERDAY2, curcity + ","
				+ weekday + "," + weather_des1 + "," + temperature1 + ","
				+ wind1 + "," + tipdes, AppsLocalConfig.STRING_TYPE);
	}

	public static void setWeatherThree(String curcity, String weekday,
			String weather_des1, String temperature1, String wind1,
			String tipdes) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.WEATHERDAY3, curcity + ","
				+ weekday + "," + weather_des1 + "," + temperature1 + ","
				+ wind1 + "," + tipdes, AppsLocalConfig.STRING_TYPE);
	}

	/**
	 * The argument is the raw config key, for example AppsLocalConfig.WEATHERDAY2, and "" comes
	 * back when that day has not been stored.
	 */
	public static String getWeather(String witchday) {
		return (String) AppsLocalConfig.readConfig(witchday, "",
				AppsLocalConfig.STRING_TYPE);
	}

	/**
	 * 检察是否已登录，是否跳转到登录界面 跳转完后是否关闭登录界面由登录跳转并不予处理
	 * 
	 * @param context
	 *            上下文环境
	 * @param toUserCenter
	 *            是否跳转到登录和注册后的用户中心
	 * @param afterDelay
	 *            是否为延时效果（如果是，将首先打开一个对话框，以询问是否跳转）
	 * @return boolean：如果已登录则返回true；没登陆返回false，并自动跳转
	 * */
	public static boolean checkLogin(Context context, boolean toUserCenter,
			final boolean afterDelay) {
		// When the login flag is already set this returns true at once and shows no UI.
		if (getIsLogin()) {
			return true;
		}
		// With afterDelay the user chooses in a dialog: "现在登录" opens LoginActivity carrying
		// FLAG_TO_USER_CENTER, and "以后再说" only closes the dialog. Without it, LoginActivity starts
		// right away.
		if (afterDelay) {
			CustomDialog.Builder builder = new CustomDialog.Builder(context);
			builder.setTitle(R.string.prompt);
			builder.setMessage("对不起，您还未登录！");
			builder.setPositiveButton("现在登录",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								android.content.DialogInterface dialog,
								int which) {
							dialog.dismiss();

							// The anonymous listener captures context and toUserCenter, so Java
							// requires them to stay effectively final; reassigning either inside
							// this method would stop it compiling.
							Intent intent = new Intent(context,
									LoginActivity.class);
							intent.putExtra(
									"FLAG_TO_USER_CENTER",
									toUserCenter);
							context.startActivity(intent);
						}
					});
			builder.setNegativeButton("以后再说",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								android.content.DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("FLAG_TO_USER_CENTER", toUserCenter);
			context.startActivity(intent);
		}
		// Returns false at once on both paths, before any login has taken place, so callers must
		// not treat this result as the outcome of the login.
		return false;
	}

	/**
	 * 是否是首次安装
	 * 
	 * @return false :不是；true：是
	 */
	public static boolean isFirstInstalled() {
		// Reads and clears the flag in a single step: the first call after install returns true
		// and stores false, so a second call, even in the same launch, returns false.
		boolean ret = (Boolean) AppsLocalConfig.readConfig(
				AppsLocalConfig.ISFIRSTINSTALL, true,
				AppsLocalConfig.BOOLEAN_TYPE);
		if (ret) {
			AppsLocalConfig.saveConfig(AppsLocalConfig.ISFIRSTINSTALL,
					false, AppsLocalConfig.BOOLEAN_TYPE);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置App是否第一次登陆
	 * @param isfirstlogin
	 */
	public static void setFirstLogin(boolean isfirstlogin) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.ISFIRSTLOGIN,
				isfirstlogin, AppsLocalConfig.BOOLEAN_TYPE);

	}
	/**
	 * 获取App是否第一次登陆
	 */
	public static boolean getFirstLogin() {
		// Unlike isFirstInstalled this never clears the flag; it defaults to true until
		// setFirstLogin(false) is called.
		boolean ret = (Boolean) AppsLocalConfig.readConfig(
				AppsLocalConfig.ISFIRSTLOGIN, true,
				AppsLocalConfig.BOOLEAN_TYPE);
	
			return ret;

	}

	public static void setLastUserLogin(String lastLoginUser) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.LASTUSER, lastLoginUser,
				AppsLocalConfig.STRING_TYPE);
	}

	public static String getLastUserLogin() {
		return (String) AppsLocalConfig.readConfig(
				AppsLocalConfig.LASTUSER, "", AppsLocalConfig.STRING_TYPE);
	}

	public static void setLastLocalCity(String firstcity) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.LASTLOCALCITY, firstcity,
				AppsLocalConfig.STRING_TYPE);
	}

	public static String getLastLocalCity() {
		return (String) AppsLocalConfig.readConfig(
				AppsLocalConfig.LASTLOCALCITY, "",
				AppsLocalConfig.STRING_TYPE);
	}

	public static void setLastLatLot(String lat, String lot) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.LASTLAT, lat,
				AppsLocalConfig.STRING_TYPE);
		AppsLocalConfig.saveConfig(AppsLocalConfig.LASTLOT, lot,
				AppsLocalConfig.STRING_TYPE);

	}

	/**
	 * Returns "lat,lot" as one string, falling back to the built-in defaults, so an empty store
	 * yields "23.129163,113.264435". The + "" turns each Object into a String, and a null would
	 * become "null".
	 */
	public static String getLastLatLot() {

		String lat_s = AppsLocalConfig.readConfig(AppsLocalConfig.LASTLAT,
				"23.129163", AppsLocalConfig.STRING_TYPE) + "";
		String lot_s = AppsLocalConfig.readConfig(AppsLocalConfig.LASTLOT,
				"113.264435", AppsLocalConfig.STRING_TYPE)
				+ "";

		return lat_s + ","
				+ lot_s;
	}

	public static void setHindMySelf(boolean ishind) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.ISHINDSELF,
				ishind, AppsLocalConfig.BOOLEAN_TYPE);
	}

	public static boolean getHindSelfStatu() {

		return (Boolean) AppsLocalConfig.readConfig(
				AppsLocalConfig.ISHINDSELF, false,
				AppsLocalConfig.BOOLEAN_TYPE);
	}

	public static void setReceiveHelpMsg(boolean flag) {
		AppsLocalConfig.saveConfig(
				AppsLocalConfig.ISRECEIVEHELPMSG, flag,
				AppsLocalConfig.BOOLEAN_TYPE);
	}

	/**
	 * Defaults to true, so help messages stay enabled until they are turned off explicitly.
	 */
	public static boolean getReceiveHelpMsg() {
		return (Boolean) AppsLocalConfig.readConfig(
				AppsLocalConfig.ISRECEIVEHELPMSG, true,
				AppsLocalConfig.BOOLEAN_TYPE);
	}

	public static void setShareGps(boolean flag) {
		AppsLocalConfig.saveConfig(
				AppsLocalConfig.SHAREGPS, flag, AppsLocalConfig.BOOLEAN_TYPE);
	}

	/**
	 * GPS sharing also defaults to true when no value has been stored.
	 */
	public static boolean getShareGpsStatus() {
		return (Boolean) AppsLocalConfig.readConfig(
				AppsLocalConfig.SHAREGPS, true, AppsLocalConfig.BOOLEAN_TYPE);
	}

	public static void setAutoDateInWifi(boolean flag) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.AUTODATASTEP,
				flag, AppsLocalConfig.BOOLEAN_TYPE);
	}

	public static boolean getAutoDateInWifi() {
		return (Boolean) AppsLocalConfig.readConfig(
				AppsLocalConfig.AUTODATASTEP, false,
				AppsLocalConfig.BOOLEAN_TYPE);
	}

	// 间隔发布动态
	public static void setPubDynamic(int value) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.PUBDYNAMICSTATUS,
				value, AppsLocalConfig.INTEGER_TYPE);
	}

	/**
	 * Returns 1 when unset; the same default applies to getCarByCarDistance.
	 */
	public static int getPubDynamic() {
		return (Integer) AppsLocalConfig.readConfig(
				AppsLocalConfig.PUBDYNAMICSTATUS, 1, AppsLocalConfig.INTEGER_TYPE);
	}

	// 车和车距离发布动态
	public static void setCarByCarDistance(int value) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.CARDISTANCE, value,
				AppsLocalConfig.INTEGER_TYPE);
	}

	public static int getCarByCarDistance() {
		return (Integer) AppsLocalConfig.readConfig(
				AppsLocalConfig.CARDISTANCE, 1, AppsLocalConfig.INTEGER_TYPE);
	}

	/**
	 * 存储授权类型
	 * 
	 * @param context
	 * @param accreditType
	 */
	public static void setAccreditType(Context context, int accreditType) {
		AppsLocalConfig.saveConfig("accreditType", accreditType,
				AppsLocalConfig.INTEGER_TYPE);

	}

	/***
	 * 获取登录授权类型
	 */
	public static int getAccreditType(Context context) {
		// A result of -1 means no authorization type has been stored yet.
		return (Integer) AppsLocalConfig.readConfig(
				"accreditType", -1, AppsLocalConfig.INTEGER_TYPE);
	}

	/**
	 * 存储第三方登录用户id
	 * 
	 * @param userid_t3
	 */
	public static void setThreeUserId(String userid_t3) {
		AppsLocalConfig.saveConfig("userID_T3", userid_t3,
				AppsLocalConfig.STRING_TYPE);
	}

	/**
	 * 获取第三方登录用户id
	 */
	public static String getThreeUserId() {
		// toString converts the stored object to a String, with "" as the default; the other
		// third-party getters below read their own keys in the same way.
		return AppsLocalConfig.readConfig("userID_T3", "",
				AppsLocalConfig.STRING_TYPE).toString();
	}

	/**
	 * 存储第三方登录用户昵称
	 * 
	 * @param userNic_t3
	 */
	public static void setThreeUserNic(String userNic_t3) {
		AppsLocalConfig.saveConfig("userNic_T3", userNic_t3,
				AppsLocalConfig.STRING_TYPE);
	}

	/**
	 * 获取第三方登录用户昵称
	 */
	public static String getThreeUserNic() {
		return AppsLocalConfig.readConfig("userNic_T3", "",
				AppsLocalConfig.STRING_TYPE).toString();
	}

	/**
	 * 存储第三方登录用户性别
	 * 
	 * @param userSex_t3
	 */
	public static void setThreeUserSex(String userSex_t3) {
		AppsLocalConfig.saveConfig("userSex_T3", userSex_t3,
				AppsLocalConfig.STRING_TYPE);
	}

	/**
	 * 获取第三方登录用户性别
	 */
	public static String getThreeUserSex() {
		return AppsLocalConfig.readConfig("userSex_T3", "",
				AppsLocalConfig.STRING_TYPE).toString();
	}

	/**
	 * 存储第三方登录token
	 * 
	 * @param token_t3
	 */
	public static void setThreeToken(String token_t3) {
		AppsLocalConfig.saveConfig("Token_T3", token_t3,
				AppsLocalConfig.STRING_TYPE);
	}

	/**
	 * 获取第三方登录token id
	 */
	public static String getThreeToken() {
		return AppsLocalConfig.readConfig("Token_T3", "",
				AppsLocalConfig.STRING_TYPE).toString();
	}


	/**
	 * 存储第三方登录用户头像URL
	 * 
	 * @param UserHead_t3
	 */
	public static void setThreeUserImg(String UserHead_t3) {
		AppsLocalConfig.saveConfig("UserHead_T3", UserHead_t3,
				AppsLocalConfig.STRING_TYPE);
	}

	/**
	 * 获取第三方登录用户头像URL
	 */
	public static String getThreeUserImg() {
		return AppsLocalConfig.readConfig("UserHead_T3", "",
				AppsLocalConfig.STRING_TYPE).toString();
	}

	public static void setTeachTipShow1(boolean flag) {
		AppsLocalConfig.saveConfig(AppsLocalConfig.M_TTV, flag, AppsLocalConfig.BOOLEAN_TYPE);
	}	
	public static boolean getTeachTipShow1() {
		// Defaults to false, so the tip counts as not shown until setTeachTipShow1(true) stores
		// the flag.
		return (Boolean) AppsLocalConfig.readConfig(AppsLocalConfig.M_TTV, false,AppsLocalConfig.BOOLEAN_TYPE);
	}
	
}
