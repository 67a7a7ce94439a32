/*
 * Shows a route's itinerary grouped by day and gives each item a date. onCreateView uses index to
 * choose which of four detail activities to copy a static routeid from; index 1 also copies the
 * ismyroute flag, which decides whether the edit tip stays visible. lazyLoad queues
 * GetRouteFormList on a single-thread executor whenever the fragment is prepared, visible and not
 * yet loaded. mhand receives the result, runs getHanderedList to add day headers and dates, and
 * binds the list. The edit button passes the route ID and the first item's date to
 * NewLineActivity.
 */
package mailing.leyouyuan.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.GatherRouteDetailActivity;
import mailing.leyouyuan.Activity.LookRouteDetail;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.NewLineActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteDetailActivity;
import mailing.leyouyuan.adapters.LinePointAdapter0;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.LinePointDao;
import mailing.leyouyuan.defineView.AttachUtil;
import mailing.leyouyuan.objects.LinePoint;
import mailing.leyouyuan.objects.LinePointParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp4;

import org.json.JSONObject;

/**
 * 类说明:按天显示行程单及每个点的日期
 */
@SuppressLint("SimpleDateFormat") public class TravelFormFragment2 extends BaseFragment {
     private View fv=null; 
	 /**
	  * These fields belong to this instance, and only its own handler overwrites
	  * them.
	  */
	 private Context context=null; 
	 private ListView days_lists=null;
	 private ArrayList<LinePoint> linedatas; 
	 private ArrayList<LinePoint> linedatas_array;
	 private LinePointAdapter0 adapter=null;
	 private RelativeLayout tip_rlayout;
	 private String routeid=null;
	 /**
	  * Set from the fetched points inside getHanderedList and kept between loads; when it is not
	  * null, the date pass runs.
	  */
	 private String startdate=null;
	 /**
	  * Only index 1 sets this, so every other index leaves it false and tip_rlayout hidden.
	  */
	 private boolean ismyroute=false;
	 private LinePointDao lpd;
	 private HttpHandHelp4 httphelper=null;
	 private ExecutorService singleThreadExecutor;
	 private ProgressBar pbar_tff;
	 private Button toedit_btn;
	 private String userid;
	 private boolean mHasLoadedOnce=false;
	 private boolean isPrepared;
	 private Handler mhand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: //获取行程数据列表成功
				LinePointParse lpp=new LinePointParse((JSONObject)msg.obj);
				linedatas=lpp.getLinePointsData();
				// This is the same list object as linedatas, so linedatas now also holds the
				// header points, and the edit button reads its first item.
				linedatas_array=getHanderedList(linedatas);
				adapter=new LinePointAdapter0(context,linedatas_array,0);
				days_lists.setAdapter(adapter);
				mHasLoadedOnce=true;
				pbar_tff.setVisibility(View.GONE);
				break;
			case 1: //返回服务器异常
				pbar_tff.setVisibility(View.GONE);
				AppsToast.toast(context, Toast.LENGTH_SHORT, "网络异常！");
				break;
			case 10000:
				pbar_tff.setVisibility(View.GONE);
				break;
			}
		}
	};
	

	public static BaseFragment newInstance(int index) {
		BaseFragment fragment = new TravelFormFragment2();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		fragment.setIndex(index);
		return fragment;
	}
	@Override
	public void onAttach(Activity activity) {
		// Runs on each attach and creates the DAO, the HTTP helper and a new single-thread
		// executor, which onDestroy shuts down.
		context=getActivity();
		lpd=new LinePointDao(context);	
		httphelper=HttpHandHelp4.getInstance_2(context);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		userid=AppsSessionCenter.getCurrentMemberId();
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		int index=getIndex();
		// An index outside 1 to 4 leaves routeid unchanged (null on first creation), and the
		// request then sends the text "null".
		switch(index){
		case 1:
			routeid=MyRouteDetailActivity.routeid;
			ismyroute=MyRouteDetailActivity.ismyroute;
			break;
		case 2:   //其他路 的行程ID
			routeid=RouteDetailActivity.routeid;
			Log.d("xwj", "2该行程ID："+routeid);
			break;
		case 3:
			routeid=GatherRouteDetailActivity.routeid;
			break;
		case 4:  
			routeid=LookRouteDetail.routeid;     
			Log.d("xwj", "4该行程ID："+routeid);
			break;
		}
		fv=inflater.inflate(R.layout.travelformlayout, container, false);	
		pbar_tff=(ProgressBar)fv.findViewById(R.id.pbar_tff);
		toedit_btn=(Button)fv.findViewById(R.id.toedit_btn);
		tip_rlayout=(RelativeLayout)fv.findViewById(R.id.tip_rlayout);
		toedit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),NewLineActivity.class);
				//获取上一页的行程ID
				if(routeid!=null){
					// Before a successful load linedatas is null and StartDate is left out. After
					// a load, item 0 is the first day's header, whose startdate the date pass sets
					// when a start date was found.
					if(linedatas!=null&&linedatas.size()>0){
					   String startdate=linedatas.get(0).startdate;
					   Log.d("xwj", "启程日期："+startdate);
					   intent.putExtra("StartDate", startdate);
					}
					intent.putExtra("RouteId", routeid);
					// If routeid is null the click does nothing.
					startActivity(intent);
				}
			}
		});
		// Only the tip layout is hidden here; the edit button's own visibility is not changed.
		if(!ismyroute){//如果该线路不是我的，则不能编辑
			tip_rlayout.setVisibility(View.GONE);
		}
		days_lists=(ListView)fv.findViewById(R.id.days_lists);
		days_lists.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
	
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
				 EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
			}
		});	 
		isPrepared = true;	
		lazyLoad();
		/**
		 * 视图已有父容器时先将其移除，避免 IllegalStateException:
		 *  The specified child already has a parent. You must call removeView() on the child's parent first.
		 */
		ViewGroup parent = (ViewGroup) fv.getParent();
		if (parent != null) {
		    parent.removeView(fv);
		}
		return fv;
	}
   /**
    * 获取行程单个点数据列表
    *
    */
	private class getRouteLinePointList implements Runnable{
		@Override
		public void run() {
			httphelper.GetRouteFormList(context,mhand,userid,routeid+"",null);
		}	
	}
	
	@Override
	protected void lazyLoad() {
		// There is no index check here, so every index fetches once all three conditions hold.
		if(isPrepared&&isVisible&&!mHasLoadedOnce){
				pbar_tff.setVisibility(View.VISIBLE);
				singleThreadExecutor.execute(new getRouteLinePointList());
		  }
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cleared so that the next lazyLoad made while visible fetches the list again.
		mHasLoadedOnce=false;
	 }

	@Override
	public void onDestroy() {
		super.onDestroy();
		singleThreadExecutor.shutdown();
	}
	
	/**
	 * 类说明:对数据集合进行处理，在每一天的第一个点前插入一个头部点，并计算每个点的日期
	 *0 代表 头文件显示
	 */
	private ArrayList<LinePoint> getHanderedList(ArrayList<LinePoint> array_pois){
		// Adds a header before the first point of each day, in the order days first appear, with
		// that day's cities from getPassCitys. Example: days 1,1,2 become H1,1,1,H2,2.
		if(array_pois.size()>0){
			ArrayList<LinePoint> array_temp=new ArrayList<LinePoint>();
			array_temp.addAll(array_pois);			
			ArrayList<LinePoint> point_nosame=RemoveSame(array_temp);
			array_temp.clear();
			//获取天数
			ArrayList<Integer> days_list=getRouteDays(array_pois);
			Log.d("xwj", "行程共有的天："+days_list.toString());
			String route_citys="";
			for(int n=0;n<days_list.size();n++){
			   LinePoint lp1=point_nosame.get(n); 
			   LinePoint lp_new=new LinePoint();
			   lp_new.type=0;
			   lp_new.day=lp1.day;
			   route_citys=getPassCitys(array_pois, lp1.day);
			   lp_new.cityname=route_citys;
			   int index=getFirsShowtIndex(array_pois, lp1.day);
			   array_pois.add(index, lp_new);
			   //日期
			   startdate=lp1.startdate;
			}
		}
		Log.d("xwj", "处理后的行程单："+array_pois.toString());
		// Dates every item, headers included. Item 0 gets startdate parsed and reformatted with
		// yy-MM-dd; every other item gets startdate plus (day-1) days. Example: a day-3 point gets
		// the start plus 2 × 86,400,000 ms.
		if(startdate!=null){
			SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
			for(int i=0;i<array_pois.size();i++){
				LinePoint lp=array_pois.get(i);
				Date date;
				try {
					if(i==0){
					  date = format.parse(startdate);
					  lp.startdate=format.format(date);
					}else{
					  date = format.parse(startdate);
					  // 24L makes the product a long, so the millisecond value doesn't overflow
					  // int for large day numbers.
					  lp.startdate=format.format(new Date(date.getTime()+(lp.day-1)*24L*60*60*1000));
					}
				 } catch (ParseException e) {
					e.printStackTrace();
				 }
				Log.d("xwj", "点的日期："+lp.startdate);
			}
			return array_pois;
		}
		return array_pois;
	}
  
	/**
	 * 去除重复天数的点
	 */
	private ArrayList<LinePoint> RemoveSame(ArrayList<LinePoint> list){
		// Keeps the first point of each day in its original order and returns a new list; j--
		// re-checks the element that moves into slot j after each removal.
		ArrayList<LinePoint> array_te=new ArrayList<LinePoint>();
		array_te.addAll(list);
		LinePoint lp_contrast;
		LinePoint lp_c;
		for(int i=0;i<array_te.size()-1;i++){	
				 lp_contrast=array_te.get(i);
				for(int j=i+1;j<array_te.size();j++){
			          lp_c=array_te.get(j);
				      if(lp_contrast.day==lp_c.day){
					        array_te.remove(j);
					        j--;
				      }		
			  }
		}	
		return array_te;
	}
	
	/**
	 * 获取行程共有多少天
	 */
	private ArrayList<Integer> getRouteDays(ArrayList<LinePoint> list){
		// Gives the distinct day numbers in the order they first appear, matching the order of
		// RemoveSame.
		ArrayList<Integer>days_list=new ArrayList<Integer>();
		 ArrayList<LinePoint> list_array=RemoveSame(list);
		for(int m=0;m<list_array.size();m++){
			LinePoint lp=list_array.get(m);
			days_list.add(lp.day);		
		}
	   return days_list;
	}
	
	/**
	 * 获取单个行程天数的途径城市名称
	 */
	private String getPassCitys(ArrayList<LinePoint> list,int day){
		// Collects the city names of this day's points in list order, including empty ones.
		ArrayList<String> citys_list=new ArrayList<String>();
		for(int j=0;j<list.size();j++){
			LinePoint lp=list.get(j);
			if(lp.day==day){
				citys_list.add(lp.cityname);
			}
		}
		String citys_string="";
	    if(citys_list.size()>0){
	    	// A later name is removed if it matches a non-empty earlier one once 市 is removed and
	    	// the text trimmed, or if stringIsEmpty calls it empty; an empty name at i is kept.
	    	for(int i=0;i<citys_list.size()-1;i++){	    			
	    		   if(!AppsCommonUtil.stringIsEmpty(citys_list.get(i))){
						String city0=citys_list.get(i).replace("市", "").trim();
						for(int j=i+1;j<citys_list.size();j++){
							if(!AppsCommonUtil.stringIsEmpty(citys_list.get(j))){
							    String city1=citys_list.get(j).replace("市", "").trim();
							       if(city0.equals(city1)){
								     citys_list.remove(j);
								           j--;
							       }
							}else{
								citys_list.remove(j);
						           j--;
							}
					    }
		          }
	        }
	    	Log.d("xwj", "字符串的值："+citys_list.toString().replace("[", "").replace("]", "").replace("市", "").replace("null,", "").replace(" ", "").replace(",", "-").trim());
	    	// Turns the list text into a dash-joined string, for example [北京市, 天津] becomes 北京-天津;
	    	// a single name comes back on its own.
	    	citys_string=citys_list.toString().replace("[", "").replace("]", "").replace("市", "").replace("null,", "").replace(" ", "").replace(",", "-").trim();
	    	return citys_string;
	    }
		return citys_string;
	}
	

	/**
	 * 获取要插入天数的点数组index值
	 */
	private int getFirsShowtIndex(ArrayList<LinePoint> list,int day){
		// Returns the position of the first point with this day, or -1 if there is none.
		int index=-1;
		  ArrayList<Integer> array=new ArrayList<Integer>();
		   for(int i=0;i<list.size();i++){
			   LinePoint lp=list.get(i);
			   array.add(lp.day);
		   }
		   index=array.indexOf(day);
		  return index;
	}
	
}
