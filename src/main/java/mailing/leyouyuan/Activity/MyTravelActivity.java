/*
 * Shows the user's trips as a paged list with pull-to-refresh and load-more. Refresh, load-more
 * and retry each queue a GetOnTheWayListThread on one single-thread executor, and mHand receives
 * the reply under the code that was passed in. A refresh replaces the list and a load-more appends
 * to it. nStart carries the offset for the next page between these calls. SaygoodToObj queues a
 * like or unlike request through HttpHandHelp3 on the same executor.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.TripItemPersonAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.TripListItem;
import mailing.leyouyuan.objects.TripListItemParse;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class MyTravelActivity extends Activity {
	
	//我的行程
	@ViewInject(R.id.travel_list)
	private AutoListView  travel_list;//自定义的行程列表

	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;//主界面显示状态组件
	
	@ViewInject(R.id.nonet_tip)
	private TextView      nonet_tip;
	
	/**
	 * These values are passed as whataction and come back as mHand's cases 100 and 101.
	 */
	private static int Refresh = 100;
	private static int LoadMore =101;
	
	private HttpHandHelp5 httphelper = null;
	private HttpHandHelp3 httphelper3 = null;
	
	private TripItemPersonAdapter adapter;
	
	private ExecutorService singleThreadExecutor;
	
	private ArrayList<TripListItem> array_trips;// 我的行程列表
	private ArrayList<TripListItem> array_trips_temp;//我的行程列表缓存
	private TripListItemParse tlp;
	
	private String userid = null;
	
	/**
	 * A refresh sets this to the size of the first page and a load-more sets it to the total
	 * loaded. For example, a refresh that returns 10 trips gives 10, and a later load-more that
	 * returns 4 gives 14.
	 */
	private int nStart = 0;// 行程列表开始请求数据编号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travellist_layout);
		ViewUtils.inject(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		
		httphelper = HttpHandHelp5.getInstance_2(this);
		httphelper3 = HttpHandHelp3.getInstance_2(this);
		
		userid = AppsSessionCenter.getCurrentMemberId();
		
		travel_list.setOnRefreshListener(new AutoListView.OnRefreshListener() { 
			
			@Override
			public void onRefresh() { 
				singleThreadExecutor.execute(new GetOnTheWayListThread(Refresh,0));
			} 
		}); 
		travel_list.setOnLoadListener(new AutoListView.OnLoadListener() { 
			
			@Override
			public void onLoad() { 
				// nStart is read when the callback fires, so the request asks for the page after
				// everything loaded so far.
				singleThreadExecutor.execute(new GetOnTheWayListThread(LoadMore,nStart));
			} 
			
		});
		
		if(Util.isNetworkConnected(this)){
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new GetOnTheWayListThread(Refresh,0));
		}else{
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		// Retry always starts again from offset 0 and shows the loading state first.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new GetOnTheWayListThread(Refresh,0));
			}
		});
		
		// This runs after the first fetch is queued, but mHand is served on the main looper only
		// after onCreate returns, so array_trips exists before any reply is handled.
		array_trips = new ArrayList<TripListItem>();
		adapter = new TripItemPersonAdapter(this, array_trips);
		travel_list.setAdapter(adapter);
	}
	
	
	/**
	 * Always sends type 3 and whataction 6, together with the caller's handcode and gid.
	 */
	public void SaygoodToObj(int handcode,int gid){
		singleThreadExecutor.execute(new SaygoodToThread(3, 6,handcode,gid));
	}
	
	private Handler mHand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:// 刷新
				travel_list.onRefreshComplete();
				// The list is cleared first so that the first page replaces the old data instead
				// of being added to it.
				if (array_trips.size() > 0) {
					array_trips.clear();
				}
				tlp = new TripListItemParse((JSONObject) msg.obj);
				array_trips_temp = tlp.getTripArrayDate();
				travel_list.setResultSize(array_trips_temp.size());
				if (array_trips_temp.size() > 0) {
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					
					array_trips.addAll(array_trips_temp);
					nStart = array_trips_temp.size();
				}else{
					//数据为空
					travel_list.setResultSize(0);
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				}
				adapter.notifyDataSetChanged();
				// addAll has already copied the item references into array_trips, so clearing the
				// temporary list leaves the shown data unchanged.
				array_trips_temp.clear();
				break;
			case 101:// 加载更多
				travel_list.onLoadComplete();
				tlp = new TripListItemParse((JSONObject) msg.obj);
				array_trips_temp = tlp.getTripArrayDate();
				travel_list.setResultSize(array_trips_temp.size());
				if (array_trips_temp.size() > 0) {
					array_trips.addAll(array_trips_temp);
				}
				// Set from the full list rather than from this page, so an empty page leaves the
				// offset where it was.
				nStart = array_trips.size();
				adapter.notifyDataSetChanged();
				array_trips_temp.clear();
				break;
			case 1000:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			case 3:// 点赞和取消操作
				Log.d("xwj", "点赞和取消操作成功");
				break;
			case 4:
				statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				break;
			}
		};
	};
	
	public void back(View view){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		singleThreadExecutor.shutdown();
	}
	
	private class GetOnTheWayListThread implements Runnable {
		int whataction;
		int nstart;

		public GetOnTheWayListThread(int whataction, int nstart) {
			this.whataction = whataction;
			this.nstart = nstart;
		}

		public void run() {
			// Each request asks for 10 items starting at nstart, with both numbers sent as
			// strings.
			httphelper.getPersonOnTheWayList(MyTravelActivity.this, mHand,
					whataction, nstart + "", "10", userid, null);
		}
	}
	
	/**
	 * 点赞和取消点赞线程
	 * 
	 */
	public class SaygoodToThread implements Runnable {
		int type;
		int whataction;
		int handcode;
		int gid;

		public SaygoodToThread(int type, int whataction, int handcode, int gid) {
			this.type = type;
			this.whataction = whataction;
			this.handcode = handcode;
			this.gid = gid;
		}

		public void run() {
			httphelper3.sayGoodTo(MyTravelActivity.this, whataction, mHand,
					type + "", handcode + "", gid + "", null);
		}
	}
}
