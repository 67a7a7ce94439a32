/*
 * Shows a list of MyWish entries for the user id passed in the TAUSERID extra, with
 * pull-to-refresh and paging ten entries at a time. Every network call is wrapped in a Runnable
 * and queued on one single-thread executor, so requests run off the UI thread one at a time in the
 * order they were submitted. The helpers post their replies to mhand, and the message code picks
 * the branch. Refresh replaces the list and load-more appends to it, and both update nSatrt as the
 * offset for the next page. Cancelling a wish, the retry button and the no-network tip all end in
 * a fresh load from offset 0.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.IwantGoAdapter2;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.MyWish;
import mailing.leyouyuan.objects.MyWishParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class IWantGoActivity extends Activity
{

	@ViewInject(R.id.list_iga)
	private AutoListView list_iga;
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;
	@ViewInject(R.id.rlayout_iga)
	public RelativeLayout rlayout_iga;

	/**
	 * Parser for the latest reply; each REFRESH or LOADMORE message replaces it.
	 */
	private static MyWishParse mwp;

	/**
	 * Same list instance the adapter holds, so changes must be made in place and followed by
	 * notifyDataSetChanged; reassigning it would detach the adapter.
	 */
	private ArrayList<MyWish> array_wish = null; // listview数据源

	private IwantGoAdapter2 adapter;

	private String sessionid;
	private String tauserid;
	private boolean islogin = false;
	private ExecutorService singleThreadExecutor;
	/**
	 * Offset sent with the next load-more; because it is static, its value is shared by every
	 * instance of this activity.
	 */
	private static int nSatrt = 0;// 第几条开始

	private static HttpHandHelp3 httphelper3 = null;

	private static HttpHandHelp5 httphelper = null;
	private AppsLoadingDialog lodingdialog;
	/**
	 * These also serve as message codes: GetWantGoListThread passes them to the helper, and
	 * replies come back to mhand with the same what value.
	 */
	private static final int REFRESH = 0x002;
	private static final int LOADMORE = 0x003;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iwantgo_layout);
		// 获得helper对象
		httphelper3 = HttpHandHelp3.getInstance_2(this);

		// 获得helper对象
		httphelper = HttpHandHelp5.getInstance_2(this);
		// One worker thread means a refresh and a load-more can never overlap; the second waits
		// for the first to finish.
		singleThreadExecutor = Executors.newSingleThreadExecutor();

		lodingdialog = new AppsLoadingDialog(this);

		sessionid = AppsSessionCenter.getSessionId();
		islogin = AppsSessionCenter.getIsLogin();

		ViewUtils.inject(this);

		nonet_tip.setOnClickListener(new MyOnClickListener());

		// 初始数据源
		array_wish = new ArrayList<MyWish>();

		adapter = new IwantGoAdapter2(this, array_wish);
		list_iga.setAdapter(adapter);
		// Pull-down always reloads from offset 0, whatever has already been paged in.
		list_iga.setOnRefreshListener(new AutoListView.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// 下拉刷新逻辑
				singleThreadExecutor
						.execute(new GetWantGoListThread(REFRESH, 0));
			}
		});

		list_iga.setOnLoadListener(new AutoListView.OnLoadListener()
		{

			@Override
			public void onLoad()
			{
				// 加载更多的逻辑
				// 传加载的起始索引
				Log.d("xwj", "加载更多时的起始索引：" + nSatrt);
				singleThreadExecutor.execute(new GetWantGoListThread(LOADMORE,
						nSatrt));

			}
		});
		Intent _intent = getIntent();
		tauserid = _intent.getStringExtra("TAUSERID");
		Log.d("xwj", "得到的用户id：" + tauserid);
		// Without a network only the tip is shown and no request is queued, until the tip is
		// tapped again.
		if (Util.isNetworkConnected(this))
		{// 判断是否有网络
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new GetWantGoListThread(REFRESH, 0));// 第一次加载
		} else
		{
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}

		// The state view at index 1 holds the retry button; tapping it shows the loading state and
		// reloads from 0.
		View nonetview = statu_view.getView(1);
		View btn_reflash = nonetview.findViewById(R.id.retry);
		btn_reflash.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor
						.execute(new GetWantGoListThread(REFRESH, 0));
			}
		});

	}

	/**
	 * Only the no-network tip uses this listener; it rechecks connectivity on each tap and either
	 * starts the first load or keeps the tip visible.
	 */
	private class MyOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.nonet_tip:
				if (Util.isNetworkConnected(IWantGoActivity.this))
				{
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
					singleThreadExecutor.execute(new GetWantGoListThread(
							REFRESH, 0));
				} else
				{
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Built as a field with no Looper argument, so it binds to the thread that constructs the
	 * activity and all UI updates below run there.
	 */
	private Handler mhand = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Once onDestroy has set the list to null, late replies are dropped here instead of
			// touching the views.
			if (array_wish == null)
				return;
			JSONObject json;
			switch (msg.what)
			{
			case 1:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			case 4:// 请求失败
				AppsToast.toast(IWantGoActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;
			case REFRESH:
				// 刷新
				list_iga.onRefreshComplete();
				// Clearing before the add makes a refresh replace the list rather than append to
				// it.
				if (array_wish.size() > 0)
					array_wish.clear();
				json = (JSONObject) msg.obj;
				mwp = new MyWishParse(json);
				ArrayList<MyWish> array_wish_temp = new ArrayList<MyWish>();
				array_wish_temp = mwp.getMyWishListData();
				if (array_wish_temp.size() == 0)
				{
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				} else
				{
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
				}

				array_wish.addAll(array_wish_temp);
				// Because the list was just cleared, this equals the list size. For example, 10
				// entries returned makes the next load-more start at "10".
				nSatrt = array_wish_temp.size();
				list_iga.setResultSize(array_wish_temp.size());
				adapter.notifyDataSetChanged();
				// addAll already copied the elements into array_wish, so clearing the temporary
				// list leaves the adapter's data intact.
				array_wish_temp.clear();
				break;
			case LOADMORE:
				// 加载更多
				list_iga.onLoadComplete();
				json = (JSONObject) msg.obj;
				mwp = new MyWishParse(json);
				ArrayList<MyWish> list = new ArrayList<MyWish>();
				list = mwp.getMyWishListData();
				array_wish.addAll(list);
				// Continuing the example, 7 more entries give a size of 17, so the next page
				// starts at 17, while setResultSize gets 7, the size of this page only.
				nSatrt = array_wish.size();
				list_iga.setResultSize(list.size());
				adapter.notifyDataSetChanged();
				list.clear();
				break;
			// Sent by deleteWantGo after a cancel succeeds, so the list is reloaded from the
			// start.
			case 6:// 取消想去后重新加载列表
				singleThreadExecutor.execute(new GetWantGoListThread(REFRESH, 0));
				break;
			case 1000:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获得要去的列表
	 */
	private class GetWantGoListThread implements Runnable
	{
		private int whataction;
		private int nstart;

		public GetWantGoListThread(int whataction, int nstart)
		{
			this.whataction = whataction;
			this.nstart = nstart;
		}

		public void run()
		{
			// The offset and the page size of ten are sent as strings; whataction decides whether
			// the reply is handled as a refresh or a load-more.
			httphelper.GetWantToList(IWantGoActivity.this, whataction, mhand,
					nstart + "", "10", tauserid, null, null, "1", null, null);
		}
	}

	/**
	 * 取消 想去
	 */
	private class deletWantGoThread implements Runnable
	{
		String lovetoid;

		public deletWantGoThread(String lovetoid)
		{
			this.lovetoid = lovetoid;
		}

		public void run()
		{
			// The reply code 6 makes mhand reload the list once the deletion is done.
			httphelper.deleteWantGo(6,
					IWantGoActivity.this, mhand, tauserid, lovetoid, lodingdialog);
		}
	}

	/**
	 * 赞他
	 */
	public class SaygoodToThread implements Runnable
	{
		int handcode;
		int type;
		int gid;
		int whataction;

		public SaygoodToThread(int type, int whataction, int handcode, int gid)
		{
			this.type = type;
			this.whataction = whataction;
			this.handcode = handcode;
			this.gid = gid;
		}

		public void run()
		{
			// The numeric arguments are turned into strings for the request; the reply arrives
			// with the code stored in whataction.
			httphelper3.sayGoodTo(IWantGoActivity.this, whataction, mhand,
					type + "", handcode + "", gid + "", null);
		}
	}

	/**
	 * 取消 想去
	 */
	public void deletWantGo(String lovetoid)
	{
		singleThreadExecutor.execute(new deletWantGoThread(lovetoid));
	}

	/**
	 * The reply uses code 5, which mhand has no case for, so it falls to the default branch.
	 */
	public void sayGoodAction(int handcode, int gid)
	{
		singleThreadExecutor.execute(new SaygoodToThread(1, 5, handcode, gid));
	}

	/**
	 * 页面销毁时
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The list is nulled only when it held entries, and mhand checks for null before using it.
		if (array_wish.size() > 0)
		{
			array_wish.removeAll(array_wish);
			array_wish.clear();
			array_wish = null;
		}
		// shutdown stops new tasks from being accepted, but tasks already queued still run.
		singleThreadExecutor.shutdown();
	}

	public void back(View v)
	{
		this.finish();
	}
}
