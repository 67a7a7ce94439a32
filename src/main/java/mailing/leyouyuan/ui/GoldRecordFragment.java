/*
 * Shows the user's gold coin record in pages of ten, fetched through HttpHandHelp5.getMyWallet on
 * one background thread and posted to mhand. onAttach prepares the helper, executor, ids and row
 * list. onCreateView then binds the views and calls lazyLoad, which fetches only when the fragment
 * is prepared and visible and has not loaded since the last onStop. A REFRESH result replaces the
 * rows and shows the current coin total, and a LOADMORE result appends the next page.
 */
package mailing.leyouyuan.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.adapters.RouteCostAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Cost;
import mailing.leyouyuan.objects.CostParse;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class GoldRecordFragment extends BaseFragment
{
	private static HttpHandHelp5 httphelper = null;
	private ExecutorService singleThreadExecutor = null;
	private AutoListView listview;
	private ArrayList<Cost> arraylist_cost;
	private ArrayList<Cost> array_temp;
	private RouteCostAdapter adapter;
	private CostParse cp;
	/**
	 * Static, so a refresh result in any instance stops other instances' lazyLoad until onStop
	 * clears it.
	 */
	private static boolean mHasLoadedOnce = false;
	private boolean isPrepared;
	private String userid;
	private String sessionid;
	private MultiStateView statu_view;
	private TextView nonet_tip;
	private static Context mcon;
	private TextView showgold;
	
	private static final int REFRESH = 2;
	private static final int LOADMORE = 3;
	/**
	 * Offset of the next page: the page size after a refresh, and the total held after a
	 * load-more.
	 */
	private int nSatrt = 0;
	
	private Handler mhand = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Codes 1000 and 1 show the error state, and any other code is ignored.
			switch(msg.what)
			{
				case REFRESH:
				{
					listview.onRefreshComplete();
					// Old rows are dropped before a refresh result is added.
					if(arraylist_cost.size()>0)
						arraylist_cost.clear();
					cp = new CostParse((JSONObject)msg.obj);
					array_temp = cp.getCostListDate();
					arraylist_cost.addAll(array_temp);
					listview.setResultSize(array_temp.size());
					if(array_temp.size()>0)
					{
						statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
						// The total comes from the first row's totalgold. With an empty page the
						// label keeps its earlier text.
						showgold.setText("现有金币："+arraylist_cost.get(0).totalgold);
					}
					else
						statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
					// A refresh of 10 rows sets the offset to 10, so the next load-more asks from
					// row 10.
					nSatrt = array_temp.size();
					adapter.notifyDataSetChanged();
					array_temp.clear();	
					mHasLoadedOnce = true;
				}
				;break;
				case LOADMORE:
				{
					// Ends the load-more indicator. The state view is left unchanged, even for an
					// empty page.
					listview.onLoadComplete();
					cp = new CostParse((JSONObject)msg.obj);
					array_temp = cp.getCostListDate();
					arraylist_cost.addAll(array_temp);
					// With 10 rows held and 6 appended, the next request starts at 16.
					nSatrt = arraylist_cost.size();	
					listview.setResultSize(array_temp.size());
					adapter.notifyDataSetChanged();
					array_temp.clear();						
				}
				;break;
				case 1000:
					statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);	
					;break;
				case 1:
					statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);	
					;break;
			}
		}
		
	};
	
    public static BaseFragment newInstance(int index)
    {
        BaseFragment fragment = new GoldRecordFragment();

        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        fragment.setIndex(index);
        return fragment;
    }

	@Override
	public void onAttach(Activity activity)
	{
		// The executor and row list are made here, once per attach, so the rows outlive a rebuilt
		// view.
		mcon = this.getActivity();
		// The helper is built from the activity passed in rather than from getActivity.
		httphelper = HttpHandHelp5.getInstance_2(activity);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		arraylist_cost = new ArrayList<Cost>();		
		super.onAttach(activity);
	}
	
	/**
	 * Activity的onCreate方法执行完毕之后回调的方法，在这里面我们可以做一些初始化组件之类的操作。
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {  
    	View fv = null;
    	if(fv == null)
		{
			fv = inflater.inflate(R.layout.costlayout, container,false);
			listview = (AutoListView) fv.findViewById(R.id.cost_list);
			statu_view = (MultiStateView)fv.findViewById(R.id.statu_view);
			nonet_tip = (TextView)fv.findViewById(R.id.nonet_tip);
			nonet_tip.setOnClickListener(new MyOnClickListener());
			showgold = (TextView)fv.findViewById(R.id.showgold);
		}
		// A new adapter is bound to the same row list each time the view is created.
		adapter = new RouteCostAdapter(mcon,arraylist_cost);
		listview.setAdapter(adapter);	
		
		listview.setOnRefreshListener(new AutoListView.OnRefreshListener() { 
			@Override
			public void onRefresh() {	
				singleThreadExecutor.execute(new RouteCostThread(REFRESH,0));
					
			} 
		}); 
		
		listview.setOnLoadListener(new AutoListView.OnLoadListener()
		{
			@Override
			public void onLoad()
			{
				Log.d("xwj", "加载更多时的起始索引："+nSatrt);
				// Asks for the next page from the offset left by the last result.
				singleThreadExecutor.execute(new RouteCostThread(LOADMORE,nSatrt));				
			}			
		}); 
		
		// The retry button shows the loading state and reloads the first page.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new RouteCostThread(REFRESH,0));
				
			}
		});
		
		isPrepared = true;
	    lazyLoad();
	    
		//这里判断是否fragment已经显示出来了，如果不为空，就将它从父View中移除
		ViewGroup parent = (ViewGroup)fv.getParent();
		if(parent != null)
		{	
			parent.removeView(fv);
		}
		return fv;							
    }
	
    @Override
    protected void lazyLoad()
    {
        // Returns unless the views exist, the fragment is visible and no refresh result has
        // arrived since the last onStop.
        if (!isPrepared || !isVisible || mHasLoadedOnce)
        {
            return;
        }
        //填充各控件的数据
        if(Util.isNetworkConnected(mcon))
        {
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);        	
        	singleThreadExecutor.execute(new RouteCostThread(REFRESH,0));
        }
        else
        {
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
        } 
    }
    
	@Override
	public void onStop()
	{
		// Clearing the flag lets the next visible lazyLoad fetch again.
		mHasLoadedOnce = false;
		super.onStop();
	}   

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// After shutdown the executor refuses new tasks, so a later fetch needs a new attach.
		singleThreadExecutor.shutdown();
	}
	
	private class MyOnClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch(v.getId())
	        {
	            case R.id.nonet_tip:
	            	if(Util.isNetworkConnected(mcon))
			        {
						nonet_tip.setVisibility(View.GONE);
						statu_view.setVisibility(View.VISIBLE);
						statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);        	
			        	singleThreadExecutor.execute(new RouteCostThread(REFRESH,0));
			        }
			        else
			        {
						statu_view.setVisibility(View.GONE);
						nonet_tip.setVisibility(View.VISIBLE);
			        } 
	                ;break;
	        }
			
		}
		
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{

		}		
	}
	
	/**
	 * An inner class, so it reads this fragment's userid and sessionid when it runs.
	 */
	private class RouteCostThread implements Runnable
	{
		int whataction;
		int nstart;
		public RouteCostThread(int whataction,int nstart)
		{
			this.whataction = whataction;
			this.nstart = nstart;
		}
		
		@Override
		public void run()
		{
			// Sends the fixed value 2, the offset and the page size 10, each as a string.
			httphelper.getMyWallet(whataction,mcon, mhand, userid, sessionid, Integer.toString(2),Integer.toString(nstart),Integer.toString(10),null);
		}
		
	}
}
