/*
 * Shows the current member's friends' activity as a paged, pull-to-refresh list. Requests are
 * FriendnewDynamicList runnables run one at a time on a single-thread executor. Their JSON replies
 * come back to mhand keyed by action code: 1 replaces the list, 2 appends to it. onCreate queues a
 * first refresh when the network is up, and onResume queues another each time the screen is shown.
 * Tapping a row opens PersonDynamicActivity for that entry.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.FriendsDynamicAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.PersonDynamic;
import mailing.leyouyuan.objects.PersonDynamicParse;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 *  好友动态列表
 *  
 *  */
public class FriendsDynamicActivity extends Activity{
	/**
	 * Backing list of the adapter; onDestroy sets it to null, and mhand then drops any late reply.
	 */
	private ArrayList<PersonDynamic> array_all;
	/**
	 * Page parsed from the latest reply; its contents are copied into array_all and then cleared.
	 */
	private ArrayList<PersonDynamic> array_temp;
	
	private String userid;
	private String sessionid;
	private ExecutorService singleThreadExecutor;
	private FriendsDynamicAdapter adapter;
	private PersonDynamicParse pdp;
	
	@ViewInject(R.id.list_dynamix)
	private AutoListView list_dynamix;
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;
	
	/**
	 * Offset of the next load-more request, equal to the number of entries loaded so far.
	 */
	private int nStart=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frienddinamic_layout);
		httphelper=HttpHandHelp2.getInstance(this);
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		// The member id and session id are read once here and reused by every request this screen
		// sends.
		userid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		ViewUtils.inject(this);
		nonet_tip.setOnClickListener(new MyOnClickListener());
		list_dynamix.setOnItemClickListener(new MyOnItemClickListener());
		array_all=new ArrayList<PersonDynamic>();
		adapter=new FriendsDynamicAdapter(this, array_all);
		list_dynamix.setAdapter(adapter);
		
		
		// A refresh always asks from offset 0, and its reply replaces the list.
		list_dynamix.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
                //下拉刷新处理
				singleThreadExecutor.execute(new FriendnewDynamicList(1,0));  
			}
		});
		
		
		list_dynamix.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				Log.d("xwj", "加载更多时的起始索引："+nStart);
				 // 加载更多的处理
				singleThreadExecutor.execute(new FriendnewDynamicList(2,nStart));  
			}
		});
		
		if(Util.isNetworkConnected(FriendsDynamicActivity.this))
		{
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);//加载中
			singleThreadExecutor.execute(new FriendnewDynamicList(1,0));  
		}
		else
		{
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		
		
		// View index 1 of the state view holds the retry button; it reloads from offset 0.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener(){
   		  @Override
   			public void onClick(View v) {
   			  statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);//加载中
   			  singleThreadExecutor.execute(new FriendnewDynamicList(1,0));    
   		  }
   	    });
		
	}
	
    private HttpHandHelp2 httphelper=null;
	
    private Handler mhand=new Handler(){
    	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Replies that arrive after onDestroy find array_all null and are ignored.
			if (array_all == null) {
				return;
			}
			switch(msg.what)
			{
				// Both 0 and 1000 only switch to the error state and leave the list as it is.
				case 0://加载失败
					statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
					break;
				// Example: a refresh returning 10 entries replaces the list and sets nStart to 10;
				// returning none empties the list and shows the empty state.
				case 1://刷新
					list_dynamix.onRefreshComplete();
					if(array_all.size()>0){
						array_all.clear();
					}
					pdp=new PersonDynamicParse((JSONObject)msg.obj);
					array_temp=pdp.getFriendsDynamicList();
					if(array_temp.size()==0)
						statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);//无数据
					else
						statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);//显示内容
					nStart=array_temp.size();
					list_dynamix.setResultSize(array_temp.size());
					array_all.addAll(array_temp);
					adapter.notifyDataSetChanged();
					array_temp.clear();
					break;
				// Example: with 10 shown and 10 more returned, nStart becomes 20; setResultSize
				// gets this page's size, not the total.
				case 2://加载更多
					list_dynamix.onLoadComplete();
					pdp=new PersonDynamicParse((JSONObject)msg.obj);
					array_temp=pdp.getFriendsDynamicList();
					list_dynamix.setResultSize(array_temp.size());
					array_all.addAll(array_temp);
					nStart=array_all.size();
					adapter.notifyDataSetChanged();
					array_temp.clear();
					break;
				case 1000://加载失败
					statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
					break;
			}
		}
	};
	
	
	private class FriendnewDynamicList implements Runnable{ 
		 int whataction;
		 int nstart;
		 public FriendnewDynamicList(int whataction,int nstart){
			this.whataction=whataction;
			this.nstart=nstart;
		 }
       public void run(){
    	   // Asks for 10 entries starting at nstart; the trailing "1" is passed to the helper as
    	   // it stands, and the reply goes to mhand with whataction.
    	   httphelper.getFriendDynamicList(FriendsDynamicActivity.this,whataction,userid, sessionid,nstart+"","10","1", mhand);
		}
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// When the screen first opens online, this refresh and the one from onCreate both run, one
		// after the other, and the later reply replaces the list again.
		singleThreadExecutor.execute(new FriendnewDynamicList(1,0));  
		
		Log.d("xwj", "执行了好友动态列表1");
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (array_all != null) {
			array_all.removeAll(array_all);
			array_all.clear();
			array_all = null;
		}
		// Unlike the other screen, this runs with no null check, because onCreate always creates
		// the executor.
		singleThreadExecutor.shutdown();
	}
	
	//返回按钮
	public void back(View view){
		finish();
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		public void onClick(View v){
			if(Util.isNetworkConnected(FriendsDynamicActivity.this))
			{
				nonet_tip.setVisibility(View.GONE);
				statu_view.setVisibility(View.VISIBLE);
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);//加载中
				singleThreadExecutor.execute(new FriendnewDynamicList(1,0));  
			}
			else
			{
				statu_view.setVisibility(View.GONE);
				nonet_tip.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		  // Position 0 is skipped, so position n opens entry n-1 of array_all; for example,
		  // position 1 opens the first entry.
		  if(array_all.size()>0){
			  if(position>0&&position-1<array_all.size()){
				Intent intent=new Intent(FriendsDynamicActivity.this,PersonDynamicActivity.class);
				PersonDynamic pd=array_all.get(position-1);
				intent.putExtra("PersonDynamic", pd);
				startActivity(intent);
		    }
		  }
		}
	}
	
}
