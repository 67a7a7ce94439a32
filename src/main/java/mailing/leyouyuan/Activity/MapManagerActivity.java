/*
 * Manages offline map downloads through the Baidu MKOfflineMap engine, using two tabs: maps
 * already on the device, and hot plus downloadable cities. onCreate initializes the engine before
 * initView builds both lists from it, then shows the city tab. Engine callbacks in
 * onGetOfflineMapState post progress to the Handler and refresh the local list through updateView,
 * while searching and clearing the search box swap the city list through the same Handler. The
 * static cid tracks the city being downloaded, so onPause can pause it and onResume can restart
 * it.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mailing.leyouyuan.adapters.AllCityMapListAdapter;
import mailing.leyouyuan.objects.MapObj;
import mailing.map.LookMapActivity;

public class MapManagerActivity extends Activity implements MKOfflineMapListener{

	private LinearLayout onelayout = null;// 自定义标签  
    private LinearLayout twolayout = null;  
     
    private TextView oneTV=null;
    private TextView twoTV=null;
    private EditText city_name_mma=null;//搜索框
    private Button searchbtn=null;//搜索按钮
    private Button topback=null;//返回按钮
     
    private ListView list_mma0 = null;  
    private ListView list_mma1 = null;  
    
	/**
	 * Static, so it is shared by every instance of this activity; 0 means there is no download to
	 * restart, which is what onResume checks.
	 */
	private static int cid=0;
	
	public MKOfflineMap mOffline = null;
	/**
	 * Index of the row whose action bar is expanded in the local list, or -1 for none. Item clicks
	 * on either list set it, and LocalMapAdapter.getView reads it.
	 */
	public int currentPosition=-1;

    private ProgressBar pbar=null;//进度条
    
    private ArrayList<MapObj> allCities=null; 
    
    private int flag=0;//0=第一个选项卡,1=第二个选项卡
    private int previousFlag=0;//flag上一刻的状态
    private String currentTab="one";
    private String previousCurrentTab="";
    
    private ArrayList<MKOLUpdateElement> localMapList = null;	//本地地图信息
    private LocalMapAdapter lAdapter = null;
    private AllCityMapListAdapter aAdapter = null;
	
    
    /**
     * Message codes: 0 shows download progress with arg1 as a percentage, 1 replaces the city list
     * with a single search hit carried in obj, and 2 rebuilds the full city list.
     */
    Handler handler=new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		switch(msg.what){
    		case 0:
    			pbar.setVisibility(View.VISIBLE);
    			pbar.setProgress(msg.arg1);
    			// For example, arg1 40 shows the bar at 40, and arg1 100 hides it once the
    			// download finishes.
    			if(msg.arg1==100){
    				pbar.setVisibility(View.GONE);
    			}
    			break;
    		case 1:
	    		// allCities is the same list that getOffMapList returned and the current adapter
	    		// holds, so clearing it changes that list before the new adapter is attached.
	    		allCities.clear();
	    		allCities.add((MapObj)msg.obj);
				aAdapter=new AllCityMapListAdapter(MapManagerActivity.this,allCities);
				list_mma1.setAdapter(aAdapter);
    			break;
    		case 2:
    			aAdapter=new AllCityMapListAdapter(MapManagerActivity.this,getOffMapList());
				list_mma1.setAdapter(aAdapter);
    			break;
    		default:
    			break;
    		}
    	}
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapmanager);
		
        // init must run before initView, because initView reads the local and city lists from the
        // engine. Passing this registers the activity as the listener that receives
        // onGetOfflineMapState.
        mOffline = new MKOfflineMap();
        mOffline.init(this);
		
		initView();
		 
        // The city tab opens first, so the user starts from the downloadable maps.
        showView(1);//显示第二个选项卡
	}
	
	/**
	 * 初始化
	 */
	private void initView(){
		pbar=(ProgressBar)findViewById(R.id.seekbar);
		pbar.setVisibility(View.GONE);
		pbar.setProgress(0);
		
		onelayout=(LinearLayout)findViewById(R.id.one);
		twolayout=(LinearLayout)findViewById(R.id.two);
		
		oneTV=(TextView)findViewById(R.id.oneTextView);
		twoTV=(TextView)findViewById(R.id.twoTextView);
		
		searchbtn=(Button)findViewById(R.id.searchbtn);
		topback=(Button)findViewById(R.id.topback);
		
		city_name_mma=(EditText)findViewById(R.id.city_name_mma);
		city_name_mma.addTextChangedListener(textWatcher);
		
		onelayout.setOnClickListener(new MyOnClickListener());   
        twolayout.setOnClickListener(new MyOnClickListener());  
         
        list_mma0 = (ListView) findViewById(R.id.list_mma0);  
        list_mma1 = (ListView) findViewById(R.id.list_mma1);  
        
        searchbtn.setOnClickListener(new MyOnClickListener());
        topback.setOnClickListener(new MyOnClickListener());
       
        list_mma0.setOnItemClickListener(new MyOnItemClickListener0());  
        list_mma1.setOnItemClickListener(new MyOnItemClickListener1());
        
		// A null result becomes an empty list, so the adapter's getCount and getItem can rely on a
		// list being present.
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList == null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		lAdapter = new LocalMapAdapter();
		list_mma0.setAdapter(lAdapter);	
		
		aAdapter=new AllCityMapListAdapter(MapManagerActivity.this,getOffMapList());
		
		list_mma1.setAdapter(aAdapter);
	}
	
	/**
	 * 显示哪个选项卡，未点击选项卡状态
	 */
	private void showView(int flag) {  
        // Shows one list and hides the other, gives the selected tab the highlighted background
        // and white text, and makes it non-clickable so tapping it again does nothing.
        switch (flag) {  
        case 0:  
            list_mma1.setVisibility(View.GONE);  
            list_mma0.setVisibility(View.VISIBLE);  
            onelayout.setBackgroundResource(R.drawable.session_left_tab_02);  
            twolayout.setBackgroundResource(R.drawable.session_right_tab_01);  
            oneTV.setTextColor(Color.parseColor("#FFFFFF"));
            twoTV.setTextColor(Color.parseColor("#000000"));
            onelayout.setClickable(false);  
            twolayout.setClickable(true);  
            break; 
        case 1:  
            list_mma0.setVisibility(View.GONE);  
            list_mma1.setVisibility(View.VISIBLE);  
            onelayout.setBackgroundResource(R.drawable.session_left_tab_01);  
            twolayout.setBackgroundResource(R.drawable.session_right_tab_02);  
            oneTV.setTextColor(Color.parseColor("#000000"));
            twoTV.setTextColor(Color.parseColor("#FFFFFF"));
            onelayout.setClickable(true);  
            twolayout.setClickable(false);  
            break;  
        default:  
            break;  
        }  
    }  
	
	/**
	 * One listener class serves the back button, both tabs and the search button, and it picks the
	 * action by view id.
	 */
	private class MyOnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.topback:
				finish();
				break;
			case R.id.one:
				previousFlag=flag;
				flag=0;
				previousCurrentTab=currentTab;
				currentTab="one";
				showView(flag);
				break;
			case R.id.two:
				previousFlag=flag;
				flag=1;
				previousCurrentTab=currentTab;
				currentTab="two";
				showView(flag);
				break;
			case R.id.searchbtn:
				search();
				break;
			}
		}
    } 
	
	private TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Only an empty box triggers a reload (message 2 restores the full city list). Typing
			// text does not search; searching needs the button.
			if(s.toString().length()<=0){
				handler.sendEmptyMessage(2);
			}
		}
	};
    
	
    public class LocalMapAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return localMapList.size();
		}

		@Override
		public Object getItem(int index) {
			return localMapList.get(index);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(final int index, View view, ViewGroup arg2) {
			ViewHolder vh;
			final MKOLUpdateElement e = (MKOLUpdateElement) getItem(index);
			if (view == null) {
				vh = new ViewHolder();
				view = View.inflate(MapManagerActivity.this,
						R.layout.offline_localmap_list, null);
				vh.title = (TextView) view.findViewById(R.id.title);
				vh.update = (TextView) view.findViewById(R.id.update);
				vh.ratio = (TextView) view.findViewById(R.id.ratio);
				vh.linearLayout = (LinearLayout) view
						.findViewById(R.id.layout_other);
				vh.item_open = (TextView) view.findViewById(R.id.item_open);
				vh.item_delete = (TextView) view
						.findViewById(R.id.item_delete);
				view.setTag(vh);
			} else {
				vh = (ViewHolder) view.getTag();
			}

			vh.ratio.setText(formatDataSize(e.size));
			vh.title.setText(e.cityName);
			vh.update.setText(String.format("add offlinemap num:%d", e.ratio));
			boolean update = e.update;
			// The updatable label appears only for status 4 with the update flag set. Every other
			// combination shows the up-to-date label.
			if (e.status == 4 && update) {
				vh.update.setText("可更新");
			} else {
				vh.update.setText("最新");
			}
			// Open is enabled only for a complete download. For example, a ratio of 99 leaves it
			// disabled.
			if (e.ratio != 100) {
				vh.item_open.setEnabled(false);
			} else {
				vh.item_open.setEnabled(true);
			}
			// Row views are recycled, so each row resets its action bar here. Only the selected
			// row shows it and gets fresh listeners bound to its own element e; all other rows
			// hide the bar and become unclickable.
			if (index == currentPosition) {
				vh.linearLayout.setVisibility(View.VISIBLE);
				vh.item_open.setClickable(true);
				vh.item_delete.setClickable(true);
				vh.item_open.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clears the selection before opening the map viewer. The city's longitude
						// is passed as x and its latitude as y.
						currentPosition = -1;
						Intent intent = new Intent();
						intent.putExtra("city", e.cityName);
						intent.putExtra("x", e.geoPt.longitude);
						intent.putExtra("y", e.geoPt.latitude);
						intent.setClass(MapManagerActivity.this,LookMapActivity.class);
						startActivity(intent);
						
					}
				});
				vh.item_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// remove deletes the map and then calls updateView, which reloads
						// localMapList and redraws this list.
						remove(e.cityID);
					}
				});
			} else {
				vh.linearLayout.setVisibility(View.GONE);
				vh.item_open.setClickable(false);
				vh.item_delete.setClickable(false);
			}
			return view;
		}

		class ViewHolder {
			TextView title;
			LinearLayout linearLayout;
			TextView item_open, item_delete;
			TextView ratio, update;
		}
	}
	
    private class MyOnItemClickListener0 implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A 40 ms vibration gives touch feedback before the selection changes.
			Vibrator mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
	        mVibrator.vibrate(40);
			currentPosition = position;
			lAdapter.notifyDataSetChanged();
		}				
    }
    private class MyOnItemClickListener1 implements OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Vibrator mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		    mVibrator.vibrate(40);
			// Stores the position in the same field the local list uses, and then redraws the city
			// list.
			currentPosition = position;
			aAdapter.notifyDataSetChanged();
		} 
    }
    
    
    /**
	 * 获取所有离线地图信息
	 * @return 包含所有离线地图信息的ArrayList<MapObj>集合
	 */
    private ArrayList<MapObj> getOffMapList(){
        // Builds a fresh list on every call, with hot cities first and then all cities that have
        // offline maps. There is no de-duplication, so a city returned by both calls appears
        // twice.
        allCities=new ArrayList<MapObj>();
        ArrayList<MKOLSearchRecord> records1 = mOffline.getHotCityList();//热门城市
	    	if (records1 != null) {
	    		for(MKOLSearchRecord r : records1){
				MapObj mo=new MapObj();
				mo.cityid=r.cityID;
				mo.city_n_m=r.cityName;
				mo.map_size_m=formatDataSize(r.size);
				allCities.add(mo);
	    		}
	    	}
        ArrayList<MKOLSearchRecord> records2 = mOffline.getOfflineCityList();//支持离线地图的城市
        if (records2 != null) {
    		for(MKOLSearchRecord r : records2){
			MapObj mo=new MapObj();
			mo.cityid=r.cityID;
			mo.city_n_m=r.cityName;
			mo.map_size_m=formatDataSize(r.size);
			allCities.add(mo);
    		}
    	}
	return allCities;
    }

    /**
	 * 开始下载，开始下载地图要显示该选项卡
	 * @param cityid 城市id
	 */

	public void start(int cityid){
        // Remembering the id lets onPause and onResume manage this download. The view then
        // switches to the local tab, where progress shows.
        mOffline.start(cityid);
        cid=cityid;
		showView(0);
		Toast.makeText(MapManagerActivity.this, "开始下载离线地图. cityid: " + cityid, Toast.LENGTH_SHORT).show();
	}
    
    /**
	 * 暂停下载
	 * @param cityid 城市id
	 */
	public void stop(int cityid){
        mOffline.pause(cityid);
        // cid is cleared only when the paused city is the tracked one, so pausing a different city
        // leaves the tracked download alone.
        if(cid==cityid){
        	cid=0;
        }
    	Toast.makeText(MapManagerActivity.this, "暂停下载离线地图. cityid: " + cityid, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 移除地图
	 * @param cityid 城市id
	 */
	public void remove(int cityid){
        mOffline.remove(cityid);
        if(cid==cityid){
        	cid=0;
        }
        mOffline.init(this);
    	Toast.makeText(MapManagerActivity.this, "删除离线地图. cityid: " + cityid, Toast.LENGTH_SHORT).show();
    	updateView(); 
    	
	}
	
	/**
	 * 搜索离线城市地图
	 */
	public void search(){
		// Only exactly one match counts as a result. Null, zero or several matches show the no-map
		// toast, and a single hit is posted as message 1 to replace the city list.
		ArrayList<MKOLSearchRecord> records = mOffline.searchCity(city_name_mma.getText().toString());
		if (records != null&&records.size()==1) {
			MapObj mo=new MapObj();
			mo.cityid=records.get(0).cityID;
			mo.city_n_m=records.get(0).cityName;
			mo.map_size_m=formatDataSize(records.get(0).size);
			
			Message msg=handler.obtainMessage();
			msg.what=1;
			msg.obj=mo;
			handler.sendMessage(msg);		
		}else{
			Toast.makeText(MapManagerActivity.this, "没有该城市地图！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
    /**
	 * 更新状态显示
	 */
	public void updateView() {
		// Reloads the local map list from the engine rather than editing it in place. A null
		// result becomes an empty list.
		localMapList = mOffline.getAllUpdateInfo();
		if (localMapList== null) {
			localMapList = new ArrayList<MKOLUpdateElement>();
		}
		lAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
            // The state value is used as the city id to look up that city's download progress. The
            // progress is posted as message 0, and the local list is refreshed.
            MKOLUpdateElement update = mOffline.getUpdateInfo(state);
            // 处理下载进度更新提示
            if (update != null) {
                Message msg=handler.obtainMessage();
	    			msg.what=0;
	    			msg.arg1=update.ratio;
                	handler.sendMessage(msg);
                updateView();   
            }
			break;
		// A newly installed map is only logged; the lists are not refreshed here.
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// 有新离线地图安装
			Log.d("xwj", String.format("add offlinemap num:%d", state));
			break;
		case MKOfflineMap.TYPE_VER_UPDATE:
            // 版本更新提示
            mOffline.getUpdateInfo(state);
			break;
		}
	}
	
	protected void onPause() {
		MobclickAgent.onPause(this);
        // This runs even when cid is 0, in which case 0 is passed to pause.
        mOffline.pause(cid);
        super.onPause();
        
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Restarts only a tracked download. A city paused with stop or removed has already reset
		// cid, so it is not resumed.
		if(cid!=0){
			mOffline.start(cid);
		}
	}
	/**
	 * 计算地图大小
	 */
	public String formatDataSize(int size) {
		String ret = "";
		// Sizes below 1 MiB show as whole kilobytes with the fraction dropped, so 500000 gives
		// 488K. Larger sizes show megabytes to one decimal place, so 1500000 gives 1.4M.
		if (size < (1024 * 1024)) {
			ret = String.format("%dK", size / 1024);
		} else {
			ret = String.format("%.1fM", size / (1024 * 1024.0));
		}
		return ret;
	}
	
	
	
	@Override
	protected void onDestroy() {
		/**
		 * 退出时，销毁离线地图模块
		 */
		mOffline.destroy();
		// The engine is destroyed before super.onDestroy, so no engine callbacks reach this
		// activity after it exits.
		super.onDestroy();
	}
   
}
