/*
 * Shows a small, title-less screen for thanking the person who answered a help request. The help
 * and replier ids come from the starting intent's "HelpId" and "ReplyerId" extras, and the user
 * and session come from AppsSessionCenter. Tapping confirm queues the request on one background
 * thread. HttpHandHelp4 replies through mhand: code 0 shows a toast and closes the screen, and
 * code 1 asks the user to try again.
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
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp4;

public class SayGoodDialog extends Activity {
	private HttpHandHelp4 httphelper = null;
	@ViewInject(R.id.diaglog_title_gd)
	private TextView diaglog_title;// 标题

	@ViewInject(R.id.sure_btn_dialog_gd)
	private Button sure_btn_dialog;// 确定

	private String userid;
	private String sessionid;
	private String helpid;// 帮助ID
	private String replyerid;// 应答者ID
	private ExecutorService singleThreadExecutor;
	private AppsLoadingDialog loadingdialog;
	@ViewInject(R.id.goldinfo)
	private TextView thanksyou;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because the platform rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.saygood_layout);
		// The injected views are null until this runs, so the listener and the text calls below
		// depend on it.
		ViewUtils.inject(this);
		loadingdialog = new AppsLoadingDialog(this);
		httphelper = HttpHandHelp4.getInstance_2(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		sure_btn_dialog.setOnClickListener(new MyOnClickListener());
		diaglog_title.setText("心怀感恩");
		thanksyou.setText("感谢您的帮助！");

		Intent date = getIntent();
		// If either extra is missing, the id stays null.
		helpid = date.getStringExtra("HelpId");
		replyerid = date.getStringExtra("ReplyerId");
	}

	/**
	 * Created on the main thread, so the toast and finish calls run on the UI thread even when the
	 * reply is sent from the worker.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				AppsToast.toast(SayGoodDialog.this, Toast.LENGTH_SHORT, "TA已收到！");
				SayGoodDialog.this.finish();
				break;
			case 1:
				AppsToast.toast(SayGoodDialog.this, Toast.LENGTH_SHORT, "请重新点赞！");
				break;
			default:
				break;
			}
		}
	};

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Each tap queues one more request, and the single worker sends them one at a time.
			singleThreadExecutor.execute(new SayGoodToReplyer());
		}
	}

	private class SayGoodToReplyer implements Runnable {
		@Override
		public void run() {
			httphelper.ToReplyerSayGood(SayGoodDialog.this, mhand, helpid,
					replyerid, userid, sessionid, loadingdialog);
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
		super.onDestroy();
		// Queued requests still run after shutdown, but no new ones are accepted.
		singleThreadExecutor.shutdown();
	}
}
