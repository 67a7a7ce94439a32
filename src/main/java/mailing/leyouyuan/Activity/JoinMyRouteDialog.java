/*
 * Dialog-style activity that lets the user pick a route and hand it back to the caller. Tapping
 * the row opens SelectRouteActivity for a result; when that returns with result code 103, the
 * chosen Nag is kept in nag and its title is shown through mhand. The confirm button returns
 * result 100 carrying nag, and cancel returns 0; both finish the dialog.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.objects.Nag;

/**
 * 选择行程并加入“我的行程”的对话框
 */
public class JoinMyRouteDialog extends Activity {

	@ViewInject(R.id.rlayout_jmrd1)
	private RelativeLayout rlayout_jmrd1;
	@ViewInject(R.id.sure_btn)
	private Button sure_btn;
	@ViewInject(R.id.cancle_btn)
	private Button cancle_btn;
	@ViewInject(R.id.route_title)
	private TextView route_title;
	private Intent intent;
	/**
	 * Route picked in SelectRouteActivity; it stays unset until a result with code 103 arrives.
	 */
	private Nag nag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.joinmyroutedialog_layout);
		ViewUtils.inject(this);
		rlayout_jmrd1.setOnClickListener(new MyOnClickListener());
		sure_btn.setOnClickListener(new MyOnClickListener());
		cancle_btn.setOnClickListener(new MyOnClickListener());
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("xwj", "返回码："+requestCode+"****"+resultCode);
		// The switch is on resultCode, not requestCode, so only a child that finishes with 103 is
		// acted on; any other result, such as a back press, leaves nag and the title as they were.
		switch (resultCode) {
		case 103:
			nag = (Nag) data.getSerializableExtra("Nag");
			mhand.sendEmptyMessage(1);
			break;
		}
	}
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlayout_jmrd1:
				intent = new Intent(JoinMyRouteDialog.this, SelectRouteActivity.class);
				intent.putExtra("WHO", 3);
				JoinMyRouteDialog.this.startActivityForResult(intent, 103);
				break;
			case R.id.sure_btn:
				intent = new Intent(JoinMyRouteDialog.this, LineRouteDetailActivity.class);
				intent.putExtra("Nag", nag);
				// Result code 100 with the "Nag" extra is what the caller receives on confirm.
				setResult(100, intent);
				finish();
				break;
			case R.id.cancle_btn:
				setResult(0);
				finish();
				break;
			}
		}
	}
	
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Runs on the thread the handler was created on, the main thread, so the TextView
				// may be touched here.
				route_title.setText(nag.title);
				break;
			}
		};
	};
}
