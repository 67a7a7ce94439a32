/*
 * Sends POST requests to server endpoints named in AppsConfig and turns each JSON reply into an
 * Android Handler message for the caller. Each request method follows the same path. It builds
 * RequestParams, configures a fresh HttpUtils and sends. An anonymous RequestCallBack then shows
 * the optional AppsLoadingDialog on start, dismisses it when the request ends and posts to the
 * given Handler. A reply whose respcode is "0" reaches the handler as a Message with the caller's
 * whataction in what and the parsed JSONObject in obj; other outcomes arrive as empty messages
 * with fixed codes such as 0, 601, 801, 901 or 1000, or as no message at all. The only field is
 * the lazily created shared instance; no per-request state is kept on it.
 */
package mailing.leyouyuan.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.defineView.AppsLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Groups the request methods on one shared object; the methods are instance methods, so callers
 * reach them through getInstance_2, or through getInstance plus a cast, because getInstance
 * returns the object typed as HttpHandHelp.
 */
public class HttpHandHelp6 extends HttpHandHelp {

	/**
	 * Shared instance: null until the first getInstance_2 call, then set once and never cleared by
	 * code in this class.
	 */
	private static HttpHandHelp6 httphelper6 = null;

	/**
	 * Delegates to getInstance_2, so both entry points return the same object; only the declared
	 * return type differs.
	 */
	public static HttpHandHelp getInstance(Context context) {
		return HttpHandHelp6.getInstance_2(context);
	}

	/**
	 * Creates the object on the first call, while the field is still null, and returns that same
	 * object on every later call.
	 */
	public static HttpHandHelp6 getInstance_2(Context mcon) {
		if (httphelper6 == null) {
			httphelper6 = new HttpHandHelp6();
		}
		return httphelper6;
	}

	/**
	 * Posts cityName to CITYINTRODUCE_API. Of the request methods here, this is the only one that
	 * also sends 1000 when the reply cannot be parsed; the others only print the stack trace in
	 * that case.
	 */
	public void GetCityIntroduce(final Context mcon, final int whataction, final Handler mHand,
			String cityname, final AppsLoadingDialog loadialog)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("cityName", cityname);

		// A new HttpUtils is built on every call, so the settings below apply to this request
		// alone and nothing carries over between calls.
		HttpUtils http = new HttpUtils();
		// Socket read timeout in milliseconds: 20000 ms is 20 seconds; a read that stalls longer
		// ends in onFailure instead of onSuccess.
		http.configSoTimeout(20000);
		// Decodes the response body as UTF-8 before it reaches onSuccess as responseInfo.result,
		// so Chinese text in the JSON arrives intact.
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// Cache expiry for this HttpUtils in milliseconds, here 2000 ms, that is 2 seconds.
		http.configCurrentHttpCacheExpiry(2000);

