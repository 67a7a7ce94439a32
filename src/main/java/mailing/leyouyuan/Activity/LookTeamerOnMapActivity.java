/*
 * Shows a journey's teammates as markers on a Baidu map, with a swipeable pager of info cards kept
 * in step with the markers. onCreate starts LocationServer, registers a receiver for its location
 * broadcasts and queues a first team-list request on a single-thread executor, passing mhand and
 * action code 1, which case 1 of mhand parses. Each valid location fix goes through mhand as what
 * 0, updates the user's own Teamer and restarts a 10-second timer that queues the next team-list
 * request. A place picked in SearchActivity (request 8) is added to the list and redrawn through
 * what 2. array_tm and array_marker share indices, so marker i belongs to pager page i.
 */
package mailing.leyouyuan.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.ZoomControlView;
import mailing.leyouyuan.objects.Teamer;
import mailing.leyouyuan.objects.TeamerParse;
import mailing.leyouyuan.servers.LocationServer;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;
import mailing.leyouyuan.ui.TemerInfoFragment;
import mailing.photoview.HackyViewPager;

import org.json.JSONObject;

@SuppressWarnings({ "unused", "deprecation" })
public class LookTeamerOnMapActivity extends FragmentActivity {

	@ViewInject(R.id.pager_ltoma)
	private HackyViewPager pager_ltoma;

	@ViewInject(R.id.search_layout)
	private RelativeLayout search_layout;
	@ViewInject(R.id.search_edit)
	private TextView search_edit;
	
	@ViewInject(R.id.zoomctView)
	private ZoomControlView zcvZomm=null;
	
	private ExecutorService singleThreadExecutor;
	private Timer mTimer;
	private MyTimerTask mTimerTask;
	private AppsLoadingDialog loadingdialog;

	private String journeyid;
	private String userid;
	private String sessionid;

