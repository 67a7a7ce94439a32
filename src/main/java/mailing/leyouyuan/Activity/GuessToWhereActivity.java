/*
 * Lets a signed-in user with a bound phone number publish a travel wish made of a place, a comment
 * and an optional picture, either as a new wish or as an edit of a MyWish passed in the intent.
 * Picking a picture goes to a photo-selection screen (request 9), which either returns a file that
 * is re-encoded into the temp folder or falls through to the camera (request 3), whose downsampled
 * shot is saved under a timestamped name. Both routes post message 2 to the handler, which stores
 * the path and swaps the add button for a preview. Publishing hands the handler to
 * ImageUpLoadTool, whose reply comes back as message 1009 (a JSON string) or message 1, and either
 * failure re-enables the publish button that the click disabled. onResume rechecks the stored
 * profile to set ispass and the header avatar and name.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quarevel.myphotos.SelectPhotosActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.session.UserCenterActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.SelectPicPopupWindow;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.MyWish;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.ImageUpLoadTool;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GuessToWhereActivity extends FragmentActivity {
    public static final int REQUEST_CODE_LOCAL = 4;
    @ViewInject(R.id.statu_tip)
    private TextView statu_tip;
    /**
     * Set to 1 when the isacceptmsg box is checked and 0 otherwise; it is sent to the upload tool
     * as the string "1" or "0".
     */
    private int acceptpush = 0;
    private String fileName0 = "";
    /**
     * Path or URL of the picture for a new wish. It is set by handler message 2 and by the camera
     * branch, and it is nulled when the preview screen returns "delete".
     */
    private String imgpath = null;
    private String userid, sessionid;
    private HttpHandHelp5 httphelper = null;
    private AppsLoadingDialog lodingdialog;
    private DisplayImageOptions defaultOptions;
    @ViewInject(R.id.tv_place_gtwa)
    private EditText tv_place_gtwa;
    @ViewInject(R.id.comment_gpwa)
    private EditText comment_gpwa;
    @ViewInject(R.id.addpicbtn)
    private ImageButton addpicbtn;
    @ViewInject(R.id.showpic)
    private ImageView showpic;
    @ViewInject(R.id.rlayout_my0)
    private RelativeLayout rlayout_my0;
    @ViewInject(R.id.user_head)
    private ImageView user_head;
    @ViewInject(R.id.user_name)
    private TextView user_name;
    private ExecutorService singleThreadExecutor;
    private Intent intent;
    @ViewInject(R.id.isacceptmsg)
    private CheckBox isacceptmsg;
    @ViewInject(R.id.btn_select_gtwa)
    private Button btn_select_gtwa;
    private boolean islogin = false;
    /**
     * Only read in onResume and nulled on delete. The request 9 branch of onActivityResult
     * declares a local variable with the same name, so that branch does not assign this field.
     */
    private String picpath = null;
    private SelectPicPopupWindow menuWindow;
    /**
     * Non-null only when an existing wish arrived as the "MyWish" extra. It switches onPubAction
     * to the edit form, which sends type 1 with the wish's mwid.
     */
    private MyWish mw = null;
    /**
     * True only when the stored profile has a phone number; the publish click refuses to go on
     * while it is false.
     */
    private boolean ispass = false;
    /**
     * Created with no Looper argument during construction, so it binds to the thread that builds
     * the activity and its cases can touch views directly.
     */
    private Handler mhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1009:
                    Log.d("xwj", "发布想去返回：" + (String) msg.obj);
                    try {
                        // The reply is a JSON string. A respcode of "0" opens GoWithActivity and
                        // closes this screen, while any other code or a parse error re-enables the
                        // button and shows a retry toast.
                        JSONObject jsonobject = new JSONObject((String) msg.obj);
                        String result = jsonobject.getString("respcode");
                        if (result.equals("0")) {
                            Intent intent = new Intent(GuessToWhereActivity.this, GoWithActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            btn_select_gtwa.setClickable(true);
                            AppsToast.toast(GuessToWhereActivity.this, Toast.LENGTH_SHORT, "发布失败，请重试！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        btn_select_gtwa.setClickable(true);
                        AppsToast.toast(GuessToWhereActivity.this, Toast.LENGTH_SHORT, "发布失败，请重试！");
                    }
                    break;
                case 4:
                    Log.d("xwj", "得到的地点：" + msg.obj.toString());
                    // Fills the place field with the name delivered by the request 11 result.
                    tv_place_gtwa.setText((String) msg.obj);
                    break;
                case 2:
                    addpicbtn.setVisibility(View.GONE);
                    showpic.setVisibility(View.VISIBLE);
                    imgpath = (String) msg.obj;
                    if (imgpath.contains("http://")) {
                        ImageHelper.showImg(1, defaultOptions,
                                imgpath, showpic);
                    } else {
                        ImageHelper.showLocalImgHasOption(imgpath,
                                showpic);
                    }
                    break;
                case 1:
                    btn_select_gtwa.setClickable(true);
                    AppsToast.toast(GuessToWhereActivity.this, Toast.LENGTH_SHORT, "请检查网络！");
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guesstowhere_layout);
        // Images are cached in memory and on disk, scaled exactly to the view, decoded as RGB_565
        // (2 bytes per pixel instead of 4) and faded in over 200 ms.
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(false)
                .displayer(new FadeInBitmapDisplayer(200))
                .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
        // Registration lets onEvent receive EventAction posts. It is paired with unregister in
        // onDestroy so the bus stops holding this activity.
        EventBus.getDefault().register(this);
        islogin = AppsSessionCenter.getIsLogin();
        httphelper = HttpHandHelp5.getInstance_2(this);
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        lodingdialog = new AppsLoadingDialog(this);
        this.userid = AppsSessionCenter.getCurrentMemberId();
        this.sessionid = AppsSessionCenter.getSessionId();
        // The @ViewInject fields stay null until this call, so it must come before the listener
        // assignments below.
        ViewUtils.inject(this);
        btn_select_gtwa.setOnClickListener(new MyOnclickListener());
        addpicbtn.setOnClickListener(new MyOnclickListener());
        showpic.setOnClickListener(new MyOnclickListener());
        statu_tip.setOnClickListener(new MyOnclickListener());
        isacceptmsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    acceptpush = 1;
                } else {
                    acceptpush = 0;
                }

            }
        });
        // When editing, the preview is made unclickable, so the view/delete screen (request 400)
        // cannot be opened for the existing picture.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("MyWish")) {
                showpic.setClickable(false);
                mw = (MyWish) getIntent().getSerializableExtra("MyWish");
                setInitDate(mw);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every resume, not just at creation, so profile changes made on other screens are
        // reflected in ispass and the header. One such screen is the user center opened from
        // statu_tip.
        checkPersonInfo();
        if (picpath != null) {
            addpicbtn.setVisibility(View.GONE);
            showpic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onEvent(EventAction event) {
        String hasnet = event.getMsg(900);
        // getMsg(900) yields an empty string for events that do not carry key 900, and those are
        // ignored. Any other value except "HasNet" shows the no-network toast.
        if (hasnet.length() > 0 && !hasnet.equals("HasNet")) {// 只有网络状态（900）的事件才算
            AppsToast.toast(this, Toast.LENGTH_SHORT, "木有可用网络，请检查！");
        }
    }

    /**
     * Each field is filled only when the wish has a non-empty value. An existing image is
     * displayed with mode 2 and hides the add button.
     */
    private void setInitDate(MyWish wish_temp) {
        if (!AppsCommonUtil.stringIsEmpty(wish_temp.place)) {
            tv_place_gtwa.setText(wish_temp.place);
        }
        if (!AppsCommonUtil.stringIsEmpty(wish_temp.comment)) {
            comment_gpwa.setText(wish_temp.comment);
        }
        if (!AppsCommonUtil.stringIsEmpty(wish_temp.img_wf)) {
            showpic.setVisibility(View.VISIBLE);
            addpicbtn.setVisibility(View.GONE);
            ImageHelper.showImg(2, defaultOptions, wish_temp.img_wf, showpic);
        }
    }


    /**
     * 发布出行想法
     */
    public void onPubAction() {
        // New wish: type 2, empty wish id, and imgpath as the file to upload. A picture alone or a
        // comment alone is enough, but a place alone is not: with imgpath null and an empty
        // comment, the button is re-enabled and a prompt toast appears.
        if (mw == null) {
            Log.d("xwj", "收到的action：" + imgpath);
            String comments = comment_gpwa.getText().toString();
            String place = tv_place_gtwa.getText().toString();
            if (!AppsCommonUtil.stringIsEmpty(imgpath)) {
                AppsToast.toast(this, Toast.LENGTH_SHORT, "拼命发布中···");
                ImageUpLoadTool httptool = new ImageUpLoadTool(this, mhand, userid, sessionid, "", 2, "", imgpath, comments, null, 0, place, acceptpush + "");
                httptool.pubIWantToGo();
            } else {
                if (!AppsCommonUtil.stringIsEmpty(comments)) {
                    AppsToast.toast(this, Toast.LENGTH_SHORT, "拼命发布中···");
                    ImageUpLoadTool httptool = new ImageUpLoadTool(this, mhand, userid, sessionid, "", 2, "", null, comments, null, 0, place, acceptpush + "");
                    httptool.pubIWantToGo();
                } else {
                    btn_select_gtwa.setClickable(true);
                    AppsToast.toast(this, Toast.LENGTH_SHORT, "说出你的出行愿望吧，万一实现了？");
                }

            }
        } else {
            // Edit: the local imgpath is not consulted here. The wish's existing img_wf is passed
            // in the slot after the comment instead of as an upload file, and the wish id goes
            // along with type 1.
            String comments = comment_gpwa.getText().toString();
            String place = tv_place_gtwa.getText().toString();
            // A wish that already has an image is republished even when the comment is empty.
            if (!AppsCommonUtil.stringIsEmpty(mw.img_wf)) {
                AppsToast.toast(this, Toast.LENGTH_SHORT, "拼命发布中···");
                ImageUpLoadTool httptool = new ImageUpLoadTool(this, mhand, userid, sessionid, mw.mwid + "", 1, "", null, comments, mw.img_wf, 0, place, acceptpush + "");
                httptool.pubIWantToGo();
            } else {
                if (!AppsCommonUtil.stringIsEmpty(comments)) {
                    AppsToast.toast(this, Toast.LENGTH_SHORT, "拼命发布中···");
                    ImageUpLoadTool httptool = new ImageUpLoadTool(this, mhand, userid, sessionid, mw.mwid + "", 1, "", null, comments, null, 0, place, acceptpush + "");
                    httptool.pubIWantToGo();
                } else {
                    btn_select_gtwa.setClickable(true);
                    AppsToast.toast(this, Toast.LENGTH_SHORT, "说出你的出行愿望吧，万一实现了？");
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("xwj", "1拍照返回" + requestCode + "***" + resultCode);
        // Result from SelectPhotosActivity, launched by the add-picture button.
        if (requestCode == 9 && data != null) {
            if (data != null) {
                if (data.hasExtra("PICPATH")) {
                    String selectpicpath = data.getStringExtra("PICPATH");
                    // The chosen image is decoded and written to a new file in the temp folder
                    // named "R" plus the current milliseconds, so every pick gets its own file.
                    Bitmap bmp = ImageHelper.createImage2(this, selectpicpath); //通过Path获得一张bitmap
                    String picname = "R" + System.currentTimeMillis() + ".jpg";
                    String picpath = AppsConfig.LOCAL_TEMPFILE + picname;
                    try {
                        ImageHelper.saveBitmapToFile(this, bmp, picpath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // The bitmap is recycled on both the failure and the success path, freeing
                        // its pixels before this method returns.
                        if (!bmp.isRecycled()) {
                            bmp.recycle();
                        }
                        AppsToast.toast(this, Toast.LENGTH_SHORT, "图片保存失败，请重试！");
                        return;
                    }
                    if (!bmp.isRecycled()) {
                        bmp.recycle();
                    }
                    Message localMessage2 = Message.obtain();
                    localMessage2.what = 2;
                    localMessage2.obj = picpath;
                    mhand.sendMessage(localMessage2);
                } else {
                    // Without a PICPATH extra the camera is launched instead. It writes to a fixed
                    // backupload.jpg, which the request 3 branch then reads.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri imageUri = Uri.fromFile(new File(AppsConfig.LOCAL_TEMPFILE, "backupload.jpg"));
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(cameraIntent, 3);
                }
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            Log.d("xwj", "2拍照返回");
            // Two-pass decode: the first pass reads only the width and height, then the sample
            // size aimed at 480x800 is applied. A sample size of 4, for example, turns a 1920x3200
            // photo into a 480x800 bitmap.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(AppsConfig.LOCAL_TEMPFILE + "backupload.jpg", opts);
            opts.inSampleSize = ImageHelper.calculateInSampleSize(opts.outWidth, opts.outHeight, 480, 800);
            opts.inJustDecodeBounds = false;
            Bitmap camorabitmap = BitmapFactory.decodeFile(AppsConfig.LOCAL_TEMPFILE + "backupload.jpg", opts);
            // A null bitmap means the camera file could not be decoded; the branch stops before
            // touching imgpath.
            if (camorabitmap == null) {
                AppsToast.toast(this, Toast.LENGTH_SHORT, "拍照失败，请重试！");
                return;
            }
            long timestr0 = System.currentTimeMillis();
            fileName0 = "h" + timestr0 + ".jpg";
            // The previous path is kept so that a failed save puts imgpath back and the old
            // picture stays selected.
            String oldpath = imgpath;
            imgpath = AppsConfig.LOCAL_TEMPFILE + fileName0;
            try {
                ImageHelper.saveBitmapToFile(this, camorabitmap, imgpath);
            } catch (IOException e) {
                e.printStackTrace();
                imgpath = oldpath;
                if (!camorabitmap.isRecycled()) {
                    camorabitmap.recycle();
                }
                AppsToast.toast(this, Toast.LENGTH_SHORT, "图片保存失败，请重试！");
                return;
            }
            if (!camorabitmap.isRecycled()) {
                camorabitmap.recycle();
            }
            Log.d("xwj", "拍照保存照片路径：" + imgpath);
            // Message 2 shows the saved file in the preview; the handler sets imgpath again to the
            // same value.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = imgpath;
            mhand.sendMessage(msg);
        } else if (requestCode == 11) {

            if (data != null) {
                // The "Name" extra is handed to the handler as message 4, which puts it into the
                // place field.
                String placename = data.getStringExtra("Name");
                Message msg = mhand.obtainMessage();
                msg.obj = placename;
                msg.what = 4;
                mhand.sendMessage(msg);
            }
        } else if (requestCode == 400) {
            if (data != null) {
                String reaction = data.getStringExtra("DELETE");
                // Only the "delete" reply clears both picture paths and brings the add button
                // back.
                if (reaction.equals("delete")) {
                    picpath = null;
                    imgpath = null;
                    showpic.setVisibility(View.GONE);
                    addpicbtn.setVisibility(View.VISIBLE);
                }
            }

        }

    }

    /**
     * Reads the profile stored on the device. A missing phone number shows the rlayout_my0 prompt
     * and clears ispass, which blocks publishing.
     */
    private void checkPersonInfo() {
        MyDetailInfo mdinfo = new MyDetailInfo(this);
        UserInfo uinfo = mdinfo.getMyInfo();
        if (AppsCommonUtil.stringIsEmpty(uinfo.phone_u)) {
            rlayout_my0.setVisibility(View.VISIBLE);
            ispass = false;
        } else {
            rlayout_my0.setVisibility(View.GONE);
            ispass = true;
        }
        // For platform "0" the local profile is used, and the name falls back from nickname to
        // username to phone. For any other platform, the avatar and nickname kept in the session
        // are shown, with an empty name when the nickname is null.
        if (AppsSessionCenter.getCurrentPlat().equals("0")) {
            if (!AppsCommonUtil.stringIsEmpty(uinfo.userhead)) {
                ImageHelper.showUserHeadimg(uinfo.userhead, user_head);
            }
            if (!AppsCommonUtil.stringIsEmpty(uinfo.unic_u)) {
                user_name.setText(uinfo.unic_u);
                Log.d("xwj", "用户名显示：" + uinfo.unic_u);
            } else if (!AppsCommonUtil.stringIsEmpty(uinfo.uname_u)) {
                user_name.setText(uinfo.uname_u);
                Log.d("xwj", "用户名显示：" + uinfo.uname_u);
            } else {
                user_name.setText(uinfo.phone_u);
                Log.d("xwj", "用户名显示：" + uinfo.phone_u);
            }

        } else {
            ImageHelper.showUserHeadimg(AppsSessionCenter.getThreeUserImg(), user_head);
            String unic_3 = AppsSessionCenter.getThreeUserNic();
            if (unic_3 != null) {
                user_name.setText(unic_3);
            } else {
                user_name.setText("");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A separate instance is attached to each of the four views. All instances share the
     * activity's intent field and tell the views apart by id.
     */
    private class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.statu_tip:
                    intent = new Intent(GuessToWhereActivity.this, UserCenterActivity.class);
                    startActivity(intent);
                    break;
                case R.id.showpic:
                    intent = new Intent(GuessToWhereActivity.this, PicsLookActivity.class);
                    intent.putExtra("IMGURL", imgpath);
                    intent.putExtra("WACTION", "E");
                    startActivityForResult(intent, 400);
                    break;
                case R.id.btn_select_gtwa:
                    Log.d("xwj", "我执行啦：" + islogin);
                    // Checks run in order: network, then login, then phone binding. islogin is
                    // read only once, in onCreate. Only when all three pass is the button disabled
                    // and the publish started; it is re-enabled by the handler on failure or by
                    // onPubAction on empty input.
                    if (!Util.isNetworkConnected(GuessToWhereActivity.this)) {
                        AppsToast.toast(GuessToWhereActivity.this, Toast.LENGTH_SHORT, "无可用网络，请检查!");
                    } else {
                        if (!islogin) {
                            AppsToast.toast(GuessToWhereActivity.this, Toast.LENGTH_SHORT, "请先登录哦!");
                        } else {
                            if (!ispass) {
                                AppsToast.showToast(GuessToWhereActivity.this, "请先绑定手机号哦", Toast.LENGTH_SHORT);
                            } else {
                                btn_select_gtwa.setClickable(false);
                                onPubAction();
                            }

                        }
                    }
                    break;
                case R.id.addpicbtn:
                    // Opens the picker in single-selection mode, tagged with this screen's "GTWA"
                    // code; its result arrives as request 9.
                    intent = new Intent(GuessToWhereActivity.this, SelectPhotosActivity.class);
                    intent.putExtra("WHO", "GTWA");
                    intent.putExtra("SMODE", false);
                    startActivityForResult(intent, 9);
                    break;
            }
        }
    }

    /**
     * Closes the screen without publishing anything.
     */
    public void back(View view) {
        finish();
    }
}
