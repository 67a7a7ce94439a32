/*
 * Lists the current member's saved entries in a list with pull-to-refresh and load-more, and opens
 * a detail screen for a tapped entry. onCreate wires the views, adapter and listeners, then queues
 * fetch tasks on a single-thread executor. Each task calls getMyLikeArray with the handler, an
 * action code and a start offset. The handler treats code 0 as a first page that replaces the list
 * and code 1 as a page to append, and codes 4 and 1000 as errors. array_likes is shared by the
 * handler, the adapter and the item click listener.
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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.MyLikeAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.GoodRecord;
import mailing.leyouyuan.objects.MyLikeParse;
import mailing.leyouyuan.objects.Mylike;
import mailing.leyouyuan.tools.HttpHandHelp4;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class MyLikeActivity extends Activity{

	@ViewInject(R.id.list_mylike)//显示收藏记录的list
	private AutoListView list_mylike;
	@ViewInject(R.id.nonet_tip)//无网络提示
	private TextView nonet_tip;
	@ViewInject(R.id.statu_view)//状态视图
	private MultiStateView statu_view;
	
	private ArrayList<Mylike> array_likes;
	private ExecutorService singleThreadExecutor;
	private HttpHandHelp4 httphelper4;
	private MyLikeAdapter adapter;
	
	private String userid;
	private String sessionid;
	private MyLikeParse mlikeparse;
	private Intent intent;
	/**
	 * Paging offset for load-more; after a first page of 10 and a next page of 7 it becomes 17.
	 */
	private int nstart=0;
	
	//  通过Handler更新UI
	private Handler mhand=new Handler(){
		
		// Created in a field initializer while the activity is built on the main thread, so these
		// updates run on the UI thread even though requests run on the executor thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jobj;
			ArrayList<Mylike> array_temp;
			switch (msg.what) {
			case 0://首页加载数据成功
				//让LIst终止下拉刷新
				list_mylike.onRefreshComplete();
				jobj=(JSONObject)msg.obj;
				// Clearing first makes a refresh replace the rows instead of appending a second
				// copy.
				if (array_likes.size()>0) {
					array_likes.clear();
				}
				mlikeparse=new MyLikeParse(jobj);
				array_temp=mlikeparse.getMyLikeDate();
				list_mylike.setResultSize(array_temp.size());//加载完成隐藏底部图标
				 //设置状态：2为空，0为内容
				if (array_temp.size()==0) {
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				}
				else{
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
				}
				array_likes.addAll(array_temp);
				// Reset to the new list size so the next load-more continues after the first page.
				nstart=array_likes.size();
				adapter.notifyDataSetChanged();
			   // addAll has already copied the references into array_likes, so clearing the
			   // temporary list leaves the shown rows intact.
			   array_temp.clear();
			   break;
			// Appends only; the empty or content state set by the first page is left as it was.
			case 1://加载更多数据更成功
				list_mylike.onLoadComplete();
				jobj=(JSONObject)msg.obj;
				mlikeparse=new MyLikeParse(jobj);
				array_temp=mlikeparse.getMyLikeDate();
				list_mylike.setResultSize(array_temp.size());//加载完成隐藏底部图标
				array_likes.addAll(array_temp);
				nstart=array_likes.size();
				adapter.notifyDataSetChanged();
				array_temp.clear();
				break;
			// Both error codes show the error view, whose retry button queues a fresh first-page
			// load.
			case 4://加载首页数据时出现异常
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			case 1000://无网络
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			default:
				break;
			}
		};
	};
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mylike_layout);
		array_likes=new ArrayList<Mylike>();
		// One worker thread runs fetches in submission order, so a refresh and a load-more never
		// run at the same time.
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		httphelper4=HttpHandHelp4.getInstance_2(this);
		userid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		ViewUtils.inject(this);
		list_mylike.setOnItemClickListener(new MyOnItemClickListener());
		
		nonet_tip.setOnClickListener(new MyOnClickListener());
		adapter=new MyLikeAdapter(this, array_likes);
		list_mylike.setAdapter(adapter);
		singleThreadExecutor.execute(new MyLikeThread(0, 0));
		list_mylike.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			
			//下啦刷新
			@Override
			public void onRefresh() {
				singleThreadExecutor.execute(new MyLikeThread(0, 0));
			}
		});
		list_mylike.setOnLoadListener(new AutoListView.OnLoadListener() {
			
			//加载更多
			@Override
			public void onLoad() {
				Log.d("xwj", "加载更多时的起始索引："+nstart);
				// Requests the next page of 10 rows starting at the current list size.
				singleThreadExecutor.execute(new MyLikeThread(1, nstart));
			}
		});
		if (Util.isNetworkConnected(this)) {
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);//加载中
			singleThreadExecutor.execute(new MyLikeThread(0, 0));
		} 
		else{
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		//错误视图中的重试按钮
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Shows the loading state again before re-requesting the first page from offset 0.
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute( new MyLikeThread(0, 0));
				
			}
		});
	}
	
	
	
	/**
	 * Action 0 makes the handler replace the list and action 1 makes it append; the offset is sent
	 * as a string with a fixed page size of 10.
	 */
	private class MyLikeThread implements Runnable{

		int whataction;
		int nstart;
		
		public MyLikeThread(int whataction,int nstart) {
			this.whataction=whataction;
			this.nstart=nstart;
		}
		
		@Override
		public void run() {
			httphelper4.getMyLikeArray(MyLikeActivity.this, mhand,whataction, userid, sessionid, nstart+"", "10", null);
		}
		
	}
	
	//监听器
	
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Tapping the no-network tip hides it and retries the first-page load.
			case R.id.nonet_tip://无网络点击事件
				nonet_tip.setVisibility(View.GONE);
				statu_view.setVisibility(View.VISIBLE);
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);//加载中
				singleThreadExecutor.execute(new MyLikeThread(0, 0));
				break;
			default:
				break;
			}
		}
		
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//进入详情
			if (array_likes.size()>0&&position>0&&position-1<array_likes.size()) 
			{
				Mylike ml=array_likes.get(position-1);
				// Types 1 and 2 pass gid as a string extra, type 3 builds a record list, and any
				// other type does nothing.
				switch (ml.type) {
				case 1://跟团详情
					intent=new Intent(MyLikeActivity.this,LineRouteDetailActivity.class);
					intent.putExtra("Gid", ml.gid+"");
					startActivity(intent);
				break;
				case 2://游记详情
					intent=new Intent(MyLikeActivity.this,RouteDetailActivity.class);
					intent.putExtra("RouteId", ml.gid+"");
					startActivity(intent);
					break;
				case 3://精彩记录
					// Builds a one-item list from the saved entry, using gid both as id and as the
					// clicked id, so the record screen opens on that single record.
					ArrayList<GoodRecord> arraygrs_t=new ArrayList<GoodRecord>();
					GoodRecord gr=new GoodRecord();
					gr.gr_cid=ml.gid;
					gr.id=ml.gid;
					gr.sfrom=ml.sfrom;
					gr.gr_data=ml.cdate;
					gr.gr_title=ml.title;
					arraygrs_t.add(gr);
					intent=new Intent(MyLikeActivity.this,GoodRecordActivity.class);
					intent.putExtra("id_click", gr.gr_cid);
					Log.d("xwj", "精彩记录是："+gr.gr_cid);
					intent.putExtra("GoodRecordList", arraygrs_t);
					startActivity(intent);
					break;
				default:
					break;
				}				
			}

		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the executor from taking new tasks; a request already queued still runs.
		singleThreadExecutor.shutdown();
	}
	
	/**
	 * Closes this screen and returns to the previous one.
	 */
	public void back(View v){
		this.finish();
	}
}
