/*
 * Sign-in screen that accepts an account and password, or a third-party account through the Umeng
 * social SDK. Password login validates the fields and runs the request on a single background
 * executor; the reply reaches mhand as message 3. Third-party login first authorizes, then fetches
 * the profile and stores it in the session. It then asks the server to log in, and that reply
 * arrives as message 2. Both success paths save the account, member id and chat credentials, then
 * open the next screen. Only the password path marks the session as logged in here.
 */
package mailing.leyouyuan.Activity.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.ThreePlatFormActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConstants;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号或用户名加密码登录，或QQ、微博、微信登录；可去注册、找回密码
 */
public class LoginActivity extends Activity {
	@ViewInject(R.id.accountEditText)
	private EditText accountEditText;
	@ViewInject(R.id.passwordEditText)
	private EditText passwordEditText;
	@ViewInject(R.id.login_btn)
	private Button login_btn;
	@ViewInject(R.id.topbar_register)
	private Button topbar_register;
	@ViewInject(R.id.forget_btn)
	private Button forget_btn;
	@ViewInject(R.id.qq_login_button)
	private Button qq_login_button;
	@ViewInject(R.id.sina_login_button)
	private Button sina_login_button;
	@ViewInject(R.id.weixin_login_button)
	private Button weixin_login_button;

