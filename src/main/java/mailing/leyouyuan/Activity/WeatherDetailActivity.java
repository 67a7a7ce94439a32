/*
 * Shows one city's weather with a header and a list of that city's introduction items grouped into
 * columns. With a "sCity" extra it reads today's cached weather from WeatherDao. Without it, and
 * with a network, it requests weather on a single worker thread. Replies reach mhand on the main
 * thread. Weather (what 1) is cached, stored in AppsSessionCenter and shown. setWeatherData then
 * queues the introduction request, whose reply (what 2) builds the adapter. Any failure (what
 * 1000) shows the error state, whose retry button sends the weather request again.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.BasicCityIntroduce;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.WeatherDao;
import mailing.leyouyuan.defineView.ABaseLinearLayoutManager;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Hotline;
import mailing.leyouyuan.objects.LineBasicItemParse;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.objects.Weather;
import mailing.leyouyuan.objects.WeatherParse;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp6;
import mailing.leyouyuan.tools.Util;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherDetailActivity extends Activity{
	
	public Activity instance=null;
	@ViewInject(R.id.list_intro)
	private RecyclerView list_intro;
	/**
	 * Header inflated from cityintroduce_headlayout. It is attached to the list only when the
	 * introduction reply builds the adapter, so the weather fields in it stay off screen until
	 * then.
	 */
	private View head_view=null;
	@ViewInject(R.id.showwh)
	private ImageView showwh=null;
	@ViewInject(R.id.showdes)
	private TextView showdes=null;
	@ViewInject(R.id.showteamp)
	private TextView showteamp=null;
	@ViewInject(R.id.wh_value1)
	private TextView wh_value1=null;
	@ViewInject(R.id.wh_value2)
	private TextView wh_value2=null;
	@ViewInject(R.id.wh_value3)
	private TextView wh_value3=null;
	private TextView city_tv=null;
	/**
	 * 提示用户的标题
	 */
	@ViewInject(R.id.tip1)
	private TextView tip1=null;
	@ViewInject(R.id.tip2)
	private TextView tip2=null;
	@ViewInject(R.id.tip3)
	private TextView tip3=null;
	/**
	 * 城市介绍
	 */
	private TextView city_intro=null;
	@ViewInject(R.id.title_wda)
	private TextView title_wda=null;
	
	private WeatherDao wdao=null;
	/**
	 * City whose data is shown and requested. It starts empty and is set from the "sCity" extra or
	 * from the first record of a weather reply. GetCityIntroduceThread reads it at run time, not
	 * when queued.
	 */
	private String curcity="";
	/**
	 * 获取当前城市天气
	 */
	private HttpHandHelp2 httphelper2=null;
    /**
     * 获取城市介绍
     */
	private HttpHandHelp6 httphelper6=null;
	/**
	 * A single worker, so weather and introduction requests run one at a time in the order they
	 * were submitted.
	 */
	private ExecutorService singleThreadExecutor;
	private BasicCityIntroduce adapter=null;
	private ArrayList<RouteContItem> array_rcis=null;
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view=null;
	
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip=null;
	private ABaseLinearLayoutManager mLayoutManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weatherdetail_layout);
		instance=this;
		ViewUtils.inject(this);
		wdao=new WeatherDao(this);
		httphelper2=HttpHandHelp2.getInstance(this);
		httphelper6=HttpHandHelp6.getInstance_2(this);
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		list_intro.setHasFixedSize(true);
		mLayoutManager=new ABaseLinearLayoutManager(this);
		list_intro.setLayoutManager(mLayoutManager);
		list_intro.setItemAnimator(new DefaultItemAnimator()); 
		head_view=RelativeLayout.inflate(this, R.layout.cityintroduce_headlayout, null);
		// These lookups replace the views ViewUtils.inject bound from the activity layout with the
		// ones inside head_view, so setWeatherData writes into the header the adapter later shows.
		showwh=(ImageView)head_view.findViewById(R.id.showwh);
		showdes=(TextView)head_view.findViewById(R.id.showdes);
		showteamp=(TextView)head_view.findViewById(R.id.showteamp);
		wh_value1=(TextView)head_view.findViewById(R.id.wh_value1);
		wh_value2=(TextView)head_view.findViewById(R.id.wh_value2);
		wh_value3=(TextView)head_view.findViewById(R.id.wh_value3);
		tip1=(TextView)head_view.findViewById(R.id.tip1);
		tip2=(TextView)head_view.findViewById(R.id.tip2);
		tip3=(TextView)head_view.findViewById(R.id.tip3);
		city_intro=(TextView)head_view.findViewById(R.id.city_intro);
		// With a city passed in, only the local cache is read and no weather request is sent. The
		// introduction is fetched only when a cached record exists, through setWeatherData.
		if(getIntent().hasExtra("sCity")){
			curcity=getIntent().getStringExtra("sCity");
			title_wda.setText(curcity);
			// The cache is keyed by city and the DateTimeUtil.getMMDD() value. An empty result
			// leaves the screen blank and starts no request.
			ArrayList<Weather> array_wh=wdao.getWeatherDate(curcity, DateTimeUtil.getMMDD());
			if(array_wh.size()>0){
				Weather wh=array_wh.get(0);
				setWeatherData(wh);
				Log.d("xwj", "天气详情："+wh.curcity+"***"+wh.weather_des1+
						"***"+wh.temperature1);
			}
		}else{
			// curcity is still empty when this request is queued. The weather handler later takes
			// the city name from the reply.
			if(Util.isNetworkConnected(this)){
				nonet_tip.setVisibility(View.GONE);
				statu_view.setVisibility(View.GONE);
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new GetWeatherInfo(curcity,1));
			}else{
				statu_view.setVisibility(View.GONE);
				nonet_tip.setVisibility(View.VISIBLE);
			}
		}
		
		// The retry button inside statu_view's view at index 1 shows the loading state and queues
		// the same weather request again.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(
					new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
						singleThreadExecutor.execute(new GetWeatherInfo(curcity,1));
					}
		});
	}
	

	/**
	 * 设置行头部信息
	 * @param hotl
	 */
	private void setHeadViewDate(Hotline hotl){
		city_intro.setText(hotl.introtxt);
	}
	
	/**
	 * 设置天气数据
	 * @param wh
	 */
	private void setWeatherData(Weather wh){
		Util.showWeatherImg(wh.weather_des1, showwh, true);
		showdes.setText(wh.weather_des1);
		showteamp.setText(wh.temperature1);
        tip1.setText("旅游指数");
        tip2.setText("防嗮指数");
        tip3.setText("洗车指数");
        wh_value1.setText(wh.zs1);
        wh_value2.setText(wh.zs2);
        wh_value3.setText(wh.zs3);
		// Each call queues an introduction request for the current curcity, so every weather
		// update also rebuilds the list. Offline, only the weather fields change.
		if(Util.isNetworkConnected(this)){
			singleThreadExecutor.execute(new GetCityIntroduceThread());
		}
	}
	
	/**
	 * Created in a field initializer on the main thread, so all branches run there and may touch
	 * views. Worker threads only pass this handler to the HTTP helpers.
	 */
	private Handler mhand=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				JSONArray jarray=(JSONArray) msg.obj;
				WeatherParse wparse=new WeatherParse(jarray);
				ArrayList<Weather> array_w=wparse.getWeatherDate();
				if(array_w.size()>0){
					// Stored weather is wiped before the save, so the cache holds only the newest
					// first record. An empty reply leaves the cache as it was and shows the error
					// state.
					wdao.deleteAllWh();
			    	statu_view.setVisibility(View.VISIBLE);
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					Weather wh0=array_w.get(0);
					// Must be set before setWeatherData, because the introduction task that call
					// queues reads curcity.
					curcity=wh0.curcity;
					title_wda.setText(curcity);
					wdao.saveWeather(wh0);
					AppsSessionCenter.setWeatherOne(
							wh0.datetime, 
							wh0.curcity, 
							wh0.weekday, 
							wh0.weather_des1, 
							wh0.temperature1, 
							wh0.wind1, 
							wh0.tipdes1);
					setWeatherData(wh0);
				}else{
					statu_view.setVisibility(View.VISIBLE);
					 statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				}
				array_w.clear();
				break;
			case 2:
				// The reply object supplies both the header text (through Hotline) and the flat
				// item list. A new adapter is built each time this branch runs.
				LineBasicItemParse lbp=new LineBasicItemParse((JSONObject)msg.obj);
				Hotline hotl=lbp.getHotLineBasiInfo();
				setHeadViewDate(hotl);
				ArrayList<Rcd_Item> gdilist=lbp.getRouteAllContentData();
				Log.d("xwj", "所有栏目："+gdilist.size());
				array_rcis=getAllRouteColumns(gdilist);
				Log.d("xwj", "有栏目："+array_rcis.size());
				adapter=new BasicCityIntroduce(WeatherDetailActivity.this, array_rcis);
				adapter.addHeaderView(head_view);
				list_intro.setAdapter(adapter);
				break;
			case 1000:
				statu_view.setVisibility(View.VISIBLE);
				 statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			}
		}
		
	};
	private class GetWeatherInfo implements Runnable{
		String cityname="";
		int whataction=0;
		
		/**
		 * Both callers pass 1 as whataction, the what value the weather branch of mhand handles.
		 */
		public GetWeatherInfo(String cityname, int whataction) {
			super();
			this.cityname = cityname;
			this.whataction = whataction;
		}

		@Override
		public void run() {
			httphelper2.queryStringForGet(WeatherDetailActivity.this,whataction,cityname,mhand);
		}
		
	}
	
	private class GetCityIntroduceThread implements Runnable{

		@Override
		public void run() {
			Log.d("xwj", "当前城市："+curcity);
			// Requests with what 2, so the reply lands in the introduction branch of mhand.
			httphelper6.GetCityIntroduce(WeatherDetailActivity.this, 2, mhand, curcity, null);
		}
		
	}
	
	/**
	 * 筛选重复栏目
	 * @param list
	 * @return
	 */
	private ArrayList<Rcd_Item> RemoveSame(ArrayList<Rcd_Item> list){
		ArrayList<Rcd_Item> array_te=new ArrayList<Rcd_Item>();
		array_te.addAll(list);
		// Keeps the first item of each sortid in its original order and works on a copy, leaving
		// list unchanged. Example: sortids 3,5,3,7,5. For i=0 the 3 at index 2 is removed, giving
		// 3,5,7,5. For i=1 the trailing 5 is removed, giving 3,5,7.
		for (int i = 0; i < array_te.size()-1; i ++) {    
			for (int j = i+1; j < array_te.size(); j ++) {    
				if (array_te.get(i).sortid == array_te.get(j).sortid) {    
					array_te.remove(j);    
					// After a removal the next item shifts into index j, so j steps back to test
					// it too.
					j--;    
				}    
			} 
		}
		return array_te;
	}
	
	/**
	 * 找出所有的栏目
	 * @param list
	 * @return
	 */
	private ArrayList<RouteContItem> getAllRouteColumns(ArrayList<Rcd_Item> list){
		ArrayList<RouteContItem> array_allsubject=new ArrayList<RouteContItem>();
		ArrayList<Rcd_Item> list_array=RemoveSame(list);
		Log.d("xwj", "栏目数："+list_array.size());
		
		if(list_array.size()>0){
			// One RouteContItem per distinct sortid, in first-appearance order. Each holds every
			// item with that sortid from the full list. An empty input gives an empty result.
			for(int m=0;m<list_array.size();m++){
				RouteContItem rci=new RouteContItem();
				rci.rcd_items=new ArrayList<Rcd_Item>();
				int sort_id=list_array.get(m).sortid;
				for(int i=0;i<list.size();i++){
					Rcd_Item rc_i=list.get(i);
					if(sort_id==rc_i.sortid){
						// sortid and columnname are overwritten on every match, so the column
						// takes the rtitle of the last matching item. Example:
						// (3,"A"),(5,"B"),(3,"C") gives column 3 named "C" with A and C, then
						// column 5 named "B" with B.
						rci.sortid=rc_i.sortid;
						rci.columnname=rc_i.rtitle;
						rci.rcd_items.add(rc_i);
					}
					
				}
				
				array_allsubject.add(rci);
			}
			
		}
		// Clearing the deduplicated copy does not affect the result, since each RouteContItem got
		// its own new item list.
		list_array.clear();
		return array_allsubject;
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		if(!(array_rcis==null)){
			array_rcis.clear();
			array_rcis=null;
		}
		if(!singleThreadExecutor.isShutdown()){
			// shutdown stops new tasks but lets an already queued or running request finish.
			singleThreadExecutor.shutdown();
		}
	}
	
	public void back(View view){
		finish();
	}
}
