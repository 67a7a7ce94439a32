/*
 * Lets the user set a remark name for a chat contact and submits it off the UI thread. onCreate
 * reads the contact id from the "HxUid" extra, a caller code from "WHO" and the local user's id
 * from the SDK model. The confirm button trims the input and, if it is non-empty, queues a request
 * on a single-thread executor, handing HttpHandHelp the handler mhand and the loading dialog. When
 * mhand gets message 113 it shows a toast, returns a result or posts an update event depending on
 * the caller code, then closes the screen.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

/**
 * 修改好友昵称
 * 
 */
public class AmendRemarkNameActivity extends Activity {
	@ViewInject(R.id.sure_btn_arna)
	private Button sure_btn_arna;
	@ViewInject(R.id.edit_rkname)
	private EditText edit_rkname;
	@ViewInject(R.id.edit_clear)
	private ImageButton edit_clear;
	private AppsLoadingDialog dialoging;
	private ExecutorService singleThreadExecutor;
	private HttpHandHelp httphelper = null;
	private String rkname;
	private String hxuid; // 环信id
	private Intent intent;
	/**
	 * Caller code from the "WHO" extra; mhand only acts on 101 and 102.
	 */
	private int who;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amendremark);
		DefaultHXSDKModel hxsdkmodel = new DefaultHXSDKModel(this);
		hxuid = this.getIntent().getStringExtra("HxUid");
		// Defaults to 101 when the extra is absent, so an unspecified caller gets the
		// result-returning path.
		who = this.getIntent().getIntExtra("WHO", 101);
		uid = hxsdkmodel.getHXId();
		ViewUtils.inject(this);
		httphelper = HttpHandHelp.getInstance(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		dialoging = new AppsLoadingDialog(this);
		sure_btn_arna.setOnClickListener(new MyOnClickListener());
		edit_clear.setOnClickListener(new MyOnClickListener());
		// Keeps the clear button visible only while the field holds text; deleting the last
		// character gives length 0 and hides it.
		edit_rkname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					edit_clear.setVisibility(View.VISIBLE);
				} else {
					edit_clear.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sure_btn_arna:
				// Trimmed so a name of only spaces counts as empty and is rejected with a toast
				// instead of being sent.
				rkname = edit_rkname.getText().toString().trim();
				if (rkname.length() > 0) {
					// The name is also kept in rkname because mhand reads it later to fill the
					// result intent.
					singleThreadExecutor.execute(new amendRemarkName(rkname));
				} else {
					AppsToast.toast(AmendRemarkNameActivity.this, Toast.LENGTH_SHORT, "还没输入了");
				}
				break;
			case R.id.edit_clear:
				edit_rkname.setText("");
				edit_rkname.clearFocus();
				edit_clear.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	private class amendRemarkName implements Runnable {
		private String remarkName;

		public amendRemarkName(String rkname) {
			remarkName = rkname;
		}

		@Override
		public void run() {
			httphelper.amendFriendRemarkName(AmendRemarkNameActivity.this,
					"https://app.example/api_inf/module/user/userFriendRemark.do", mhand, dialoging, uid ,
                     hxuid ,remarkName  );
		}
	}

	/**
	 * Created on the UI thread's looper, so its messages run on the UI thread; message codes other
	 * than 113 are ignored.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 113:
				AppsToast.toast(AmendRemarkNameActivity.this, Toast.LENGTH_SHORT, "修改成功！");
				switch (who) {
				case 101:
					intent = new Intent(AmendRemarkNameActivity.this,
							MyFriendOfImActivity.class);
					if (rkname.length() > 0) {
						intent.putExtra("RemarkName", rkname);
						// Result code 101 carries the new name under "RemarkName" back to the
						// starting activity.
						setResult(101, intent);
					} else {
						setResult(0, intent);
					}
					EventBus.getDefault().post(
							new EventAction(102, "Update"));
					break;
				// Caller 102 gets no result set, only the update event.
				case 102:
					EventBus.getDefault().post(
							new EventAction(102, "Update"));
					break;
				}
				finish();
				break;

			default:
				break;
			}
		}
	};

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
		// Shutdown lets an already queued request still run but accepts no new ones.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

	// 关闭当前页面
	public void back(View view) {
		singleThreadExecutor.shutdown();
		finish();
	}
}
