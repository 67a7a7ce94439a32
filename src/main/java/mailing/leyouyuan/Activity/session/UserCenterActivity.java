/*
 * Shows the signed-in member's profile and sends each row to the screen or dialog that edits it.
 * onResume reads the locally stored profile first, then the USERINFO extra, and only if neither
 * has one asks the server on a single background thread. Sex, birthday and city picks come back
 * through onActivityResult and are posted to the server from that thread. They reach the local
 * store only when mhand gets message 1, so newsex, newcity and newbirthday hold each pick until
 * then. Head images go through ImageUpLoadTool, whose reply reaches mhand as message 1009.
 */
package mailing.leyouyuan.Activity.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quarevel.myphotos.SelectPhotosActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.CityListSelecterActivity;
import mailing.leyouyuan.Activity.DateTimePickerActivity;
import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.MyPhotoActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SexSelectDialog;
import mailing.leyouyuan.Activity.UpdateEmailActivity;
import mailing.leyouyuan.Activity.UserInfoAmendDialog;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.objects.UserInfoParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.ImageUpLoadTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账号：显示个人资料，修改头像、性别、生日、城市，其余各项交给修改页和修改对话框
 */
public class UserCenterActivity extends Activity {
	/**
	 * Every uc_* view field is filled by ViewUtils.inject in onCreate and is null before that
	 * call.
	 */
	@ViewInject(R.id.uc_head)
	private ImageView uc_head;
	@ViewInject(R.id.uc_username)
	private TextView uc_username;
	@ViewInject(R.id.uc_password)
	private TextView uc_password;
	@ViewInject(R.id.uc_phone)
	private TextView uc_phone;
	@ViewInject(R.id.uc_email)
	private TextView uc_email;
	@ViewInject(R.id.uc_sex)
	private TextView uc_sex;
	@ViewInject(R.id.uc_birthday)
	private TextView uc_birthday;
	@ViewInject(R.id.uc_city)
	private TextView uc_city;

	/** 由UserInfoAmendDialog修改的各项及其RECODE */
	private static final int[] AMEND_IDS = { R.id.uc_sign, R.id.uc_nick, R.id.uc_job, R.id.uc_carseat, R.id.uc_interest,
			R.id.uc_speciality, R.id.uc_realname, R.id.uc_driverage, R.id.uc_driverrank };
	/**
	 * Parallel to AMEND_IDS and AMEND_LABELS by index: the row AMEND_IDS[i] shows AMEND_LABELS[i]
	 * and opens UserInfoAmendDialog with AMEND_CODES[i]. All three arrays must keep the same
	 * length and order; 206 is absent because the username row sends it itself.
	 */
	private static final int[] AMEND_CODES = { 200, 201, 202, 203, 204, 205, 207, 208, 209 };
	private static final String[] AMEND_LABELS = { "个性签名：", "昵称：", "职业：", "车座数：", "兴趣爱好：", "特长：", "真实姓名：",
			"驾龄：", "驾照等级：" };

