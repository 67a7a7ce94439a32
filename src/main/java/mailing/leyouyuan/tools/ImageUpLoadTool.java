/*
 * Uploads images and their form fields to the app's server as multipart POST requests, and reports
 * the result back to the UI through an Android Handler. Each constructor fills only the fields
 * that one or two upload methods read, so a caller builds the instance with the matching overload
 * and then calls that method. Every method builds a RequestParams, attaches local files by path
 * and posts with a new AsyncHttpClient. The method returns at once, and the result arrives later
 * in a response-handler callback. On HTTP 200 the response body becomes Message.obj with a fixed
 * what code; on failure most methods only log, and a few also drive a progress bar or loading
 * dialog.
 */
package mailing.leyouyuan.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.Photo;

import org.apache.http.Header;

/**
 * Holds the fields for every upload this class can make. A field that the chosen constructor does
 * not assign keeps the Java default: null for references and 0 for ints.
 */
public class ImageUpLoadTool {
    /**
     * Used only to show a toast when a file is missing. The task-info and auth constructors never
     * assign it, which is why submitTaskInfo and uploadAppluAuthInfo check it for null before
     * toasting.
     */
    private Context mcon = null;
    /**
     * The single file attached by the one-image methods. It is assigned only when the path passes
     * that method's check; otherwise it stays null and no myfile part is added.
     */
    private File mfile = null;
    private String imgpath;
    private String userid;
    private String prossId;
    /**
     * Receives the result Message from every upload. Every success callback uses it without a null
     * check, so each constructor's caller must pass a real Handler.
     */
    private Handler mHander;
    private String gId;
    private String recId;
    /**
     * Local file paths read by uploadFile and uploadMerchantPic; each entry becomes one File part.
     */
    private ArrayList<String> imgpaths;
    /**
     * Optional dialog. Every use below is guarded by a null check, so passing null simply disables
     * the UI feedback.
     */
    private AppsLoadingDialog loadingbar;
    private String journeyId;
    private String subject;
    private String txt;
    private String sort;
    /**
     * The photos to upload. The picurl of each Photo is read as a local file path, not as a remote
     * address.
     */
    private ArrayList<Photo> myphotos;
    /**
     * Progress bar for uploadPhotos. It is set in raw byte counts rather than in percent.
     */
    private ProgressBar seekbar;
    private String sessionid;
    private String lovetoid;
    /**
     * Sent to the server as its decimal string, for example 3 becomes "3".
     */
    private int type;
    private String title;
    private String picpath;
    private String picurl;
    private String comments;
    private String place;
    private String acceptpush;
    private String routeid;
    private String recid;
    private String fromid;
    private int ispublic;
    private int intravel;
    private String city;
    private String gps;
    private String recdate;
    /**
     * A comma-separated list of local image paths for uploadOnTheWay. It stays null when the
     * constructor receives null or an empty string.
     */
    private String imgpath_intheway;
    private int waction = 0;//action=1是更新，否则是添加
    private int r_id = 0;//记录项id值
    private String taskid;
    private String recommendId;
    private String user_id;
    private String realname;
    private String idcard;
    private String mcgid;
    private String cmark;

    /**
     * Stores the values read by uploadHeadImg and uploadGroupHeadImg: imgpath, userid, prossId and
     * the result Handler.
     */
    public ImageUpLoadTool(Context mcon, Handler mHander, String imgpath, String userid, String prossId) {
        super();
        this.mcon = mcon;
        this.imgpath = imgpath;
        this.userid = userid;
        this.prossId = prossId;
        this.mHander = mHander;
    }

