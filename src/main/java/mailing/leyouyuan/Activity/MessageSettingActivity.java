/*
 * Shows and toggles chat notification settings and a receive flag that is also sent to a server.
 * On creation it reads the chat SDK's current options and a stored receive flag, and sets each
 * row's on and off icons from them. The three chat switches write their new value at once to the
 * SDK options and to hxsdkmodel. The receive switch saves the flag locally, sends the change on a
 * single background thread, and leaves redrawing or rolling back to mhand when a message arrives.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.umeng.analytics.MobclickAgent;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp5;

/**
 * 消息设置
 */
public class MessageSettingActivity extends Activity {

	/**
	 * One shared options object is read in initView and then changed and handed back on every chat
	 * toggle, so initView must run before any click.
	 */
	private EMChatOptions chatOptions = null;
	private RelativeLayout switch_notification1 = null;
	/**
	 * Each row keeps its state only in icon visibility: a VISIBLE open icon means on, and every
	 * write sets its close partner to the opposite.
	 */
	private ImageView  open_notify = null;
	private ImageView  close_notify = null;

	private RelativeLayout switch_notification2 = null;
	private ImageView  open_sound = null;
	private ImageView  close_sound = null;

	private RelativeLayout switch_notification3 = null;
	private ImageView  open_shake = null;
	private ImageView  close_shake = null;
	
	private RelativeLayout switch_notification5 = null;
	private ImageView  open_receive = null;
	private ImageView  close_receive = null;
	
	private DefaultHXSDKModel hxsdkmodel;
	private HttpHandHelp5 httphelper = null;
	/**
	 * Runs one request at a time, so quick repeated taps on the receive row reach the helper in
	 * tap order.
	 */
	private ExecutorService singleThreadExecutor;
	private AppsLoadingDialog lodingdialog;
	
	/**
	 * Read once in onCreate and reused for every request made from this screen.
	 */
	private String userid;
	private String sessionid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgsettinglayout);
		
		httphelper = HttpHandHelp5.getInstance_2(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		lodingdialog = new AppsLoadingDialog(MessageSettingActivity.this);
		hxsdkmodel = new DefaultHXSDKModel(MessageSettingActivity.this);
		
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		
		initView();
	}
