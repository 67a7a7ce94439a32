/*
 * Drives a home screen that shows a notice banner, the current city's weather and route shortcut
 * buttons, and relays device location to a server. Location arrives as a "SendLocation" broadcast
 * holding a comma-separated string. The first fix may change the shown city and queue a weather
 * fetch, while fixes with coordinates go to mHandler case 1, which stores them and queues an
 * upload. Weather requests run on a single-thread executor and pass code 3 with mHandler, whose
 * case 3 parses, caches and shows the result. Context, DAO, weather views, executor and handler
 * are static, so each new instance's onCreate and onCreateView repoint the shared state that the
 * handler and runnables use.
 */
package mailing.leyouyuan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flycoBanner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.CityListSelecterActivity;
import mailing.leyouyuan.Activity.GatherRouteDetailActivity;
import mailing.leyouyuan.Activity.GoWithActivity;
import mailing.leyouyuan.Activity.HotLineActivity;
import mailing.leyouyuan.Activity.InTheWayActivity;
import mailing.leyouyuan.Activity.LineRouteDetailActivity;
import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.MyRouteActivity;
import mailing.leyouyuan.Activity.NagTeamActivity;
import mailing.leyouyuan.Activity.OnTheWayListActivity;
import mailing.leyouyuan.Activity.PlanRouteActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.ShowWebActivity;
import mailing.leyouyuan.Activity.WeatherDetailActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.NoticeDao;
import mailing.leyouyuan.datebasetools.WeatherDao;
import mailing.leyouyuan.defineView.SimpleImageBanner;
import mailing.leyouyuan.objects.BannerItem;
import mailing.leyouyuan.objects.Weather;
import mailing.leyouyuan.objects.WeatherParse;
import mailing.leyouyuan.servers.LocationServer;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONArray;

public class FragmentMain extends Fragment {
	/**
	 * Static so the static runnables and handler can reach a Context without a fragment reference;
	 * onDestroy compares it with getActivity() to decide whether this instance still owns the
	 * weather DAO.
	 */
	private static Context mcon=null;//应用最外层Activity的Context
	private View fv;
	private Button new_route_btn,btn_m1,btn_m2,btn_m3,btn_m4,newroute_btn,myroute_btn0,myroute_btn1,intheway_btn;
	/**
	 * Static and reassigned by every onCreateView, so it always points at the button of the most
	 * recently created view; the receiver writes to it and the weather click reads its text as the
	 * city.
	 */
	public static Button city_text;
	private LinearLayout rlayout_myroutebtns;
	/**
	 * The weather views are static because the static mHandler updates them in case 3.
	 */
	private static RelativeLayout weather_rlayout;
	private static ImageView wh_img;
	private static TextView wh_des,wh_temp;
	private static HttpHandHelp httphelper=null;
	private static HttpHandHelp2 httphelper2=null;
	private NoticeDao ndao=null;
	/**
	 * Shared with mHandler; it becomes null once the owning instance closes the database in
	 * onDestroy.
	 */
	private static WeatherDao wdao=null;
	private BannerItem np=null;
	private Intent intent=null;
	private ArrayList<BannerItem> array_np=null;
	private boolean islogin=false;
	/**
	 * Limits city replacement and the weather refresh to the first broadcast this instance
	 * receives.
	 */
	private boolean isFirstLoc=true;
	private static String lastcity;
	
	private ImageView dot1,dot2,dot3;
	private SimpleImageBanner slideshowView;
	private ImageView main_img;
	private TextView noticetxt_tv;
	private static boolean isreg0=false;//用来标记注册用户
	private List<View> mViews;//viewpager获取的view
	/**
	 * Default until handler case 1 maps a located city through MyApplication.getCityId;
	 * UpLocalPlaceThread sends it with the coordinates.
	 */
	private static int cityid=37;//获取天气要用到城市id
	private String userid;
	/**
	 * Latest location string from the broadcast, read by index: field 0 is the city, and fields 2
	 * and 3 are stored as latitude and longitude by handler case 1.
	 */
	private static String localinfo=null;
	
	
	private int initPositon=0;
	private int currentPosition=initPositon;
	/**
	 * Set false while a finger is down or moving on a view with MyTouchListener, true for any
	 * other touch action.
	 */
	private boolean isContinue = true;
	/**
	 * One worker thread runs weather fetches and location uploads strictly in queue order;
	 * shutdown of a previous executor lets its queued tasks finish but refuses new ones.
	 */
	private static ExecutorService singleThreadExecutor=null;
	
