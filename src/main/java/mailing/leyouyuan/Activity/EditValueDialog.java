/*
 * Takes one typed value and, for request code 100, sends it on a background thread to update a
 * team member's duty on a route. Route id and member id come from intent extras, and user id and
 * session id come from the session center. The worker passes the Handler mhand and the loading
 * dialog into the HTTP helper. A message with what equal to 6, handled on the main thread, returns
 * result 100 and closes the dialog.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp5;

public class EditValueDialog extends Activity {

	@ViewInject(R.id.btn_cancle)
	private Button btn_cancle;
	@ViewInject(R.id.btn_sure)
	private Button btn_sure;
	@ViewInject(R.id.new_value)
	private EditText new_value;
	@ViewInject(R.id.tv_title_show)
	private TextView tv_title_show;
	
	private HttpHandHelp5 httphelper=null;
	private Intent intent;
	private String type;
	private String userid;
	private String sessionid;
	private String partuid;
	private String routeid;
	private int recode;
	private AppsLoadingDialog loadingbar = null;
	/**
	 * A single worker thread, so repeated taps on confirm queue their requests and run them one
	 * after another; it is shut down in onDestroy.
	 */
	private ExecutorService singleThreadExecutor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editvalue_dialog);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp5.getInstance_2(this);
		loadingbar = new AppsLoadingDialog(this);
		userid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		ViewUtils.inject(this);
		btn_cancle.setOnClickListener(new MyOnClickListener());
		btn_sure.setOnClickListener(new MyOnClickListener());
		
		Intent intent=getIntent();
		type=intent.getStringExtra("Type");
		// RECODE arrives as a string extra and is parsed to an int here, so the caller must send
		// it as text such as "100".
		recode=Integer.valueOf(intent.getStringExtra("RECODE"));
		partuid=intent.getStringExtra("PartUid");
		routeid=intent.getStringExtra("RouteId");
		Log.d("xwj", "我拿到了传递的值"+recode);
		switch (recode) {
		case 100:
			tv_title_show.setText("设置职责");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		singleThreadExecutor.shutdown();
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancle:
				finish();
				break;
			case R.id.btn_sure:
				// The value is trimmed first, so input made only of spaces counts as empty and
				// shows the toast instead.
				String value=	new_value.getText().toString().trim();
				int length=value.length();
				if(length==0){
					AppsToast.toast(EditValueDialog.this, Toast.LENGTH_SHORT, "请先输入哦！");
					break;
				}
				switch (recode) {
				case 100:
					// Flag 6 is passed to the helper, and 6 is also the only what value mhand acts
					// on. Only the duty argument is filled; the admin flag and status go as null.
					singleThreadExecutor.execute(new MoreActionThread(6, partuid, value, null, null));
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	private Handler mhand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 6:
				intent=new Intent(EditValueDialog.this,MyFriendOfImActivity.class);
				setResult(100, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Holds one update request's arguments so the call can run off the main thread. Route, user
	 * and session ids are read from the activity's fields when run executes.
	 */
	private class MoreActionThread implements Runnable{
		int flag;
		String partid;
		String partduty;
		String isadmin;
		String partstatus;
		public MoreActionThread(int flag, String partid, String partduty, String isadmin, String partstatus){
			this.flag = flag;
			this.partid = partid;
			this.partduty = partduty;
			this.isadmin = isadmin;
			this.partstatus = partstatus;
		}
		
		@Override
		public void run() {
			httphelper.UpdateTeamerInfo(EditValueDialog.this, mhand,routeid, userid,sessionid, partid, partduty, isadmin, partstatus,loadingbar,flag);
		}
	}
	
}