		// send returns at once and the callbacks below run later, so this method returns nothing
		// useful; the caller learns the outcome only through mHand.
		http.send(HttpRequest.HttpMethod.POST, AppsConfig.CITYINTRODUCE_API,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// loadialog may be null, which means no progress UI; every use of it in
						// the callback is null-checked for that reason.
						if (loadialog != null) {
							loadialog.show("正在获取中···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// Progress is only logged; nothing is forwarded to the handler while the
						// body is loading.
						Log.d("xwj", "加载6_0：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果6_0：" + responseInfo.result);
						// A null result sends nothing to mHand and skips the dismiss below, so in
						// that case the caller receives no message.
						if (responseInfo.result != null) {
							// The dismiss comes before parsing so the dialog closes whichever
							// branch follows, including the JSONException path.
							if (loadialog != null) {
								loadialog.dismiss();
							}
							try {
								// If the body is not a JSON object, or has no respcode, getString
								// throws JSONException and it is caught here. By then the dialog
								// is already dismissed, and 1000 is sent so the caller gets an
								// error code, not silence.
								JSONObject jobj = new JSONObject(
										responseInfo.result);
								// org.json's getString also accepts a numeric value and turns it
								// into text, so both {"respcode":0} and {"respcode":"0"} give "0"
								// here.
								String respcode = jobj.getString("respcode");
								// Success path: the whole parsed object goes to the handler in
								// obj, tagged with the caller's whataction, and the handler reads
								// the payload fields from msg.obj.
								if (respcode.equals("0")) {
									// 成功
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									mHand.sendEmptyMessage(0);
								}

							} catch (JSONException e) {
								e.printStackTrace();
								mHand.sendEmptyMessage(1000);
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// error.getExceptionCode() is logged with the message so the code that
						// chose the branch below is visible in the log.
						Log.d("xwj", "失败6_0:" + msg + "***" + error.getMessage()
								+ "**" + error.getExceptionCode());
						// Dismissed before any message is sent, so the dialog closes even when no
						// branch below matches.
						if (loadialog != null) {
							loadialog.dismiss();
						}
						// Only four failures reach the handler, all as 1000: a message containing
						// "timed out", exception code 500, 404, or 0. Any other code, for example
						// 403 or 502, posts nothing. A caller that waits for a reply would then
						// wait forever.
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
				});
	}
	
	/**
	 * Posts userId to NEWDYNAMICCOUNT_API and reports through mHand as described for
	 * GetCityIntroduce, with respcode "1" mapped to empty message 0.
	 */
	public void GetNewDynamicNum(final Context mcon, final int whataction, final Handler mHand,
			String userid, final AppsLoadingDialog loadialog)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);

		// A separate HttpUtils per call; the 20000 ms timeout and 2000 ms cache expiry match every
		// other method in this class.
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(20000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(2000);

		http.send(HttpRequest.HttpMethod.POST, AppsConfig.NEWDYNAMICCOUNT_API,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在获取中···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载6_1：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果6_1：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							try {
								JSONObject jobj = new JSONObject(
										responseInfo.result);
								// A reply like {"respcode":"0",...} takes the success branch; a
								// reply with no respcode key throws here and falls into the catch
								// below.
								String respcode = jobj.getString("respcode");
								if (respcode.equals("0")) {
									// 成功
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									mHand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									// As in the other fetch methods, respcode "1" is reported as
									// 0, which the caller's handler must treat apart from its
									// whataction.
									mHand.sendEmptyMessage(0);
								}

							} catch (JSONException e) {
								// A parse failure only prints the trace: the dialog is already
								// dismissed, but mHand receives no message for this request.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败6_1:" + msg + "***" + error.getMessage()
								+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						// Same failure mapping as every method here: timeout text, 500, 404 or 0
						// give 1000, and other codes give no message.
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
				});
	}
	
	/**
	 * Requests one page of the list for userId from GETTRAVELLIST_API. The parameter order here is
	 * userid, nStart, noffset, which differs from myAddShops and MerchantDetailInfo.
	 */
	public void GetTravelListFromS(final Context mcon, final int whataction, final Handler mHand,
			String userid, String nStart, String noffset, final AppsLoadingDialog loadialog)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", userid);
		// nStart and noffset are sent unchanged as strings; the code does no range or number
		// check, so a value like "-1" or "abc" goes to the server as is.
		params.addBodyParameter("nStart", nStart);
		params.addBodyParameter("nOffset", noffset);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(20000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(2000);

		http.send(HttpRequest.HttpMethod.POST, AppsConfig.GETTRAVELLIST_API,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在获取中···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载6_2：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果6_2：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							try {
								JSONObject jobj = new JSONObject(
										responseInfo.result);
								// A numeric respcode is read as text too, so {"respcode":1}
								// selects the "1" branch below.
								String respcode = jobj.getString("respcode");
								if (respcode.equals("0")) {
									// 成功
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									// The handler receives the JSONObject itself, not a copy of a
									// list; any list in the reply must be read out of msg.obj by
									// the caller.
									mHand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									// Empty message 0 tells the handler the server answered with
									// respcode "1".
									mHand.sendEmptyMessage(0);
								}

							} catch (JSONException e) {
								// Parse errors send nothing here, unlike GetCityIntroduce, which
								// sends 1000 in the same case.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败6_2:" + msg + "***" + error.getMessage()
								+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						// The "timed out" test reads msg before the code checks, so a timeout maps
						// to 1000 whatever the exception code.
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
				});
	}
	
	//获取关联路线
	public void GetCorrelationRouteList(final Context mcon, final int whataction, final Handler mHand,
			String lineid, String nStart, String noffset, final AppsLoadingDialog loadialog)
	{
		// lineid is sent under the key "routeId"; nStart and nOffset follow the same order as in
		// GetTravelListFromS.
		RequestParams params = new RequestParams();
		params.addBodyParameter("routeId", lineid);
		params.addBodyParameter("nStart", nStart);
		params.addBodyParameter("nOffset", noffset);

		HttpUtils http = new HttpUtils();
		http.configSoTimeout(20000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(2000);

		http.send(HttpRequest.HttpMethod.POST, AppsConfig.GETCORRELATION_API,
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						if (loadialog != null) {
							loadialog.show("正在获取中···");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.d("xwj", "加载6_3：" + current + "/" + total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj", "结果6_3：" + responseInfo.result);
						if (responseInfo.result != null) {
							if (loadialog != null) {
								loadialog.dismiss();
							}
							try {
								JSONObject jobj = new JSONObject(
										responseInfo.result);
								// getString throws when respcode is missing or null, which sends
								// control to the catch below with no handler message.
								String respcode = jobj.getString("respcode");
								if (respcode.equals("0")) {
									// 成功
									Message msg = new Message();
									msg.what = whataction;
									msg.obj = jobj;
									// Success goes out under whataction with the parsed JSON, as
									// in the other methods.
									mHand.sendMessage(msg);
								} else if (respcode.equals("1")) {
									// respcode "1" maps to 0; no other value besides "0" and "1"
									// produces a message.
									mHand.sendEmptyMessage(0);
								}

							} catch (JSONException e) {
								// Only a stack trace; the dialog is already closed at this point.
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj", "失败6_3:" + msg + "***" + error.getMessage()
								+ "**" + error.getExceptionCode());
						if (loadialog != null) {
							loadialog.dismiss();
						}
						// Failures map to 1000 only for the timeout text and codes 500, 404 and 0.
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
				});
	}
	
	//获取首页广告和精选外出路线
		public void getAdAndExternal(final Context mcon, final int whataction, final Handler mHand,
				String type, final AppsLoadingDialog loadialog)
		{
			// Posts the single "type" parameter to ADANDEXTERNAL_API; the value is passed through
			// without checks.
			RequestParams params = new RequestParams();
			params.addBodyParameter("type", type);
			
			// Same per-call HttpUtils setup: 20 s read timeout, UTF-8 body decoding and a 2000 ms
			// cache expiry.
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.ADANDEXTERNAL_API,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("正在获取中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_4：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_4：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									// respcode "0" passes the full reply to the handler; the
									// caller picks what it needs from msg.obj.
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" is reported as 0 here too, so a handler
										// shared with the other fetch methods sees the same code.
										mHand.sendEmptyMessage(0);
									}

								} catch (JSONException e) {
									// A malformed body leaves the handler without a message.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_4:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Timeout text, 500, 404 and 0 give 1000; any other failure code gives
							// no message.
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
					});
		}
		
		//根据订单Id获取订单
		public void getSignOrder(final Context mcon, final int whataction, final Handler mHand,
				String oid, final AppsLoadingDialog loadialog)
		{
			// Sends the order id oid under the key "id".
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", oid);
			// The id is logged before the request is sent, so it appears in the log even if the
			// request later fails.
			Log.d("xwj", "获取订单Id："+oid);
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.GETSIGNORDER,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("正在获取中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_5：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_5：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									// A numeric or string "0" both reach the success branch
									// through getString's conversion to text.
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" becomes empty message 0.
										mHand.sendEmptyMessage(0);
									}

								} catch (JSONException e) {
									// No message on a parse failure.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_5:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Same four failure cases mapped to 1000.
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
					});
		}
		