	private ArrayList<Marker> array_marker;
	private Marker mMarkerP;
	BitmapDescriptor bdA = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding);
	BitmapDescriptor bdselect = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_geo);
	BitmapDescriptor bdself = BitmapDescriptorFactory
			.fromResource(R.drawable.geo_self);

	private MapView mMapView;
	private BaiduMap mBaiduMap = null;
	private int selectpos = 0;

	private ArrayList<Teamer> array_tm = null;
	private TeamerPagerAdapter tpadapter;

	private boolean isFirstLoc = true;
	
	private String latitude;
	private String longitude;
	private static String localinfo = null;
	
	private static final String ACTION_NAME = "SendLocation";
	private Teamer tm_me = null;
	private Teamer tm_p=null;
	
	private MyDetailInfo mdi=null;
	private HttpHandHelp2 httphelper=null;

	// Created on the main thread, so every case runs there: 0 carries a location string, 1 a
	// team-list JSON reply, 2 a redraw after a search pick.
	private Handler mhand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				String localinfo = (String) msg.obj;
				// The receiver only posts strings whose fields 2 and 3 parse as numbers, so the
				// indexes are safe here; for example "city,x,30.5,114.3" gives latitude 30.5 and
				// longitude 114.3.
				latitude = localinfo.split(",")[2].trim();
				longitude = localinfo.split(",")[3].trim();
				
				// The same tm_me object is reused across fixes because initOverlay and
				// onPageSelected find the own entry by identity, not by value.
				if (tm_me == null) {
					tm_me=new Teamer();
				}
				tm_me.distance="0";
				tm_me.lat=latitude;
				tm_me.lont=longitude;
				tm_me.showname=mdi.getMyShowName();
				
				// Each fix cancels the pending request and schedules a new one, so a fetch runs
				// only once 10 seconds pass without a newer fix.
				StartLockWindowTimer();
				break;
			case 1:
				TeamerParse tp = new TeamerParse((JSONObject) msg.obj);
				// The parsed list replaces array_tm, which drops any search place or own entry
				// added earlier unless the else branch adds them back.
				array_tm = tp.getTeamerArrayDate();
				if (array_tm.size() > 0) {
					for(int i=0;i<array_tm.size();i++)
					{
						Teamer tm=array_tm.get(i);
						// Teammates with an empty latitude are removed; i-- re-checks the element
						// that shifted into slot i, e.g. in [A(empty), B] removing A sets i to -1,
						// then 0, so B is checked.
						if (tm.lat.length()<1) {
							array_tm.remove(i);
							i--;
						}
					}
					
				}
				else {
					// With no teammates returned, the list falls back to the searched place, if
					// any, followed by the user's own position once it is known. The own entry
					// goes last, so the camera centres on it.
					if (tm_p!=null) {
						array_tm.add(tm_p);
					}
					if (tm_me != null) {
						array_tm.add(tm_me);
					}
				}
				// If the list is still empty, the map and pager keep their previous content.
				if (array_tm.size() > 0) {
					resetOverlay();
					// Both branches set a fresh adapter so the pager rebuilds its pages from the
					// new list object.
					if (tpadapter != null) {
						tpadapter = null;
						tpadapter=new TeamerPagerAdapter(
								getSupportFragmentManager(), array_tm);
						
						pager_ltoma.setAdapter(tpadapter);
					} else {
						tpadapter = new TeamerPagerAdapter(
								getSupportFragmentManager(), array_tm);
						pager_ltoma.setAdapter(tpadapter);
					}
					
				} 
				
				// Dismissed on every reply, both for the first load and for timed refreshes.
				loadingdialog.dismiss();
				break;
				//搜索点位置停留
			case 2:
				// array_tm has already been updated in onActivityResult before this message is
				// sent.
				resetOverlay();
				if (tpadapter != null) {
					tpadapter = null;
					tpadapter=new TeamerPagerAdapter(
							getSupportFragmentManager(), array_tm);
					
					pager_ltoma.setAdapter(tpadapter);
				} else {
					tpadapter = new TeamerPagerAdapter(
							getSupportFragmentManager(), array_tm);
					pager_ltoma.setAdapter(tpadapter);
					
				}
				break;
			}
		}
	};

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pointoftemer_maplayout);

		ViewUtils.inject(this);

		search_layout.setOnClickListener(new MyOnClickListener());
		
		mTimer = new Timer();
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp2.getInstance(this);
		
		loadingdialog = new AppsLoadingDialog(this);

		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		mdi=new MyDetailInfo(this);
		
		Intent intent_get = getIntent();
		journeyid = intent_get.getStringExtra("RouteId");

		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
		mMapView.showZoomControls(false);
		zcvZomm.setMapView(mMapView);
		// Every marker is reset to bdA, the clicked one gets bdselect and the pager moves to its
		// index. Returning true consumes the click so the map does no default handling.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				if (array_marker.size() > 0) {
					for (int i = 0; i < array_marker.size(); i++) {
						Marker marker_temp = array_marker.get(i);
						marker_temp.setIcon(bdA);
						mBaiduMap.hideInfoWindow();
						if (marker == array_marker.get(i)) {
							marker.setIcon(bdselect);
							mBaiduMap.hideInfoWindow();
							/** 切换到该标记对应的页 */
							pager_ltoma.setCurrentItem(i);
						}
					}

				}
				return true;
			}
		});

		// GPS状态判断
		if (!Util.isUseableGps(this)) {
			AppsToast.toast(this, Toast.LENGTH_SHORT, "GPS未开启哦！");
		}
		// 开启定位服务.
		Intent intent = new Intent(this, LocationServer.class);
		startService(intent);
		// From here on each broadcast with action SendLocation reaches mBroadcastReceiver until
		// onDestroy unregisters it.
		registerBoradcastReceiver();

		pager_ltoma.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				selectpos = pos;
				for (int i = 0; i < array_marker.size(); i++) {
					// The user's own marker keeps the bdself icon. The
					// others return to bdA before the selected one is highlighted.
					if (i < array_tm.size() && array_tm.get(i)==tm_me) {
						Marker marker_temp = array_marker.get(i);
						marker_temp.setIcon(bdself);
						mBaiduMap.hideInfoWindow();
					}
					else {
						Marker marker_temp = array_marker.get(i);
						marker_temp.setIcon(bdA);
						mBaiduMap.hideInfoWindow();
					}
				}
				Marker marker_temp = array_marker.get(selectpos);
				marker_temp.setIcon(bdselect);
				mBaiduMap.hideInfoWindow();
			}

			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int pos) {
			}

		});
		loadingdialog.show("正在获取队友位置···");
		
		// latitude and longitude are still null here unless a fix arrived first; they are passed
		// to the request as they are.
		singleThreadExecutor.execute(new GetTeamerThread(1, 0));
	}

	/**
	 * 初始化圖層
	 * */
	public void initOverlay(ArrayList<Teamer> array_team) {
		// llp ends as the last entry's position, which the camera centres on at the end.
		LatLng llp = null;
		// The marker list is rebuilt in list order so marker index i matches array_tm index i.
		array_marker = new ArrayList<Marker>();
		for (int i = 0; i < array_team.size(); i++) {
			Teamer tm = array_team.get(i);
			llp = new LatLng(Double.valueOf(tm.lat), Double.valueOf(tm.lont));
			// The user's own entry is drawn with bdself. onPageSelected relies on this same
			// rule.
			if (tm==tm_me) {
				OverlayOptions oop = new MarkerOptions().position(llp).icon(bdself)
						.zIndex(12);
				mMarkerP = (Marker) mBaiduMap.addOverlay(oop);
				array_marker.add(mMarkerP);
			}
			else {
				OverlayOptions oop = new MarkerOptions().position(llp).icon(bdA)
						.zIndex(12);
				mMarkerP = (Marker) mBaiduMap.addOverlay(oop);
				array_marker.add(mMarkerP);
			}
		}

		if (array_marker.size() > 0) {
			// Keeps the highlighted index valid when the list shrinks, e.g. page 4 selected and a
			// refresh returning 3 markers falls back to 0.
			if (selectpos >= array_marker.size()) {
				selectpos = 0;
			}
			Marker marker_temp = array_marker.get(selectpos);
			marker_temp.setIcon(bdselect);
			mBaiduMap.hideInfoWindow();
		}

		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llp);
		mBaiduMap.setMapStatus(u);
	}

	/**
	 * 注册定位广播
	 * */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME);
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * 清除所有Overlay
	 * @param view
	 */
	public void clearOverlay(View view) {
		// clear removes every overlay on the map; resetOverlay depends on this so old markers
		// don't remain beside the new ones.
		if (mBaiduMap!=null) {
			mBaiduMap.clear();
		}
		
	}

	/**
	 * 重新添加OverLay
	 */
	public void resetOverlay() {
		clearOverlay(null);
		initOverlay(array_tm);
	}
	
	/**
	 * 
	 * 广播接收位置变化动态信息
	 * */
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ACTION_NAME)) {
				// Stored in the static field, not a local, so the last raw string stays on the
				// class.
				localinfo = intent.getStringExtra("mylocal");
				Log.d("xwj", "1定位结果：" + localinfo);

				if (localinfo == null) {
					return;
				}
				String[] parts = localinfo.split(",");
				// A usable fix needs at least four fields with numeric latitude and longitude.
				boolean hasCoordinates = parts.length > 3
						&& isCoordinate(parts[2]) && isCoordinate(parts[3]);

				// Only the first valid fix updates latitude and longitude here and saves the city
				// and position to the session when the city differs from the stored one.
				if (isFirstLoc && hasCoordinates) {
					String city = parts[0];

					latitude = parts[2].trim();
					longitude = parts[3].trim();

					if (!AppsSessionCenter.getLastLocalCity().equals(city)) {
						AppsSessionCenter.setLastLocalCity(city);
						AppsSessionCenter.setLastLatLot(latitude, longitude);
					}

					isFirstLoc = false;
				}

				// A string with a single field is taken as a permission failure and stops the
				// location service; multi-field strings without valid coordinates are ignored.
				if (parts.length > 1) {
					if (hasCoordinates) {
						Message msg = mhand.obtainMessage();
						msg.what = 0;
						msg.obj = localinfo;
						mhand.sendMessage(msg);
					}
				} else {
					AppsToast.toast(LookTeamerOnMapActivity.this,
							Toast.LENGTH_SHORT, "没有定位权限，请检查！");
					Intent sevice_local = new Intent(
							"mailing.leyouyuan.servers.LocationServer");
					stopService(sevice_local);
				}

			}
		}
	};
	
	// Rejects text that does not parse and also "NaN" or "Infinity", which parseDouble accepts.
	private static boolean isCoordinate(String value) {
		try {
			double d = Double.parseDouble(value.trim());
			return !Double.isNaN(d) && !Double.isInfinite(d);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 10秒后，获取其他队友位置
	 */
	public void StartLockWindowTimer() {
		// mTimer is null between onPause and onResume, so no fetch is scheduled while paused.
		if (mTimer != null) {
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}

			mTimerTask = new MyTimerTask();
			// Delay in milliseconds: one run, 10 seconds later.
			mTimer.schedule(mTimerTask, 10000);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 8 is the one MyOnClickListener uses for SearchActivity.
		switch (requestCode) {
		case 8:
			if (data!=null) {
				String placename=data.getStringExtra("Name");
				if (array_tm == null) {
					array_tm = new ArrayList<Teamer>();
				}
				// Removes the previous search place so at most one such entry is in the list; on
				// the first pick tm_p is null and nothing is removed.
				array_tm.remove(tm_p);
				tm_p=new Teamer();
				tm_p.showname=placename;
				tm_p.lat=data.getStringExtra("Lat");
				tm_p.lont=data.getStringExtra("Lont");
				// Place entries get userid -1, set here and nowhere else in this class.
				tm_p.userid=-1;
				
				array_tm.add(tm_p);
				
				search_edit.setText(placename);
				
				mhand.sendEmptyMessage(2);
			}
			
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 线程
	 * */
	private class GetTeamerThread implements Runnable {
		int whataction;
		int nStart;

		public GetTeamerThread(int whataction, int nStart) {
			this.whataction = whataction;
			this.nStart = nStart;
		}

		@Override
		public void run() {
			// Runs on the executor thread; the start offset and "60" are passed as strings, and
			// the reply is handed to mhand.
			httphelper.getTeamerList(LookTeamerOnMapActivity.this, whataction, mhand, userid,
					sessionid, journeyid, nStart + "", "60", longitude,
					latitude, null);
		}
	}

	/**
	 * 定时重新获取队友定位信息
	 * */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// The timer thread only queues work; the single-thread executor runs requests one at a
			// time in order.
			singleThreadExecutor.execute(new GetTeamerThread(1, 0));
		}
	}

	@Override
	protected void onPause() {
		// Cancelling the Timer discards its pending task, so no refresh is queued while the
		// activity is paused.
		mTimer.cancel();
		// a cancelled Timer can't schedule again; a new one is made in onResume
		mTimer = null;
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// The map view needs the activity's lifecycle calls forwarded to it.
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.purge();
		}
		// The receiver must be unregistered before the activity goes away, matching the register
		// call in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		
		mMapView.onDestroy();
		// Marker icons are recycled only after the map view is destroyed.
		bdA.recycle();
		bdselect.recycle();
		bdself.recycle();
		Intent intent = new Intent(this, LocationServer.class);
		stopService(intent);
		singleThreadExecutor.shutdown();
		
		super.onDestroy();
	}

	private class TeamerPagerAdapter extends FragmentStatePagerAdapter{
		public Teamer teamer_o;
		public ArrayList<Teamer> allteamer;

		/**
		 * Keeps the list it is given rather than a copy, so getCount follows later changes to that
		 * same list.
		 */
		public TeamerPagerAdapter(FragmentManager fm, ArrayList<Teamer> teamerlist) {
			super(fm);
			allteamer = teamerlist;
		}

		@Override
		public int getCount() {
			return allteamer == null ? 0 : allteamer.size();
		}

		@SuppressWarnings("static-access")
		@Override
		public Fragment getItem(int position) {
			// A new fragment is built for each page the pager asks for.
			teamer_o = allteamer.get(position);
			return TemerInfoFragment.newInstance(teamer_o,
					LookTeamerOnMapActivity.this);
		}

	}
	
	/**
	 * 按钮的点击事件监听器
	 * */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only search_layout has this listener, so only that case is handled.
			switch (v.getId()) {
			case R.id.search_layout:
				Intent intent=new Intent(LookTeamerOnMapActivity.this, SearchActivity.class);
				// The "Type" extra is passed to SearchActivity with the request; the result comes
				// back in onActivityResult with code 8.
				intent.putExtra("Type", "LTOMA8");
				startActivityForResult(intent, 8);
				break;
			}
		}
		
	}

	// Finishing leads to onDestroy, which stops the location service and the executor.
	public void back(View v) {
		finish();
	}
}
