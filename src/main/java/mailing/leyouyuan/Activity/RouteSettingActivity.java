/*
 * Shows the route settings screen, with two on/off rows and one distance row. Each row reads its
 * starting state from AppsSessionCenter when the screen opens. Each toggle is a pair of on and off
 * images, one visible and one invisible; a click swaps the pair and writes the new flag back to
 * the session store. The distance row opens RouteSetDialog for a result with request code 102. The
 * returned value is shown, stored and then uploaded on a single background thread, which sends
 * uploads one at a time in the order they were queued.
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

public class RouteSettingActivity extends Activity
{
	/**
	 * Sent as the setting type when the distance is uploaded, so the server receives the string
	 * "4".
	 */
	private final int UserHavePaimingAction=4;
	@ViewInject(R.id.switch_action2)
	private RelativeLayout switch_action2;//WiFi下自动同步
	@ViewInject(R.id.switch_action3)
	private RelativeLayout switch_action3;
	@ViewInject(R.id.switch_action1)
	private RelativeLayout switch_action1;//全民分享
	@ViewInject(R.id.switch_action4)
	private RelativeLayout switch_action4;//行程距离提醒
	@ViewInject(R.id.switch_action5)
	private RelativeLayout switch_action5;
	@ViewInject (R.id.open_stepbysetp)
	private ImageView open_stepbysetp;//打开
	@ViewInject (R.id.close_stepbysetp)
	private ImageView close_stepbysetp;//关闭
	@ViewInject (R.id.open_gps)
	private ImageView open_gps;//打开全民分享
	@ViewInject (R.id.close_gps)
	private ImageView close_gps;//关闭全民分享
	
	@ViewInject (R.id.distanceset_value)
	private TextView distanceset_value;//距离设置提示文本
	
	private String userid;
	private String sessionid;
	private HttpHandHelp5 httphelper=null;
	private String[] msa={"\u4fdd\u5bc6", "\u516c\u5f00", "\u53ea\u5bf9\u597d\u53cb\u516c\u5f00"};
	/**
	 * 设置弹出框的对象
	 */
	private Intent intent;
	/**
	 * A single worker, so queued settings uploads reach the server one after another in order.
	 */
	private ExecutorService singleThreadExecutor;
	private AppsLoadingDialog lodingdialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routesetting_layout);
		httphelper=HttpHandHelp5.getInstance_2(this);
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		
        lodingdialog=new AppsLoadingDialog(this);
        
		userid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		// The annotated view fields stay null until this injection, so it must run before the
		// visibility and listener calls below.
		ViewUtils.inject(this);
		switch_action3.setVisibility(View.GONE);
		switch_action5.setVisibility(View.GONE);
		switch_action1.setOnClickListener(new MyOnCliclistener());
		switch_action2.setOnClickListener(new MyOnCliclistener());
		switch_action4.setOnClickListener(new MyOnCliclistener());
		// Which image of the pair is visible is the only on-screen record of a toggle's state; the
		// click listener reads it back instead of keeping its own flag.
		boolean autogps=AppsSessionCenter.getShareGpsStatus();
		if(autogps)
		{
			open_gps.setVisibility(View.VISIBLE);
			close_gps.setVisibility(View.INVISIBLE);
		}
		else
		{
			open_gps.setVisibility(View.INVISIBLE);
			close_gps.setVisibility(View.VISIBLE);	 
		}
		boolean autodatastep=AppsSessionCenter.getAutoDateInWifi();
		if(autodatastep)
		{
			open_stepbysetp.setVisibility(View.VISIBLE);
			close_stepbysetp.setVisibility(View.INVISIBLE);
		}
		else
		{
			open_stepbysetp.setVisibility(View.INVISIBLE);
			close_stepbysetp.setVisibility(View.VISIBLE);
		}
		int distance=AppsSessionCenter.getCarByCarDistance();
		// For example, a stored distance of 5 is shown as "5Km".
		distanceset_value.setText(distance+"Km");
	}
	/**
	 * Created on the main thread, so replies posted by the upload helper arrive on the UI thread;
	 * no message code is acted on here.
	 */
	private Handler mhand=new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("xwj", "行程设置返回："+requestCode+"****"+resultCode+"***");
		// A null result leaves the shown and stored distance unchanged.
		if(data!=null)
		{
			switch (requestCode)
			{
			case 102://距离控制
				// The dialog returns the distance as the string extra "Distance". For example,
				// "10" is shown as "10Km", saved, and uploaded with action 2, type 4 and value 10.
				int distance=Integer.valueOf(data.getStringExtra("Distance"));
				distanceset_value.setText(distance+"Km");
				AppsSessionCenter.setCarByCarDistance(distance);
				singleThreadExecutor.execute(new UserSettingThread(2, UserHavePaimingAction, distance));
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Stops the worker from taking new jobs, but an upload that is already queued still runs.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

	/**
	 * 返回
	 */
	public void back(View view)
	{
		// Nothing is saved here, because each setting is stored as soon as it changes.
		finish();
	}

	/**
	 * One listener class serves all three rows and tells them apart by view id.
	 */
	private class MyOnCliclistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.switch_action1:
				// If the visible image is the "on" one, the share flag is currently on, so this
				// click turns it off.
				if(open_gps.getVisibility()==View.VISIBLE)
				{
					open_gps.setVisibility(View.INVISIBLE);
					close_gps.setVisibility(View.VISIBLE);
					AppsSessionCenter.setShareGps(false);
				}
				else
				{
					open_gps.setVisibility(View.VISIBLE);
					close_gps.setVisibility(View.INVISIBLE);
					AppsSessionCenter.setShareGps(true);
				}
				break;
			case R.id.switch_action2:
				if(open_stepbysetp.getVisibility()==View.VISIBLE)
				{
					open_stepbysetp.setVisibility(View.INVISIBLE);
					close_stepbysetp.setVisibility(View.VISIBLE);
					AppsSessionCenter.setAutoDateInWifi(false);
				}
				else
				{
					open_stepbysetp.setVisibility(View.VISIBLE);
					close_stepbysetp.setVisibility(View.INVISIBLE);
					AppsSessionCenter.setAutoDateInWifi(true);
				}
				break;
			case R.id.switch_action4://行程距离提醒
				intent=new Intent(RouteSettingActivity.this, RouteSetDialog.class);
				// "WHO" tells the dialog which setting it is editing, and request code 102 must
				// match the case in onActivityResult.
				intent.putExtra("WHO", "action4");
				startActivityForResult(intent, 102);      
				break;
			default:
				break;
			}
		}
	}
	private class UserSettingThread implements Runnable
	{
		int type,setValue,whataction;
		public UserSettingThread(int whataction,int type,int setValue)
		{
			this.type=type;
			this.setValue=setValue;
			this.whataction=whataction;
		}
		@Override
		public void run()
		{
			// Runs on the executor thread and turns the numbers into strings for the request.
			httphelper.userSetting(whataction, RouteSettingActivity.this,mhand,userid, sessionid,type+"", setValue+"", null);
		}
	}
}
