/*
 * Asks the user to confirm an action on a team member, showing the text from the "SURETIP" extra.
 * Confirm sends HttpHandHelp5.UpdateTeamerInfo on a single background thread with the member id,
 * the route id and status "4". The mhand Handler then returns result code 2000 to the caller and
 * closes the screen; cancel closes it with no result set.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.HttpHandHelp5;

/*****
 * 功能：确认对话框，确认后更新队员状态
 ********/
public class SureDialog extends Activity {

	@ViewInject(R.id.tip_sured)
	private TextView tip_sured;

	@ViewInject(R.id.sure_sd)
	private Button sure_sd;
	@ViewInject(R.id.canclesd)
	private Button canclesd;

	/**
	 * Request code from the RECODE extra; only 2000 makes onCreate read the member and route ids.
	 */
	private int requercode = 0;
	private HttpHandHelp5 httphelper5 = null;
	private ExecutorService singleThreadExecutor;
	private String teamerid = null;
	private String journeyid;
	private String userid, sessionid;
	private AppsLoadingDialog lodingdialog;

	private Intent data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sure_dialog);
		this.lodingdialog = new AppsLoadingDialog(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper5 = HttpHandHelp5.getInstance_2(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		ViewUtils.inject(this);
		sure_sd.setOnClickListener(new MyOnClickListener());
		canclesd.setOnClickListener(new MyOnClickListener());
		Intent intent = this.getIntent();
		String sure_tip = intent.getStringExtra("SURETIP");
		requercode = intent.getIntExtra("RECODE", 0);
		tip_sured.setText(sure_tip);
		if (requercode == 2000) {
			teamerid = intent.getStringExtra("TEAMERID");
			journeyid = intent
					.getStringExtra("RouteId");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown accepts no new updates but lets one already queued run.
		singleThreadExecutor.shutdown();
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sure_sd:
				// Flag 5 goes along with the update, and mhand acts only on message 5; duty and
				// admin are passed as null, status as "4".
				singleThreadExecutor
						.execute(new MoreActionThread(
								5,
								teamerid + "", null, null, "4"));
				break;
			case R.id.canclesd:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Carries one update's arguments from the UI thread to the executor; the route, user and
	 * session ids are read from the activity's fields when run executes.
	 */
	private class MoreActionThread implements Runnable {

		int flag;
		String partid;
		String partduty;
		String isadmin;
		String partstatus;

		public MoreActionThread(int flag, String partid, String partduty,
				String isadmin, String partstatus) {
			this.flag = flag;
			this.partid = partid;
			this.partduty = partduty;
			this.isadmin = isadmin;
			this.partstatus = partstatus;
		}

		@Override
		public void run() {
			httphelper5.UpdateTeamerInfo(SureDialog.this, mhand, journeyid,
					userid, sessionid, partid, partduty, isadmin,
					partstatus, lodingdialog, flag);
		}
	}

	/**
	 * Built on the main thread, so the result is set and the activity finished on the UI thread.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:
				data = new Intent(SureDialog.this, LookTeamerActivity.class);
				// The caller's onActivityResult receives result code 2000 with the SD_YES extra
				// also set to 2000.
				data.putExtra("SD_YES", 2000);
				SureDialog.this.setResult(2000, data);
				SureDialog.this.finish();
				break;
			default:
				break;
			}
		}
	};
}
