/*
 * Acts as a title-less dialog for a background sync service. Cancel stops the UpDateInTheWayServer
 * service and closes, while the other button leaves the service running and only confirms with a
 * toast before closing. The activity also closes itself when an EventAction arrives over EventBus
 * whose getMsg(111) result is OVER. It registers with EventBus in onCreate, unregisters in
 * onDestroy, and stores itself in the static instance field on creation.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.servers.UpDateInTheWayServer;
import mailing.leyouyuan.tools.AppsToast;

public class UpdateDateDialog extends Activity {
    //点击确定的按钮
	@ViewInject(R.id.btn_server)
	private Button btn_server;//后台服务
    //点击取消的按钮
	@ViewInject(R.id.btn_cancle)
	private Button btn_cancle;//取消
	
	private Intent intent;//类实例
	//创建当前对象的单例
	public static UpdateDateDialog instance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
        setContentView(R.layout.updatedislog_rlayout);
		instance=this;
        //注册EvenBus监听
 		EventBus.getDefault().register(this);
		ViewUtils.inject(this);   		        		
		btn_server.setOnClickListener(new MyOnClickListener());
		btn_cancle.setOnClickListener(new MyOnClickListener());
	}
	
	
	
	/********
	 * eventbus通知
	 * 
	 * **/
	public void onEvent(EventAction event) {
		Log.d("xwj", "我收到了通知啦");
		String result=event.getMsg(111);
		if(result.equals("OVER")){
			finish();
		}
	}
	
	
	/******
	 * 按钮监听实现
	 * **/
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancle:
				   intent=new Intent(UpdateDateDialog.this, UpDateInTheWayServer.class);
				   stopService(intent);
				finish();
				break;
			case R.id.btn_server:
				AppsToast.toast(UpdateDateDialog.this,Toast.LENGTH_SHORT, "已启动后台同步！");
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Unregistering here pairs with the register in onCreate, so EventBus stops holding and
	 * calling a destroyed activity.
	 */
	@Override
	   protected void onDestroy() {
		super.onDestroy();
		//注销eventbus通知
		EventBus.getDefault().unregister(this);
	}
	
	
}
