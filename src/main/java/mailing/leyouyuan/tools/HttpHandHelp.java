/*
 * Sends the app's server requests: device report, login and logout, profile, location, friends,
 * groups, trip lists, verification codes, phone binding, registration and password reset. Every
 * request method builds a POST form, sets up a new xUtils HttpUtils with its own timeouts, and
 * sends the request asynchronously. Its callback shows and closes the caller's optional loading
 * dialog and reads the "respcode" field of the JSON reply. It then turns that code into a Message
 * for the caller's Handler, or into a toast, using a what value chosen per method. Failures are
 * sorted by the failure text ("timed out", "refused") or the exception code (0, 404, 500) into
 * toasts, log lines or handler messages. Callers share one instance from getInstance, and several
 * callbacks store their parsed reply in its jobj field.
 */
package mailing.leyouyuan.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;

import mailing.leyouyuan.Activity.NewFriendsMsgActivity;
import mailing.leyouyuan.Activity.NewGroupActivity;
import mailing.leyouyuan.Activity.WelcomeActivity;
import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.defineView.AppsLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state apart from jobj. Every request method sets up its own HttpUtils, so
 * calls can overlap; each result reaches only the Handler passed to that call.
 */
@SuppressLint("ShowToast")
public class HttpHandHelp {

	/**
	 * The single shared instance. It is created on the first getInstance call and kept for the
	 * life of the process.
	 */
	private static HttpHandHelp httphelper = null;
	/**
	 * Last reply parsed by the callbacks of addFriend, getMyGroups, getGroupByTag,
	 * getGroupInfoById, getMembersFromGroup, addMemberToGroup, dismissGroup, amendFriendRemarkName
	 * and deleteMyFriend. The other callbacks declare a local jobj that hides this field. A
	 * Message already sent keeps its own reference, so a later overwrite does not change it.
	 */
	private JSONObject jobj = null;
	
	/**
	 * The context argument is never read. The first caller creates the instance and every later
	 * call returns that same object.
	 */
	public static HttpHandHelp getInstance(Context mcon){
		// Lazy creation: nothing is built until a caller first asks for the helper.
		if (httphelper == null) {
			httphelper = new HttpHandHelp();
		}
		return httphelper;
	}
	
