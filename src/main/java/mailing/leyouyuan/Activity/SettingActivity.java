/*
 * Settings screen that opens the sub-settings pages, clears locally cached data, checks for app
 * updates through the Umeng update agent and logs the user out. Logout sends its HTTP call from a
 * background pool. The result comes back as a message to myHand on the main thread, and on success
 * myHand clears the session, stops the location service and returns to MainActivity. If travel
 * records still need syncing, logout goes through ExitDialog first, and only an EXIT answer in
 * onActivityResult lets it go on. The update listener stores its outcome in checkcode, which later
 * decides whether tapping the update row forces a new check.
 */
package mailing.leyouyuan.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.InTheWayRecordDao;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.Travels;
import mailing.leyouyuan.servers.LocationServer;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.Util;

@TargetApi(11)
public class SettingActivity extends Activity {
	@ViewInject(R.id.menu_set0)
	private Button menu_set0 = null;
	@ViewInject(R.id.menu_set5)
	private Button menu_set5;
	@ViewInject(R.id.menu_set21)
	private Button menu_set21;
	@ViewInject(R.id.menu_set10)
	private Button menu_set10;
	@ViewInject(R.id.menu_set11)
	private Button menu_set11;
	@ViewInject(R.id.tip_set3)
	private TextView tip_set3;
	@ViewInject(R.id.rlayout_menu_set3)
	private RelativeLayout rlayout_menu_set3 = null;
	@ViewInject(R.id.menu_set4)
	private Button menu_set4 = null;
	/**
	 * Read once in onCreate and never refreshed, so it reflects the login state when the screen
	 * was created.
	 */
	private boolean islogin = false;
	private Intent intent = null;
	/**
	 * Pool of two worker threads that runs the logout requests; it is shut down in onDestroy.
	 */
	private ExecutorService singlethread;
	private AppsLoadingDialog loadingdialog;
	private HttpHandHelp httphelper;
	private String userid;
	private String sessionid;
	private MyUserDao mud;
	private MyGroupDao mgd;
	private MyRouteDao mrd;
	private InTheWayRecordDao itwrD;
	private MyApplication myapp = null;
	/**
	 * Outcome of the last update check: 0 means already latest or no answer yet, 1 follows status
	 * 0, 2 follows status 3; any value above 0 lets the update row force a new check.
	 */
	private int checkcode = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settinglayout);
		mgd = new MyGroupDao(SettingActivity.this);
		mrd = new MyRouteDao(SettingActivity.this);
		mud = new MyUserDao(SettingActivity.this);
		itwrD = new InTheWayRecordDao(SettingActivity.this);
		islogin = AppsSessionCenter.getIsLogin();
		singlethread = Executors.newFixedThreadPool(2);
		loadingdialog = new AppsLoadingDialog(SettingActivity.this);
		httphelper = new HttpHandHelp();
		// The user and session ids are copied here once; the logout request later sends these
		// copies.
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		myapp = MyApplication.getInstance();
		initView();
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

	public void initView() {
		// Injection must run before any listener is set, because the annotated view fields stay
		// null until it does.
		ViewUtils.inject(this);
		menu_set0.setOnClickListener(new MyOnClickListener());
		menu_set10.setOnClickListener(new MyOnClickListener());
		menu_set11.setOnClickListener(new MyOnClickListener());
		menu_set21.setOnClickListener(new MyOnClickListener());
		rlayout_menu_set3.setOnClickListener(new MyOnClickListener());
		menu_set4.setOnClickListener(new MyOnClickListener());
		// Logout is wired up only for a logged-in session; otherwise the button gets no listener
		// and is dimmed to look inactive.
		if (islogin) {
			menu_set5.setOnClickListener(new MyOnClickListener());
		} else {
			if (android.os.Build.VERSION.SDK_INT < 11) {// 如果小于11
				menu_set5.setAlpha(51);
			} else {// 11以上：
				menu_set5.setAlpha(0.2f);
			}

		}
		// Auto popup is off, so this first check only updates the tip text; the click handler
		// turns the popup back on before it forces a check.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Statuses other than 0, 1 and 3 match no case and leave both the tip text and
				// checkcode unchanged.
				switch (updateStatus) {
				case 0:
					tip_set3.setText("新鲜的出炉啦");
					checkcode = 1;
					break;
				case 1:
					tip_set3.setText("已是最新版本");
					checkcode = 0;
					break;
				case 3:
					tip_set3.setText("点击检测更新");
					checkcode = 2;
					break;
				}
			}
		});
		// Starts the check when the screen is built; the listener above receives its answer
		// asynchronously.
		UmengUpdateAgent.update(SettingActivity.this);
	}

	/**
	 * One listener class serves every menu item and dispatches on the clicked view's id.
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_set0:
				intent = new Intent(SettingActivity.this, MessageSettingActivity.class);
				startActivity(intent);
				break;

			case R.id.menu_set10:
				intent = new Intent(SettingActivity.this, RouteSettingActivity.class);
				startActivity(intent);
				break;

			case R.id.menu_set11:
				intent = new Intent(SettingActivity.this, PersonSettingActivity.class);
				startActivity(intent);
				break;

			case R.id.menu_set21:
				// Clears the locally stored routes, groups, contacts and non-friend entries, then
				// deletes the temp file path; no server call is made.
				mrd.deleteMyRoutes();
				mgd.deleteMyAllGroup();
				mud.deleteAllContact();
				mud.deleteAllNoFriend();
				File file = new File(AppsConfig.LOCAL_TEMPFILE);
				ImageHelper.deleteFile(file);
				AppsToast.toast(SettingActivity.this, Toast.LENGTH_SHORT, "已打扫干净啦！");
				break;

			case R.id.rlayout_menu_set3:// 更新
				// With checkcode 0 the tap does nothing; with 1 or 2 the popup is re-enabled and
				// forceUpdate runs with the check config turned off, so the result dialog is
				// shown.
				if(checkcode>0){
					UmengUpdateAgent.setUpdateAutoPopup(true);
					UmengUpdateAgent.setUpdateCheckConfig(false);
					UmengUpdateAgent.forceUpdate(SettingActivity.this);
				}
				break;

			case R.id.menu_set4:
				intent = new Intent(SettingActivity.this, AboutActivity.class);
				startActivity(intent);
				break;

			case R.id.menu_set5:
				// Logout goes straight ahead only when no travel record still needs syncing;
				// otherwise ExitDialog asks first, and its answer returns through onActivityResult
				// under request code 900.
				ArrayList<Travels> array_tmp = itwrD.checkNeedUpdateRecordDate();
				if (array_tmp.size() == 0) {// 都已经更新完了
					if (Util.isServiceWork(SettingActivity.this, "LocationServer")) {
						intent = new Intent();
						intent.setAction("mailing.leyouyuan.servers.LocationServer");
						// Setting the package keeps the action-based intent limited to this app,
						// which stopService needs on newer platforms.
						intent.setPackage(getPackageName());
						Log.d("xwj", "退出登录停止定位服务");
						SettingActivity.this.stopService(intent);
					}	
					singlethread.execute(new LoginOutAccount());
				} else {
					Intent intent = new Intent(SettingActivity.this, ExitDialog.class);
					intent.putExtra("WHO", "SA");
					intent.putExtra("RECODE", 900);
					startActivityForResult(intent, 900);
				}
				break;
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 900 is handled, and a null result intent leaves the user logged in.
		if (requestCode == 900 && data != null) {
			if (data.getStringExtra("WACTION").equals("EXIT")) {
				singlethread.execute(new LoginOutAccount());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		singlethread.shutdown();
	}

	private class LoginOutAccount implements Runnable {

		@Override
		public void run() {
				// Runs on a pool thread; the helper reports back through myHand, so all UI work
				// happens in the handler, not here.
				httphelper.getLoginOut(SettingActivity.this, myHand, loadingdialog, "https://app.travelapp.example/app_inf/module/login/userLogout.do", userid, sessionid, "3");
				Log.d("xwj", "登出参数：" + userid);
		}

	}

	private class UpdateThread implements Runnable {

		@Override
		public void run() {
			Looper.prepare();
			Looper.loop();
		}

	}

	/**
	 * Created while the activity is being built on the main thread, so handleMessage runs there
	 * and may touch views and start activities.
	 */
	private Handler myHand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1772:
				AppsToast.toast(SettingActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;
			case 1771:
				AppsToast.toast(SettingActivity.this, Toast.LENGTH_SHORT, "退出成功！");
				// The current user is read and saved as the last login before MyApplication.logout
				// is called.
				AppsSessionCenter.setLastUserLogin(AppsSessionCenter.getCurrentUser());
				MyApplication.logout(SettingActivity.this);
				SettingActivity.this.stopService(new Intent(SettingActivity.this,LocationServer.class));	
				intent = new Intent(SettingActivity.this, MainActivity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so Back from MainActivity
				// does not return to settings after logout.
				finish();
				break;
			}
		};
	};

	public void back(View view) {
		finish();
	}

}
