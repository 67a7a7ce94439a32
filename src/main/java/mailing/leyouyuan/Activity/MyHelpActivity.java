/*
 * Shows a pull-to-refresh, load-more list of nearby helpers around the user's position, and lets a
 * logged-in user send a typed or preset help message. onCreate registers a location broadcast
 * receiver and, when the network is up, starts a location service. The receiver stores the new
 * coordinates and, while the list is empty, posts message 7, which queues the first page fetch.
 * All network calls run one at a time on a single worker thread and hand myhand to HttpHandHelp4.
 * The handler's cases 3 and 4 parse a JSONObject page into the shared array_helps list and move
 * the nstart paging offset.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import huanxin.apihelper.HXSDKHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.HelperAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.AutoListView.OnLoadListener;
import mailing.leyouyuan.defineView.AutoListView.OnRefreshListener;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Helper;
import mailing.leyouyuan.objects.NearByLaoMaParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp4;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * 
 * 类描述：附近的老马
 * 
 * 
 */
public class MyHelpActivity extends Activity {

	/**
	 * Broadcast action the receiver filters on; location results arrive under it with a "mylocal"
	 * string extra.
	 */
	private static final String ACTION_NAME = "SendLocation";
	@ViewInject(R.id.title_mha)
	private TextView title_mha = null;
	private RelativeLayout rlayout_mha0 = null;
	@ViewInject(R.id.flag_right)
	private ImageButton flag_right;
	@ViewInject(R.id.tohelp_btn)
	private Button tohelp_btn;
	@ViewInject(R.id.search_help)
	private TextView search_help;

	private TextView btn_tip_mha = null;
	private PopupWindow mPopWin = null;
	private boolean popshow = false;
	private View popview = null;
	private Button pophelp1 = null;
	private Button pophelp2 = null;
	private Button pophelp3 = null;
	private Button pophelp4 = null;
	private Button pophelp5 = null;
	private Button pophelp6 = null;

	private int pPos = -1;// 记住点击的对应的编号

	@ViewInject(R.id.edit_mha)
	private EditText edit_mha;
	@ViewInject(R.id.help_btn)
	private Button help_btn = null;

	private HttpHandHelp4 httphelper = null;
	private boolean islogin;
	/**
	 * lat and lont start from the stored "lat,lont" session value and are replaced by each
	 * location broadcast; request runnables read them only when they run.
	 */
	private String userid, city, hxid, sessionid, lat, lont;
	private AppsLoadingDialog lodingdialog;
	/**
	 * One worker thread, so fetches and help sends run one at a time in the order they were
	 * submitted.
	 */
	private ExecutorService singleThreadExecutor;

	private ArrayList<Helper> array_helps;
	private HelperAdapter adapter;
	private NearByLaoMaParse nbmp;

	// 定位用到的intent
	private Intent localserver;
	/**
	 * Static, so the raw comma-separated text of the last location broadcast is shared by every
	 * instance of this activity.
	 */
	private static String localinfo = null;

	@ViewInject(R.id.loama_list)
	private AutoListView loama_list;
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;

	private ArrayList<Helper> array_temp;
	/**
	 * Offset for the next load-more request: a refresh sets it to that page's size and a load-more
	 * sets it to the whole list size, e.g. a 10-row refresh gives 10 and a further 10 rows give
	 * 20.
	 */
	private int nstart = 0;

