/*
 * Settings screen that keeps two options in AppsSessionCenter and sends them to the server: who
 * may see the user's dynamics, and a boolean hidden status. The visibility choice is made in
 * RouteSetDialog, launched for result with request code 101, and comes back through
 * onActivityResult. The hidden status is toggled directly by tapping switch_action5. Each change
 * updates the session value and the views first, then queues a userSetting request on a
 * single-thread executor.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.HttpHandHelp5;

public class PersonSettingActivity extends Activity {
	private HttpHandHelp5 httphelper = null;
	private ExecutorService singleThreadExecutor;
	private String userid,sessionid;
	@ViewInject(R.id.open_gowith) private ImageView open_gowith;
	@ViewInject(R.id.close_gowith) private ImageView close_gowith;
	@ViewInject(R.id.switch_action1) private RelativeLayout switch_action1;
	@ViewInject(R.id.switch_action2) private RelativeLayout switch_action2;
	@ViewInject(R.id.switch_action3) private RelativeLayout switch_action3;
	@ViewInject(R.id.switch_action4) private RelativeLayout switch_action4;
	@ViewInject(R.id.switch_action5) private RelativeLayout switch_action5;
	@ViewInject(R.id.pubset_value) private TextView pubset_value;
	private String[] msa = {"保密", "公开", "只对好友公开"};
	private Intent intent;
	private AppsLoadingDialog lodingdialog;
	private Handler mhand = new Handler() {  
        public void handleMessage(Message msg) { 
        	super.handleMessage(msg);
        	switch (msg.what) {
     		 default:
		   		break ;
        	}    
       }
	};
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.routesetting_layout);
        httphelper = HttpHandHelp5.getInstance_2(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		lodingdialog = new AppsLoadingDialog(PersonSettingActivity.this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		ViewUtils.inject(this);
		// Only rows 3 and 5 are used on this screen; the other rows in the layout are hidden.
		switch_action1.setVisibility(View.GONE);
		switch_action2.setVisibility(View.GONE);
		switch_action4.setVisibility(View.GONE);
		switch_action3.setOnClickListener(new MyOnCliclistener());
		switch_action5.setOnClickListener(new MyOnCliclistener());
		int pubdynamic = AppsSessionCenter.getPubDynamic();
		// Stored values 0, 1 and 2 map to private, public and friends-only; any other value leaves
		// the layout's default text.
		switch(pubdynamic){
			case 0:
				pubset_value.setText("不公开");
				break;
			case 1:
				pubset_value.setText("公开");
				break;
			case 2:
				pubset_value.setText("只对好友公开");
				break;
		}
    }
	
	@Override
	protected void onResume() {
		// Re-read each time the screen is shown, so the icons follow the session value even if it
		// changed elsewhere; false shows open_gowith and true shows close_gowith.
		boolean gowithstatus = AppsSessionCenter.getHindSelfStatu();
		Log.d("xwj", "影身状态："+gowithstatus);
		if(gowithstatus == false){
			open_gowith.setVisibility(View.VISIBLE);
			close_gowith.setVisibility(View.INVISIBLE);
		}else{
			open_gowith.setVisibility(View.INVISIBLE);
			close_gowith.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("xwj", "行程设置返回："+requestCode+"****"+resultCode+"***");
		if(data != null){
			switch(requestCode){
				case 101:
					// A missing "Select" extra counts as 1 (public). Any value other than 0 or 1
					// is stored and shown as 2, so 5 becomes friends-only.
					int setvalue = data.getIntExtra("Select", 1);
					if(setvalue == 0){
						pubset_value.setText("不公开");
						AppsSessionCenter.setPubDynamic(0);
					}else if(setvalue == 1){
						pubset_value.setText("公开");
						AppsSessionCenter.setPubDynamic(1);
					}else{
						pubset_value.setText("只对好友公开");
						AppsSessionCenter.setPubDynamic(2);
					}
					// The raw setvalue, not the mapped one, is sent as setting type 3 with action
					// code 1.
					singleThreadExecutor.execute(new UserSettingThread(1,3,setvalue));
					break;
			}
		}
	}
	
	private class MyOnCliclistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.switch_action3:
					intent = new Intent(PersonSettingActivity.this,RouteSetDialog.class);
					intent.putExtra("WHO", "action3");
					startActivityForResult(intent, 101);
					break;
				case R.id.switch_action5:
					// Flips the stored status. If currently hidden, it shows open_gowith, stores
					// false and sends value 0 as setting type 2; otherwise it does the reverse
					// with value 1. The session changes before the request runs, and this code
					// never reads the reply.
					boolean status_hind = AppsSessionCenter.getHindSelfStatu();
					if(status_hind){
						open_gowith.setVisibility(View.VISIBLE);
						close_gowith.setVisibility(View.INVISIBLE);
						AppsSessionCenter.setHindMySelf(false);
						singleThreadExecutor.execute(new UserSettingThread(0,2,0));
					}else{
						open_gowith.setVisibility(View.INVISIBLE);
						close_gowith.setVisibility(View.VISIBLE);
						AppsSessionCenter.setHindMySelf(true);
						singleThreadExecutor.execute(new UserSettingThread(0,2,1));
					}
					break;
			}
		}
	}
	
	
	/**
	 * Runs one userSetting call, passing type and value as text and mhand as the reply handler;
	 * for example, (1, 3, 2) sends type "3" and value "2".
	 */
	private class UserSettingThread implements Runnable {
		int type,setValue,whataction;
		public UserSettingThread(int whataction,int type,int setValue){
			this.type = type;
			this.setValue = setValue;
			this.whataction = whataction;
		}
		@Override
		public void run() {
			httphelper.userSetting(whataction,PersonSettingActivity.this, mhand, userid, sessionid, ""+type, ""+setValue,null);
		}
	}
	
	@Override
	protected void onDestroy() {
		// shutdown accepts no new tasks, but a setting request already queued still runs after the
		// screen closes.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}
	
	public void back(View view){
		finish();
	}
}
