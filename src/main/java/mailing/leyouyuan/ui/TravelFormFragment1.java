/*
 * Shows one route's itinerary as a list grouped by day. onCreate builds the DAO, the HTTP helper
 * and a single-thread executor. onCreateView inflates the view, reads the route ID from
 * LineRouteDetailActivity.gid and calls lazyLoad, which queues the network request only when index
 * is 1. The result comes back through mhand, which parses the JSON, passes the points through
 * getHanderedList to insert one header point per day, and binds them to the ListView. isPrepared,
 * mHasLoadedOnce and BaseFragment's isVisible together decide when a fetch may start.
 */
package mailing.leyouyuan.ui;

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

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.LineRouteDetailActivity;
import mailing.leyouyuan.Activity.NewLineActivity;
import mailing.leyouyuan.Activity.R;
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
 * 类说明:按天显示线路行程单
 */
public class TravelFormFragment1 extends BaseFragment {
     private View fv=null;
	 private Context context=null; 
	 private ListView days_lists=null;
	 private RelativeLayout tip_rlayout;
	 private ArrayList<LinePoint> linedatas; 
	 private ArrayList<LinePoint> array_point_list;
	 private LinePointAdapter0 adapter=null;
	 private String routeid=null;
	 private ExecutorService singleThreadExecutor;
	 private HttpHandHelp4 httphelper=null;
	 private LinePointDao lpd;
	 private ProgressBar pbar_tff;
	 private Button toedit_btn;
	 private String userid;
	 private int index;
	 /**
	  * Per instance: once this instance loads, lazyLoad does nothing in it until onStop clears it.
	  */
	 private boolean mHasLoadedOnce=false;
	 private boolean isPrepared;
	 /**
	  * Created with no Looper argument, so messages run on the thread that constructed the
	  * fragment, not on the executor thread that makes the request. what 0 carries a JSONObject;
	  * what 1 and 10000 only hide the spinner, and 1 also shows a toast.
	  */
	 private Handler mhand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: //获取行程数据列表成功
				LinePointParse lpp=new LinePointParse((JSONObject)msg.obj);
				linedatas=lpp.getLinePointsData();
				// getHanderedList changes linedatas in place and returns it, so linedatas and
				// array_point_list are the same list, headers included.
				array_point_list=getHanderedList(linedatas);
				adapter=new LinePointAdapter0(context,array_point_list,0);
				days_lists.setAdapter(adapter);
				// Set only on success, so after a what 1 error the next lazyLoad made while
				// visible tries again.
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
	