		public void applyRefund(final Context mcon, final int whataction, final Handler mHand,
				String partid,String journeyid, final AppsLoadingDialog loadialog)
		{
			// Sends partId and journeyId; the dialog text in onStart differs from the fetch
			// methods, but the reply handling is the same.
			RequestParams params = new RequestParams();
			params.addBodyParameter("partId", partid);
			params.addBodyParameter("journeyId", journeyid);
			// Both ids are logged before the request starts.
			Log.d("xwj", "队员Id："+partid+"***行程ID："+journeyid);
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.GETSIGNORDER,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								// This call shows its own dialog text; the dialog is still closed
								// by the same dismiss calls in onSuccess and onFailure.
								loadialog.show("正在申请中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_6：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_6：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" is reported as 0, the same code the fetch
										// methods use for that case.
										mHand.sendEmptyMessage(0);
									}

								} catch (JSONException e) {
									// A parse failure posts nothing.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_6:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Failure mapping is unchanged: 1000 for the timeout text, 500, 404 or
							// 0.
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
					});
		}
		
		public void addNewShop(final Context mcon, final int whataction, final Handler mHand,
				String shopname,String place,String citys,
				String longitude,String latitude,String userName,String userid, final AppsLoadingDialog loadialog)
		{
			// Sends seven fields: shopname as "name", place, longitude, latitude, userName, userId
			// and citys as "city"; coordinates travel as the caller's strings with no parsing.
			RequestParams params = new RequestParams();
			params.addBodyParameter("name", shopname);
			params.addBodyParameter("place", place);
			params.addBodyParameter("longitude", longitude);
			params.addBodyParameter("latitude", latitude);
			params.addBodyParameter("userName", userName);
			params.addBodyParameter("userId", userid);
			params.addBodyParameter("city", citys);
			// The log line prints five of the fields; userid and citys are sent but not logged.
			Log.d("xwj", "添加商家信息："+shopname+"***"+place+"****"+longitude+"****"+latitude+"**"+userName);
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.ADDSHOP_API,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("正在提交中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_7：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_7：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									// This method has three server outcomes instead of two, so the
									// caller's whataction should avoid 601 and 602.
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" becomes empty message 601.
										mHand.sendEmptyMessage(601);
									}else if (respcode.equals("2")) {
										// respcode "2" becomes 602; for example {"respcode":"2"}
										// reaches the handler as what == 602 with no obj. Any
										// other value except "0" sends nothing.
										mHand.sendEmptyMessage(602);
									}

								} catch (JSONException e) {
									// Parse failure: dialog closed, no message.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_7:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Network and server failures still arrive as 1000, separate from the
							// 601 and 602 codes.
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
					});
		}
		//获取自己提交的商家信息
		public void myAddShops(final Context mcon, final int whataction, final Handler mHand,
				String userId,String nOffset, String nStart, final AppsLoadingDialog loadialog)
		{
			// The signature takes nOffset before nStart, the reverse of GetTravelListFromS, so
			// positional callers must pass them in this order.
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("nOffset", nOffset);
			params.addBodyParameter("nStart", nStart);
			// Only userId and nStart are logged; nOffset is sent but not printed.
			Log.d("xwj", "获取我提交的商家参数："+userId+"***"+nStart);
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.MYREFERSHOP_API,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("正在提交中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_8：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_8：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" maps to 801 here, not 0, so a handler that
										// expects 0 from the other fetch methods will not see it.
										mHand.sendEmptyMessage(801);
									}

								} catch (JSONException e) {
									// No message when the body is not valid JSON or lacks
									// respcode.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_8:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Failures other than the timeout text, 500, 404 and 0 post nothing.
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
					});
		}
		
		//商家详情信息加载
		public void MerchantDetailInfo(final Context mcon, final int whataction, final Handler mHand,
				String ugid,String nOffset, String nStart, final AppsLoadingDialog loadialog)
		{
			// ugid is sent under the key "id", with nOffset and nStart taken in that order like
			// myAddShops.
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", ugid);
			params.addBodyParameter("nOffset", nOffset);
			params.addBodyParameter("nStart", nStart);
			// Logs ugid and nStart only.
			Log.d("xwj", "获取商家详情参数："+ugid+"***"+nStart);
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.MERCHANTDETAILINFO_API,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("拼命加载中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_9：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_9：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" maps to 901, a code of its own for this
										// method.
										mHand.sendEmptyMessage(901);
									}

								} catch (JSONException e) {
									// Parse failures are only printed.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_9:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Failure mapping to 1000 as in the rest of the class.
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
					});
		}
		
		
		public void GetNearbyMerchants(final Context mcon, final int whataction, final Handler mHand,
				final String nOffset, String nStart,String longitude,String latitude,String keyword, 
				final AppsLoadingDialog loadialog)
		{
			// Paging values nOffset and nStart are always sent; the location or keyword fields
			// below are chosen by the branch that follows.
			RequestParams params = new RequestParams();
			params.addBodyParameter("nOffset", nOffset);
			params.addBodyParameter("nStart", nStart);		
			
			// Exactly one kind of filter is sent. A keyword such as "tea" goes out alone and the
			// coordinates are dropped; when stringIsEmpty reports the keyword empty, longitude and
			// latitude are sent instead.
			if(!AppsCommonUtil.stringIsEmpty(keyword)){
				params.addBodyParameter("keyword", keyword);
			}else{
				params.addBodyParameter("longitude", longitude);
				params.addBodyParameter("latitude", latitude);
			}
			
			// All five values are logged, including those the branch above left out of the
			// request.
			Log.d("xwj", "获取合作商家参数："+nOffset+"***"+nStart+"***"+latitude+"***"+longitude+"***"+keyword);
			
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.ALLMERCHANTLIST_API,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("拼命加载中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_10：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_10：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" becomes 1000, the same code as the network
										// failures below, so the handler cannot tell these cases
										// apart.
										mHand.sendEmptyMessage(1000);
									}

								} catch (JSONException e) {
									// A parse failure sends no message.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_10:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Timeout text, 500, 404 and 0 all give 1000, matching the respcode
							// "1" case above.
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
					});
		}
		
		//修改商家推送消息（提交）
		public void UpdatePushMsg(final Context mcon, final int whataction, final Handler mHand,
				String id,String msgtxt,String ispush, final AppsLoadingDialog loadialog)
		{
			// Sends id and msgtxt, the latter under the key "txt".
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", id);
			params.addBodyParameter("txt", msgtxt);	
			
			// Both sent values are logged.
			Log.d("xwj", "修改商家推送消息参数："+id+"****"+msgtxt);
			
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.UPDATEPUSHMSG_API,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("拼命加载中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_11：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_11：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" maps to 1000, shared with the failure
										// cases.
										mHand.sendEmptyMessage(1000);
									}

								} catch (JSONException e) {
									// Parse failures post nothing.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_11:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Same failure mapping.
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
					});
		}
		
		//修改商家优惠信息(提交)
		public void UpdateCouponInfo(final Context mcon, final int whataction, final Handler mHand,
				String id,String coupontxt, final AppsLoadingDialog loadialog)
		{
			// coupontxt goes under "txt", the same key UpdatePushMsg uses; only the endpoint,
			// UPDATEDISCOUNT_API, tells the two requests apart.
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", id);
			params.addBodyParameter("txt", coupontxt);	
			
			// Logs the id and text before sending.
			Log.d("xwj", "修改商家优惠信息参数："+id+"****"+coupontxt);
			
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.UPDATEDISCOUNT_API,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("拼命加载中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_12：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_12：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" is reported as 1000, the same code as a
										// failed request.
										mHand.sendEmptyMessage(1000);
									}

								} catch (JSONException e) {
									// Only a stack trace on parse errors.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_12:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Failures map to 1000 for the usual four cases.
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
					});
		}
		
		//修改商家基本信息(提交)
		public void UpdateMerchantInfo(final Context mcon, final int whataction, final Handler mHand,
				String id,String tags,String txt,String avgprice,String discount,String phone, final AppsLoadingDialog loadialog)
		{
			// id and txt are sent as given; the remaining fields follow below.
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", id);
			params.addBodyParameter("txt", txt);
			
			// The "tags" key is always present in the body: a value such as "a,b" is sent as is,
			// and when stringIsEmpty reports tags empty an empty string is sent instead.
			if(!AppsCommonUtil.stringIsEmpty(tags)){
				params.addBodyParameter("tags", tags);
			}else{
				params.addBodyParameter("tags", "");
			}
			
			// avgprice, discount and phone are sent unchanged, with no format check on price or
			// phone.
			params.addBodyParameter("avgprice", avgprice);
			params.addBodyParameter("discount", discount);
			params.addBodyParameter("phone", phone);
			
			// txt is sent but not included in the log line.
			Log.d("xwj", "修改商家基本信息参数："+id+"****"+tags+"***"+avgprice+"***"+discount+"***"+phone);
			
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.UPDATEMERCHANTINFO_API,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("拼命加载中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_13：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_13：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" becomes 1000.
										mHand.sendEmptyMessage(1000);
									}

								} catch (JSONException e) {
									// A parse failure posts nothing to mHand.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_13:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Usual failure mapping to 1000.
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
					});
		}
		
		//获取商家标签
		public void GetMerchantTags(final Context mcon, final int whataction, final Handler mHand,
				 final AppsLoadingDialog loadialog)
		{		
			
			// No RequestParams are built for this request.
			Log.d("xwj", "获取商家标签：");
			
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			// null is passed in place of the parameters, so nothing from the caller goes into the
			// body.
			http.send(HttpRequest.HttpMethod.POST, AppsConfig.MERCHANTTAGS_API,
					null, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("拼命加载中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_14：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_14：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" becomes 1000, like the other merchant
										// update methods.
										mHand.sendEmptyMessage(1000);
									}

								} catch (JSONException e) {
									// Parse failures are only printed.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_14:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Same four failure cases give 1000.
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
					});
		}
		
		//删除商家栏目表记录
		public void DelMerchantRecord(final Context mcon, final int whataction, final Handler mHand,
				String merchantId,String recid, String userid,final AppsLoadingDialog loadialog)
		{
			// Sends three ids: merchantId, recid as "recId", and userid as "userId".
			RequestParams params = new RequestParams();
			params.addBodyParameter("merchantId", merchantId);
			params.addBodyParameter("recId", recid);
			params.addBodyParameter("userId", userid);
			// All three ids are logged before the request.
			Log.d("xwj", "删除商家栏目记录："+merchantId+"***"+recid+"***"+userid);
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.DELMERCHANTRECORD_API,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("拼命加载中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_15：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_15：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" is reported as 0 here, unlike the other
										// merchant methods, which use 1000.
										mHand.sendEmptyMessage(0);
									}

								} catch (JSONException e) {
									// No message when the reply cannot be parsed.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_15:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// Failures map to 1000.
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
					});
		}
		//获取需要点评的商家
		public void GetSheetMerchant(final Context mcon, final int whataction, final Handler mHand,
				String journeyid,final AppsLoadingDialog loadialog)
		{
			// Sends journeyid under the key "journeyId" to GETSHEETMERCHANT_API.
			RequestParams params = new RequestParams();
			params.addBodyParameter("journeyId", journeyid);
			// The journey id is logged before sending.
			Log.d("xwj", "获取需要点评的商家参数："+journeyid);
			HttpUtils http = new HttpUtils();
			http.configSoTimeout(20000);
			http.configResponseTextCharset("UTF-8");
			http.configUserAgent("HttpComponents/1.1");
			http.configCurrentHttpCacheExpiry(2000);

			http.send(HttpRequest.HttpMethod.POST, AppsConfig.GETSHEETMERCHANT_API,
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							if (loadialog != null) {
								loadialog.show("拼命加载中···");
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.d("xwj", "加载6_16：" + current + "/" + total);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj", "结果6_16：" + responseInfo.result);
							if (responseInfo.result != null) {
								if (loadialog != null) {
									loadialog.dismiss();
								}
								try {
									JSONObject jobj = new JSONObject(
											responseInfo.result);
									String respcode = jobj.getString("respcode");
									if (respcode.equals("0")) {
										// 成功
										Message msg = new Message();
										msg.what = whataction;
										msg.obj = jobj;
										mHand.sendMessage(msg);
									} else if (respcode.equals("1")) {
										// respcode "1" is reported as 0.
										mHand.sendEmptyMessage(0);
									}

								} catch (JSONException e) {
									// Parse failures post nothing; the dialog was already
									// dismissed above.
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj", "失败6_16:" + msg + "***" + error.getMessage()
									+ "**" + error.getExceptionCode());
							if (loadialog != null) {
								loadialog.dismiss();
							}
							// As in each method of the class, only the timeout text, 500, 404 and
							// 0 produce 1000, and other failures send nothing.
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
					});
		}
	
}
