/*
 * Sends the app's server requests as asynchronous form POSTs through xUtils HttpUtils and hands
 * the parsed JSON back to the calling screen through an Android Handler. Each method copies its
 * arguments into RequestParams, builds a fresh HttpUtils with its own timeouts, and registers an
 * anonymous RequestCallBack. That callback may show an optional AppsLoadingDialog in onStart,
 * dismisses it in onFailure and onSuccess, and parses the body as a JSONObject. The body's
 * "respcode" string picks the Message.what sent to the Handler, with the JSONObject as
 * Message.obj. Failures either show a short toast or post a fixed what code, depending on the
 * method.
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
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import mailing.leyouyuan.defineView.AppsLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only state declared here is the static instance. Each request's data lives in the method
 * arguments, which the anonymous callback captures; that is why those parameters are declared
 * final.
 */
public class HttpHandHelp3 extends HttpHandHelp {
	/**
	 * Shared log tag for every request trace. Each method marks its lines with a number such as
	 * 3_0 or 3_7, so log output can be matched to the request that wrote it.
	 */
	private static final String tag = "HttpHelp";

	/**
	 * Created lazily and then reused. It stays null until the first getInstance or getInstance_2
	 * call.
	 */
	private static HttpHandHelp3 httphelper3 = null;

	/**
	 * Delegates to getInstance_2, so both entry points return the same object. Only the declared
	 * return type differs: this one is typed as the parent class HttpHandHelp.
	 */
	public static HttpHandHelp getInstance(Context mcon) {
		return getInstance_2(mcon);
	}

	/**
	 * The first call creates the instance; every later call returns that same object without
	 * checking the Context.
	 */
	public static HttpHandHelp3 getInstance_2(Context mcon) {
		if (httphelper3 == null) {
			httphelper3 = new HttpHandHelp3();
		}
		return httphelper3;
	}