@Override
protected void onResume() {
	super.onResume();
	// Paired with the call in onPause so the analytics agent can time this page.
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
	// Requests already queued still run after shutdown, but new ones are rejected.
	singleThreadExecutor.shutdown();
}
	
	/**
	 * Each row gets its own listener instance, but all of them share one switch on the clicked
	 * view's id.
	 */
	private void initView(){
		switch_notification1 = (RelativeLayout) findViewById(R.id.switch_notification1);
		open_notify = (ImageView) findViewById(R.id.open_notify);
		close_notify = (ImageView) findViewById(R.id.close_notify);
		
		switch_notification2 = (RelativeLayout) findViewById(R.id.switch_notification2);
		open_sound = (ImageView) findViewById(R.id.open_sound);
		close_sound = (ImageView) findViewById(R.id.close_sound);

		switch_notification3 = (RelativeLayout) findViewById(R.id.switch_notification3);
		open_shake = (ImageView) findViewById(R.id.open_shake);
		close_shake = (ImageView) findViewById(R.id.close_shake);

		switch_notification5 = (RelativeLayout) findViewById(R.id.switch_notification5);
		open_receive = (ImageView) findViewById(R.id.open_reseive);
		close_receive = (ImageView) findViewById(R.id.close_reseive);
		
		switch_notification1.setOnClickListener(new MyOnClickListener());
		switch_notification2.setOnClickListener(new MyOnClickListener());
		switch_notification3.setOnClickListener(new MyOnClickListener());
		switch_notification5.setOnClickListener(new MyOnClickListener());
		
		// Must be fetched before the checks below and before any click, since the listeners write
		// through this same object.
		chatOptions = EMChatManager.getInstance().getChatOptions();
		// 初始化接受新消息通知开关
		if(chatOptions.getNotificationEnable()){
			open_notify.setVisibility(View.VISIBLE);
			close_notify.setVisibility(View.INVISIBLE);
		}else{
			open_notify.setVisibility(View.INVISIBLE);
			close_notify.setVisibility(View.VISIBLE);
			// With notifications off, the sound and vibrate rows are removed from the layout,
			// matching what the first switch does when turned off.
			switch_notification2.setVisibility(View.GONE);
			switch_notification3.setVisibility(View.GONE);
		}
		//初始化声音设置
		if(chatOptions.getNoticedBySound()){
			open_sound.setVisibility(View.VISIBLE);
			close_sound.setVisibility(View.INVISIBLE);
		}else{
			open_sound.setVisibility(View.INVISIBLE);
			close_sound.setVisibility(View.VISIBLE);
		}
		//初始化震动开关
		if(chatOptions.getNoticedByVibrate()){
			open_shake.setVisibility(View.VISIBLE);
			close_shake.setVisibility(View.INVISIBLE);
		}else{
			open_shake.setVisibility(View.INVISIBLE);
			close_shake.setVisibility(View.VISIBLE);
		}
		
		//初始化接收消息设置
		boolean isreceivehelpmsg = AppsSessionCenter.getReceiveHelpMsg();
		if(isreceivehelpmsg){
			open_receive.setVisibility(View.VISIBLE);
			close_receive.setVisibility(View.INVISIBLE);
		}else{
			open_receive.setVisibility(View.INVISIBLE);
			close_receive.setVisibility(View.VISIBLE);
		}
	}
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The new state is chosen from which icon is showing, not from a stored boolean.
			switch (v.getId()) {
			case R.id.switch_notification1:  //消息提醒
				if(open_notify.getVisibility() == View.VISIBLE){
					open_notify.setVisibility(View.INVISIBLE);
					close_notify.setVisibility(View.VISIBLE);
					switch_notification2.setVisibility(View.GONE);
					switch_notification3.setVisibility(View.GONE);
					chatOptions.setNotificationEnable(false);
					// Changing the option object is not enough on its own: it is handed back to
					// the chat manager and then also recorded through hxsdkmodel.
					EMChatManager.getInstance().setChatOptions(chatOptions);
					hxsdkmodel.setSettingMsgNotification(false);
				}else{
					open_notify.setVisibility(View.VISIBLE);
					close_notify.setVisibility(View.INVISIBLE);
					// Turning notifications on brings back the sound and vibrate rows with their
					// own icon state unchanged.
					switch_notification2.setVisibility(View.VISIBLE);
					switch_notification3.setVisibility(View.VISIBLE);
					chatOptions.setNotificationEnable(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					hxsdkmodel.setSettingMsgNotification(true);
				}
				break;
			case R.id.switch_notification2: //声音
				if(open_sound.getVisibility() == View.VISIBLE){
					open_sound.setVisibility(View.INVISIBLE);
					close_sound.setVisibility(View.VISIBLE);
					chatOptions.setNoticeBySound(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					hxsdkmodel.setSettingMsgSound(false);
				}else{
					open_sound.setVisibility(View.VISIBLE);
					close_sound.setVisibility(View.INVISIBLE);
					chatOptions.setNoticeBySound(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					hxsdkmodel.setSettingMsgSound(true);
				}
				break;
			case R.id.switch_notification3: //震动
				if(open_shake.getVisibility() == View.VISIBLE){
					open_shake.setVisibility(View.INVISIBLE);
					close_shake.setVisibility(View.VISIBLE);
					chatOptions.setNoticedByVibrate(false);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					hxsdkmodel.setSettingMsgVibrate(false);
				}else{
					open_shake.setVisibility(View.VISIBLE);
					close_shake.setVisibility(View.INVISIBLE);
					chatOptions.setNoticedByVibrate(true);
					EMChatManager.getInstance().setChatOptions(chatOptions);
					hxsdkmodel.setSettingMsgVibrate(true);
				}
				break;
			case R.id.switch_notification5:
				if(open_receive.getVisibility() == View.VISIBLE){
					// Updates the stored flag first but not the icons. Example: with the open icon
					// showing, the flag becomes false and a request with type 1 and value 1 is
					// queued; from the off state, value 2 is sent.
					AppsSessionCenter.setReceiveHelpMsg(false);
					singleThreadExecutor.execute(new UserDSettingThread(1,1));
				}else{
					AppsSessionCenter.setReceiveHelpMsg(true);
					singleThreadExecutor.execute(new UserDSettingThread(1,2));
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Holds one settings request; type picks the setting and setValue its new value.
	 */
	private class UserDSettingThread implements Runnable{
		int type;
		int setValue;
		public UserDSettingThread(int type,int setValue) {
			this.type = type;
			this.setValue =setValue;
		}
		@Override
		public void run() {
			// Both numbers are sent as text, so type 1 becomes "1". mhand is passed as the
			// handler, and only codes 0 and 1 are acted on there.
			httphelper.userSetting(0, MessageSettingActivity.this, mhand, userid, sessionid, type+"", setValue+"", null);
		}
	}
	
	/**
	 * Public with a single View argument, so it can be bound as a click handler; it only closes
	 * the screen.
	 */
	public void back(View view) {
		finish();
	}
	/**
	 * Created along with the activity on the main thread, so handleMessage runs there and can
	 * change views.
	 */
	private Handler mhand = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				// Icons are redrawn from the stored flag, which the click has already set, so this
				// is where the receive row visibly flips.
				boolean isreceivehelpmsg = AppsSessionCenter.getReceiveHelpMsg();
				if(isreceivehelpmsg){
					open_receive.setVisibility(View.VISIBLE);
					close_receive.setVisibility(View.INVISIBLE);
				}else{
					open_receive.setVisibility(View.INVISIBLE);
					close_receive.setVisibility(View.VISIBLE);
				}
				break;
			// A failed request shows a toast, puts the stored flag back to match the icons,
			// and leaves the icons as they were.
			case 1:
				AppsSessionCenter.setReceiveHelpMsg(open_receive.getVisibility() == View.VISIBLE);
				AppsToast.toast(MessageSettingActivity.this, Toast.LENGTH_SHORT, "网络异常，请检查！");
				break;
			}
		};
	};
}