	/**
	 * Copied from the inputs on each login click; on success pawstr is saved with the account.
	 */
	private String uname, pawstr;
	/**
	 * Platform code (1, 2 or 3) of the latest third-party attempt; message 2 saves it with the
	 * account.
	 */
	private String threeplat;
	/**
	 * When true, a successful password login opens the user center instead of the main page.
	 */
	private boolean toUserCenter;
	/**
	 * Any non-null Who extra makes back() return to the main page.
	 */
	private String who;
	private DefaultHXSDKModel hxsdkmodel;
	private HttpHandHelp httphelper;
	/**
	 * A single worker runs repeated login taps one after another, never in parallel; it is shut
	 * down in onDestroy.
	 */
	private ExecutorService singleThreadExecutor;
	private AppsLoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_login);
		ViewUtils.inject(this);
		hxsdkmodel = new DefaultHXSDKModel(this);
		httphelper = HttpHandHelp.getInstance(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		loadingDialog = new AppsLoadingDialog(this);
		toUserCenter = getIntent().getBooleanExtra(AppsConstants.FLAG_TO_USER_CENTER, false);
		who = getIntent().getStringExtra("Who");
		// Pre-fills the last account used to log in.
		accountEditText.setText(AppsSessionCenter.getLastUserLogin());

		login_btn.setOnClickListener(new MyOnClickListener());
		topbar_register.setOnClickListener(new MyOnClickListener());
		forget_btn.setOnClickListener(new MyOnClickListener());
		qq_login_button.setOnClickListener(new MyOnClickListener());
		sina_login_button.setOnClickListener(new MyOnClickListener());
		weixin_login_button.setOnClickListener(new MyOnClickListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_btn:
				// Both fields are trimmed, so leading and trailing spaces are dropped from the
				// password before it is checked and sent.
				uname = accountEditText.getText().toString().trim();
				pawstr = passwordEditText.getText().toString().trim();
				if (checkInput()) {
					singleThreadExecutor.execute(new LoginThread());
				}
				break;
			case R.id.topbar_register:
				// 注册页返回时会重新打开登录页
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				finish();
				break;
			case R.id.forget_btn:
				startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
				break;
			case R.id.qq_login_button:
				threeLogin(SHARE_MEDIA.QQ, "1");
				break;
			case R.id.sina_login_button:
				threeLogin(SHARE_MEDIA.SINA, "2");
				break;
			case R.id.weixin_login_button:
				threeLogin(SHARE_MEDIA.WEIXIN, "3");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 第三方登录：分享SDK授权并取得用户资料，到服务器登录（消息2），再到确认页ThreePlatFormActivity；plat 1 QQ、2 微博、3 微信
	 */
	private void threeLogin(final SHARE_MEDIA platform, final String plat) {
		// Two nested asynchronous steps: authorization yields the uid, and the profile then gives
		// nickname, avatar and gender. The server is asked only if both steps succeed.
		MyApplication.mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onComplete(Bundle value, SHARE_MEDIA p) {
				final String uid = value.getString("uid");
				MyApplication.mController.getPlatformInfo(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {
					@Override
					public void onComplete(int status, Map<String, Object> info) {
						// A status other than 200, or a missing profile, stops here with a toast,
						// and the stored third-party fields keep their earlier values.
						if (status != 200 || info == null) {
							AppsToast.toast(LoginActivity.this, Toast.LENGTH_SHORT, "获取第三方资料失败，请用账号登录！");
							return;
						}
						// String.valueOf turns a missing key into the text "null" rather than
						// throwing.
						String nick = String.valueOf(info.get("screen_name"));
						AppsSessionCenter.setThreeUserId(uid);
						AppsSessionCenter.setThreeUserNic(nick);
						AppsSessionCenter.setThreeUserImg(String.valueOf(info.get("profile_image_url")));
						AppsSessionCenter.setThreeUserSex(String.valueOf(info.get("gender")));
						// Set just before the request, so the message 2 handler saves the platform
						// code that matches this reply.
						threeplat = plat;
						httphelper.getThreeLoginInfo(LoginActivity.this, "https://app.service.example/app_inf/module/login/threeLogin.do",
								mhand, loadingDialog, uid, plat, nick);
					}
				});
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA p) {
				AppsToast.toast(LoginActivity.this, Toast.LENGTH_SHORT, "第三方授权失败: " + e.getMessage());
			}
		});
	}

	/**
	 * The rules are checked in order and only the first failing one is reported; true means the
	 * request may be sent.
	 */
	private boolean checkInput() {
		boolean bret = false;
		if (AppsCommonUtil.stringIsEmpty(uname)) {
			AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入手机号或用户名");
		} else if (AppsCommonUtil.stringIsEmpty(pawstr)) {
			AppsToast.toast(this, Toast.LENGTH_SHORT, "请先输入密码");
		} else if (!AppsCommonUtil.matchLength(pawstr, 1, 16)) {
			AppsToast.toast(this, Toast.LENGTH_SHORT, "密码不能超过16位哦");
		} else {
			bret = true;
		}
		return bret;
	}

	private class LoginThread implements Runnable {
		@Override
		public void run() {
			// Runs on the executor thread; the helper receives mhand, so its reply is handled on
			// the main thread.
			httphelper.getLoginInfo(LoginActivity.this, mhand, loadingDialog,
					"https://app.service.example/app_inf/module/login/userLogin.do", uname, pawstr);
		}
	}

	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msgs) {
			super.handleMessage(msgs);
			switch (msgs.what) {
			case 3:
				try {
					JSONObject object = new JSONObject(msgs.obj.toString());
					int rescode = Integer.valueOf(object.getString("respcode"));
					// Code 1601 means success and 1602 means wrong credentials; any other code
					// falls through with no message.
					if (rescode == 1601) {
						AppsToast.toast(LoginActivity.this, Toast.LENGTH_SHORT, "登录成功！");
						Account uat = new Account(msgs.obj.toString());
						// The last argument "0" marks a password account, whereas third-party
						// logins save their platform code here.
						AppsSessionCenter.saveAccount(uat.account_a, uat.username_a, uat.sessionid, uat.usernic_a, pawstr, "0");
						AppsSessionCenter.setCurrentMemberId(uat.userid_a + "");
						// The chat id and password are stored in the chat SDK model, separately
						// from the app account.
						hxsdkmodel.saveHXId(uat.hx_user_a);
						hxsdkmodel.savePassword(uat.hx_paw_a);
						AppsSessionCenter.setIsLogin(true);
						AppsSessionCenter.setFirstLogin(false);
						Intent intent;
						if (toUserCenter) {
							intent = new Intent(LoginActivity.this, UserCenterActivity.class);
						} else {
							// 换掉登录前的主页，各标签按登录状态重建
							intent = new Intent(LoginActivity.this, MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						}
						startActivity(intent);
						finish();
					} else if (rescode == 1602) {
						AppsToast.toast(LoginActivity.this, Toast.LENGTH_SHORT, "用户名或密码错误！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppsToast.toast(LoginActivity.this, Toast.LENGTH_SHORT, "登录失败，请稍后重试！");
				}
				break;
			case 2:
				// 第三方账号已在服务器登录：保存账号，确认页上再标记登录
				try {
					JSONObject object = new JSONObject(msgs.obj.toString());
					// Here respcode is compared as text. Any other value, or a reply that cannot
					// be parsed, ends in the same fallback toast.
					if ("1601".equals(object.getString("respcode"))) {
						Account uat = new Account(msgs.obj.toString());
						// The password is stored empty because none was entered; threeplat records
						// which platform was used.
						AppsSessionCenter.saveAccount(uat.account_a, uat.username_a, uat.sessionid, uat.usernic_a, "", threeplat);
						AppsSessionCenter.setCurrentMemberId(uat.userid_a + "");
						hxsdkmodel.saveHXId(uat.hx_user_a);
						hxsdkmodel.savePassword(uat.hx_paw_a);
						startActivity(new Intent(LoginActivity.this, ThreePlatFormActivity.class));
						finish();
					} else {
						AppsToast.toast(LoginActivity.this, Toast.LENGTH_SHORT, "第三方登录失败，请用账号登录！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppsToast.toast(LoginActivity.this, Toast.LENGTH_SHORT, "第三方登录失败，请用账号登录！");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 从注册页或改密码后来的，返回时回到主页
	 */
	public void back(View view) {
		// Only null is tested, so the actual value of who does not matter.
		if (who != null) {
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP closes every screen above an existing main page in the task, instead of
			// stacking another one on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
}
