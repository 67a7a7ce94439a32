/*
 * Shows a paged trip list with a header row, pull-to-refresh and load-more. Network calls go
 * through HttpHandHelp5 and HttpHandHelp3 on one background thread. Results come back to mhand,
 * whose cases 1 and 2 match the REFRESH and LOADMORE codes passed as whataction. The fields
 * filterid, nsortid and nstart are shared state. The popup menu sets the first two and starts a
 * refresh. Each result handler then resets or advances nstart, which the next load-more reads.
 * EventBus events can also queue a follow request.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.TripItemAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.objects.TripListItem;
import mailing.leyouyuan.objects.TripListItemParse;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class OnTheWayListActivity extends Activity implements PopupMenu.OnItemSelectedListener
{
	/**
	 * One worker thread runs the requests strictly one after another, in the order they were
	 * submitted; it is shut down in onDestroy.
	 */
	private ExecutorService singleThreadExecutor;
	private HttpHandHelp5 httphelper = null;
	private HttpHandHelp3 httphelper3 = null;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;
	@ViewInject(R.id.onthewaylist_v)
	private AutoListView onthewaylist_v;
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;
	@ViewInject(R.id.fiter_otwla)
	private Button fiter_otwla;

	private RelativeLayout togoodrecord;

	/**
	 * These are passed as whataction, and their values 1 and 2 are the mhand cases that replace or
	 * append the list.
	 */
	private static int REFRESH = 1;
	private static int LOADMORE = 2;
	private String userid;
	private String sessionid;
	/**
	 * Offset of the next page to request. It is rewritten after every refresh or load-more that
	 * returns items.
	 */
	private int nstart = 0;
	public boolean islogin = false;
	private String cityname = null;
	/**
	 * Filter and sort sent with every list request. Both start at 0 and change only in
	 * onItemSelected.
	 */
	private int filterid = 0;
	private int nsortid = 0;
	private View headView;

	private TripItemAdapter adapter;
	private ArrayList<TripListItem> array_trips;
	private ArrayList<TripListItem> array_trips_temp;
	private TripListItemParse tlp;
	private MyDetailInfo mdi;

	/**
	 * The Handler is built while the Activity is constructed on the main thread, so handleMessage
	 * runs there and may touch the adapter and views.
	 */
	private Handler mhand = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				onthewaylist_v.onRefreshComplete();
				// A refresh replaces the contents, so old items are dropped before the new page is
				// added.
				if (array_trips.size() > 0)
					array_trips.clear();

				tlp = new TripListItemParse((JSONObject) msg.obj);
				array_trips_temp = tlp.getTripArrayDate();
				onthewaylist_v.setResultSize(array_trips_temp.size());
				if (array_trips_temp.size() > 0)
				{
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					array_trips.addAll(array_trips_temp);
					// The list was just cleared, so the page size equals the total: a first page
					// of 10 items makes the next load-more start at 10.
					nstart = array_trips_temp.size();
					onthewaylist_v.requestFocusFromTouch();
					onthewaylist_v.setSelection(0);
				}
				else
				{
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				}

				// This also runs on an empty result, so a list cleared above is redrawn empty.
				adapter.notifyDataSetChanged();
				// addAll already copied the element references into array_trips, so clearing the
				// parsed list does not affect what is shown.
				array_trips_temp.clear();
				break;
			case 2:
				onthewaylist_v.onLoadComplete();
				tlp = new TripListItemParse((JSONObject) msg.obj);
				array_trips_temp = tlp.getTripArrayDate();
				onthewaylist_v.setResultSize(array_trips_temp.size());
				if (array_trips_temp.size() > 0)
				{
					array_trips.addAll(array_trips_temp);
					// Offset grows with the total: 10 items after a refresh plus 10 more gives 20.
					nstart = array_trips.size();
				}
				adapter.notifyDataSetChanged();
				array_trips_temp.clear();
				break;
			// Like and unlike results are only logged; the list is not updated here.
			case 3:
				Log.d("xwj", "点赞和取消操作成功");
				break;
			case 4:
				// The error state shows the retry button wired at the end of onCreate.
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			case 1000:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ontheway_layout);
		// Registered here and unregistered in onDestroy, so events also arrive while the screen is
		// paused.
		EventBus.getDefault().register(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp5.getInstance_2(this);
		httphelper3 = HttpHandHelp3.getInstance_2(this);

		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		cityname = AppsSessionCenter.getLastLocalCity();
		islogin = AppsSessionCenter.getIsLogin();
		mdi = new MyDetailInfo(this);
		mdi.getMyHeadImg();

		ViewUtils.inject(this);

		nonet_tip.setOnClickListener(new MyOnClickListener());
		fiter_otwla.setOnClickListener(new MyOnClickListener());

		// The header is inflated without a parent and added before setAdapter, as older ListView
		// versions require. It takes list position 0, so list positions are one higher than
		// indexes into array_trips.
		headView = LayoutInflater.from(this).inflate(R.layout.headview_otwla, null);
		togoodrecord = (RelativeLayout) headView.findViewById(R.id.ralyout_togoodrecord);
		togoodrecord.setOnClickListener(new MyOnClickListener());

		array_trips = new ArrayList<TripListItem>();
		adapter = new TripItemAdapter(OnTheWayListActivity.this, array_trips);
		onthewaylist_v.addHeaderView(headView);
		onthewaylist_v.setAdapter(adapter);
		onthewaylist_v.setOnRefreshListener(new AutoListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Pull-to-refresh always restarts from offset 0 with the current filter and sort.
				singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH, 0, filterid, nsortid, null));
			}
		});

		onthewaylist_v.setOnLoadListener(new AutoListView.OnLoadListener()
		{
			@Override
			public void onLoad()
			{
				Log.d("xwj", "加载更多时的起始索引：" + nstart);
				// nstart is read at the moment of the scroll and copied into the task, so later
				// changes do not affect a task already queued.
				singleThreadExecutor.execute(new GetOnTheWayListThread(LOADMORE, nstart, filterid, nsortid, null));
			}
		});

		// Without a connection only the tip is shown. Tapping it rechecks the network in
		// MyOnClickListener.
		if (Util.isNetworkConnected(this))
		{
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH, 0, filterid, nsortid, null));
		}
		else
		{
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}

		// The view returned by getView(1) holds the retry button. A retry reloads from offset 0
		// and shows the loading state first.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH, 0, filterid, nsortid, null));
			}
		});
	}

	// 页面调用顺序：
	// onCreate—>onStart—>onResume—>同级或更高Activity覆盖当前的Actvity—>onPause—>onStop—>OnDestroy
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this); // 用来统计用户页面的停留时长
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this); // 用来统计用户页面的停留时长
	}

	/**
	 * EventBus calls this by the onEvent method name. Only a positive id from getMsgEX(300) queues
	 * a follow request; zero or negative ids are ignored.
	 */
	public void onEvent(EventAction eaction)
	{
		int trip_uid = eaction.getMsgEX(300);
		if (trip_uid > 0)
		{
			singleThreadExecutor.execute(new UserAttentionThread(5, 1, trip_uid + ""));
		}
	}

	/**
	 * A new menu is built on each tap. The item ids 0 to 4 here are the cases in onItemSelected.
	 */
	private void showPopMenu(View view)
	{
		PopupMenu menu = new PopupMenu(this);
		menu.setOnItemSelectedListener(this);
		menu.add(0, "附近");
		menu.add(1, "只看关注");
		menu.add(2, "只看我的");
		menu.add(3, "按最新");
		menu.add(4, "按热门");
		menu.show(view);
	}

	// 下面是菜单响应函数
	@Override
	public void onItemSelected(MenuItem item)
	{
		// Each choice sets both fields and refreshes from 0; for example "按热门" (id 4) gives filter
		// 0 and sort 2. The handler's case 1 then resets nstart to the new page size.
		switch (item.getItemId())
		{
		case 0:// 附近
			filterid = 3;
			nsortid = 1;
			singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH, 0, filterid, nsortid, null));
			break;
		case 1:// 只看关注
			filterid = 1;
			nsortid = 1;
			singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH, 0, filterid, nsortid, null));
			break;
		case 2:// 只看我的
			filterid = 2;
			nsortid = 1;
			singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH, 0, filterid, nsortid, null));
			break;
		case 3:// 按最新
			filterid = 0;
			nsortid = 1;
			singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH, 0, filterid, nsortid, null));
			break;
		case 4:// 按热门
			filterid = 0;
			nsortid = 2;
			singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH, 0, filterid, nsortid, null));
			break;
		}
	}

	/**
	 * Holds a snapshot of offset, filter and sort taken when it is created. Its nstart field
	 * shadows the Activity's field, so run uses the captured value.
	 */
	private class GetOnTheWayListThread implements Runnable
	{
		int whataction;
		int nstart;
		int filterid;
		int nsortid;
		AppsLoadingDialog lodingdialog;

		public GetOnTheWayListThread(int whataction, int nstart, int filterid, int nsortid, AppsLoadingDialog lodingdialog)
		{
			this.whataction = whataction;
			this.nstart = nstart;
			this.filterid = filterid;
			this.nsortid = nsortid;
			this.lodingdialog = lodingdialog;
		}

		@Override
		public void run()
		{
			// Every parameter is sent as a string, and the page size is fixed at "10". All callers
			// shown here pass a null loading dialog.
			httphelper.getOnTheWayList(OnTheWayListActivity.this, mhand, whataction, nstart + "", "10", cityname, userid, filterid + "", nsortid + "", lodingdialog);
		}
	}

	/**
	 * Queues a like or unlike with type 3. Its result arrives as mhand case 3, which only logs.
	 */
	public void SaygoodToObj(int whataction, int gid)
	{
		singleThreadExecutor.execute(new SaygoodToThread(3, whataction, gid));
	}

	public class SaygoodToThread implements Runnable
	{
		int whataction, type, gid;

		public SaygoodToThread(int type, int whataction, int gid)
		{
			this.type = type;
			this.whataction = whataction;
			this.gid = gid;
		}

		@Override
		public void run()
		{
			httphelper3.sayGoodTo(OnTheWayListActivity.this, 3, mhand, type + "", whataction + "", gid + "", null);
		}
	}

	private class UserAttentionThread implements Runnable
	{
		int whataction;
		int type;
		String accountid;

		public UserAttentionThread(int whataction, int type, String accountid)
		{
			this.whataction = whataction;
			this.type = type;
			this.accountid = accountid;
		}

		@Override
		public void run()
		{
			// Uses the session's userid and sessionid; accountid is the id taken from the EventBus
			// event.
			httphelper3.userAttention(whataction, OnTheWayListActivity.this, mhand, userid, sessionid, accountid, type + "", null);
		}
	}

	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.nonet_tip:
				if (Util.isNetworkConnected(OnTheWayListActivity.this))
				{
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
					// Same recovery as at startup: hide the tip, show loading, and refresh from
					// offset 0 with the current filter.
					singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH, 0, filterid, nsortid, null));
				}
				else
				{
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.ralyout_togoodrecord:
				Intent intent = new Intent(OnTheWayListActivity.this, GoodRecordListActivity.class);
				startActivity(intent);
				break;
			case R.id.fiter_otwla:
				showPopMenu(fiter_otwla);
				break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// shutdown refuses new tasks but lets queued ones finish.
		singleThreadExecutor.shutdown();
	}

	/**
	 * Public with a single View parameter, which is the signature a layout android:onClick handler
	 * needs.
	 */
	public void back(View view)
	{
		finish();
	}
}
