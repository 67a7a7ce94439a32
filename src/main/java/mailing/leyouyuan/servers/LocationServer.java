/*
 * Runs a location client at an interval passed in the start intent and broadcasts each fix inside
 * the app. onStartCommand builds the client options: a scan span of mTime seconds, a 15-second
 * timeout, GPS use chosen by device availability, and address lookup. For each fix the listener
 * builds a string "city,address,latitude,longitude,street" and sends it as the "mylocal" extra of
 * an ordered "SendLocation" broadcast restricted to this package. The last latitude and longitude
 * are also kept in coorde.
 */
package mailing.leyouyuan.servers;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.Util;

public class LocationServer extends Service {
	public LocationClient mLocationClient = null;
	public MyLocationListener mMyLocationListener;

	public Vibrator mVibrator;
	private String userid;
	private boolean islogin;
	/**
	 * Latitude and longitude as "lat,lng" from the last GPS, network or POI fix.
	 */
	private String coorde;
	private final String ACTION_NAME = "SendLocation";
	public TextView localcity_tv;
	public TextView logMsg, exit, trigger;
	private int cityid;
	private ScheduledExecutorService singleThreadExecutor;
	private LocationClientOption option;
	private String action = "no";
	public LocationServer() {
	}

	Handler mhand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				break;
			}
		}
	};

	private HttpHandHelp httphelper = null;
	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);              //注册监听函数
		httphelper = HttpHandHelp.getInstance(this);
		singleThreadExecutor = Executors.newSingleThreadScheduledExecutor();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Loads session state before the static getters below are read.
		AppsSessionCenter.getinstance(this);
		userid =AppsSessionCenter.getCurrentMemberId();
		islogin=AppsSessionCenter.getIsLogin();
		AppsSessionCenter.getLastLocalCity();
		// With a null intent, mTime keeps its current value, which is 60 on the first start.
		if(intent!=null){
			if(intent.hasExtra("mTime")){
				// The value is in seconds and is used below for both the GPS choice and the scan
				// span.
				mTime=intent.getIntExtra("mTime", 30);
			}
		}
		option = new LocationClientOption();		
		option.setCoorType("bd09ll");//返回的定位结果是百度经纬度，默认值gcj02 
		if(mTime==30){
			option.setOpenGps(true);
		}	
		// Seconds become milliseconds: the default 60 gives a request every 60000 ms.
		option.setScanSpan(mTime * 1000);// 设置发起定位请求间隔时间
		option.setTimeOut(15000);
		// This setting comes after the mTime check, so it decides the final GPS option in both
		// branches.
		if(Util.isUseableGps(this)){
			option.setOpenGps(true);// 打开gps
		}else{	
			option.setOpenGps(false);
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式，默认低功耗
		}

		option.setIsNeedAddress(true);// 获取详细地址信息

		// Options are applied before start, so the client runs with this start's interval.
		mLocationClient.setLocOption(option);
		mLocationClient.start();	
		return super.onStartCommand(intent, flags, startId);
	}
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			StringBuffer sb = new StringBuffer(256);
			String temp = null;
			// Only GPS and network fixes fill the string; any other type still broadcasts, with an
			// empty mylocal.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				temp = location.getCity();
				// Drops the city's last character, so "abc" becomes "ab"; a null or empty city
				// gives "". String concatenation writes a null address or street as "null".
				sb.append((temp == null || temp.length() == 0 ? "" : temp.subSequence(0, temp.length()-1)) + ",");
				sb.append(location.getAddrStr() + ",");
				sb.append(location.getLatitude() + ",");
				sb.append(location.getLongitude() + ",");
				sb.append(location.getStreet());

				coorde=new StringBuilder(String.valueOf(location.getLatitude())).append(",").append(location.getLongitude()).toString();

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				temp = location.getCity();
				sb.append((temp == null || temp.length() == 0 ? "" : temp.subSequence(0, temp.length()-1)) + ",");
				sb.append(location.getAddrStr() + ",");
				sb.append(location.getLatitude() + ",");
				sb.append(location.getLongitude() + ",");
				sb.append(location.getStreet());
				coorde=new StringBuilder(String.valueOf(location.getLatitude())).append(",").append(location.getLongitude()).toString();
			}

			//=============================================发送广播===================================================
			Intent mIntent = new Intent(ACTION_NAME);
			// Setting the package keeps the broadcast inside this app.
			mIntent.setPackage(getApplicationContext().getPackageName());
			mIntent.putExtra("mylocal", sb.toString());
			// Ordered delivery sends it to receivers one at a time by priority, and any of them
			// can abort it.
			getApplicationContext().sendOrderedBroadcast(mIntent, null);

		}
		/**
		 * Builds the same string format as onReceiveLocation, without checking the fix type.
		 */
		public void onReceivePoi(BDLocation bdl) {
			StringBuffer sb = new StringBuffer(256);
			String temp = bdl.getCity();
			sb.append((temp == null || temp.length() == 0 ? "" : temp.subSequence(0, temp.length()-1)) + ",");
			sb.append(bdl.getAddrStr() + ",");
			sb.append(bdl.getLatitude() + ",");
			sb.append(bdl.getLongitude() + ",");
			sb.append(bdl.getStreet());

			coorde=new StringBuilder(String.valueOf(bdl.getLatitude())).append(",").append(bdl.getLongitude()).toString();
			Intent mIntent = new Intent(ACTION_NAME);
			mIntent.setPackage(getApplicationContext().getPackageName());
			mIntent.putExtra("mylocal", sb.toString());
			getApplicationContext().sendOrderedBroadcast(mIntent, null);		

		}

	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops location updates, so no more broadcasts are sent.
		mLocationClient.stop();
		LocationServer.this.stopSelf();

		Log.d("xwj", "停止定位服务");
	}	
	/**
	 * Default interval in seconds, used until an intent supplies "mTime".
	 */
	private int mTime=60;
}
