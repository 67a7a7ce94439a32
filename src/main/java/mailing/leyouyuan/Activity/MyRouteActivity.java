/*
 * Shows the current user's routes and keeps a local copy of them in step with the server. onCreate
 * fills the list from the MyRouteDao table; then, when online, a single-thread executor runs
 * GetMyAllRoute, whose reply reaches mhand as message 1. The handler drops finished routes,
 * replaces the local table with the rest, sorts them newest first and records in AppsSessionCenter
 * whether any route exists and which one is under way. An EventBus "Update" event and message 2
 * both queue the same fetch again, and tapping a row opens a detail screen chosen by the route's
 * applystatu.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.MyRouteAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.objects.NagParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class MyRouteActivity extends Activity {
	
	@ViewInject(R.id.addnewroute)
	private Button addnewroute;
	
	@ViewInject(R.id.myroute_list)
	private ListView  myroute_list;
	
	private MyRouteAdapter adapter1;
	
	private Intent intent;
	
	private String  userid;
	private String  sessionid;
	private HttpHandHelp3 httphelper = null;
	private HttpHandHelp5 httphelper5 = null;
	
	@ViewInject(R.id.refreashbtn_mra)
	private TextView                    refreashbtn_mra;
	@ViewInject(R.id.upstatus)
    private ProgressBar                 upstatus;
	private ExecutorService singleThreadExecutor;
	
	private ArrayList<Nag> array_nag;
	
	private MyRouteDao mrd;
	
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and may
	 * touch the views directly; every network reply for this screen comes through here.
	 */
	private Handler mhand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				upstatus.setVisibility(View.GONE);
				JSONObject jobj = (JSONObject)msg.obj;
				
				NagParse np = new NagParse(jobj);
				
				array_nag = np.getNagArrayDate();
				
				//删除状态为已完成的的行程！
				for(int i=0;i<array_nag.size();i++){
					Nag nag = array_nag.get(i);
					if(nag.partstatus == 4){//状态为4表示该行程已完成
						array_nag.remove(nag);
						i--;
					}
				}
				
				if(array_nag.size()>0){
					refreashbtn_mra.setVisibility(View.GONE);
					//成功获取，先删除本地表中所有行程
					mrd.deleteMyRoutes();
					
					// Sorting happens before both the adapter and the save, so the screen and the
					// local table share one order.
					SortByTime();
					adapter1 = new MyRouteAdapter(MyRouteActivity.this,array_nag);
					myroute_list.setAdapter(adapter1);
					
					//获取成功，把信息保存到本地表！
					mrd.saveMyRoute(array_nag);
					
					//标记当前用户有行程
					AppsSessionCenter.setIsHaveRoute(true);
					
					//寻找是否带有正在行驶中的行程
					Nag nag = getInTheWayNag(array_nag);
					if(nag != null){
						AppsSessionCenter.setInTheWayRoute(nag.routeid+"",nag.type+"",nag.title,nag.imgroup);
					}
				}else{
					// Reached when the server list is empty or every route in it was finished; the
					// local table is cleared so that a later offline start shows nothing.
					mrd.deleteMyRoutes();
					adapter1 = new MyRouteAdapter(MyRouteActivity.this,array_nag);
					myroute_list.setAdapter(adapter1);
					refreashbtn_mra.setText("你还木有创建行程，请先创建吧！");
					refreashbtn_mra.setVisibility(View.VISIBLE);
					AppsSessionCenter.setIsHaveRoute(false);
				}
				
				break;
			case 2:
				AppsToast.toast(MyRouteActivity.this, Toast.LENGTH_SHORT, "已取消");
				if(!singleThreadExecutor.isShutdown()){
					singleThreadExecutor.execute(new GetMyAllRoute());
				}
				break;

			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myroutelayout);
		EventBus.getDefault().register(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = new HttpHandHelp3();
		httphelper5 = new HttpHandHelp5();
		
		mrd = new MyRouteDao(this);
		
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		ViewUtils.inject(this);
		
		addnewroute.setOnClickListener(new MyOnClickListener());
		myroute_list.setOnItemClickListener(new MyListonItemClickListener());
		
		
		// Both branches show the cached table first; the online branch keeps any earlier
		// in-the-way route when none is found, while the offline branch passes a null type and
		// clears it.
		if(Util.isNetworkConnected(MyRouteActivity.this)){
			array_nag = mrd.getMyRouteList();
			if(array_nag.size()>0){
				adapter1 = new MyRouteAdapter(this,array_nag);
				myroute_list.setAdapter(adapter1);
				
				//标记当前用户有行程
				AppsSessionCenter.setIsHaveRoute(true);
				
				//寻找是否带有正在行驶中的行程
				Nag nag = getInTheWayNag(array_nag);
				if(nag != null){
					AppsSessionCenter.setInTheWayRoute(nag.routeid+"",nag.type+"",nag.title,nag.imgroup);
				}
			}else{
				AppsSessionCenter.setIsHaveRoute(false);
			}
		}else{
			array_nag = mrd.getMyRouteList();
			if(array_nag.size()>0){
				adapter1 = new MyRouteAdapter(this,array_nag);
				myroute_list.setAdapter(adapter1);
				//标记当前用户有行程
				AppsSessionCenter.setIsHaveRoute(true);
				
				//寻找是否带有正在行驶中的行程
				Nag nag = getInTheWayNag(array_nag);
				if(nag != null){
					AppsSessionCenter.setInTheWayRoute(nag.routeid+"", null, nag.title,nag.imgroup);
				}else{
					AppsSessionCenter.setInTheWayRoute(null,null,null,null);
				}
			}else{
				AppsSessionCenter.setIsHaveRoute(false);
			}
		}
		
		
		// This fetch later replaces the cached list shown above through mhand case 1.
		if(Util.isNetworkConnected(MyRouteActivity.this)){
			upstatus.setVisibility(View.VISIBLE);
			singleThreadExecutor.execute(new GetMyAllRoute());
		}
	    
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}
	
	/**
	 * Called by EventBus for each posted EventAction; only the text "Update" under key 114 starts
	 * a refetch.
	 */
	public void onEvent(EventAction event){
		String s = event.getMsg(114);
		if(s.equals("Update")){
			singleThreadExecutor.execute(new GetMyAllRoute());
		}
	}
	
	//我的行程按发起时间排序
	private void SortByTime() {
		// The order is newest cdate first, because d2.compareTo(d1) is negative when d1 is later.
		// A null Nag or a cdate that does not parse counts as no date, and undated items sort
		// ahead of all dated ones.
		Collections.sort(array_nag, new Comparator<Nag>() {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
			
			private Date getCdate(Nag m) {
				Date date = null;
				if(m != null){
					try {
						date = sdf.parse(m.cdate);
					} catch (ParseException e) {
						
					}
				}
				return date;
			}
			public int compare(Nag o1, Nag o2) {
				Date d1 = getCdate(o1);
				Date d2 = getCdate(o2);
				if(d1 == null && d2 == null){
					return 0;
				}else if(d1 == null){
					return -1;
				}else if(d2 == null){
					return 1;
				}else{
					return d2.compareTo(d1);
				}
			}
		});
	}
	
	/**
	 * Returns the first route with routestatu 2 in list order, or null if there is none, so the
	 * sort decides which route wins when several match.
	 */
	private Nag getInTheWayNag(ArrayList<Nag> array_nags){
		for(int i=0;i<array_nags.size();i++){
			Nag nag = array_nags.get(i);
			if(nag.routestatu == 2){
				return nag;
			}
		}
		return null;
	}
	
	
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.addnewroute:
				Intent intent = new Intent(MyRouteActivity.this, PlanRouteActivity.class);
				startActivity(intent);
				break;
			}
		}
		
	}
	