    /**
     * Posts an optional single image together with userId and prossId to the image-upload
     * endpoint. On HTTP 200 it sends the body to mHander with what 1009.
     */
    public void uploadHeadImg() throws Exception {
        // imgpath must not be null, because length() is called on it directly. An empty path means
        // no image is attached, but the request is still posted with the ids alone.
        if (imgpath.length() > 0) //上传图片
        {
            mfile = new File(imgpath);
        }
        RequestParams params = new RequestParams();
        try {
            params.put("userId", userid);
            params.put("prossId", prossId);
            Log.d("xwj", "上传图片参数：" + userid + "***" + prossId);
            if (mfile != null) {
                // RequestParams.put with a File throws FileNotFoundException when that file does
                // not exist. The exception jumps to the catch below, so client.post is never
                // reached and nothing is sent.
                params.put("myfile", mfile, "application/octet-stream");
            }
            AsyncHttpClient client = new AsyncHttpClient();
            // The timeouts are in milliseconds: 10 seconds to connect and 30 seconds to wait for
            // the response.
            client.setConnectTimeout(10000);
            client.setResponseTimeout(30000);
            client.setTimeout(30000);
            // post returns immediately. The overridden callbacks run later, once the request makes
            // progress, succeeds or fails.
            client.post("https://app.travel.example/api_inf/module/upload/imageUpload.do", params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int respcode, Header[] arg1, byte[] respond_byte) {
                    Log.d("xwj", "success返回码：" + respcode);
                    // Only status 200 forwards the result. Any other success code ends the request
                    // without a message to the handler.
                    if (respcode == 200) {
                        // Decodes the body with the platform default charset before it is handed
                        // to the UI.
                        String respond = new String(respond_byte);
                        Log.d("xwj", "返回内容：" + respond);
                        Message msg = new Message();
                        msg.obj = respond;
                        // 1009 is the what code for a successful upload here and in most other
                        // methods. Only submitTaskInfo (1010) and uploadOnTheWay (4 or 5) use
                        // different codes.
                        msg.what = 1009;
                        mHander.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int respcode, Header[] hander, byte[] respond_byte, Throwable arg3) {
                    // Failure is only logged. The handler receives nothing, so the caller gets no
                    // result signal for a failed head-image upload.
                    Log.d("xwj", "返回失败内容：");
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(1);
                }
            });
        } catch (FileNotFoundException e) {
            // This runs only when the image file is missing. The user sees a toast and no request
            // is made.
            AppsToast.toast(mcon, Toast.LENGTH_SHORT, "没有找到文件！");
        }
    }

    /**
     * Stores the values for the multi-file uploads, uploadFile and uploadMerchantPic. It sets the
     * imgpaths list, the user, group, process and record ids, and the optional loading dialog; the
     * single imgpath stays unset.
     */
    public ImageUpLoadTool(Context mcon, Handler mHander, AppsLoadingDialog loadingbar, ArrayList<String> imgpaths, String userid, String prossId, String gId, String recId) {
        super();
        this.mcon = mcon;
        this.loadingbar = loadingbar;
        this.imgpaths = imgpaths;
        this.userid = userid;
        this.prossId = prossId;
        this.gId = gId;
        this.recId = recId;
        this.mHander = mHander;
    }

    /**
     * Posts an optional single image to the same upload endpoint as uploadHeadImg. The value held
     * in userid is sent under the groupId key, and the client keeps its default timeouts.
     */
    public void uploadGroupHeadImg() throws Exception {
        // This local variable shadows the mfile field, so this method never changes the field that
        // the other single-image methods use.
        File mfile = null;
        if (imgpath.length() > 0) //上传图片
        {
            mfile = new File(imgpath);
        }
        RequestParams params = new RequestParams();
        try {
            // The id stored in userid is sent here as groupId. Callers therefore pass the group's
            // id in the userid constructor slot.
            params.put("groupId", userid);
            params.put("prossId", prossId);
            Log.d("xwj", "上传图片参数：" + userid + "***" + prossId);
            if (mfile != null) {
                params.put("myfile", mfile, "application/octet-stream");
            }
            AsyncHttpClient client = new AsyncHttpClient();
            client.post("https://app.travel.example/api_inf/module/upload/imageUpload.do", params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int respcode, Header[] arg1, byte[] respond_byte) {
                    Log.d("xwj", "success返回码：" + respcode);
                    if (respcode == 200) {
                        String respond = new String(respond_byte);
                        Log.d("xwj", "返回内容：" + respond);
                        Message msg = new Message();
                        msg.obj = respond;
                        msg.what = 1009;
                        mHander.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int respcode, Header[] hander, byte[] respond_byte, Throwable arg3) {
                    // respond_byte can be null when no response body came back, for example on a
                    // connection error. The null check keeps the log call from failing.
                    String respond = respond_byte != null ? new String(respond_byte) : "";
                    Log.d("xwj", "返回失败内容：" + respond);
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }
            });
        } catch (FileNotFoundException e) {
            AppsToast.toast(mcon, Toast.LENGTH_SHORT, "没有找到文件！");
        }
    }

    /**
     * Posts every path in imgpaths plus the id fields in one request. There is no try block, so a
     * missing file's FileNotFoundException leaves the method through its throws clause and reaches
     * the caller.
     */
    public void uploadFile() throws Exception {
        ArrayList<File> array_file = new ArrayList<File>();
        // imgpaths must not be null. An empty list still posts the four id fields, just with no
        // file parts.
        for (int i = 0; i < imgpaths.size(); i++) {
            File mfile = new File(imgpaths.get(i));
            array_file.add(mfile);
        }
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("gId", gId);
        params.put("prossId", prossId);
        params.put("recId", recId);
        Log.d("xwj", "上传图片参数：" + userid + "**" + gId + "***" + prossId);
        for (int m = 0; m < array_file.size(); m++) {
            // Each file is put under the same key, myfile.
            params.put("myfile", array_file.get(m), "application/octet-stream");
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("https://app.travel.example/api_inf/module/upload/imageUpload.do", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // The totalSize > 0 check avoids dividing by zero before the size is known. The
                // 100L keeps the product in long: at 30,000,000 bytes written, 30,000,000 × 100 =
                // 3,000,000,000, which is above int's 2,147,483,647 limit. For example, 512 of
                // 2,048 bytes gives 51,200 / 2,048 = 25 percent.
                if (loadingbar != null && totalSize > 0) {
                    loadingbar.show((int) (bytesWritten * 100L / totalSize));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Dismissing in onFinish closes the dialog after both success and failure, since
                // onFinish follows either one.
                if (loadingbar != null) {
                    loadingbar.dismiss();
                }
            }

            @Override
            public void onSuccess(int respcode, Header[] arg1, byte[] respond_byte) {
                if (respcode == 200) {
                    String respond = new String(respond_byte);
                    Log.d("xwj", "返回内容：" + respond);
                    Message msg = new Message();
                    msg.obj = respond;
                    msg.what = 1009;
                    mHander.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int respcode, Header[] hander, byte[] respond_byte, Throwable arg3) {
                String respond = respond_byte != null ? new String(respond_byte) : "";
                Log.d("xwj", "返回失败内容：" + respond);
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }

    /**
     * 旅程：图文发布
     */
    public ImageUpLoadTool(Context mcon, Handler mHander, String imgpath, String userid, String journeyId, String recId, String subject, String txt, String sort, String cmark) {
        // Stores the values read by uploadRouteDate. It sets journeyId rather than mcgid, along
        // with the record id, the subject, text, sort and cmark strings, and the optional image
        // path.
        super();
        this.mcon = mcon;
        this.imgpath = imgpath;
        this.userid = userid;
        this.journeyId = journeyId;
        this.recId = recId;
        this.subject = subject;
        this.txt = txt;
        this.sort = sort;
        this.mHander = mHander;
        this.cmark = cmark;
    }

    /**
     * Stores the values read by uploadMerchantMoreInfoDate, putting mcgid where the journey
     * overload puts journeyId. The trailing who parameter is what lets this overload exist next to
     * the ten-argument one, whose parameter types are otherwise identical.
     */
    public ImageUpLoadTool(Context mcon, Handler mHander, String imgpath, String userid, String mcgid, String recId, String subject, String txt, String sort, String cmark, String who) {
        super();
        this.mcon = mcon;
        this.imgpath = imgpath;
        this.userid = userid;
        this.mcgid = mcgid;
        this.recId = recId;
        this.subject = subject;
        this.txt = txt;
        this.sort = sort;
        this.mHander = mHander;
        this.cmark = cmark;
    }

    /**
     * Posts one journey detail entry to the journey-detail endpoint: its text fields and an
     * optional image. Success is reported with what 1009.
     */
    public void uploadRouteDate() {//imgpath, journeyId, recId, subject, txt, sort
        // A null path, or one of 0 or 1 characters, is treated as no image, so only the text
        // fields are sent.
        if ((imgpath != null) && (imgpath.length() > 1)) //上传图片
        {
            mfile = new File(imgpath);
            Log.d("xwj", "上传的图片地址：" + imgpath);
        }
        RequestParams params = new RequestParams();
        try {
            params.put("userId", userid);
            params.put("journeyId", journeyId);
            params.put("recId", recId);
            params.put("subject", subject);
            params.put("txt", txt);
            params.put("sort", sort);
            // cmark is sent under the key cMark.
            params.put("cMark", cmark);
            Log.d("xwj", "上传图片参数：" + userid + "**" + journeyId + "***" + recId + "**" + subject + "***" + txt + "***" + sort);
            if (mfile != null) {
                params.put("myfile", mfile, "application/octet-stream");
            }
            AsyncHttpClient client = new AsyncHttpClient();
            client.post("https://app.travel.example/api_inf/module/journey/updJourneyDetail.do", params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int respcode, Header[] arg1, byte[] respond_byte) {
                    Log.d("xwj", "success返回码：" + respcode);
                    if (respcode == 200) {
                        String respond = new String(respond_byte);
                        Log.d("xwj", "返回内容：" + respond);
                        Message msg = new Message();
                        msg.obj = respond;
                        msg.what = 1009;
                        mHander.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int respcode, Header[] hander, byte[] respond_byte, Throwable arg3) {
                    String respond = respond_byte != null ? new String(respond_byte) : "";
                    // Failure is logged only; the handler gets no message.
                    Log.d("xwj", "返回失败内容：" + respond);
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }
            });
        } catch (FileNotFoundException e) {
            // A missing image file stops the whole post, text fields included, and shows a toast.
            AppsToast.toast(mcon, Toast.LENGTH_SHORT, "没有找到文件！");
        }
    }


    /*
     * 上传相册
     * myphotos  相片列表
     */
    public ImageUpLoadTool(Context mcon, ProgressBar seekbar, Handler mHander, ArrayList<Photo> myphotos, String userid) {   //上传相册
        // Stores the values read by uploadPhotos: the photo list, the user id, the handler and the
        // progress bar.
        super();
        this.mcon = mcon;
        this.myphotos = myphotos;
        this.userid = userid;
        this.mHander = mHander;
        this.seekbar = seekbar;
    }

    /**
     * Sends all photos in one request to the photo-album endpoint. Each photo gets its own
     * numbered part, and success is reported with what 1009.
     */
    public void uploadPhotos() throws Exception {
        ArrayList<File> array_file = new ArrayList<File>();
        // myphotos must not be null. An empty list posts only userId.
        for (int i = 0; i < myphotos.size(); i++) {
            File mfile = new File(myphotos.get(i).picurl);
            array_file.add(mfile);
        }
        RequestParams params = new RequestParams();
        try {
            params.put("userId", userid);
            Log.d("xwj", "上传图片参数：" + userid);

            for (int m = 0; m < array_file.size(); m++) {

                // The part names are numbered by position. Three photos, for example, are sent as
                // file0, file1 and file2, so the server can tell them apart.
                params.put("file" + m, array_file.get(m), "application/octet-stream");
            }
            AsyncHttpClient client = new AsyncHttpClient();
            // The timeouts are in milliseconds and run to about 20 seconds, slightly longer than
            // the defaults used by methods that set none.
            client.setResponseTimeout(21000);
            client.setConnectTimeout(20000);
            client.setTimeout(20000);
            client.post("https://app.travel.example/api_inf/module/user/addPhotoAlbum.do", params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    // The maximum is set to the total byte count before each progress update. That
                    // way the bar's fill equals bytesWritten / totalSize with no percent math; for
                    // example, 1,000 of 4,000 bytes fills a quarter.
                    seekbar.setMax(totalSize);
                    Log.d("xwj", "上传图片显示进度：" + bytesWritten + "***" + totalSize);
                    seekbar.setProgress(bytesWritten);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int respcode, Header[] arg1, byte[] respond_byte) {
                    Log.d("xwj", "success返回码：" + respcode);
                    if (respcode == 200) {
                        String respond = new String(respond_byte);
                        Log.d("xwj", "返回内容：" + respond);
                        Message msg = new Message();
                        msg.obj = respond;
                        msg.what = 1009;
                        mHander.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int respcode, Header[] hander, byte[] respond_byte, Throwable arg3) {
                    String respond = respond_byte != null ? new String(respond_byte) : "";
                    Log.d("xwj", "返回失败内容：" + respond);
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }
            });
        } catch (FileNotFoundException e) {
            AppsToast.toast(mcon, Toast.LENGTH_SHORT, "没有找到文件！");
        }
    }

    /**
     * Stores the values read by pubIWantToGo: the session and target ids, the type, the title and
     * comments, the place and push choice, a local picture path and a picture URL.
     */
    public ImageUpLoadTool(Context mcon, Handler mHander, String userid, String sessionid, String lovetoid, int type, String title, String picpath, String comments, String picurl, int flag, String place, String acceptpush) {
        super();
        this.mcon = mcon;
        this.userid = userid;
        this.sessionid = sessionid;
        this.lovetoid = lovetoid;
        this.type = type;
        this.title = title;
        this.picpath = picpath;
        this.picurl = picurl;
        this.comments = comments;
        this.place = place;
        this.acceptpush = acceptpush;
        this.mHander = mHander;
    }

    /**
     * Publishes the post: its form fields, an optional local image as myfile and an optional
     * shortened picture URL. Success is reported with what 1009.
     */
    public void pubIWantToGo() {
        // Only a null picpath skips the image. Any other path is attached below, and if that file
        // does not exist the request ends in the toast.
        if (picpath != null) {
            mfile = new File(picpath);
            Log.d("xwj", "上传的图片地址：" + picpath);
        }
        RequestParams params = new RequestParams();
        try {
            params.put("userId", userid);
            params.put("sessionId", sessionid);
            params.put("lovetoId", lovetoid);
            params.put("place", place);
            params.put("type", type + "");
            params.put("title", title);
            params.put("comments", comments);
            params.put("acceptPush", acceptpush);
            if (picurl != null) {
                // Strips a fixed server-address prefix from picurl and trims the result, so only
                // the remaining relative path is sent. A picurl without that prefix is sent
                // unchanged apart from trimming.
                String pic_path_temp = picurl.replace("http://192.168.0.10:8080/img", "").trim();
                params.put("picurl", pic_path_temp);
            }
            // The log line includes both picpath and picurl, so it shows which image source was
            // used.
            Log.d("xwj", "发布想去参数：" + userid + "****" + type + "***" + title + "****" + picpath + "***" + picurl);
            if (mfile != null) {
                params.put("myfile", mfile, "application/octet-stream");
            }
            AsyncHttpClient client = new AsyncHttpClient();
            client.post("https://app.travel.example/api_inf/module/gowith/publishLoveto.do", params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int respcode, Header[] arg1, byte[] respond_byte) {
                    Log.d("xwj", "success返回码：" + respcode);
                    if (respcode == 200) {
                        String respond = new String(respond_byte);
                        Log.d("xwj", "返回内容：" + respond);
                        Message msg = new Message();
                        msg.obj = respond;
                        msg.what = 1009;
                        mHander.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int respcode, Header[] hander, byte[] respond_byte, Throwable arg3) {
                    String respond = respond_byte != null ? new String(respond_byte) : "";
                    Log.d("xwj", "返回失败内容：" + respond);
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }
            });
        } catch (FileNotFoundException e) {
            AppsToast.toast(mcon, Toast.LENGTH_SHORT, "没有找到文件！");
        }
    }

    /**
     * Stores the values read by uploadOnTheWay. waction selects update (1) or add (anything else),
     * and r_id is returned to the caller in Message.arg1 so it can match the reply to its item.
     */
    public ImageUpLoadTool(int waction, int r_id, Context mcon, Handler mHander, AppsLoadingDialog loadingbar, String userid, String routeid, String recid, int type, String fromid,
                           int ispublic, int intravel, String city, String place, String gps, String txt, String recdate, String imgpath_intheway) {
        super();
        this.waction = waction;
        this.loadingbar = loadingbar;
        this.r_id = r_id;
        this.mcon = mcon;
        this.userid = userid;
        this.routeid = routeid;
        this.recid = recid;
        this.type = type;
        this.fromid = fromid;
        this.ispublic = ispublic;
        this.intravel = intravel;
        this.city = city;
        this.place = place;
        this.gps = gps;
        this.txt = txt;
        this.recdate = recdate;
        // A null or empty path list leaves imgpath_intheway null, and uploadOnTheWay then sends no
        // files.
        if ((imgpath_intheway != null) && (imgpath_intheway.length() > 0)) {
            this.imgpath_intheway = imgpath_intheway;
        }
        this.mHander = mHander;
    }

    /**
     * Posts a journey record, with an optional set of images, to the journey-record endpoint. It
     * shows the loading dialog while the post runs, and the handler learns whether the record was
     * added or updated.
     */
    public void uploadOnTheWay() throws Exception {
        ArrayList<File> array_file = new ArrayList<File>();
        if ((imgpath_intheway != null) && (imgpath_intheway.length() > 0)) {
            // The list is split on commas and each piece is trimmed. For example, "a.jpg, b.jpg"
            // gives the paths a.jpg and b.jpg, which are later sent as file0 and file1.
            String[] imgpath_tepm = imgpath_intheway.split(",");
            for (int i = 0; i < imgpath_tepm.length; i++) {
                File mfile = new File(imgpath_tepm[i].trim().toString());
                array_file.add(mfile);
                // array_file.get(i) matches the current path, because exactly one file is added on
                // each pass of the loop.
                Log.d("xwj", "1上传图片参数：" + String.valueOf(array_file.get(i)));
            }
        }
        RequestParams params = new RequestParams();
        try {
            // With waction 1 (update), recId is included when it is known. Every other value takes
            // the add branch, which never sends recId.
            if (waction == 1) {
                params.put("userId", userid);
                params.put("journeyId", routeid);
                // recid must not be null here. The value "-1" marks a record with no server id
                // yet, so the recId field is left out.
                if (!recid.equals("-1")) {//记录项更新
                    params.put("recId", recid);
                }
                params.put("type", type + "");
                params.put("fromId", fromid);
                // isPublic and inTravel are put as ints, and RequestParams sends them as text.
                params.put("isPublic", ispublic);
                params.put("inTravel", intravel);
                params.put("city", city);
                params.put("place", place);
                params.put("gps", gps);
                params.put("txt", txt);
                params.put("recDate", recdate);
                Log.d("xwj", "更新记录:" + userid + "***" + routeid + "***" + recid + "***" + type + "***" + fromid + "***" + ispublic + "***" + intravel + "***" + city + "***" + place + "***" + gps + "****" + txt + "***" + recdate);

            } else {
                params.put("userId", userid);
                params.put("journeyId", routeid);
                params.put("type", type + "");
                params.put("fromId", fromid);
                params.put("isPublic", ispublic);
                params.put("inTravel", intravel);
                params.put("city", city);
                params.put("place", place);
                params.put("gps", gps);
                params.put("txt", txt);
                params.put("recDate", recdate);
            }

            // When no image paths were given, the record is posted with its fields only.
            if (array_file.size() > 0) {
                for (int m = 0; m < array_file.size(); m++) {

                    params.put("file" + m, array_file.get(m), "application/octet-stream");
                }
            }
            AsyncHttpClient client = new AsyncHttpClient();
            // Limits this client to one connection at a time.
            client.setMaxConnections(1);
            client.setConnectTimeout(10000);
            client.setTimeout(30000);
            client.post("https://app.travel.example/api_inf/module/journey/updJourneyRecord.do", params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (loadingbar != null) {
                        // The dialog is shown when the request starts. It is closed in onSuccess
                        // and onFailure rather than in onFinish.
                        loadingbar.show("请稍后···");
                    }
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int respcode, Header[] arg1, byte[] respond_byte) {
                    Log.d("xwj", "success返回码：" + respcode);
                    if (loadingbar != null) {
                        loadingbar.dismiss();
                    }
                    if (respcode == 200) {
                        String respond = new String(respond_byte);
                        Log.d("xwj", "返回内容：" + respond);

                        Message msg = new Message();
                        msg.obj = respond;
                        // recid decides the what code. "-1" gives 4, for a newly added record, and
                        // a positive number gives 5, for an updated one. Any other number leaves
                        // what at 0. recid must parse as an int, because Integer.valueOf throws
                        // NumberFormatException on text that does not.
                        if (recid.equals("-1")) {//新地点记录
                            msg.what = 4;
                            msg.arg1 = r_id;
                        } else if (Integer.valueOf(recid) > 0) {//已有记录项更新
                            msg.what = 5;
                            msg.arg1 = r_id;
                        }
                        mHander.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int respcode, Header[] hander, byte[] respond_byte, Throwable arg3) {
                    if (loadingbar != null) {
                        loadingbar.dismiss();
                    }
                    String respond = respond_byte != null ? new String(respond_byte) : "";
                    Log.d("xwj", "返回失败内容：" + respond);
                    // Unlike most methods here, failure sends empty message 6, so the caller can
                    // react to a failed record save.
                    mHander.sendEmptyMessage(6);
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }
            });
        } catch (FileNotFoundException e) {
            AppsToast.toast(mcon, Toast.LENGTH_SHORT, "没有找到文件！");
        }
    }

    /**
     * Stores the values read by submitTaskInfo. mcon is not set, so it stays null.
     */
    public ImageUpLoadTool(Handler mHander, AppsLoadingDialog loadingbar, String userid, String sessionid, ArrayList<Photo> myphotos, String taskid, String title, String place, String gps, String txt) {
        super();
        this.mHander = mHander;
        this.loadingbar = loadingbar;
        this.userid = userid;
        this.sessionid = sessionid;
        this.myphotos = myphotos;
        this.taskid = taskid;
        this.title = title;
        this.place = place;
        this.gps = gps;
        this.txt = txt;
    }

    /**
     * Posts task information and optional photos to the AppsConfig.SENDTASKINFO_API endpoint.
     * Success is reported with what 1010.
     */
    public void submitTaskInfo() throws Exception {
        ArrayList<File> array_file = new ArrayList<File>();
        // A null photo list is allowed and means no file parts are sent.
        if (myphotos != null) {
            for (int i = 0; i < myphotos.size(); i++) {
                // Each picurl is trimmed before it is used as a local path, so leading or trailing
                // spaces do not break the file lookup.
                File mfile = new File(myphotos.get(i).picurl.trim());
                array_file.add(mfile);
                Log.d("xwj", "1010上传图片参数：" + myphotos.size());
            }
        }
        RequestParams params = new RequestParams();
        try {
            params.put("userId", userid);
            params.put("sessionId", sessionid);
            params.put("taskId", taskid);
            params.put("title", title);
            params.put("place", place);
            params.put("gps", gps);
            params.put("txt", txt);
            Log.d("xwj", "提交信息任务参数：" + userid + "***" + taskid + "***" + place + "***" + gps);
            if (array_file.size() > 0) {
                for (int m = 0; m < array_file.size(); m++) {

                    // Numbered part names, as in uploadPhotos: file0, file1 and so on, one per
                    // photo.
                    params.put("file" + m, array_file.get(m), "application/octet-stream");
                }
            }
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(AppsConfig.SENDTASKINFO_API, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (loadingbar != null) {
                        loadingbar.show("请稍后···");
                    }
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int respcode, Header[] arg1, byte[] respond_byte) {
                    if (loadingbar != null) {
                        loadingbar.dismiss();
                    }
                    Log.d("xwj", "success返回码：" + respcode);
                    if (respcode == 200) {
                        String respond = new String(respond_byte);
                        Log.d("xwj", "返回内容：" + respond);
                        Message msg = new Message();
                        msg.obj = respond;
                        // 1010 tells task-info replies apart from the 1009 used by the other
                        // uploads.
                        msg.what = 1010;
                        mHander.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int respcode, Header[] hander, byte[] respond_byte, Throwable arg3) {
                    if (loadingbar != null) {
                        loadingbar.dismiss();
                    }
                    String respond = respond_byte != null ? new String(respond_byte) : "";
                    // Failure closes the dialog and logs, but sends no message.
                    Log.d("xwj", "返回失败内容：" + respond);
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }
            });
        } catch (FileNotFoundException e) {
            // The constructor for this method never assigns mcon, so without this check the toast
            // would receive a null Context.
            if (mcon != null) {
                AppsToast.toast(mcon, Toast.LENGTH_SHORT, "没有找到文件！");
            }
        }
    }

    /**
     * Stores the values read by uploadAppluAuthInfo. user_id is a separate field from userid and
     * is sent under its own key; mcon is left null.
     */
    public ImageUpLoadTool(Handler mHander, AppsLoadingDialog loadingbar, String imgpath, String recommendId, String user_id, String realname, String idcard, String txt) {
        super();
        this.mHander = mHander;
        this.loadingbar = loadingbar;
        this.imgpath = imgpath;
        this.recommendId = recommendId;
        this.user_id = user_id;
        this.realname = realname;
        this.idcard = idcard;
        this.txt = txt;
    }

    /**
     * Posts the application fields and an optional image to AppsConfig.APPLYAUTH_API. It reports
     * success with what 1009 and failure with empty message 1000.
     */
    public void uploadAppluAuthInfo() throws Exception { //申请认证
        // imgpath must not be null. An empty path means the application is sent without an image.
        if (imgpath.length() > 0) {
            mfile = new File(imgpath);
        }
        RequestParams params = new RequestParams();
        try {
            params.put("recommendId", recommendId);
            // This endpoint uses the key user_id, unlike the userId key used elsewhere in this
            // class.
            params.put("user_id", user_id);
            params.put("realname", realname);
            params.put("idcard", idcard);
            // txt is sent only when AppsCommonUtil.stringIsEmpty reports that it has content;
            // otherwise the field is left out entirely.
            if (!AppsCommonUtil.stringIsEmpty(txt)) {
                params.put("txt", txt);
            }
            Log.d("xwj", "申请认证：" + recommendId + "***" + user_id);

            if (mfile != null) {
                params.put("myfile", mfile, "application/octet-stream");
            }
            AsyncHttpClient client = new AsyncHttpClient();
            client.setConnectTimeout(10000);
            client.setResponseTimeout(30000);
            client.setTimeout(30000);
            client.post(AppsConfig.APPLYAUTH_API, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    if (loadingbar != null) {
                        loadingbar.show("提交申请中···");
                    }
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int respcode, Header[] arg1, byte[] respond_byte) {
                    if (loadingbar != null) {
                        // The dialog is closed with cancel, both here and on failure.
                        loadingbar.cancel();
                    }
                    Log.d("xwj", "success返回码：" + respcode);
                    if (respcode == 200) {
                        String respond = new String(respond_byte);
                        Log.d("xwj", "返回内容：" + respond);
                        Message msg = new Message();
                        msg.obj = respond;
                        msg.what = 1009;
                        mHander.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int respcode, Header[] hander, byte[] respond_byte, Throwable arg3) {
                    if (loadingbar != null) {
                        loadingbar.cancel();
                    }
                    // Empty message 1000 lets the caller know the application was not submitted.
                    mHander.sendEmptyMessage(1000);
                    Log.d("xwj", "返回失败内容：" + respcode);
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(1);
                }
            });
        } catch (FileNotFoundException e) {
            // The missing file is detected before client.post runs, so no request is made. The
            // dialog is cancelled and the toast is shown only if a Context exists.
            if (loadingbar != null) {
                loadingbar.cancel();
            }
            if (mcon != null) {
                AppsToast.toast(mcon, Toast.LENGTH_SHORT, "没有找到文件！");
            }
        }
    }

    /**
     * Does the same as uploadFile, but without the recId field. It likewise has no try block, so a
     * missing file's exception reaches the caller.
     */
    public void uploadMerchantPic() throws Exception {
        ArrayList<File> array_file = new ArrayList<File>();
        // imgpaths must not be null. An empty list posts only the id fields.
        for (int i = 0; i < imgpaths.size(); i++) {
            File mfile = new File(imgpaths.get(i));
            array_file.add(mfile);
        }
        RequestParams params = new RequestParams();
        params.put("userId", userid);
        params.put("gId", gId);
        params.put("prossId", prossId);
        Log.d("xwj", "上传图片参数：" + userid + "**" + gId + "***" + prossId);
        for (int m = 0; m < array_file.size(); m++) {
            params.put("myfile", array_file.get(m), "application/octet-stream");
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.post("https://app.travel.example/api_inf/module/upload/imageUpload.do", params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // The same overflow-safe percent calculation as uploadFile: 1,024 of 4,096 bytes
                // gives 25.
                if (loadingbar != null && totalSize > 0) {
                    loadingbar.show((int) (bytesWritten * 100L / totalSize));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closing in onFinish covers both the success and the failure path.
                if (loadingbar != null) {
                    loadingbar.dismiss();
                }
            }

            @Override
            public void onSuccess(int respcode, Header[] arg1, byte[] respond_byte) {
                if (respcode == 200) {
                    String respond = new String(respond_byte);
                    Log.d("xwj", "返回内容：" + respond);
                    Message msg = new Message();
                    msg.obj = respond;
                    msg.what = 1009;
                    mHander.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(int respcode, Header[] hander, byte[] respond_byte, Throwable arg3) {
                String respond = respond_byte != null ? new String(respond_byte) : "";
                // Failure is logged only; the handler gets no message.
                Log.d("xwj", "返回失败内容：" + respond);
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }

    /**
     * Works like uploadRouteDate, but sends mcgid and posts to AppsConfig.ADDORFIXCOMMENT_API.
     * Success is reported with what 1009.
     */
    public void uploadMerchantMoreInfoDate() {//imgpath,mcgid, recId, subject, txt, sort
        // As in uploadRouteDate, a null path or one of 0 or 1 characters means no image is
        // attached.
        if ((imgpath != null) && (imgpath.length() > 1)) //上传图片
        {
            mfile = new File(imgpath);
            Log.d("xwj", "上传的图片地址：" + imgpath);
        }
        RequestParams params = new RequestParams();
        try {
            params.put("userId", userid);
            // mcgid is sent under the plain key id.
            params.put("id", mcgid);
            params.put("recId", recId);
            params.put("subject", subject);
            params.put("txt", txt);
            params.put("sort", sort);
            params.put("cMark", cmark);
            Log.d("xwj", "上传图片参数：" + userid + "**" + journeyId + "***" + recId + "**" + subject + "***" + txt + "***" + sort);
            if (mfile != null) {
                params.put("myfile", mfile, "application/octet-stream");
            }
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(AppsConfig.ADDORFIXCOMMENT_API, params, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onSuccess(int respcode, Header[] arg1, byte[] respond_byte) {
                    Log.d("xwj", "success返回码：" + respcode);
                    if (respcode == 200) {
                        String respond = new String(respond_byte);
                        Log.d("xwj", "返回内容：" + respond);
                        Message msg = new Message();
                        msg.obj = respond;
                        msg.what = 1009;
                        mHander.sendMessage(msg);
                    }
                }

                @Override
                public void onFailure(int respcode, Header[] hander, byte[] respond_byte, Throwable arg3) {
                    String respond = respond_byte != null ? new String(respond_byte) : "";
                    Log.d("xwj", "返回失败内容：" + respond);
                }

                @Override
                public void onRetry(int retryNo) {
                    super.onRetry(retryNo);
                }
            });
        } catch (FileNotFoundException e) {
            // A missing image file cancels the whole post and shows a toast.
            AppsToast.toast(mcon, Toast.LENGTH_SHORT, "没有找到文件！");
        }
    }
}
