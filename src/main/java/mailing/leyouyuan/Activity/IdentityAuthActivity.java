/*
 * Collects a real name, an ID-card number, an optional note and an ID-card photo, checks them, and
 * hands them to ImageUpLoadTool for upload. Tapping the photo opens SelectPhotosActivity with
 * request 8. If its result carries PICPATH, the picked image is re-encoded into a temp JPEG;
 * otherwise the camera is started with request 100 and its fixed output file is downscaled and
 * saved. Both photo paths post message 1 to mhand, which sets img_path and shows the preview.
 * Submitting is refused while img_path is null, and it disables the button until the upload tool
 * posts 1000 back to mhand.
 */
package mailing.leyouyuan.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quarevel.myphotos.SelectPhotosActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.ImageUpLoadTool;
import mailing.leyouyuan.tools.Util;

/**
 * 身份验证提交页面
 */
public class IdentityAuthActivity extends Activity {

    @ViewInject(R.id.edit_uname)
    private EditText edit_uname;//真实姓名

    @ViewInject(R.id.card_code)
    private EditText card_code;//身份证号码

    @ViewInject(R.id.pic_card)
    private ImageView pic_card;//上传身份证照片

    @ViewInject(R.id.btn_sure)
    private Button btn_sure;//确定提交

    @ViewInject(R.id.other_record)
    private EditText other_record;

    @ViewInject(R.id.edit_clear1)
    private ImageButton edit_clear1;

    @ViewInject(R.id.edit_clear2)
    private ImageButton edit_clear2;

    @ViewInject(R.id.show_myname)
    private TextView show_myname;

    /**
     * instanse holds this activity and serves as the Context for toasts and for Picasso.
     */
    private Activity instanse = null;

    private MyDetailInfo mdi = null;

    private String myshowname = null;
    /**
     * Set only on the camera path, to the name of the downscaled file.
     */
    private String fileName0 = null;//文件名称
    /**
     * Written only by mhand on message 1, after a photo file is saved; submit stops with a toast
     * while it is null.
     */
    private String img_path = null;//文件图片存在地址
    private String realname = null;
    /**
     * Read from the session in onCreate and passed as the fourth argument to ImageUpLoadTool.
     */
    private String recommendId = null;//自己的memberId
    private String txt;
    private String idcard;
    /**
     * Filled only when the starting Intent has a "UserId" extra; otherwise it reaches
     * ImageUpLoadTool as null.
     */
    private String user_id;

