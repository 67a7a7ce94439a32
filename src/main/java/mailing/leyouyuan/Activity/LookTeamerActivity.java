/*
 * Shows the members of one journey in a list and lets the viewer manage them. onCreate reads the
 * session, location and intent extras, then queues a list fetch on a single background executor.
 * The request helpers are handed mhand, whose message codes drive the screen: 1 fills the list and
 * works out whether the current user is an admin, 7 refetches, and 5 drops the selected row. A
 * long press records the chosen member in tm_action and action_pos and opens a popup menu. Each
 * choice either opens a confirm or edit screen, whose result triggers a refetch, or queues an
 * update request.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.TeamerAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.objects.Teamer;
import mailing.leyouyuan.objects.TeamerParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class LookTeamerActivity extends Activity implements
		PopupMenu.OnItemSelectedListener {

	private Intent intent;
	@ViewInject(R.id.teamer_listView)
	private ListView teamer_listView;
	@ViewInject(R.id.refreashbtn_lta)
	private TextView refreashbtn_lta;
	@ViewInject(R.id.btn_sendmsg)
	private Button btn_sendmsg;
	@ViewInject(R.id.GPSMap_btn)
	private Button GPSMap_btn;

	/**
	 * Stays null until the first code-1 message and is replaced by each later one; action_pos
	 * indexes into it.
	 */
	private ArrayList<Teamer> array_tm = null;
	private TeamerAdapter adapter;

	private ExecutorService singleThreadExecutor;
	private String userid, sessionid, journeyid, latitude, longitude, imgroup,
			createruid;
	private MyDetailInfo mdi = null;
	/**
	 * True when mdi.checkMyStatus() returns more than 1, and only then is identity verification
	 * offered.
	 */
	private boolean islaoma = false;
	/**
	 * Set together with action_pos in showPopMenu before the menu appears; onItemSelected and the
	 * code-5 message both read them later.
	 */
	private Teamer tm_action = null;
	private int action_pos;
	private static final String ACTION_NAME = "SendLocation";
	private int nstart = 0;
	private AppsLoadingDialog lodingdialog;
	private HttpHandHelp2 httphelper = null;
	private HttpHandHelp5 httphelper5 = null;
	/**
	 * Recomputed from the current user's own row on each list load. It gates the dismiss and
	 * change-duty actions.
	 */
	private boolean isadmin = false;
	private static String localinfo = null;
	private boolean isFirstLoc = true;
	/**
	 * Built without a Looper argument, so it binds to the thread constructing the activity, the
	 * main thread, which lets its cases touch views directly.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // get teamer list
			{
				// Builds the member list from the JSON the request delivers in msg.obj.
				TeamerParse tp = new TeamerParse((JSONObject) msg.obj);
				array_tm = tp.getTeamerArrayDate();
				if (array_tm.size() > 0) {
					refreashbtn_lta.setVisibility(View.GONE);
					adapter = new TeamerAdapter(LookTeamerActivity.this,
							array_tm, 2);
					teamer_listView.setAdapter(adapter);

					// Only the row whose userid equals the current user's id changes isadmin. If
					// that user is not in the list, the previous value stays.
					for (int i = 0; i < array_tm.size(); i++) {
						Teamer tm_tp = array_tm.get(i);
						if (tm_tp.userid == Integer.valueOf(userid)) {
							if (tm_tp.isadmin == 1)
								isadmin = true;
							else
								isadmin = false;
						}
					}
				} else
					refreashbtn_lta.setVisibility(View.VISIBLE);
			}
				break;
			case 7:
				// Guards against queuing work after onDestroy has shut the executor down, which
				// would make execute throw RejectedExecutionException.
				if (!singleThreadExecutor.isShutdown())
					singleThreadExecutor.execute(new GetTeamerThread(1, 0));// 刷新数据
				break;
			case 5:
				// Removes the last long-pressed row in place, so action_pos must still point at
				// that member.
				array_tm.remove(action_pos);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.looteamer_layout);
		lodingdialog = new AppsLoadingDialog(this);
		// One worker thread runs fetches and updates one at a time in the order they are queued.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp2.getInstance(this);
		httphelper5 = HttpHandHelp5.getInstance_2(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		mdi = new MyDetailInfo(this);
		String latlont = AppsSessionCenter.getLastLatLot();
		// Expects "latitude,longitude"; a string with no comma makes index 1 throw
		// ArrayIndexOutOfBoundsException.
		latitude = latlont.split(",")[0];
		longitude = latlont.split(",")[1];
		// Must run before the listeners are set, since the @ViewInject fields are null until
		// injection.
		ViewUtils.inject(this);
		refreashbtn_lta.setOnClickListener(new MyOnClickListener());
		btn_sendmsg.setOnClickListener(new MyOnClickListener());
		GPSMap_btn.setOnClickListener(new MyOnClickListener());
		teamer_listView
				.setOnItemLongClickListener(new MyOnLongClickListener());
		Intent intent = this.getIntent();
		journeyid = intent.getStringExtra("RouteId");
		imgroup = intent.getStringExtra("IMGROUP");
		createruid = intent.getStringExtra("Creater");
		int statucode = mdi.checkMyStatus();
		if (statucode > 1) {
			islaoma = true;
		}
		// First load uses message code 1 and offset 0.
		singleThreadExecutor.execute(new GetTeamerThread(1, 0));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	class MyOnLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view, int pos,
				long arg3) {
			showPopMenu(view, pos);
			// Returning false leaves the event unconsumed.
			return false;
		}

	}

	private void showPopMenu(View view, int pos) {
		PopupMenu menu = new PopupMenu(this);
		menu.setOnItemSelectedListener(this);

		tm_action = (Teamer) adapter.getItem(pos);
		action_pos = pos;
		// Items 0 and 1 are always offered; 2 to 4 only when the viewer created the journey. Of
		// those, 2 or 3 is picked by the target's isadmin, and 4 needs islaoma plus a target with
		// auth_tatus 0.
		menu.add(0, "开除");
		menu.add(1, "更改职责");
		if (createruid.equals(userid)) {
			if (tm_action.isadmin == 1)
				menu.add(2, "取消管理员");
			else
				menu.add(3, "设为管理员");
			if (islaoma && tm_action.auth_tatus == 0)// 老马且未认证过
			{
				menu.add(4, "身份认证");
			}
		}
		menu.show(view);
	}

	@Override
	public void onItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:// 开除
		{
			// Checks run in order: the viewer must be an admin, the target must not be the viewer,
			// and the target must not be the creator. Only then does the confirm screen open under
			// request code 2000.
			if (!isadmin) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "权限不够哦！");
				break;
			}
			if (tm_action.userid == Integer.valueOf(userid)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "不能开除自己！");
				break;
			}
			if (Integer.valueOf(createruid) == tm_action.userid) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "创建者不能开除！");
				break;
			}
			Intent mintent = new Intent(this, SureDialog.class);
			mintent.putExtra("RECODE", 2000);
			mintent.putExtra("SURETIP", "确认开除该成员吗？");
			mintent.putExtra("TEAMERID", tm_action.userid + "");
			mintent.putExtra("RouteId", journeyid);
			startActivityForResult(mintent, 2000);
		}
			break;
		case 1:// 更改职责
		{
			if (!isadmin) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "权限不够！");
				break;
			}
			Log.d("xwj", "我是谁：" + userid + "****" + tm_action.userid);
			if (tm_action.userid == Integer.valueOf(userid)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "你是管理员哦！");
				break;
			}
			// Opens the duty editor under request code 100. Here RECODE is sent as a string, while
			// the dismiss flow sends an int.
			Intent Modintent = new Intent(this, EditValueDialog.class);
			Modintent.putExtra("Type", "CMA1");
			Modintent.putExtra("RECODE", "100");
			Modintent.putExtra("PartUid", tm_action.userid + "");
			Modintent.putExtra("RouteId", journeyid);
			startActivityForResult(Modintent, 100);
		}
			break;
		case 2:// 取消管理员
			// These items are only shown to the creator, so this check blocks acting on the
			// creator's own row. The update sends isadmin "0", leaves duty and status null, and
			// passes flag 7.
			if (tm_action.userid == Integer.valueOf(createruid)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "不能对自己操作哦！");
				break;
			}
			singleThreadExecutor.execute(new MoreActionThread(7, tm_action.userid
					+ "", null, "0", null));
			break;
		case 3:// 设为管理员
			// Same creator check as case 2, but sends isadmin "1".
			if (tm_action.userid == Integer.valueOf(createruid)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "不能对自己操作哦！");
				break;
			}
			singleThreadExecutor.execute(new MoreActionThread(7, tm_action.userid
					+ "", null, "1", null));
			break;
		case 4:// 身份认证
			// Only the creator sees this item, so it likewise refuses the creator's own row before
			// opening the verification screen for the target.
			if (tm_action.userid == Integer.valueOf(createruid)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "不能对自己操作哦！");
				break;
			}
			Intent auth_intent = new Intent(this, IdentityAuthActivity.class);
			auth_intent.putExtra("UserId", tm_action.userid + "");
			startActivity(auth_intent);
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches one page of members: whataction goes to the helper with mhand, nStart is the offset,
	 * and the page size is fixed at "100".
	 */
	private class GetTeamerThread implements Runnable {

		int whataction;
		int nStart;

		public GetTeamerThread(int whataction, int nStart) {
			this.whataction = whataction;
			this.nStart = nStart;
		}

		@Override
		public void run() {
			httphelper.getTeamerList(LookTeamerActivity.this, whataction, mhand,
					userid, sessionid, journeyid, nStart + "", "100", longitude,
					latitude, null);
		}

	}

	/**
	 * 队员管理操作
	 * 
	 */
	private class MoreActionThread implements Runnable {
		String isadmin, partid, partduty, partstatus;
		/**
		 * Passed to the helper together with mhand; code 7 in mhand triggers a list refetch.
		 */
		int flag;

		public MoreActionThread(int flag, String partid, String partduty,
				String isadmin, String partstatus) {
			this.flag = flag;
			this.partid = partid;
			this.partduty = partduty;
			this.isadmin = isadmin;
			this.partstatus = partstatus;
		}

		@Override
		public void run() {
			httphelper5.UpdateTeamerInfo(LookTeamerActivity.this, mhand,
					journeyid, userid, sessionid, partid, partduty, isadmin,
					partstatus, lodingdialog, flag);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Both request codes refetch from offset 0 whatever resultCode is, so a cancelled dialog
		// also reloads the list.
		case 2000:
			singleThreadExecutor.execute(new GetTeamerThread(1, 0));
			break;
		case 100:
			singleThreadExecutor.execute(new GetTeamerThread(1, 0));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops new tasks from being accepted; tasks already queued still run. The code-7 handler
		// checks for this state.
		singleThreadExecutor.shutdown();
	}

	/**
	 * on Click
	 * 
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.refreashbtn_lta:
				singleThreadExecutor.execute(new GetTeamerThread(1, 0));
				break;
			case R.id.btn_sendmsg: {
				Intent intent = new Intent(LookTeamerActivity.this,
						ChatMsgActivity.class);
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", imgroup);
				Log.d("xwj", "群id：" + imgroup);
				startActivity(intent);
			}
				break;
			case R.id.GPSMap_btn: {
				// Opens the map only when a network is available; otherwise it shows a toast and
				// returns early.
				if (!Util.isNetworkConnected(LookTeamerActivity.this)) {
					AppsToast.toast(LookTeamerActivity.this, Toast.LENGTH_SHORT,
							"没有可用的网络哦！");
					return;
				}
				Intent ia1 = new Intent(LookTeamerActivity.this,
						LookTeamerOnMapActivity.class);
				ia1.putExtra("RouteId", journeyid);
				startActivity(ia1);
			}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Closes this screen.
	 */
	public void back(View view) {
		this.finish();
	}

}