	/**
	 * Stores index both in the arguments bundle under "index" and through setIndex; onCreateView
	 * reads it back with getIndex to decide whether lazyLoad fetches.
	 */
	public static BaseFragment newInstance(int index) {
		BaseFragment fragment = new TravelFormFragment1();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		fragment.setIndex(index);
		return fragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=getActivity();
		lpd=new LinePointDao(context);	
		httphelper=HttpHandHelp4.getInstance_2(context);
		// One worker thread, so requests from repeated lazyLoad calls run one at a time in order;
		// onDestroy shuts it down.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		userid=AppsSessionCenter.getCurrentMemberId();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		index=getIndex();
        // Read from a static field of another activity when the view is created, so it holds
        // whatever value that field has at that moment.
        routeid=LineRouteDetailActivity.gid;   //其他路 的行程ID
        Log.d("xwj", "1该行程ID："+routeid);
		fv=inflater.inflate(R.layout.travelformlayout, container, false);	
		tip_rlayout=(RelativeLayout)fv.findViewById(R.id.tip_rlayout);
		tip_rlayout.setVisibility(View.GONE);
		pbar_tff=(ProgressBar)fv.findViewById(R.id.pbar_tff);	
		toedit_btn=(Button)fv.findViewById(R.id.toedit_btn);
		toedit_btn.setVisibility(View.GONE);
		// The button starts hidden; when clicked it opens NewLineActivity and adds RouteId only if
		// routeid is set.
		toedit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),NewLineActivity.class);
				//获取上一页的行程ID
				if(routeid!=null){
					intent.putExtra("RouteId", routeid);
				}
				startActivity(intent);
			}
		});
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
		
		// isPrepared stops lazyLoad from touching pbar_tff before the view exists; setting it and
		// then calling lazyLoad covers a fragment that is already visible.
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
			// routeid+"" turns a null routeid into the text "null" instead of passing null.
			httphelper.GetLineFormList(context,mhand,routeid+"",null);
		}	
	}
	
	@Override
	protected void lazyLoad() {
		// All three flags must agree, and only index 1 starts the request; any other index leaves
		// the spinner hidden and the list empty.
		if(isPrepared&&isVisible&&!mHasLoadedOnce){
			if(index==1){
				pbar_tff.setVisibility(View.VISIBLE);
				singleThreadExecutor.execute(new getRouteLinePointList());
			}
		}
	}

	/**
	 * 类说明:对数据集合进行处理，在每一天的第一个点前插入一个头部点
	 *0 代表 头文件显示
	 */
	private ArrayList<LinePoint> getHanderedList(ArrayList<LinePoint> array_pois){
		// Works on the caller's list and returns that same list with the header points added.
		int count=array_pois.size();	
		/**
		 * 对比最后一个点和倒数第二个点的天，如果最后一个点的天比倒数第二个点的天小，则需要更新所有点的sort值
		 */
		if(count>2){
		   // With three or more points, if the last point's day is lower than the one before it,
		   // every point gets sort = position + 1 and isupdate "true"; for example, days 1,2,3,1
		   // get sorts 1 to 4.
		   LinePoint lp_last=array_pois.get(count-1);
		   LinePoint lp_temp=array_pois.get(count-2);
		   if(lp_last.day<lp_temp.day){   //需要更新
			   for(int i=0;i<count;i++){
				   LinePoint lp_c=array_pois.get(i);
				   lp_c.sort=i+1;
				   lp_c.isupdate="true";
			   }
		   }	    
		}
		// Headers are added in the order each day first appears. Example: for days 1,1,2,2,2,3,
		// the day 1 header goes to index 0; day 2 then first appears at index 3 of
		// [H1,1,1,2,2,2,3]; day 3 then first appears at index 7, giving 9 items. Each header
		// carries a different day, so it never moves the search for the next day.
		if(count>0){
			ArrayList<LinePoint> array_temp=new ArrayList<LinePoint>();
			array_temp.addAll(array_pois);			
			// point_nosame holds the first point of each distinct day, and days_list holds those
			// same days in the same order, so index n in both refers to one day.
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
			   // Only points of this day are read; headers already added belong to other days, so
			   // they don't enter this day's city string.
			   route_citys=getPassCitys(array_pois, lp1.day);
			   lp_new.cityname=route_citys;
			   int index=getFirsShowtIndex(array_pois, lp1.day);
			   array_pois.add(index, lp_new);
			}
		}
		Log.d("xwj", "处理后的行程单："+array_pois.toString());
		return array_pois;
	}
  
	/**
	 * 去除重复天数的点
	 */
	private ArrayList<LinePoint> RemoveSame(ArrayList<LinePoint> list){
		// Works on a copy, so the caller's list is left as it was. Each point removes every later
		// point with the same day, and j-- re-checks the element that moves into slot j. The first
		// point of each day is kept in its original order; an empty list returns empty because the
		// outer bound is -1.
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
		// Gives the distinct days in the order they first appear, as numbers.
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
		// Collects this day's city names in list order, including names that stringIsEmpty treats
		// as empty.
		ArrayList<String> citys_list=new ArrayList<String>();
		for(int j=0;j<list.size();j++){
			LinePoint lp=list.get(j);
			if(lp.day==day){
				citys_list.add(lp.cityname);
			}
		}
		String citys_string="";
	    if(citys_list.size()>0){
	    	// For each non-empty name, later names that match once 市 is removed and the text
	    	// trimmed are dropped, along with later names stringIsEmpty calls empty. An empty name
	    	// at position i stays in the list and removes nothing.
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
	    	// Joins the list's text: brackets, 市 and spaces are dropped, a "null," entry is
	    	// removed, and commas become dashes. Example: [北京市, 天津, 北京] reduces to [北京市, 天津] and
	    	// becomes 北京-天津.
	    	citys_string=citys_list.toString().replace("[", "").replace("]", "").replace("市", "").replace("null,", "").replace(" ", "").replace(",", "-").trim();
	    	return citys_string;
	    }
		return citys_string;
	}
	

	/**
	 * 获取要插入天数的点数组index值
	 */
	private int getFirsShowtIndex(ArrayList<LinePoint> list,int day){
		// Returns the position of the first point with this day, or -1 if there is none; the days
		// are copied into a list so that indexOf can be used.
		int index=-1;
		  ArrayList<Integer> array=new ArrayList<Integer>();
		   for(int i=0;i<list.size();i++){
			   LinePoint lp=list.get(i);
			   array.add(lp.day);
		   }
		   index=array.indexOf(day);
		  return index;
	}
	@Override
	public void onStop() {
		super.onStop();
		// Clears the flag so the next visible lazyLoad fetches again.
		mHasLoadedOnce=false;
	 }

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The executor takes no new tasks after this; a task already queued or running still
		// completes.
		singleThreadExecutor.shutdown();
	}
	
}