/*	OnItemClickListener:
	        参数1(parent): AdapterView，为触发此事件的AdapterView
	        参数2(view): View，当前选定的View
	参数3(position)为当前View在ListView中的位置，
*/	        
	private class MyListonItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			// position indexes array_nag directly, which works because the adapter was built on
			// this same list.
			Nag nag = array_nag.get(position);
			//applystatu:申请状态
			//0:我的发布（即无申请状态）
			//1:申请中（即未收到同意回复）
			//2:已通过（即收到同意回复）
			//3:集结行程
			if(nag.applystatu != 3){
				intent = new Intent(MyRouteActivity.this, MyRouteDetailActivity.class);
				intent.putExtra("UserId", userid);
				intent.putExtra("RouteId", nag.routeid+"");
				
				Log.d("xwj","MRA行程Id:"+ nag.routeid);
				
				startActivity(intent);
			}else{//集结行程
				intent = new Intent(MyRouteActivity.this, GatherRouteDetailActivity.class);
				//将行程id和集结id传过去
				intent.putExtra("RouteId", nag.routeid+"");
				intent.putExtra("GID", nag.gatherid+"");
				intent.putExtra("NAG", nag);
				Log.d("xwj","MRA行程Id:"+ nag.routeid);
				startActivity(intent);
			}

		}
		
	}
	
	/**
	 * The cancellation runs on the same single-thread executor, so it waits until any fetch
	 * already queued has finished.
	 */
	public void CancleApplyRoute(int routeid){
		singleThreadExecutor.execute(new CancleApplyOfRoute(routeid));
	}
	
	private class GetMyAllRoute implements Runnable{
		@Override
		public void run() {
			// Request code 1 is the code that mhand handles in case 1.
			httphelper.getAllMyRoute(MyRouteActivity.this, 1, "https://app.example/app_inf/module/journey/getMyJourney.do", 
					mhand, userid, sessionid, null);
		}
	}
	
	private class CancleApplyOfRoute implements Runnable{
		int routeid;
		public CancleApplyOfRoute(int routeid){
			this.routeid = routeid;
		}

		@Override
		public void run() {
			httphelper5.CancleApply(MyRouteActivity.this, mhand,routeid+"", userid, sessionid, null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// shutdown lets queued tasks finish but refuses new ones, which is why case 2 checks
		// isShutdown before queueing.
		singleThreadExecutor.shutdown();
		if(array_nag != null){
			array_nag.clear();
			array_nag = null;
		}
	}
	
	public void back(View view){
		finish();
	}
}
