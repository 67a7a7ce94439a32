/*
 * Sends requests for the help, nearby-user, tag, journey, route, like and travel-publishing
 * features, one method per request. Each method fills a RequestParams form, sets up its own xUtils
 * HttpUtils client and sends an asynchronous POST. The method returns at once, and every result
 * arrives later through the caller's Handler. Inside each RequestCallBack, the optional
 * AppsLoadingDialog is shown on start and dismissed on a non-null response or a failure. The body
 * is parsed with org.json, and its string field respcode is turned into a Message.what, often with
 * the whole JSONObject in Message.obj. Network failures either raise an AppsToast or post a fixed
 * what value such as 1000 or 10000, depending on the method.
 */
package mailing.leyouyuan.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.HashMap;

import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.FilterValue;
import mailing.leyouyuan.objects.LinePoint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclass of HttpHandHelp whose one instance lives in a static field. No instance fields are
 * declared here, so the result of every request depends only on the arguments passed to that call.
 */
public class HttpHandHelp4 extends HttpHandHelp {

	/**
	 * Shared instance. It stays null until the first call to getInstance or getInstance_2 creates
	 * it, and is reused after that.
	 */
	private static HttpHandHelp4 httphelper4=null;

	/**
	 * Delegates to getInstance_2, so both entry points return the same object. The declared return
	 * type is the superclass, so a caller using this method must cast the result to reach the
	 * request methods declared in this class.
	 */
	public static HttpHandHelp getInstance(Context context) {
		return getInstance_2(context);
	}

	/**
	 * Returns the shared instance with its own type, creating it on the first call. No other state
	 * is set up, so the request methods can be called straight away.
	 */
	public static HttpHandHelp4 getInstance_2(Context mcon) {

		if (httphelper4 == null) {
			httphelper4 = new HttpHandHelp4();
		}
		return httphelper4;

	}
	// 发送求助
	public void sendGroupHelpMsg(Context mcon, final Handler mHand,
			String userid, String sessionid, String hxid, String cityname,
			String address, String lat, String lng, String message,
			final AppsLoadingDialog loadialog) {
		// 4_0请求参数
		RequestParams params = new RequestParams();
		// Sends a help request built from the user and session ids, the chat id under hxId, the
		// city, the coordinates and the message text. lat and lng are passed through exactly as
		// the caller formatted them, with no parsing or range check.
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("sessionid", sessionid);
		params.addBodyParameter("hxId", hxid);
		params.addBodyParameter("cityname", cityname);
		params.addBodyParameter("address", "");
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("message", message);
		Log.d("HttpHelp", "求助的问题：" + message + "***" + userid + "***" + hxid + "***"
				+ cityname + "****" + lat + "***" + message);
		// 访问网络
		HttpUtils http = new HttpUtils();
		// The socket read timeout is 10000 ms, so a server that stays silent for 10 seconds ends
		// in onFailure. That message is what the timed-out branch below matches on. The UTF-8
		// charset controls how responseInfo.result is decoded before it reaches the JSON parser.
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// Sets, in milliseconds, how long xUtils may reuse a cached response on this client. Each
		// method creates a new HttpUtils, so these settings never carry over between calls.
		http.configCurrentHttpCacheExpiry(10000);

		// send returns immediately and the request runs in the background. This method therefore
		// has no return value, and the caller must wait for a message on mHand or a toast.
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/common/sendHelp.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The dialog is optional. With null, no progress is shown, and every later
						// dismiss is skipped by the same null check.
						if (loadialog != null) {
							loadialog.show("正在发送中···");
							Log.d("HttpHelp", "正在加载4_0···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Only writes progress to the log. Neither the Handler nor the dialog
						// receives byte counts.
						Log.d("HttpHelp", "加载4_0：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_0：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							// Both the dismissal and the parsing depend on a non-null body, so
							// they happen together or not at all.
							if (loadialog != null) {
								loadialog.dismiss();
							}

							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								// getString throws JSONException when respcode is missing, just as
								// the constructor above does for a body that is not JSON. Both
								// cases end in the catch below, which prints the stack trace, and
								// mHand receives no message.
								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("1731")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 无求助权限
								else if (respcode.equals("1732")) {
									mHand.sendEmptyMessage(0);
								}
								// 非老马，不能进行求助
								else if (respcode.equals("1733")) {
									mHand.sendEmptyMessage(2);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The log line joins the library's message text, the exception message and
						// the exception code, so a timeout and an HTTP error can be told apart
						// afterwards.
						Log.d("HttpHelp",
								"失败4_0:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// The branches are tested in order, so a timed-out message wins even if an
						// exception code is also set. Codes other than 500 and 404, such as 403,
						// show no toast. On failure this method posts nothing to mHand, so the
						// toast is the only signal.
						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

					}
				});
	}

	// 回复求助
	public void sendHelpMsgRecord(Context mcon, final Handler mHand, String id,
			String hxId, String userid, String sessionid, String cityname,
			String address, String lat, String lng, String message,
			final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// Replies to an existing help request named by id. The other fields match
		// sendGroupHelpMsg, including the hxId key spelling.
		params.addBodyParameter("id", id);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("sessionid", sessionid);
		params.addBodyParameter("hxId", hxId);
		params.addBodyParameter("cityname", cityname);
		params.addBodyParameter("address", "");
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("message", message);
		Log.d("HttpHelp", "回复求助参数：" + id + "***" + userid + "***" + hxId + "***"
				+ cityname + "***" + lat + "***" + lng + "***" + message);
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		// Uses the same client settings as sendGroupHelpMsg: a 10-second read timeout and a 10000
		// ms cache expiry.
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/common/helpReply.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在发送中···");
							Log.d("HttpHelp", "正在加载4_1···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_1：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_1：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}

							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("1751")) {
									Message msg = new Message();
									msg.what = 1;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1752")) {
									mHand.sendEmptyMessage(0);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_1:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// The failure handling matches sendGroupHelpMsg: it shows a toast for a
						// timeout, 500 or 404, and sends no Handler message in any case.
						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

					}
				});
	}

