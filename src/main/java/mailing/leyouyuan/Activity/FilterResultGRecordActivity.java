/*
 * Shows a pageable, pull-to-refresh list of good records fetched from the server for the filter
 * and sort codes passed in the launching intent. onCreate reads the intent, wires the list
 * callbacks and queues the first request if the network is up. Each request is a
 * GetGoodRecordListThread run on a single-thread executor, so requests are sent one at a time in
 * submission order. The HTTP helper posts its JSON reply to mhand with the request's what code,
 * and mhand merges the page into the adapter's list. Tapping a row opens GoodRecordActivity with
 * either that record or every loaded record sharing its gr_cid.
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

import mailing.leyouyuan.adapters.GoodRecordListAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.GoodRecord;
import mailing.leyouyuan.objects.GoodRecordListPaese;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  感觉记录按照过滤条件分类的具体列表界面
 *  
 *  
 *  */
public class FilterResultGRecordActivity extends Activity{
	
	@ViewInject(R.id.title_fra)
	private TextView title_fra;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;
	@ViewInject(R.id.statu_view)
	private MultiStateView  statu_view;
	@ViewInject(R.id.list_fresult)
	private AutoListView list_fresult;
	/**
	 * Holds the page most recently parsed in mhand; after a successful refresh or load-more it is
	 * copied into arraygrs and emptied.
	 */
	private ArrayList<GoodRecord> arraygrs0=new ArrayList<GoodRecord>();
	/**
	 * Backing list of the adapter; it is changed only inside mhand, and each change is followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<GoodRecord> arraygrs;
	private GoodRecordListAdapter adapter;
	private ExecutorService singleThreadExecutor;
	private String cid;
	private HttpHandHelp2 httphelper;
	/**
	 * Sent as the request's what and returned as msg.what, so mhand's case 2 handles refresh
	 * replies and case 3 handles load-more replies.
	 */
	private static  int REFRESH=2;
	private static  int LOADMORE=3;
	private Intent intent;
	private String userid=null;
	/**
	 * Offset of the next load-more request, equal to the number of records loaded so far.
	 */
	private int startnum=0;
	private String Filter=null;
	private String Sorter=null;
	private String cityn=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filterresult_layout);
		ViewUtils.inject(this);
		list_fresult.setOnItemClickListener(new MyOnItemClickListener());
		nonet_tip.setOnClickListener(new MyOnClickListener());
		httphelper=HttpHandHelp2.getInstance(this);
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		arraygrs=new ArrayList<GoodRecord>();
		adapter=new GoodRecordListAdapter(this, arraygrs);
		list_fresult.setAdapter(adapter);
		intent=getIntent();
		title_fra.setText(intent.getStringExtra("Title"));//设置标题
		
		//过滤条件
		if(intent.hasExtra("Filter")){
			Filter=intent.getStringExtra("Filter");
			// Filter "3" sends the last local city and leaves userid null; any other filter sends
			// the current member id instead. If there is no Filter extra, both stay null.
			if(Filter.equals("3")){
				cityn=AppsSessionCenter.getLastLocalCity();
			}
			else{
				userid=AppsSessionCenter.getCurrentMemberId();
			}
		}
		
		//排序条件
		if(intent.hasExtra("Sorter")){
			Sorter=intent.getStringExtra("Sorter");
		}
		
		// A refresh always restarts from offset 0, and its reply replaces the whole list.
		list_fresult.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
                //下拉刷新处理
				singleThreadExecutor.execute(new GetGoodRecordListThread(REFRESH,0,null,Filter,Sorter,cityn));
			}
		});
		
		
		list_fresult.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				Log.d("xwj", "加载更多时的起始索引："+startnum);
				 // 加载更多的处理  
				singleThreadExecutor.execute(new GetGoodRecordListThread(LOADMORE,startnum,null,Filter,Sorter,cityn));
			}
		});
		
		if(Util.isNetworkConnected(this))
		{
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);//加载中
			singleThreadExecutor.execute(new GetGoodRecordListThread(REFRESH,0,null,Filter,Sorter,cityn));
		}
		else
		{
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		
        //重试按钮处理
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener(){
  		  @Override
  			public void onClick(View v) {
  			  statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);//加载中
  			  singleThreadExecutor.execute(new GetGoodRecordListThread(REFRESH,0,null,Filter,Sorter,cityn));
  		  }
  	    });
		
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
		// shutdown accepts no new requests, but it does not cancel one already queued or running.
		if(singleThreadExecutor!=null){
			singleThreadExecutor.shutdown();
		}
	}
    
	//返回按钮
	public void back(View view){
		// Also closes the search screen, if it is still open, so going back does not return to it.
		if(SearchForRecordActivity.instance!=null){
			SearchForRecordActivity.instance.finish();
		}
		finish();
	}
	
	private Handler mhand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only respcode "1001" is parsed; on any other code the list is told 0 results, but
			// arraygrs0 keeps its old contents and the switch below still runs.
			JSONObject jobj=(JSONObject)msg.obj;
			GoodRecordListPaese grp;
			try {
				if(jobj.get("respcode").equals("1001"))//操作成功
				  {
					grp=new GoodRecordListPaese(jobj);
					arraygrs0=grp.GoodRecordListData();
					}
				else
				{
					list_fresult.onRefreshComplete();
					list_fresult.setResultSize(0);
				}
					
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.d("xwj", "操作what："+msg.what);
			switch(msg.what){
			// Example: a refresh returning 10 records fills the list with them and sets startnum
			// to 10; returning 0 clears the list and shows the empty state.
			case 2://下拉刷新
				    list_fresult.onRefreshComplete();
					arraygrs.clear();
					list_fresult.setResultSize(arraygrs0.size());
					if(arraygrs0.size()>0){
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);//显示内容
					arraygrs.addAll(arraygrs0);
					startnum=arraygrs0.size();
					arraygrs0.clear();
					}else{
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);//无数据
				    }
					break;
			// Example: with 10 shown and a page of 10 returned, startnum becomes 20; setResultSize
			// gets the page size, not the total.
			case 3://加载更多
					list_fresult.onLoadComplete();
					arraygrs.addAll(arraygrs0);
					startnum=arraygrs.size();
					Log.d("xwj", "当前起始索引是："+startnum);
					list_fresult.setResultSize(arraygrs0.size());
					arraygrs0.clear();
					break;
			case 1000://加载失败
					statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
					break;
			}
			
			adapter.notifyDataSetChanged();
		}
	};
	
	
	
	/**
	 * Captures the request parameters when it is built; userid is read from the activity field
	 * when run executes.
	 */
	private class GetGoodRecordListThread implements Runnable{ 
		 int what;
		 String cid;
		 int nstart;
		 String filterid;
		 String sortid;
		 String cityn;
		public GetGoodRecordListThread(int what,int nstart,String cid,String filterid,String sortid,String cityn){
			this.what=what;
			this.cid=cid;
			this.nstart=nstart;
			this.filterid=filterid;
			this.cityn=cityn;
			this.sortid=sortid;
		}
		
       public void run(){
    	   // Asks for 10 records starting at nstart; the helper reports back through mhand with
    	   // what.
    	   httphelper.getGoodRecordList(what,FilterResultGRecordActivity.this,"https://app.travel-host.example/app_inf/module/activity/getWonderList.do", mhand, null, cid, null, userid, filterid, sortid,"10", nstart+"",cityn);   
		}
    }
	
	/**
	 * Tapping the no-network tip repeats onCreate's network check and starts a fresh load if the
	 * device is now online.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		public void onClick(View v){
			if(Util.isNetworkConnected(FilterResultGRecordActivity.this))
			{
				nonet_tip.setVisibility(View.GONE);
				statu_view.setVisibility(View.VISIBLE);
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);//加载中
				singleThreadExecutor.execute(new GetGoodRecordListThread(REFRESH,0,null,Filter,Sorter,cityn));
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
		  // Position 0 is skipped, so position n maps to arraygrs index n-1; for example, position
		  // 3 opens the record at index 2.
		  if(arraygrs.size()>0){
			  if(position>0&&position-1<arraygrs.size()){
				// Overwrites the intent field that onCreate filled from getIntent.
				intent=new Intent(FilterResultGRecordActivity.this,GoodRecordActivity.class);
			    GoodRecord gr=arraygrs.get(position-1);
			    if(gr.ishtml==1){
			    	 intent.putExtra("ISHTML", "yes");
			    	 intent.putExtra("GRECORD", gr); 
			     }
			    else{
			      //获取该点击对象的Cid
			      int cid=gr.gr_cid;//这里存放的是点击而选择的某个页面的 记录Cid
			      //根据其中的的一个Cid确定其他的筛选到的记录,点击时从当前选中的记录开始显示
			      ArrayList<GoodRecord> arraygrs_t=new ArrayList<GoodRecord>();
			       // Collects the loaded records whose gr_cid matches the tapped record, in list
			       // order, and tags the tapped one's id. Example: matches at indices 0, 2 and 3,
			       // tap position 3, so three records are sent and id_click is the id at index 2.
			       for(int i=0;i<arraygrs.size();i++){
				     if(cid==arraygrs.get(i).gr_cid){
					   arraygrs_t.add(arraygrs.get(i));
					   if(i==position-1){
					     intent.putExtra("id_click", arraygrs.get(i).id);
					   }
					 Log.d("xwj", "类型且数量是："+cid+"**"+arraygrs_t.size()+"**当前点击："+arraygrs.get(i).id);
				   }
				}
			     intent.putExtra("GoodRecordList", arraygrs_t);
			  }
			  startActivity(intent);
		    }
		  }
		}
	}
	
}