	//上报设备初始化数据
	public void sendInitData(final WelcomeActivity wa,final Handler mHand,final AppsLoadingDialog loadingdialog,String url,String uid,String m_brand,String m_model,String m_imei,String os_vnum) {
		// Reports device data on startup. On a parsed reply, the numeric respcode becomes msg.what
		// and the raw reply string becomes msg.obj. Unparsable replies and recognised failures
		// send an empty what 3 instead.
		RequestParams params = new RequestParams();
		//数据上报
			if (uid!=null && uid.length()>0) {
				params.addBodyParameter("userid", uid);
			}else {
				Log.d("xwj", "当前没有用户Id");
			}
			params.addBodyParameter("mobile_brand", m_brand);
			params.addBodyParameter("mobile_model", m_model);
			params.addBodyParameter("mobile_id", m_imei);
			params.addBodyParameter("os", os_vnum);
		// A new HttpUtils per call, so the timeouts and charset below apply to this request alone:
		// a 10 s read timeout and a 15 s connect timeout.
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(10000);
		// 设置连接超时
		http.configTimeout(15000);
		// 设置字符集
		http.configResponseTextCharset("UTF-8");
		// 客戶端浏览器
		http.configUserAgent("HttpComponents/1.1");
		// 设置缓存过期时间
		http.configCurrentHttpCacheExpiry(10000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					// Runs before the request leaves. The dialog is optional, so a null
					// loadingdialog just skips the spinner.
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("请稍后···");
						}
						Log.d("xwj", "正在加载0···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载0：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果0：" + responseInfo.result);
						// A null result body produces no handler message at all; only a non-null
						// body is parsed.
						if (responseInfo.result != null) {
							if (loadingdialog!=null) {
								loadingdialog.cancel();
							}
							JSONObject jobj;
							try {
								jobj = new JSONObject(responseInfo.result);
								Message msg = new Message();
								// respcode is read as a string and converted to an int. For
								// example, {"respcode":"7"} gives msg.what 7, so the handler must
								// treat the server's own code values as its what cases.
								msg.what = Integer.valueOf(jobj.getString("respcode"));
								msg.obj = responseInfo.result;
								mHand.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								// Malformed JSON reports what 3, the same value the failure
								// branches send, so the handler sees parse errors and network
								// errors the same way.
								mHand.sendEmptyMessage(3);
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败0:" + msg + "***"
								+ error.getExceptionCode() + "***"
								+ error.getMessage());
						if (loadingdialog!=null) {
							loadingdialog.cancel();
						}
						// The exception code is checked before the failure text. Codes 404, 0 and
						// 500 each show a toast, send what 3 and return, so the text checks below
						// never run for them.
						switch(error.getExceptionCode()){
						case 404:
							AppsToast.toast(wa, Toast.LENGTH_SHORT, "服务器无响应！");
							mHand.sendEmptyMessage(3);
							return;
						case 0:
							AppsToast.toast(wa, Toast.LENGTH_SHORT, "连接超时！");
							mHand.sendEmptyMessage(3);
							return;
						case 500:
							AppsToast.toast(wa, Toast.LENGTH_SHORT, "服务器错误Internal Server Error！");
							mHand.sendEmptyMessage(3);
							return;
						}
						// Any other code falls through to text matching: "timed out" and "refused"
						// both send what 3. Any other failure only closes the dialog and logs, and
						// the handler gets nothing.
						if (msg.contains("timed out")) {
							AppsToast.toast(wa, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
							mHand.sendEmptyMessage(3);
						}else if (msg.contains("refused")) {
							AppsToast.toast(wa, Toast.LENGTH_SHORT, "服务器无响应！");
							mHand.sendEmptyMessage(3);
						}
					}
				});
	}
	
	//账号登录
	public void getLoginInfo(final Context laCon,final Handler mHand,final AppsLoadingDialog loadingdialog, String url,String uname,String paw) {
		// Logs in with userName, userPassword and the fixed interfaceId "userLogin". A non-null
		// reply is forwarded as what 3 with the raw string, whatever its respcode. On failure the
		// handler receives no message.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userName", uname);
			params.addBodyParameter("userPassword", paw);
			params.addBodyParameter("interfaceId", "userLogin");
		
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(20000);
		// 设置连接超时
		http.configTimeout(15000);
		// 设置字符集
		http.configResponseTextCharset("UTF-8");
		// 客戶端浏览器
		http.configUserAgent("HttpComponents/1.1");
		// 设置缓存过期时間
		http.configCurrentHttpCacheExpiry(10000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("请稍后···");
						}
						Log.d("xwj", "正在加载···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果：" + responseInfo.result);
						// The dialog is closed inside the null check, next to building the
						// message.
						if (responseInfo.result != null) {
							if (loadingdialog!=null) {
								loadingdialog.cancel();
							}
							Message msg = new Message();
							// what 3 does not depend on the reply's content, so the handler must
							// parse msg.obj itself to tell success from rejection.
							msg.what = 3;
							msg.obj = responseInfo.result;
							mHand.sendMessage(msg);//返回用户信息：
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败:" + msg + "***"
								+ error.getExceptionCode() + "***"
								+ error.getMessage());
						if (loadingdialog!=null) {
							loadingdialog.cancel();
						}
						// Uses break instead of return. 404 and 500 show the same text, and any
						// other code shows no toast.
						switch(error.getExceptionCode()){
						case 404:
							AppsToast.toast(laCon, Toast.LENGTH_SHORT, "服务器无响应");
							break;
						case 0:
							AppsToast.toast(laCon, Toast.LENGTH_SHORT, "连接超时！");
							break;
						case 500:
							AppsToast.toast(laCon, Toast.LENGTH_SHORT, "服务器无响应");
							break;
						}
					}
				});
	}

	//第三方登录
	public void getThreeLoginInfo(final LoginActivity laCon, String url,final Handler mHand,final AppsLoadingDialog loadingdialog, String userid_t3,String reg,String nicakname) {
		// Logs in with the caller's third-party credentials (regkey, reg, nickName). A non-null
		// reply is forwarded unparsed as what 2.
		RequestParams params = new RequestParams();
			params.addBodyParameter("regkey", userid_t3);
			params.addBodyParameter("reg", reg);
			params.addBodyParameter("nickName", nicakname);
		
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(20000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(15000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("正在登录···");
						}
						Log.d("xwj", "正在加载3···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载3：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果3：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadingdialog!=null) {
								loadingdialog.cancel();
							}
							Message msg = new Message();
							// what 2 is fixed, so the handler separates this login result from
							// others by what alone and reads the raw JSON from msg.obj.
							msg.what = 2;
							msg.obj = responseInfo.result;
							mHand.sendMessage(msg);//返回用户信息：
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败3:" + msg + "***"+ error.getMessage());
						if (loadingdialog!=null) {
							loadingdialog.cancel();
						}
						// The failure is classified only by the text in msg; the exception code is
						// logged but not branched on. The handler never gets a message from this
						// path.
						if (msg.contains("timed out")) {
							AppsToast.toast(laCon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else if (msg.contains("refused")) {
							AppsToast.toast(laCon, Toast.LENGTH_SHORT, "服务器无响应，请稍后重试！");
						}
					}
				});
	}
	
	//登出
	public void getLoginOut(final Context sa,final Handler mHand,final AppsLoadingDialog loadingdialog, String url,String userid,String sessionid,String type) {
		// Logs out with userid, sessionid and type. Like sendInitData, respcode becomes msg.what
		// with the raw string as obj, but a JSON parse error sends nothing here.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userid", userid);
			params.addBodyParameter("sessionid", sessionid);
			params.addBodyParameter("type", type);
		
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(10000);
		// 设置连接超时
		http.configTimeout(15000);
		// 设置字符集
		http.configResponseTextCharset("UTF-8");
		// 客戶端浏览器
		http.configUserAgent("HttpComponents/1.1");
		// 设置缓存过期时間
		http.configCurrentHttpCacheExpiry(10000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("正在退出账号···");
						}
						Log.d("xwj", "正在登出···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "登出：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "登出返回：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadingdialog!=null) {
								loadingdialog.cancel();
							}
							JSONObject jobj;
							try {
								// Parsing happens only after the dialog is closed, so a bad reply
								// still clears the spinner.
								jobj = new JSONObject(responseInfo.result);
								Message msg = new Message();
								msg.what = Integer.valueOf(jobj.getString("respcode"));
								msg.obj = responseInfo.result;
								mHand.sendMessage(msg);
							} catch (JSONException e) {
								// Unlike sendInitData, a bad reply is only printed, and the
								// handler is not told.
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "登出失败:" + msg + "***"+ error.getExceptionCode() + "***"+ error.getMessage());
						if (loadingdialog!=null) {
							loadingdialog.cancel();
						}
						// The text is checked before the code. A failure whose message contains
						// "timed out" gets the timeout toast whatever its code; then 500, 404 and
						// 0 each pick a toast, and other codes show nothing.
						if (msg.contains("timed out")) {
							AppsToast.toast(sa, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
							if (error.getExceptionCode() == 500) {
							AppsToast.toast(sa, Toast.LENGTH_SHORT, "服务器异常！");
							}else if(error.getExceptionCode() == 404) {
							AppsToast.toast(sa, Toast.LENGTH_SHORT, "服务器无响应！");
							}else if(error.getExceptionCode() == 0) {
								AppsToast.toast(sa, Toast.LENGTH_SHORT, "服务器无响应！");
							}
					}
				});
	}

	//获取个人信息
	public void getUserDetailInfo(final Context uca,String url,final Handler mHand,final AppsLoadingDialog loadialog, String  userid,String interfaceKey) {
		// Fetches a profile by userId with the fixed interfaceId "UserInfo". Any respcode except
		// "19" is forwarded as what 3 with the parsed JSONObject as obj, not the raw string.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userid);
			params.addBodyParameter("interfaceId", "UserInfo");
		Log.d("xwj", "获取用户信息：" + userid);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadialog!=null) {
							loadialog.show();
						}
						Log.d("xwj", "正在加载4···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载4：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果4：" + responseInfo.result);
						// The dialog is dismissed before the null check, so it closes even when
						// the body is null.
						if (loadialog!=null) {
							loadialog.dismiss();
						}
						if (responseInfo.result != null) {
							JSONObject jobj;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								//19=用户不存在
								if ("19".equals(respcode)) {
									AppsToast.toast(uca, Toast.LENGTH_SHORT, "用户信息不存在！");
								}else {
									Message msg = new Message();
									msg.what = 3;
									msg.obj = jobj;
									mHand.sendMessage(msg);//返回用户信息：
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败40:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (loadialog!=null) {
							loadialog.dismiss();
						}
						// Same failure order as logout: the timeout text first, then 500, 404 and
						// 0. The handler gets no message here.
						if (msg.contains("timed out")) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
						if (error.getExceptionCode() == 500) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "服务器异常！");
						}else if(error.getExceptionCode() == 404) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "服务器无响应！");
						}else if(error.getExceptionCode() == 0) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}
				});
	}
	
	//删除照片
	public void deletePhotoFromWebService(final Context uca,String url,final Handler mHand,final AppsLoadingDialog loadialog, String  userid,String recid) {
		// Deletes the photo record recId for userId. respcode "1" sends what 4 plus a toast; any
		// other code sends what 5 with the parsed reply.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userid);
			params.addBodyParameter("recId", recid);
		Log.d("xwj", "删除照片：" + userid+"**"+recid);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// loadialog must be non-null for this method: onStart and onSuccess call
						// it without a check, while onFailure does check.
						loadialog.show("正在删除···");
						Log.d("xwj", "正在删除照片4···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "正在删除照片4：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "删除照片结果4：" + responseInfo.result);
						if (responseInfo.result != null) {
							loadialog.dismiss();
							try {
								JSONObject jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								Message msg = new Message();
								// One Message object serves both branches. "1" sends what 4 with
								// no obj and shows the toast after sending; for example, "0" or
								// "3" both go to what 5 with jobj attached.
								if ("1".equals(respcode)) {
									msg.what = 4;
									mHand.sendMessage(msg);
									AppsToast.toast(uca, Toast.LENGTH_SHORT, "删除失败！");
								}else {
									msg.what = 5;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "删除照片失败40:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (loadialog!=null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
						if (error.getExceptionCode() == 500) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "服务器异常！");
						}else if(error.getExceptionCode() == 404) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "服务器无响应！");
						}else if(error.getExceptionCode() == 0) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}
				});
	}
	
	//更新个人信息
	public void UpdataUserDetailInfo(final Context uca,String url,final Handler mHand,final AppsLoadingDialog loadialog, String userid, String sessionid,
			String gender, String nickname, String email, String birthday, String profession, String marriage, 
			String speciality, String interest, String signnature, String carseat, String idcard, String cityid, String qqnum, String username, String realname,String driverage,String driverrank) {
		// Updates the profile. The non-empty fields are collected into one JSON object, and its
		// text is posted as the single form field "params".
		RequestParams params = new RequestParams();
		JSONObject hm = new JSONObject();
		// When userid is null or empty nothing is put, so the request carries "params" = "{}".
		if (userid!=null && userid.length()>0) {
			try {
				hm.put("userid", userid);
				hm.put("sessionid", sessionid);
				// Each optional field is sent only when it has text. For example, gender "1" with
				// nickname "" gives {"userid":…,"sessionid":…,"gender":"1"}, and the server never
				// sees nickname.
				if (gender!=null && gender.length()>0) {
					hm.put("gender", gender);
				}
				if (nickname!=null && nickname.length()>0) {
					hm.put("nickname", nickname);
				}
				if (birthday!=null && birthday.length()>0) {
					hm.put("birthday", birthday);
				}
				if (profession!=null && profession.length()>0) {
					hm.put("profession", profession);
				}
				if (marriage!=null && marriage.length()>0) {
					hm.put("marriage", marriage);
				}
				if (speciality!=null && speciality.length()>0) {
					hm.put("speciality", speciality);
				}
				if (interest!=null && interest.length()>0) {
					hm.put("interest", interest);
				}
				if (signnature!=null && signnature.length()>0) {
					// The JSON key is "signature" although the argument is spelled signnature; the
					// server reads the key.
					hm.put("signature", signnature);
				}
				if (carseat!=null && carseat.length()>0) {
					hm.put("carseat", carseat);
				}
				// cityid is checked only for null, so an empty string is still sent as cityId.
				if (cityid!=null) {
					hm.put("cityId", cityid);
				}
				if (username!=null && username.length()>0) {
					hm.put("userName", username);
				}
				// These last three fields use AppsCommonUtil.stringIsEmpty for their check instead
				// of the inline null-and-length test.
				if (!AppsCommonUtil.stringIsEmpty(realname)) {
					hm.put("realname", realname);
				}
				if (!AppsCommonUtil.stringIsEmpty(driverage)) {
					hm.put("driverage", driverage);
				}
				if (!AppsCommonUtil.stringIsEmpty(driverrank)) {
					hm.put("driverrank", driverrank);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The JSON is serialised once, after all optional fields are in; the same text is logged
		// on the next line.
		params.addBodyParameter("params", hm.toString());
		Log.d("xwj", "更新用户信息：" + hm.toString());
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// loadialog is used without a null check in all three callbacks, so
						// callers must pass a real dialog.
						loadialog.show();
						Log.d("xwj", "正在加载40···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载40：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果40：" + responseInfo.result);
						if (responseInfo.result != null) {
							loadialog.dismiss();
							try {
								JSONObject jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								//1592=用户不存在
								if ("1592".equals(respcode)) {
									AppsToast.toast(uca, Toast.LENGTH_SHORT, "用户信息不存在！");
								}else if("1591".equals(respcode)){
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);//返回用户信息：
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败40:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						// onFailure closes the dialog first, then picks a toast by the timeout
						// text, then by code 500, 404 or 0.
						loadialog.dismiss();
						if (msg.contains("timed out")) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
						if (error.getExceptionCode() == 500) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "服务器异常！");
						}else if(error.getExceptionCode() == 404) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "服务器无响应！");
						}else if(error.getExceptionCode() == 0) {
							AppsToast.toast(uca, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}
				});
	}

	//更新位置信息
	public void upUserLocalPos(final Context mcon,final Handler mhand,String url, String userid,String lat,String lont,String cityid) {
		// Background location upload (userid, lat, lng, cityId) with no dialog and no toasts. Only
		// respcode "1511" reaches the handler, as an empty what 0.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userid", userid);
			params.addBodyParameter("lat", lat);
			params.addBodyParameter("lng", lont);
			params.addBodyParameter("cityId", cityid);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(20000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		//请求失败最大重试次数
		http.configRequestRetryCount(1);
		// 设置缓存过期时间
		http.configCurrentHttpCacheExpiry(15000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					// No UI at start, because this call is meant to run without the user waiting
					// on it.
					@Override
					public void onStart() {
						Log.d("xwj", "正在加载5···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载5：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果5：" + responseInfo.result);
						if (responseInfo.result!=null) {
							JSONObject jobj;
							try {
								jobj = new JSONObject(responseInfo.result);
								Log.d("xwj", "位置信息更新:" +  responseInfo.result);
								String respcode = jobj.getString("respcode");
								// Any other respcode is ignored apart from the log line above, so
								// the handler cannot tell rejection from silence.
								if (respcode.equals("1511")) {
									mhand.sendEmptyMessage(0);
									Log.d("xwj", "位置信息更新成功！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败5:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						// Failures are only logged, whatever their cause, and the handler is not
						// told.
						if (msg.contains("timed out")) {
							Log.d("xwj", "服务响应超时:timed out");
						}else
						if (error.getExceptionCode() == 500) {
							Log.d("xwj", "服务器无响应500");
						}else if(error.getExceptionCode() == 404) {
							Log.d("xwj", "服务器无响应404");
						}else if(error.getExceptionCode() == 0) {
							Log.d("xwj", "服务器无响应0");
						}
					}
				});
	}	
	
	//根据用户名获取环信id
	public void getHXUserNameFromWeb(final NewFriendsMsgActivity afa,String url,final Handler mHand,final AppsLoadingDialog loadialog, String  username,String interfaceKey) {
		// Looks up an account by userName with the fixed interfaceId "UserNameInfo". "32" is
		// forwarded as what 4 with the parsed reply, "33" shows a toast, and any other code does
		// nothing.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userName", username);
			params.addBodyParameter("interfaceId", "UserNameInfo");
		Log.d("xwj", "获取环信用户：" + username);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// loadialog must be non-null: onStart, onSuccess and onFailure all call it
						// without a check.
						loadialog.show();
						Log.d("xwj", "正在加载6···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载6：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果6：" + responseInfo.result);
						if (responseInfo.result != null) {
							loadialog.dismiss();
							try {
								JSONObject jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								if ("33".equals(respcode)) {
									AppsToast.toast(afa, Toast.LENGTH_SHORT, "没有此用户！");
								}else if("32".equals(respcode)){
									Message msg = new Message();
									msg.what = 4;
									msg.obj = jobj;
									mHand.sendMessage(msg);//返回用户信息：
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败6:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						loadialog.dismiss();
						// Only timeouts, 500 and 404 get toasts here. Code 0 and other failures
						// just close the dialog.
						if (msg.contains("timed out")) {
							AppsToast.toast(afa, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
						if (error.getExceptionCode() == 500) {
							AppsToast.toast(afa, Toast.LENGTH_SHORT, "服务器异常！");
						}else if(error.getExceptionCode() == 404) {
							AppsToast.toast(afa, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}
				});
	}

	//添加好友
	public void addFriend(final Context mcon,String url,final Handler mHand,final AppsLoadingDialog progressDialog, String  userName,String friendName) {
		// Binds userName and friendName as friends. A respcode containing "109" sends an empty
		// what 109; "108" shows a retry toast; anything else is silent.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userName", userName);
			params.addBodyParameter("friendName", friendName);
		Log.d("xwj", "好友关系绑定参数：" + userName+"****"+friendName);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(12000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (progressDialog!=null) {
							progressDialog.show("正在同意···");
						}
						Log.d("xwj", "正在加载20···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载20：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果20：" + responseInfo.result);
						// The dialog closes before the null check, so it goes away even for an
						// empty response.
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						if (responseInfo.result != null) {
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// A substring test, not equality: "109", "1090" and "2109" all
								// send what 109, while "108" needs an exact match.
								if (respcode.contains("109")) {
									mHand.sendEmptyMessage(109);
								}else if ("108".equals(respcode)) {
									AppsToast.toast(mcon, Toast.LENGTH_SHORT, "同意失败，请重试！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "失败20:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						// The timeout text first, then 500, 404 and 0 each pick a toast. The
						// handler gets nothing on failure.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
						if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						}else if(error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}else if(error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时!");
						}
					}
				});
	}	

	//创建群组
	public void onCreatGroup(final NewGroupActivity nga,final String url,final Handler mHand, String  groupname,String groupimgpath,String desc,String ispublic,
			String owner, String userid,String cityid,String approval,String sessionid,ArrayList<String> memberlist) {
		// Creates a group. The fields plus an optional image file and member names are posted;
		// what 1 carries the created "group" object, and what 0 covers every rejection or failure.
		RequestParams params = new RequestParams();
			params.addBodyParameter("groupname", groupname);		
			params.addBodyParameter("desc", desc);	
			params.addBodyParameter("is_public", ispublic);	
			params.addBodyParameter("owner", owner);	
			params.addBodyParameter("approval", approval);	
			params.addBodyParameter("cityId", cityid);	
			params.addBodyParameter("sessionid", sessionid);	
			params.addBodyParameter("userId", userid);
			
			// The file is added only when a path is given, with a generic octet-stream type.
			// Without it the form carries only text fields.
			if (groupimgpath!=null) {
				params.addBodyParameter("myfile", new File(groupimgpath), "application/octet-stream");
				Log.d("xwj", "上传的图片地址："+groupimgpath);
			}
			if (memberlist!=null) {
				// Members are sent as repeated "groupMember" fields in list order. For example,
				// ["a","b"] gives groupMember=a and groupMember=b, and a null list adds none.
				for (int j = 0; j < memberlist.size(); j++) {
					params.addBodyParameter("groupMember", memberlist.get(j));	
				}
			}
		Log.d("xwj", "创建群组：" + groupname+"**"+desc+"**"+ispublic+"***"+owner+"**"+approval+"***"+cityid);
		
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					// No dialog is shown; the caller drives its own UI from what 1 or what 0.
					@Override
					public void onStart() {
						
						Log.d("xwj", "正在加载9···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载9：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果9：" + responseInfo.result);
						if (responseInfo.result != null) {
							try {
								JSONObject jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// "31" forwards only the nested "group" object, not the whole
								// reply. If that key is missing, getJSONObject throws, the catch
								// prints it, and no message is sent.
								if ("31".equals(respcode)) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj.getJSONObject("group");
									mHand.sendMessage(msg);
								}else {
									AppsToast.toast(nga, Toast.LENGTH_SHORT, "创建失败！");
									mHand.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败9:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (msg.contains("timed out")) {
							AppsToast.toast(nga, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else if (error.getExceptionCode() == 500) {
							AppsToast.toast(nga, Toast.LENGTH_SHORT, "服务器异常！");
						}else if(error.getExceptionCode() == 0) {
							AppsToast.toast(nga, Toast.LENGTH_SHORT, "Socket超时异常！");
						}else if(error.getExceptionCode() == 404) {
							AppsToast.toast(nga, Toast.LENGTH_SHORT, "服务器无响应！");
						}
						// Sent after whichever toast applies, so every failure, including
						// unmatched codes, reaches the handler as what 0.
						mHand.sendEmptyMessage(0);
					}
				});
	}
	
	//获取群组(环信GroupID)
	public void getMyGroups(final int whataction,final Context mcon,String url,final Handler mHand,final AppsLoadingDialog progressDialog, String  username) {
		// Fetches the groups for the given name. The caller picks whataction, which becomes
		// msg.what when the reply's respcode is "34".
		RequestParams params = new RequestParams();
			params.addBodyParameter("name", username);		
		Log.d("xwj", "获取群组的参数：" + username);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (progressDialog!=null) {
							progressDialog.show();
						}
						Log.d("xwj", "正在加载11···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载11：" + current + "/" + total);
					}
					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "结果11：" + responseInfo.result);
						if (responseInfo.result != null) {
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								//35 暂无数据
								if ("34".equals(respcode)) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}else if ("35".equals(respcode)) {
									mHand.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "失败11:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (msg.contains("timed out")) {
							// mcon may be null here; then the toast is skipped. A timeout sends no
							// handler message, while codes 500, 0 and 404 send 1000.
							if (mcon!=null) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
							}
						}else
						if (error.getExceptionCode() == 500) {
							Log.d("xwj", "服务器无响应500");
							mHand.sendEmptyMessage(1000);
						}else if(error.getExceptionCode() == 0) {
							Log.d("xwj", "服务器无响应0");
							mHand.sendEmptyMessage(1000);
						}else if(error.getExceptionCode() == 404) {
							Log.d("xwj", "服务器无响应404");
							mHand.sendEmptyMessage(1000);
						}
					}
				});
	}	

	//根据tag获取推荐群组
	public void getGroupByTag(final Context mcon,final int actionnum,final int recommend,String url,final Handler mHand,final AppsLoadingDialog progressDialog, String  name,String cityid,String nStart) {
		// Fetches groups in one of three modes chosen by recommend. actionnum sets both the dialog
		// text and the what used for a "34" reply.
		RequestParams params = new RequestParams();
		// For example, recommend 1 with nStart "20" and an empty cityid posts nOffset=10,
		// nStart=20, recommend=1 and no cityId. recommend 2 always posts nOffset 3 from nStart 0.
		// Any other value posts only name, and cityid and nStart are ignored.
		if (recommend==1) {
			params.addBodyParameter("nOffset", "10");
			params.addBodyParameter("nStart", nStart);
			params.addBodyParameter("recommend", "1");
			if (!AppsCommonUtil.stringIsEmpty(cityid)) {
				params.addBodyParameter("cityId", cityid);
			}
		}else if (recommend==2) {
			params.addBodyParameter("nOffset", "3");
			params.addBodyParameter("nStart", "0");
			params.addBodyParameter("recommend", "2");
			if (!AppsCommonUtil.stringIsEmpty(cityid)) {
				params.addBodyParameter("cityId", cityid);
			}
		}else {
			params.addBodyParameter("name", name);
		}
		Log.d("xwj", "获取群组的参数：" + name+"***"+cityid);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(20000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(15000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (progressDialog!=null) {
							// Only actionnum 1 and 3 show the dialog, each with its own text.
							// Other values show nothing, yet onSuccess and onFailure still call
							// dismiss on a non-null dialog.
							switch (actionnum) {
							case 1:
								progressDialog.show("努力加载······");
								break;
							case 3:
								progressDialog.show("努力搜索······");
								break;
							default:
								break;
							}
						}
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
					}
					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果16：" + responseInfo.result);
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						if (responseInfo.result != null) {
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								Log.d("xwj", "公开群：" +  responseInfo.result);
								//35 暂无数据
								if ("34".equals(respcode)) {
									Message msg = new Message();
									msg.what = actionnum;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}else if ("35".equals(respcode)) {
									mHand.sendEmptyMessage(5);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "失败16:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (msg.contains("timed out")) {
							Log.d("xwj", "响应超时");
						}else
						if (error.getExceptionCode() == 500) {
							Log.d("xwj", "服务器无响应500");
						}else if(error.getExceptionCode() == 0) {
							Log.d("xwj", "服务器无响应0");
						}else if(error.getExceptionCode() == 404) {
							Log.d("xwj", "服务器无响应404");
						}
						// After logging, every failure sends 1000, whatever its cause.
						mHand.sendEmptyMessage(1000);
					}
				});
	}	
	
	//获取群详情
	public void getGroupInfoById(final Context mcon,final Handler mHand,final AppsLoadingDialog progressDialog, String groupid) {
		// Fetches one group's details by groupid from a fixed endpoint; no url is passed in. "34"
		// is forwarded as what 7 with the reply, and "35" only shows a toast.
		RequestParams params = new RequestParams();
			params.addBodyParameter("groupid", groupid);		
		Log.d("xwj", "获取群组详情的参数：" + groupid);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(12000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST,"https://api.travel.example/app_inf/module/user/getGroupById.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (progressDialog!=null) {
							progressDialog.show("正在努力加载···");
						}
						Log.d("xwj", "正在加载15···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载15：" + current + "/" + total);
					}
					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "结果15：" + responseInfo.result);
						if (responseInfo.result != null) {
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								//35 暂无数据
								if ("34".equals(respcode)) {
									Message msg = new Message();
									msg.what = 7;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}else if ("35".equals(respcode)) {
									AppsToast.toast(mcon, Toast.LENGTH_SHORT, "暂无群数据！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "失败15:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						// Failures are logged only, and the handler is not told.
						if (msg.contains("timed out")) {
							Log.d("xwj", "服务器响应超时");
						}else if (error.getExceptionCode() == 500) {
							Log.d("xwj", "服务器无响应500");
						}else if(error.getExceptionCode() == 404) {
							Log.d("xwj", "服务器无响应404");
						}else if(error.getExceptionCode() == 0) {
							Log.d("xwj", "服务器无响应0");
						}
					}
				});
	}

	//获取群组成员
	public void getMembersFromGroup(final Context mcon,String url,final Handler mHand,final AppsLoadingDialog progressDialog, String groupid) {
		// Fetches a group's member list by groupid. "32" is forwarded as what 1 with the reply;
		// "33" and recognised failures send an empty what 0.
		RequestParams params = new RequestParams();
			params.addBodyParameter("groupid", groupid);		
		Log.d("xwj", "获取群组成员的参数：" + groupid);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (progressDialog!=null) {
							progressDialog.show("正在努力加载···");
						}
						Log.d("xwj", "正在加载18···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载18：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "结果18：" + responseInfo.result);
						if (responseInfo.result != null) {
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								//33 暂无数据
								if ("32".equals(respcode)) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}else if ("33".equals(respcode)) {
									mHand.sendEmptyMessage(0);
									AppsToast.toast(mcon, Toast.LENGTH_SHORT, "暂无数据！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "失败18:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						// Each recognised failure sends what 0 before its toast. Failures that
						// match no branch only close the dialog.
						if (msg.contains("timed out")) {
							mHand.sendEmptyMessage(0);
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
							if (error.getExceptionCode() == 500) {
								mHand.sendEmptyMessage(0);
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
							}else if (error.getExceptionCode() == 0) {
								mHand.sendEmptyMessage(0);
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时！");
							}else if(error.getExceptionCode() == 404) {
								mHand.sendEmptyMessage(0);
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}
					}
				});
	}
	
	//添加群成员
	public void addMemberToGroup(final Context mcon,String url,final Handler mHand,final AppsLoadingDialog progressDialog, String groupid,ArrayList<String> usernames) {
		// Adds members to groupid as repeated "groupMember" fields. usernames must not be null,
		// since size() is called on it; an empty list sends only groupid.
		RequestParams params = new RequestParams();
			params.addBodyParameter("groupid", groupid);
			if (usernames.size()>0) {
				for (int i = 0; i < usernames.size(); i++) {
					params.addBodyParameter("groupMember", usernames.get(i));	
					Log.d("xwj", "添加成员群组的参数：" + usernames.get(i));
				}
			}
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(12000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (progressDialog!=null) {
							progressDialog.show("邀请中···");
						}
						Log.d("xwj", "正在加载12···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载12：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果12：" + responseInfo.result);
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						if (responseInfo.result != null) {
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// Matched on the text "newmembers" inside respcode, not a numeric
								// code. A match is forwarded as what 8 with the parsed reply;
								// "105" shows a toast; other codes are silent.
								if (respcode.contains("newmembers")) {
									Message msg = new Message();
									msg.what = 8;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}else if ("105".equals(respcode)) {
									AppsToast.toast(mcon, Toast.LENGTH_SHORT, "申请失败，请重试！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "失败12:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						// The timeout text, then 500 and 404, pick a toast. Code 0 and other
						// failures show nothing, and the handler is never told.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
							if (error.getExceptionCode() == 500) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
							}else if(error.getExceptionCode() == 404) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}
					}
				});
	}

	// 解散群
	public void dismissGroup(final Context mcon,String url,final Handler mHand,
			final AppsLoadingDialog progressDialog, String groupid) {
		// Dissolves the group with this groupid. progressDialog must be non-null, because every
		// callback here uses it without a check.
		RequestParams params = new RequestParams();
			params.addBodyParameter("groupid", groupid);
		Log.d("xwj", "解散群组的参数：" + groupid);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						progressDialog.show("正在解散中······");
						Log.d("xwj", "正在加载14···");
					}

					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载14：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果14：" + responseInfo.result);
						if (responseInfo.result != null) {
							progressDialog.dismiss();
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// "108" is forwarded as what 10 and "109" shows a toast. addFriend
								// handles these same two codes the other way round, so codes
								// cannot be shared across endpoints.
								if ("108".equals(respcode)) {
									Message msg = new Message();
									msg.what = 10;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}else if ("109".equals(respcode)) {
									AppsToast.toast(mcon, Toast.LENGTH_SHORT, "解散失败，请稍后重试！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						// The dialog is dismissed before classification so it closes for every
						// failure, matched or not.
						progressDialog.dismiss();
						Log.d("xwj", "失败14:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
						if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						}else if(error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}else if(error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}
				});
	}
	
	//根据环信id获取用户信息
	public void getHXUserBasicInfo(final Context mcon,final int whataction,String url,final Handler mHand,final AppsLoadingDialog progressDialog, String  uname,String hxuid) {
		// Fetches a user's basic info, using either the app user name or the hxUserName key. The
		// caller's whataction is used as msg.what when the reply's respcode is "32".
		RequestParams params = new RequestParams();
		// uname wins whenever it is non-null, even when empty. hxuid is sent only when uname is
		// null; for example, uname "" with hxuid "x" posts userName="" and drops hxuid.
		if (uname!=null) {
			params.addBodyParameter("userName", uname);
		}else {
			params.addBodyParameter("hxUserName", hxuid);
		}
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (progressDialog!=null) {
							progressDialog.show();
						}
						Log.d("xwj", "正在加载7···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载7：" + current + "/" + total);
					}
					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog!=null) {
							progressDialog.cancel();
						}
						Log.d("xwj", "结果7：" + responseInfo.result);
						if (responseInfo.result != null) {
							JSONObject jobj;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// "33" only shows a toast, and other unknown codes are ignored;
								// neither reaches the handler.
								if ("33".equals(respcode)) {
									AppsToast.toast(mcon, Toast.LENGTH_SHORT, "没有此用户！");
								}else if("32".equals(respcode)){
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);//返回用户信息：
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败7:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (progressDialog!=null) {
							progressDialog.cancel();
						}
						if (msg.contains("timed out")) {
							Log.d("xwj", "连接超时");
						}else
						if (error.getExceptionCode() == 500) {
							Log.d("xwj", "服务器无响应500");
						}else if(error.getExceptionCode() == 404) {
							Log.d("xwj", "服务器无响应404");
						}else if(error.getExceptionCode() == 0) {
							Log.d("xwj", "服务器无响应0");
						}
						// Sent after any logging, so every failure reaches the handler as what
						// 1000.
						mHand.sendEmptyMessage(1000);
					}
				});
	}	

	//修改备注环信名
	public void amendFriendRemarkName(final Context mcon,String url,final Handler mHand,final AppsLoadingDialog progressDialog, String  userid,String friendid,String fremarkname) {
		// Sets a friend's remark name. The userid and friendid arguments are posted as the
		// "userName" and "friendName" fields.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userName", userid);
			params.addBodyParameter("friendName", friendid);
			params.addBodyParameter("remarkName", fremarkname);
		Log.d("xwj", "修改备注名的参数：" + userid+"**"+friendid+"***"+fremarkname);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(12000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (progressDialog!=null) {
							progressDialog.show();
						}
						Log.d("xwj", "正在加载23···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载23：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "结果23：" + responseInfo.result);
						if (responseInfo.result != null) {
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// "113" is forwarded with what 113, the same number, and "112"
								// shows a retry toast.
								if ("113".equals(respcode)) {
									Message msg = new Message();
									msg.what = 113;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}else if ("112".equals(respcode)) {
									AppsToast.toast(mcon, Toast.LENGTH_SHORT, "修改失败，请重试！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "失败23:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						// The timeout text first, then 500, 404 and 0, each with a toast. The
						// handler gets no message on failure.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon,Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
							if (error.getExceptionCode() == 500) {
								AppsToast.toast(mcon,Toast.LENGTH_SHORT, "服务器异常！");
							}else if(error.getExceptionCode() == 404) {
								AppsToast.toast(mcon,Toast.LENGTH_SHORT, "服务器无响应！");
							}else if(error.getExceptionCode() == 0) {
								AppsToast.toast(mcon,Toast.LENGTH_SHORT, "连接超时!");
							}
					}
				});
	}

	//删除好友
	public void deleteMyFriend(final Context mcon,String url,final Handler mHand,final AppsLoadingDialog progressDialog, String  userid,String friendid) {
		// Removes the friendship between userName and friendName. "111" is forwarded as what 111
		// with the reply, and "110" shows a retry toast.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userName", userid);
			params.addBodyParameter("friendName", friendid);
		Log.d("xwj", "删除好友的参数：" + userid+"**"+friendid+"***");
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(12000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (progressDialog!=null) {
							progressDialog.show("正在删除···");
						}
						Log.d("xwj", "正在加载24···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载24：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "结果24：" + responseInfo.result);
						if (responseInfo.result != null) {
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								if ("111".equals(respcode)) {
									Message msg = new Message();
									msg.what = 111;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}else if ("110".equals(respcode)) {
									AppsToast.toast(mcon, Toast.LENGTH_SHORT, "删除失败，请重试！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						if (progressDialog!=null) {
							progressDialog.dismiss();
						}
						Log.d("xwj", "失败24:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						// The same toast-only failure handling as amendFriendRemarkName.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon,Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
							if (error.getExceptionCode() == 500) {
								AppsToast.toast(mcon,Toast.LENGTH_SHORT, "服务器异常！");
							}else if(error.getExceptionCode() == 404) {
								AppsToast.toast(mcon,Toast.LENGTH_SHORT, "服务器无响应！");
							}else if(error.getExceptionCode() == 0) {
								AppsToast.toast(mcon,Toast.LENGTH_SHORT, "连接超时!");
							}
					}
				});
	}

	//获取好友列表(环信ID)
	public void getMyFriendsFromServer(final int whataction,final Context mcon,String url,final Handler mHand,final AppsLoadingDialog progressDialog, String  username) {
		// Fetches the friend list for userName. "32" is forwarded as what whataction with the
		// reply, and "33" as an empty what 0.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userName", username);
		Log.d("xwj", "获取环信好友列表：" + username);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (progressDialog!=null) {
							progressDialog.show();
						}
						Log.d("xwj", "正在加载21···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载21：" + current + "/" + total);
					}
					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The dialog is closed with cancel() here, not dismiss(), before the reply
						// is checked for null.
						if (progressDialog!=null) {
							progressDialog.cancel();
						}
						Log.d("xwj", "结果21：" + responseInfo.result);
						if (responseInfo.result != null) {
							try {
								JSONObject jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								if ("33".equals(respcode)) {
									mHand.sendEmptyMessage(0);
								}else if ("32".equals(respcode)) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败21:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (progressDialog!=null) {
							progressDialog.cancel();
						}
						// Timeouts, code 0 and 404 send what 6, and 500 sends what 5 without a
						// toast. Toasts are skipped when mcon is null, but the handler message is
						// still sent.
						if (msg.contains("timed out")) {
							if (mcon!=null) {
								AppsToast.toast(mcon,Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
							}
							mHand.sendEmptyMessage(6);
						}else
							if (error.getExceptionCode() == 500) {
								mHand.sendEmptyMessage(5);
							}else if(error.getExceptionCode() == 0) {
								if (mcon!=null) {
									AppsToast.toast(mcon,Toast.LENGTH_SHORT, "连接超时！");
								}
								mHand.sendEmptyMessage(6);
							}else if(error.getExceptionCode() == 404) {
								mHand.sendEmptyMessage(6);
								if (mcon!=null) {
									AppsToast.toast(mcon,Toast.LENGTH_SHORT, "服务器无响应！");
								}
							}
					}
				});
	}	

	//获得推荐行程列表
	public void getTuiJianJourneyList(final int what,String noffset,final Activity mcon,String url,final Handler mHand, String  cityid,String currentpos,String interfaceKey) {
		// Fetches a page of suggested trips for cityId, starting at nCurrPos with size noffset.
		// "70" is forwarded as what what with the reply, and "71" as an empty what 0.
		RequestParams params = new RequestParams();
			params.addBodyParameter("cityId", cityid);
			params.addBodyParameter("nCurrPos", currentpos);
			params.addBodyParameter("nOffset", noffset);
			params.addBodyParameter("interfaceId", "TuiJianJourney");
		Log.d("xwj", "推荐行程列表传入参数：" + cityid);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					// No dialog here; the caller shows its own progress.
					@Override
					public void onStart() {
						Log.d("xwj", "正在加载8···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载8：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果8：" + responseInfo.result);
						if (responseInfo.result != null) {
							try {
								JSONObject jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								if ("71".equals(respcode)) {
									mHand.sendEmptyMessage(0);
								}else if("70".equals(respcode)){
									Message msg = new Message();
									msg.what = what;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败8:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						// Only code 500 reaches the handler, as what 5. Timeouts and 404 get a
						// toast only, and other failures are silent.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
						if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
							mHand.sendEmptyMessage(5);
						}else if(error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}
				});
	}	

	//更新群组信息
	public void updateGroupInfo(final Context mcon,String userid,String groupid,String gname,String desc,String ispub,final Handler mHand,final AppsLoadingDialog loadingdialog) {
		// Updates a group's name, description and visibility at a fixed endpoint. respcode "0" and
		// "1" become empty messages 0 and 1, and other codes are ignored.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userid);
			params.addBodyParameter("groupId", groupid);
			params.addBodyParameter("name", gname);
			params.addBodyParameter("desc", desc);
			params.addBodyParameter("is_public", ispub);
		Log.d("xwj", "更新群组参数："+ groupid +"***"+userid+"****"+gname+"***"+desc);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, "https://api.travel.example/app_inf/module/user/updateGroupMsg.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("请稍后······");
						}
						Log.d("xwj", "正在加载9···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载9：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果9：" + responseInfo.result);
						// The dialog is closed before the null check, so it disappears even when
						// there is no body.
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						if (responseInfo.result != null) {
							String respcode;
							try {
								respcode = new JSONObject(responseInfo.result).getString("respcode");
								if ("0".equals(respcode)) {//成功
									mHand.sendEmptyMessage(0);
								}else if("1".equals(respcode)){//失败
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败9:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						// A 500 shows a toast and also sends what 5. Timeouts and 404 are
						// toast-only.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
						if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
							mHand.sendEmptyMessage(5);
						}else if(error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}
				});
	}	

	//更新邮箱
	public void updateEmail(final Context mcon,String userid,String sessionid,String email,final Handler mHand,final AppsLoadingDialog loadingdialog) {
		// Changes the email for userid and sessionid at a fixed endpoint. Codes map to what 0 or
		// 1; everything else becomes what 2.
		RequestParams params = new RequestParams();
			params.addBodyParameter("userid", userid);
			params.addBodyParameter("sessionid", sessionid);
			params.addBodyParameter("email", email);
		Log.d("xwj", "更新邮箱参数："+  userid +"***"+email);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, "https://api.travel.example/app_inf/module/login/updateEmail.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("请稍后······");
						}
						Log.d("xwj", "正在加载10···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						Log.d("xwj", "加载10：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果10：" + responseInfo.result);
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						if (responseInfo.result != null) {
							String respcode;
							try {
								respcode = new JSONObject(responseInfo.result).getString("respcode");
								// The final else catches any code other than 0 and 1. For example,
								// "7" sends what 2, so the handler always hears back on a parsed
								// reply.
								if ("0".equals(respcode)) {//成功
									mHand.sendEmptyMessage(0);
								}else if ("1".equals(respcode)) {
									mHand.sendEmptyMessage(1);
								}else {
									mHand.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败9:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						// Only code 500 sends a handler message, what 5, next to its toast.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
						if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
							mHand.sendEmptyMessage(5);
						}else if(error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}
				});
	}	

	//获取验证码
	public void getAuthCode(final Context mcon,String phone,final Handler mHand,final AppsLoadingDialog loadingdialog) {
		// Requests a verification code for userPhone with the fixed interfaceId "sendVerCode". Its
		// 6 s connect timeout is the shortest in this class.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userPhone", phone);
		params.addBodyParameter("interfaceId", "sendVerCode");
		Log.d("xwj", "获取验证码参数：" + phone);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configTimeout(6000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, "https://api.travel.example/app_inf/module/user/sendVerCode.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("请稍后······");
						}
						Log.d("xwj", "正在加载11···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载11：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果11：" + responseInfo.result);
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						if (responseInfo.result != null) {
							try {
								String respcode = new JSONObject(responseInfo.result).getString("respcode");
								// respcode "0", "12" and "2" are passed through as the same what
								// value. Any other code, including "1", is dropped silently.
								if (respcode.equals("0")) {//获取成功
									mHand.sendEmptyMessage(0);
								}else if (respcode.equals("12")) {
									mHand.sendEmptyMessage(12);
								}else if (respcode.equals("2")) {
									mHand.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败11:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						// Failures show toasts only; the handler gets no message.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
							if (error.getExceptionCode() == 500) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
							}else if(error.getExceptionCode() == 404) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}else if(error.getExceptionCode() == 0) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}
					}
				});
	}	
	
	//获取验证码 第一步获取验证码
	public void getAuthCodeFirst(final Context mcon,String phone,final Handler mHand,final AppsLoadingDialog loadingdialog) {
		// Same form as getAuthCode but posted to a different endpoint, with a 10 s read timeout.
		// It also passes respcode "1" through as what 1.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userPhone", phone);
		params.addBodyParameter("interfaceId", "sendVerCode");
		Log.d("xwj", "验证获取验证码参数：" + phone);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(10000);
		http.configTimeout(6000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, "https://api.travel.example/app_inf/module/user/sendPasswordVerCodefirst.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("请稍后······");
						}
						Log.d("xwj", "正在加载11···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载11：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果11：" + responseInfo.result);
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						if (responseInfo.result != null) {
							try {
								String respcode = new JSONObject(responseInfo.result).getString("respcode");
								if (respcode.equals("0")) {//获取成功
									mHand.sendEmptyMessage(0);
								}else if (respcode.equals("12")) {
									mHand.sendEmptyMessage(12);
								}else if (respcode.equals("2")) {
									mHand.sendEmptyMessage(2);
								}else if (respcode.equals("1")) {//获取失败
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败11:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
							if (error.getExceptionCode() == 500) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
							}else if(error.getExceptionCode() == 404) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}else if(error.getExceptionCode() == 0) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}
					}
				});
	}	
	
	//校验验证码
	public void checkAuthCode(final Context mcon,String phone,String authcode,final Handler mHand,final AppsLoadingDialog loadingdialog) {
		// Checks a verification code against phone. "0" sends what 3 with the parsed reply, "1"
		// sends what 4 and "2" sends what 5, all shifted away from the raw codes.
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("authCode", authcode);
		Log.d("xwj", "注册验证参数：" + phone);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, "https://api.travel.example/app_inf/module/user/checkAuthCode.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("请稍后······");
						}
						Log.d("xwj", "正在加载12···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载12：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果12：" + responseInfo.result);
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						if (responseInfo.result != null) {
							JSONObject jobj;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// Only the match case carries the reply object. The 4 and 5
								// messages are empty, so the handler must not read msg.obj for
								// them.
								if ("0".equals(respcode)) {//校验成功
									Message msg = new Message();
									msg.what = 3;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}else if ("1".equals(respcode)) {//校验失败
									mHand.sendEmptyMessage(4);
								}else if ("2".equals(respcode)) {
									mHand.sendEmptyMessage(5);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败12:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
							if (error.getExceptionCode() == 500) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
							}else if(error.getExceptionCode() == 404) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}else if(error.getExceptionCode() == 0) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}
					}
				});
	}	
	
	//手机绑定
	public void onBundPhone(final Context mcon,String userid,String oldphone,String phone,String authcode,final Handler mHand,final AppsLoadingDialog loadingdialog) {
		// Moves userId from oldPhone to userPhone after checking authCode, using the fixed
		// interfaceId "updatePhone".
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("oldPhone", oldphone);
		params.addBodyParameter("userPhone", phone);
		params.addBodyParameter("authCode", authcode);
		params.addBodyParameter("interfaceId", "updatePhone");
		Log.d("xwj", "手机号绑定参数：" + userid+"***"+oldphone+"***"+phone);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, "https://api.travel.example/app_inf/module/login/updateUserPhone.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("请稍后······");
						}
						Log.d("xwj", "正在加载12_1···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载12_1：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果12_1：" + responseInfo.result);
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						if (responseInfo.result != null) {
							try {								
								String respcode = new JSONObject(responseInfo.result).getString("respcode");
								// 将服务器返回码映射为界面消息
								if ("3".equals(respcode)) {
									mHand.sendEmptyMessage(21);
								}else if ("4".equals(respcode)) {
									mHand.sendEmptyMessage(22);
								}else if ("23".equals(respcode)) {
									mHand.sendEmptyMessage(23);
								}else if ("24".equals(respcode)) {
									mHand.sendEmptyMessage(24);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败12:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
							if (error.getExceptionCode() == 500) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
							}else if(error.getExceptionCode() == 404) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}else if(error.getExceptionCode() == 0) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}
					}
				});
	}	
	
	//注册账户
	public void registerAccount(final Context mcon,String nickname,String phone,String password,final Handler mHand,final AppsLoadingDialog loadingdialog) {
		// Registers an account with nickname, phone and password. respcode "0", "1" and "2" pass
		// through as the same what; other codes are ignored.
		RequestParams params = new RequestParams();
		params.addBodyParameter("nickname", nickname);
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("password", password);
		Log.d("xwj", "注册账户参数：" + nickname+"***"+phone);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, "https://api.travel.example/app_inf/module/user/register.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("请稍后······");
						}
						Log.d("xwj", "正在加载11···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载11：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果11：" + responseInfo.result);
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						if (responseInfo.result != null) {
							try {								
								String respcode = new JSONObject(responseInfo.result).getString("respcode");
								if ("0".equals(respcode)) {//注册成功。
									mHand.sendEmptyMessage(0);
								}else if ("1".equals(respcode)) {//注册失败
									mHand.sendEmptyMessage(1);
								}else if ("2".equals(respcode)) {
									mHand.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败12:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						// The standard toast ladder: timeout text, then 500, 404 and 0. The
						// handler is not told about failures.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
							if (error.getExceptionCode() == 500) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
							}else if(error.getExceptionCode() == 404) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}else if(error.getExceptionCode() == 0) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}
					}
				});
	}	

	//找回密码账户
	public void findAccountPaw(final Context mcon,String phone,String newpaw,final Handler mHand,final AppsLoadingDialog loadingdialog) {
		// Sets a new password for userPhone with the fixed interfaceId "updatePwd". The reply's
		// code becomes msg.what directly.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userPhone", phone);
		params.addBodyParameter("password", newpaw);
		params.addBodyParameter("interfaceId", "updatePwd");
		Log.d("xwj", "找回密码账户参数：" + phone);
		HttpUtils http = new HttpUtils();
		// 设置读取超时
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// 使用post方式和url上传post参数
		http.send(HttpRequest.HttpMethod.POST, "https://api.travel.example/app_inf/module/user/updatePassword.do", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadingdialog!=null) {
							loadingdialog.show("请稍后······");
						}
						Log.d("xwj", "正在加载13···");
					}
					// 加载进度回调方法
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载13：" + current + "/" + total);
					}

					// 下载成功的回调方法
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果13：" + responseInfo.result);
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						if (responseInfo.result != null) {
							try {								
								String respcode = new JSONObject(responseInfo.result).getString("respcode");
								// No mapping here: "0" sends what 0 and "12" sends what 12. The
								// handler's switch must list the server's codes as they are.
								mHand.sendEmptyMessage(Integer.valueOf(respcode));

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					// 下载失败的回调方法
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败13:" + msg + "***"+ error.getMessage()+"**"+error.getExceptionCode());
						if (loadingdialog!=null) {
							loadingdialog.dismiss();
						}
						// Failures only toast; the handler gets no message.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else
							if (error.getExceptionCode() == 500) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
							}else if(error.getExceptionCode() == 404) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}else if(error.getExceptionCode() == 0) {
								AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
							}
					}
				});
	}	

	
}
