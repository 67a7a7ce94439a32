/*
 * Shows a pull-to-refresh, load-more list of Nag entries for the user's last city, fetched through
 * HttpHandHelp4 on one background thread with the current filter, user id and page offset. Each
 * request carries REFRESH or LOADINGMORE as its action code, and the handler cases with those
 * numbers either replace or append the parsed results on the main thread and update startnum, the
 * offset for the next page. MultiStateView shows the loading, empty, content or error state, and
 * nonet_tip takes its place when there is no network. Tapping an entry opens one of two route
 * detail screens, and a returned filter restarts the list from offset 0.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.NagTeamAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.AutoListView.OnLoadListener;
import mailing.leyouyuan.defineView.AutoListView.OnRefreshListener;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.FilterValue;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.objects.NagRouteParse;
import mailing.leyouyuan.tools.HttpHandHelp4;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class NagTeamActivity extends Activity {

	@ViewInject(R.id.title_nta)
	private TextView title_nta;
	@ViewInject(R.id.go_btn_nta)
	private Button go_btn_nta;
	@ViewInject(R.id.list_nags)
	private AutoListView list_nags;
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;
	
	private ArrayList<Nag> array_nags;
	private ArrayList<Nag> array_temp;
	
	private NagTeamAdapter adapter;
	private NagRouteParse nrp;
	
	public static NagTeamActivity instance;
	private Intent intent = null;
	/**
	 * Offset sent as nstart by the next load-more request; reset by a refresh to the size of the
	 * first page.
	 */
	private int startnum = 0;
	private HttpHandHelp4 httphelper = null;
	private String userid = null;
	private MyRouteDao mrd = null;
	private String cityname;
	private FilterValue fv1;//筛选
	private String lat,lont;//经纬度
	private String tagid = null;//标签
	private String status = null;//状态
	private String sortid = null;//排序id
	private String keyword = null;//搜索关键字
	
	/**
	 * A single thread runs the requests one at a time in the order they were queued, so a refresh
	 * and a load-more never run at the same time.
	 */
	private ExecutorService singleThreadExecutor ;//创建一个线程
	private final static int REFRESH = 3 ;
	private final static int LOADINGMORE = 4 ;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nagteamlayout);
		instance = this;
		httphelper = HttpHandHelp4.getInstance_2(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		userid = AppsSessionCenter.getCurrentMemberId();
		cityname = AppsSessionCenter.getLastLocalCity();
		fv1 = new FilterValue();
		String latlong = AppsSessionCenter.getLastLatLot();
		// Expects the stored value in the form "lat,long"; without a comma, split(",")[1] throws.
		lat = latlong.split(",")[0];
		lont = latlong.split(",")[1];
		
		mrd = new MyRouteDao(this);
		ViewUtils.inject(this);
		
		initView();
		array_nags = new ArrayList<Nag>();
		adapter = new NagTeamAdapter(this,array_nags);
		list_nags.setAdapter(adapter);
		
		// The first load runs only when a network is present; otherwise the tip is shown, and
		// tapping it retries the check.
		if (Util.isNetworkConnected(this)){
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new getAllLaoMaRoute(REFRESH, "0"));
		}else{
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		
		// The retry button inside the state view reloads from offset 0 with the current filter.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new getAllLaoMaRoute(REFRESH, "0"));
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
		// shutdownNow interrupts a running request and drops queued ones, so no fetch outlives the
		// screen.
		singleThreadExecutor.shutdownNow();
	}

	private class MyOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nonet_tip:
				// Same check as in onCreate, so a tap on the tip either starts the first load or
				// leaves the tip in place.
				if (Util.isNetworkConnected(NagTeamActivity.this)){
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
					singleThreadExecutor.execute(new getAllLaoMaRoute(REFRESH, "0"));
				}else{
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.go_btn_nta:
				intent = new Intent(NagTeamActivity.this,SearchForRouteActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}
	
	private void initView(){
		nonet_tip.setOnClickListener(new MyOnClickListener());
		//搜索按钮监听，标题赋值
		go_btn_nta.setBackgroundResource(R.drawable.searchbtnselect);
		go_btn_nta.setOnClickListener(new MyOnClickListener());
		title_nta.setText("老马组队");
		
		list_nags.setOnItemClickListener(new MyOnItemClickListener());
		list_nags.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				singleThreadExecutor.execute(new getAllLaoMaRoute(REFRESH, "0"));
			}
		});
		//滚动到最底部操作
		list_nags.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				singleThreadExecutor.execute(new getAllLaoMaRoute(LOADINGMORE, String.valueOf(startnum)));
			}
		});
	}
	
	//activity跳转回来刷新
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Log.d("xwj", "筛选返回："+requestCode+"****"+resultCode);
			switch (resultCode) {
			// Result code 1002 carries a FilterValue under "Filter"; a non-null value becomes the
			// new filter and message 5 queues a refresh that uses it.
			case 1002://从筛选回来
				fv1 = (FilterValue)data.getSerializableExtra("Filter");
				if (fv1 != null){
					handler.sendEmptyMessage(5);
				}
				break;

			default:
				break;
			}
			
		}
	
	/**
	 * Runs on the main thread; cases 3 and 4 expect a JSONObject in msg.obj, while cases 1 and
	 * 1000 both show the error state.
	 */
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 3://刷新操作
            	
            	list_nags.onRefreshComplete();
            	
            	if (array_nags.size() > 0){
            		array_nags.clear();
            	}
            	// A refresh replaces the whole list: old rows are cleared first, then the parsed
            	// page decides between the empty and content states.
            	nrp = new NagRouteParse((JSONObject) msg.obj);
				array_temp = nrp.getNagArrayDate();
				if (array_temp.size() == 0){
            		statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            	}else{
            		statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            	}
				array_nags.addAll(array_temp);
				adapter.notifyDataSetChanged();
				
				//加载更多的结束条件
				list_nags.setResultSize(array_temp.size());
				// Example: a first page of 10 rows sets startnum to 10, so the next load-more asks
				// for rows from offset 10.
				startnum = array_temp.size();
				// addAll has already copied the references into array_nags, so clearing the parsed
				// list leaves the shown rows intact.
				array_temp.clear();
				
                break;
            case 4://加载更多
            	
            	list_nags.onLoadComplete();

            	nrp = new NagRouteParse((JSONObject) msg.obj);
				array_temp = nrp.getNagArrayDate();
				// Load-more appends without clearing and without changing the state view.
				array_nags.addAll(array_temp);
				adapter.notifyDataSetChanged();
				//加载更多的结束条件
				list_nags.setResultSize(array_temp.size());
				array_temp.clear();
				// Taken from the full list after the append, e.g. 10 shown plus 10 new gives an
				// offset of 20.
				startnum = array_nags.size();
				break;
            case 1: 
        	   statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
			   break;
            case 5:
            	singleThreadExecutor.execute(new getAllLaoMaRoute(REFRESH, "0"));
            	break;
            case 1000:
            	statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;

            }
        }
    };


	private class MyOnItemClickListener implements OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// AutoListView counts its header as position 0, so rows are read at position - 1.
			if (array_nags.size() > 0 ) {
				// position 0 is the list header
				if (position - 1 >= 0 && array_nags.size() > position - 1){
					Nag nag = array_nags.get(position - 1);
					// If CheckMyRoute returns false, the route detail screen gets the route and
					// gather ids; otherwise the own-route screen gets the route id and current
					// user id.
					if (!mrd.CheckMyRoute(String.valueOf(nag.routeid))) {
						Intent intent = new Intent(NagTeamActivity.this,
								RouteDetailActivity.class);
						intent.putExtra("RouteId", String.valueOf(nag.routeid));
						intent.putExtra("GID", String.valueOf(nag.gatherid));
						startActivity(intent);
					} else {
						Intent intent = new Intent(NagTeamActivity.this,
								MyRouteDetailActivity.class);
						intent.putExtra("RouteId", String.valueOf(nag.routeid));
						intent.putExtra("UserId", userid);
						startActivity(intent);
					}
				}
			}
		}
		
	}
	
	/**
	 * Meant to be referenced from the layout as an onClick handler; it just closes the screen.
	 */
	public void back(View v){
		finish();
	}
	
	
	private class getAllLaoMaRoute implements Runnable{

    	/**
    	 * Action code passed on with the request; REFRESH or LOADINGMORE here, matching handler
    	 * cases 3 and 4.
    	 */
    	private int what_action;
    	private String nstart;
        
        public getAllLaoMaRoute(int what_action,String nstart)
        {
        	this.what_action = what_action;
        	this.nstart = nstart;
        }

    	@Override
        public void run()
        {
    		// Requests a page of "10" rows from offset nstart; keyword is never assigned in this
    		// class, so null is sent for it.
    		httphelper.getLaoMaRouteList(NagTeamActivity.this, handler,userid, what_action, fv1, nstart, "10", cityname,keyword,null);
        }
    }
}
