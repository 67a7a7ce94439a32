/*
 * Shows a small dialog-style screen for editing one user profile field or one group field, chosen
 * by the integer RECODE extra that the launching Intent passes in. That code sets the title and
 * keyboard type. On confirm, it either returns the text to the caller or queues a server update.
 * Profile updates go through a single-thread executor into HttpHandHelp. The result comes back to
 * the mhand Handler, which writes the new value to the local MyDetailInfo store and closes the
 * screen. Group codes 300 and 301 skip the network and hand the text back through setResult.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

/**
 * The recode field links initViewDate, the confirm branch of the click listener and the success
 * branch of mhand. Codes 200 to 209 edit the current user's profile and 300 to 301 edit a group,
 * so a new field needs a case added in all three switches.
 */
public class UserInfoAmendDialog extends Activity {
    @ViewInject(R.id.new_value)
    private EditText new_value;
    @ViewInject(R.id.btn_cancle)
    private Button btn_cancle;
    @ViewInject(R.id.btn_sure)
    private Button btn_sure;
    @ViewInject(R.id.tv_title_uiad)
    private TextView tv_title_uiad;
    /**
     * Read once in onCreate from the session center and sent with every update request; userid
     * also keys the local profile row that mhand updates.
     */
    private String userid;
    private String sessionid;
    private MyDetailInfo mdi;
    /**
     * Stays -1 when the launching Intent has no RECODE extra; -1 matches no case anywhere, so the
     * title stays as laid out and confirm does nothing.
     */
    private int recode;
    /**
     * A single worker thread runs the blocking HTTP call off the main thread and runs repeated
     * confirm taps one after another, in tap order.
     */
    private ExecutorService singlethread;
    private HttpHandHelp httphelper = null;
    /**
     * Handed to the HTTP helper with every request; it is replaced by a new dialog bound to this
     * Activity on each onCreate.
     */
    private static AppsLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling it later
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.userinfoadmend_layout);
        mdi = new MyDetailInfo(this);
        httphelper = HttpHandHelp.getInstance(this);
        singlethread = Executors.newSingleThreadExecutor();
        loadingDialog = new AppsLoadingDialog(this);
        userid = AppsSessionCenter.getCurrentMemberId();
        sessionid = AppsSessionCenter.getSessionId();
        // Fills the @ViewInject fields from the layout just set; the listener and initViewDate
        // calls below dereference those views, so they must stay after this line.
        ViewUtils.inject(this);
        btn_cancle.setOnClickListener(new MyOnClickListener());
        btn_sure.setOnClickListener(new MyOnClickListener());
        Intent date = getIntent();
        date.getStringExtra("WHO");
        recode = date.getIntExtra("RECODE", -1);
        // Runs after injection because it configures tv_title_uiad and new_value.
        initViewDate(recode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets any queued update finish, then the worker thread exits.
        if (singlethread != null) {
            singlethread.shutdown();
        }
    }

    /**
     * Maps the edit code to a title and input mode. For example, 203 (car seats) and 208 (driving
     * years) get TYPE_CLASS_NUMBER for a numeric keyboard, 200 allows up to 3 lines, and 204 and
     * 205 allow 2 lines; an unknown code leaves both views untouched.
     */
    private void initViewDate(int recode) {
        switch (recode) {
            case 200:
                tv_title_uiad.setText("我的个性签名");
                new_value.setInputType(InputType.TYPE_CLASS_TEXT);
                new_value.setMaxLines(3);
                break;
            case 201:
                tv_title_uiad.setText("我的昵称");
                new_value.setInputType(InputType.TYPE_CLASS_TEXT);
                new_value.setSingleLine();
                break;
            case 202:
                tv_title_uiad.setText("职业");
                new_value.setInputType(InputType.TYPE_CLASS_TEXT);
                new_value.setSingleLine();
                break;
            case 203:
                tv_title_uiad.setText("车座数");
                new_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                new_value.setSingleLine();
                break;
            case 204:
                tv_title_uiad.setText("兴趣爱好");
                new_value.setInputType(InputType.TYPE_CLASS_TEXT);
                new_value.setMaxLines(2);
                break;
            case 205:
                tv_title_uiad.setText("特长");
                new_value.setInputType(InputType.TYPE_CLASS_TEXT);
                new_value.setMaxLines(2);
                break;
            case 206:
                tv_title_uiad.setText("添加用户名");
                new_value.setInputType(InputType.TYPE_CLASS_TEXT);
                new_value.setSingleLine();
                break;
            case 207:
                tv_title_uiad.setText("真实姓名");
                new_value.setInputType(InputType.TYPE_CLASS_TEXT);
                new_value.setSingleLine();
                break;
            case 208:
                tv_title_uiad.setText("驾龄");
                new_value.setInputType(InputType.TYPE_CLASS_NUMBER);
                new_value.setSingleLine();
                break;
            case 209:
                tv_title_uiad.setText("驾照等级");
                new_value.setInputType(InputType.TYPE_CLASS_TEXT);
                new_value.setSingleLine();
                break;
            case 300:
                tv_title_uiad.setText("群名称");
                new_value.setInputType(InputType.TYPE_CLASS_TEXT);
                new_value.setSingleLine();
                break;
            case 301:
                tv_title_uiad.setText("群简介");
                new_value.setInputType(InputType.TYPE_CLASS_TEXT);
                new_value.setSingleLine();
                break;
            default:
                break;
        }

    }

    /**
     * Each of the two buttons gets its own instance, and the branch is chosen by the clicked
     * view's id.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sure:

                    // Each profile case reads the text and queues an UpdataMyInfo with only that
                    // field's position non-null. For example, 201 puts the text in the first
                    // (nickname) slot and 203 in the sixth (carseat) slot; all other fields are
                    // sent as null.
                    switch (recode) {
                        case 200:
                            String sign = new_value.getText().toString();
                            singlethread.execute(new UpdataMyInfo(null, null, null, null, sign, null, null, null, null, null));
                            break;
                        case 201:
                            String nickname = new_value.getText().toString();
                            singlethread.execute(new UpdataMyInfo(nickname, null, null, null, null, null, null, null, null, null));

                            break;
                        case 202:
                            String job = new_value.getText().toString();
                            singlethread.execute(new UpdataMyInfo(null, job, null, null, null, null, null, null, null, null));
                            break;
                        case 203:
                            String carseat = new_value.getText().toString();
                            singlethread.execute(new UpdataMyInfo(null, null, null, null, null, carseat, null, null, null, null));
                            break;
                        case 204:
                            String interest = new_value.getText().toString();
                            singlethread.execute(new UpdataMyInfo(null, null, null, interest, null, null, null, null, null, null));
                            break;
                        case 205:
                            String speciality = new_value.getText().toString();
                            singlethread.execute(new UpdataMyInfo(null, null, speciality, null, null, null, null, null, null, null));
                            break;
                        case 206:
                            String username = new_value.getText().toString();
                            // The username is the only profile field checked before sending: empty
                            // text or more than 25 characters shows a toast and sends nothing. For
                            // example, a 26-character name is rejected while a 25-character one is
                            // queued.
                            if (AppsCommonUtil.stringIsEmpty(username)) {
                                AppsToast.toast(UserInfoAmendDialog.this, Toast.LENGTH_SHORT, "请输入用户名,用户名只能创建一次");
                            } else if (username.length() > 25) {
                                AppsToast.toast(UserInfoAmendDialog.this, Toast.LENGTH_SHORT, "用户名太长啦");
                            } else {
                                singlethread.execute(new UpdataMyInfo(null, null, null, null, null, null, username, null, null, null));
                            }
                            break;
                        case 207:
                            String realname = new_value.getText().toString();
                            singlethread.execute(new UpdataMyInfo(null, null, null, null, null, null, null, realname, null, null));
                            break;
                        case 208:
                            String driverage = new_value.getText().toString();
                            singlethread.execute(new UpdataMyInfo(null, null, null, null, null, null, null, null, driverage, null));
                            break;
                        case 209:
                            String driverrank = new_value.getText().toString();
                            singlethread.execute(new UpdataMyInfo(null, null, null, null, null, null, null, null, null, driverrank));
                            break;
                        // Group edits make no request here; the text goes back to the caller with
                        // result code 300 and extra GNAME, and the caller is expected to apply it.
                        case 300:
                            String gname_t = new_value.getText().toString();
                            if (!AppsCommonUtil.stringIsEmpty(gname_t)) {
                                Intent data = new Intent(UserInfoAmendDialog.this, UpdateGroupInfoActivity.class);
                                data.putExtra("GNAME", gname_t);
                                setResult(300, data);
                                finish();
                            } else {
                                AppsToast.showToast(UserInfoAmendDialog.this, "群名称不能为空哦", Toast.LENGTH_SHORT);
                            }
                            break;
                        case 301:
                            String gintro_t = new_value.getText().toString();
                            // A non-empty intro is returned under result code 301 with extra
                            // GINTRO; empty text closes the screen without setting a result, so
                            // the caller gets the default cancelled result.
                            if (!AppsCommonUtil.stringIsEmpty(gintro_t)) {
                                Intent data = new Intent(UserInfoAmendDialog.this, UpdateGroupInfoActivity.class);
                                data.putExtra("GINTRO", gintro_t);
                                setResult(301, data);
                                finish();
                            } else {
                                finish();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                // Cancel closes without a result and without touching the server or local store.
                case R.id.btn_cancle:
                    finish();
                    break;
            }
        }
    }

    /**
     * Carries the ten optional profile values into the worker thread. The constructor order here
     * is not the order the helper takes them in, so run maps each field to its helper position by
     * name.
     */
    private class UpdataMyInfo implements Runnable {
        private String nickname;
        private String job;
        private String speciality;
        private String interest;
        private String signnature;
        private String carseat;
        private String username;
        private String realname;
        private String driverage;
        private String driverrank;

        /**
         * Callers pass arguments by position, so swapping two parameters here would silently send
         * a value under the wrong field.
         */
        private UpdataMyInfo(String nickname, String job, String speciality, String interest, String signnature, String carseat,
                             String username, String realname, String driverage, String driverrank) {
            this.nickname = nickname;
            this.job = job;
            this.speciality = speciality;
            this.interest = interest;
            this.signnature = signnature;
            this.carseat = carseat;
            this.username = username;
            this.realname = realname;
            this.driverage = driverage;
            this.driverrank = driverrank;
        }

        @Override
        public void run() {
            // Runs on the executor thread and blocks it until the request completes. Passing mhand
            // lets the helper report the outcome back to the main thread, and every helper
            // parameter not edited on this screen is passed as null.
            httphelper.UpdataUserDetailInfo(UserInfoAmendDialog.this,
                    "https://app.example/service_inf//module/login/updateUserMsg.do", mhand, loadingDialog, userid, sessionid, null, nickname, null, null, job, null,
                    speciality, interest, signnature, carseat, null, null, null, username, realname, driverage, driverrank);
        }
    }

    // On a successful update the new value is also stored in the local profile database
    private Handler mhand = new Handler() {
        // The Handler is built in a field initializer while the Activity is constructed on the
        // main thread, so this callback runs on the main looper and may touch views. A what of 1
        // marks success.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                switch (recode) {
                    case 200:
                        // Success stores the field's current text, read now, rather than the
                        // string captured when the request was queued.
                        String sign = new_value.getText().toString();
                        mdi.updateColumn("signature", userid, sign);
                        break;
                    case 201:
                        String nickname = new_value.getText().toString();
                        mdi.updateColumn("nickname", userid, nickname);
                        // The nickname is also pushed into the session center so it is visible
                        // beyond the local database.
                        AppsSessionCenter.setUserNic(nickname);
                        break;
                    case 202:
                        String job = new_value.getText().toString();
                        mdi.updateColumn("profession", userid, job);
                        break;
                    case 203:
                        String carseat = new_value.getText().toString();
                        mdi.updateColumn("carseat", userid, carseat);
                        break;
                    case 204:
                        String interst = new_value.getText().toString();
                        mdi.updateColumn("interest", userid, interst);
                        break;
                    case 205:
                        String specially = new_value.getText().toString();
                        mdi.updateColumn("speciality", userid, specially);
                        break;
                    case 206:
                        String username = new_value.getText().toString();
                        mdi.updateColumn("username", userid, username);
                        break;
                    case 207:
                        String realname = new_value.getText().toString();
                        mdi.updateColumn("realname", userid, realname);
                        break;
                    case 208:
                        String driverage = new_value.getText().toString();
                        mdi.updateColumn("driverage", userid, driverage);
                        break;
                    case 209:
                        String driverrank = new_value.getText().toString();
                        mdi.updateColumn("driverrank", userid, driverrank);
                        break;
                }
                // The screen closes only after a successful update; codes without a local column,
                // such as 300, still reach this finish.
                finish();
            } else {
                // On any other result the screen stays open with the typed text intact, so the
                // user can tap confirm again.
                AppsToast.toast(UserInfoAmendDialog.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
            }
        }
    };
}