    /**
     * A new tool is built for each accepted submit, with the values read at that moment.
     */
    private ImageUpLoadTool infouploadhelper = null;
    private AppsLoadingDialog loadingbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identityauth_layout);
        instanse = this;
        // Injection must come before the listeners below are attached, since the views are null
        // until then.
        ViewUtils.inject(this);
        mdi = new MyDetailInfo(this);
        recommendId = AppsSessionCenter.getCurrentMemberId();
        // The nickname falls back to the session user name only when it is null; it is shown only
        // when a UserId extra arrived.
        myshowname = mdi.getMyNick();
        if (myshowname == null) {
            myshowname = AppsSessionCenter.getCurrentUserName();
        }

        loadingbar = new AppsLoadingDialog(this);

        btn_sure.setOnClickListener(new MyOnClickListener());
        pic_card.setOnClickListener(new MyOnClickListener());
        edit_clear1.setOnClickListener(new MyOnClickListener());
        edit_clear2.setOnClickListener(new MyOnClickListener());

        Intent intent = getIntent();
        if (intent.hasExtra("UserId")) {
            user_id = intent.getStringExtra("UserId");
            show_myname.setText(myshowname);
        }
        // The watcher only shows the clear button once the name has text; the button is hidden
        // again only when tapped, in the edit_clear1 case.
        edit_uname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    edit_clear1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        card_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    edit_clear2.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private class MyOnClickListener implements View.OnClickListener {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pic_card:

                    // Request code 8 sends the result to the picker branch of onActivityResult;
                    // the WHO and SMODE extras are read by SelectPhotosActivity.
                    Intent intent = new Intent(IdentityAuthActivity.this, SelectPhotosActivity.class);
                    intent.putExtra("WHO", "IAA");
                    intent.putExtra("SMODE", false);
                    startActivityForResult(intent, 8);

                    break;
                case R.id.btn_sure:
                    realname = edit_uname.getText().toString();
                    idcard = card_code.getText().toString();
                    txt = other_record.getText().toString();

                    // Checks run in order and the first failing one toasts and stops: with both
                    // name and ID number empty, only the name message appears.
                    if (AppsCommonUtil.stringIsEmpty(realname)) {
                        AppsToast.showToast(instanse, "名字不能为空哦", Toast.LENGTH_SHORT);
                    } else if (AppsCommonUtil.stringIsEmpty(idcard)) {
                        AppsToast.showToast(instanse, "身份证号不可为空哦", Toast.LENGTH_SHORT);
                    } else if (!AppsCommonUtil.matchLength(idcard, 15, 18)) {
                        AppsToast.showToast(instanse, "请检查身份证号位数", Toast.LENGTH_SHORT);
                    } else if (img_path == null) {
                        AppsToast.showToast(instanse, "请上传被认证人的身份证照片哦", Toast.LENGTH_SHORT);
                    } else if (!Util.isNetworkConnected(IdentityAuthActivity.this)) {
                        AppsToast.showToast(instanse, "木有可用的网络,请稍后重试", Toast.LENGTH_SHORT);
                    } else {

                        // Dimming and disabling block a second submit while uploading; setAlpha
                        // needs API 11, hence the HONEYCOMB target on onClick.
                        btn_sure.setClickable(false);
                        btn_sure.setAlpha(0.5f);

                        // mhand is handed to the tool so upload outcomes come back as messages
                        // 1009 and 1000 on the UI thread.
                        infouploadhelper = new ImageUpLoadTool(mhand, loadingbar, img_path, recommendId, user_id, realname, idcard, txt);
                        try {
                            infouploadhelper.uploadAppluAuthInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case R.id.edit_clear1:
                    edit_uname.setText("");
                    edit_clear1.setVisibility(View.INVISIBLE);
                    break;
                case R.id.edit_clear2:
                    card_code.setText("");
                    edit_clear2.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the main
     * thread during construction, so handleMessage may touch views.
     */
    private Handler mhand = new Handler() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    img_path = (String) msg.obj;
                    Picasso.with(instanse).load("file:///" + img_path).into(pic_card);
                    break;
                case 1009://成功实名认证
                    AppsToast.showToast(instanse, "认证申请提交成功！", Toast.LENGTH_SHORT);
                    break;
                case 1000:
                    // Undoes the disabling done on submit, so the user can try again.
                    btn_sure.setClickable(true);
                    btn_sure.setAlpha(1.0f);
                    break;
            }
        }
    };

    public void back(View view) {
        finish();
    }

    //照片获取回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("xwj", "返回的请求码：" + requestCode + "***" + resultCode);
        switch (requestCode) {
            case 8:
                // With no result Intent nothing happens and any earlier photo stays selected.
                if (data != null) {

                    if (data.hasExtra("PICPATH")) {//找到本地图片源
                        String selectpicpath = data.getStringExtra("PICPATH");
                        // The picked file is decoded through ImageHelper.createImage2 and
                        // re-saved, so the upload always reads a copy in LOCAL_TEMPFILE.
                        Bitmap bmp = ImageHelper.createImage2(this, selectpicpath);
                        // "R" plus the current milliseconds gives each pick its own name, so an
                        // earlier pick is not overwritten.
                        String fname = "R" + System.currentTimeMillis() + ".jpg";
                        String finishpath = AppsConfig.LOCAL_TEMPFILE + fname;
                        try {
                            ImageHelper.saveBitmapToFile(this, bmp, finishpath);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a failed save the bitmap is freed and break leaves the switch
                            // before posting, so img_path keeps its old value.
                            bmp.recycle();
                            AppsToast.showToast(instanse, "图片保存失败", Toast.LENGTH_SHORT);
                            break;
                        }
                        if (!bmp.isRecycled()) {
                            bmp.recycle();
                        }

                        // Posting to mhand rather than setting img_path here keeps one code path
                        // for both photo sources.
                        Message msga = Message.obtain();
                        msga.what = 1;
                        msga.obj = finishpath;
                        mhand.sendMessage(msga);

                    } else {//启动拍照
                        // The picker came back without PICPATH, so the camera is started; it
                        // writes to the fixed backupload.jpg, replaced on each shot, and answers
                        // with request 100.
                        Intent camorintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //定义文件保存地址
                        File file = new File(AppsConfig.LOCAL_TEMPFILE, "backupload.jpg");
                        Uri photoUri = Uri.fromFile(file);
                        camorintent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(camorintent, 100);
                    }
                }
                break;
            case 100://拍照返回
                Log.d("xwj", "2拍照返回");
                // Nothing is decoded unless the camera returned RESULT_OK. The decode gives null
                // when no photo was written, and then nothing changes.
                Bitmap camorabitmap = resultCode == RESULT_OK ? BitmapFactory.decodeFile(AppsConfig.LOCAL_TEMPFILE + "backupload.jpg") : null;
                if (camorabitmap != null) {
                    // Width and height are divided by the ratio from calculateInSampleSize against
                    // 480x800; with a ratio of 2, a 960x1600 photo becomes 480x800.
                    int ratio = ImageHelper.calculateInSampleSize(camorabitmap.getWidth(), camorabitmap.getHeight(), 480, 800);
                    Bitmap bitMap = ImageHelper.PicZoom(camorabitmap, camorabitmap.getWidth() / ratio, camorabitmap.getHeight() / ratio);
                    // The full-size decode is freed as soon as the scaled copy exists, to hold
                    // only one large bitmap.
                    camorabitmap.recycle();
                    long timestr0 = System.currentTimeMillis();
                    // Camera files take an "h" prefix and picked ones an "R" prefix, both named by
                    // the current milliseconds.
                    fileName0 = "h" + timestr0 + ".jpg";
                    String img_path = AppsConfig.LOCAL_TEMPFILE + fileName0;
                    //压缩文件保存到本地缓存目录中并设置图片地址
                    try {
                        ImageHelper.saveBitmapToFile(this, bitMap, img_path);
                    } catch (IOException e) {
                        e.printStackTrace();
                        bitMap.recycle();
                        AppsToast.showToast(instanse, "图片保存失败", Toast.LENGTH_SHORT);
                        // A failed save skips the message, so the preview and img_path stay as
                        // they were.
                        break;
                    }
                    bitMap.recycle();
                    Log.d("xwj", "拍照照片路径：" + img_path);
                    // The message sets img_path once the file is saved, and shows the preview, as
                    // for picked photos.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = img_path;
                    mhand.sendMessage(msg);
                }
                break;
        }
    }
}
