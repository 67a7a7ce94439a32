/*
 * Base activity for the app's screens. On creation it builds HTTP request helpers and reads the
 * current member id from the session. It also offers shared helpers for a navigation bar (title,
 * back button, right button), one reusable loading dialog, and a repeating timer that calls the
 * doUpdate hook, which subclasses can override. The navigation helpers look up views by id, so
 * they work only after a layout containing those ids has been set.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsHttpRequest;
import mailing.leyouyuan.tools.AppsLog;
import mailing.leyouyuan.tools.AppsToast;

public class LYYRootActivity extends Activity{

	private boolean tipWhenExit = false;
	
	public String uid;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		request=new AppsHttpRequest(this);
		uploadRequest=new AppsHttpRequest(this);
		
		// Filled only by this overload, so it holds whatever member id the session has when the
		// activity is created.
		uid = AppsSessionCenter.getCurrentMemberId();
	};

	/**
	 * Unlike the one-argument overload, this one builds only request, and only when it is still
	 * null; uploadRequest and uid are left untouched.
	 */
	protected void onCreate(Bundle savedInstanceState, boolean tipWhenExit) {
		this.tipWhenExit = tipWhenExit;
		super.onCreate(savedInstanceState);
		if (request == null) {
			request = new AppsHttpRequest(this);
		}
	}

	public AppsHttpRequest request = null;
	public AppsHttpRequest uploadRequest = null;

	protected void onResume() {
		super.onResume();
	}

	public void onDestroy() {
		super.onDestroy();
		// Asks for a garbage collection on a separate thread after teardown; System.gc is only a
		// hint to the VM.
		new Thread() {
			public void run() {
				System.gc();
			};
		}.start();
	}

	public void onActivityResume() {
		super.onResume();
	}

	public void onActivityPause() {
		super.onPause();
	}

	public void setNavigationBarTitle(String title) {
		TextView titleText = (TextView) findViewById(R.id.nav_title_textView);
		titleText.setText(title);
	}

	public void setNavigationBarTitle(int title) {
		TextView titleText = (TextView) findViewById(R.id.nav_title_textView);
		titleText.setText(title);
	}
	
	public void initBackListener(boolean hidden){
		View backBtnLayout = findViewById(R.id.nav_backButton_layout);
        backBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 onBackPressed();
            }
        });
        // GONE removes the back button from the layout entirely instead of just hiding it.
        if(hidden){
        	backBtnLayout.setVisibility(View.GONE);
        }else{
        	backBtnLayout.setVisibility(View.VISIBLE);
        }
	}
	
	public void initRightListener(boolean hidden,String btntitle,View.OnClickListener onClickListener){
		View rightBtnLayout = findViewById(R.id.nav_rightButton_layout);
		Button rightBtnTitle = (Button) findViewById(R.id.nav_rightbutton);
        rightBtnLayout.setOnClickListener(onClickListener);
        rightBtnTitle.setText(btntitle);
        if(hidden){
        	rightBtnLayout.setVisibility(View.GONE);
        }else{
        	rightBtnLayout.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Shared by all three showLoading overloads and built only once, with the first call's context
	 * and listener. For example, showLoading(ctx) followed by showLoading(ctx, msg, listener)
	 * keeps the dialog with no listener.
	 */
	AppsLoadingDialog loadingDialog ;
	public void showLoading(Context context){
		if(loadingDialog == null){
			loadingDialog = new AppsLoadingDialog(context);
		}
		// A dialog that is already visible is left alone, so a second call with a new message does
		// not change its text.
		if(!loadingDialog.isShowing()){
			loadingDialog.show();
		}
	}
	
	public void showLoading(Context context, String msg){
		if(loadingDialog == null){
			loadingDialog = new AppsLoadingDialog(context);
		}
		if(!loadingDialog.isShowing()){
			loadingDialog.show(msg);
		}
	}
	
	public void showLoading(Context context, String msg, AppsLoadingDialog.AppsLoadingDialogListener listener){
		if(loadingDialog == null){
			loadingDialog = new AppsLoadingDialog(context, listener);
		}
		if(!loadingDialog.isShowing()){
			loadingDialog.show(msg);
		}
	}
	
	public void stopLoading(){
		// The dialog is cancelled but not cleared, so the next showLoading reuses the same
		// instance.
		if( loadingDialog!=null &&loadingDialog.isShowing()){
			loadingDialog.cancel();
		}
		AppsLog.e("-===-=-=-=-=-=-stopLoading", "-=-=-=-=-=-=-");
	}
	
	public void uploadDidSuccess(String uploadPath,String uploadKey)
	{
		// Ignores both arguments and shows a short fixed toast.
		AppsToast.toast(this, Toast.LENGTH_SHORT, "更新成功！");
	}

	// 定时下载信息
	private Timer timer;
	private TimerTask timertask;

	/*
	 * 开始更新
	 */
	public void startUpdate(boolean isrefresh, int time, int refreshTime) {
		try {
			// Any earlier timer and task are cancelled before new ones are made, so only one
			// update schedule runs at a time.
			if (isrefresh==true) {
				if (timer != null) {
					timer.cancel();
					timer = null;
				}

				if (timertask != null) {
					timertask.cancel();
					timertask = null;
				}

				timer = new Timer();
				timertask = new TimerTask() {
					@Override
					public void run() {
						AppsLog.e("run", "run");
						doUpdate();
					}
				};
				// With time=0 and refreshTime=5000, doUpdate runs at once and then every 5 s. It
				// runs on the Timer's background thread, not the UI thread. A negative delay or a
				// period of zero or less throws, and the catch below prints that exception.
				timer.scheduleAtFixedRate(timertask, time, refreshTime);

			} else {
				// Stops the schedule but keeps the cancelled references; a later refresh call
				// replaces them.
				if (timer != null) {
					timer.cancel();
				}

				if (timertask != null) {
					timertask.cancel();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * 执行更新，子类实现
	 */
	public void doUpdate() {
	}


}
