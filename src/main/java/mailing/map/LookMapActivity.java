/*
 * Shows a map centred on a place given in intent extras, and can track the device's own location.
 * When an "address" string is present, the map centres on latitude/longitude at zoom 18 with a pin
 * marker. Otherwise it centres on y/x if both keys exist. Tapping the locate button starts the
 * location client. The listener pushes each fix onto the map, pans to the first fix and writes the
 * address text. Every button click also cycles the location display mode.
 */
package mailing.map;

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
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import mailing.leyouyuan.Activity.LYYRootActivity;
import mailing.leyouyuan.Activity.R;

public class LookMapActivity extends LYYRootActivity
{
	private MapView mapv=null;
	private ImageButton localbtn=null;
	private BaiduMap mBaiduMap=null;
	private TextView myaddress,showaddress=null;
    private Bundle extras=null; 
    private Button showmode=null;
    // 定位相关  
    private LocationClient mLocClient;  
    /**
     * Created with the activity and registered in onCreate; it receives nothing until the client
     * is started.
     */
    public MyLocationListenner myListener = new MyLocationListenner();  
    private MyLocationConfiguration.LocationMode mCurrentMode;  
    private Marker mMarkerA; 
    /**
     * Only the first fix pans the map; later fixes only update the address text.
     */
    boolean isFirstLoc = true;// 是否首次定位  
    private String who=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lookmap);
		// Extras must exist; WHO must be set, plus either address with latitude/longitude or x/y.
		extras=getIntent().getExtras();
		who=extras.getString("WHO");
		// A non-null address string chooses the marker branch.
		if(extras.getString("address")!=null)
		{
			initView(extras);
			// Bundle.getDouble returns 0.0 for a missing key.
			LatLng p=new LatLng(extras.getDouble("latitude"), extras.getDouble("longitude"));
			MapStatus ms = new MapStatus.Builder().target(p).zoom(18).build();
			MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
			mBaiduMap = mapv.getMap();
		    mBaiduMap.setMapStatus(msu);
		    // mCurrentMarker is declared lower down and is assigned only in this branch.
		    mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.pin_y);
		    OverlayOptions ooA = new MarkerOptions().position(p).icon(mCurrentMarker) .zIndex(9).draggable(true);
		    mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
		}else
		{
		    initView(extras);
		    mBaiduMap = mapv.getMap();
		    // Both keys must be present; y is the latitude and x the longitude in LatLng(lat,
		    // lng).
		    if(extras.containsKey("x")&&extras.containsKey("y"))
		    {	
		    	LatLng p=new LatLng(extras.getDouble("y"), extras.getDouble("x"));
		    	MapStatus ms = new MapStatus.Builder().target(p).zoom(18).build();
		    	MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(ms);
		    	mBaiduMap = mapv.getMap();
		    	// mCurrentMode was set to NORMAL in initView, so the map starts in normal location
		    	// mode here.
		    	mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		    		mBaiduMap.setMapStatus(msu);
		    }
		}
		// Created in both branches, but not started until the locate button is tapped.
		mLocClient = new LocationClient(this);  
        mLocClient.registerLocationListener(myListener);
	}
	private void initView(Bundle extras)
	{
		setNavigationBarTitle("位置");
		initBackListener(false);
		initRightListener(true, null, null);
		showaddress=(TextView)findViewById(R.id.showaddress);
		myaddress=(TextView)findViewById(R.id.myaddress);
	    mapv=(MapView)findViewById(R.id.mapv);
	    // Searches the map's children for the built-in ZoomControls to hide them. The hide below
	    // relies on one being found.
	    int count = mapv.getChildCount();  
	    View zoom = null;  
	    for (int i = 0; i < count; i++)  
	    {  
	        View child = mapv.getChildAt(i);  
	        if (child instanceof ZoomControls)
	        {  
	            zoom = child;  
	            break;  
	        }  
	    }  
	    zoom.setVisibility(View.GONE); 
	    localbtn=(ImageButton)findViewById(R.id.localbtn);
	    showmode=(Button)findViewById(R.id.showmode);
	    showmode.setVisibility(View.GONE);
	    // Mode starts at NORMAL; the button label names the mode currently applied.
	    mCurrentMode = LocationMode.NORMAL;  
        showmode.setText("普通");  
	    
	    localbtn.setOnClickListener(new MyClickListener());
	    showmode.setOnClickListener(new MyClickListener());
	    // Tests whether the key exists, while onCreate tests for a non-null value.
	    if(extras.containsKey("address"))
	    {
	    	showaddress.setVisibility(View.VISIBLE);
	    	// "CMA" selects one text prefix; any other WHO value selects the other.
	    	if(who.equals("CMA"))
	    	 showaddress.setText("TA在："+extras.getString("address"));
	    	else
	    	 showaddress.setText("商家："+extras.getString("address"));
	    }
	}
	
	private class MyClickListener implements View.OnClickListener
    {
		@Override
		public void onClick(View v)
		{
			// Only the locate button starts positioning; a showmode tap goes to default here.
			switch(v.getId())
			{
				case R.id.localbtn:
					// The mode button is shown only once location tracking has been requested.
					showmode.setVisibility(View.VISIBLE);
					mBaiduMap.setMyLocationEnabled(true);  
					LocationClientOption option = new LocationClientOption();  
                    option.setOpenGps(true);  
                    option.setCoorType("bd09ll");  
                    // Asks for a fix every 1000 ms, so the listener fires repeatedly.
                    option.setScanSpan(1000);  
                    mLocClient.setLocOption(option);  
                    mLocClient.start();
				break;
				default:break;
			}
			// Runs for both buttons, so each tap also advances the mode: NORMAL to FOLLOWING,
			// FOLLOWING to COMPASS, COMPASS back to NORMAL.
			switch (mCurrentMode)
			{
	            /**
	             * 普通态，不移动屏幕到定位点
	             */
	            case NORMAL:
	            	showmode.setText("跟随");  
	                mCurrentMode = LocationMode.FOLLOWING;  
	                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));  
	                break;
	            /**
	             * 定位态，保持定位图标在中心点，地图所有定位图标随地图移动
	             */
	            case FOLLOWING:
	            	showmode.setText("罗盘"); 
	                mCurrentMode = LocationMode.COMPASS;  
	                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null)); 
	                break;
	            /**
	             * 罗盘态，保持定位图标在中心点，箭头随手机朝向旋转
	             */
	            case COMPASS:
	            	showmode.setText("普通"); 
	                mCurrentMode = LocationMode.NORMAL;  
	                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));  
	                break;
	            default:
	                break;
	        }  
		}
    }
    @Override  
    protected void onPause() 
    {  
        // The MapView has to receive the activity's pause and resume calls.
        mapv.onPause();  
        super.onPause();  
    }  
      
    @Override  
    protected void onResume() 
    {  
        mapv.onResume();  
        super.onResume();  
    }  
    @Override  
    public void onDestroy()
    {
        // 关闭定位  
        mLocClient.stop();  
        // 关闭图层定位  
        mBaiduMap.setMyLocationEnabled(false);  
        mapv.onDestroy();
        // With the map nulled, the listener returns early for fixes that arrive after destruction.
        mBaiduMap=null;
        super.onDestroy();  
    }
    
    private BitmapDescriptor mCurrentMarker = null;  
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
            // Accuracy comes from the fix radius, and the heading is fixed at 100.
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()) 
            .direction(100)//设置用户朝向
            .latitude(location.getLatitude())  
            .longitude(location.getLongitude()).build();  
            mBaiduMap.setMyLocationData(locData);  
            // On the first fix the map pans to it and the mode resets to NORMAL, overriding the
            // FOLLOWING set by the tap that started location.
            if (isFirstLoc)
            {
                isFirstLoc = false;  
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());  
                // Without an address string, the raw latitude and longitude are shown instead.
                if(location.getAddrStr()==null)
                {
                	myaddress.setVisibility(View.VISIBLE);
                	myaddress.setText("我在："+location.getLatitude()+
            				","+location.getLongitude());
                }else
                {
                	myaddress.setVisibility(View.VISIBLE);
                    myaddress.setText("我在："+location.getAddrStr().toString());
                }
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);  
                mBaiduMap.animateMapStatus(u);  
                
                mCurrentMode = LocationMode.NORMAL;  
                mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null)); 
            }
            else
            {
            	if(location.getAddrStr()==null)
                {
                	myaddress.setVisibility(View.VISIBLE);
                	myaddress.setText("我在："+location.getLatitude()+
            				","+location.getLongitude());
                }else
                {
                	myaddress.setVisibility(View.VISIBLE);
                    myaddress.setText("我在："+location.getAddrStr().toString());
                }
			}  
        }  
  
        /**
         * Updates only the address text from a POI fix, not the map.
         */
        public void onReceivePoi(BDLocation poiLocation)
        {  
            if (poiLocation.getAddrStr()==null)
            {  
            	myaddress.setVisibility(View.VISIBLE);
            	myaddress.setText("我在："+poiLocation.getLatitude()+
        				","+poiLocation.getLongitude());
            }else
            {
            	myaddress.setVisibility(View.VISIBLE);
                myaddress.setText("我在："+poiLocation.getAddrStr().toString());
            }
        }  
    }  
}
