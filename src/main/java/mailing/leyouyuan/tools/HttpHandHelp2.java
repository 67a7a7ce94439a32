/*
 * Each public method sends one POST to the server through a new xUtils HttpUtils client and
 * reports the outcome to the caller's Android Handler as a Message. A method first builds its
 * RequestParams, or for one method the query string itself. It then sets per-request timeouts,
 * charset and cache expiry, and calls send with an anonymous RequestCallBack. Methods that take an
 * AppsLoadingDialog show it when the request starts and dismiss it on success or failure. On
 * success the body is parsed into a JSONObject, and in most methods the respcode field decides
 * which what code the Handler receives, with the parsed object attached as obj on the success
 * path. The class keeps no state beyond the shared instance from getInstance, so no call depends
 * on an earlier one, and each method fixes its own mix of toasts and Handler codes for failures.
 */
package mailing.leyouyuan.tools;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.OrderInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TargetApi tells Android lint to check the class body against API level 19 (KITKAT) instead of
 * the app's minimum level; it changes nothing at run time.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class HttpHandHelp2 {

    /**
     * Shared instance, created lazily. It stays null until the first getInstance call, and nothing
     * in this class resets it afterwards.
     */
    private static HttpHandHelp2 httphelper2 = null;


    /**
     * Returns the one shared helper and creates it on first use. The Context argument is never
     * read. The class has no per-instance fields, so every method behaves the same whichever
     * instance it is called on.
     */
    public static HttpHandHelp2 getInstance(Context mcon) {
        if (httphelper2 == null) {
            httphelper2 = new HttpHandHelp2();
        }

        return httphelper2;
    }

    /**
     * 获取排行榜列表
     */
    public void getHotLinesTopList(final Context rra, String url, final Handler mHand, final AppsLoadingDialog loadialog) {
        // An empty parameter set: the request carries no form or query fields, so the caller must
        // put everything the server needs into url.
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        // Read timeout of 20 000 ms. Because each call builds its own HttpUtils, these settings
        // apply to this request only and never leak into other methods.
        http.configSoTimeout(20000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        // Cache expiry in milliseconds for this client. As with the timeout, it lives only as long
        // as this one HttpUtils object.
        http.configCurrentHttpCacheExpiry(15000);
        // send returns at once. The callback methods below run later, as xUtils reports the start,
        // progress, success or failure of this request.
        http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The dialog is optional. A null dialog means the request runs with no loading
                // indicator, and the dismiss calls in onSuccess and onFailure repeat the same null
                // check.
                if (loadialog != null) {
                    loadialog.show();
                    Log.d("xwj", "正在加载2_0···");
                }
            }
            @Override
            public void onLoading(long total, long hittotal, boolean uploading) {
                // hittotal is the count handled so far out of total. It is only logged and drives
                // no UI.
                Log.d("xwj", "加载2_0：" + hittotal + "/" + total);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "结果2_0：" + responseInfo.result);
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                //失败的情况下跳过处理
                if (responseInfo.result != null) {
                    JSONObject jobj;
                    try {
                        // When result is null the whole block is skipped and the Handler receives
                        // nothing. A body that is not valid JSON throws JSONException here, and a
                        // body without a respcode key throws it from getString on the next line.
                        jobj = new JSONObject(responseInfo.result);
                    /*当返回码表示成功的时候*/
                        if (jobj.getString("respcode").equals("1041")) {
                            // Only the exact string 1041 counts as success. The Handler then gets
                            // what 2 with the parsed JSONObject as obj. Example: a body whose
                            // respcode is 1041 yields what 2 carrying the object, while a respcode
                            // of 0 takes the else branch and yields an empty what 0.
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = jobj;
                            mHand.sendMessage(msg);
                        } else {
                            // Any other respcode sends an empty what 0, with no obj, so the caller
                            // cannot see the server's reply on this path.
                            mHand.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure also sends what 0. The Handler therefore gets the same
                        // code for bad JSON as for a non-success respcode.
                        mHand.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("xwj", "失败2_0:" + msg + "***" + error.getMessage() + "**" + error.getExceptionCode());
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // The branches are tested in order, so a message containing timed out wins before
                // any status code is looked at. Codes other than 500, 404 and 0, for example 403,
                // match no branch. This method never posts to the Handler on failure, so the
                // caller learns of a failure only through the toast, or not at all for those other
                // codes.
                if (msg.contains("timed out")) {
                    AppsToast.toast(rra, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                } else if (error.getExceptionCode() == 500) {
                    AppsToast.toast(rra, Toast.LENGTH_SHORT, "服务器异常！");
                } else if (error.getExceptionCode() == 404) {
                    AppsToast.toast(rra, Toast.LENGTH_SHORT, "服务器无响应！");
                } else if (error.getExceptionCode() == 0) {
                    // A code of 0 shows the same no-response toast as 404.
                    AppsToast.toast(rra, Toast.LENGTH_SHORT, "服务器无响应！");
                }
            }
        });

    }

    /**
     * 获取排行榜列表
     */
    public void getHotLinesTopIndexList(final Context rra, String url, final Handler mHand, final AppsLoadingDialog loadialog) {
        // Same empty-parameter POST as getHotLinesTopList, but with a 10 000 ms read timeout and a
        // 10 000 ms cache expiry instead of 20 000 and 15 000.
        RequestParams params = new RequestParams();
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show();
                }
                // Unlike the previous method, this log line sits outside the null check and runs
                // whether or not a dialog was passed.
                Log.d("xwj", "正在加载2_1···");
            }
            @Override
            public void onLoading(long total, long hittotal, boolean uploading) {
                Log.d("xwj", "加载2_1：" + hittotal + "/" + total);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "结果2_1：" + responseInfo.result);
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                //失败的情况下跳过处理
                if (responseInfo.result != null) {
                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(responseInfo.result);
                    /*当返回码表示成功的时候*/
                        if (jobj.getString("respcode").equals("1061")) {
                            // Success here needs respcode 1061. It sends what 4 with the
                            // JSONObject as obj, using a Message built by hand rather than taken
                            // from a pool.
                            Message msg = new Message();
                            msg.what = 4;
                            msg.obj = jobj;
                            mHand.sendMessage(msg);
                        } else {
                            // Any other respcode gives an empty what 5, which is distinct from the
                            // 0 used by getHotLinesTopList, so one Handler can serve both methods
                            // without confusing their rejections.
                            mHand.sendEmptyMessage(5);
                        }
                    } catch (JSONException e) {
                        // Here bad JSON only prints the stack trace. No message reaches the
                        // Handler after a parse failure.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("xwj", "失败2_1:" + msg + "***" + error.getMessage() + "**" + error.getExceptionCode());
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // A timeout only shows a toast, and the Handler hears nothing of it. The 500, 404
                // and 0 cases each post what 1000; of those, only 500 also shows a toast, and the
                // other two are just logged.
                if (msg.contains("timed out")) {
                    AppsToast.toast(rra, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                } else if (error.getExceptionCode() == 500) {
                    AppsToast.toast(rra, Toast.LENGTH_SHORT, "服务器异常！");
                    Log.d("xwj", "服务器异常500");
                    // what 1000 lets the owning screen react to a server-side failure without
                    // parsing anything, since it carries no obj.
                    mHand.sendEmptyMessage(1000);
                } else if (error.getExceptionCode() == 404) {
                    Log.d("xwj", "服务器无响应404");
                    mHand.sendEmptyMessage(1000);
                } else if (error.getExceptionCode() == 0) {
                    Log.d("xwj", "服务器无响应0");
                    mHand.sendEmptyMessage(1000);
                }
            }
        });

    }


    /**
     * 获取主题列表
     */
    public void getHotLineThemeList(final int whataction,final Context rra, final Handler mHand, final AppsLoadingDialog loadialog) {
        // This method takes no url and no parameters. The POST goes to a hard-coded endpoint, and
        // send receives null in place of a RequestParams object.
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(20000);
        http.configResponseTextCharset("UTF-8");
        // configUserAgent sets the User-Agent header, so this string goes out as that header's
        // value. The request's content type is not set anywhere in this method.
        http.configUserAgent("application/x-www-form-urlencoded");
        // configTimeout sets the connection timeout to 15 000 ms. This is separate from the 20 000
        // ms read timeout above, and the cache expiry here is 5 000 ms.
        http.configTimeout(15000);
        http.configCurrentHttpCacheExpiry(5000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/activity/getTheme.do", null, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show();
                }
                Log.d("xwj", "正在加载2_1···");
            }
            @Override
            public void onLoading(long total, long hittotal, boolean uploading) {
                Log.d("xwj", "加载2_1：" + hittotal + "/" + total);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "结果2_1：" + responseInfo.result);
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                //失败的情况下跳过处理
                if (responseInfo.result != null) {
                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(responseInfo.result);
                    /*当返回码表示成功的时候*/
                        if (jobj.getString("respcode").equals("0")) {
                            Message msg = new Message();
                            // On respcode 0 the caller's own what code is used. If the caller
                            // passes whataction 0, success and a non-zero respcode both arrive as
                            // what 0 and can be told apart only by obj: the JSONObject on success,
                            // null otherwise.
                            msg.what = whataction;
                            msg.obj = jobj;
                            // sendMessageDelayed holds delivery back by 300 ms. A non-success
                            // reply goes out at once through the else branch, so it can reach the
                            // Handler before the delayed success of an earlier call.
                            mHand.sendMessageDelayed(msg, 300);
                        } else {
                            mHand.sendEmptyMessage(0);
                        }
                    } catch (JSONException e) {
                        // Bad JSON is only printed, and no message is sent for it.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("xwj", "失败2_1:" + msg + "***" + error.getMessage() + "**" + error.getExceptionCode());
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // Every handled failure posts the same what 1000 with no toast, which leaves it to
                // the screen owning the Handler to decide what to show. Status codes other than
                // 500, 404 and 0 post nothing.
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
     * 获取热门线路列表
     */
    public void getHotLinesList(final Context rra, final int what, String url, final Handler mHand, String nOffset, String nStart, String userid, String cityname, String keyword, String tagid) {
        // Logs only the paging values, userid and keyword before any of them are changed by the
        // tagid rule below.
        Log.d("xwj", " 获取热门线路列表参数：" + nOffset + "**" + nStart + "***" + userid + "***" + keyword);
        RequestParams params = new RequestParams();
        // These are added with addQueryStringParameter, so they travel in the URL even though the
        // method is POST.
        params.addQueryStringParameter("nOffset", nOffset);
        params.addQueryStringParameter("nStart", nStart);
        // A tagid that AppsCommonUtil.stringIsEmpty reports as non-empty takes over the search:
        // keyword is blanked and tagId is added. Example: tagid 7 with keyword lake sends tagId=7
        // and keyword as an empty value; an empty tagid with keyword lake sends keyword=lake and
        // no tagId key at all.
        if (!AppsCommonUtil.stringIsEmpty(tagid)) {
            keyword = "";
            params.addQueryStringParameter("tagId", tagid);
        }
        // keyword is always added, and it may be empty after the tagid rule above has cleared it.
        params.addQueryStringParameter("keyword", keyword);

        params.addQueryStringParameter("userid", userid);
        // cityName is added only when stringIsEmpty reports cityname as non-empty, so an empty
        // city leaves out the key instead of sending a blank value.
        if (!AppsCommonUtil.stringIsEmpty(cityname)) {
            params.addQueryStringParameter("cityName", cityname);
        }
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(20000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("application/x-www-form-urlencoded");
        http.configTimeout(15000);
        http.configCurrentHttpCacheExpiry(5000);
        http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // This method takes no dialog, so start only logs.
                Log.d("xwj", "正在加载2_2···");
            }
            @Override
            public void onLoading(long total, long hittotal, boolean uploading) {
                Log.d("xwj", "加载2_2：" + hittotal + "/" + total);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "结果2_2：" + responseInfo.result);
                //失败的情况下跳过处理
                if (responseInfo.result != null) {
                    // The Message is built before parsing, but it is filled and sent only on the
                    // else branch below.
                    Message msg = new Message();
                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(responseInfo.result);
                        // The branches here run the other way from most methods in this class. A
                        // respcode of 0 sends an empty what 0, and any other respcode sends the
                        // caller's what with the JSONObject. Example: respcode 0 gives what 0 with
                        // obj null; respcode 5 gives the caller's what carrying the object.
                        if (jobj.getString("respcode").equals("0")) {
                            mHand.sendEmptyMessage(0);
                        } else {
                            msg.what = what;
                            msg.obj = jobj;
                            // Delivery of the object is delayed by 300 ms, while the what 0 of the
                            // first branch goes out immediately.
                            mHand.sendMessageDelayed(msg, 300);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("xwj", "失败2_2:" + msg + "***" + error.getMessage() + "**" + error.getExceptionCode());
                // what 0 is posted first, for every failure and before any toast, so the caller is
                // always told of a failure, even for status codes that match no toast branch.
                mHand.sendEmptyMessage(0);
                if (msg.contains("timed out")) {
                    AppsToast.toast(rra, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                } else if (error.getExceptionCode() == 500) {
                    AppsToast.toast(rra, Toast.LENGTH_SHORT, "服务器异常！");
                } else if (error.getExceptionCode() == 404) {
                    AppsToast.toast(rra, Toast.LENGTH_SHORT, "服务器无响应！");
                } else if (error.getExceptionCode() == 0) {
                    AppsToast.toast(rra, Toast.LENGTH_SHORT, "服务器无响应！");
                }
            }
        });

    }

    /**
     * 获取主题线路列表
     */
    public void getThemeLinesList(final Context rra, final int what, String tagid, String userid, final Handler mHand, int noffset, int nstart) {
        Log.d("xwj", " 获取主题线路列表参数：" + tagid);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(20000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(15000);
        // The URL is built here by hand instead of through RequestParams, which is why send
        // receives null for its parameters.
        String geturl;
        // tagid is inserted verbatim as the first query segment, with no key name or encoding
        // added, so the caller must supply it in final form. Example: with tagid tagId=3, noffset
        // 10, nstart 20 and userid u9, the URL ends ?tagId=3&nOffset=10&nStart=20&uId=u9. With an
        // empty userid the &uId part is left off.
        if (!AppsCommonUtil.stringIsEmpty(userid)) {
            geturl = "https://app.travelapp.example/app_inf/module/activity/getRouteList.do?" + tagid + "&nOffset=" + noffset + "&nStart=" + nstart + "&uId=" + userid;
        } else {
            geturl = "https://app.travelapp.example/app_inf/module/activity/getRouteList.do?" + tagid + "&nOffset=" + noffset + "&nStart=" + nstart;
        }
        // Read timeout of 20 000 ms and cache expiry of 15 000 ms, as configured above, apply to
        // this single send.
        http.send(HttpMethod.POST, geturl, null, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                Log.d("xwj", "正在加载2_2···");
            }
            @Override
            public void onLoading(long total, long hittotal, boolean uploading) {
                Log.d("xwj", "加载2_2：" + hittotal + "/" + total);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "结果2_2：" + responseInfo.result);
                //失败的情况下跳过处理
                if (responseInfo.result != null) {
                    Message msg = new Message();
                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(responseInfo.result);
                        // Same inverted branch as getHotLinesList: respcode 0 sends an empty what
                        // 0, and any other respcode sends what with the JSONObject, here without a
                        // delay.
                        if (jobj.getString("respcode").equals("0")) {
                            mHand.sendEmptyMessage(0);
                        } else {
                            msg.what = what;
                            msg.obj = jobj;
                            mHand.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        // No message is sent for bad JSON.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("xwj", "失败2_2:" + msg + "***" + error.getMessage() + "**" + error.getExceptionCode());
                // what 0 is sent for every failure. A timeout, or a 500, 404 or 0 status, then
                // also sends what 1000, so in those cases the Handler receives two messages in
                // order, 0 and then 1000. Other codes yield only the 0.
                mHand.sendEmptyMessage(0);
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
     * 获取精彩记录列表
     */
    public void getGoodRecordList(final int what, final Context gra, String url, final Handler mHand, final AppsLoadingDialog loadialog, String cid, String keyword, String userid, String filterid, String sortid, String pagenum, String startnum, String city) {
        // Unlike the list methods above, these are form body parameters of the POST. All eight are
        // added unconditionally, whatever their values.
        RequestParams params = new RequestParams();
        params.addBodyParameter("cId", cid);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("userId", userid);
        // The paging arguments are renamed on the wire: pagenum is sent as nOffset and startnum as
        // nStart.
        params.addBodyParameter("nOffset", pagenum);
        params.addBodyParameter("nStart", startnum);
        params.addBodyParameter("filterId", filterid);
        params.addBodyParameter("sortId", sortid);
        params.addBodyParameter("city", city);
        Log.d("xwj", "获取精彩记录列表：" + cid + "***" + userid + "***" + pagenum + "***" + startnum + "***" + filterid + "****" + keyword);
        HttpUtils http = new HttpUtils();
        // Read timeout of 15 000 ms with a 12 000 ms cache expiry; no connection timeout is set
        // for this client.
        http.configSoTimeout(15000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(12000);
        http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    // This show overload takes the text to display, unlike the no-argument show
                    // used by the first two methods.
                    loadialog.show("努力加载中···");
                }
                Log.d("xwj", "正在加载2_1···");
            }
            @Override
            public void onLoading(long total, long hittotal, boolean uploading) {
                Log.d("xwj", "加载2_1：" + hittotal + "/" + total);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "结果2_1：" + responseInfo.result);
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                //失败的情况下跳过处理
                if (responseInfo.result != null) {
                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(responseInfo.result);

                        // No respcode check here: any body that parses as JSON is handed over
                        // under the caller's what, so the Handler must inspect respcode itself.
                        Message msg = new Message();
                        msg.what = what;
                        msg.obj = jobj;
                        mHand.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Bad JSON is reported as what 1000, the same code the failure callback
                        // uses for network errors, so both look the same to the Handler.
                        mHand.sendEmptyMessage(1000);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("xwj", "失败2_1:" + msg + "***" + error.getMessage() + "**" + error.getExceptionCode());
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // A timeout, 500 or 404 each post what 1000, and no toast is shown for any of
                // them.
                if (msg.contains("timed out")) {
                    mHand.sendEmptyMessage(1000);
                } else if (error.getExceptionCode() == 500) {
                    mHand.sendEmptyMessage(1000);
                } else if (error.getExceptionCode() == 404) {
                    mHand.sendEmptyMessage(1000);
                }
                // This code-0 check is a separate if rather than part of the else chain above. It
                // is evaluated even after one of those branches ran, so a timeout whose exception
                // code is 0 posts what 1000 twice.
                if (error.getExceptionCode() == 0) {
                    mHand.sendEmptyMessage(1000);
                }
            }
        });

    }

    /**
     * 获取精彩记录详情
     */
    public void getGoodRecordDetail(final int what, final Context gra, String url, final Handler mHand, final AppsLoadingDialog loadialog, String id) {
        RequestParams params = new RequestParams();
        // The id argument goes out under the form key wonderId; it is the only field sent.
        params.addBodyParameter("wonderId", id);
        Log.d("xwj", "获取精彩记录详情：" + id);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("努力加载中···");
                }
                Log.d("xwj", "正在加载2_2···");
            }
            @Override
            public void onLoading(long total, long hittotal, boolean uploading) {
                Log.d("xwj", "加载2_2：" + hittotal + "/" + total);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "结果2_2：" + responseInfo.result);
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                //失败的情况下跳过处理
                if (responseInfo.result != null) {
                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(responseInfo.result);
                        // Any parseable body is forwarded under the caller's what, whatever its
                        // respcode, with the JSONObject as obj.
                        Message msg = new Message();
                        msg.what = what;
                        msg.obj = jobj;
                        mHand.sendMessage(msg);
                    } catch (JSONException e) {
                        // Bad JSON only prints its stack trace, and no message is sent.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("xwj", "失败2_2:" + msg + "***" + error.getMessage() + "**" + error.getExceptionCode());
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                if (msg.contains("timed out")) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                } else if (error.getExceptionCode() == 500) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "服务器异常！");
                } else if (error.getExceptionCode() == 404) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "服务器无响应！");
                }
                // Separate if, so code 0 is checked even after the chain above ran. A timeout
                // whose code is 0 calls AppsToast twice.
                if (error.getExceptionCode() == 0) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "服务器无响应！");
                }
                // This runs for every failure, whatever the code, so the caller always receives an
                // empty what 0 after any toast.
                mHand.sendEmptyMessage(0);
            }
        });

    }

    /**
     * 获取评论列表
     */
    public void GetCommentThread(final int what, final Context gra, String url, final Handler mHand, String gid, String nstart, String noffset) {
        // gid, nStart and nOffset go in the form body. Note the order of the string arguments:
        // nstart comes before noffset in the signature.
        RequestParams params = new RequestParams();
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("nStart", nstart);
        params.addBodyParameter("nOffset", noffset);
        Log.d("xwj", "获取评论参数：" + gid + "**" + nstart + "***" + noffset);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                Log.d("xwj", "正在加载2_3···");
            }
            @Override
            public void onLoading(long total, long hittotal, boolean uploading) {
                Log.d("xwj", "加载2_3：" + hittotal + "/" + total);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "结果2_3：" + responseInfo.result);
                //失败的情况下跳过处理
                if (responseInfo.result != null) {
                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(responseInfo.result);

                        // Any parseable body is forwarded under the caller's what; checking
                        // respcode is left to the Handler.
                        Message msg = new Message();
                        msg.what = what;
                        msg.obj = jobj;
                        mHand.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("xwj", "失败2_3:" + msg + "***" + error.getMessage() + "**" + error.getExceptionCode());
                // Failures only show a toast. Nothing is posted to the Handler, and codes outside
                // the four listed cases give no sign at all.
                if (msg.contains("timed out")) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                } else if (error.getExceptionCode() == 500) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "服务器异常！");
                } else if (error.getExceptionCode() == 404) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "服务器无响应！");
                } else if (error.getExceptionCode() == 0) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "服务器无响应！");
                }
            }
        });

    }

    /**
     * 添加喜欢
     */
    public void AddToLike(final int whataction, final Context gra, String url, final Handler mHand, final AppsLoadingDialog loadialog, String userid, String sessionid, String type, String gid, String status) {
        // The five arguments become form fields as they are; the status and type values pass
        // through unchanged to the server.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userid);
        // This key is spelled sessionid in lower case here. exchangeGift and getAllAttention send
        // a session value under sessionId instead.
        params.addBodyParameter("sessionid", sessionid);
        params.addBodyParameter("status", status);
        params.addBodyParameter("type", type);
        params.addBodyParameter("gid", gid);
        Log.d("xwj", "添加喜欢参数：" + gid + "****" + type + "***" + status);

        HttpUtils http = new HttpUtils();
        http.configSoTimeout(20000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(15000);
        http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("努力加载中···");
                }
                Log.d("xwj", "正在加载2_4···");
            }
            @Override
            public void onLoading(long total, long hittotal, boolean uploading) {
                Log.d("xwj", "加载2_4：" + hittotal + "/" + total);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "结果2_4：" + responseInfo.result);
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                //失败的情况下跳过处理
                if (responseInfo.result != null) {
                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(responseInfo.result);
                        /*当返回码表示成功的时候*/
                        if (jobj.getString("respcode").equals("0")) {
                            // On respcode 0 the caller's what is sent as an empty message with no
                            // obj, so the Handler gets only the code and not the server's reply.
                            // Example: whataction 7 with respcode 0 gives what 7.
                            mHand.sendEmptyMessage(whataction);
                        } else {
                            // Any other respcode sends an empty what 4. If the caller also uses 4
                            // as whataction, success and rejection look the same.
                            mHand.sendEmptyMessage(4);
                        }
                    } catch (JSONException e) {
                        // Bad JSON is only printed, and the Handler is not told.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("xwj", "失败2_4:" + msg + "***" + error.getMessage() + "**" + error.getExceptionCode());
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // Failures only show a toast; nothing is posted to the Handler.
                if (msg.contains("timed out")) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                } else if (error.getExceptionCode() == 500) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "服务器异常！");
                } else if (error.getExceptionCode() == 404) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "服务器无响应！");
                } else if (error.getExceptionCode() == 0) {
                    AppsToast.toast(gra, Toast.LENGTH_SHORT, "服务器无响应！");
                }
            }
        });

    }

    /**
     * 发表评论
     */
    public void AddComment(final Context mcon, String url, final Handler mHand, final AppsLoadingDialog loadialog, String userid, String gid, String type, String message) {
        // The user key here is lower-case userid, while AddToLike and others send userId.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("type", type);
        params.addBodyParameter("message", message);
        Log.d("xwj", "发表评论参数：" + message);

        HttpUtils http = new HttpUtils();
        http.configSoTimeout(15000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(12000);
        http.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("努力加载中···");
                }
                Log.d("xwj", "正在加载2_5···");
            }
            @Override
            public void onLoading(long total, long hittotal, boolean uploading) {
                Log.d("xwj", "加载2_5：" + hittotal + "/" + total);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "结果2_5：" + responseInfo.result);
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                //失败的情况下跳过处理
                if (responseInfo.result != null) {
                    JSONObject jobj;
                    try {
                        jobj = new JSONObject(responseInfo.result);
                        /*当返回码表示成功的时候*/
                        if (jobj.getString("respcode").equals("1571")) {
                            // Respcode 1571 is the only success. The user is thanked with a toast,
                            // and the Handler gets what 3 carrying the JSONObject.
                            AppsToast.toast(mcon, Toast.LENGTH_SHORT, "感谢您的评论！");
                            Message msg = new Message();
                            msg.what = 3;
                            msg.obj = jobj;
                            mHand.sendMessage(msg);
                        } else {
                            // Any other respcode only shows the failure toast. No message reaches
                            // the Handler, so the caller is not told of this outcome.
                            AppsToast.toast(mcon, Toast.LENGTH_SHORT, "评论失败！");
                        }
                    } catch (JSONException e) {
                        // A parse failure shows no toast and sends no message.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Log.d("xwj", "失败2_5:" + msg + "***" + error.getMessage() + "**" + error.getExceptionCode());
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // Network failures also only toast, so for this method the Handler hears only of
                // success.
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
        });

    }



    /**
     * 获取城市天气
     */
    public void queryStringForGet(final Context mcon, final int whataction, final String cityname,
                                  final Handler myhander) {
        // Despite the method name, the request is a POST with cityName in the form body, sent to
        // the address held in AppsConfig.GETWEATHER_API. The Context is not read anywhere in this
        // method.
        RequestParams params = new RequestParams();
        params.addBodyParameter("cityName", cityname);
        Log.d("xwj", "获取天气预报参数：" + cityname);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(15000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(12000);
        // Read timeout of 15 000 ms and cache expiry of 12 000 ms apply to this request.
        http.send(HttpMethod.POST, AppsConfig.GETWEATHER_API, params, new RequestCallBack<String>() {
            // The start and loading callbacks are left empty: there is no dialog and no progress
            // logging.
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "当前城市天气：" + responseInfo.result);
                JSONObject jobj;
                try {
                    // The whole body must be a JSON object. Otherwise the JSONException is only
                    // printed and the Handler hears nothing.
                    jobj = new JSONObject(responseInfo.result.toString());
                    if (jobj.has("result")) {
                        // getString turns the result value into text, which is then parsed again
                        // as a JSONArray. The field must therefore hold an array; an object or a
                        // plain value there throws JSONException, which is only printed.
                        JSONArray jsonarray = new JSONArray(jobj.getString("result"));
                        // Logs the array size and, only when the array has at least one element,
                        // the pm25 field of the first element. optString gives an empty string if
                        // that field is missing.
                        Log.d("xwj", "城市天气集合：" + jsonarray.length() + "***" + (jsonarray.length() > 0 ? jsonarray.getJSONObject(0).optString("pm25") : ""));
                        // respcode is read only after result is known to exist, so a reply without
                        // result counts as a failure whatever its respcode. On respcode 0 the
                        // Handler receives the JSONArray alone as obj, not the enclosing object.
                        if (jobj.getString("respcode").equals("0")) {
                            Message message = new Message();
                            message.obj = jsonarray;
                            message.what = whataction;
                            myhander.sendMessage(message);
                        } else {
                            // Failures on the success path are only logged, and the Handler hears
                            // nothing.
                            Log.d("xwj", "获取天气失败");
                        }
                    } else {
                        Log.d("xwj", "获取天气失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (msg.contains("timed out")) {
                    Log.d("xwj", "服务器超时");
                } else if (error.getExceptionCode() == 500) {
                    Log.d("xwj", "服务器无响应500");
                } else if (error.getExceptionCode() == 404) {
                    Log.d("xwj", "服务器无响应404");

                } else if (error.getExceptionCode() == 0) {
                    Log.d("xwj", "服务器无响应0");
                }
                // Every failure posts what 1000, including status codes outside the four logged
                // cases, so the caller can rely on one code for any network failure.
                myhander.sendEmptyMessage(1000);
            }
        });
    }

    /**
     * 获取礼品列表
     */
    public void getGiftList(final Context mcon, final int whataction, String nstart, String noffset, final Handler myhander, final AppsLoadingDialog lodingdialog) {
        // nStart and nOffset are the only form fields, and the endpoint is hard-coded in the send
        // call below.
        RequestParams params = new RequestParams();
        params.addBodyParameter("nStart", nstart);
        params.addBodyParameter("nOffset", noffset);
        Log.d("xwj", "礼品列表参数：" + nstart + "***" + noffset);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(20000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(15000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/common/getGiftList.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (lodingdialog != null) {
                    lodingdialog.show("努力加载中······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (lodingdialog != null) {
                    lodingdialog.dismiss();
                }
                // The body is logged before it is parsed.
                Log.d("xwj", "礼品列表结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // No respcode check here: any parseable reply goes to the Handler under
                    // whataction with the object attached.
                    Message message = new Message();
                    message.obj = jobj;
                    message.what = whataction;
                    myhander.sendMessage(message);
                } catch (JSONException e) {
                    // Bad JSON is printed without telling the Handler, although the dialog has
                    // already been dismissed above.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (lodingdialog != null) {
                    lodingdialog.dismiss();
                }
                if (msg.contains("timed out")) {
                    Log.d("xwj", "响应超时");
                } else if (error.getExceptionCode() == 500) {
                    Log.d("xwj", "服务器无响应500");
                } else if (error.getExceptionCode() == 404) {
                    Log.d("xwj", "服务器无响应404");

                } else if (error.getExceptionCode() == 0) {
                    Log.d("xwj", "服务器无响应0");
                }
                // what 1000 is posted unconditionally after the log branches, so every failure is
                // reported, and the dialog has already been dismissed.
                myhander.sendEmptyMessage(1000);
            }
        });

    }

    /**
     * 获取礼品详情
     */
    public void getGiftDetailInfo(final Context mcon, String giftid, String userid, final Handler myhander) {
        // giftid is sent under the key id and userid under userId; this method takes no dialog.
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", giftid);
        params.addBodyParameter("userId", userid);
        Log.d("xwj", "礼品详情参数：" + giftid + "***" + userid);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/common/getGift.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "礼品详情结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // The codes are fixed and the caller cannot choose them: respcode 0 gives what
                    // 0 with the object.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = 0;
                        myhander.sendMessage(message);
                    } else {
                        // Any other respcode gives an empty what 1.
                        myhander.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failures only show a toast; nothing is posted to the Handler.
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
        });


    }

    /**
     * 礼品兑换
     */
    public void exchangeGift(final Context mcon, String userid, String sessionid, OrderInfo oinfo, final Handler myhander) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userid);
        params.addBodyParameter("sessionId", sessionid);
        // giftid and exchnum are turned into text by concatenating them with an empty string.
        // Example: a giftid of 12 is sent as 12 in text form. The other OrderInfo fields are
        // passed directly.
        params.addBodyParameter("giftId", oinfo.giftid + "");
        params.addBodyParameter("count", oinfo.exchnum + "");
        params.addBodyParameter("name", oinfo.exname);
        params.addBodyParameter("phone", oinfo.phone);
        params.addBodyParameter("address", oinfo.address);
        params.addBodyParameter("postcode", oinfo.postcode);
        // The order's record field is sent under the form key comments.
        params.addBodyParameter("comments", oinfo.record);
        Log.d("xwj", "兑换礼品参数：" + userid + "***" + oinfo.giftid + "***" + oinfo.exchnum + "***" + oinfo.exname + "**" + oinfo.phone + "****" + oinfo.address + "***" + oinfo.postcode + "****" + oinfo.record);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/common/exchangeGift.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "礼品兑换结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    Message message = new Message();
                    // The server's respcode itself becomes what, with no obj, so it must be an
                    // integer string: a respcode of 0 arrives as what 0, and 12 arrives as what
                    // 12. Integer.valueOf throws NumberFormatException for anything else, and that
                    // exception is not a JSONException, so the catch below does not take it.
                    int respcode = Integer.valueOf(jobj.getString("respcode"));
                    message.what = respcode;
                    myhander.sendMessage(message);
                } catch (JSONException e) {
                    // Only JSON errors, such as a missing respcode key, end here, and they send
                    // nothing.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failures only show a toast; nothing is posted to the Handler.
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
        });


    }

    /**
     * 获取好友最新动态列表
     */
    public void getFriendDynamicList(final Context mcon, final int whataction, String userid, String sessionid, String nstart, String noffset, String type, final Handler myhander) {
        // userid and sessionid use lower-case keys here, and they are sent together with the
        // paging fields and type.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("sessionid", sessionid);
        params.addBodyParameter("nStart", nstart);
        params.addBodyParameter("nOffset", noffset);
        params.addBodyParameter("type", type);
        Log.d("xwj", "获取好友最新动态参数：" + userid + "***" + nstart + "***" + noffset + "***" + type);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(15000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(12000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/user/getFriendsDynamic.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "好友最新动态结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // get returns the stored value without converting it, and equals compares it
                    // with a String. This matches only when respcode arrives as a JSON string
                    // 1801; a bare number 1801 is stored as an Integer and matches neither branch.
                    // 1801 sends the object under whataction, 1802 sends an empty what 0, and any
                    // other value sends nothing.
                    if (jobj.get("respcode").equals("1801")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = whataction;
                        myhander.sendMessage(message);
                    } else if (jobj.get("respcode").equals("1802")) {
                        myhander.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    // A parse failure or a missing respcode key sends nothing to the Handler.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A timeout and the 500, 404 and 0 statuses post what 1000 with no toast; other
                // codes post nothing. The Context passed in is never read.
                if (msg.contains("timed out")) {
                    myhander.sendEmptyMessage(1000);
                } else if (error.getExceptionCode() == 500) {
                    myhander.sendEmptyMessage(1000);
                } else if (error.getExceptionCode() == 404) {
                    myhander.sendEmptyMessage(1000);

                } else if (error.getExceptionCode() == 0) {
                    myhander.sendEmptyMessage(1000);
                }
            }
        });

    }

    /**
     * 获取好友所有动态列表
     */
    public void getPersonDynamic(final Context mcon, final int whataction, String userid, String nstart, String noffset, int from, final Handler myhander) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("nStart", nstart);
        // noffset is already a String, so appending an empty string leaves it unchanged.
        params.addBodyParameter("nOffset", noffset + "");
        // from is an int and is sent as its decimal text. Example: 2 becomes the string 2.
        params.addBodyParameter("from", from + "");
        Log.d("xwj", "获取好友所有动态参数：" + userid + "***" + nstart + "***" + noffset);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/user/getDynamic.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "好友所有动态结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    String respcode = jobj.getString("respcode");
                    // Three outcomes: 1721 sends the object under whataction, 1722 sends an empty
                    // what 0, and any other respcode sends an empty what 4.
                    if (respcode.equals("1721")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = whataction;
                        myhander.sendMessage(message);
                    } else if (respcode.equals("1722")) {
                        myhander.sendEmptyMessage(0);
                    } else {
                        // Because this else catches every unlisted respcode, a parseable reply
                        // always reaches the Handler, unlike getFriendDynamicList.
                        myhander.sendEmptyMessage(4);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failures only show a toast; nothing is posted to the Handler.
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
        });

    }

    /**
     * 费用记录
     */
    public void RecordCost(final Context mcon, String userid, String routeid, String items, String amount, String paymode, String comments, final Handler myhander) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userid);
        // routeid is sent under the key journeyId and paymode under payMode; items, amount and
        // comments go as they are.
        params.addBodyParameter("journeyId", routeid);
        params.addBodyParameter("items", items);
        params.addBodyParameter("amount", amount);
        params.addBodyParameter("payMode", paymode);
        params.addBodyParameter("comments", comments);
        Log.d("xwj", "提交费用参数：" + routeid + "***" + items + "***" + amount + "***" + paymode + "***" + comments);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/journey/newJourneyFee.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d("xwj", "提交费用结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Fixed codes: respcode 0 gives what 5 with the object, and any other respcode
                    // gives an empty what 6.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = 5;
                        myhander.sendMessage(message);
                    } else {
                        myhander.sendEmptyMessage(6);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // Failures only show a toast, and the Handler gets neither 5 nor 6.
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
        });

    }


    /**
     * 反馈
     */
    public void feedBack(final Context mcon, String contactway, String comments, final Handler myhander, final AppsLoadingDialog loadialog) {
        RequestParams params = new RequestParams();
        // Only these two form fields are sent; there is no user or session key.
        params.addBodyParameter("contactway", contactway);
        params.addBodyParameter("comments", comments);
        Log.d("xwj", "反馈参数：" + contactway + "***" + comments);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/common/sendAdvice.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("反馈中······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "提交反馈结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Respcode 0 gives what 0 with the object, and anything else gives an empty
                    // what 1.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = 0;
                        myhander.sendMessage(message);
                    } else {
                        myhander.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // Failures only show a toast after dismissing the dialog; nothing is posted to the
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
        });


    }

    /**
     * 举报用户
     */
    public void ReportUser(final Context mcon, String userid, String targetid, String targettype, String comments, final Handler myhander, final AppsLoadingDialog loadialog) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userid);
        params.addBodyParameter("targetId", targetid);
        params.addBodyParameter("comments", comments);
        // targettype is sent as targetType, and the report text as comments.
        params.addBodyParameter("targetType", targettype);
        Log.d("xwj", "举报用户参数：" + userid + "***" + targetid + "****" + comments);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/common/complainUser.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("反馈中······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "举报用户结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Same fixed codes as feedBack: what 0 with the object on respcode 0, and an
                    // empty what 1 otherwise.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = 0;
                        myhander.sendMessage(message);
                    } else {
                        myhander.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // A timeout only shows a toast. 500, 404 and 0 post what 1000 without a toast, so
                // the Handler hears of those failures but not of a timeout.
                if (msg.contains("timed out")) {
                    AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                } else if (error.getExceptionCode() == 500) {
                    myhander.sendEmptyMessage(1000);
                    Log.d("xwj", "服务器异常500");
                } else if (error.getExceptionCode() == 404) {
                    myhander.sendEmptyMessage(1000);
                    Log.d("xwj", "服务器无响应404");
                } else if (error.getExceptionCode() == 0) {
                    myhander.sendEmptyMessage(1000);
                    Log.d("xwj", "服务器无响应0");
                }
            }
        });


    }
    /**
     * 获取任务单
     */
    public void getUserTaskDate(final Context mcon, String userid, final Handler myhander, final AppsLoadingDialog loadialog) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userid);
        Log.d("xwj", "获取任务单参数：" + userid);
        HttpUtils http = new HttpUtils();
        // Read timeout of 20 000 ms and cache expiry of 20 000 ms, the largest cache expiry set by
        // any method in this class.
        http.configSoTimeout(20000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(20000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/task/getTaskList.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("努力加载中······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "用户任务单结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Respcode 0 gives what 0 with the object, and anything else gives an empty
                    // what 1. getTaskDetail uses what 2 for its success but the same what 1 for a
                    // non-zero respcode, so a Handler shared by both can tell the successes apart
                    // but not the rejections.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = 0;
                        myhander.sendMessage(message);
                    } else {
                        myhander.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // Each handled failure posts what 1000, and only a timeout also shows a toast; the
                // other three cases are logged before posting. Other codes post nothing.
                if (msg.contains("timed out")) {
                    AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                    myhander.sendEmptyMessage(1000);
                } else if (error.getExceptionCode() == 500) {
                    Log.d("xwj", "服务器异常");
                    myhander.sendEmptyMessage(1000);
                } else if (error.getExceptionCode() == 404) {
                    Log.d("xwj", "服务器无响应");
                    myhander.sendEmptyMessage(1000);
                } else if (error.getExceptionCode() == 0) {
                    Log.d("xwj", "服务器拒绝访问");
                    myhander.sendEmptyMessage(1000);
                }
            }
        });


    }

    /**
     * 任务单详情
     */
    public void getTaskDetail(final Context mcon, String taskid, final Handler myhander, final AppsLoadingDialog loadialog) {
        RequestParams params = new RequestParams();
        // The task id is the only form field, sent under taskId.
        params.addBodyParameter("taskId", taskid);
        Log.d("xwj", "获取任务详情参数：" + taskid);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/task/getTaskMore.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("努力加载中······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "任务详情结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Respcode 0 sends what 2 with the object, and any other respcode sends an
                    // empty what 1.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = 2;
                        myhander.sendMessage(message);
                    } else {
                        myhander.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // Failures only show a toast; nothing is posted to the Handler.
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
        });


    }

    /**
     * 获取精彩记录分类
     */
    public void getGoodRecordType(final Context mcon, String type, final Handler myhander, final AppsLoadingDialog loadialog) {
        RequestParams params = new RequestParams();
        // The type argument is the only form field, sent as it is.
        params.addBodyParameter("type", type);
        Log.d("xwj", "精彩分类参数：" + type);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/activity/getDICList.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("努力加载中······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "精彩记录分类结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Respcode 0 gives what 0 with the object, and anything else gives an empty
                    // what 1.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = 0;
                        myhander.sendMessage(message);
                    } else {
                        myhander.sendEmptyMessage(1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // Failures only show a toast; nothing is posted to the Handler.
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
        });


    }

    /**
     * 获取点评列表
     */
    public void getCommentList(final Context mcon, final int whataction, String gid, String nstart, String noffset, final Handler myhander, final AppsLoadingDialog loadialog) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("nStart", nstart);
        params.addBodyParameter("nOffset", noffset);
        Log.d("xwj", "获取点评列表参数：" + gid);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(15000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(12000);
        // In the callback below, onSuccess is declared before onStart. Declaration order inside
        // the anonymous class has no effect, and onStart is still what shows the dialog when the
        // request begins.
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/common/getComment.do", params, new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "点评列表结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Only respcode 1561 counts as success. The object is delivered under
                    // whataction 300 ms later, while any other respcode sends an empty what 0 at
                    // once.
                    if (jobj.getString("respcode").equals("1561")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = whataction;
                        myhander.sendMessageDelayed(message, 300);
                    } else {
                        myhander.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("努力加载中······");
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // A timeout also shows a toast, while the three status cases are only logged.
                if (msg.contains("timed out")) {
                    AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                } else if (error.getExceptionCode() == 500) {
                    Log.d("xwj", "服务器无响应！500");
                } else if (error.getExceptionCode() == 404) {
                    Log.d("xwj", "服务器无响应！404");

                } else if (error.getExceptionCode() == 0) {
                    Log.d("xwj", "服务器无响应！0");
                }
                // what 1000 is posted for every failure, including codes not listed above, after
                // the dialog is gone.
                myhander.sendEmptyMessage(1000);
            }
        });


    }

    /**
     * 发布点评列表
     */
    public void pubComment(final Context mcon, String userid, String gid, String score, String msg, String sessionid, String type, final Handler myhander, final AppsLoadingDialog loadialog) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userid);
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("score", score);
        // The comment text parameter is named msg. Inside onFailure below, msg means the
        // callback's own failure text instead, because that parameter shadows it.
        params.addBodyParameter("message", msg);
        params.addBodyParameter("sessionid", sessionid);
        params.addBodyParameter("type", type);
        Log.d("xwj", "发布点评列表参数：" + userid + "***" + gid + "***" + score + "***" + msg + "***" + type);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(15000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(12000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/common/saveComment.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("努力提交中······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "提交点评结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Respcode 1551 gives what 4 with the object, and any other respcode gives an
                    // empty what 0.
                    if (jobj.getString("respcode").equals("1551")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = 4;
                        myhander.sendMessage(message);
                    } else {
                        myhander.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // Failures only show a toast; nothing is posted to the Handler.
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
        });


    }

    /**
     * 获取新路信息
     */
    public void getLineBasicInfo(final Context mcon, String routeid, String uid, final Handler myhander, final AppsLoadingDialog loadialog) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("routeId", routeid);
        // routeId is always sent, but uId only when AppsCommonUtil.stringIsEmpty reports uid as
        // non-empty.
        if (!AppsCommonUtil.stringIsEmpty(uid)) {
            params.addBodyParameter("uId", uid);
        }
        Log.d("xwj", "获取线路基本参数：" + routeid);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(15000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(12000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/activity/getRouteMore.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("努力加载中······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "新路信息结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // The respcode values double as what codes: 1071 sends what 1071 with the
                    // object, and any other respcode sends an empty what 1072 at once.
                    if (jobj.getString("respcode").equals("1071")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = 1071;
                        // The success message is held back 500 ms, the longest delay used in this
                        // class.
                        myhander.sendMessageDelayed(message, 500);
                    } else {
                        myhander.sendEmptyMessage(1072);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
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
                // After the toast branches, what 10000 is posted for every failure. This is ten
                // thousand, not the 1000 other methods here post, so a Handler that only checks
                // 1000 does not match it.
                myhander.sendEmptyMessage(10000);
            }
        });


    }


    /**
     * 获取所有关注者
     */
    public void getAllAttention(final Context mcon, final int whataction, final Handler myhander, String userid, String sessionid, final AppsLoadingDialog loadialog) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userid);
        // sessionId here has a capital I, while getAllLike sends the same kind of value as
        // sessionid.
        params.addBodyParameter("sessionId", sessionid);
        Log.d("xwj", "获取所有关注者参数：" + userid);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/common/getAttention.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("努力加载中······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "信息结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Respcode 0 sends the object under whataction. Any other respcode sends an
                    // empty what 1072, the same code getLineBasicInfo and getAllLike use for a
                    // non-success reply.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = whataction;
                        myhander.sendMessage(message);
                    } else {
                        myhander.sendEmptyMessage(1072);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                if (msg.contains("timed out")) {
                    // Each toast is guarded by a null check on the Context. Since nothing is
                    // posted to the Handler on failure either, a null Context leaves a failure
                    // with no visible effect.
                    if (mcon != null) {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                    }
                } else if (error.getExceptionCode() == 500) {
                    if (mcon != null) {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
                    }
                } else if (error.getExceptionCode() == 404) {
                    if (mcon != null) {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
                    }
                } else if (error.getExceptionCode() == 0) {
                    if (mcon != null) {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
                    }
                }
            }
        });
    }

    /**
     * 获取所有喜欢
     */
    public void getAllLike(final Context mcon, final int whataction, final Handler myhander, String userid, String sessionid, final AppsLoadingDialog loadialog) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userid);
        // Same request shape as getAllAttention, but the session key is lower-case sessionid.
        params.addBodyParameter("sessionid", sessionid);
        Log.d("xwj", "获取所有喜欢参数：" + userid);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/common/getLike.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("努力加载中······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "信息结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Same codes as getAllAttention: whataction with the object on respcode 0, and
                    // an empty what 1072 otherwise.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = whataction;
                        myhander.sendMessage(message);
                    } else {
                        myhander.sendEmptyMessage(1072);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                if (msg.contains("timed out")) {
                    // Toasts are again skipped when the Context is null, and no Handler message is
                    // posted on failure.
                    if (mcon != null) {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                    }
                } else if (error.getExceptionCode() == 500) {
                    if (mcon != null) {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器异常！");
                    }
                } else if (error.getExceptionCode() == 404) {
                    if (mcon != null) {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
                    }
                } else if (error.getExceptionCode() == 0) {
                    if (mcon != null) {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "服务器无响应！");
                    }
                }
            }
        });
    }

    /**
     * 领取任务奖励
     */
    public void getTaskAward(final Context mcon, final int whataction, final Handler myhander, String userid, String sessionid, String taskid, final AppsLoadingDialog loadialog) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userid);
        params.addBodyParameter("sessionid", sessionid);
        params.addBodyParameter("taskId", taskid);
        Log.d("xwj", "获取任务奖励参数：" + userid + "***" + taskid);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpMethod.POST, "https://app.travelapp.example/app_inf/module/task/getTaskAward.do", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("领奖中······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "领奖结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Respcode 0 sends the object under whataction, and any other respcode sends
                    // an empty what 3.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = whataction;
                        myhander.sendMessage(message);
                    } else {
                        myhander.sendEmptyMessage(3);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                if (msg.contains("timed out")) {
                    AppsToast.toast(mcon, Toast.LENGTH_SHORT, "连接超时，请稍后重试···");
                } else if (error.getExceptionCode() == 500) {
                    // 500, 404 and 0 all show the same retry-later toast rather than the
                    // server-error texts used elsewhere; nothing is posted to the Handler on
                    // failure.
                    AppsToast.toast(mcon, Toast.LENGTH_SHORT, "领取失败，请稍候再领吧！");
                } else if (error.getExceptionCode() == 404) {
                    AppsToast.toast(mcon, Toast.LENGTH_SHORT, "领取失败，请稍候再领吧！");
                } else if (error.getExceptionCode() == 0) {
                    AppsToast.toast(mcon, Toast.LENGTH_SHORT, "领取失败，请稍候再领吧！");
                }
            }
        });
    }

    /**
     * 获取队友
     */
    public void getTeamerList(final Context mcon, final int whataction, final Handler myhander, String userid, String sessionid, String journeyId, String nStart, String nOffset, String longitude, String latitude, final AppsLoadingDialog loadialog) {
        // Seven form fields, including the caller's longitude and latitude as text, are sent to
        // the address in AppsConfig.GETTEAMERLIST_API.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userid);
        params.addBodyParameter("sessionid", sessionid);
        params.addBodyParameter("journeyId", journeyId);
        params.addBodyParameter("nStart", nStart);
        params.addBodyParameter("nOffset", nOffset);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        Log.d("xwj", "获取队友参数：" + userid + "***" + journeyId + "****" + longitude + "**" + latitude);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        // Read timeout and cache expiry are both 10 000 ms for this request.
        http.send(HttpMethod.POST, AppsConfig.GETTEAMERLIST_API, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("请稍后······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "队友结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Respcode 0 sends the object under whataction.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = whataction;
                        myhander.sendMessage(message);
                    } else {
                        // Any other respcode sends an empty what -1. Message accepts negative what
                        // values, so this cannot collide with a non-negative whataction.
                        myhander.sendEmptyMessage(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // Failures only show a toast; nothing is posted to the Handler.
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
        });
    }

    /**
     * 获取关联线路数量
     */
    public void getCorrelationRouteNum(final Context mcon, final int whataction, final Handler myhander, String userid, String sessionid, String journeyId, String nStart, String nOffset, String longitude, String latitude, final AppsLoadingDialog loadialog) {
        // Builds the same seven form fields as getTeamerList and logs the same text.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", userid);
        params.addBodyParameter("sessionid", sessionid);
        params.addBodyParameter("journeyId", journeyId);
        params.addBodyParameter("nStart", nStart);
        params.addBodyParameter("nOffset", nOffset);
        params.addBodyParameter("longitude", longitude);
        params.addBodyParameter("latitude", latitude);
        Log.d("xwj", "获取队友参数：" + userid + "***" + journeyId + "****" + longitude + "**" + latitude);
        HttpUtils http = new HttpUtils();
        http.configSoTimeout(10000);
        http.configResponseTextCharset("UTF-8");
        http.configUserAgent("HttpComponents/1.1");
        http.configCurrentHttpCacheExpiry(10000);
        // Posts to the same AppsConfig.GETTEAMERLIST_API address as getTeamerList, with the same
        // 10 000 ms timeout and cache expiry.
        http.send(HttpMethod.POST, AppsConfig.GETTEAMERLIST_API, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                if (loadialog != null) {
                    loadialog.show("请稍后······");
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                Log.d("xwj", "队友结果：" + responseInfo.result.toString());
                JSONObject jobj;
                try {
                    jobj = new JSONObject(responseInfo.result);
                    // Result handling also matches getTeamerList: whataction with the object on
                    // respcode 0, and an empty what -1 otherwise. The two methods can be told
                    // apart only by the whataction value the caller passes.
                    if (jobj.getString("respcode").equals("0")) {
                        Message message = new Message();
                        message.obj = jobj;
                        message.what = whataction;
                        myhander.sendMessage(message);
                    } else {
                        myhander.sendEmptyMessage(-1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (loadialog != null) {
                    loadialog.dismiss();
                }
                // Failures only show a toast; nothing is posted to the Handler.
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
        });
    }
}