	/**
	 * 根据输入的关键字 获取建议的搜索结果
	 */
	public void getSearchDestinationSuggestion(final Context mcon,
			String URLName2, final Handler mHand, String key,
			String searchCity, final AppsLoadingDialog loadialog) {
		// Sends the typed keyword as "key" and the city as "city". On respcode "0" the Handler
		// receives what 1 with the JSONObject; any other respcode produces an empty what 5. For
		// example, {"respcode":"0"} gives what 1 and {"respcode":"3"} gives what 5.
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", key);
		params.addBodyParameter("city", searchCity);
		Log.d(tag, "获取建议结果参数：" + key + "****" + searchCity);

		// Each call builds its own client. Settings: socket timeout 15000 ms (15 s), responses
		// decoded as UTF-8, a fixed user-agent string, and a cache expiry of 12000 ms. Other
		// methods here use the pairs 10 s/10 s or 20 s/15 s instead.
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// send returns at once. The outcome arrives later through the callbacks below, so the
		// calling code must not expect a result when this method returns.
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Logs the library's message, the exception message and the exception code
						// together. This lets one log line show both a network error and an HTTP
						// status.
						Log.d(tag,
								"失败3_0:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						// Dismissal comes before the toast choice, so the dialog is closed on
						// every failure, including codes that match no branch below.
						if (loadialog != null) {
							loadialog.dismiss();
						}
						// The message text is tested before the status code, so a timeout takes
						// priority. Codes 500, 404 and 0 each get a toast, with 404 and 0 sharing
						// the same wording. Any other code shows nothing and posts nothing to the
						// Handler.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d(tag, "加载3_0：" + current + "/" + total);
					}

					@Override
					public void onStart() {
						// A null dialog is allowed throughout this class; every show and dismiss
						// call is guarded by the same null check.
						if (loadialog != null) {
							loadialog.show();
							Log.d(tag, "正在加载3_0···");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_0：" + responseInfo.result);
						// A null body skips the rest, so nothing is posted. Within this branch the
						// dialog is dismissed before parsing, so a parse error below still closes
						// it.
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								// Both the JSONObject constructor and getString throw
								// JSONException, on a body that is not a JSON object or one
								// without "respcode". The catch only prints the stack trace, so
								// the Handler receives nothing in that case.
								jobj = new JSONObject(responseInfo.result);
								if (jobj.getString("respcode").equals("0")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else {
									mHand.sendEmptyMessage(5);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 最终的搜索百度地点的结果
	 */
	public void getSearchDestinationResult(final Context mcon,
			final int whataction, String URLName2, final Handler mHand,
			String searchKey, String SearchTag, String searchCity, int pagnum,
			final AppsLoadingDialog loadialog) {
		// Sends four fields. pageNum is converted from an int by string concatenation, so a page
		// of 2 goes out as "2". On respcode "0" the Handler receives the caller-chosen whataction
		// with the JSONObject; any other respcode posts nothing.
		RequestParams params = new RequestParams();
		params.addBodyParameter("key", searchKey);
		params.addBodyParameter("tag", SearchTag);
		params.addBodyParameter("city", searchCity);
		params.addBodyParameter("pageNum", pagnum + "");
		Log.d(tag, "百度地点数据：" + searchKey + "***" + SearchTag + "***"
				+ searchCity + "***" + pagnum);

		// Uses 10 s for both the socket timeout and the cache expiry. The failure branches below
		// toast only on timeout, 500 and 404; code 0 gets no toast here.
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_1:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d(tag, "加载3_1：" + current + "/" + total);
					}

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show();
							Log.d(tag, "正在加载3_1···");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// There is no onStart override in this callback pair, but onStart is
						// overridden above. The dialog therefore appears when the request starts
						// and is dismissed in whichever of the two end callbacks runs.
						Log.d(tag, "结果3_1：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								if (jobj.getString("respcode").equals("0")) {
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
				});

	}

	/**
	 * 发送求帮帮的信息
	 */
	public void sendHelpMessage(final Context mcon, final int whataction,
			String URLName2, final Handler mHand, String userid, String token,
			String cityname, String address, String lng, String lat,
			String message, final AppsLoadingDialog loadialog) {
		// Sends seven fields. The token argument goes out under the key "sessionid", and the
		// longitude and latitude are passed exactly as the caller formatted them. This method
		// never shows the dialog; it only dismisses one that is already showing.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("sessionid", token);
		params.addBodyParameter("cityname", cityname);
		params.addBodyParameter("address", address);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("message", message);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		// Success handling below posts what 1 on respcode "0" and nothing on any other respcode.
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_2:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_2：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								if (jobj.getString("respcode").equals("0")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 根据需要帮助的id 帖子id 来结束求帮帮
	 */
	public void OverHelpMessage(final Context mcon, final int whataction,
			String URLName2, final Handler mHand, String userid, String token,
			String msgid, String txt, final AppsLoadingDialog loadialog) {
		// Ends a help post identified by msgid, sent as "id", with the closing text as "txt".
		// Authentication uses userid and the token, sent as "sessionid". Like the other help
		// methods it only dismisses the dialog and posts what 1 when respcode is "0".
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("sessionid", token);
		params.addBodyParameter("id", msgid);
		params.addBodyParameter("txt", txt);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_3:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_3：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								// Any respcode other than "0" falls through silently, so the
								// caller sees no reply at all for a rejected request.
								if (jobj.getString("respcode").equals("0")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 根据输入的信息来记录某个人的帮助 回复的解决方案
	 */
	public void RecordHelpOfBack(final Context mcon, final int whataction,
			String URLName2, final Handler mHand, String replyuserid,
			String userid, String sessionid, String msgid, String cityname,
			String address, String lng, String lat, String helpmsg,
			final AppsLoadingDialog loadialog) {
		// Field keys must match the server exactly. "replyUserid" is camel case while "userid" and
		// "sessionid" are lower case, so normalising the spelling would change what the server
		// receives. msgid goes out as "id" and helpmsg as "message".
		RequestParams params = new RequestParams();
		params.addBodyParameter("replyUserid", replyuserid);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("sessionid", sessionid);
		params.addBodyParameter("id", msgid);
		params.addBodyParameter("cityname", cityname);
		params.addBodyParameter("address", address);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("message", helpmsg);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_4:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_4：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								if (jobj.getString("respcode").equals("0")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 根据输入的信息来给某个记录好评
	 */
	public void ToGoodReplyer(final Context mcon, final int whataction,
			String URLName2, final Handler mHand, String helpid, String userid,
			String replyerid, String sessionid, String goldnum, String msgid,
			String cityname, String address, String lng, String lat,
			String helpmsg, final AppsLoadingDialog loadialog) {
		// The body carries five fields: id, userid, replyUserid, gold and sessionid. gold is the
		// goldnum string as passed, with no numeric check. The 10 s timeouts and the reply to the
		// Handler match the other help methods: what 1 on respcode "0", otherwise nothing.
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", helpid);
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("replyUserid", replyerid);
		params.addBodyParameter("gold", goldnum);
		params.addBodyParameter("sessionid", sessionid);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_5:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_5：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								if (jobj.getString("respcode").equals("0")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 新建行程
	 */
	public void NewRoute(final Context mcon, String URLName2, final Handler mHand,
			String userid, String sCity, ArrayList<HashMap<String, String>> ml2,
			String rTitle, String time, final AppsLoadingDialog loadialog) {
		// Creates a route from a start city, a list of destinations, a title and a launch time.
		// The keys here are camel case ("userId", "launchTime"), unlike the help methods.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("starting", sCity);
		/** 终点列表 */
		Gson gson = new Gson();
		// Gson turns the list of maps into a JSON array of objects whose keys are whatever the
		// caller put in each map. For example, one map {"city":"A"} becomes [{"city":"A"}], and an
		// empty list becomes []. The result is sent as a single string field.
		String strJson = gson.toJson(ml2);
		params.addBodyParameter("destinations", strJson);
		params.addBodyParameter("title", rTitle);
		params.addBodyParameter("launchTime", time);
		Log.d(tag, "创建行程参数：" + userid + "***" + sCity + "***" + strJson + "***"
				+ time);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_6:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onStart() {
						if (loadialog != null) {
							// Shows the dialog with its own text, replacing show() with no
							// arguments as used in the search methods.
							loadialog.show("拼命创建中···");
							Log.d(tag, "正在加载3_6···");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_6：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								// Only respcode "0" reaches the Handler, as what 1; any other
								// respcode posts nothing.
								if (jobj.getString("respcode").equals("0")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 引用已有行程来新建行程
	 */
	public void NewRoute1(final Context mcon, String URLName2, final Handler mHand,
			String userid, String rTitle, String time, String routeId,
			String uRouteId, final AppsLoadingDialog loadialog) {
		// Note the cross mapping: the routeId argument is sent as "journeyId" and uRouteId as
		// "routeId". Callers must pass them in that order, because swapping them changes which
		// server field each fills.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("title", rTitle);
		params.addBodyParameter("launchTime", time);
		params.addBodyParameter("routeId", uRouteId);
		params.addBodyParameter("journeyId", routeId);
		Log.d(tag, "引用创建行程参数：" + userid + "***" + rTitle + "***" + uRouteId
				+ "***" + routeId + "***" + time);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// This method shares the 3_6 trace marker with NewRoute, so those log
						// lines need the parameter line above to tell the two apart.
						Log.d(tag,
								"失败3_6:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("拼命创建中···");
							Log.d(tag, "正在加载3_6···");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_6：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								// Success posts what 2 with the JSONObject. Any other respcode
								// posts an empty what 0, so unlike NewRoute the caller always
								// hears back once a JSON body with a respcode arrives.
								if (jobj.getString("respcode").equals("0")) {
									Message msg = new Message();
									msg.what = 2;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}else {
									mHand.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 根据传入的行程ID 获取某个行程基本信息
	 */
	public void getDetailRoute(final Context mcon, String URLName2,
			final Handler mhand, String rid, String userId, String accountId,
			final AppsLoadingDialog loadialog) {
		// accountId is always sent, as "uId". userId is added only when
		// AppsCommonUtil.stringIsEmpty rejects it as empty, so the server receives either two or
		// three fields.
		RequestParams params = new RequestParams();
		params.addBodyParameter("journeyId", rid);
		params.addBodyParameter("uId", accountId);
		if (!AppsCommonUtil.stringIsEmpty(userId)) {
			params.addBodyParameter("userId", userId);
		}
		// Logs under its own description string as the tag, not under the shared tag, so filtering
		// on the shared tag skips this line.
		Log.d("通过Id获取行程基本信息：", rid + "***" + userId);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_7:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						// Instead of toasting, this method reports timeout, 500, 404 and 0 to the
						// caller as an empty what 1000, leaving the screen to decide what to show.
						// Any other code posts nothing.
						if (msg.contains("timed out")) {
							Log.d(tag, "连接超时");
							mhand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 500) {
							Log.d(tag, "服务器异常");
							mhand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 404) {
							Log.d(tag, "服务器无响应");
							mhand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 0) {
							Log.d(tag, "服务器无响应");
							mhand.sendEmptyMessage(1000);
						}
					}

					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("努力加载中···");
							Log.d(tag, "正在加载3_7···");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_7：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								// The code is read once into a local and compared twice. "0"
								// yields what 2 with the JSONObject, "1" yields an empty what 3,
								// and any other value posts nothing.
								String rescode = jobj.getString("respcode");
								if (rescode.equals("0")) {
									Message msg = new Message();
									msg.what = 2;
									msg.obj = jobj;
									mhand.sendMessage(msg);
								} else if (rescode.equals("1")) {
									mhand.sendEmptyMessage(3);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 获取所有的我的行程
	 */
	public void getAllMyRoute(final Context mcon, final int whatcode,
			String URLName2, final Handler mHand, String userid, String sid,
			final AppsLoadingDialog loadialog) {
		// Sends the user id and the session id under "sessionId", with a capital I, unlike the
		// "sessionid" used by the help methods. The longest timeouts here (20 s socket, 15 s
		// cache) apply to this list call.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("sessionId", sid);
		Log.d(tag, "获取我的行程参数：" + userid + "***" + sid);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(20000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(15000);
		// There is no onStart override, so this method only dismisses a dialog that is already
		// showing.
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_8:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_8：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								// Respcode "0" posts the caller-chosen whatcode with the
								// JSONObject; any other respcode posts nothing.
								if (jobj.getString("respcode").equals("0")) {
									Message msg = new Message();
									msg.what = whatcode;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 更新我的某个行程
	 */
	public void UpDateMyRoute(final Context mcon, String URLName2,
			final Handler mHand, String rId, String title, String zone,
			String time, String tradeDate, String ishot,
			final AppsLoadingDialog loadialog) {
		// journeyId, isbusiness and tags are always sent; the other three fields are optional.
		// title is sent only if non-blank after trim, so "  " is dropped. time is sent whenever
		// its length is above zero, so " " is sent. tradeDate is sent unless stringIsEmpty says it
		// is empty. title and time must be non-null, since trim and length are called on them
		// directly.
		RequestParams params = new RequestParams();
		params.addBodyParameter("journeyId", rId);
		params.addBodyParameter("isbusiness", ishot);
		if (title.trim().length() > 0) {
			params.addBodyParameter("title", title);
		}
		params.addBodyParameter("tags", zone);
		if (time.length() > 0) {
			params.addBodyParameter("launchTime", time);
		}
		if (!AppsCommonUtil.stringIsEmpty(tradeDate)) {
			params.addBodyParameter("takeTime", tradeDate);
		}
		Log.d(tag, "更新行程输入参数：" + rId + "***" + title + "***" + zone + "***"
				+ time + "***" + tradeDate);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_9:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_9：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// "0" posts what 1 with the JSONObject and "1" posts an empty what
								// 0. Other codes post nothing.
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 删除旅程内容中的一条记录
	 */
	public void DeleteRouteContentItem(final Context mcon,
			final Handler mHand, String rId, String cId,
			final AppsLoadingDialog loadialog) {
		// Unlike the methods above, this one posts to a fixed endpoint in the code rather than a
		// caller-supplied URL. It sends the journey id and the record id ("recId").
		RequestParams params = new RequestParams();
		params.addBodyParameter("journeyId", rId);
		params.addBodyParameter("recId", cId);
		Log.d(tag, "删除行程内容中的一项输入参数：" + rId + "***" + cId);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://app.example/inf/module/journey/delJourneyDetail.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_9_1:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_9_1：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// The same mapping as UpDateMyRoute: "0" becomes what 1 with the
								// JSONObject and "1" becomes an empty what 0.
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 获取老马的基本信息
	 */
	public void getLaoMaBasicInfo(final Context mcon, String URLName2,
			final Handler mHand, String token, final AppsLoadingDialog loadialog) {
		// The token argument is sent under the key "userid"; it is the only field in the body.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", token);
		Log.d(tag, "获取老马的基本信息：" + token);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_10:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_10：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// This endpoint answers with its own codes rather than "0"/"1".
								// "1781" posts what 1 with the JSONObject, "1782" posts an empty
								// what 0, and every other value, including "0", posts nothing.
								if (respcode.equals("1781")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else if (respcode.equals("1782")) {
									mHand.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 获取老马的历史记录
	 */
	public void getLaoMaHistory(final Context mcon, String URLName2,
			final Handler mHand, String token, String startPage,
			final AppsLoadingDialog loadialog) {
		// Sends the token as "userid" and the page start as "nStart", both as strings. There is no
		// onStart override, so the dialog is only dismissed here.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", token);
		params.addBodyParameter("nStart", startPage);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST, URLName2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_11:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						// Failures are not toasted. Timeout, 500, 404 and 0 each post an empty
						// what 1000; other codes post nothing.
						if (msg.contains("timed out")) {
							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 500) {
							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 404) {
							mHand.sendEmptyMessage(1000);
						} else if (error.getExceptionCode() == 0) {
							mHand.sendEmptyMessage(1000);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_11：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// "1791" posts what 1 with the JSONObject and "1793" posts an
								// empty what 0. Other values, including "1792" or "0", post
								// nothing.
								if (respcode.equals("1791")) {
									Message msg = new Message();
									msg.what = 1;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else if (respcode.equals("1793")) {
									mHand.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 关注与取消某个人
	 */
	public void userAttention(final int what, Context mcon, Handler mHand,
			String userId, String token, String targetId, String type,
			final AppsLoadingDialog loadialog) {
		// Sends to a fixed endpoint. type selects the action and is passed through as given. The
		// token is sent as "sessionid".
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("sessionid", token);
		params.addBodyParameter("targetId", targetId);
		params.addBodyParameter("type", type);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://app.example/inf/module/common/userAttention.do",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_12:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_12：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								// Respcode "0" posts the caller's what with the JSONObject; any
								// other respcode posts an empty what 1. If a caller passes what 1,
								// success and rejection arrive with the same what and differ only
								// in whether msg.obj is set.
								if (jobj.getString("respcode").equals("0")) {
									Message msg = new Message();
									msg.what = what;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else {
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 获取热门地址
	 */
	public void getHotAddress(final Context mcon, final Handler mHand,
			final AppsLoadingDialog loadialog) {
		// There are no request parameters: null is passed to send, so the POST carries no form
		// fields.
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://app.example/inf/module/journey/getHotDestination.do",
				null, new RequestCallBack<String>() {
					// This callback overrides all four hooks. It shows the dialog on start and
					// logs byte progress as current/total in onLoading.
					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("努力加载中···");
							Log.d(tag, "热门地址正在加载3_13···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d(tag, "加载3_13：" + current + "/" + total);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_13:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_13：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// "0" posts what 4 with the JSONObject and "1" posts an empty what
								// 5. These fixed codes match getSearchDestinationSuggestion's 5
								// but not its 1, so a screen that uses both must handle 1, 4 and
								// 5.
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = 4;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(5);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 点赞与取消赞
	 */
	public void sayGoodTo(Context mcon, final int whataction, Handler mHand,
			String type, String handle, String gid,
			final AppsLoadingDialog loadialog) {
		// Sends type, handle and gid to a fixed endpoint; there is no user or session field.
		// handle is passed through unchanged, and the server reads it.
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("handle", handle);
		params.addBodyParameter("gid", gid);
		Log.d(tag, "点赞参数：" + type + "***" + handle + "***" + gid);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(10000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://app.example/inf/module/common/praise.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// The 3_12 marker is shared with userAttention, so the endpoint cannot be
						// told from that marker alone.
						Log.d(tag,
								"失败3_12:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_12：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								// Respcode "0" posts whataction with the JSONObject; any other
								// respcode posts an empty what 4.
								if (jobj.getString("respcode").equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else {
									mHand.sendEmptyMessage(4);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 删除在路上某一条记录
	 */
	public void deleteOnWayRecord(Context mcon, final Handler mHand,
			String userid, String cid, String rid,
			final AppsLoadingDialog loadialog) {
		// Deletes one record, identified by the user, the record ("recId") and the journey
		// ("journeyId"), at a fixed endpoint. The dialog shows "正在删除···" while the request runs.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("recId", cid);
		params.addBodyParameter("journeyId", rid);
		Log.d(tag, "删除在路上的一条记录参数：" + userid + "***" + cid + "***" + rid);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://app.example/inf/module/journey/delJourneyRecord.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在删除···");
							Log.d(tag, "热门地址正在加载3_16···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d(tag, "加载3_16：" + current + "/" + total);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_16:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_16：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// Here success uses what 0 and carries the JSONObject, while "1"
								// posts an empty what 1. This is the reverse of the 1/0 pairing in
								// UpDateMyRoute and DeleteRouteContentItem.
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = 0;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 获取在路上的所有记录
	 */
	public void getOnTheWayRecords(Context mcon, final int whataction,
			final Handler mHand, String userid, String rid, String stratnum,
			String num, final AppsLoadingDialog loadialog) {
		// Paging is passed as strings: "nStart" is the start position and "nOffset" the number of
		// records. For example, start "0" with offset "10" asks for the first ten.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("journeyId", rid);
		params.addBodyParameter("nStart", stratnum);
		params.addBodyParameter("nOffset", num);
		Log.d(tag, "获取在路上的所有参数：" + userid + "***" + stratnum + "***" + rid);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://app.example/inf/module/journey/getJourneyRecord.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("努力加载中···");
							Log.d(tag, "热门地址正在加载3_17···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d(tag, "加载3_17：" + current + "/" + total);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_17:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_17：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// "0" posts whataction with the JSONObject and "1" posts an empty
								// what 1. If whataction is also 1, the two cases differ only by
								// msg.obj.
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 获取路线详情
	 */
	public void getRouteDetail(Context mcon, final int whataction,
			String journeyId, String userid, final Handler mhand,
			final AppsLoadingDialog loadialog) {
		// "uId" is added only when the user id is not empty per stringIsEmpty, so an anonymous
		// viewer sends just the journey id. Uses 20 s socket and 15 s cache timeouts.
		RequestParams params = new RequestParams();
		params.addBodyParameter("journeyId", journeyId);
		if (!AppsCommonUtil.stringIsEmpty(userid)) {
			params.addBodyParameter("uId", userid);
		}
		Log.d(tag, "获取行程内容参数：" + journeyId);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(20000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(15000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://app.example/inf/module/journey/getJourneyDetail.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("拼命加载中···");
							Log.d(tag, "热门地址正在加载3_19···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d(tag, "加载3_19：" + current + "/" + total);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_19:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
						// This line sits outside the if chain, so every failure posts an empty
						// what 10000, after a toast for timeout, 500, 404 or 0. Other codes give
						// the post without a toast.
						mhand.sendEmptyMessage(10000);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Unlike the other methods, the dialog is dismissed before the null-body
						// check, so even a null result closes it.
						if (loadialog != null) {
							loadialog.dismiss();
						}
						Log.d(tag, "结果3_19：" + responseInfo.result);
						if (responseInfo.result != null) {
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									// The success message is delayed by 300 ms through
									// sendMessageDelayed, while the "1" case below posts what 2
									// immediately. A caller that cancels pending messages within
									// that window drops the success result.
									mhand.sendMessageDelayed(msg, 300);
								} else if (respcode.equals("1")) {
									mhand.sendEmptyMessage(2);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 根据用户ID 获取老马组队行程
	 * 
	 * @param userId
	 *            用户id
	 * @param start
	 *            开始
	 * @param offset
	 *            多少条记录
	 */
	public void getMyLaoMaRoute(Context mcon, final int whataction,
			String userId, String start, String offset, final Handler mhand,
			final AppsLoadingDialog loadialog) {
		// Lists a user's team routes with the same string paging pair, nStart and nOffset, as
		// getOnTheWayRecords, at a fixed endpoint.
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("nStart", start);
		params.addBodyParameter("nOffset", offset);
		Log.d(tag, "获取老马行程参数：" + userId + "***" + start + "***" + offset);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://app.example/inf/module/journey/myLaomaJourney.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("努力加载中···");
							Log.d(tag, "老马组队正在加载3_19···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d(tag, "加载3_19：" + current + "/" + total);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_19:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						// The branches below only log. No toast is shown for any code.
						if (msg.contains("timed out")) {
							Log.d(tag, "超时！");
						} else if (error.getExceptionCode() == 500) {
							Log.d(tag, "服务器无响应！500");
						} else if (error.getExceptionCode() == 404) {
							Log.d(tag, "服务器无响应！404");
						} else if (error.getExceptionCode() == 0) {
							Log.d(tag, "服务器无响应！0");
						}
						// Outside the if chain, so every failure, whatever its code or message,
						// posts an empty what 1000 after the dialog is closed.
						mhand.sendEmptyMessage(1000);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_19：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// "0" posts whataction with the JSONObject and "1" posts an empty
								// what 0; other values post nothing.
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mhand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									mhand.sendEmptyMessage(0);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 根据关键字搜索行程
	 */
	public void searchRoute(Context mcon, final int whataction,
			String routeid, String keyword, final Handler mhand,
			final AppsLoadingDialog loadialog) {
		// Searches within one journey by keyword, at a fixed endpoint. The keyword is sent as
		// typed, with no trimming or empty check.
		RequestParams params = new RequestParams();
		params.addBodyParameter("journeyId", routeid);
		params.addBodyParameter("keyword", keyword);
		Log.d(tag, "搜索行程参数：" + routeid + "***" + keyword);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://app.example/inf/module/journey/selectJourney.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("努力搜索中···");
							Log.d(tag, "搜索行程加载3_20···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d(tag, "加载3_20：" + current + "/" + total);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_19:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_20：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// "0" posts whataction with the JSONObject and "1" posts an empty
								// what 4, so a caller can tell an empty or rejected search from a
								// network failure, which only toasts.
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mhand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									mhand.sendEmptyMessage(4);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * 发布行程中的一条记录
	 */
	public void pubJourneyRecord(Context mcon, final int whataction,
			String rId, String cId, String userid, final Handler mhand,
			final AppsLoadingDialog loadialog) {
		// "isPublic" is hard-coded to "1", so this method can only publish a record; it never sets
		// a record back to private.
		RequestParams params = new RequestParams();
		params.addBodyParameter("isPublic", "1");
		params.addBodyParameter("journeyId", rId);
		params.addBodyParameter("recId", cId);
		params.addBodyParameter("userId", userid);
		Log.d(tag, "发布记录参数：" + rId + "***" + cId + "***" + userid);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(15000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://app.example/inf/module/journey/pubJourneyRecord.do",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("发布中···");
							Log.d(tag, "搜索行程加载3_21···");
						}
					}

					// onLoading is overridden with an empty body, so this request logs no upload
					// or download progress.
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d(tag,
								"失败3_21:" + msg + "***" + error.getMessage()
										+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						} else if (error.getExceptionCode() == 500) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						} else if (error.getExceptionCode() == 404) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						} else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d(tag, "结果3_21：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							JSONObject jobj = null;
							try {
								jobj = new JSONObject(responseInfo.result);
								String respcode = jobj.getString("respcode");
								// "0" posts whataction with the JSONObject and "1" posts an empty
								// what 1. Any other value, or an unparsable body, posts nothing,
								// and the dialog is still dismissed above.
								if (respcode.equals("0")) {
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mhand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									mhand.sendEmptyMessage(1);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}
}
