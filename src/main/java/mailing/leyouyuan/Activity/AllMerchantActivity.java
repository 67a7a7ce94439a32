/*
 * Shows nearby merchants in a paged list under a draggable map panel, fetched around the device's
 * current position. Startup centres the map on a fixed point and starts the location client. Each
 * fix updates the my-location layer and the address label, then posts message 5 to mhand; that
 * handler checks the network, queues a first-page request and stops the location client. Requests
 * run on one background thread through HttpHandHelp6. mhand handles codes 3 and 4, which equal the
 * REFRESH and LOADMORE actions handed to the helper, and code 1000 for failure. longitude,
 * latitude and nStart are shared by the location callback, the request tasks and the handler.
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.MerchantAdapter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.AutoListView.OnLoadListener;
import mailing.leyouyuan.defineView.AutoListView.OnRefreshListener;
import mailing.leyouyuan.defineView.DragTopLayout;
import mailing.leyouyuan.defineView.DragTopLayout.PanelListener;
import mailing.leyouyuan.defineView.DragTopLayout.PanelState;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Merchant;
import mailing.leyouyuan.objects.MerchantParse;
import mailing.leyouyuan.tools.HttpHandHelp6;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

//查看所有商家，地图显示等
public class AllMerchantActivity extends Activity {
	private BaiduMap mBaiduMap = null;
	private MapView mapv=null;
	private Button search_ama;
	private ImageButton localbtn=null;
	private BitmapDescriptor mCurrentMarker = null;
	private boolean isFirstLoc = true;
	private Marker mMarkerA;
	private TextView myaddress;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private AutoListView cooperation_list;
	/**
	 * Scratch list holding only the latest parsed page; it is cleared after its items are copied
	 * into merchants_array0.
	 */
	private ArrayList<Merchant> merchants_array=null;
	private double longitude;
	private double latitude;
	/**
	 * Backing list of the adapter; each load-more appends to it and each refresh refills it.
	 */
	private ArrayList<Merchant> merchants_array0=null;
	private MerchantAdapter adapter_mc=null;
	/**
	 * Action codes passed with each request; their values equal the handler's case labels 3 and 4.
	 */
	private int REFRESH = 3;
	private int LOADMORE = 4;
	/**
	 * Offset for the next load-more request, kept equal to the number of merchants already listed.
	 */
	private int nStart=0;
	private MerchantParse mcparse=null;
	private DragTopLayout drag_layout=null;
	private HttpHandHelp6 httphelp6=null;
	/**
	 * A single thread, so page requests never overlap and run in the order they were queued.
	 */
	private ExecutorService singleThreadExecutor=null;
	private TextView nonet_tip=null;
	private MultiStateView statu_view=null;
	private LocationMode mCurrentMode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allmerchant_layout);		
		
		httphelp6 = HttpHandHelp6.getInstance_2(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		initView();
		cooperation_list.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh always restarts from offset 0.
				singleThreadExecutor.execute(new GetNearbyMerchants(0,REFRESH));
			}
		});
		cooperation_list.setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				// Load-more asks for the page that follows the items already listed, using the
				// current nStart.
				singleThreadExecutor.execute(new GetNearbyMerchants(nStart,LOADMORE));
			}
		});
		cooperation_list.setOnScrollListener(new OnScrollListener() {						
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:					
					// When scrolling stops with the last row visible, the drag panel stops taking
					// touches; otherwise it takes them again.
					if(view.getLastVisiblePosition() == (view.getCount() -1)) {						
						drag_layout.setTouchMode(false);
					}else {						
						drag_layout.setTouchMode(true);
					}
					break;
				}
			}					
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {				
			}
		});
		// The state view at index 1 holds a retry button. Tapping it shows the loading state and
		// refetches from offset 0.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);// 加载中
				singleThreadExecutor.execute(new GetNearbyMerchants(0,REFRESH));
			}
		});
	}

	/**
	 * 初始化所有的view
	 */
	private void initView() {
		search_ama=(Button)this.findViewById(R.id.search_ama);
		search_ama.setOnClickListener(new MyClickListener());
		drag_layout=(DragTopLayout)findViewById(R.id.drag_layout);
		statu_view=(MultiStateView)findViewById(R.id.drag_content_view);
		cooperation_list=(AutoListView)findViewById(R.id.cooperation_list);
		nonet_tip=(TextView)findViewById(R.id.nonet_tip);
		myaddress=(TextView)findViewById(R.id.myaddress);	
		nonet_tip.setOnClickListener(new MyClickListener());
		cooperation_list.setOnItemClickListener(new MyOnItemClickListener());
		// 地图初始化 
		mapv=(MapView)findViewById(R.id.mapv);
		//解决百度地图缩放按钮问题
		int childCount = mapv.getChildCount();
		// Finds the map view's built-in ZoomControls child by type and hides it.
		View zoom = null;
		for (int i = 0; i < childCount; i++) {
			View child = mapv.getChildAt(i);
			if (child instanceof ZoomControls) {
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);
		
		// 定位按钮
		localbtn = (ImageButton) findViewById(R.id.localbtn);
		localbtn.setOnClickListener( new MyClickListener());
		
		initMap();// 初始化地图
	  
		
		drag_layout.setOverDrag(false);
		drag_layout.listener(new PanelListener() {			
			@Override
			public void onSliding(float ratio) {
				Log.d("xwj","拖拽值："+ratio);
			}
			@Override
			public void onRefresh() {
				Log.d("xwj","执行刷新吗");
			}
			@Override
			public void onPanelStateChanged(PanelState panelState) {
				Log.d("xwj", "拖拽控件状态："+panelState.name()+"******"+drag_layout.getCollapseOffset());
				if(panelState.name().equals("COLLAPSED")){//关闭了
					
				}else if(panelState.name().equals("EXPANDED")){//打开了
					
				}
			}
		});
	}

	/**
	 * 初始化地图并开启定位
	 */
	private void initMap() {
		// 显示的位置
		LatLng p=new LatLng(23.112229, 113.330995);
		
		// The map starts at a fixed point at zoom 18 until the first location fix recentres it.
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(p)
				.zoom(18).build();
		
		
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);

		mBaiduMap = mapv.getMap();
		
		mCurrentMode = LocationMode.NORMAL;				
		
		// 定位图层显示方式
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// 开启定位图层
		mLocClient = new LocationClient(this); // 声明LocationClient类
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		mBaiduMap.setMyLocationEnabled(true);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a fix roughly every 900 ms. The first fix posts message 5, which stops the
		// client again.
		option.setScanSpan(900);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 界面暂停时暂停地图
	 * 
	 */
	@Override
	protected void onPause() {

		mapv.onPause();

		super.onPause();
	}

	/**
	 * 界面恢复时恢复地图
	 */
	@Override
	protected void onResume() {

		mapv.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {

		// Location updates and queued handler messages are stopped first, so no callback reaches
		// views after teardown. shutdownNow interrupts a running request thread. mBaiduMap is
		// nulled last, which makes any late location callback return at its null check.
		this.mLocClient.stop();
		this.mhand.removeCallbacksAndMessages(null);
		this.singleThreadExecutor.shutdownNow();
		this.mBaiduMap.setMyLocationEnabled(false);
		this.mapv.onDestroy();
		this.mBaiduMap = null;
		super.onDestroy();
	}

	/**
	 * 监听函数，有新位置的时候，格式化成字符串，输出到屏幕中 自己位置
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// Returns early once onDestroy has nulled the map.
			if (location == null || AllMerchantActivity.this.mBaiduMap == null)
				return;

			// Stored for the next GetNearbyMerchants task, which sends them as the search centre.
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100).// 此处设置开发者获取到的方向信息，顺时针0-360
					latitude(latitude).longitude(longitude).build();
			AllMerchantActivity.this.mBaiduMap.setMyLocationData(locData);
			// Only the first fix animates the map to the user; later fixes just move the location
			// marker and update the label.
			if (isFirstLoc) {// 用来标识第一次定位
				isFirstLoc = false;

				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// Without a street address, the label falls back to raw coordinates in the form
				// 我在：lat,lng.
				if(location.getAddrStr()==null){
					myaddress.setVisibility(View.VISIBLE);
					myaddress.setText("我在：" + location.getLatitude()+","+location.getLongitude());
				}else{
					myaddress.setVisibility(View.VISIBLE);
					myaddress.setText("我在：" + location.getAddrStr().toString());
				}				
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				
				mCurrentMode = LocationMode.NORMAL;
                
                // 定位图层显示方式
                AllMerchantActivity.this.mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
			}else{
				if(location.getAddrStr()==null){
					myaddress.setVisibility(View.VISIBLE);
					myaddress.setText("我在：" + location.getLatitude()+","+location.getLongitude());
				}else{
					myaddress.setVisibility(View.VISIBLE);
					myaddress.setText("我在：" + location.getAddrStr().toString());
				}
			}			
			// Every fix triggers a fresh first-page load. Message 5 also stops the location
			// client, so each start of the client yields about one fix.
			mhand.sendEmptyMessage(5);
		}

		/**
		 * Same label and fetch logic as onReceiveLocation, but it does not touch the map or the
		 * location layer.
		 */
		public void onReceivePoi(BDLocation poiLocation) {
			longitude = poiLocation.getLongitude();
			latitude = poiLocation.getLatitude();
			if(poiLocation.getAddrStr()==null){
				myaddress.setVisibility(View.VISIBLE);
				myaddress.setText("我在：" + poiLocation.getLatitude()+","+poiLocation.getLongitude());
			}else{
				myaddress.setVisibility(View.VISIBLE);
				myaddress.setText("我在：" + poiLocation.getAddrStr().toString());
			}								
			mhand.sendEmptyMessage(5);
		}
	}

	//ListView的点击事件
	private class MyOnItemClickListener implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			// 第0项是列表头部
			if (merchants_array0.size() > 0 && position > 0 && (position -1) < merchants_array0.size()) {				
				Merchant mc = merchants_array0.get(position-1);
				Intent intent=new Intent(AllMerchantActivity.this,CooprationDetailActivity.class);
				intent.putExtra("TopPic", mc.topurl);
				intent.putExtra("MCGID", mc.u_gid+"");
				// WHO tells the detail screen that it was opened from this list.
				intent.putExtra("WHO","AMA");
				startActivity(intent);	
			}
		}
		
	}
	
	private class MyClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_ama://搜索
				Intent intent=new Intent(AllMerchantActivity.this,SearchMerchantActivity.class);
				startActivity(intent);
				break;
			// Restarts location with a 5000 ms scan span. The resulting fix posts message 5 and so
			// reloads the list around the new position.
			case R.id.localbtn://定位
				 // 开启定位图层
				AllMerchantActivity.this.mBaiduMap.setMyLocationEnabled(true); 
				LocationClientOption option = new LocationClientOption();
		        option.setOpenGps(true);// 打开gps
		        option.setCoorType("bd09ll");     //设置坐标类型
		        option.setScanSpan(5000);
		        AllMerchantActivity.this.mLocClient.setLocOption(option);
		        AllMerchantActivity.this.mLocClient.start();
				break;
			// Tapping the no-network tip reloads only when connected; otherwise the tip stays
			// shown.
			case R.id.nonet_tip:
				if (Util.isNetworkConnected(AllMerchantActivity.this)) {
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);// 加载中
					singleThreadExecutor.execute(new GetNearbyMerchants(0,REFRESH));
				} else {
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}
				mLocClient.stop();
				break;
			default:
				break;
			}
		}
	}
	
	private class GetNearbyMerchants implements Runnable{	
		/**
		 * Offset captured when the task is queued, so later changes to the activity's nStart do
		 * not affect a task already waiting.
		 */
		private int nStart;
		private int whataction;
		public GetNearbyMerchants(int nStart,int whataction) {
			this.nStart=nStart;
			this.whataction=whataction;
		}
		public void run() {			
			// Runs on the executor thread and asks for 10 merchants from offset nStart around the
			// last stored position. All values are sent as strings, and mhand is passed as the
			// reply target.
			httphelp6.GetNearbyMerchants(AllMerchantActivity.this,whataction, mhand, "10",nStart+"",longitude+"",latitude+"",null,null);
		}
	}
	/**
	 * Created during activity construction on the main thread, so the list and view updates below
	 * run on the UI thread even when posted from the request thread.
	 */
	private Handler mhand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			JSONObject jobj = null;
			switch (msg.what) {
			case 3:// 刷新
				jobj=(JSONObject)msg.obj;
				try {
					mcparse=new MerchantParse(jobj);
					merchants_array=mcparse.getMerchantDates();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}								
				// Refresh replaces the list contents and builds a new adapter. nStart becomes the
				// page size, so a page of 10 items gives nStart = 10 for the next load-more.
				cooperation_list.onRefreshComplete();
				if(merchants_array0==null){
	    			merchants_array0 = new ArrayList<Merchant>();
	    		}
				merchants_array0.clear();
				merchants_array0.addAll(merchants_array);
				nStart=merchants_array.size();
				adapter_mc = new MerchantAdapter(AllMerchantActivity.this, merchants_array0);
				cooperation_list.setAdapter(adapter_mc);
				// Tells the list how many items the latest request returned.
				cooperation_list.setResultSize(merchants_array.size());
				if (merchants_array.size() == 0) {
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);// 无数据
				}else{
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);// 显示内容
				}
				merchants_array.clear();
				break;
			case 4:// 加载更多					
				jobj=(JSONObject)msg.obj;
				try {
					mcparse=new MerchantParse(jobj);
					merchants_array=mcparse.getMerchantDates();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}					
	    		cooperation_list.onLoadComplete();	    		
	    		// Load-more appends to the existing adapter list and only notifies it; 10 items
	    		// shown plus 7 returned gives nStart = 17.
	    		merchants_array0.addAll(merchants_array);
	    		Log.d("xwj", "返回的数据条数："+merchants_array.size());
	    		cooperation_list.setResultSize(merchants_array.size());
	    		nStart=merchants_array0.size();
	    		adapter_mc.notifyDataSetChanged();	
	    		merchants_array.clear();
				break;
			case 5:// 获取数据
				if(Util.isNetworkConnected(AllMerchantActivity.this)){
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);// 加载中
					singleThreadExecutor.execute(new GetNearbyMerchants(0,REFRESH));
				}else{
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}								
				// Stopping here ends location updates once a fetch has been started or the
				// no-network tip has been shown.
				mLocClient.stop();
				break;
			case 1000:// 请求失败
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);// 出错
				break;
			}
		}
		
	};
	
	
	/**
	 * 这是返回键的实现功能
	 * 
	 * @param view
	 */
	public void back(View view) {
		this.finish();
	}
}
