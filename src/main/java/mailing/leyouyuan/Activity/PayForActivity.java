/*
 * Shows the order number and amount passed in the Intent, and lets the user pay through one of two
 * channels. Each button starts a new background thread that calls PayService.pay with a channel
 * code, the order id and the amount. The boolean result goes to the main-thread Handler as what 1
 * or 0. The handler updates the result text and shows a toast, and it closes the screen only when
 * payment succeeds. oid and costnum are read once in onCreate and shared by every PayThread.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.payment.PayService;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.tools.AppsToast;

/**
 * 支付订单：OID订单号，COSTNUM金额
 */
public class PayForActivity extends Activity {
	@ViewInject(R.id.oid_pfa)
	private TextView oid_pfa;
	@ViewInject(R.id.costnum_pfa)
	private TextView costnum_pfa;
	@ViewInject(R.id.payresult_pfa)
	private TextView payresult_pfa;
	@ViewInject(R.id.wx_pay)
	private Button wx_pay;
	@ViewInject(R.id.zfb_pay)
	private Button zfb_pay;

	/**
	 * Set once in onCreate from the Intent extras, then read by PayThread on a background thread.
	 */
	private String oid, costnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payfor_layout);
		ViewUtils.inject(this);
		oid = getIntent().getStringExtra("OID");
		costnum = getIntent().getStringExtra("COSTNUM");
		oid_pfa.setText("订单号：" + oid);
		costnum_pfa.setText("金额：" + costnum + "元");
		wx_pay.setOnClickListener(new MyOnClickListener());
		zfb_pay.setOnClickListener(new MyOnClickListener());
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

	public void back(View v) {
		finish();
	}

	/**
	 * Created on the main thread when the field is initialised, so handleMessage runs on the UI
	 * thread where views may be touched. What 0 means unpaid and 1 means paid; any other value is
	 * ignored.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				payresult_pfa.setText("未支付");
				AppsToast.toast(PayForActivity.this, Toast.LENGTH_SHORT, "支付未完成！");
				break;
			case 1:
				payresult_pfa.setText("已支付");
				AppsToast.toast(PayForActivity.this, Toast.LENGTH_SHORT, "支付成功！");
				// Closing happens only on success, so after a failure the user stays here and can
				// try another channel.
				finish();
				break;
			}
		}
	};

	private class PayThread implements Runnable {
		private String channel;

		public PayThread(String channel) {
			this.channel = channel;
		}

		@Override
		public void run() {
			// The blocking pay call runs off the main thread; true maps to 1 and false to 0 for
			// mhand.
			mhand.sendEmptyMessage(PayService.pay(channel, oid, costnum) ? 1 : 0);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wx_pay:
				// The channel codes WX and ZFB are passed to PayService unchanged.
				new Thread(new PayThread("WX")).start();
				break;
			case R.id.zfb_pay:
				new Thread(new PayThread("ZFB")).start();
				break;
			}
		}
	}
}