	private static final String ACTION_NAME = "SendLocation";
	public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals(ACTION_NAME)){
				//现在的实际地址
		        localinfo = intent.getStringExtra("mylocal");      
		        // Text before the first comma; a string with no comma yields the whole string as
		        // the city.
		        String city=localinfo.split(",")[0];

		        Log.d("xwj", "1定位结果："+localinfo);
		        if(localinfo!=null&&isFirstLoc){//获取城市名称供天气预报使用
		        	// Only a city different from the stored last city is shown and refreshed,
		        	// because onCreateView already showed the stored city and loaded its weather.
		        	if(!AppsSessionCenter.getLastLocalCity().equals(city)){
		    			city_text.setText(city);
		    			singleThreadExecutor.execute(new FragmentMain.GetWeatherInfo(city,3));	
		    		}
		        	isFirstLoc=false;		           
		        }else if(city_text!=null){
		        	if(AppsCommonUtil.stringIsEmpty(city_text.getText().toString())){
			        	city_text.setHint("定位失败");
		        	}
		        }	

		        // A string with more than one field is treated as a real fix and passed to the
		        // main-thread handler; otherwise default coordinates are stored, the user is
		        // warned and the location service is stopped.
		        if(localinfo.split(",").length>1){
			        Message msg =mHandler.obtainMessage();
					msg.what=1;
					msg.obj=localinfo;
					mHandler.sendMessage(msg);	
		        }else{//定位没有成功,不上传坐标,用默认坐标代替
		        	AppsSessionCenter.setLastLatLot("113.330995", "23.112229");
		        	AppsToast.toast(getActivity(), Toast.LENGTH_SHORT, "没有定位权限，请检查！");		
		        	Intent sevice_local = new Intent(mcon, LocationServer.class);
		        	getActivity().stopService(sevice_local);
		        }		        
			}
		}
    };
    /**
     * Paired with unregisterReceiver in onDestroy; registering in onCreate means broadcasts can
     * arrive before onCreateView has bound this instance's views.
     */
    public void registerBoradcastReceiver(){
	    IntentFilter myIntentFilter = new IntentFilter();
	    myIntentFilter.addAction(ACTION_NAME);
	    //注册广播        
	    getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first because the DAOs and HTTP helpers below are built from it.
		mcon=getActivity();
		ndao=new NoticeDao(mcon);
		wdao=new WeatherDao(mcon);
		islogin=AppsSessionCenter.getIsLogin();
		httphelper=HttpHandHelp.getInstance(getActivity());
		httphelper2=HttpHandHelp2.getInstance(getActivity());
		// The executor field is static, so an earlier instance's executor is shut down before
		// being replaced.
		if(singleThreadExecutor!=null){
			singleThreadExecutor.shutdown();
		}
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		userid=AppsSessionCenter.getCurrentMemberId();
		registerBoradcastReceiver();
	}
	public static void setIsRegisterUser(boolean isreg){
		isreg0=isreg;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the view: binds widgets, fills the banner from stored notices or shows a fallback
		// image, shows the last city, then shows cached weather or queues a fetch.
		fv = inflater.inflate(R.layout.fragment_mainlayout, container, false); //根视图
		main_img=(ImageView) fv.findViewById(R.id.main_img);		
		slideshowView=(SimpleImageBanner) fv.findViewById(R.id.slideshowView);
		slideshowView.setImageViewWH(0, 450);
		
		new_route_btn=(Button)fv.findViewById(R.id.new_route_btn);
		btn_m1=(Button)fv.findViewById(R.id.btn_m1);
		btn_m2=(Button)fv.findViewById(R.id.btn_m2);
		btn_m3=(Button)fv.findViewById(R.id.btn_m3);
		btn_m4=(Button)fv.findViewById(R.id.btn_m4);
		city_text=(Button)fv.findViewById(R.id.city_text);
		rlayout_myroutebtns=(LinearLayout)fv.findViewById(R.id.rlayout_myroutebtns);
		myroute_btn0=(Button)fv.findViewById(R.id.myroute_btn0);
		myroute_btn1=(Button)fv.findViewById(R.id.myroute_btn1);
		intheway_btn=(Button)fv.findViewById(R.id.intheway_btn);
		newroute_btn=(Button)fv.findViewById(R.id.newroute_btn);
		dot1=(ImageView) fv.findViewById(R.id.dot1);
		dot2=(ImageView) fv.findViewById(R.id.dot2);
		dot3=(ImageView) fv.findViewById(R.id.dot3);
		weather_rlayout=(RelativeLayout) fv.findViewById(R.id.weather_rlayout);
		// Hidden until cached weather is found below or handler case 3 receives a result.
		weather_rlayout.setVisibility(View.GONE);
		weather_rlayout.setOnClickListener(new MyOnClickListener());
		wh_img=(ImageView) fv.findViewById(R.id.wh_img);
		wh_des=(TextView) fv.findViewById(R.id.wh_des);
		wh_temp=(TextView) fv.findViewById(R.id.wh_temp);
		noticetxt_tv=(TextView) fv.findViewById(R.id.noticetxt_tv);
		
		new_route_btn.setOnClickListener(new MyOnClickListener());
		btn_m1.setOnClickListener(new MyOnClickListener());
		btn_m2.setOnClickListener(new MyOnClickListener());
		btn_m3.setOnClickListener(new MyOnClickListener());
		btn_m4.setOnClickListener(new MyOnClickListener());
		city_text.setOnClickListener(new MyOnClickListener());
		myroute_btn0.setOnClickListener(new MyOnClickListener()); 
		myroute_btn1.setOnClickListener(new MyOnClickListener()); 
		intheway_btn.setOnClickListener(new MyOnClickListener()); 
		newroute_btn.setOnClickListener(new MyOnClickListener()); 
		
		// With at least one stored notice the banner replaces the static image; with none the
		// banner is hidden.
		array_np=ndao.getNoticesDate();
		if(array_np.size()>0){
			sib_indicator_right_with_text(array_np);
			main_img.setVisibility(View.GONE);
		}else{
			main_img.setVisibility(View.VISIBLE);
			slideshowView.setVisibility(View.GONE);
		}
		
		lastcity=AppsSessionCenter.getLastLocalCity();
		city_text.setText(lastcity);
		
		// With no network neither the cache nor a fetch is used, so the weather panel stays
		// hidden.
		if(Util.isNetworkConnected(mcon)){
			// The cache is keyed by city and today's month-day string; only the first matching row
			// is shown.
			ArrayList<Weather> tts_array=wdao.getWeatherDate(lastcity, DateTimeUtil.getMMDD());
			if(tts_array.size()>0){
				Weather wt0=tts_array.get(0);
				Log.d("xwj", "天气情况0："+wt0.curcity+"***"+wt0.weather_des1+"***"+wt0.temperature1);
				weather_rlayout.setVisibility(View.VISIBLE);
				Util.showWeatherImg(wt0.weather_des1,wh_img,false);
				wh_des.setText(wt0.weather_des1);
				// A range written with a tilde is displayed with a slash, e.g. "10~18" becomes
				// "10/18".
				wh_temp.setText(wt0.temperature1.replace("~", "/"));
				Log.d("xwj", "本地获取天气信息");
			}else{
				singleThreadExecutor.execute(new FragmentMain.GetWeatherInfo(lastcity,3));	
			}
		}
		return fv;
	}
	
	/**
	 * Runs on the shared executor and hands the action code and the static mHandler to
	 * HttpHandHelp2; with code 3 the reply is consumed by handler case 3.
	 */
	private static class GetWeatherInfo implements Runnable{//获取城市天气
		String cityname="";
		int whataction=0;
		public GetWeatherInfo(String cityname,int whataction){
			this.cityname=cityname;
			this.whataction=whataction;
		}
		@Override
		public void run() {
			httphelper2.queryStringForGet(mcon,whataction,cityname,mHandler);
		}
		
	}
    @Override
	public void onResume() {
		super.onResume();
    	if(!AppsCommonUtil.stringIsEmpty(AppsSessionCenter.getInThwWayRoute())){//有参与的行程
		    rlayout_myroutebtns.setVisibility(View.VISIBLE);
			myroute_btn0.setVisibility(View.GONE);
			new_route_btn.setVisibility(View.GONE);
			intent=new Intent(mcon, LocationServer.class);//启动定位
			intent.putExtra("mTime", 30);		
			mcon.startService(intent);
		}else if(AppsSessionCenter.isHaveRoute()){	
			rlayout_myroutebtns.setVisibility(View.VISIBLE);
			myroute_btn0.setVisibility(View.VISIBLE);
			newroute_btn.setVisibility(View.VISIBLE);
			intheway_btn.setVisibility(View.GONE);
			new_route_btn.setVisibility(View.GONE);
			Log.d("xwj", "我也执行啦");
		}else{
			rlayout_myroutebtns.setVisibility(View.GONE);
			myroute_btn0.setVisibility(View.GONE);
			new_route_btn.setVisibility(View.VISIBLE);
			Log.d("xwj", "我执行啦啦啦啦啦");
		     
		}
    	
	}

    /**
     * Starts auto-scrolling the banner; a click looks up the item by position in array_np, and its
     * kind decides the target: 1 opens a gathered route with RouteId, 2 a line route with Gid, 3 a
     * web page with URL and title; other kinds do nothing. targeturl carries an id or a URL
     * depending on kind.
     */
    private void sib_indicator_right_with_text(final ArrayList<BannerItem> array_ad) {
    	
    	slideshowView.setSource(array_ad).startScroll();
    	slideshowView.setOnItemClickL(new BaseBanner.OnItemClickL() {
					@Override
					public void onItemClick(int pos) {
						np=array_np.get(pos);
						switch(np.kind){
						case 1:
							intent=new Intent(mcon, GatherRouteDetailActivity.class);
							intent.putExtra("RouteId", np.targeturl);
							mcon.startActivity(intent);
							break;
						case 2:
							intent=new Intent(mcon, LineRouteDetailActivity.class);
							intent.putExtra("Gid", np.targeturl);
							mcon.startActivity(intent);
							break;
						case 3://去网页
							intent=new Intent(mcon, ShowWebActivity.class);
							intent.putExtra("HTTPURL", np.targeturl);
							intent.putExtra("Title", np.title);
							mcon.startActivity(intent);
							break;
						default:break;
						}
					}
				});
	}
	 
	/**
	 * Dispatches every click by view id; each view gets its own instance, and all share the
	 * fragment's intent field.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		public void onClick(View v) {  
			switch (v.getId()) { 
			case R.id.btn_m1://同游热线
				intent=new Intent(mcon, HotLineActivity.class);		
				startActivity(intent);
				break;
			case R.id.btn_m2:
				intent=new Intent(mcon, GoWithActivity.class);		
				startActivity(intent);
				break;
			case R.id.btn_m4:
				intent=new Intent(mcon, OnTheWayListActivity.class);		
				startActivity(intent);
				break;
			case R.id.btn_m3:
				intent=new Intent(mcon, NagTeamActivity.class);		
				startActivity(intent);
				break;
			case R.id.new_route_btn:
				intent=new Intent(mcon, PlanRouteActivity.class);		
				startActivity(intent);
				break;
			// Both my-route buttons open the same screen and need a logged-in session; otherwise
			// only a toast is shown.
			case R.id.myroute_btn0:
				if(AppsSessionCenter.getIsLogin()){
				intent=new Intent(mcon, MyRouteActivity.class);		
				startActivity(intent);
				}else{
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦");
				}
				break;
			case R.id.myroute_btn1:
				if(AppsSessionCenter.getIsLogin()){
				intent=new Intent(mcon, MyRouteActivity.class);		
				startActivity(intent);
				}else{
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦");
				}
				break;
			case R.id.intheway_btn:
				if(AppsSessionCenter.getIsLogin()){
				intent=new Intent(mcon, InTheWayActivity.class);
				// The session string is split by comma: 0 is the route id, 1 equal to "1" marks
				// the current user as creator, 2 is the title and 3 the group value sent as
				// IMGROUP; an empty string opens nothing.
				String nagstr=AppsSessionCenter.getInThwWayRoute();
				if(!AppsCommonUtil.stringIsEmpty(nagstr)){
					String[] ni=nagstr.split(",");
					if(ni[1].equals("1")){
						intent.putExtra("Creater", userid);		
					}
					intent.putExtra("RouteId", ni[0]);		
					intent.putExtra("TITLE", ni[2]);
					intent.putExtra("IMGROUP", ni[3]);
					intent.putExtra("Picurl", "");
					intent.putExtra("RecordPreLook", false);
					startActivity(intent);
				}
				}else{
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦");
				}
				break;
			case R.id.newroute_btn:
				intent=new Intent(mcon, PlanRouteActivity.class);		
				startActivity(intent);
				break;
			case R.id.city_text:
				// Request code 100 means the chosen city comes back to this fragment's
				// onActivityResult under that code.
				intent=new Intent(getActivity(), CityListSelecterActivity.class);
				intent.putExtra("WhoFlag", 100);
				startActivityForResult(intent, 100);
				break;
			case R.id.weather_rlayout:
				// Weather details use the city currently shown on the button, not the stored last
				// city.
				String scity=city_text.getText().toString();
				if(!AppsCommonUtil.stringIsEmpty(scity)){
				Intent intent = new Intent(mcon, WeatherDetailActivity.class);
				intent.putExtra("sCity", scity);
				startActivity(intent);
				}else{
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "定位失败，请检查定位权限");
				}
				break;
			}
		}
	}
	 
	 /**
		 * 轮播代码
		 */
		class MyTouchListener implements View.OnTouchListener {
			/**
			 * Returns false so the touch still reaches the touched view; it only records whether
			 * the user is interacting.
			 */
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		}
		class MyPageChangeListener implements ViewPager.OnPageChangeListener {
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {// 这个方法有自动回调
				// 设置幻灯片指示位置,
				changePointView(position % mViews.size());	
				currentPosition = position;
			}
		}
		/**
		 * Any exception, including interruption, is printed and swallowed, so the caller continues
		 * as if the sleep completed.
		 */
		private void sleep(long millis) {
			try {
				Thread.sleep(millis);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Static entry point that queues a weather fetch for the given city; it needs an onCreate
		 * to have created the executor first.
		 */
		public static void toGetWeatherInfo(String city){
			singleThreadExecutor.execute(new FragmentMain.GetWeatherInfo(city,3));
		}
		
		/**
		 * Created without a Looper argument, so it binds to the looper of the thread that
		 * initializes this class and is shared by all instances.
		 */
		static Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1://上传用户地址
		    		// Only a logged-in user's location is mapped to a city id, stored in the
		    		// session and uploaded, and the upload also needs a network connection.
		    		if(AppsSessionCenter.getIsLogin()){
		    			cityid=MyApplication.getCityId(localinfo.split(",")[0].trim().toString());
		    			String lat=localinfo.split(",")[2].trim();
		    			String lont=localinfo.split(",")[3].trim();
		    			AppsSessionCenter.setLastLatLot(lat, lont);
		    			AppsSessionCenter.setLastLocalCity(localinfo.split(",")[0]);
		    			Log.d("xwj", "定位的城市:"+cityid);    			
		    			String userid=AppsSessionCenter.getCurrentMemberId();
		    			if(Util.isNetworkConnected(mcon)){
		    				singleThreadExecutor.execute(new UpLocalPlaceThread(userid,lat,lont));
		    			}
		    		}
			        
					break;
				case 3://获取某个城市的天气预报完成,更新天气
					// The panel is shown even when parsing yields no entries; only the first entry
					// is cached, replacing today's row for that city, stored in the session and
					// displayed.
					weather_rlayout.setVisibility(View.VISIBLE);
					JSONArray jarray=(JSONArray) msg.obj;
					WeatherParse wparse=new WeatherParse(jarray);
					ArrayList<Weather> array_w=wparse.getWeatherDate();
					if(array_w.size()>0){
						Weather wh0=array_w.get(0);
						if(wdao!=null){//首页已关闭时，它的库已关，不再存
							wdao.IfDateIsExistToDelete(wh0.curcity, DateTimeUtil.getMMDD());
							wdao.saveWeather(wh0);
						}
						Log.d("xwj", "天气情况1："+wh0.curcity+"***"+wh0.weather_des1+"***"+wh0.temperature1);
						AppsSessionCenter.setWeatherOne(wh0.datetime,wh0.curcity,wh0.weekday,wh0.weather_des1, wh0.temperature1, wh0.wind1, wh0.tipdes1);
						Util.showWeatherImg(wh0.weather_des1,wh_img,false);
						wh_des.setText(wh0.weather_des1);
						wh_temp.setText(wh0.temperature1.replace("~", "/"));
					}
					array_w.clear();
					break;
				}
			}
		};
		/**
		 * Posts the user id, coordinates and city id to the update endpoint through HttpHandHelp,
		 * passing mHandler as the reply target.
		 */
		private static class UpLocalPlaceThread implements Runnable {//上传用户位置
			String userid="";
			String lat="";
			String lng="";
			public UpLocalPlaceThread(String userid,String lat,String lng){
				this.lat=lat;
				this.lng=lng;
				this.userid=userid;
			}
			@Override
			public void run() {
		    	String path="https://app.server.example/travel_inf/module/common/updGps.do";   	
		    	// cityid is read when the task runs, not when it is queued, so a later case 1 can
		    	// change the value sent.
		    	httphelper.upUserLocalPos(mcon,mHandler,path,userid, lat, lng, cityid+"");
		    	Log.d("xwj", "定位信息上传的参数："+userid+"***"+cityid+"***"+lat);
			}
		}
		public void changePointView(int cur) {
			// Index 0 to 2 highlights one dot white, greys the others and shows that notice's
			// title; any other index changes nothing, and array_np must hold an entry at the
			// index.
			switch(cur){
				case 0:
					dot1.setBackgroundResource(R.drawable.white_point);
					dot2.setBackgroundResource(R.drawable.gray_point);
					dot3.setBackgroundResource(R.drawable.gray_point);
					noticetxt_tv.setText(array_np.get(cur).title);
					break;
				case 1:
					dot2.setVisibility(View.VISIBLE);
					dot2.setBackgroundResource(R.drawable.white_point);
					dot1.setBackgroundResource(R.drawable.gray_point);
					dot3.setBackgroundResource(R.drawable.gray_point);
					noticetxt_tv.setText(array_np.get(cur).title);
					break;
				case 2:
					dot3.setVisibility(View.VISIBLE);
					dot3.setBackgroundResource(R.drawable.white_point);
					dot1.setBackgroundResource(R.drawable.gray_point);
					dot2.setBackgroundResource(R.drawable.gray_point);
					noticetxt_tv.setText(array_np.get(cur).title);
					break;
			}
		}
		 
		@Override
		public void onDestroy() {
			super.onDestroy();
			getActivity().unregisterReceiver(mBroadcastReceiver);
			if(array_np!=null){
				array_np.clear();
				array_np=null;
			}
			if(mcon!=getActivity())return;//静态的wdao已是后建的首页的，由它关闭
			wdao.closeDataBase();
			wdao=null;
		}

}
