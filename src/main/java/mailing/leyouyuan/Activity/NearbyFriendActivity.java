/*
 * Shows nearby users as a paged list below a header of up to three recommended groups for the
 * user's last known city, and lets a logged-in user switch between hidden and online. Network
 * requests run as Runnables on a two-thread pool and report back through mhand by message code.
 * Groups load first (code 2), and only their arrival starts the first page of nearby users (code
 * 3); scrolling appends further pages (code 4). The session values and location read once in
 * onCreate are reused by these requests, and sendHello sends a greeting chat message whose result
 * comes back as code 7 or 8.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import huanxin.apihelper.DefaultHXSDKModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.NearbyFriendAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.CircleImageView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.GroupParse;
import mailing.leyouyuan.objects.Helper;
import mailing.leyouyuan.objects.NearByLaoMaParse;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp4;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近马友页面
 */
public class NearbyFriendActivity extends Activity {
	@ViewInject(R.id.hindself)
	private ImageView hindself;
	@ViewInject(R.id.showself)
	private ImageView showself;
	@ViewInject(R.id.list_nfa)
	private AutoListView list_nfa;// 附近马友列表

	@ViewInject(R.id.rlayout_nbuf)
	private RelativeLayout rlayout_nbuf;// hindmyself

	@ViewInject(R.id.tip_nbuf)
	private TextView tip_nbuf;// 是否隐身

	@ViewInject(R.id.filter_btn)
	private Button filter_btn;// 筛选

	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;// 标志View
	private AppsLoadingDialog lodingdialog; // 等待对话框

	private DefaultHXSDKModel hxmodel;// 环信Model
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;// 没有网络
	private CircleImageView avatar1, avatar2, avatar3;
	private TextView name1, name2, name3;
	private TextView intro_tv1, intro_tv2, intro_tv3;

	private RelativeLayout tj_layout1, tj_layout2, tj_layout3;
	private String lat, lont;

	private NearByLaoMaParse nbmp;
	/**
	 * Runs every network Runnable of this screen; shut down in onDestroy, after which new tasks
	 * are no longer accepted.
	 */
	private ExecutorService fixThreadExecutor;/* 固定线程池 */

	private NearbyFriendAdapter adapter;
	private UserInfo userinfo;
	private HttpHandHelp4 httphelper = null;// 请求handler
	private HttpHandHelp5 httphelper5 = null;
	/**
	 * Backing list shared with the adapter; the handler cases change it and then call
	 * notifyDataSetChanged so the list view stays in step.
	 */
	private ArrayList<Helper> array_friend;// 附近马友数据
	/**
	 * Page most recently parsed from a response; emptied once its items are copied into
	 * array_friend.
	 */
	private ArrayList<Helper> array_temp0;
	/**
	 * Groups shown in the header; stays null until the first code-2 response, and the header slot
	 * clicks index into it.
	 */
	private ArrayList<GroupParse.GroupInfos> groupsList;

	public boolean islogin = false;

