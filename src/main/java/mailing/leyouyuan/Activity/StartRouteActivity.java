/*
 * Confirms the start of a route. The user may pick a departure date and, on a group trip, toggle
 * location sharing; confirm then sends HttpHandHelp5.RouteOnWay on a single background thread with
 * the route id, the session's member and session ids, and the date. The outcome returns through
 * mhand, where 0 opens InTheWayActivity and 1 shows a network error toast.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp5;

/*****************
 * 功能：约行发车
 ********************/
public class StartRouteActivity extends Activity {
	// ---出发日期---
	@ViewInject(R.id.showdate)
	private TextView showdate;

	// ---checkb1检测状态---
	@ViewInject(R.id.checkb1)
	private CheckBox checkb1;
	// ---checkb2检测状态---
	@ViewInject(R.id.checkb2)
	private CheckBox checkb2;
	
	// ---发起提示---
	@ViewInject(R.id.title_tip)
	private TextView title_tip;
	// ---选项区域---
	@ViewInject(R.id.rlayout_checkboxs)
	private RelativeLayout rlayout_checkboxs;
	
	
	@ViewInject(R.id.tiptv1_sr)
	private TextView tiptv1_sr;
	
	// ---取消---
	@ViewInject(R.id.btn_cancle_sr)
	private Button btn_cancle_sr;
	// ---开启---
	@ViewInject(R.id.btn_sure_sr)
	private Button btn_sure_sr;
	// ---发车对话框标题---
	@ViewInject(R.id.title_sr)
	private TextView title_sr;

	private HttpHandHelp5 httphelper = null;
	private AppsLoadingDialog loadingbar;

	private String routeid, userid, sessionid;

	/**
	 * Stays null until a date comes back from the picker or the confirm click finds the date text
	 * empty and fills in today.
	 */
	private String startdate = null;
	private String imgroup;

	/**
	 * Defaults to true when the ISCALLROUTE extra is absent; false hides the checkbox area and
	 * labels the trip as solo.
	 */
	private boolean iscallroute;

	/**
	 * One worker thread, so repeated confirm taps queue their requests and run them one after
	 * another, off the UI thread.
	 */
	private ExecutorService singleThreadExecutor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startroute_dialog);
		ViewUtils.inject(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp5.getInstance_2(this);
		loadingbar = new AppsLoadingDialog(this);

		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();

		btn_cancle_sr.setOnClickListener(new MyOnClickListener());
		btn_sure_sr.setOnClickListener(new MyOnClickListener());
		showdate.setOnClickListener(new MyOnClickListener());

		routeid = this.getIntent().getStringExtra("RouteId");
		imgroup = this.getIntent().getStringExtra("IMGROUP");
		iscallroute = this.getIntent().getBooleanExtra("ISCALLROUTE", true);

		if (iscallroute) {
			title_tip.setText("您目前是组队出行");
		} else {
			rlayout_checkboxs.setVisibility(View.GONE);
			title_tip.setText("您目前是单车出行");
		}

		// Only the hint shows today's date; the text stays empty until the picker returns, which
		// the confirm branch relies on.
		showdate.setHint("出发日期  " + DateTimeUtil.getYYYYMMDD());

		boolean isshareed = AppsSessionCenter.getShareGpsStatus();
		checkb1.setChecked(isshareed);
		// Each toggle is written straight back to the session's GPS-sharing setting, which also
		// supplied the initial state.
		checkb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					AppsSessionCenter.setShareGps(true);
				} else {
					AppsSessionCenter.setShareGps(false);
				}
			}
		});
		checkb1.setChecked(isshareed);

		checkb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					checkb2.setSelected(true);
				} else {
					checkb2.setSelected(false);
				}
			}
		});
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
			case R.id.btn_cancle_sr:
				finish();
				break;
			case R.id.showdate:
				Intent intent = new Intent(StartRouteActivity.this,
						DateTimePickerActivity.class);
				intent.putExtra("VSHOW", "VD");
				intent.putExtra("WCODE", 1200);
				// Request code 1200 must match the check in onActivityResult, or the picked date
				// is ignored.
				startActivityForResult(intent, 1200);
				break;
			case R.id.btn_sure_sr:
				// Example: with no date picked the text is empty, so startdate becomes today;
				// after a pick, onActivityResult has already set the text and startdate, so this
				// is skipped.
				if (AppsCommonUtil.stringIsEmpty(showdate.getText().toString())) {
					startdate = DateTimeUtil.getYYYYMMDD();
				}
				singleThreadExecutor.execute(new StartRouteThread());
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1200 && data != null) {
			startdate = data.getStringExtra("DateTime").toString();
			showdate.setText("出发日期 " + startdate);
			Log.d("xwj", "启程日期：" + startdate);
		}
	}

	private class StartRouteThread implements Runnable {

		@Override
		public void run() {
			// Runs on the executor thread; the helper gets mhand and the loading dialog so its
			// outcome reaches the UI thread.
			httphelper.RouteOnWay(StartRouteActivity.this, mhand, routeid,
					userid, sessionid, startdate, loadingbar);
		}
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs where starting activities and
	 * showing toasts are allowed.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Intent intent = new Intent(StartRouteActivity.this,
						InTheWayActivity.class);
				intent.putExtra("RouteId", routeid);
				intent.putExtra("IMGROUP", imgroup);
				intent.putExtra("Picurl", "");
				intent.putExtra("RecordPreLook", false);
				startActivity(intent);
				// Closes the route detail screen held in a static field, if one is open, so it is
				// not left beneath InTheWayActivity.
				if (MyRouteDetailActivity.instance != null) {
					MyRouteDetailActivity.instance.finish();
				}
				finish();
				break;
			case 1:
				AppsToast.toast(StartRouteActivity.this,
						Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;
			default:
				break;
			}
		}
	};
}
