/*
 * Shows a Baidu map for an emergency-help page, centred at zoom 18 on the last saved position or a
 * fixed default. onCreate builds a LocationClient and registers the listener, but fixes begin only
 * when the locate button is tapped. That tap enables the location layer and starts the client with
 * GPS, bd09ll coordinates, a 1000 ms scan and addresses. The listener moves the location dot on
 * every fix; on the first one only, it animates the map there and writes the address. onDestroy
 * stops the client and nulls mBaiduMap, which the listener checks before each fix.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.tools.AppsLocalConfig;

public class InstancyHelpActivity extends Activity
{

	@ViewInject(R.id.helpnum)
	private TextView helpnum;
	@ViewInject(R.id.showcarnum)
	private TextView showcarnum;
	@ViewInject(R.id.localbtn)
	private ImageButton localbtn;
	@ViewInject(R.id.btn_callhelp)
	private Button btn_callhelp;
	@ViewInject(R.id.showaddress)
	private TextView showaddress;

	/**
	 * Looked up with findViewById rather than injected.
	 */
	private MapView mapv;
	private LatLng p;
	private BaiduMap mBaiduMap = null;
	// 定位相关
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Cleared on the first fix and never reset, so the map recentres and the address is written
	 * only once per activity instance, however often the button is tapped.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instancyhelp_layout);
		ViewUtils.inject(this);

		// 取上次保存的经纬度
		mapv = (MapView) findViewById(R.id.mapv_iha);

		if (AppsLocalConfig.isHaveKey(AppsLocalConfig.LASTLAT))
		{ // 有这个字段存在
			// The saved value is split on its comma, first part latitude and second longitude, so
			// "23.1,113.3" gives LatLng(23.1, 113.3).
			String[] latlont = AppsSessionCenter.getLastLatLot().split(",");
			p = new LatLng(Double.valueOf(latlont[0]), Double.valueOf(latlont[1]));
		}
		else
		{ // 找不到就走默认
			p = new LatLng(23.114155, 113.318977);
		}

		// 设置地图开始经纬度
		MapStatus mMapStatus = new MapStatus.Builder().target(p).zoom(18).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

		// 获取百度地图并设置显示中心
		mBaiduMap = mapv.getMap();
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// 定位,注册监听函数
		mLocClient = new LocationClient(this);
		// Registering alone gets no fixes; the client starts only in the localbtn click.
		mLocClient.registerLocationListener(myListener); // 注册监听函数

		initView();
	}

	/**
	 * 初始化页面控件
	 * */
	private void initView()
	{
		// 不显示比例尺缩放控件
		int childCount = mapv.getChildCount();
		View zoom = null;
		for (int i = 0; i < childCount; i++)
		{
			View child = mapv.getChildAt(i);
			if (child instanceof ZoomControls)
			{
				zoom = child;
				break;
			}
		}
		zoom.setVisibility(View.GONE);

		mCurrentMode = LocationMode.NORMAL; // 定位图层显示方式

		localbtn.setOnClickListener(new MyClickListener());
	}

	private class MyClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.localbtn:
					// 开启定位图层
					mBaiduMap.setMyLocationEnabled(true);
					// 定位初始化
					LocationClientOption option = new LocationClientOption();
					option.setOpenGps(true);// 打开gps
					option.setCoorType("bd09ll"); // 设置坐标类型
					// A 1000 ms scan span asks for fixes about once a second; bd09ll matches the
					// coordinate type the Baidu map draws in.
					option.setScanSpan(1000);
					option.setIsNeedAddress(true);
					mLocClient.setLocOption(option);
					mLocClient.start();
					break;
			}
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener
	{

		@Override
		public void onReceiveLocation(BDLocation location)
		{

			// map view 销毁后不在处理新接收的位置
			if (location == null || mBaiduMap == null)
				return;

			// The heading is the constant 100, not a sensor reading, so the dot always points the
			// same way.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			if (isFirstLoc)
			{
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				// With no address string, the raw latitude and longitude are shown instead.
				if (location.getAddrStr() == null)
				{
					showaddress.setText("您的位置："+location.getLatitude() + "," + location.getLongitude());
				}
				else
				{
					showaddress.setText("您的位置："+location.getAddrStr().toString());
				}
				// 将地图移动到当前位置
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				mCurrentMode = LocationMode.NORMAL; // 定位图层显示方式
				mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
			}
		}

		public void onReceivePoi(BDLocation poiLocation)
		{
			showaddress.setText("您的位置："+poiLocation.getAddrStr());
		}
	}

	@Override
	protected void onPause()
	{
		mapv.onPause();
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		mapv.onResume();
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		mapv.onDestroy();
		// Nulling the map makes the listener's null check drop any fix delivered after
		// destruction.
		mBaiduMap = null;
		super.onDestroy();
	}

	public void back(View view)
	{
		finish();
	}
}
