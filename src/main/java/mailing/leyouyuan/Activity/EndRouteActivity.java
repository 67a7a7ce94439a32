/*
 * Ends a route: it loads the route's stored basic info from the local database by the "RouteId"
 * extra, takes an end date and a closing note, and sends both to the server on a background
 * thread. The date defaults to today from DateTimeUtil and is replaced by what
 * DateTimePickerActivity returns for request code 1100. The HTTP helper reports through mhand. On
 * what 0 it clears the session's in-progress route if it matches, closes the route detail screen,
 * posts an update event and finishes; on what 1 it shows a network error toast.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp5;

public class EndRouteActivity extends Activity {
	
	@ViewInject(R.id.btn_over)
	private Button btn_over;
	@ViewInject(R.id.btn_cancle_over)
	private Button btn_cancle;
	@ViewInject(R.id.enddate)
	private EditText enddate;
	@ViewInject(R.id.overword)
	private EditText overword;
	
	@ViewInject(R.id.tip_column3)
	private TextView tip_column3;
	
	private String end_date;
	private String conclusion = "";
	private String routid;
	private RouteBasicInfo rbi;
	private MyRouteDao mrd;
	private String userid;
	private String sessionid;
	
	private HttpHandHelp5 httphelper = null;
	private AppsLoadingDialog loadingbar;
	private ExecutorService singleThreadExecutor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.endroute_layout);
		ViewUtils.inject(this);
		mrd=new MyRouteDao(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp5.getInstance_2(this);
		loadingbar = new AppsLoadingDialog(this);
		userid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		// The default end date is shown only as a hint, so if the field is never touched, this
		// value is still what gets sent.
		end_date=DateTimeUtil.getYYYYMMDD();
		enddate.setHint(end_date);
		Intent intent=getIntent();
		routid=intent.getStringExtra("RouteId");
		// initView reads rbi.mytype for logging, so the route must already exist in the local
		// table when this screen opens.
		rbi=mrd.getMyRouteBasicInfo(routid);
		initView(rbi);
	}
	
	private void initView(RouteBasicInfo rbi){
		Log.d("xwj", "行程所属："+rbi.mytype);
		btn_over.setOnClickListener(new MyOnClickListener());
		btn_cancle.setOnClickListener(new MyOnClickListener());
		enddate.setOnClickListener(new MyOnClickListener());
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.enddate:
				Intent intent = new Intent(EndRouteActivity.this,DateTimePickerActivity.class);
				intent.putExtra("VSHOW", "VD");
				intent.putExtra("WCODE", 1100);
				startActivityForResult(intent, 1100);
				break;
			case R.id.btn_over:
				// The note is sent exactly as typed, empty text included; nothing is checked
				// before the request is queued.
				conclusion = overword.getText().toString();
				singleThreadExecutor.execute(new endRouteThread());
				break;
			case R.id.btn_cancle_over:
				finish();
				break;
			default:
				break;
			}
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
		singleThreadExecutor.shutdown();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1100:
			if(data!=null){
				// Only request code 1100 is handled here, and a null data intent keeps the
				// previously chosen date.
				end_date = data.getStringExtra("DateTime").toString();
				enddate.setText(end_date);
				Log.d("xwj", "结束日期："+end_date);
			}
			break;
		default:
			break;
		}
		
	}
	
	private class endRouteThread implements Runnable{
		@Override
		public void run() {
			httphelper.EndRoute(EndRouteActivity.this, mhand, routid, userid, sessionid, conclusion, end_date, loadingbar);
		}
	}
	
	private Handler mhand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The in-progress route is kept as one comma-separated string whose first field is
				// a route id. It is reset only when that id equals the ended route, so ending any
				// other route leaves it in place.
				String nagstr = AppsSessionCenter.getInThwWayRoute();
				if(!AppsCommonUtil.stringIsEmpty(nagstr)){
					String[] ni = nagstr.split(",");
					if(ni[0].equals(routid)){//结束行程的是进行中行程
						AppsSessionCenter.setInTheWayRoute(null, null, null, null);
					}
				}
				// Closes the route detail screen through its static instance, then event 114 with
				// "Update" tells subscribers to reload, and only then does this screen finish.
				MyRouteDetailActivity.instance.finish();
				EventBus.getDefault().post(new EventAction(114, "Update"));
				finish();
				break;
			case 1:
				AppsToast.toast(EndRouteActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;

			default:
				break;
			}
		}
	};
	
	public void back(View view){
		finish();
	}
	
}
