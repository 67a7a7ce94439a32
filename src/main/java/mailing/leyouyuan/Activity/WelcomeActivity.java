/*
 * Splash screen that starts ListenNetStateService and then picks the next screen after a 2000 ms
 * delay. Online, it collects device details and sends them on a pool thread, and the reply is read
 * in handler on the main thread. A 1501 reply saves the notices it carries and checks the relogin
 * flag and the first-install flag. Offline, and on every other handled reply, it goes straight to
 * checkAccount, which opens GuideMainActivity or MainActivity and finishes this screen.
 */
package mailing.leyouyuan.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.NoticeDao;
import mailing.leyouyuan.objects.BannerItem;
import mailing.leyouyuan.objects.NoticePubParse;
import mailing.leyouyuan.servers.ListenNetStateService;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class WelcomeActivity extends Activity {

	private Intent intent = null;
	private ExecutorService fixThreadExecutor = null;
	private String m_imei;
	private String m_model = null;// 设备型号
	private String m_brand = null; // 设备品牌
	private String os_vnum = null;// 系统版本号
	private String userid = null;// 用户帐号
	private NoticeDao ndao = null;
	private HttpHandHelp httphelper = null;
	/**
	 * Set only in the 1501 branch. On every other path it stays false, so checkAccount opens
	 * MainActivity, not the guide.
	 */
	private boolean isfirstinstall = false;
	/**
	 * 是否需要重新用新注册的登陆
	 */
	private boolean isrelogin = false;
	@ViewInject(R.id.show_logo)
	private ImageView show_logo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcomelayout);
		ViewUtils.inject(this);
		ndao = new NoticeDao(this);
		httphelper = HttpHandHelp.getInstance(this);
		fixThreadExecutor = Executors.newFixedThreadPool(3);
		// A local variable that shadows the intent field. The field is assigned only in
		// isUserRelogin and checkAccount.
		Intent intent=new Intent(this, ListenNetStateService.class);
		startService(intent);
		if (Util.isNetworkConnected(this)) {
			TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			userid = AppsSessionCenter.getCurrentMemberId();
			m_imei = mTm.getDeviceId();
			m_model = Build.MODEL;
			m_brand = Build.BRAND;
			os_vnum = Build.VERSION.RELEASE;
			Log.d("xwj", "手机IMEI号：" + m_imei + "手机型号：" + m_model + "手机品牌：" + m_brand
					+ "用户ID" + userid + "系统版本号：" + os_vnum);
			fixThreadExecutor.execute(new StartApp_SendInfoThread());
		} else {
			checkAccount();
		}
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
		fixThreadExecutor.shutdown();
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1501:
				try {
					JSONObject jobj = new JSONObject((String) msg.obj);
					// getBoolean throws JSONException when "relogin" is missing or not a boolean,
					// and so does a body that is not valid JSON. Both fall to the catch and go on
					// with the delayed navigation.
					isrelogin = jobj.getBoolean("relogin");
					NoticePubParse npp = new NoticePubParse(jobj);
					ArrayList<BannerItem> array_list = npp.getNoticePubDate();
					ndao.saveNoticesList(array_list);
					Log.d("xwj", "图片下载完成");
					isfirstinstall = AppsSessionCenter.isFirstInstalled();
					Log.d("xwj", "是否首次安装KEY" + isfirstinstall);
					// Not a first install: the relogin flag decides the next screen. First
					// install: the delayed navigation runs, and since isfirstinstall is now true
					// it opens the guide.
					if (!isfirstinstall) {
						isUserRelogin(isrelogin);
					} else {
						checkAccount();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
					checkAccount();
				}

				break;
			// 1502, 0 and 3 all lead to the same delayed navigation. Any other what value is
			// ignored and no screen is opened.
			case 1502:
				checkAccount();
				break;
			case 0:
				checkAccount();
				break;
			case 3:
				checkAccount();
				break;
			}
		}
	};

	/**
	 * 判断用户是否需要重新登陆
	 * 
	 * @param isrelogin
	 */
	private void isUserRelogin(boolean isrelogin) {
		if (isrelogin) {
			// When relogin is required and a user is logged in, LoginActivity starts, but this
			// activity is not finished and no timer is scheduled.
			if (AppsSessionCenter.getIsLogin()) {
				// 重新登陆
				intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}else{
				//不需要重新登陆,直接启动主页面
				checkAccount();
			}
		} else {
			//不需要重新登陆,直接启动主页面
			checkAccount();
		}
	}
	
	private void checkAccount() {
		// Each call makes a new Timer with its own thread. The task runs on that thread once,
		// after 2000 ms.
		final Timer timetask = new Timer();
		TimerTask mTask = new TimerTask() {
			@Override
			public void run() {
				// Cancelling inside the task lets this run finish but ends the timer, so its
				// thread does not stay alive.
				timetask.cancel();
				if (isfirstinstall) {
					String lastuptime_temp = String.valueOf(System
							.currentTimeMillis()); // 记录上次系统更新时间
					// The guide path records the current epoch milliseconds as the last update
					// time before opening the guide.
					AppsSessionCenter.setLastUpdateTime(lastuptime_temp);
					intent = new Intent(
							WelcomeActivity.this,
							GuideMainActivity.class);
					startActivity(intent);
					finish();
				} else {
					intent = new Intent(
							WelcomeActivity.this,
							MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
		};
		timetask.schedule(mTask, 2000);
	}

	private class StartApp_SendInfoThread implements Runnable {

		@Override
		public void run() {
				// Sends the member id, brand, model, IMEI and OS release with handler, whose
				// branches above handle the outcome on the main thread.
				httphelper.sendInitData(WelcomeActivity.this, handler, null,
					"https://app.example/app_inf/module/common/startapp.do", userid, m_brand, m_model,
					m_imei, os_vnum);
		}
	}

}