	private String userid, sessionid;
	/**
	 * Picks not yet confirmed by the server; the message 1 branch of mhand writes each non-null
	 * one to the local store and then clears it.
	 */
	private String newsex, newcity, newbirthday;
	private MyDetailInfo myinfo;
	private UserInfo uinfo;
	private HttpHandHelp httphelper;
	/**
	 * Runs the fetch and update requests one at a time in the order they were queued.
	 */
	private ExecutorService singlethread;
	private AppsLoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_user_center);
		// Must run before any uc_* field is touched; the listener setup below depends on it.
		ViewUtils.inject(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		myinfo = new MyDetailInfo(this);
		httphelper = HttpHandHelp.getInstance(this);
		singlethread = Executors.newSingleThreadExecutor();
		loadingDialog = new AppsLoadingDialog(this);

		uc_head.setOnClickListener(new MyOnClickListener());
		uc_username.setOnClickListener(new MyOnClickListener());
		uc_password.setOnClickListener(new MyOnClickListener());
		uc_phone.setOnClickListener(new MyOnClickListener());
		uc_email.setOnClickListener(new MyOnClickListener());
		uc_sex.setOnClickListener(new MyOnClickListener());
		uc_birthday.setOnClickListener(new MyOnClickListener());
		uc_city.setOnClickListener(new MyOnClickListener());
		findViewById(R.id.uc_photos).setOnClickListener(new MyOnClickListener());
		// These rows all fall into the default branch of MyOnClickListener, which finds their
		// RECODE by index.
		for (int id : AMEND_IDS) {
			findViewById(id).setOnClickListener(new MyOnClickListener());
		}
		// 选图页选中一张图片后带PICPATH重新打开本页
		String picpath = getIntent().getStringExtra("PICPATH");
		// The upload starts before onResume loads the profile; its reply is handled later by mhand
		// as message 1009.
		if (picpath != null) {
			uploadHead(picpath);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// An account_id of zero or less is treated as having no stored profile.
		uinfo = myinfo.getMyInfo();
		if (uinfo.account_id <= 0 && getIntent().hasExtra("USERINFO")) {
			uinfo = (UserInfo) getIntent().getSerializableExtra("USERINFO");
		}
		// With no profile from either source the server is asked, and its reply arrives as message
		// 3, which saves and shows it. Until a profile is stored, this fetch repeats on every
		// resume.
		if (uinfo.account_id > 0) {
			setUserInfo(uinfo);
		} else {
			singlethread.execute(new GetUserInfoThread());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After shutdown the executor accepts no new task, so no request can be queued for a
		// finished screen.
		singlethread.shutdown();
	}

	/**
	 * Null fields show as an empty string after their label, and an empty userhead leaves the
	 * current head image in place. Sex "0" shows male; any other value, null included, shows
	 * female.
	 */
	private void setUserInfo(UserInfo u) {
		if (!AppsCommonUtil.stringIsEmpty(u.userhead)) {
			ImageHelper.showUserHeadimg(u.userhead, uc_head);
		}
		uc_username.setText("用户名：" + nz(u.uname_u));
		uc_phone.setText("手机：" + nz(u.phone_u));
		uc_email.setText("邮箱：" + nz(u.email_u));
		uc_sex.setText("性别：" + ("0".equals(u.sex_u) ? "男" : "女"));
		uc_birthday.setText("生日：" + nz(u.birthday_u));
		uc_city.setText("所在城市：" + nz(u.fcity));
		// Must list fields in the same order as AMEND_IDS, because the loop below pairs them by
		// index.
		String[] values = { u.usign, u.unic_u, u.job_u, u.carseat, u.interest_u, u.techang_u, u.realname, u.driverage,
				u.driverrank };
		for (int i = 0; i < AMEND_IDS.length; i++) {
			((TextView) findViewById(AMEND_IDS[i])).setText(AMEND_LABELS[i] + nz(values[i]));
		}
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.uc_head:
				intent = new Intent(UserCenterActivity.this, SelectPhotosActivity.class);
				intent.putExtra("WHO", "UCA");
				intent.putExtra("SMODE", false);
				// Request code 666 is matched in onActivityResult, where a TAKEPHOTO reply opens
				// the camera instead of uploading.
				startActivityForResult(intent, 666);
				break;
			case R.id.uc_sex:
				startActivityForResult(new Intent(UserCenterActivity.this, SexSelectDialog.class), 400);
				break;
			case R.id.uc_birthday:
				intent = new Intent(UserCenterActivity.this, DateTimePickerActivity.class);
				intent.putExtra("WCODE", 500);
				intent.putExtra("VSHOW", "VD");// 只选日期
				startActivityForResult(intent, 500);
				break;
			case R.id.uc_city:
				intent = new Intent(UserCenterActivity.this, CityListSelecterActivity.class);
				intent.putExtra("WhoFlag", 101);
				startActivityForResult(intent, 101);
				break;
			case R.id.uc_username:// 用户名只能创建一次，由修改对话框提交
				intent = new Intent(UserCenterActivity.this, UserInfoAmendDialog.class);
				intent.putExtra("RECODE", 206);
				startActivity(intent);
				break;
			case R.id.uc_password:
				toUpdate(2, "修改密码");
				break;
			case R.id.uc_phone:
				toUpdate(3, "修改手机");
				break;
			case R.id.uc_email:
				startActivity(new Intent(UserCenterActivity.this, UpdateEmailActivity.class));
				break;
			case R.id.uc_photos:
				startActivity(new Intent(UserCenterActivity.this, MyPhotoActivity.class));
				break;
			// Only ids in AMEND_IDS do anything here. The ids are distinct, so at most one dialog
			// starts even though the loop does not break.
			default:
				for (int i = 0; i < AMEND_IDS.length; i++) {
					if (v.getId() == AMEND_IDS[i]) {
						intent = new Intent(UserCenterActivity.this, UserInfoAmendDialog.class);
						intent.putExtra("RECODE", AMEND_CODES[i]);
						startActivity(intent);
					}
				}
				break;
			}
		}
	}

	/**
	 * Passes filter and navTitle to UserCenterUpdateActivity; the password row uses 2 and the
	 * phone row 3.
	 */
	private void toUpdate(int filter, String title) {
		Intent intent = new Intent(this, UserCenterUpdateActivity.class);
		intent.putExtra("filter", filter);
		intent.putExtra("navTitle", title);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch requires the result code to equal its request code. For example, a sex reply
		// with code 400 and SEX=1 sets newsex to "1" and queues an update whose city and birthday
		// are null.
		if (requestCode == 666 && resultCode == 666 && data != null && "TAKEPHOTO".equals(data.getStringExtra("FCODE"))) {
			// 选图页的相机格子：由本页拍照
			startActivityForResult(ImageHelper.getTakePickIntent(new File(AppsConfig.LOCAL_TEMPFILE, "headupload.jpg")), 3);
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			// Plain concatenation points at the same file the camera wrote to, because
			// LOCAL_TEMPFILE ends with '/'.
			uploadHead(AppsConfig.LOCAL_TEMPFILE + "headupload.jpg");
		} else if (requestCode == 400 && resultCode == 400 && data != null) {
			newsex = data.getIntExtra("SEX", 0) + "";
			singlethread.execute(new UpdateInfoThread(newsex, null, null));
		} else if (requestCode == 500 && resultCode == 500 && data != null) {
			newbirthday = data.getStringExtra("DateTime");
			singlethread.execute(new UpdateInfoThread(null, null, newbirthday));
		} else if (requestCode == 101 && resultCode == 101 && data != null) {
			newcity = data.getStringExtra("CITYNAME");
			// The server gets the numeric id looked up from the city name, while newcity keeps the
			// name for the local store.
			singlethread.execute(new UpdateInfoThread(null, MyApplication.getCityId(newcity) + "", null));
		}
	}

	private void uploadHead(String path) {
		try {
			// Any exception is only printed, so a failed start shows the user nothing.
			new ImageUpLoadTool(this, mhand, path, userid, "0").uploadHeadImg();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes mhand and the loading dialog, so the reply comes back as message 3 on the main
	 * thread.
	 */
	private class GetUserInfoThread implements Runnable {
		@Override
		public void run() {
			httphelper.getUserDetailInfo(UserCenterActivity.this, "https://api.example/laoma_inf/module/login/findUserInfo.do",
					mhand, loadingDialog, userid, "getUserInfo");
		}
	}

	/**
	 * Each instance carries exactly one of gender, cityid or birthday, and every other argument in
	 * the update call is null.
	 */
	private class UpdateInfoThread implements Runnable {
		private String gender, cityid, birthday;

		private UpdateInfoThread(String gender, String cityid, String birthday) {
			this.gender = gender;
			this.cityid = cityid;
			this.birthday = birthday;
		}

		@Override
		public void run() {
			httphelper.UpdataUserDetailInfo(UserCenterActivity.this,
					"https://app.example/service_inf//module/login/updateUserMsg.do", mhand, loadingDialog, userid, sessionid,
					gender, null, null, birthday, null, null, null, null, null, null, null, cityid, null, null, null, null, null);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so every message, including
	 * replies to background requests, is handled there.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Clearing each pending value stops a later success for a different field from writing
			// it again. The profile is then re-read from the local store so the screen matches it.
			case 1:// 资料已更新
				if (newsex != null) {
					myinfo.updateColumn("gender", userid, newsex);
					newsex = null;
				}
				if (newcity != null) {
					myinfo.updateColumn("fcity", userid, newcity);
					newcity = null;
				}
				if (newbirthday != null) {
					myinfo.updateColumn("birthday", userid, newbirthday);
					newbirthday = null;
				}
				AppsToast.toast(UserCenterActivity.this, Toast.LENGTH_SHORT, "修改成功！");
				setUserInfo(myinfo.getMyInfo());
				break;
			case 3:// 服务器上的个人资料
				// The parsed profile is saved before it is shown, so the next onResume finds it
				// locally.
				uinfo = new UserInfoParse((JSONObject) msg.obj).getUserData();
				myinfo.saveMyInfo(uinfo);
				setUserInfo(uinfo);
				break;
			case 1009:// 头像上传返回
				try {
					JSONObject jb = new JSONObject((String) msg.obj);
					// A respcode of "0" counts as success; a reply that is not valid JSON is only
					// printed and shows no toast.
					if ("0".equals(jb.getString("respcode"))) {
						String headurl = jb.getString("viewurl");
						myinfo.updateHeadImg(headurl, userid);
						ImageHelper.showUserHeadimg(headurl, uc_head);
						AppsToast.toast(UserCenterActivity.this, Toast.LENGTH_SHORT, "头像更新成功！");
					} else {
						AppsToast.toast(UserCenterActivity.this, Toast.LENGTH_SHORT, "头像上传失败！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Closes the screen; the View argument is not used.
	 */
	public void back(View view) {
		finish();
	}
}
