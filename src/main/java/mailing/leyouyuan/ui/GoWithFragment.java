/*
 * Shows a paged list of GoWithPlace entries, fetched ten at a time through HttpHandHelp5 on one
 * background thread, with each result posted back to the static handler. The handler replaces the
 * rows on a REFRESH result, appends on LOADMORE, and switches the MultiStateView between loading,
 * content, empty and error. lazyLoad holds the first fetch until the view is built and the
 * fragment is visible, and mHasLoadedOnce, set by a refresh result and cleared in onStop, stops
 * repeat loads. Filters from receiveMsg go into static fields that every request reads, so all
 * instances share them.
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
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.GatherRouteDetailActivity;
import mailing.leyouyuan.Activity.JoinGroupActivity;
import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.adapters.GoWithPlaceAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.FilterValue;
import mailing.leyouyuan.objects.GoWithPlace;
import mailing.leyouyuan.objects.GoWithPlaceParse;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class GoWithFragment extends BaseFragment
{
	/**
	 * Static, so it is shared by every instance; while it is true, lazyLoad returns without
	 * fetching.
	 */
	private static boolean mHasLoadedOnce = false;
	private static Context mcon = null;
	//当前所有可用的筛选条件
	private static FilterValue fv1 = null;
	/**
	 * Holds the filter's city name and is sent as the keyword of each request.
	 */
	private static String keyword = null;//关键字
	
	private static String Rsex = null;//性别
	/**
	 * Not assigned here; each request passes whatever value it holds.
	 */
	public static String Rfiltid = null;
	private static String Rsort = null;//排序方式

	private static HttpHandHelp5 httphelper = null;
	
	private static AutoListView autolist_gwa = null;
	
	private static final int REFRESH = 2;
	private static final int LOADMORE = 3;
	
	/**
	 * Offset of the next page. A refresh sets it to the rows received, and a load-more sets it to
	 * the rows held: 10 after a refresh, then 17 after a load-more that brings 7.
	 */
	private static int nStart = 0;//起始位置
	private static MultiStateView statu_view = null;	
	private static TextView nonet_tip = null;
	
	/**
	 * One thread, so requests run one at a time in the order they are queued.
	 */
	private static ExecutorService singleThreadExecutor = null;
	private static ArrayList<GoWithPlace> array_gwp = null;
	private static ArrayList<GoWithPlace> array_temp = null;
	private static GoWithPlaceAdapter adapter = null;
	private static GoWithPlaceParse gwpp = null;
	
	private static String userid = null;
	private boolean isPrepared;
	private MyRouteDao mrd = null;
	private String lat;
	private String lont;
	
	private static Handler mHand = new Handler()
	{	
		@Override
		public void handleMessage(Message msg)
		{
			// Results arriving after onDestroy have no list to fill.
			if(array_gwp == null)
				return;
			// Code 0 comes from receiveMsg, and codes 2 and 3 carry a JSONObject result. Codes
			// 1000 and 1 both show the error state, and any other code is ignored.
			switch(msg.what)
			{
				case 0:
					// Starts a fresh first page with the new filters without switching the state
					// view to loading.
					singleThreadExecutor.execute(new GetGatherGotoList(REFRESH,0));
					;break;
				case REFRESH:
					{
		        		// Ends the pull-to-refresh indicator before the rows are rebuilt.
		        		autolist_gwa.onRefreshComplete();		        			
		        		if(array_gwp.size()>0)
		        			array_gwp.clear();	        		
		        		gwpp = new GoWithPlaceParse((JSONObject)msg.obj);			        		
		        		array_temp = gwpp.getGatherListData();			        		
		        		if(array_temp.size()>0)
		        			statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
		        		else
		        			statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);			        			
		        		array_gwp.addAll(array_temp);			        		
		        		// Passes the size of this page, not the total, to the list view.
		        		autolist_gwa.setResultSize(array_temp.size());			        			
		        		adapter.notifyDataSetChanged();
		        		nStart = array_temp.size();
		        		// addAll copied the elements into array_gwp, so clearing the temporary
		        		// list does not empty the shown rows.
		        		array_temp.clear();	   
		        		mHasLoadedOnce = true;
				   }
				   ;break;
				case LOADMORE: 
					{
						// Leaves the state view as it is, so an empty page keeps the earlier
						// content showing.
						autolist_gwa.onLoadComplete();			        		
		        		gwpp = new GoWithPlaceParse((JSONObject)msg.obj);			        		
		        		array_temp = gwpp.getGatherListData();		        		
		        		array_gwp.addAll(array_temp);		        		
		        		nStart = array_gwp.size();		        		
		        		autolist_gwa.setResultSize(array_temp.size());			        			
		        		adapter.notifyDataSetChanged();
		        		array_temp.clear();
					}
					;break;
				case 1000:
					statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
					break;
				case 1:
					statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);					
					;break;
				default:
					;break;
			}
		}


	};
	
    /**
     * Stores the index both in the arguments bundle and through setIndex.
     */
    public static BaseFragment newInstance(int index)
    {
        BaseFragment fragment = new GoWithFragment();

        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        fragment.setIndex(index);
        return fragment;
    }

    /**
     *重写回调方法onCreate
     */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The hosting activity, kept in a static field and used by the handlers and by every
		// request.
		mcon = this.getActivity();
		fv1 = new FilterValue();
		httphelper = HttpHandHelp5.getInstance_2(mcon);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		userid = AppsSessionCenter.getCurrentMemberId();
		// The last location is a "lat,lon" string split at the comma. The first part is the
		// latitude and the second the longitude.
		String latlont = AppsSessionCenter.getLastLatLot();
		lat = latlont.split(",")[0];
		lont = latlont.split(",")[1];
		// Used on item click to look up the route among the user's own routes.
		mrd = new MyRouteDao(mcon);
	}
	
	/**
	 *重写回调方法onActivityCreated
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 重写回调方法onCreateView
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{				
		View fv = null;
		if(fv == null)
		{
			fv = inflater.inflate(R.layout.gowithfragment_layout, container, false);
		}
		statu_view = (MultiStateView)fv.findViewById(R.id.statu_view);
		nonet_tip = (TextView)fv.findViewById(R.id.nonet_tip);
		nonet_tip.setOnClickListener(new MyOnClickListener());
		
		autolist_gwa = (AutoListView)fv.findViewById(R.id.autolist_gwf);
		autolist_gwa.setOnItemClickListener(new MyOnItemClickListener());
		// A new list and adapter are made for each view. The handler changes this same list in
		// place and then notifies the adapter.
		array_gwp = new ArrayList<GoWithPlace>();
		adapter = new GoWithPlaceAdapter(this,array_gwp);
		autolist_gwa.setAdapter(adapter);
		
		// The retry button shows the loading state and asks for the first page again.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new GetGatherGotoList(REFRESH,0));
				
			}
		});
		
		autolist_gwa.setOnRefreshListener(new AutoListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				singleThreadExecutor.execute(new GetGatherGotoList(REFRESH,0));
			}
		});
		
		autolist_gwa.setOnLoadListener(new AutoListView.OnLoadListener()
		{
			@Override
			public void onLoad()
			{
				Log.d("xwj", "加载更多时的起始索引："+nStart);
				// Continues from nStart, the offset left by the last result.
				singleThreadExecutor.execute(new GetGatherGotoList(LOADMORE,nStart));
				
			}
		});
		// Set before lazyLoad so its guard can pass once the views exist.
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
        // Fetches only when the views are built, the fragment is visible and no refresh result has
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
        	singleThreadExecutor.execute(new GetGatherGotoList(REFRESH,0));
        }
        else
        {
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
        }     
    }
    
	/**
	 * 接收筛选产生的数据
	 */
	public static void receiveMsg(FilterValue fv)
	{
		// Static, so it can be called without an instance. It replaces the whole filter object.
		fv1 = fv;
		
		// With a city id set, looks up the city name and removes the character 市 from it.
		// Otherwise fcityn stays as the caller set it.
		if(!AppsCommonUtil.stringIsEmpty(fv1.fcityid))
		{
			fv1.fcityn = MyApplication.getCityName(fv1.fcityid).replace("市","");
			Log.d("xwj", "gwf筛选参数："+fv1.flookobj+"***"+fv1.fsort+"***"+fv1.sex+"**"+fv1.fcityn);
		}
		Rsex = fv1.sex;
		Rsort = fv1.fsort;
		keyword = fv1.fcityn;
		// Message 0 makes the handler queue a first-page request, unless the list has already been
		// released.
		mHand.sendEmptyMessage(0);
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			if(array_gwp.size()>0)
			{
				// Rows are shifted by one, so position 1 maps to index 0. Position 0, and
				// positions past the list, are ignored.
				if(position>0 && position-1<array_gwp.size())
				{				
					GoWithPlace gwp = array_gwp.get(position-1);
					
					Intent intent;
					RouteBasicInfo rbi_t = mrd.getMyRouteBasicInfo(gwp.routeid+"");
					// A null title from the local lookup opens the gather detail with the route
					// and gather ids. Otherwise the user's own route detail opens with the current
					// member id.
					if(rbi_t.rtitle==null)
					{
						intent = new Intent(GoWithFragment.this.getActivity(),GatherRouteDetailActivity.class);
						intent.putExtra("RouteId", gwp.routeid+"");
						intent.putExtra("GID", gwp.id_gwp+"");
						startActivity(intent);
					}
					else
					{
						intent = new Intent(GoWithFragment.this.getActivity(),MyRouteDetailActivity.class);
						intent.putExtra("RouteId", gwp.routeid+"");
						intent.putExtra("UserId", AppsSessionCenter.getCurrentMemberId());
						startActivity(intent);
					}
				}
			}		
		}
		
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
			        	singleThreadExecutor.execute(new GetGatherGotoList(REFRESH,0));
			        }
			        else
			        {
						statu_view.setVisibility(View.GONE);
						nonet_tip.setVisibility(View.VISIBLE);
			        } 
					break;
			}
		}
		
	}
	
	/**
	 * Reads the static filter fields when it runs, not when it is queued, so a filter change made
	 * before it runs is picked up.
	 */
	private static class GetGatherGotoList implements Runnable
	{
		int whataction;
		int nstart = 0;
		public GetGatherGotoList(int whataction,int nstart)
		{
			this.whataction = whataction;
			this.nstart = nstart;
		}
		
		@Override
		public void run()
		{
			// Asks for 10 rows from nstart, and whataction tells the handler whether to replace or
			// append.
			httphelper.getGatherToList(mcon,whataction,mHand,nstart,
					10, userid, Rsex, Rsort, Rfiltid, keyword,null);				
		}
				
	}

	/**
	 * Opens the join-group screen for the given IM group id.
	 */
	public void toJoinImGroup(String imgroup)
	{
		Intent intent = new Intent(mcon,JoinGroupActivity.class);
		intent.putExtra("IMGROUP", imgroup);
		startActivity(intent);		
	}
	
	@Override
	public void onStop()
	{
		// Clearing the flag makes the next visible lazyLoad fetch again.
		mHasLoadedOnce = false;
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Queued requests may still finish, but no new ones are accepted.
		if(!singleThreadExecutor.isShutdown())
			singleThreadExecutor.shutdown();
		// Setting the list to null makes the handler ignore results that arrive later.
		if(array_gwp!=null)
		{
			array_gwp.clear();
			array_gwp = null;
		}
	}
}
