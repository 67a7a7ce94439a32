/*
 * Shows a paged list of cost entries fetched from the wallet service, loading the first page
 * lazily once the fragment is both laid out and visible. Refresh, load-more, retry and the
 * no-network tip all queue a RouteCostThread on one single-thread executor, so requests run one at
 * a time in submission order. Each thread hands mhand to the HTTP helper, and mhand switches on
 * the REFRESH and LOADMORE codes passed as whataction to replace or extend arraylist_cost and
 * update the adapter. The static mHasLoadedOnce flag is shared by every instance of this fragment,
 * is set after a refresh arrives and is cleared in onStop.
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

public class RouteCostFragment extends BaseFragment{

	private static HttpHandHelp5 httphelper = null;
	private static Context mcon = null;
	
	private TextView nonet_tip, showgold;
	private String userid;
	private String sessionid;
	private ExecutorService singleThreadExecutor;
	/**
	 * Static, so one instance's successful refresh also suppresses lazyLoad in any other instance
	 * until onStop clears it.
	 */
	private static boolean mHasLoadedOnce=false;
	private static final int REFRESH = 2;
	private static final int LOADMORE = 3;
	
	/**
	 * Offset sent as the start index of the next load-more request; it counts the rows currently
	 * held in arraylist_cost.
	 */
	private int nSatrt = 0;
	private AutoListView listview;
	private ArrayList<Cost> arraylist_cost;
	private ArrayList<Cost> array_temp;
	private CostParse cp;
	private RouteCostAdapter adapter;
	private MultiStateView statu_view;
	
	/**是否准备好*/
	private boolean isPrepared;
	
	public static BaseFragment newInstance(int index){
		BaseFragment bf = new RouteCostFragment();
    	Bundle b = new Bundle();
    	b.putInt("index", index);
    	bf.setArguments(b);
    	bf.setIndex(index);
    	return bf;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// Stored in a static field, so the last attached instance's activity is the one every
		// instance uses for the adapter, network checks and requests.
		mcon = getActivity();
		httphelper = HttpHandHelp5.getInstance_2(activity);
		// A single worker keeps a refresh and a load-more from running at the same time and racing
		// on nSatrt.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		arraylist_cost = new ArrayList<Cost>();
		super.onAttach(activity);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View fv = inflater.inflate(R.layout.costlayout, container,false);
		listview = (AutoListView)fv.findViewById(R.id.cost_list);
		statu_view = (MultiStateView)fv.findViewById(R.id.statu_view);
		nonet_tip = (TextView)fv.findViewById(R.id.nonet_tip);
		nonet_tip.setOnClickListener(new MyOnClickListener());
		
		showgold = (TextView)fv.findViewById(R.id.showgold);
		showgold.setVisibility(View.GONE);
		
		// The adapter is given arraylist_cost itself, so the handler mutates that same list and
		// then calls notifyDataSetChanged.
		adapter = new RouteCostAdapter(mcon, arraylist_cost);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				singleThreadExecutor.execute(new RouteCostThread(REFRESH,0));
			}
		});
		
		
		listview.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				Log.d("xwj", "加载更多时的起始索引：" + nSatrt);
				singleThreadExecutor.execute(new RouteCostThread(LOADMORE, nSatrt));
			}
		});
		
		//重新请求
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new RouteCostThread(REFRESH,0));
			}
		});
		
		// lazyLoad returns early until this flag is set, because it touches views that only exist
		// after inflation.
		isPrepared = true;
		lazyLoad();
		
		// Guards the returned view against already having a parent, which would make the caller's
		// attach fail.
		ViewGroup parent = (ViewGroup) fv.getParent();
		if (parent != null) {
			parent.removeView(fv);
		}
		
		return fv;
	}
	
	@Override
	protected void lazyLoad() {
		// Loads only when the views exist, the fragment is visible and no refresh has landed since
		// the last onStop.
		if (!isPrepared || !isVisible||mHasLoadedOnce) {
			return;
		}
		if(Util.isNetworkConnected(mcon)){
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new RouteCostThread(REFRESH,0));
		}else{
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onStop() {
		// Clearing the flag makes the next lazyLoad fetch a fresh first page.
		mHasLoadedOnce = false;
		super.onStop();
	}
	@Override
	public void onDestroy() {
		// shutdown rejects new requests but lets one already queued finish; its reply still
		// reaches mhand.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}
	/**
	 * Created while the fragment is constructed, so messages are handled on that thread and can
	 * touch the views directly.
	 */
	private Handler mhand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				// Codes 1 and 1000 both switch the state view to its error page, whose retry
				// button issues a new refresh.
				case 1:
					statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
					break;
				case REFRESH:
					listview.onRefreshComplete();
					if(arraylist_cost.size()>0){
						arraylist_cost.clear();
					}
					cp = new CostParse((JSONObject)msg.obj);
					array_temp = cp.getCostListDate();
					arraylist_cost.addAll(array_temp);
					// Tells the list how many rows the last page returned.
					listview.setResultSize(array_temp.size());
					if(array_temp.size()>0){
						statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					}else{//无数据时，显示空白页
						statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
					}
					// A refresh restarts paging: a first page of 10 rows sets the offset to 10.
					nSatrt = array_temp.size();
					adapter.notifyDataSetChanged();
					// Safe after addAll, which has already copied the elements into
					// arraylist_cost.
					array_temp.clear();
					mHasLoadedOnce = true;
					break;
				case LOADMORE:
					listview.onLoadComplete();
					cp = new CostParse((JSONObject)msg.obj);
					array_temp = cp.getCostListDate();
					arraylist_cost.addAll(array_temp);
					// Continuing the example, a load-more returning 7 rows moves the offset from
					// 10 to 17.
					nSatrt += array_temp.size();
					listview.setResultSize(array_temp.size());
					adapter.notifyDataSetChanged();
					array_temp.clear();
					break;
				case 1000:
					statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
					break;
			}
		}
	};
	//--------------------------Thread-----------------------------------//
	private class RouteCostThread implements Runnable{
		int whataction,nstart;
		public RouteCostThread(int whataction,int nstart){
			this.whataction = whataction;
			this.nstart = nstart;
		}
		@Override
		public void run() {
			// Requests a page of 10 rows starting at nstart; the constant "1" is passed as given.
			httphelper.getMyWallet(whataction, mcon, mhand, userid, sessionid, Integer.toString(1), Integer.toString(nstart),Integer.toString(10), null);
		}
		
	}
	//--------------------------listener-----------------------------------//
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
		
	}
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.nonet_tip:
				if(Util.isNetworkConnected(mcon)){
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
					singleThreadExecutor.execute(new RouteCostThread(REFRESH,0));
				}else{
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		
	}
}
