/*
 * Lists the current user's past help requests and lets one of them be closed. Network calls go
 * through HttpHandHelp4 on a single-thread executor and report to mhand. what 0 carries a
 * JSONObject that is parsed into the list adapter, 1 shows a network error toast, and 2 confirms
 * an ended request and queues a fresh fetch. The user and session ids are read once in onCreate
 * and reused for every request.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.HisHelpItemAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.HelpHisMsg;
import mailing.leyouyuan.objects.HelpHisMsgParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp4;

import org.json.JSONObject;

public class HelpHisListActivity extends Activity{
	private HttpHandHelp4 httphelper = null;
	@ViewInject(R.id.his_list)private ListView his_list;
	private ArrayList<HelpHisMsg> array_helpmsg;
	private String userid;
	private String sessionid;
	/**
	 * One worker runs fetch and close requests one at a time in submission order, so a close
	 * queued by toOverHelp finishes before the refetch it triggers.
	 */
	private ExecutorService singleThreadExecutor;
	private AppsLoadingDialog lodingdialog;
	private HisHelpItemAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helplist_layout);
		ViewUtils.inject(this);
		array_helpmsg = new ArrayList<HelpHisMsg>();
		lodingdialog = new AppsLoadingDialog(this);
		httphelper = HttpHandHelp4.getInstance_2(HelpHisListActivity.this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		singleThreadExecutor.execute(new GetHistoryOfHelpThread());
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
		// shutdown lets tasks already queued finish but refuses new ones, which is why mhand
		// checks isShutdown before queuing again.
		singleThreadExecutor.shutdown();
	}
	private Handler mhand = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:// 获取历史求助信息 成功
				HelpHisMsgParse hhmp = new HelpHisMsgParse((JSONObject)msg.obj);
				array_helpmsg = hhmp.getHisHelpMsgData();
				// Each successful fetch replaces the list and builds a new adapter rather than
				// updating the old one.
				adapter = new HisHelpItemAdapter(HelpHisListActivity.this,array_helpmsg);
				his_list.setAdapter(adapter);
				break;
			case 2://确认完成
				AppsToast.toast(HelpHisListActivity.this, Toast.LENGTH_SHORT, "已结束！");
				//重新 获取数据
				if (!singleThreadExecutor.isShutdown()) {
					singleThreadExecutor.execute(new GetHistoryOfHelpThread());
				}
				break;
			case 1:
				AppsToast.toast(HelpHisListActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;
			}
		};
	};
	/**
	 * 获取历史求助记录
	 */
	private class GetHistoryOfHelpThread implements Runnable{
		@Override
		public void run() {
			httphelper.GetHistorylist(HelpHisListActivity.this,mhand, userid, sessionid, lodingdialog);
		}
	}
	/**
	 * 确认完成该 求助 
	 */
	private class ToOverTheHelp implements Runnable{
		public String thanktxt;
		public int helpid;
		public ToOverTheHelp(String thanString,int helpid){
			this.thanktxt = thanString;
			this.helpid = helpid;
		}
		@Override
		public void run() {
			// helpid is sent as a decimal string; for example, 42 becomes "42".
			httphelper.OverHelpMsg(HelpHisListActivity.this, mhand, helpid+"", userid, sessionid, thanktxt, lodingdialog);
		}
		
	}
	/**
	 * 结束本求助
	 */
	public void toOverHelp(int helpid){
		// Uses a fixed thank-you message; the request runs on the executor after any task already
		// queued there.
		String thanktxt = "感谢你的帮助！";
		singleThreadExecutor.execute(new ToOverTheHelp(thanktxt,helpid));
	}
	/**
	 * 结束本活动
	 */
	public void back(View view){
		// The view argument is ignored; any call simply closes this screen.
		finish();
	}
}