	// 获取附近的老马
	public void getNearbyLaoma(Context mcon, final int whataction,
			final Handler mHand, String userid, String sessionid, String lat,
			String lng, int nstart, String noffset, String keyword,
			String tagid, final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// This endpoint uses camel-case userId and latitude/longitude keys, while the help calls
		// above use userid and lat/lng. Copy keys exactly for each endpoint.
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("sessionid", sessionid);
		params.addBodyParameter("nOffset", noffset);
		// nstart comes in as an int and is turned into text by concatenation, so 20 is sent as
		// "20". noffset is already a string and goes through unchanged.
		params.addBodyParameter("nStart", "" + nstart);
		params.addBodyParameter("latitude", lat);
		params.addBodyParameter("longitude", lng);
		// keyword and tagId are always added, even when blank. getLaoMaRouteList, by contrast,
		// leaves out empty optional fields entirely.
		params.addBodyParameter("keyword", keyword);
		params.addBodyParameter("tagId", tagid);
		Log.d("HttpHelp", "获取附近马友列表参数：" + userid + "****"
				+ noffset + "***" + nstart + "****" + lat + "***" + lng);
		// 访问网络
		HttpUtils http = new HttpUtils();
		// The read timeout is 15 seconds here, longer than the 10 seconds used by the send-style
		// calls, and cache expiry is 12000 ms.
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/user/laomaTohelp.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在发送中···");
							Log.d("HttpHelp", "正在加载4_2···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_2：" + current + "/" + total);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_2：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}

							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);
								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(5);
								}
								// 结束加载
								else if (respcode.equals("2")) {
									mHand.sendEmptyMessage(6);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_2:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// Failures only log here and never toast. The 1000 below is posted
						// whatever branch ran, including codes not listed such as 403, so the
						// caller always hears about a network failure.
						if (msg.contains("timed out")) // 返回超时
						{
							Log.d("HttpHelp", "响应超时");
						} else if (error.getExceptionCode() == 500) {
							Log.d("HttpHelp", "服务器无响应500");
						} else if (error.getExceptionCode() == 404) {
							Log.d("HttpHelp", "服务器无响应404");
						} else if (error.getExceptionCode() == 0) {
							Log.d("HttpHelp", "服务器无响应0");
						}
						mHand.sendEmptyMessage(1000);
					}
				});
	}

	// 获取附近的马友
	public void getNearbyFriends(Context mcon, final int whataction,
			final Handler mHand, String userid, String sessionid, String lat,
			String lng, int nstart, String noffset,
			final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// Uses the same paging and coordinate fields as getNearbyLaoma, but without keyword and
		// tagId.
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("sessionid", sessionid);
		params.addBodyParameter("nOffset", noffset);
		params.addBodyParameter("nStart", "" + nstart);
		params.addBodyParameter("latitude", lat);
		params.addBodyParameter("longitude", lng);

		Log.d("HttpHelp", "获取附近马友列表参数：" + userid + "****"
				+ noffset + "***" + nstart + "****" + lat + "***" + lng);
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/user/nearbyFriend.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							// The dialog text differs from the send-style calls, but the show and
							// dismiss rules are the same.
							loadialog.show("努力加载中···");
							Log.d("HttpHelp", "正在加载4_3···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_3：" + current + "/" + total);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_3：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);
								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("1611")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1612")) {
									mHand.sendEmptyMessage(5);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_3:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// As in getNearbyLaoma, failures are only logged, and 1000 is posted for
						// every failure kind.
						if (msg.contains("timed out")) // 返回超时
						{
							Log.d("HttpHelp", "响应超时");
						} else if (error.getExceptionCode() == 500) {
							Log.d("HttpHelp", "服务器无响应500");
						} else if (error.getExceptionCode() == 404) {
							Log.d("HttpHelp", "服务器无响应404");
						} else if (error.getExceptionCode() == 0) {
							Log.d("HttpHelp", "服务器无响应0");
						}
						mHand.sendEmptyMessage(1000);
					}
				});
	}

	// 获取老马标签
	public void GetTagsFromServer(Context mcon, final Handler mHand,
			final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// No body parameters are added, so the POST goes out with an empty form and the response
		// depends on nothing the caller supplies.
		Log.d("HttpHelp", "获取老马标签：");
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/user/getlaomaTags.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在发送中···");
							Log.d("HttpHelp", "正在加载4_5···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_5：" + current + "/" + total);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_5：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}

							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);
								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = 5;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(6);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_5:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						if (msg.contains("timed out")) // 返回超时
						{
							Log.d("HttpHelp", "响应超时");
						} else if (error.getExceptionCode() == 500) {
							Log.d("HttpHelp", "服务器无响应500");
						} else if (error.getExceptionCode() == 404) {
							Log.d("HttpHelp", "服务器无响应404");
						} else if (error.getExceptionCode() == 0) {
							Log.d("HttpHelp", "服务器无响应0");
						}
						mHand.sendEmptyMessage(1000);
					}
				});
	}

	// 获取求助历史记录
	public void GetHistorylist(Context mcon, final Handler mHand,
			String userId, String sessionId, final AppsLoadingDialog loadialog) {
		RequestParams params = new RequestParams();
		// This endpoint uses the camel-case sessionId key, while the help-sending calls use
		// sessionid.
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("sessionId", sessionId);
		Log.d("HttpHelp", "获取求助历史记录：" + userId);
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/user/getHelpReplyHistory.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在发送中···");
							Log.d("HttpHelp", "正在加载4_6···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_6：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_6：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}

							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 没有数据
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(1);
								}
								// 没有数据
								else if (respcode.equals("2")) {
									mHand.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_6:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// Failures show a toast for a timeout, 500 or 404, and post nothing to
						// mHand.
						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

					}
				});

	}

	// 为回复者点赞
	public void ToReplyerSayGood(Context mcon, final Handler mHand, String helpid,
			String replyerid, String userid, String sessionid,
			final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// helpid is sent under the key id and replyerid under replyUserid. The userid and
		// sessionid pair is sent the same way as in the other help calls.
		params.addBodyParameter("id", helpid);
		params.addBodyParameter("replyUserid", replyerid);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("sessionid", sessionid);
		Log.d("HttpHelp", "为回复者点赞：" + helpid + "***" + replyerid + "***" + userid);
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/common/praiseReply.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在发送中···");
							Log.d("HttpHelp", "正在加载4_6···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_7：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_7：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}

							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("1761")) {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1762")) {
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_7:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// As in the other toast-based methods, the Handler is not told about
						// network failures.
						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

					}
				});

	}

	// 结束求助
	public void OverHelpMsg(Context mcon, final Handler mHand, String helpid,
			String userid, String sessionid, String thanktxt,
			final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// The text passed as thanktxt is sent under the key txt, alongside the help id and the
		// session.
		params.addBodyParameter("id", helpid);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("sessionid", sessionid);
		params.addBodyParameter("txt", thanktxt);
		Log.d("HttpHelp", "结束求助：" + helpid + "***" + userid);
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/common/closeHelp.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在发送中···");
							Log.d("HttpHelp", "正在加载4_8···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_8：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_8：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("1741")) {
									Message msg = new Message();
									msg.what = 2;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1742")) {
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_8:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

					}
				});

	}

	// 获取行程单列表
	public void GetRouteFormList(Context mcon, final Handler mHand,
			String userid, String journeyid, final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// Only userId and journeyId are sent; no session id is included for this endpoint.
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("journeyId", journeyid);
		Log.d("HttpHelp", "获取行程单列表：" + userid + "***" + journeyid);
		// 访问网络
		HttpUtils http = new HttpUtils();
		// The read timeout is 20 seconds, the longest in this class together with
		// GetTravelLookUrl, and cache expiry is 15000 ms.
		http.configSoTimeout(20000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(15000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/journey/getJourneySheet.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("拼命加载中···");
							Log.d("HttpHelp", "正在加载4_9···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_9：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_9：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = jobj;
									// Success is posted with a 500 ms delay. For a response
									// handled at time t, what 0 reaches the Handler at about t
									// plus 500 ms, while respcode 1 is posted immediately.
									mHand.sendMessageDelayed(msg, 500);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_9:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// Codes 500, 404 and 0 each produce a toast, and 404 and 0 share the same
						// text.
						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

						// After any toast, 10000 is posted for every failure, including codes with
						// no toast. This is 10000, not the 1000 used by the nearby and tag
						// methods, so the Handler must check for the larger value.
						mHand.sendEmptyMessage(10000);
					}
				});

	}

	// 获取路线单列表
	public void GetLineFormList(Context mcon, final Handler mHand, String lineid,
			final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// The route identifier is sent under the key routeId, with no user or session fields.
		params.addBodyParameter("routeId", lineid);
		Log.d("HttpHelp", "获取行程单列表：" + lineid);
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/activity/getRouteSheet.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("努力加载中···");
							Log.d("HttpHelp", "正在加载4_9···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_9：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_9：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}

							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = jobj;
									// As in GetRouteFormList, success arrives 500 ms late and
									// failure code 1 arrives at once. what 0 and what 1 mean the
									// same thing in both methods.
									mHand.sendMessageDelayed(msg, 500);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(1);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_9:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

						// Every network failure ends with 10000, matching GetRouteFormList, so a
						// Handler shared by both methods handles failures the same way.
						mHand.sendEmptyMessage(10000);

					}
				});
	}

	// 添加或更新行程点
	public void AddOrUpdateLinePoint(Context mcon, final Handler mHand,
			String userId, final LinePoint linePoint,
			final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// routeid is sent as journeyId and s_recordid as recId, the same two keys DeleteLinePoint
		// uses to name a point. Fields joined with "" are sent as their string form, so a day of 3
		// goes out as "3". linePoint must be non-null, because its fields are read before the
		// request starts.
		params.addBodyParameter("journeyId", linePoint.routeid + "");
		params.addBodyParameter("recId", linePoint.s_recordid + "");
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("day", linePoint.day + "");
		params.addBodyParameter("planTime", linePoint.plantime);
		params.addBodyParameter("type", linePoint.type + "");
		params.addBodyParameter("misc", linePoint.misc + "");
		// mcgid is sent under merchantId. Plain string fields such as plantime, cityname and
		// address are passed through without conversion.
		params.addBodyParameter("merchantId", linePoint.mcgid);
		params.addBodyParameter("city", linePoint.cityname);
		params.addBodyParameter("placeName", linePoint.planname);
		params.addBodyParameter("address", linePoint.address);
		params.addBodyParameter("gps", linePoint.p_gps);

		params.addBodyParameter("traffic", linePoint.traffic);
		params.addBodyParameter("startPlace", linePoint.start_p);
		params.addBodyParameter("endPlace", linePoint.end_p);
		params.addBodyParameter("comments", linePoint.comments);
		// sort and the other converted fields become text the same way as day, so an order value
		// of 2 is sent as "2".
		params.addBodyParameter("sort", linePoint.sort + "");
		Log.d("HttpHelp", "创建行程点：" + linePoint.s_recordid + "***" + linePoint.day
				+ "***" + linePoint.plantime + "***" + linePoint.type + "***"
				+ linePoint.misc + "***" + linePoint.cityname + "***"
				+ linePoint.planname + "***" + linePoint.address + "***"
				+ linePoint.p_gps + "***" + linePoint.traffic + "***"
				+ linePoint.start_p + "***" + linePoint.end_p + "***"
				+ linePoint.comments + "***" + linePoint.sort + "***商家全局id**"
				+ linePoint.mcgid);
		// 访问网络
		HttpUtils http = new HttpUtils();
		// Uses a 15-second read timeout and a 12000 ms cache expiry, like the other list-style
		// calls.
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/journey/updJourneySheet.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在发送中···");
							Log.d("HttpHelp", "正在加载4_10···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_10：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_10：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = 4;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp", "失败4_10:" + msg + "***" + error.getMessage()
								+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// Only the toast reports network failures; mHand gets no message.
						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

					}
				});
	}

	// 删除行程中的点
	public void DeleteLinePoint(Context mcon, final Handler mHand,
			String journeyId, String recId, String userId,
			final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// journeyId and recId name the point using the same keys that AddOrUpdateLinePoint sends.
		// userId is added with no session.
		params.addBodyParameter("journeyId", journeyId);
		params.addBodyParameter("recId", recId);
		params.addBodyParameter("userId", userId);
		Log.d("HttpHelp", "删除行程中的点：" + journeyId + "***" + recId + "***" + userId);
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/journey/delJourneySheet.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在发送中···");
							Log.d("HttpHelp", "正在加载4_11···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_11：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_11：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}

							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = 2;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp", "失败4_11:" + msg + "***" + error.getMessage()
								+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

					}
				});
	}

	// 获取老马路线单列表
	public void getLaoMaRouteList(Context mcon, final Handler mHand,
			String userid, final int whataction, FilterValue filterValue,
			String nStart, String noffset, String cityName, String keyword,
			final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// nStart and nOffset are passed as the caller's strings, and cityName is always added,
		// even when blank.
		params.addBodyParameter("nStart", nStart);

		params.addBodyParameter("nOffset", noffset);

		params.addBodyParameter("cityName", cityName);
		// Each optional filter is added only when AppsCommonUtil.stringIsEmpty returns false for
		// it. When a value is blank, the server receives no keyword, uId, tagId or sortId key at
		// all, rather than an empty one.
		if (!AppsCommonUtil.stringIsEmpty(keyword)) {
			params.addBodyParameter("keyword", keyword);
		}
		if (!AppsCommonUtil.stringIsEmpty(userid)) {
			params.addBodyParameter("uId", userid);
		}
		// filterValue must be non-null because its tags are read here. Spaces are removed from the
		// tag string, so "2, 5 ,9" is sent as "2,5,9", and that cleaned value is also what gets
		// logged.
		if (!AppsCommonUtil.stringIsEmpty(filterValue.tags)) {
			params.addBodyParameter("tagId", filterValue.tags.replace(" ", "")
					.trim());
			Log.d("HttpHelp", "老马组队标签：" + filterValue.tags.replace(" ", "").trim());
		}
		if (!AppsCommonUtil.stringIsEmpty(filterValue.sortid)) {
			params.addBodyParameter("sortId", filterValue.sortid);
		}
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/journey/getLaomaJourney.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在获取中···");
							Log.d("HttpHelp", "正在加载4_12···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_12：" + current + "/" + total);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_12：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_12:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// A timeout, 500, 404 or 0 each post 1000, and none of them shows a toast.
						// Any other exception code posts nothing, so the caller gets no signal for
						// it.
						if (msg.contains("timed out")) // 返回超时
						{
							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 500) {
							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 404) {
							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 0) {
							mHand.sendEmptyMessage(1000);
						}

					}
				});

	}

	// 搜索老马路线单列表
	public void searchLaoMaRouteList(Context mcon, final Handler mHand,
			String keyword, final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// Posts to the same endpoint as getLaoMaRouteList, but with keyword as the only parameter.
		// No paging, city, user or filter keys are sent.
		params.addBodyParameter("keyword", keyword);
		Log.d("HttpHelp", "搜索老马行程：" + keyword);
		// 访问网络
		HttpUtils http = new HttpUtils();
		// Uses the shorter 10-second read timeout and 10000 ms expiry, while getLaoMaRouteList
		// uses 15 seconds.
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/journey/getLaomaJourney.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在获取中···");
							Log.d("HttpHelp", "正在加载4_12···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_12：" + current + "/" + total);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_12：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);
								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_12:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

					}
				});

	}

	// 获取推荐线路
	public void getCommandLine(Context mcon, final Handler mHand,
			final int whataction, String startcity,
			ArrayList<HashMap<String, String>> array_midpoints, String nStart,
			String noffset, final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// Gson turns the list of maps into a JSON array string. A list holding one map with key
		// city and value X becomes [{"city":"X"}], and an empty list becomes [].
		Gson gson = new Gson();
		String midpoints = gson.toJson(array_midpoints);
		params.addBodyParameter("destinations", midpoints);
		params.addBodyParameter("starting", startcity);
		params.addBodyParameter("nStart", nStart);
		params.addBodyParameter("nOffset", noffset);
		Log.d("HttpHelp", "获取推荐线路：" + startcity + "***" + midpoints + "***" + nStart
				+ "***" + noffset);
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// Shares its endpoint with getCommandRoute. The two differ only in timeouts, dialog text
		// and failure handling.
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/journey/getRecommand.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("拼命加载中···");
							Log.d("HttpHelp", "正在加载4_13···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_13：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_13：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);
								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_13:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// Each listed failure kind logs its cause and posts 1000. An exception
						// code outside these four posts nothing.
						if (msg.contains("timed out")) // 返回超时
						{
							Log.d("HttpHelp", "服务器无响应time out");
							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 500) {
							Log.d("HttpHelp", "服务器无响应500");
							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 404) {
							Log.d("HttpHelp", "服务器无响应404");
							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 0) {
							Log.d("HttpHelp", "服务器无响应0");
							mHand.sendEmptyMessage(1000);
						}
					}
				});
	}

	// 获取推荐行程
	public void getCommandRoute(Context mcon, final Handler mHand,
			final int whataction, String starting,
			ArrayList<HashMap<String, String>> array_midpoints, String nStart,
			String noffset, final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// Builds the same four form fields as getCommandLine, in a different order. The order does
		// not change the key-value pairs the server receives.
		params.addBodyParameter("starting", starting);
		Gson gson = new Gson();
		String midpoints = gson.toJson(array_midpoints);
		params.addBodyParameter("destinations", midpoints);
		params.addBodyParameter("nStart", nStart);
		params.addBodyParameter("nOffset", noffset);

		Log.d("HttpHelp", "获取推荐行程：" + starting + "***" + midpoints + "***" + nStart
				+ "***" + noffset);
		// 访问网络
		HttpUtils http = new HttpUtils();
		// Uses a 10-second read timeout, while getCommandLine uses 15 seconds for the same
		// endpoint.
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/journey/getRecommand.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在获取中···");
							Log.d("HttpHelp", "正在加载4_11···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_12：" + current + "/" + total);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_12：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									// respcode 0 posts whataction with the JSONObject, and 1 posts
									// an empty 0, the same as getCommandLine.
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_12:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// Unlike getCommandLine, failures here show a toast and never post 1000.
						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

					}
				});
	}

	// 获取我喜欢的列表
	public void getMyLikeArray(Context mcon, final Handler mHand,
			final int whataction, String userid, String sessionid,
			String nstart, String noffset, final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// This endpoint uses the camel-case sessionId key. nstart and noffset arrive as strings
		// and are passed through unchanged.
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("sessionId", sessionid);
		params.addBodyParameter("nStart", nstart);
		params.addBodyParameter("nOffset", noffset);
		Log.d("HttpHelp", "获取喜欢列表：" + userid + "***" + nstart+"***"+noffset);
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/common/getMyLike.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在获取中···");
							Log.d("HttpHelp", "正在加载4_20···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_20：" + current + "/" + total);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_20：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(4);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_20:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// Failures post 1000 for a timeout and for codes 500, 404 and 0, with no
						// toast. Other exception codes post nothing.
						if (msg.contains("timed out")) // 返回超时
						{

							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 500) {

							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 404) {

							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 0) {
							mHand.sendEmptyMessage(1000);

						}

					}
				});

	}

	// 老马发布旅途
	public void PubTravelToService(Context mcon, final Handler mHand,
			final int whataction, String userid, String journeyId,
			String autoRecord, String costRecord, int cover,
			final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// autoRecord and costRecord are forwarded as the caller's strings, together with the user
		// and journey ids.
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("journeyId", journeyId);
		params.addBodyParameter("autoRecord", autoRecord);
		params.addBodyParameter("costRecord", costRecord);
		// cover is sent only when it is positive. A value of 3 goes out as "3", while 0 or a
		// negative value leaves the cover key out entirely.
		if (cover > 0) {
			params.addBodyParameter("cover", "" + cover);
		}

		Log.d("HttpHelp", "发布游记：" + userid + "***" + journeyId + "***" + autoRecord
				+ "***" + costRecord);
		// 访问网络
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpMethod.POST, "https://app.travelapp.example/laoma_inf/module/journey/publishTravel.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在获取中···");
							Log.d("HttpHelp", "正在加载4_20···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_20：" + current + "/" + total);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_20：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 未登录
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(0);
								}
								// 已经发布
								else if (respcode.equals("2")) {
									mHand.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_20:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// Failures show a toast and leave the Handler without a message.
						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

					}
				});
	}

	// 获取游记预览地址
	public void GetTravelLookUrl(Context mcon, final Handler mHand,
			final int whataction, String userid, String journeyId,
			String autoRecord, String costRecord,
			final AppsLoadingDialog loadialog) {
		// 请求参数
		RequestParams params = new RequestParams();
		// Sends the same four fields as PubTravelToService, without cover.
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("journeyId", journeyId);
		params.addBodyParameter("autoRecord", autoRecord);
		params.addBodyParameter("costRecord", costRecord);

		Log.d("HttpHelp", "获取游记预览地址：" + userid + "***" + journeyId + "***" + autoRecord
				+ "***" + costRecord);
		// 访问网络
		HttpUtils http = new HttpUtils();
		// The 20-second read timeout and 15000 ms expiry match GetRouteFormList. The target
		// address comes from AppsConfig.GETTRAVELURL_API instead of a literal.
		http.configSoTimeout(20000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(15000);
		http.send(HttpMethod.POST, AppsConfig.GETTRAVELURL_API, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在获取中···");
							Log.d("HttpHelp", "正在加载4_21···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("HttpHelp", "加载4_21：" + current + "/" + total);

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("HttpHelp", "结果4_21：" + responseInfo.result);
						// 返回字符串不为null就进行自己的逻辑
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// 获取返回的字符串
							String res = responseInfo.result;
							try {
								JSONObject jobj = new JSONObject(res);

								String respcode = jobj.getString("respcode");
								// 成功
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
								// 失败
								else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(0);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("HttpHelp",
								"失败4_21:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}

						// Failures show a toast for a timeout, 500, 404 or 0, and post nothing to
						// mHand.
						if (msg.contains("timed out")) // 返回超时
						{
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}

					}
				});

	}
}