	/**
	 * Created while the activity is constructed on the main thread, so every case below runs on
	 * the UI thread and may touch views.
	 */
	private Handler myhand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Cases 0 to 2 only show a toast about the help request.
			case 0:
				AppsToast.toast(MyHelpActivity.this, Toast.LENGTH_SHORT, "求助失败，请重试！");
				break;
			case 1:
				AppsToast.toast(MyHelpActivity.this, Toast.LENGTH_SHORT, "求助成功，静待回复哦！");
				break;
			case 2:
				AppsToast.toast(MyHelpActivity.this, Toast.LENGTH_SHORT, "附近木有人，您可以在线求助！");
				break;
			// A refresh replaces the list: old rows are cleared first and the empty or content
			// state is chosen from the new page's size.
			case 3:// 执行刷新动作时1st下载后的数据
				loama_list.onRefreshComplete();
				array_helps.clear();
				nbmp = new NearByLaoMaParse((JSONObject) msg.obj);
				array_temp = nbmp.getLaoMaHelperList();
				if (array_temp.size() > 0) {
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
				} else {
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				}
				array_helps.addAll(array_temp);
				adapter.notifyDataSetChanged();
				nstart = array_temp.size();
				loama_list.setResultSize(array_temp.size());
				// addAll has already copied the references, so clearing the page list leaves
				// array_helps intact.
				array_temp.clear();
				break;
			// A load-more appends without clearing and never changes the empty or content state.
			case 4:// 执行无限加载的时候
				loama_list.onLoadComplete();
				nbmp = new NearByLaoMaParse((JSONObject) msg.obj);
				array_temp = nbmp.getLaoMaHelperList();
				loama_list.setResultSize(array_temp.size());
				array_helps.addAll(array_temp);
				adapter.notifyDataSetChanged();
				nstart = array_helps.size();
				Log.d("xwj", "当前起始索引是：" + nstart);
				array_temp.clear();
				break;
			// Error state shows the view whose retry button is wired up in initView.
			case 5:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			case 6:
				statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				break;
			// Posted by the location receiver only while the list is empty; starts a fresh first
			// page from offset 0.
			case 7:// 客户端定位成功
				singleThreadExecutor.execute(new GetNearByFriendThread(3, 0));
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhelplayout);
		// Registered before initView starts the location service, so its first result is not
		// missed.
		registerBoradcastReceiver();
		array_helps = new ArrayList<Helper>();
		httphelper = HttpHandHelp4.getInstance_2(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		lodingdialog = new AppsLoadingDialog(this);
		islogin = AppsSessionCenter.getIsLogin();

		// Must run before initView, which reads the injected views; rlayout_mha0 is not injected
		// and is looked up by id there instead.
		ViewUtils.inject(this);
		initView();
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		hxid = HXSDKHelper.getHXId();
		city = AppsSessionCenter.getLastLocalCity();
		// The stored value is split at the comma, e.g. "30.1,120.2" gives lat "30.1" and lont
		// "120.2".
		String latlont = AppsSessionCenter.getLastLatLot();
		lat = latlont.split(",")[0];
		lont = latlont.split(",")[1];
		adapter = new HelperAdapter(this, array_helps);
		loama_list.setAdapter(adapter);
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

	private void initView() {
		title_mha.setText("老马帮");
		rlayout_mha0 = (RelativeLayout) findViewById(R.id.rlayout_mha0);
		help_btn.setOnClickListener(new MyOnClickListener());
		tohelp_btn.setOnClickListener(new MyOnClickListener());
		flag_right.setOnClickListener(new MyOnClickListener());
		search_help.setOnClickListener(new MyOnClickListener());
		loama_list.setOnItemClickListener(new MyOnItemClickListener());
		// Pull-to-refresh always restarts at offset 0 with action 3, which the handler treats as a
		// full replace.
		loama_list.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 执行刷新的操作，重新加载数据
				singleThreadExecutor.execute(new GetNearByFriendThread(3, 0));
			}
		});
		loama_list.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				// 执行加载更多操作
				Log.d("xwj", "加载更多时的起始索引：" + nstart);
				// Passes the offset as it stands now; the runnable keeps its own copy, so later
				// changes do not affect a queued request.
				singleThreadExecutor.execute(new GetNearByFriendThread(4, nstart));
			}
		});

		// Without a network no location service is started, so no message 7 arrives and nothing is
		// fetched until the user retries or refreshes.
		if (Util.isNetworkConnected(this)) {
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			localserver = new Intent();
			localserver.setAction("mailing.leyouyuan.servers.LocationServer");
			// Setting the package makes the service intent explicit to this app.
			localserver.setPackage(getPackageName());
			startService(localserver);
		} else {
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		// The retry button refetches with whatever lat and lont are stored and does not ask for a
		// new location.
		statu_view.getView(1).findViewById(R.id.retry)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
						singleThreadExecutor.execute(new GetNearByFriendThread(3, 0));
					}
				});
	}

	private class MyOnItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is never used and the others map to position - 1, e.g. a tap at 3 opens
			// the profile of array_helps[2].
			if (array_helps.size() > 0 && position > 0 && (position - 1) < array_helps.size()) {
				Intent intent = new Intent(MyHelpActivity.this, LaoMaInfoActivity.class);
				intent.putExtra("TagertUserId", "" + array_helps.get(position - 1).nb_userid);
				startActivity(intent);
			}
		}
	}

	// 处理按钮监听事件
	private class MyOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Shows the preset popup centred over rlayout_mha0; getPopupWindowInstance builds it
			// on the first tap.
			case R.id.flag_right:
				getPopupWindowInstance();
				mPopWin.showAtLocation(rlayout_mha0, Gravity.CENTER, 0, 0);
				break;
			case R.id.tohelp_btn:
				// islogin is read once in onCreate, so a login made after this activity opened is
				// not seen here.
				if (!islogin) {
					AppsToast.toast(MyHelpActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
					break;
				}
				Intent intent1 = new Intent(MyHelpActivity.this, HelpHisListActivity.class);
				startActivity(intent1);
				break;
			case R.id.help_btn:
				if (!islogin) {
					AppsToast.toast(MyHelpActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
					break;
				}
				String helpmsg = edit_mha.getText().toString();
				if (AppsCommonUtil.stringIsEmpty(helpmsg)) {
					AppsToast.toast(MyHelpActivity.this, Toast.LENGTH_SHORT, "想让别人帮你什么呢？");
					break;
				}
				// The send runs on the worker thread and is queued behind any running fetch.
				singleThreadExecutor.execute(new sendGroupHelpThread(helpmsg));
				break;
			case R.id.search_help:
				// 去找老马
				Intent intent2 = new Intent(MyHelpActivity.this, SearchLaoMaActivity.class);
				startActivity(intent2);
				break;
			default:
				break;
			}
		}
	}

	// 处理PopuptWindow里按钮点击触发事件
	private class MyPopOnClickListener implements OnClickListener {
		/**
		 * Each preset button copies its own label into the input field, records its number 1 to 6
		 * in pPos and closes the popup.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_poopmenu1:
				pPos = 1;
				edit_mha.setText(pophelp1.getText().toString());
				mPopWin.dismiss();
				break;
			case R.id.btn_poopmenu2:
				pPos = 2;
				edit_mha.setText(pophelp2.getText().toString());
				mPopWin.dismiss();
				break;
			case R.id.btn_poopmenu3:
				pPos = 3;
				edit_mha.setText(pophelp3.getText().toString());
				mPopWin.dismiss();
				break;
			case R.id.btn_poopmenu4:
				pPos = 4;
				edit_mha.setText(pophelp4.getText().toString());
				mPopWin.dismiss();
				break;
			case R.id.btn_poopmenu5:
				pPos = 5;
				edit_mha.setText(pophelp5.getText().toString());
				mPopWin.dismiss();
				break;
			case R.id.btn_poopmenu6:
				pPos = 6;
				edit_mha.setText(pophelp6.getText().toString());
				mPopWin.dismiss();
				break;
			default:
				break;
			}
		}
	}

	// 这个方法需要先登录才能调用
	private class sendGroupHelpThread implements Runnable {
		String message;

		public sendGroupHelpThread(String m) {
			this.message = m;
		}

		@Override
		public void run() {
			// userid, sessionid, hxid, city and the coordinates are read when the task runs, not
			// when it was queued.
			httphelper.sendGroupHelpMsg(MyHelpActivity.this, myhand, userid, sessionid, hxid, city, null,
					lat + "", lont + "", message, lodingdialog);
		}
	}

	private class GetNearByFriendThread implements Runnable {
		int whataction;
		/**
		 * Shadows the activity's nstart so each request keeps the offset it was created with.
		 */
		int nstart;

		public GetNearByFriendThread(int whataction, int nstart) {
			this.whataction = whataction;
			this.nstart = nstart;
		}

		@Override
		public void run() {
			// Requests pages of "10" rows starting at nstart; whataction selects handler case 3 or
			// 4 for the result.
			httphelper.getNearbyLaoma(MyHelpActivity.this, whataction, myhand, userid, sessionid, lat + "", lont + "",
					nstart, "10", null, null, null);
		}
	}

	// 初始化PopuoWindows
	private void getPopupWindowInstance() {
		// Later calls dismiss the open popup, and the caller then shows the same instance again.
		if (null != mPopWin) {
			mPopWin.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	private void initPopuptWindow() {
		LayoutInflater layoutInflater = LayoutInflater.from(MyHelpActivity.this);
		popview = layoutInflater.inflate(R.layout.popwindowmyhelp, null);
		pophelp1 = (Button) popview.findViewById(R.id.btn_poopmenu1);
		pophelp2 = (Button) popview.findViewById(R.id.btn_poopmenu2);
		pophelp3 = (Button) popview.findViewById(R.id.btn_poopmenu3);
		pophelp4 = (Button) popview.findViewById(R.id.btn_poopmenu4);
		pophelp5 = (Button) popview.findViewById(R.id.btn_poopmenu5);
		pophelp6 = (Button) popview.findViewById(R.id.btn_poopmenu6);
		pophelp1.setOnClickListener(new MyPopOnClickListener());
		pophelp2.setOnClickListener(new MyPopOnClickListener());
		pophelp3.setOnClickListener(new MyPopOnClickListener());
		pophelp4.setOnClickListener(new MyPopOnClickListener());
		pophelp5.setOnClickListener(new MyPopOnClickListener());
		pophelp6.setOnClickListener(new MyPopOnClickListener());
		// Full width, wrapping its content in height.
		mPopWin = new PopupWindow(popview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopWin.setOutsideTouchable(true);
		mPopWin.setFocusable(true);
		mPopWin.setTouchable(true);
		// A transparent background together with outside-touchable lets a tap outside the popup
		// dismiss it.
		mPopWin.setBackgroundDrawable(new ColorDrawable(0));
		mPopWin.setAnimationStyle(android.R.style.Animation_Dialog);
	}

	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_NAME)) {
				localinfo = intent.getStringExtra("mylocal");
				Log.d("xwj", "1定位结果：" + localinfo);
				String[] parts = localinfo == null ? null : localinfo.split(",");
				// Needs at least four comma-separated fields; lat comes from index 2 and lont from
				// index 3, e.g. "a,b,31.20,121.4" gives lat "31.2", since Double.valueOf
				// normalizes the number.
				if (localinfo != null && localinfo.length() > 1 && parts.length > 3) {
					lat = Double.valueOf(parts[2]) + "";
					lont = Double.valueOf(parts[3]) + "";
					AppsSessionCenter.setLastLatLot(lat, lont);
					Log.d("xwj", "1定位经纬度：" + lat + "***" + lont);
				} else {
					// If the broadcast carries no usable location, the last stored pair is parsed
					// again instead.
					String latlont = AppsSessionCenter.getLastLatLot();
					String[] re = latlont.split(",");
					lat = Double.valueOf(re[0]) + "";
					lont = Double.valueOf(re[1]) + "";
					Log.d("xwj", "2定位经纬度：" + lat + "***" + lont);
				}
				//如果当前没有数据，就获取当前位置附近的人
				if (array_helps.size() == 0) {
					// Once rows are shown, later location updates change only the coordinates and
					// do not reload the list.
					myhand.sendEmptyMessage(7);
					Log.d("xwj", "myhelp定位");
				}

			}
		}

	};

	// 注册一个广播，用于接收定位结果
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// 注册需要接收的Action
		myIntentFilter.addAction(ACTION_NAME);
		// From API 33 the receiver is registered as not exported; on older versions a sender must
		// hold this app's LOCATION_RESULT permission.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter, getPackageName() + ".permission.LOCATION_RESULT", null);
		}
	}

	/**
	 * Public, with a single View parameter, the signature that a layout onClick attribute needs.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate; shutdown lets tasks already queued finish but
		// refuses new ones.
		unregisterReceiver(mBroadcastReceiver);
		singleThreadExecutor.shutdown();
	}
}
