/*
 * Shows a paged list of wishes fetched over HTTP, loaded lazily the first time the fragment is
 * both prepared and visible. Every request runs on one single-thread executor as a Runnable that
 * passes the handler mhand to an HTTP helper. mhand acts on each message by its what code:
 * refresh, load-more, error or toast. A refresh replaces the list and resets the paging offset
 * nSatrt, while load-more appends and moves it forward. Most view and list fields are static, so
 * all instances share them.
 */
package mailing.leyouyuan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.InviteFriendActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.adapters.IwantGoAdapter2;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.MyWish;
import mailing.leyouyuan.objects.MyWishParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class WantToGoFragment extends BaseFragment
{
	/**
	 * Static, so every instance shares these views, list and adapter, and each onCreateView
	 * overwrites them.
	 */
	private static AutoListView wishs_listview;
	private static MultiStateView statu_view;
	private static TextView nonet_tip;
	private static ArrayList<MyWish> array_wish = null;
	private static Context mcon;
	private static IwantGoAdapter2 adapter;
	private static HttpHandHelp5 httphelper = null;
	private static HttpHandHelp3 httphelper3 = null;
	private String keyword = null;
	private String Fsex = null;
	public String Filtid = null;
	private String Fsort = null;
	private static MyWishParse mwp;
	private static ExecutorService singleThreadExecutor;
	private String userid = null, lat, lont;
	/**
	 * Offset for the next load-more request. A refresh sets it to that page's size and a load-more
	 * sets it to the full list size.
	 */
	private static int nSatrt = 0;
	/**
	 * Set true once a refresh result arrives and reset in onStop; it gates lazyLoad.
	 */
	private static boolean mHasLoadedOnce = false;// 视图是否已经初次被加载
	private boolean isPrepared;
	/**
	 * REFRESH and LOADMORE are both the action sent with a request and the message codes mhand
	 * switches on.
	 */
	private static final int REFRESH = 0X02;
	private static final int LOADMORE = 0X03;
	private boolean islogin = false;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mcon = getActivity();
		httphelper = HttpHandHelp5.getInstance_2(mcon);
		httphelper3 = HttpHandHelp3.getInstance_2(mcon);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		islogin = AppsSessionCenter.getIsLogin();
		userid = AppsSessionCenter.getCurrentMemberId();
		// The stored value must hold a comma; "30.5,114.3" gives lat "30.5" and lont "114.3".
		String latlont = AppsSessionCenter.getLastLatLot();
		lat = latlont.split(",")[0];
		lont = latlont.split(",")[1];
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View fv = inflater.inflate(R.layout.wanttogolayout, container, false);
		wishs_listview = (AutoListView) fv.findViewById(R.id.wishs_listview);
		statu_view = (MultiStateView) fv.findViewById(R.id.statu_view);
		nonet_tip = (TextView) fv.findViewById(R.id.nonet_tip);
		nonet_tip.setOnClickListener(new MyOnClickListener());
		// mhand fills this same list, so the adapter shows new rows after notifyDataSetChanged.
		array_wish = new ArrayList<MyWish>();
		adapter = new IwantGoAdapter2(this, array_wish);
		wishs_listview.setAdapter(adapter);
		// 下拉刷新
		wishs_listview.setOnRefreshListener(new AutoListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				// Pull-to-refresh always restarts at offset 0.
				singleThreadExecutor.execute(new GetWantGoListThread(REFRESH,
						0));
			}
		});
		// 加载更多
		wishs_listview.setOnLoadListener(new AutoListView.OnLoadListener()
		{
			@Override
			public void onLoad()
			{
				Log.d("xwj", "加载更多时的起始索引：" + nSatrt);
				// The offset is read when the load starts, so it reflects the last completed page.
				singleThreadExecutor.execute(new GetWantGoListThread(LOADMORE,
						nSatrt));
			}
		});
		// 1: error view, 3: loading view
		statu_view.getView(1)
				.findViewById(R.id.retry)
				.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Retry shows the loading state, then reloads from offset 0.
						statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
						singleThreadExecutor.execute(new GetWantGoListThread(
								REFRESH, 0));
					}
				});
		// Set before lazyLoad so that, if the fragment is already visible, this first call passes
		// the gate.
		isPrepared = true;
		lazyLoad();
		// Detaches the view from any parent before returning it to the framework.
		ViewGroup parent = (ViewGroup) fv.getParent();
		if (parent != null)
		{
			parent.removeView(fv);
		}
		return fv;
	}

	@Override
	protected void lazyLoad()
	{
		// Loads only when the view exists, the fragment is visible (inherited flag) and no refresh
		// has completed since the last onStop.
		if (isPrepared && isVisible && !mHasLoadedOnce)
		{
			if (Util.isNetworkConnected(mcon))
			{
				nonet_tip.setVisibility(View.GONE);
				statu_view.setVisibility(View.VISIBLE);
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new GetWantGoListThread(REFRESH,
						0));
			} else
			{
				statu_view.setVisibility(View.GONE);
				nonet_tip.setVisibility(View.VISIBLE);
			}
		}
	}

	public void applyJoin(int pos)
	{
		// Login state is read again at tap time, because it may have changed since onCreate.
		islogin = AppsSessionCenter.getIsLogin();
		if (islogin)
		{
			Intent intent = new Intent(getActivity(), InviteFriendActivity.class);// 邀请好友
			// pos must be a valid index into array_wish.
			MyWish mw0 = array_wish.get(pos);
			intent.putExtra("PartId", mw0.userid);
			intent.putExtra("PartNick", mw0.usernic);
			intent.putExtra("PartUname", mw0.username);
			intent.putExtra("PartUhead", mw0.userhead);
			Log.d("xwj", pos + "****" + userid + "邀请对象：" + mw0.userid + "***"
					+ mw0.usernic + "***" + mw0.username + "****" + mw0.userhead);
			startActivity(intent);
		} else
		{
			AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录！");
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}

	public void sayGoodAction(int handcode, int gid)
	{
		// Type 1 and action 5 are fixed; mhand has no case for what 5, so such a message falls to
		// default.
		singleThreadExecutor.execute(new SaygoodToThread(1,
				5, handcode, gid));
	}

	private class GetWantGoListThread implements Runnable
	{
		private int whataction;
		private int nstart;

		public GetWantGoListThread(int whataction, int nstart)
		{
			super();
			this.whataction = whataction;
			this.nstart = nstart;
		}

		@Override
		public void run()
		{
			// The offset and a page size of 10 are sent as strings.
			httphelper.GetWantToList(mcon, whataction, mhand, nstart + "", "10",
					userid, Fsort, Fsex, Filtid, keyword, null);
		}
	}

	public class SaygoodToThread implements Runnable
	{
		int type;
		int whataction;
		int handcode;
		int gid;

		public SaygoodToThread(int type, int whataction, int handcode, int gid)
		{
			this.type = type;
			this.whataction = whataction;
			this.handcode = handcode;
			this.gid = gid;
		}

		@Override
		public void run()
		{
			httphelper3.sayGoodTo(mcon, whataction, mhand, type + "", handcode
					+ "", gid + "", null);
		}
	}

	/**
	 * The index goes both into the arguments bundle and to setIndex.
	 */
	public static BaseFragment newInstance(int index)
	{
		BaseFragment fragment = new WantToGoFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		fragment.setIndex(index);
		return fragment;
	}

	private Handler mhand = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			ArrayList<MyWish> array_wish_temp = new ArrayList<MyWish>();
			switch (msg.what)
			{
			case REFRESH:
				wishs_listview.onRefreshComplete();
				// Old rows are cleared before the new first page is added.
				if (array_wish != null && array_wish.size() > 0)
				{
					array_wish.clear();
				}
				mwp = new MyWishParse((JSONObject) msg.obj);
				array_wish_temp = mwp.getMyWishListData();
				// An empty first page switches to the empty-state view.
				if (array_wish_temp.size() > 0)
				{
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
				} else
				{
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				}
				array_wish.addAll(array_wish_temp);
				// After a refresh of 10 items, the next load-more asks from offset 10.
				nSatrt = array_wish_temp.size();
				wishs_listview.setResultSize(array_wish_temp.size());
				adapter.notifyDataSetChanged();
				// array_wish keeps the references addAll copied, so clearing the temp list leaves
				// the displayed rows intact.
				array_wish_temp.clear();
				mHasLoadedOnce = true;
				break;
			case LOADMORE:
				// After onDestroy the list is null, so a late reply is dropped.
				if (array_wish == null)
				{
					break;
				}
				wishs_listview.onLoadComplete();
				mwp = new MyWishParse((JSONObject) msg.obj);
				array_wish_temp = mwp.getMyWishListData();
				array_wish.addAll(array_wish_temp);
				// If 10 items are loaded and the next page returns 7, the offset becomes 17.
				nSatrt = array_wish.size();
				wishs_listview.setResultSize(array_wish_temp.size());
				adapter.notifyDataSetChanged();
				array_wish_temp.clear();
				break;
			// Codes 1 and 1000 both show the error view.
			case 1:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			case 1000:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			case 4:
				AppsToast.toast(mcon, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;
			// Code 0 triggers a fresh refresh from offset 0.
			case 0:
				singleThreadExecutor.execute(new GetWantGoListThread(REFRESH,
						0));
				break;
			default:
				break;
			}
		}
	};

	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			// Same network check as lazyLoad, but without the mHasLoadedOnce gate, so a tap always
			// reloads when online.
			case R.id.nonet_tip:
				if (Util.isNetworkConnected(mcon))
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

	@Override
	public void onStop()
	{
		// Lets the next lazyLoad call fetch again after the fragment returns.
		mHasLoadedOnce = false;
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (array_wish != null)
		{
			array_wish.clear();
			array_wish = null;
		}
		// shutdownNow tries to interrupt the running request and drops queued ones.
		if (!singleThreadExecutor.isShutdown())
		{
			singleThreadExecutor.shutdownNow();
		}
	}
}