	/**
	 * Offset sent with the next load-more request; after each response it equals the number of
	 * users already held in array_friend.
	 */
	private int nstart = 0;
	private String userid;
	private String sessionid;
	private MyDetailInfo mdi = null;
	/**
	 * Chat id of the current user, read in onCreate and handed to GroupParse when group responses
	 * are parsed.
	 */
	private String creater_hxuid = null;
	private String cityid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearbylayout);

		mdi = new MyDetailInfo(NearbyFriendActivity.this);
		hxmodel = new DefaultHXSDKModel(this);
		lodingdialog = new AppsLoadingDialog(this);
		httphelper = HttpHandHelp4.getInstance_2(this);
		httphelper5 = HttpHandHelp5.getInstance_2(this);
		fixThreadExecutor = Executors.newFixedThreadPool(2);
		array_friend = new ArrayList<Helper>();

		ViewUtils.inject(this);

		// 加载附近头部
		initHeadView();
		// 初始化控件监听器
		rlayout_nbuf.setOnClickListener(new MyOnClickListener());
		nonet_tip.setOnClickListener(new MyOnClickListener());
		// 初始化
		islogin = AppsSessionCenter.getIsLogin();
		userid = AppsSessionCenter.getCurrentMemberId();
		creater_hxuid = hxmodel.getHXId();
		sessionid = AppsSessionCenter.getSessionId();
		// The city id from the last local city is turned into a String by concatenating an empty
		// string, because the group request takes it as text.
		cityid = MyApplication.getCityId(AppsSessionCenter.getLastLocalCity())
				+ "";
		// The stored value is expected as "lat,lon": for "30.5,114.3" the split gives lat "30.5"
		// and lont "114.3", and both are sent unchanged with every nearby request.
		String latlont = AppsSessionCenter.getLastLatLot();
		lat = (latlont.split(",")[0]);
		lont = (latlont.split(",")[1]);

		// The hide/show row is offered only to a logged-in user.
		if (islogin) {
			rlayout_nbuf.setVisibility(View.VISIBLE);
		} else {
			rlayout_nbuf.setVisibility(View.GONE);
		}

		// The icons and label start from the stored hidden flag, so the screen matches whatever
		// the user chose last time.
		boolean ishind = AppsSessionCenter.getHindSelfStatu();
		if (ishind) {
			showself.setVisibility(View.GONE);
			hindself.setVisibility(View.VISIBLE);
			tip_nbuf.setText("已隐身");
		} else {
			showself.setVisibility(View.VISIBLE);
			hindself.setVisibility(View.GONE);
			tip_nbuf.setText("已在线");
		}

		adapter = new NearbyFriendAdapter(this, array_friend, true);
		list_nfa.setAdapter(adapter);
		list_nfa.setOnItemClickListener(new MyOnItemClickListener());
		// Pull-to-refresh asks for action 3 at offset 0, which the handler treats as a fresh first
		// page that replaces the list.
		list_nfa.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fixThreadExecutor.execute(new GetNearByFriendThread(3, 0));
			}
		});
		// Load-more asks for action 4 from nstart, so the server returns the users after those
		// already shown.
		list_nfa.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				Log.d("xwj", "加载更多时的起始索引：" + nstart);
				fixThreadExecutor.execute(new GetNearByFriendThread(4, nstart));
			}
		});

		// With a network, the group request is sent first; its code-2 reply then triggers the
		// friend request, so both arrive in that order. Without one, only the tap-to-retry tip is
		// shown.
		if (Util.isNetworkConnected(NearbyFriendActivity.this)) {
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			fixThreadExecutor.execute(new GetPublicGroupThread(2, null, 2,
					cityid, "0"));
		} else {
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}

		// The state view's retry button restarts the same group-then-friends chain as the first
		// load.
		statu_view.getView(1).findViewById(R.id.retry)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
						fixThreadExecutor.execute(new GetPublicGroupThread(2,
								null, 2, cityid, "0"));

					}
				});
	}

	private View headview = null;
	private TextView tip_hv, more_btn_hv;
	/**
	 * Receives the results of the background requests by message code and updates the views on the
	 * thread that owns this handler.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Codes 1000 and 5 only switch the state view to its error state; the lists are left
			// as they were.
			case 1000:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;

			// First page or refresh: the old users are dropped before the new page is added. The
			// empty state is shown only when there are neither groups nor users, so a city with
			// groups but no nearby users still shows content.
			case 3:
				array_friend.clear();
				list_nfa.onRefreshComplete();
				nbmp = new NearByLaoMaParse((JSONObject) msg.obj);
				array_temp0 = nbmp.getLaoMaHelperList();

				if ((groupsList == null || groupsList.size() == 0)
						&& array_temp0.size() == 0) {
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				} else {
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
				}

				array_friend.addAll(array_temp0);
				// Because array_friend was just cleared, the page size is also the total shown,
				// e.g. a 10-user first page sets nstart to 10.
				nstart = array_temp0.size();
				list_nfa.setResultSize(array_temp0.size());
				adapter.notifyDataSetChanged();
				// addAll has already copied the element references, so clearing the temporary list
				// leaves array_friend intact.
				array_temp0.clear();
				break;

			// Load more appends instead of replacing. With 10 users shown and a further page of
			// 10, array_friend grows to 20 and the next request starts at 20.
			case 4:
				list_nfa.onLoadComplete();
				nbmp = new NearByLaoMaParse((JSONObject) msg.obj);
				array_temp0 = nbmp.getLaoMaHelperList();

				array_friend.addAll(array_temp0);
				nstart = array_friend.size();
				Log.d("xwj", "当前起始索引是：" + nstart);
				list_nfa.setResultSize(array_temp0.size());
				adapter.notifyDataSetChanged();
				array_temp0.clear();
				break;
			case 7:
				AppsToast.toast(NearbyFriendActivity.this, Toast.LENGTH_SHORT, "TA已收到问候！");
				break;
			case 8:
				AppsToast.toast(NearbyFriendActivity.this, Toast.LENGTH_SHORT, "TA木有收到问候！");
				break;
			// Group reply: up to three groups fill the header, and an empty list hides the header
			// tip and the more button. Whether parsing succeeds or throws, the friend list request
			// follows.
			case 2:
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONArray array = obj.getJSONArray("grouplist");
					GroupParse groupP = new GroupParse(array, creater_hxuid);
					groupsList = groupP.getGroupList(array);
					if (groupsList.size() > 0) {
						setHeadDate(groupsList);
					} else {
						tip_hv.setVisibility(View.GONE);
						more_btn_hv.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The reply can arrive after onDestroy has shut the pool down, so the friend
				// request is only queued while the pool still accepts work.
				if (!fixThreadExecutor.isShutdown()) {
					fixThreadExecutor.execute(new GetNearByFriendThread(3, 0));
				}

				break;
			case 5:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			}
		}
	};

	/**
	 * Inflates the header holding the three group slots and the more button, binds their
	 * listeners, and adds it to the list; it must run before the adapter is set and before any
	 * group reply fills these views.
	 */
	private void initHeadView() {
		headview = LayoutInflater.from(NearbyFriendActivity.this).inflate(
				R.layout.nearbyhead_layout, null);

		headview.findViewById(R.id.dv_hv);

		TextView tip_hv_bom = (TextView) headview.findViewById(R.id.tip_hv_bom);
		tip_hv = (TextView) headview.findViewById(R.id.tip_hv);
		tj_layout1 = (RelativeLayout) headview.findViewById(R.id.tj_layout1);
		avatar1 = (CircleImageView) headview.findViewById(R.id.avatar1);
		name1 = (TextView) headview.findViewById(R.id.name1);
		intro_tv1 = (TextView) headview.findViewById(R.id.intro_tv1);

		tj_layout2 = (RelativeLayout) headview.findViewById(R.id.tj_layout2);
		avatar2 = (CircleImageView) headview.findViewById(R.id.avatar2);
		name2 = (TextView) headview.findViewById(R.id.name2);
		intro_tv2 = (TextView) headview.findViewById(R.id.intro_tv2);

		tj_layout3 = (RelativeLayout) headview.findViewById(R.id.tj_layout3);
		avatar3 = (CircleImageView) headview.findViewById(R.id.avatar3);
		name3 = (TextView) headview.findViewById(R.id.name3);
		intro_tv3 = (TextView) headview.findViewById(R.id.intro_tv3);
		more_btn_hv = (TextView) headview.findViewById(R.id.more_btn_hv);

		tj_layout1.setOnClickListener(new MyOnClickListener());
		tj_layout2.setOnClickListener(new MyOnClickListener());
		tj_layout3.setOnClickListener(new MyOnClickListener());
		more_btn_hv.setOnClickListener(new MyOnClickListener());
		list_nfa.addHeaderView(headview);
	}

	/**
	 * Makes visible and fills as many header slots as there are groups, from one to three; any
	 * other size leaves the slots untouched. A group without a head image shows the default group
	 * icon.
	 */
	private void setHeadDate(ArrayList<GroupParse.GroupInfos> groupsList) {
		switch (groupsList.size()) {

		case 1:// 一个群
			tj_layout1.setVisibility(View.VISIBLE);
			GroupParse.GroupInfos gp = groupsList.get(0);
			name1.setText(gp.group_name);
			intro_tv1.setText(gp.group_des);
			if (!AppsCommonUtil.stringIsEmpty(gp.group_headimg)) {
				ImageHelper.showUserHeadimg(gp.group_headimg, avatar1);
			} else {
				avatar1.setImageResource(R.drawable.group_icon);
			}
			break;

		case 2:// 二个群
			tj_layout1.setVisibility(View.VISIBLE);
			tj_layout2.setVisibility(View.VISIBLE);
			GroupParse.GroupInfos gp1 = groupsList.get(0);
			name1.setText(gp1.group_name);
			intro_tv1.setText(gp1.group_des);
			if (!AppsCommonUtil.stringIsEmpty(gp1.group_headimg)) {
				ImageHelper.showUserHeadimg(gp1.group_headimg, avatar1);
			} else {
				avatar1.setImageResource(R.drawable.group_icon);
			}

			GroupParse.GroupInfos gp2 = groupsList.get(1);
			name2.setText(gp2.group_name);
			intro_tv2.setText(gp2.group_des);
			if (!AppsCommonUtil.stringIsEmpty(gp2.group_headimg)) {
				ImageHelper.showUserHeadimg(gp2.group_headimg, avatar2);
			} else {
				avatar2.setImageResource(R.drawable.group_icon);
			}
			break;

		case 3:// 三个群
			tj_layout1.setVisibility(View.VISIBLE);
			tj_layout2.setVisibility(View.VISIBLE);
			tj_layout3.setVisibility(View.VISIBLE);
			GroupParse.GroupInfos gp3_1 = groupsList.get(0);
			name1.setText(gp3_1.group_name);
			intro_tv1.setText(gp3_1.group_des);
			if (!AppsCommonUtil.stringIsEmpty(gp3_1.group_headimg)) {
				ImageHelper.showUserHeadimg(gp3_1.group_headimg, avatar1);
			} else {
				avatar1.setImageResource(R.drawable.group_icon);
			}

			GroupParse.GroupInfos gp3_2 = groupsList.get(1);
			name2.setText(gp3_2.group_name);
			intro_tv2.setText(gp3_2.group_des);
			if (!AppsCommonUtil.stringIsEmpty(gp3_2.group_headimg)) {
				ImageHelper.showUserHeadimg(gp3_2.group_headimg, avatar2);
			} else {
				avatar2.setImageResource(R.drawable.group_icon);
			}

			GroupParse.GroupInfos gp3_3 = groupsList.get(2);
			name3.setText(gp3_3.group_name);
			intro_tv3.setText(gp3_3.group_des);
			if (!AppsCommonUtil.stringIsEmpty(gp3_3.group_headimg)) {
				ImageHelper.showUserHeadimg(gp3_3.group_headimg, avatar3);
			} else {
				avatar3.setImageResource(R.drawable.group_icon);
			}

			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(NearbyFriendActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(NearbyFriendActivity.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Queued requests may still finish after this, but no new task can be added to the pool.
		fixThreadExecutor.shutdown();
	}

	// 获取附近马友请求
	private class GetNearByFriendThread implements Runnable {
		/**
		 * whataction is the message code the response is posted to mhand with (3 for refresh, 4
		 * for load more); nstart is the offset to fetch from.
		 */
		int whataction, nstart;

		public GetNearByFriendThread(int whataction, int nstart) {
			this.whataction = whataction;
			this.nstart = nstart;
		}

		@Override
		public void run() {
			// Asks for a page of 10 nearby users around the stored location, using the caller's
			// session.
			httphelper.getNearbyFriends(NearbyFriendActivity.this, whataction,
					mhand, userid, sessionid, lat + "", lont + "", nstart, "10",
					null);
		}

	}

	/**
	 * Opens the chat profile of the tapped user; list positions are shifted by two relative to
	 * array_friend, so position 2 maps to index 0.
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// 列表前两项为头部
			if (array_friend.size() <= 0 || position - 2 >= array_friend.size())
				return;
			Intent intent = new Intent(NearbyFriendActivity.this,
					MyFriendOfImActivity.class);
			// Skips the case where position minus two is -1, which has no user in array_friend.
			if (-1 != position - 2) {
				intent.putExtra("uid", array_friend.get(position - 2).hxid);
				intent.putExtra("TargerUid",
						array_friend.get(position - 2).nb_userid + "");
				startActivity(intent);
			}

		}

	}

	/**
	 * 点击事件监听者
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Switching needs a network, because the new state is sent to the server as well as
			// saved locally.
			case R.id.rlayout_nbuf:
				if (!Util.isNetworkConnected(NearbyFriendActivity.this)) {
					AppsToast.toast(NearbyFriendActivity.this, Toast.LENGTH_SHORT, "没有可用的网络！");
					return;
				}
				// 判断当前是否隐身，进行相应的显示和切换隐身和在线状态
				boolean status_hind = AppsSessionCenter.getHindSelfStatu();
				if (status_hind) {
					showself.setVisibility(View.VISIBLE);
					hindself.setVisibility(View.GONE);
					AppsSessionCenter.setHindMySelf(false);
					tip_nbuf.setText("已在线");
					// The icons, label and stored flag change at once; the request then sends 0
					// for online or 1 for hidden.
					fixThreadExecutor.execute(new usersettingThread(0, 0));
				} else {// 切换为隐身
					showself.setVisibility(View.GONE);
					hindself.setVisibility(View.VISIBLE);
					tip_nbuf.setText("已隐身");
					AppsSessionCenter.setHindMySelf(true);
					fixThreadExecutor.execute(new usersettingThread(0, 1));
				}

				break;

			// This retries the group header, which then loads the friend list.
			case R.id.nonet_tip:
				// The tip is swapped for the loading state before the group-then-friends chain is
				// started again.
				nonet_tip.setVisibility(View.GONE);
				statu_view.setVisibility(View.VISIBLE);
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				fixThreadExecutor.execute(new GetPublicGroupThread(2, null, 2,
						cityid, "0"));
				break;

			// The three header slots open the group at index 0, 1 and 2 of groupsList, matching
			// the order setHeadDate filled them in.
			case R.id.tj_layout1:
				NearbyFriendActivity.this.startActivity(new Intent(
						NearbyFriendActivity.this,
						GroupSimpleDetailActivity.class).putExtra("groupinfo",
						(Serializable) groupsList.get(0)));
				break;

			case R.id.tj_layout2:
				NearbyFriendActivity.this.startActivity(new Intent(
						NearbyFriendActivity.this,
						GroupSimpleDetailActivity.class).putExtra("groupinfo",
						(Serializable) groupsList.get(1)));
				break;

			case R.id.tj_layout3:
				NearbyFriendActivity.this.startActivity(new Intent(
						NearbyFriendActivity.this,
						GroupSimpleDetailActivity.class).putExtra("groupinfo",
						(Serializable) groupsList.get(2)));
				break;
			case R.id.more_btn_hv:
				Intent intent = new Intent(NearbyFriendActivity.this,
						PublicGroupsActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * pos is an index into array_friend, not a list position; the user there receives a fixed
	 * greeting text.
	 */
	public void sendHello(int pos) {

		Log.d("xwj", "附近马友你点击了：" + pos);
		String hxid = array_friend.get(pos).hxid;
		String content = "你好，可以交个朋友吗？";
		sendText(array_friend.get(pos), content);
	}

	/**
	 * send text message
	 * 
	 * @param content
	 */
	private void sendText(final Helper hp, String content) {
		// An empty content sends nothing. Otherwise the text message is marked with extype SAYHI
		// and hmsgId 0 as attributes, alongside the text body.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setAttribute("extype", "SAYHI");
			message.setAttribute("hmsgId", 0);
			message.setAttribute("userNic", hp.nickname);
			// 发送打招呼消息
			JSONObject jobj = new JSONObject();
			try {
				jobj.put("userNic", hp.nickname);
				jobj.put("userName", hp.username);
				jobj.put("userHead", hp.headimg);
				message.setAttribute("USERINFO", jobj);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			// 设置接收人
			message.setReceipt(hp.hxid);
			// 设置发送人
			message.setFrom(hxmodel.getHXId());
			// The send result is posted to mhand as code 7 on success or code 8 on error, so the
			// toast is shown through the handler rather than from the callback.
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				@Override
				public void onSuccess() {
					mhand.sendEmptyMessage(7);
				}

				@Override
				public void onProgress(int i, String s) {

				}

				@Override
				public void onError(int i, String s) {
					Log.d("xwj", "问候失败");
					mhand.sendEmptyMessage(8);
				}
			});

		}
	}

	public void back(View view) {
		finish();
	}

	// 设置用户设置
	private class usersettingThread implements Runnable {
		int whataction;
		int value;

		/**
		 * whataction is the message code given to the settings request, and value is the hidden
		 * flag, 1 for hidden and 0 for online.
		 */
		public usersettingThread(int whataction, int value) {
			this.whataction = whataction;
			this.value = value;
		}

		@Override
		public void run() {
			httphelper5.userSetting(whataction, NearbyFriendActivity.this,
					mhand, userid, sessionid, "2", value + "", null);
		}
	}

	/**
	 * Requests the group list for a city; recommend, name, actionnum and nstart are passed
	 * through, with actionnum becoming the code mhand receives (2 in every call here).
	 */
	private class GetPublicGroupThread implements Runnable {
		private String cityid0, nstart;
		private int actionnum, recommend;
		private String name;

		public GetPublicGroupThread(int recommend, String name, int actionnum,
				String cityid0, String nstart) {
			this.name = name;
			this.recommend = recommend;
			this.actionnum = actionnum;
			this.cityid0 = cityid0;
			this.nstart = nstart;
		}

		@Override
		public void run() {
			// The loading dialog is handed to the helper together with the handler, which the
			// code-2 case then reads the grouplist array from.
			httphelper.getGroupByTag(NearbyFriendActivity.this, actionnum,
					recommend,
					"https://app.example/app_inf/module/user/getTagGroup.do",
					mhand, lodingdialog, name, cityid0, nstart);

		}

	}

}
