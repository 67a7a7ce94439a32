/*
 * Wraps the app's server calls for group trips, the want-to-go list, trip records, user settings,
 * the wallet, weather and share logging, each as one asynchronous xUtils HTTP request. Every
 * method builds a RequestParams form, configures a fresh HttpUtils, starts the request and returns
 * at once, so results arrive later in a RequestCallBack. The callback shows and dismisses the
 * optional AppsLoadingDialog and parses the body as JSON. It turns the server's "respcode" string
 * into a Message on the caller's Handler, using what codes chosen per method. Transport failures
 * are sorted into timeout, HTTP 500, 404 and code 0, and each method reports them either as a
 * toast or as message 1000.
 */
package mailing.leyouyuan.tools;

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

import java.util.ArrayList;
import java.util.HashMap;

import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.defineView.AppsLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state, so one instance can serve every screen; each call creates its own
 * HttpUtils and its own anonymous callback, and only the Handler, dialog and captured arguments
 * tie a reply back to its caller.
 */
public class HttpHandHelp5 extends HttpHandHelp {

	/**
	 * Null until the first call to getInstance_2, then kept in this static field for the life of
	 * the process.
	 */
	private static HttpHandHelp5 httphelper5 = null;
	
	/**
	 * Returns the same object as getInstance_2, typed as the base class, so code that works with
	 * HttpHandHelp references gets this subclass without a cast.
	 */
	public static HttpHandHelp getInstance(Context context){  
		return getInstance_2(context);
	}
	/**
	 * Creates the instance on the first call, when the field is still null, and returns that same
	 * object on every later call.
	 */
	public static HttpHandHelp5 getInstance_2(Context mcon) {  
		if (httphelper5 == null) {
			httphelper5 = new HttpHandHelp5();
		}
		return httphelper5;
	}
	/**
	 * 获取想去列表
	 * @param mcon
	 * @param whataction
	 * @param mHand
	 * @param nstart//列表开始数
	 * @param nOffset//列表数量
	 * @param userId//用户ID
	 * @param sortid
	 * @param gender//性别
	 * @param filterid
	 * @param keyword//关键字查找
	 * @param loadialog
	 */
	public void GetWantToList(Context mcon, final int whataction,
			final Handler mHand, String nstart, String nOffset,
			String userId, String sortid, String gender, String filterid,String keyword,final AppsLoadingDialog loadialog) {

		// Form fields are added only when they carry a value. nStart and nOffset are always sent,
		// while userId, keyword, sortId, gender and filterId are left out whenever
		// AppsCommonUtil.stringIsEmpty reports them empty, so the server sees a missing field
		// rather than an empty one. For example, paging with nstart "0", nOffset "10" and only a
		// keyword posts exactly three fields.
		RequestParams params = new RequestParams();
		if (!AppsCommonUtil.stringIsEmpty(userId)) {
			params.addBodyParameter("userId", userId);
			Log.d("xwj", "用户id：" + userId);
		}
		params.addBodyParameter("nStart", nstart);
		params.addBodyParameter("nOffset", nOffset);
		if(!AppsCommonUtil.stringIsEmpty(keyword)){
			params.addBodyParameter("keyword", keyword);
			Log.d("xwj", "搜索关键字：" + keyword);
		}
		if (!AppsCommonUtil.stringIsEmpty(sortid)) {
			params.addBodyParameter("sortId", sortid);
			Log.d("xwj", "sort：" + sortid);
		}
		if(!AppsCommonUtil.stringIsEmpty(gender)){
			params.addBodyParameter("gender", gender);
			Log.d("xwj", "sex：" + gender);
		}
		if(!AppsCommonUtil.stringIsEmpty(filterid)){
			params.addBodyParameter("filterId", filterid);
			Log.d("xwj", "看谁的：" + filterid);
		}
		
		// A new HttpUtils is built per request, so these settings affect only this call. The
		// socket timeout is in milliseconds: 20 * 1000 gives 20 seconds of silence on the
		// connection before onFailure runs with a timeout message.
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(20 * 1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// Cache expiry for this request in milliseconds; 2000 is two seconds, the shortest value
		// used by any method in this class.
		http.configCurrentHttpCacheExpiry(2000);
		// send returns immediately and the callbacks below run later, so a caller must not expect
		// any handler message before this method returns.
		http.send(HttpRequest.HttpMethod.POST,
				"https://app.tripmate.example/trip_inf/module/gowith/getLovetoList.do", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The dialog is optional; passing null runs the request with no visible
						// progress, and every show and dismiss in this callback is guarded the
						// same way.
						if(loadialog!=null){
							loadialog.show("正在获取中···");
						}
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Only logs progress; current and total are byte counts of the transfer so
						// far and overall.
						Log.d("xwj","加载5_0："+current+"/"+total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj","结果5_0："+responseInfo.result);
						// Only a non-null body dismisses the dialog and is parsed; with a null
						// body no message reaches the handler.
						if(responseInfo.result!=null){
							if(loadialog!=null){
								loadialog.dismiss();
							}
							try{
								JSONObject jobj=new JSONObject(responseInfo.result);
								// getString throws JSONException when "respcode" is absent; that
								// case and a body that is not JSON both end in the catch below, so
								// the handler receives nothing for such a reply.
								String respcode=jobj.getString("respcode");
								// respcode "0" is success: the whole parsed JSONObject travels in
								// msg.obj under the caller's whataction, and the handler reads the
								// list from it. Any code other than "0" or "1" sends nothing.
								// Because business failure uses what 1 and network failure 1000, a
								// whataction of 1 or 1000 could not be told apart from them.
								if(respcode.equals("0")){	
									Message msg=new Message();
									msg.what=whataction;
									msg.obj=jobj;
									mHand.sendMessage(msg);
								}else if(respcode.equals("1")){
									mHand.sendEmptyMessage(1);//失败
								}
							}catch(JSONException je){
								je.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj","失败5_0:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
						if(loadialog!=null){
							loadialog.dismiss();
						}
						// Failures are tested in order: a message containing "timed out" first,
						// then exception codes 500, 404 and 0. Each of these four posts what 1000,
						// while any other code, for example 503, dismisses the dialog and posts
						// nothing.
						if (msg.contains("timed out")) {
							mHand.sendEmptyMessage(1000);
						}else if(error.getExceptionCode()==500){
							mHand.sendEmptyMessage(1000);
						}else if(error.getExceptionCode()==404){
							mHand.sendEmptyMessage(1000);
						}else if (error.getExceptionCode() == 0) {
							mHand.sendEmptyMessage(1000);
						}
					}
				});
	}
	/**	
	 * 获取想去详情
	 * @param mcon
	 * @param whataction
	 * @param mHand
	 * @param id//想去ID
	 * @param loadialog
	 */
	public void getWantToDetail(Context mcon, final int whataction,
			final Handler mHand, String id,final AppsLoadingDialog loadialog) {

		// The single id field is posted unconditionally; unlike the list request, there is no
		// emptiness check here.
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		Log.d("xwj", "获取想去详情参数：" + id);
		HttpUtils http = new HttpUtils();
		http.configSoTimeout(20 * 1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// Uses a 20 s socket timeout and a 15000 ms (15 s) cache expiry.
		http.configCurrentHttpCacheExpiry(15000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/getLoveto.do",params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						if(loadialog!=null){
							loadialog.show("正在发送中···");
							Log.d("xwj","正在加载5_3···");
						}
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Log.d("xwj","加载5_3："+current+"/"+total);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj","结果5_3："+responseInfo.result);
						if(responseInfo.result!=null){
							if(loadialog!=null){
								loadialog.dismiss();
							}
							try{
								JSONObject jobj=new JSONObject(responseInfo.result);
								String respcode=jobj.getString("respcode");
								// Success is posted as what 0 whatever whataction was passed, with
								// the JSONObject in obj; respcode "1" posts what 1. The handler
								// therefore treats 0 and 1 as this call's success and failure.
								if(respcode.equals("0")){	
									Message msg=new Message();
									msg.what=0;
									msg.obj=jobj;
									mHand.sendMessage(msg);
								}else if(respcode.equals("1")){
									mHand.sendEmptyMessage(1);//失败
								}
							}catch(JSONException je){
								je.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj","失败5_3:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
						if(loadialog!=null){
							loadialog.dismiss();
						}
						// Network failures only show a toast through the captured context and post
						// no handler message; timeout, 500 and 404 each have their own text, and
						// any other code, including 0, shows nothing.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else if(error.getExceptionCode()==500){
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						}else if(error.getExceptionCode()==404){
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}
				});
	}
	/**
	 * 获取召集列表
	 * @param mcon
	 * @param whataction
	 * @param mHand
	 * @param nstart
	 * @param noffset
	 * @param userid
	 * @param rsex
	 * @param rsortid
	 * @param rfilterid
	 * @param keyword//关键字查找
	 * @param loadialog
	 */
	public void  getGatherToList(Context mcon,final int whataction,final Handler mHand,int nstart,int noffset,String userid,String rsex,String rsortid,String rfilterid,String keyword,final AppsLoadingDialog loadialog){
		// nstart and noffset arrive as ints and become form strings by concatenation, so 20 and 10
		// are posted as "20" and "10". The user id is posted under the name uId here, while the
		// want-to-go list uses userId.
		RequestParams params = new RequestParams();
		if(!AppsCommonUtil.stringIsEmpty(userid+"")){
			params.addBodyParameter("uId", userid+"");
		}
		params.addBodyParameter("nStart", nstart+"");
		params.addBodyParameter("nOffset", noffset+"");
		// keyword, sortId, gender and filterId follow the same rule as the want-to-go list: a
		// field is omitted when its value is empty.
		if(!AppsCommonUtil.stringIsEmpty(keyword)){
			params.addBodyParameter("keyword", keyword);
		}
		if(!AppsCommonUtil.stringIsEmpty(rsortid)){
			params.addBodyParameter("sortId", rsortid);
			Log.d("xwj", "sort：" + rsortid);
		}
		if(!AppsCommonUtil.stringIsEmpty(rsex)){
			params.addBodyParameter("gender", rsex);
			Log.d("xwj", "sex：" + rsex);
		}
		if(!AppsCommonUtil.stringIsEmpty(rfilterid)){
			params.addBodyParameter("filterId", rfilterid);
			Log.d("xwj", "看谁的：" + rfilterid);
		}
		
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(20*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// 20 s socket timeout and 10000 ms cache expiry for this list.
		http.configCurrentHttpCacheExpiry(10000);
		// The reply contract matches GetWantToList: success posts whataction with the JSONObject,
		// respcode "1" posts 1, and the four recognised network failures post 1000.
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/getGatherList.do", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if(loadialog!=null){
					loadialog.show("正在发送中···");
					Log.d("xwj","正在加载5_4···");
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_4："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_4："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=whataction;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")){
							mHand.sendEmptyMessage(1);//失败
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_4:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				if (msg.contains("timed out")) {
					mHand.sendEmptyMessage(1000);
				}else if(error.getExceptionCode()==500){
					mHand.sendEmptyMessage(1000);
				}else if(error.getExceptionCode()==404){
					mHand.sendEmptyMessage(1000);
				}else if (error.getExceptionCode() == 0) {
					mHand.sendEmptyMessage(1000);
				}
			}
		});
		
	}
	/**
	 * 获取召集详情
	 * @param mcon
	 * @param whataction
	 * @param mHand
	 * @param journeyid
	 * @param loadialog
	 */
	public void GetGAtherDetail(Context mcon,final int whataction,final Handler mHand,String journeyid,final AppsLoadingDialog loadialog){
		// The detail is requested by journeyId alone; no user or session fields are sent.
		RequestParams params=new RequestParams();
		params.addBodyParameter("journeyId", journeyid);
		Log.d("xwj","获取召集详细："+journeyid);
		HttpUtils http=new HttpUtils();
		// 10 * 1000 gives a 10 s socket timeout, half the value the list requests use.
		http.configSoTimeout(10*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/getGather.do", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if(loadialog!=null){
					loadialog.show("拼命加载中···");
					Log.d("xwj","正在加载4_5···");
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_5："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_5："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						Log.d("xwj","一起去详情:"+respcode);
						// Success is delivered 500 ms later through sendMessageDelayed, so the
						// handler runs at least half a second after the reply arrives; a screen
						// that closes within that window still receives it unless it removes its
						// pending messages.
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=whataction;
							msg.obj=jobj;
							mHand.sendMessageDelayed(msg, 500);
						}else if(respcode.equals("1")){
							// A business failure posts 1000 here, the same code as a network
							// failure, so the handler cannot tell the two apart.
							mHand.sendEmptyMessage(1000);//失败
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_5:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// Each recognised failure gets a toast, with code 0 sharing the 404 text; an
				// unmatched code shows no toast.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
				}else if(error.getExceptionCode()==404){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}else if (error.getExceptionCode() == 0) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}
				// Posted after the toast for every failure, matched or not, so the detail screen
				// always learns that the request ended.
				mHand.sendEmptyMessage(1000);
			}
		});
	}
	/**
	 * 发起召集
	 * @param mcon
	 * @param mHand
	 * @param gatherid
	 * @param userId
	 * @param sessionId
	 * @param routeid 行程id
	 * @param type 召集类型
	 * @param initnum 初始召集人数
	 * @param initcar 初始召集车型
	 * @param applycar 最低车型
	 * @param poolnum 拼车人数
	 * @param title
	 * @param iscarpool 是否需要拼车
	 * @param deposit
	 * @param requirement 特殊要求
	 * @param comments 行程说明
	 * @param fcity
	 * @param loadialog
	 */
	public void PubGatherOrUpdateGather(Context mcon,final Handler mHand,String gatherid,
			String userId,String sessionId,String routeid,
			String type,String initnum,String initcar,String applycar,
			String poolnum,String title,String iscarpool,String deposit,
			String requirement,String comments,String fcity,final AppsLoadingDialog loadialog){
		// Every field is added even when null or empty. The routeid argument is posted as
		// journeyId and fcity as city.
		RequestParams parmas=new RequestParams();
		 parmas.addBodyParameter("userId", userId);
		 parmas.addBodyParameter("sessionId", sessionId);
		 parmas.addBodyParameter("journeyId", routeid);
		 parmas.addBodyParameter("type", type);
		 parmas.addBodyParameter("initnum", initnum);
		 parmas.addBodyParameter("initcar", initcar);
		 parmas.addBodyParameter("applycar", applycar);
		 parmas.addBodyParameter("poolnum", poolnum);
		 parmas.addBodyParameter("title", title);
		 parmas.addBodyParameter("iscarpool", iscarpool);
		 parmas.addBodyParameter("deposit", deposit);
		 parmas.addBodyParameter("requirement", requirement);
		 parmas.addBodyParameter("comments", comments);
		 parmas.addBodyParameter("city", fcity);
		 Log.d("xwj","发起组队参数："+gatherid+"****"+userId+"****"+type+"***"+routeid+"****"+initnum+"***"+
		 initcar+"***"+poolnum+"****"+title+"****"+iscarpool+"***"+deposit);
		 
		 HttpUtils http=new HttpUtils();
		 // 15000 ms socket timeout (15 s) and 20000 ms cache expiry.
		 http.configSoTimeout(15000);
		 http.configCurrentHttpCacheExpiry(20000);
		 http.configResponseTextCharset("UTF-8");
		 http.configUserAgent("HttpComponents/1.1");
		 // Posts to the same save endpoint as PubGatherUpdateGather, which sends a larger set of
		 // fields.
		 http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/saveGather.do", parmas, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				 if(loadialog!=null){
						loadialog.show("正在发起组队···");
						Log.d("xwj","正在加载5_6···");
					}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_6："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_6："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						// With no whataction parameter, the codes are fixed: success posts what 1
						// with the JSONObject and respcode "1" posts what 2.
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=1;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")){
							mHand.sendEmptyMessage(2);//失败
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_6:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// Failures only toast; timeouts and HTTP errors never reach the handler, so a
				// screen waiting on this call gets no message for them.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
				}else if(error.getExceptionCode()==404){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}else if (error.getExceptionCode() == 0) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}
			}
		});
	}
	/**
	 * 发起或更新召集
	 * @param mcon
	 * @param whataction
	 * @param mHand
	 * @param userId
	 * @param sessionId
	 * @param journeyid
	 * @param type
	 * @param isbusiness
	 * @param initnum
	 * @param initcar
	 * @param poolnum
	 * @param title
	 * @param iscarpool
	 * @param islaoma
	 * @param deposit
	 * @param requirement
	 * @param cityid
	 * @param cityName
	 * @param loadialog
	 */
	public void PubGatherUpdateGather(Context mcon,final int whataction,final Handler mHand,String userId,
			String sessionId,String journeyid,String type,String isbusiness,
			String initnum,String initcar,String poolnum,String title,
			String iscarpool,String islaoma,String deposit,String requirement,
			String cityid,String cityName,String gatherId,String applycar,String kind,final AppsLoadingDialog loadialog,String launchTime,String starting,ArrayList<HashMap<String,String>> array_midpoints,String strphone){
		// Logs most arguments on one line before the form is built, so a failed save can be
		// matched to its inputs in the log.
		Log.d("xwj","发起组队参数："+userId+"***"+journeyid+"****"+type+"***"+initnum+"***"+
				 initcar+"***"+poolnum+"****"+title+"****阿福："+islaoma+"****"+deposit+"***"+requirement+"***"+cityid+"****"+applycar+"***"+kind+"####"+launchTime+"***"+starting+"***"+
				 array_midpoints+"***"+strphone);
		 // Eighteen fields are posted, none checked for emptiness. Compared with
		 // PubGatherOrUpdateGather, the city is split into cityId and cityName, and phone, kind,
		 // isbusiness and islaoma are added.
		 RequestParams parmas=new RequestParams();
		 parmas.addBodyParameter("userId", userId);
		 parmas.addBodyParameter("sessionId", sessionId);
		 parmas.addBodyParameter("phone", strphone);
		 parmas.addBodyParameter("kind", kind);
		 parmas.addBodyParameter("journeyId", journeyid);
		 parmas.addBodyParameter("type", type);
		 parmas.addBodyParameter("isbusiness", isbusiness);
		 parmas.addBodyParameter("initnum", initnum);
		 parmas.addBodyParameter("initcar", initcar);
		 parmas.addBodyParameter("poolnum", poolnum);
		 parmas.addBodyParameter("title", title);
		 parmas.addBodyParameter("iscarpool", iscarpool);
		 parmas.addBodyParameter("islaoma", islaoma);
		 parmas.addBodyParameter("cityId", cityid);
		 parmas.addBodyParameter("cityName", cityName);
		 parmas.addBodyParameter("deposit", deposit);
		 parmas.addBodyParameter("requirement", requirement);
		 parmas.addBodyParameter("applycar", applycar);
		 Log.d("xwj", "发起召集部分参数："+journeyid+"***"+userId+"****"+kind);
		 HttpUtils http=new HttpUtils();
		 // 20000 ms socket timeout and 20000 ms cache expiry.
		 http.configSoTimeout(20000);
		 http.configCurrentHttpCacheExpiry(20000);
		 http.configResponseTextCharset("UTF-8");
		 http.configUserAgent("HttpComponents/1.1");
		 http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/saveGather.do", parmas, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				 if(loadialog!=null){
						loadialog.show("正在发起召集···");
						Log.d("xwj","正在加载5_6···");
					}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_6："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_6："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						// Success uses the caller's whataction with the JSONObject, and respcode
						// "1" posts 2, so a whataction of 2 would look like a failure to the
						// handler.
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=whataction;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")){
							mHand.sendEmptyMessage(2);//失败
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_6:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// A timeout only toasts, while 500, 404 and 0 each log and post 1000; a handler
				// that waits for 1000 is therefore not told about timeouts.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					Log.d("xwj", "服务器异常0");
					mHand.sendEmptyMessage(1000);
				}else if(error.getExceptionCode()==404){
					Log.d("xwj", "服务器无响应404");
					mHand.sendEmptyMessage(1000);
				}else if (error.getExceptionCode() == 0) {
					Log.d("xwj", "服务器无响应0");
					mHand.sendEmptyMessage(1000);
				}
			}
		});
	}
	/**
	 * 结束召集
	 * @param mcon
	 * @param mHand
	 * @param userid
	 * @param sessionid
	 * @param routeid
	 * @param loadialog
	 */
	public void EndGatherOfRoute(Context mcon,final Handler mHand,String userid,
			String sessionid,String routeid,final AppsLoadingDialog loadialog){
		// The gather is identified by the journey id, with userId and sessionId sent next to it.
		RequestParams params=new RequestParams();
		params.addBodyParameter("journeyId", routeid);
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("sessionId", sessionid);
		Log.d("xwj","结束召集参数："+routeid+"***"+userid);
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(15*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// 15 s socket timeout and 12000 ms cache expiry.
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/endGather.do", params, new RequestCallBack<String>() {
				 
			@Override
			public void onStart() {
				if(loadialog!=null){
					loadialog.show("正在发送中···");
					Log.d("xwj","正在加载5_7···");
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_7："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_7："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
					JSONObject jobj=new JSONObject(responseInfo.result);	
					String respcode=jobj.getString("respcode");
					// Success is what 8 with the JSONObject; respcode "1" posts 8 + 2, that is
					// what 10.
					if(respcode.equals("0")){
						Message msg=new Message();
						msg.what=8;
						msg.obj=jobj;
						mHand.sendMessage(msg);
					}else if(respcode.equals("1")){
						mHand.sendEmptyMessage(8+2);//失败
					}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_7:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// Failures only toast for timeout, 500 and 404; no handler message follows, and
				// other codes are silent.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
				}else if(error.getExceptionCode()==404){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}
			}
			});
	}
	/**
	 * 邀请加入/一起去
	 * @param mcon
	 * @param mHand
	 * @param userid
	 * @param sessionid
	 * @param partId
	 * @param type 邀请类型
	 * @param journeyId 被邀请加入的行程ID
	 * @param city 城市
	 * @param strphone
	 * @param loadialog
	 */
	public void InviteJoinRoute(Context mcon,final Handler mHand,String userid,String sessionid,
			String partId,String type,String journeyId,String city,String strphone,final AppsLoadingDialog loadialog){
		// Seven fields are posted unconditionally; the phone argument goes under "phone" and the
		// city under "city".
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("sessionId", sessionid);
		params.addBodyParameter("partId", partId);
		params.addBodyParameter("type", type);
		params.addBodyParameter("journeyId", journeyId);
		params.addBodyParameter("city", city);
		params.addBodyParameter("phone", strphone);
		Log.d("xwj", "邀请加入行程参数："+userid+"***"+partId+"***"+type+"***"+journeyId);
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(10*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// 10 s socket timeout and 10000 ms cache expiry.
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/sendInvite.do", params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				if(loadialog!=null){
					loadialog.show("正在发送邀请···");
					Log.d("xwj","正在加载5_8···");
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_8："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_8："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						// Response codes map to what values: "0" posts 7 with the JSONObject; "1",
						// "3" and "6" post 8; "4" posts 9; "2" posts 10; "5" posts 11. Any other
						// code, such as "7", posts nothing. The non-success messages carry no
						// object, so the handler tells cases apart by what alone.
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=7;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")||respcode.equals("3")||respcode.equals("6")){
							mHand.sendEmptyMessage(8);
						}else if(respcode.equals("4")){
							mHand.sendEmptyMessage(9);
						}else if(respcode.equals("2")){
							mHand.sendEmptyMessage(10);
						}else if(respcode.equals("5")){
							mHand.sendEmptyMessage(11);
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_8:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// Failures only toast; the handler gets no message for timeout, 500 or 404.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
				}else if(error.getExceptionCode()==404){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}
			}
		});
	}
	
	/**
	 * 接受邀请，同意加入行程
	 * @param mcon
	 * @param mHand
	 * @param type
	 * @param journeyid
	 * @param partId
	 * @param cityId
	 * @param loadialog
	 */
	public void AcceptInvite(Context mcon,final Handler mHand,String type,String journeyid,
									String partId,String cityId,final AppsLoadingDialog loadialog){
		// Only type, journeyId, partId and cityId are posted; this request carries no userId or
		// sessionId.
		RequestParams params=new RequestParams();
		params.addBodyParameter("type", type);;
		params.addBodyParameter("journeyId", journeyid);
		params.addBodyParameter("partId", partId);
		params.addBodyParameter("cityId", cityId);
		Log.d("xwj", "接受邀请，同意加入行程参数："+partId+"***"+journeyid+"***"+type+"***"+cityId);
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(15*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// 15 s socket timeout and 12000 ms cache expiry.
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/acceptInvite.do", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if(loadialog!=null){
					loadialog.show("同意中···");
					Log.d("xwj","正在加载5_9···");
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_9："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_9："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						// "0" posts 3 with the JSONObject; "1", "2" and "3" all post 4 and differ
						// only in their log lines; "4" posts 5. The log lines tie "2" to failing
						// to create the chat group and "3" to failing to join it.
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=3;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")){
							mHand.sendEmptyMessage(4);//失败
						}else if(respcode.equals("2")){
							mHand.sendEmptyMessage(4);
							Log.d("xwj", "创建聊天群失败");
						}else if(respcode.equals("3")){
							mHand.sendEmptyMessage(4);
							Log.d("xwj", "网络异常加入群失败");
						}else if(respcode.equals("4")){
							mHand.sendEmptyMessage(5);
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_9:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// Each recognised failure toasts, code 0 sharing the 404 text; no handler message
				// is posted.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
				}else if(error.getExceptionCode()==404){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}else if (error.getExceptionCode() == 0) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}
			}
		});
	}
	
	/**
	 * 申请加入召集行程
	 * @param mcon
	 * @param mHand
	 * @param userId
	 * @param sessionId
	 * @param gatherId
	 * @param applycar
	 * @param applynum
	 * @param applypool
	 * @param applynote
	 * @param strphone
	 * @param loadialog
	 */
	public void ApllyJoinRoute(Context mcon,final Handler mHand,String userId,String sessionId,String gatherId,
							String applycar,String applynum,String applypool,String applynote,String strphone,final AppsLoadingDialog loadialog){
		// Eight fields are posted without emptiness checks; the applied car, head count, pool
		// count and note travel as applycar, applynum, applypool and applynote.
		RequestParams params=new RequestParams();
		 params.addBodyParameter("userId", userId);
		 params.addBodyParameter("sessionId", sessionId);
		 params.addBodyParameter("gatherId", gatherId);
		 params.addBodyParameter("applycar", applycar);
		 params.addBodyParameter("applynum", applynum);
		 params.addBodyParameter("applypool", applypool);
		 params.addBodyParameter("applynote", applynote);
		 params.addBodyParameter("phone", strphone);
		 Log.d("xwj", "申请加入召集行程："+userId+"***"+gatherId+"***"+applycar+"***"+applynum+"***"+applypool+"***"+
		 applynote+"****"+strphone);
		 HttpUtils http=new HttpUtils();
		 http.configSoTimeout(10*1000);
		 http.configResponseTextCharset("UTF-8");
		 http.configUserAgent("HttpComponents/1.1");
		 // 10 s socket timeout and 10000 ms cache expiry.
		 http.configCurrentHttpCacheExpiry(10000);
		 http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/applyJoin.do", params, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					if(loadialog!=null){
						loadialog.show("努力申请中···");
						Log.d("xwj","正在加载5_10···");
					}
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					Log.d("xwj","加载5_10："+current+"/"+total);
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.d("xwj","结果5_10："+responseInfo.result);
					if(responseInfo.result!=null){
						if(loadialog!=null){
							loadialog.dismiss();
						}
						try{
							JSONObject jobj=new JSONObject(responseInfo.result);
							String respcode=jobj.getString("respcode");
							// "0" posts 0 with the JSONObject; "1" and "4" both post 1; "2" posts
							// 2 and "3" posts 3. The what value equals the respcode except that
							// "4" is folded into 1.
							if(respcode.equals("0")){
								Message msg=new Message();
								msg.what=0;
								msg.obj=jobj;
								mHand.sendMessage(msg);
							}else if(respcode.equals("1")||respcode.equals("4")){
								mHand.sendEmptyMessage(1);
							}else if(respcode.equals("2")){
								mHand.sendEmptyMessage(2);
							}else if(respcode.equals("3")){
								mHand.sendEmptyMessage(3);
							}
						}catch(JSONException je){
							je.printStackTrace();
						}
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.d("xwj","失败5_10:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
					if(loadialog!=null){
						loadialog.dismiss();
					}
					// Failures only toast, so the handler hears nothing on timeout, 500 or 404.
					if (msg.contains("timed out")) {
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
					}else if(error.getExceptionCode()==500){
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
					}else if(error.getExceptionCode()==404){
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
					}
				}
			});
	}
	
	/**
	 * 召集申请 同意或者拒绝加入
	 * @param mcon
	 * @param mHand
	 * @param userid
	 * @param sessionid
	 * @param gatherid
	 * @param apllyerid
	 * @param status
	 * @param loadialog
	 */
	public void ReplyOrAgreeApply(Context mcon,final Handler mHand,String userid,String sessionid,
			String gatherid,String apllyerid,String status,final AppsLoadingDialog loadialog){
		// applyUserId names the applicant being answered and status carries the organiser's
		// decision, both posted as given.
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("sessionId", sessionid);
		params.addBodyParameter("gatherId", gatherid);
		params.addBodyParameter("applyUserId", apllyerid);
		params.addBodyParameter("status", status);
		Log.d("xwj", "同意或拒绝加入参数："+userid+"***"+gatherid+"***"+apllyerid+"***"+status);
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(15*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// 15 s socket timeout and 12000 ms cache expiry.
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/manageApply.do", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if(loadialog!=null){
					loadialog.show("请稍候···");
					Log.d("xwj","正在加载5_11···");
				}
				
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_11："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_11："+responseInfo.result);
				// Here the dialog is dismissed before the null check, so it closes even when the
				// body is null.
				if(loadialog!=null){
					loadialog.dismiss();
				}
				if(responseInfo.result!=null){
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						// "0" posts 3 with the JSONObject; "1" and "3" post 10; "2" posts 9; any
						// other code posts nothing.
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=3;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")||respcode.equals("3")){
							mHand.sendEmptyMessage(10);
						}else if(respcode.equals("2")){
							mHand.sendEmptyMessage(9);
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_11:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// All four recognised failures toast, code 0 sharing the 404 text; nothing is
				// posted to the handler.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
				}else if(error.getExceptionCode()==404){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}else if (error.getExceptionCode() == 0) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}
			}
		});
	}
	/**
	 * 获取推荐行程
	 * @param mcon
	 * @param mHand
	 * @param whataction
	 * @param cat_id
	 * @param nStart
	 * @param noffset
	 * @param cityname
	 * @param keyword
	 * @param loadialog
	 */
	public void getLaoMaRouteList(Context mcon,final Handler mHand,int whataction,String cat_id,String nStart,String noffset,String cityname,String keyword,final AppsLoadingDialog loadialog){
		// nStart and nOffset are always posted as given.
		RequestParams params=new RequestParams();
		params.addBodyParameter("nStart", nStart);
		params.addBodyParameter("nOffset", noffset);
		// A tag id takes precedence over the keyword: when cat_id is set, keyword is cleared
		// before the check below, so cat_id "5" with keyword "lake" posts only tagId "5". Without
		// a tag id, a non-empty keyword is posted instead.
		if(!AppsCommonUtil.stringIsEmpty(cat_id)){
			params.addBodyParameter("tagId", cat_id);
			keyword="";//按标签查询时不带关键字
		}
		if(!AppsCommonUtil.stringIsEmpty(keyword)){
			params.addBodyParameter("keyword", keyword);
		}
		Log.d("xwj", "获取阿福行程："+cat_id+"***"+nStart+"***"+noffset+"***");
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(20*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// 20 s socket timeout and 15000 ms cache expiry.
		http.configCurrentHttpCacheExpiry(15000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/journey/getFeaturedJourney.do", params, new RequestCallBack<String>() {
			@Override
			 public void onStart() {
				if(loadialog!=null){
					loadialog.show("正在获取中···");
					Log.d("xwj","正在加载5_12···");
				}
				}
			@Override
			 public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_12："+current+"/"+total);
				}
			@Override
			 public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_12："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						// Success uses whataction with the JSONObject; "1" posts 1 and "2" posts
						// 2.
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=whataction;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")){
							mHand.sendEmptyMessage(1);//失败
						}else if(respcode.equals("2")){
							mHand.sendEmptyMessage(2);//失败
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
				}
			@Override
			 public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_12:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// These branches only log; no toast is shown for this list.
				if (msg.contains("timed out")) {
					Log.d("xwj", "响应超时");
				}else if(error.getExceptionCode()==500){
					Log.d("xwj", "服务器无响应500");
				}else if(error.getExceptionCode()==404){
					Log.d("xwj", "服务器无响应404");
				}else if (error.getExceptionCode() == 0) {
					Log.d("xwj", "服务器无响应0");
				}
				// Posted after every failure, whether or not a branch above matched, so the screen
				// can always leave its loading state.
				mHand.sendEmptyMessage(1000);
				}
			});
	}
	
	/**
	 * 每个行程的申请者
	 * @param mcon
	 * @param mHand
	 * @param whataction
	 * @param routeid
	 * @param nstart
	 * @param noffset
	 * @param loadialog
	 */
	public void getApplyerList(Context mcon,final Handler mHand,final int whataction,String routeid,String nstart,String noffset,final AppsLoadingDialog loadialog){
		// Applicants for one journey, paged by nStart and nOffset; for instance "0" and "20" ask
		// for the first twenty.
		RequestParams params=new RequestParams();
		 params.addBodyParameter("journeyId", routeid)	;
		 params.addBodyParameter("nStart", nstart)	;
		 params.addBodyParameter("nOffset", noffset)	;
		 Log.d("xwj", "获取申请者参数："+routeid+"***"+nstart+"***"+noffset);
		 HttpUtils http=new HttpUtils();
		 http.configSoTimeout(10*1000);
		 http.configResponseTextCharset("UTF-8");
		 http.configUserAgent("HttpComponents/1.1");
		 // 10 s socket timeout and 10000 ms cache expiry.
		 http.configCurrentHttpCacheExpiry(10000);
		 http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/applyList.do", params, new RequestCallBack<String>() {

				@Override 
				 public void onStart() {
					if(loadialog!=null){
						loadialog.show("努力加载中···");
						Log.d("xwj","正在加载5_13···");
					}
					}
				@Override
				 public void onLoading(long total, long current, boolean isUploading) {
					Log.d("xwj","加载5_13："+current+"/"+total);
					}
				@Override
				 public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.d("xwj","结果5_13："+responseInfo.result);
					if(responseInfo.result!=null){
						if(loadialog!=null){
							loadialog.dismiss();
						}
						try{
							JSONObject jobj=new JSONObject(responseInfo.result);
							String respcode=jobj.getString("respcode");
							 // Success is fixed at what 0 with the JSONObject rather than the
							 // whataction argument; respcode "1" posts 1.
							 if(respcode.equals("0")){
								Message msg=new Message();
								msg.what=0;
								msg.obj=jobj;
								mHand.sendMessage(msg);
							}else if(respcode.equals("1")){
								mHand.sendEmptyMessage(1);//失败
							} 
						}catch(JSONException je){
							je.printStackTrace();
						}
					}
					}
				@Override
				 public void onFailure(HttpException error, String msg) {
					Log.d("xwj","失败5_13:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
					if(loadialog!=null){
						loadialog.dismiss();
					}
					// Failures only toast; the handler gets no message.
					if (msg.contains("timed out")) {
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
					}else if(error.getExceptionCode()==500){
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
					}else if(error.getExceptionCode()==404){
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
					}
					}
				});
	}
	
	/**
	 * 队员列表
	 * @param mcon
	 * @param mHand
	 * @param routeid
	 * @param nstart
	 * @param noffset
	 * @param userid
	 * @param lat
	 * @param lng
	 * @param loadialog
	 */
	public void getTeamerList(Context mcon,final Handler mHand,String routeid,String nstart,String noffset,String userid,String lat,String lng,final AppsLoadingDialog loadialog){
		// Teammates of one journey, posted with the caller's user id and the latitude and
		// longitude strings as given; the page size sent is the literal "100".
		RequestParams params=new RequestParams();
		params.addBodyParameter("journeyId", routeid);
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("nStart", nstart);
		params.addBodyParameter("nOffset", "100");
		params.addBodyParameter("latitude", lat);
		params.addBodyParameter("longitude", lng);
		Log.d("xwj", "获取队友参数："+routeid+"***"+nstart+"***"+noffset+"***"+userid+"***"+lat);
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(15*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// 15 s socket timeout and 12000 ms cache expiry.
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/teammateList.do", params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				if(loadialog!=null){
					loadialog.show("努力加载中···");
					Log.d("xwj","正在加载5_14···");
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_14："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_14："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						// Success posts what 2 with the JSONObject; respcode "1" posts 10.
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=2;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")){
							mHand.sendEmptyMessage(10);//失败
						} 
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_14:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// A timeout also toasts; 500, 404 and 0 only log. In every failure case what 1000
				// follows.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					Log.d("xwj", "服务器无响应！500");
				}else if(error.getExceptionCode()==404){
					Log.d("xwj", "服务器无响应！404");
				}else if (error.getExceptionCode() == 0) {
					Log.d("xwj", "服务器无响应！0");
				}
				// Sent unconditionally after the branches, so even an unmatched error code reaches
				// the handler.
				mHand.sendEmptyMessage(1000);
			}
		});
	}
	/**
	 * 更新队员信息（按flag更新状态、职责或管理员）
	 * @param mcon
	 * @param mHand
	 * @param routeid
	 * @param userid
	 * @param sessionid
	 * @param partid
	 * @param partduty
	 * @param isadmin
	 * @param partstatus
	 * @param loadialog
	 * @param flag
	 */
	public void UpdateTeamerInfo(Context mcon,final Handler mHand,String routeid,String userid,String sessionid,String partid,String partduty,String isadmin,String partstatus,final AppsLoadingDialog loadialog, final int flag){
		// These four identifying fields are posted on every call, whatever flag is given.
		RequestParams params=new RequestParams();
		 params.addBodyParameter("journeyId", routeid);
		 params.addBodyParameter("userId", userid);
		 params.addBodyParameter("sessionId", sessionid);
		 params.addBodyParameter("partId", partid);
		// flag picks the single attribute to change: 5 posts partstatus, 6 posts partduty and 7
		// posts isadmin. Any other flag posts only the four base fields. The two values not chosen
		// are still logged below but not sent.
		switch (flag) {
		case 5:
			params.addBodyParameter("partstatus", partstatus);
			break;
		case 6:
			params.addBodyParameter("partduty", partduty);
			break;
		case 7:
			params.addBodyParameter("isadmin", isadmin);
			break;
		}
		Log.d("xwj", "获取申请者参数："+routeid+"***"+userid+"***"+partid+"**"+partduty+"***"+isadmin+"****"+partstatus);
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(10*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// 10 s socket timeout and 10000 ms cache expiry.
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/changeTeammateMsg.do", params, new RequestCallBack<String>() {
			 
			@Override
			public void onStart() {
				if(loadialog!=null){  
					loadialog.show("正在处理中···");
					Log.d("xwj","正在加载5_15···");
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_15："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_15："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						if(respcode.equals("0")){
							Message msg=new Message();
							// The success what is the flag itself, so a call made with flag 6
							// comes back as what 6 with the JSONObject, and the handler knows
							// which attribute changed. respcode "1" posts 1, so flag 1 would be
							// ambiguous.
							msg.what=flag;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")){
							mHand.sendEmptyMessage(1);//失败
						} 
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_15:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// A timeout only toasts; 500, 404 and 0 log and post 1000, and other codes do
				// nothing.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					Log.d("xwj", "服务器无响应500");
					mHand.sendEmptyMessage(1000);
				}else if(error.getExceptionCode()==404){
					Log.d("xwj", "服务器无响应404");
					mHand.sendEmptyMessage(1000);
				}else if (error.getExceptionCode() == 0) {
					Log.d("xwj", "服务器无响应0");
					mHand.sendEmptyMessage(1000);
				}
			}
		});
	}
	/**
	 * 取消申请召集/退出行程
	 * @param mcon
	 * @param mHand
	 * @param routeid
	 * @param userid
	 * @param sessionid
	 * @param loadialog
	 */
	public void CancleApply(Context mcon,final Handler mHand,String routeid,String userid,String sessionid,final AppsLoadingDialog loadialog){
		// Leaving or cancelling needs only the journey id and the user's id and session.
		RequestParams params=new RequestParams();
		 params.addBodyParameter("journeyId", routeid);
		 params.addBodyParameter("userId", userid);
		 params.addBodyParameter("sessionId", sessionid);
		 Log.d("xwj", "获取申请者参数："+routeid+"***"+userid);
		 HttpUtils http=new HttpUtils();
		 http.configSoTimeout(10*1000);
		 http.configResponseTextCharset("UTF-8");
		 http.configUserAgent("HttpComponents/1.1");
		 // 10 s socket timeout and 10000 ms cache expiry.
		 http.configCurrentHttpCacheExpiry(10000);
		 http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/cancelApply.do", params, new RequestCallBack<String>() {

				@Override
				 public void onStart() {
					if(loadialog!=null){
						loadialog.show("正在获取中···");
						Log.d("xwj","正在加载5_16···");
					}
					}
				@Override
				 public void onLoading(long total, long current, boolean isUploading) {
					Log.d("xwj","加载5_16："+current+"/"+total);
					}
				@Override
				 public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.d("xwj","结果5_16："+responseInfo.result);
					if(responseInfo.result!=null){
						if(loadialog!=null){
							loadialog.dismiss();
						}
						try{
							JSONObject jobj=new JSONObject(responseInfo.result);
							String respcode=jobj.getString("respcode");
							if(respcode.equals("0")){
								Message msg=new Message();
								msg.what=2;
								// msg.obj carries the routeid string instead of the JSONObject, so
								// the handler learns which journey was left without parsing the
								// reply. The anonymous callback can read routeid because the
								// parameter is never reassigned.
								msg.obj=routeid;
								mHand.sendMessage(msg);
							}else if(respcode.equals("1")){
								// respcode "1" posts what 3 with no object.
								mHand.sendEmptyMessage(3);//失败
							} 
						}catch(JSONException je){
							je.printStackTrace();
						}
					}
					}
				@Override
				 public void onFailure(HttpException error, String msg) {
					Log.d("xwj","失败5_16:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
					if(loadialog!=null){
						loadialog.dismiss();
					}
					// Failures only toast; no message is posted.
					if (msg.contains("timed out")) {
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
					}else if(error.getExceptionCode()==500){
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
					}else if(error.getExceptionCode()==404){
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
					}
					}
				});
	}
	/**
	 * 启程、行程上路
	 * @param mcon
	 * @param mHand
	 * @param routeid
	 * @param userid
	 * @param sessionid
	 * @param launchDate
	 * @param loadialog
	 */
	public void RouteOnWay(Context mcon,final Handler mHand,String routeid,String userid,String sessionid,String launchDate,final AppsLoadingDialog loadialog){
		 // launchDate is posted as given, so its format is whatever the caller supplies.
		 RequestParams params=new RequestParams();
		 params.addBodyParameter("journeyId", routeid);
		 params.addBodyParameter("userId", userid);
		 params.addBodyParameter("sessionId", sessionid);
		 params.addBodyParameter("launchDate", launchDate);
		 Log.d("xwj", "行程上路参数："+routeid+"***"+userid);
		 HttpUtils http=new HttpUtils();
		 http.configSoTimeout(20*1000);
		 http.configResponseTextCharset("UTF-8");
		 http.configUserAgent("HttpComponents/1.1");
		 // 20 s socket timeout and 15000 ms cache expiry.
		 http.configCurrentHttpCacheExpiry(15000);
		 http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/journey/launchJourney.do", params, new RequestCallBack<String>() {

				@Override
				 public void onStart() {
					if(loadialog!=null){
						loadialog.show("正在获取中···");
						Log.d("xwj","正在加载4_11···");
					}
					}
				@Override
				 public void onLoading(long total, long current, boolean isUploading) {
					Log.d("xwj","加载5_17："+current+"/"+total);
					}
				@Override
				 public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.d("xwj","结果5_17："+responseInfo.result);
					if(responseInfo.result!=null){
						if(loadialog!=null){
							loadialog.dismiss();
						}
						try{
							JSONObject jobj=new JSONObject(responseInfo.result);
							String respcode=jobj.getString("respcode");
							// Success posts what 0 with the JSONObject; respcode "1" posts 1.
							if(respcode.equals("0")){
								Message msg=new Message();
								msg.what=0;
								msg.obj=jobj;
								mHand.sendMessage(msg);
							}else if(respcode.equals("1")){
								mHand.sendEmptyMessage(1);//失败
							} 
						}catch(JSONException je){
							je.printStackTrace();
						}
					}
					}
				@Override
				 public void onFailure(HttpException error, String msg) {
					Log.d("xwj","失败5_17:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
					if(loadialog!=null){
						loadialog.dismiss();
					}
					// All four recognised failures toast, code 0 sharing the 404 text; the handler
					// gets no message.
					if (msg.contains("timed out")) {
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
					}else if(error.getExceptionCode()==500){
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
					}else if(error.getExceptionCode()==404){
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
					}else if (error.getExceptionCode() == 0) {
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
					}
					}
				});
	}
	/**
	 * 结束行程
	 * @param mcon
	 * @param mHand
	 * @param routeid
	 * @param userid
	 * @param sessionid
	 * @param conclusion//行程总结
	 * @param endDate//结束日期
	 * @param loadialog
	 */
	public void EndRoute(Context mcon,final Handler mHand,String routeid,String userid,String sessionid,String conclusion,String endDate,final AppsLoadingDialog loadialog){
		 // conclusion holds the trip summary and endDate the end date; both are posted as given.
		 RequestParams params=new RequestParams();
		 params.addBodyParameter("journeyId", routeid);
		 params.addBodyParameter("userId", userid);
		 params.addBodyParameter("sessionId", sessionid);
		 params.addBodyParameter("conclusion", conclusion);
		 params.addBodyParameter("endDate", endDate);
		 Log.d("xwj", "结束行程参数："+routeid+"***"+userid+"***"+conclusion+"***"+endDate);
		 HttpUtils http=new HttpUtils();
		 http.configSoTimeout(15000);
		 http.configResponseTextCharset("UTF-8");
		 http.configUserAgent("HttpComponents/1.1");
		 // 15000 ms socket timeout and 12000 ms cache expiry.
		 http.configCurrentHttpCacheExpiry(12000);
		 http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/journey/endJourney.do", params, new RequestCallBack<String>() {

				@Override 
				 public void onStart() {
					if(loadialog!=null){
						loadialog.show("行程正在结束···");
						Log.d("xwj","正在加载5_18···");
					}
					}
				@Override
				 public void onLoading(long total, long current, boolean isUploading) {
					Log.d("xwj","加载5_18："+current+"/"+total);
					}
				@Override
				 public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.d("xwj","结果5_18："+responseInfo.result);
					if(responseInfo.result!=null){
						if(loadialog!=null){
							loadialog.dismiss();
						}
						try{
							JSONObject jobj=new JSONObject(responseInfo.result);
							String respcode=jobj.getString("respcode");
							// Success posts what 0 with the JSONObject and respcode "1" posts 1,
							// the same contract as RouteOnWay.
							if(respcode.equals("0")){
								Message msg=new Message();
								msg.what=0;
								msg.obj=jobj;
								mHand.sendMessage(msg);
							}else if(respcode.equals("1")){
								mHand.sendEmptyMessage(1);//失败
							} 
						}catch(JSONException je){
							je.printStackTrace();
						}
					}
					}
				@Override
				 public void onFailure(HttpException error, String msg) {
					Log.d("xwj","失败5_18:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
					if(loadialog!=null){
						loadialog.dismiss();
					}
					// Failures only toast; no handler message is sent.
					if (msg.contains("timed out")) {
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
					}else if(error.getExceptionCode()==500){
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
					}else if(error.getExceptionCode()==404){
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
					}else if (error.getExceptionCode() == 0) {
						AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
					}
					}
				});
	}
	/**
	 * 人在旅途
	 * @param mcon
	 * @param mHand
	 * @param whataction
	 * @param nstart
	 * @param noffset
	 * @param cityname
	 * @param userid
	 * @param filterid
	 * @param nsortid
	 * @param loadialog
	 */
	public void getOnTheWayList(Context mcon,final Handler mHand,final int whataction,String nstart,String noffset,String cityname,String userid,String filterid,String nsortid,final AppsLoadingDialog loadialog){
		// Six fields are posted unconditionally: paging, the city name under "city", the user id,
		// filterId and the sort under nSortId.
		RequestParams params=new RequestParams();
		 params.addBodyParameter("nStart", nstart);
		 params.addBodyParameter("nOffset", noffset);
		 params.addBodyParameter("city", cityname);
		 params.addBodyParameter("userId", userid);
		 params.addBodyParameter("filterId", filterid);
		 params.addBodyParameter("nSortId", nsortid);
		 Log.d("xwj", "人在旅途参数："+cityname+"***"+userid+"***"+filterid+"***"+nsortid);
		 HttpUtils http=new HttpUtils();
		 http.configSoTimeout(15*1000);
		 http.configResponseTextCharset("UTF-8");
		 http.configUserAgent("HttpComponents/1.1");
		 // 15 s socket timeout and 12000 ms cache expiry.
		 http.configCurrentHttpCacheExpiry(12000);
		 http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/ontrip/tripRecordList.do", params, new RequestCallBack<String>() {
						
						@Override
						public void onStart() {
							if(loadialog!=null){
								loadialog.show("拼命加载中···");
								Log.d("xwj","正在加载5_19···");
							}
						}
						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							Log.d("xwj","加载5_19："+current+"/"+total);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.d("xwj","结果5_19："+responseInfo.result);
							if(responseInfo.result!=null){
								if(loadialog!=null){
									loadialog.dismiss();
								}
								try{
									JSONObject jobj=new JSONObject(responseInfo.result);
									String respcode=jobj.getString("respcode");
									 // Success uses whataction with the JSONObject; respcode "1"
									 // posts 4, so whataction must not be 4.
									 if(respcode.equals("0")){
										Message msg=new Message();
										msg.what=whataction;
										msg.obj=jobj;
										mHand.sendMessage(msg);
									}else if(respcode.equals("1")){
										mHand.sendEmptyMessage(4);//失败
									}
								}catch(JSONException je){
									je.printStackTrace();
								}
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							Log.d("xwj","失败5_19:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
							if(loadialog!=null){
								loadialog.dismiss();
							}
							// The four recognised failures each post 1000 with no toast; other
							// codes post nothing.
							if (msg.contains("timed out")) {
								mHand.sendEmptyMessage(1000);
							}else if(error.getExceptionCode()==500){
								mHand.sendEmptyMessage(1000);
							}else if(error.getExceptionCode()==404){
								mHand.sendEmptyMessage(1000);
							}else if (error.getExceptionCode() == 0) {
								mHand.sendEmptyMessage(1000);
							}
						}
					});
	}
	/**
	 * 好友在旅途
	 * @param mcon
	 * @param mHand
	 * @param whataction
	 * @param nstart
	 * @param noffset
	 * @param userid
	 * @param loadialog
	 */
	public void getPersonOnTheWayList(Context mcon,final Handler mHand,final int whataction,String nstart,String noffset,String userid,final AppsLoadingDialog loadialog){
		// One user's trip records, paged by nStart and nOffset.
		RequestParams params=new RequestParams();
		 params.addBodyParameter("nStart", nstart);
		 params.addBodyParameter("nOffset", noffset);
		 params.addBodyParameter("userId", userid);
		 Log.d("xwj", "TA在旅途参数："+userid);
		 HttpUtils http=new HttpUtils();
		 http.configSoTimeout(15*1000);
		 http.configResponseTextCharset("UTF-8");
		 http.configUserAgent("HttpComponents/1.1");
		 http.configCurrentHttpCacheExpiry(12000);
		 http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/ontrip/userTripRecord.do", params, new RequestCallBack<String>() {
				
				@Override
				public void onStart() {
					if(loadialog!=null){
						loadialog.show("努力加载中···");
						Log.d("xwj","正在加载5_20···");
					}
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					Log.d("xwj","加载5_20："+current+"/"+total);
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.d("xwj","结果5_20："+responseInfo.result);
					if(responseInfo.result!=null){
						if(loadialog!=null){
							loadialog.dismiss();
						}
						try{
							JSONObject jobj=new JSONObject(responseInfo.result);
							String respcode=jobj.getString("respcode");
							 // Same contract as getOnTheWayList: whataction on success, 4 on
							 // respcode "1".
							 if(respcode.equals("0")){
								Message msg=new Message();
								msg.what=whataction;
								msg.obj=jobj;
								mHand.sendMessage(msg);
							}else if(respcode.equals("1")){
								mHand.sendEmptyMessage(4);//失败
							}
						}catch(JSONException je){
							je.printStackTrace();
						}
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.d("xwj","失败5_20:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
					if(loadialog!=null){
						loadialog.dismiss();
					}
					// Timeout, 500, 404 and 0 each post 1000; other codes are silent.
					if (msg.contains("timed out")) {
						mHand.sendEmptyMessage(1000);
					}else if(error.getExceptionCode()==500){
						mHand.sendEmptyMessage(1000);
					}else if(error.getExceptionCode()==404){
						mHand.sendEmptyMessage(1000);
					}else if (error.getExceptionCode() == 0) {
						mHand.sendEmptyMessage(1000);
					}
				}
			});
	}
	/**
	 * 发布行程
	 * @param mcon
	 * @param mHand
	 * @param userid
	 * @param sessionid
	 * @param routeid
	 * @param isPublic
	 * @param loadialog
	 */
	public void pubJourney(Context mcon,final Handler mHand,String userid,String sessionid,String routeid,String isPublic,final AppsLoadingDialog loadialog){
		// isPublic is a string flag posted as given, together with the journey id and the user's
		// id and session.
		RequestParams params=new RequestParams();
		 params.addBodyParameter("userId", userid);
		 params.addBodyParameter("sessionId", sessionid);
		 params.addBodyParameter("journeyId", routeid);
		 params.addBodyParameter("isPublic", isPublic);
		 Log.d("xwj", "发布行程参数："+routeid+"**"+userid);
				HttpUtils http=new HttpUtils();
				http.configSoTimeout(15*1000);
				http.configResponseTextCharset("UTF-8");
				http.configUserAgent("HttpComponents/1.1");
				// 15 s socket timeout and 12000 ms cache expiry.
				http.configCurrentHttpCacheExpiry(12000);
				http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/journey/publishJourney.do", params, new RequestCallBack<String>() {
					 
					@Override
					public void onStart() {
						if(loadialog!=null){
							loadialog.show("努力发布中···");
							Log.d("xwj","正在加载5_21···");
						}
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Log.d("xwj","加载5_21："+current+"/"+total);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj","结果5_21："+responseInfo.result);
						if(responseInfo.result!=null){
							if(loadialog!=null){
								loadialog.dismiss();
							}
							try{
								JSONObject jobj=new JSONObject(responseInfo.result);
								String respcode=jobj.getString("respcode");
								// "0" posts 4 with the JSONObject, "1" posts 3 and "2" posts 5.
								if(respcode.equals("0")){
									Message msg=new Message();
									msg.what=4;
									msg.obj=jobj;
									mHand.sendMessage(msg);
								}else if(respcode.equals("1")){
									mHand.sendEmptyMessage(3);//失败
								}else if(respcode.equals("2")){
									mHand.sendEmptyMessage(5);
								}
							}catch(JSONException je){
								je.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj","失败5_20:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
						if(loadialog!=null){
							loadialog.dismiss();
						}
						// Failures only toast, and only for timeout, 500 and 404.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else if(error.getExceptionCode()==500){
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						}else if(error.getExceptionCode()==404){
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
						}
					});
	}
	
	/**
	 * 用户设置
	 * @param whatsAction
	 * @param mcon
	 * @param mHand
	 * @param userid
	 * @param sessionid
	 * @param atype
	 * @param value
	 * @param loadialog
	 */
	public void userSetting(final int whatsAction,Context mcon,final Handler mHand,String userid,String sessionid,String atype,String value,final AppsLoadingDialog loadialog){
		// type names the setting and setValue carries its new value, both as strings, next to the
		// user's id and session.
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("sessionId", sessionid);
		params.addBodyParameter("type", atype);
		params.addBodyParameter("setValue", value);
		Log.d("xwj", "发布行程参数："+atype+"**"+userid+"***"+value);
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(15*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// 15 s socket timeout and 12000 ms cache expiry.
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/user/userSettings.do", params, new RequestCallBack<String>() {
			 
			@Override
			public void onStart() {
				if(loadialog!=null){
					loadialog.show("请稍后···");
					Log.d("xwj","正在加载5_21···");
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_21："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_21："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						// Success uses whatsAction with the JSONObject; respcode "1" posts 1.
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=whatsAction;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")){
							mHand.sendEmptyMessage(1);//失败
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_20:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// All four recognised failures toast; the handler gets no message.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
				}else if(error.getExceptionCode()==404){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}else if (error.getExceptionCode() == 0) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}
			}
		});
	}
	/**
	 * 电子钱夹
	 * @param whatsAction
	 * @param mcon
	 * @param mHand
	 * @param userid
	 * @param sessionid
	 * @param type
	 * @param nstart
	 * @param nOffset
	 * @param loadialog
	 */
	public void getMyWallet(final int whatsAction,Context mcon,final Handler mHand,String userid,String sessionid,String type,String nstart,String nOffset,final AppsLoadingDialog loadialog){
		// type selects which wallet listing is wanted, paged by nStart and nOffset.
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", userid);
		params.addBodyParameter("sessionId", sessionid);
		params.addBodyParameter("type", type);
		params.addBodyParameter("nStart", nstart);
		params.addBodyParameter("nOffset", nOffset);
		Log.d("xwj", "电子钱夹参数："+type+"**"+userid+"***"+nstart+"***"+nOffset);
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(15*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// 15 s socket timeout and 12000 ms cache expiry.
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/user/getWallet.do", params, new RequestCallBack<String>() {
			 
			@Override
			public void onStart() {
				if(loadialog!=null){
					loadialog.show("请稍后···");
					Log.d("xwj","正在加载5_22···");
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_22："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_22："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						// Success uses whatsAction with the JSONObject; respcode "1" posts 1.
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=whatsAction;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")){
							mHand.sendEmptyMessage(1);//失败
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_22:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// Timeout, 500, 404 and 0 each post 1000 with no toast.
				if (msg.contains("timed out")) {
					mHand.sendEmptyMessage(1000);
				}else if(error.getExceptionCode()==500){
					mHand.sendEmptyMessage(1000);
				}else if(error.getExceptionCode()==404){
					mHand.sendEmptyMessage(1000);
				}else if (error.getExceptionCode() == 0) {
					mHand.sendEmptyMessage(1000);
				}
			}
		});
	}
	/**
	 * 百度天气接口
	 * @param whatsAction
	 * @param mcon
	 * @param mHand
	 * @param location
	 * @param loadialog
	 */
	public void getWeatherFromBaidu(final int whatsAction,Context mcon,final Handler mHand,String location,final AppsLoadingDialog loadialog){
		// The parameters are location, output set to "json" and the ak value, all added as body
		// parameters.
		RequestParams params=new RequestParams();
		params.addBodyParameter("location", location);
		params.addBodyParameter("output", "json");
		params.addBodyParameter("ak", "YOUR_BAIDU_AK");
		Log.d("xwj", "获取天气参数："+location);
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(10*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(10000);
		// The only GET in this class; its address comes from AppsConfig rather than being written
		// inline.
		http.send(HttpRequest.HttpMethod.GET, AppsConfig.GETWEATHER_API, params, new RequestCallBack<String>() {
			 
			@Override
			public void onStart() {
				if(loadialog!=null){
					loadialog.show("请稍后···");
					Log.d("xwj","正在加载5_23···");
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_23："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_23："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						// The reply goes through the same respcode rule as the other calls: "0"
						// posts whatsAction with the JSONObject and "1" posts 1. A body without
						// that key ends in the catch, and no message is sent.
						String respcode=jobj.getString("respcode");
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=whatsAction;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")){
							mHand.sendEmptyMessage(1);//失败
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_23:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// All four recognised failures toast; the handler gets no message.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
				}else if(error.getExceptionCode()==404){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}else if (error.getExceptionCode() == 0) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}
			}
		});
	}
	/**
	 * 队员保证金情况
	 * @param whatsAction
	 * @param mcon
	 * @param mHand
	 * @param userId
	 * @param sessionId
	 * @param journeyId
	 * @param loadialog
	 */
	public void getTeamerPayInfo(final int whatsAction,Context mcon,final Handler mHand,String userId,String sessionId,String journeyId,final AppsLoadingDialog loadialog){
		// Paging is fixed at nStart "0" and nOffset "100", so a single request returns at most the
		// first hundred deposit entries for the journey.
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("journeyId", journeyId);
		params.addBodyParameter("nStart", "0");
		params.addBodyParameter("nOffset", "100");
		Log.d("xwj", "获取队员保证金信息："+userId+"***"+journeyId);
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(15*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		// 15 s socket timeout and 12000 ms cache expiry.
		http.configCurrentHttpCacheExpiry(12000);
		http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/teammateDepositList.do", params, new RequestCallBack<String>() {
			 
			@Override
			public void onStart() {
				if(loadialog!=null){
					loadialog.show("请稍后···");
					Log.d("xwj","正在加载5_23···");
				}
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Log.d("xwj","加载5_23："+current+"/"+total);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d("xwj","结果5_23："+responseInfo.result);
				if(responseInfo.result!=null){
					if(loadialog!=null){
						loadialog.dismiss();
					}
					try{
						JSONObject jobj=new JSONObject(responseInfo.result);
						String respcode=jobj.getString("respcode");
						// Success uses whatsAction with the JSONObject; respcode "1" posts 10.
						if(respcode.equals("0")){
							Message msg=new Message();
							msg.what=whatsAction;
							msg.obj=jobj;
							mHand.sendMessage(msg);
						}else if(respcode.equals("1")){
							mHand.sendEmptyMessage(10);//失败
						}
					}catch(JSONException je){
						je.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.d("xwj","失败5_23:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
				if(loadialog!=null){
					loadialog.dismiss();
				}
				// All four recognised failures toast; nothing is posted.
				if (msg.contains("timed out")) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
				}else if(error.getExceptionCode()==500){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
				}else if(error.getExceptionCode()==404){
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}else if (error.getExceptionCode() == 0) {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
				}
			}
		});
	}
	
	/**
	 * 删除想去
	 * @param whatsAction
	 * @param mcon
	 * @param mHand
	 * @param userId
	 * @param lovetoid
	 * @param loadialog
	 */
	public void deleteWantGo(final int whatsAction,Context mcon,final Handler mHand,String userId,String lovetoid,final AppsLoadingDialog loadialog){
		// The entry is identified by lovetoId together with the owner's userId; no session is
		// sent.
		RequestParams params=new RequestParams();
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("lovetoId", lovetoid);
				Log.d("xwj", "删除想去："+userId+"***"+lovetoid);
				HttpUtils http=new HttpUtils();
				http.configSoTimeout(10*1000);
				http.configResponseTextCharset("UTF-8");
				http.configUserAgent("HttpComponents/1.1");
				// 10 s socket timeout and 10000 ms cache expiry.
				http.configCurrentHttpCacheExpiry(10000);
				http.send(HttpRequest.HttpMethod.POST, "https://app.tripmate.example/trip_inf/module/gowith/delLoveto.do", params,new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
						if(loadialog!=null){
							loadialog.show("正在删除中···");
							Log.d("xwj","正在加载5_24···");
						}
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Log.d("xwj","加载5_24："+current+"/"+total);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj","结果5_24："+responseInfo.result);
						if(responseInfo.result!=null){
							if(loadialog!=null){
								loadialog.dismiss();
							}
							try{
								JSONObject jobj=new JSONObject(responseInfo.result);
								String respcode=jobj.getString("respcode");
								// Success uses whatsAction with the JSONObject; respcode "1" posts
								// 4.
								if(respcode.equals("0")){
									Message msg=new Message();
									msg.what=whatsAction;
									msg.obj=jobj;
									mHand.sendMessage(msg);
								}else if(respcode.equals("1")){
									mHand.sendEmptyMessage(4);//失败
								} 
							}catch(JSONException je){
								je.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.d("xwj","失败5_24:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
						if(loadialog!=null){
							loadialog.dismiss();
						}
						// All four recognised failures toast; the handler gets no message.
						if (msg.contains("timed out")) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
						}else if(error.getExceptionCode()==500){
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
						}else if(error.getExceptionCode()==404){
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}else if (error.getExceptionCode() == 0) {
							AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
						}
					}
				});
	}
	/**
	 * 服务器记录用户分享
	 * @param whatsAction
	 * @param mcon
	 * @param mHand
	 * @param type
	 * @param userId
	 * @param targetId
	 * @param pathWay
	 * @param txt
	 * @param title
	 * @param loadialog
	 */
	public void recordShareDate(final int whatsAction,Context mcon,final Handler mHand,String type,String userId,String targetId,String pathWay,String txt,String title,final AppsLoadingDialog loadialog){
		// type, userId, targetId and pathWay are posted as given.
		RequestParams params=new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("targetId", targetId);
		params.addBodyParameter("pathWay", pathWay);
		Log.d("xwj", "分享记录："+userId+"***"+type+"***"+targetId+"****"+pathWay);
		HttpUtils http=new HttpUtils();
		http.configSoTimeout(15*1000);
		http.configResponseTextCharset("UTF-8");
		http.configUserAgent("HttpComponents/1.1");
		http.configCurrentHttpCacheExpiry(12000);
		// The address comes from AppsConfig, as for the weather request.
		http.send(HttpRequest.HttpMethod.POST, AppsConfig.RECORDSHARE_API, params,new RequestCallBack<String>() {
					
					@Override
					public void onStart() {
						if(loadialog!=null){
							loadialog.show("正在分享中···");
							Log.d("xwj","正在加载5_25···");
						}
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Log.d("xwj","加载5_25："+current+"/"+total);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.d("xwj","结果5_25："+responseInfo.result);
						if(responseInfo.result!=null){
							if(loadialog!=null){
								loadialog.dismiss();
							}
							try{
								JSONObject jobj=new JSONObject(responseInfo.result);
								String respcode=jobj.getString("respcode");
								// Success uses whatsAction with the JSONObject; respcode "1" posts
								// 100.
								if(respcode.equals("0")){
									Message msg=new Message();
									msg.what=whatsAction;
									msg.obj=jobj;
									mHand.sendMessage(msg);
								}else if(respcode.equals("1")){
									mHand.sendEmptyMessage(100);//失败
								} 
							}catch(JSONException je){
								je.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// The failure is logged and the dialog dismissed; the branches below have
						// empty bodies, so no toast or message follows for any code.
						Log.d("xwj","失败5_25:"+msg+"***"+error.getMessage()+"**"+error.getExceptionCode());
						if(loadialog!=null){
							loadialog.dismiss();
						}
						// 分享记录失败时不提示用户
						if (msg.contains("timed out")) {
						}else if(error.getExceptionCode()==500){
						}else if(error.getExceptionCode()==404){
						}else if (error.getExceptionCode() == 0) {
						}
					}
				});
	}
}
