/*
 * Shows the user's routes from the local MyRouteDao and returns the tapped route to the caller.
 * The "WHO" extra selects which DAO query fills the list in onCreate, and later decides the result
 * code (100 plus WHO) and the target class in the returned Intent. An empty list shows a toast and
 * an add-route button that opens route planning. The handler replaces the list with routes parsed
 * from a JSON message, sorts them newest first, and rebuilds the adapter.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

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
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.objects.NagParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;

import org.json.JSONObject;

public class SelectRouteActivity extends Activity {

	@ViewInject(R.id.add_route)
	private Button add_route;
	@ViewInject(R.id.myroutes_srda)
	private ListView myroutes_srda;
	
	private MyRouteAdapter adapter;
	/**
	 * Replaced wholesale by each load, so the adapter is always rebuilt around the new list rather
	 * than notified.
	 */
	private ArrayList<Nag> listroutes0;
	private MyRouteDao mrd;

	private int who;
	private ExecutorService singleThreadExecutor;
	private HttpHandHelp3 httphelper=null;
	private String sessionid;
	private String userid;
	/**
	 * Read from the Intent only when WHO is 5.
	 */
	private String typeflag=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.selectroutedialog_layout);
		
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		httphelper=new HttpHandHelp3();
		
		mrd=new MyRouteDao(SelectRouteActivity.this);
		userid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		// Fills the @ViewInject fields, so it must run before add_route or myroutes_srda is
		// touched below.
		ViewUtils.inject(SelectRouteActivity.this);
		
		listroutes0=new ArrayList<Nag>();

		add_route.setOnClickListener(new MyOnClickListener());
		myroutes_srda.setOnItemClickListener(new MyOnItemClickListener());
		
		Intent intent=getIntent();
		// Defaults to 1. WHO 6 has an item-click branch but no load branch here, so for 6 the list
		// stays empty and the add-route prompt is shown.
		who=intent.getIntExtra("WHO", 1);
		if(who==5){//邀请好友
			typeflag=intent.getStringExtra("TypeFlag");
		}
		switch (who) {
		case 1://跳轉到主動召集活動
			listroutes0 =mrd.getNoCallUpRouteList(true);
			break;
		case 3://我的行程查看活动
			listroutes0=mrd.getNoOverRouteList();
			break;
		case 4://召集活动
			listroutes0=mrd.getNoCallUpRouteList(false);
			break;
		case 5://邀请好友
			listroutes0=mrd.getNoOverRouteList();
			break;

		default:
			break;
		}
		
		if(listroutes0.size()>0){
			add_route.setVisibility(View.GONE);
			adapter=new MyRouteAdapter(this, listroutes0);
			myroutes_srda.setAdapter(adapter);
		}else{
			AppsToast.toast(this, Toast.LENGTH_SHORT, "请先创建行程！");
			add_route.setVisibility(View.VISIBLE);
		}
		
		
	}

	/**
	 * Created on the thread that builds the activity, so handleMessage runs there and may touch
	 * the views. Only what == 1 is handled, with msg.obj expected to be a JSONObject.
	 */
	private Handler mhand=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jobj=(JSONObject)msg.obj;
				NagParse np=new NagParse(jobj);
				listroutes0=np.getNagArrayDate();
				//按添加时间排序
				SortByTime();
					adapter=new MyRouteAdapter(SelectRouteActivity.this, listroutes0);
					myroutes_srda.setAdapter(adapter);
					break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * 按时间顺序排序
	 */
	private void SortByTime() {
		 
		 // Sorts in place, newest cdate first. A route whose cdate is null or unparseable, or a
		 // null entry, sorts ahead of all dated ones, and two such entries compare equal.
		 Collections.sort(listroutes0,new Comparator<Nag>(){
				// One formatter per comparator instance, used only during this sort on one thread.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
					   private Date getCdate(Nag m){
						   Date date = null;
						   if(m != null){
							   try{
								   date = sdf.parse(m.cdate);
							   }catch(ParseException e){
								   
							   }
						   }
						   return date;
					   }
					   
					   @Override
					   public int compare(Nag o1,Nag o2){
						   Date d1 = getCdate(o1);
						   Date d2 = getCdate(o2);
			               if (d1 == null && d2 == null) {
			                      return 0;
			                  }
			                  if (d1 == null) {
			                      return -1;
			                  }
			                  if (d2 == null) {
			                      return 1;
			                  }
			              return d2.compareTo(d1);// 倒序
						
					   }
				  });	
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Starts route planning without waiting for a result; onResume does not reload the
			// list, so this screen does not refresh after planning.
			case R.id.add_route:
				Intent intent = new Intent(SelectRouteActivity.this,
						PlanRouteActivity.class);
				startActivity(intent);
				break;
			default:
				break;

			}
		}
	}

	/**
	 * 返回
	 * @param view
	 */
	public void back(View view) {
		finish();
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Nag _nag;
			Intent data;
			switch (who) {
			case 1://跳轉到主動召集，即将旅行
			   _nag=listroutes0.get(position);
			   data=new Intent(SelectRouteActivity.this, PubCallUpActivity.class);
				// callstatus 0 sends "N" and callstatus 2 sends "AGAIN". Any other value adds no
				// extras unless routestatu is 3, which sets "AGAIN" and the route anyway. Example:
				// callstatus 1 with routestatu 0 returns an Intent with neither "WhatAction" nor
				// "Nag".
				if(_nag.callstatus==0){
					data.putExtra("WhatAction", "N");
					data.putExtra("Nag", _nag);
				}else if(_nag.callstatus==2){
					data.putExtra("WhatAction", "AGAIN");
					data.putExtra("Nag", _nag);
				}
				//已经召集过
				if(_nag.routestatu==3){
					data.putExtra("WhatAction", "AGAIN");
					data.putExtra("Nag", _nag);	
				}
				Log.d("xwj", "行程标题有："+_nag.title+"***"+_nag.callstatus);
				// Each branch uses 100 plus WHO as the result code and then closes the screen; the
				// caller tells the cases apart by that code.
				setResult(101, data);
				finish();
				break;
			case 3://我的行程查看活动
				_nag=listroutes0.get(position);
				data=new Intent(SelectRouteActivity.this, JoinMyRouteDialog.class);
				data.putExtra("Nag", _nag);
				setResult(103, data);
				finish();
				break;
			case 4://我的行程召集活动
				_nag=listroutes0.get(position);
				data=new Intent(SelectRouteActivity.this, PubCallUpRouteActivity.class);
				data.putExtra("Nag", _nag);
				setResult(104, data);
				finish();
				break;
			case 5://邀请的行程
				_nag=listroutes0.get(position);
				data=new Intent(SelectRouteActivity.this, InviteFriendActivity.class);
				data.putExtra("Nag", _nag);
				setResult(105, data);
				finish();
				break;
			case 6://发布新的召集
				_nag=listroutes0.get(position);
				data=new Intent(SelectRouteActivity.this, PubNewCallupActivity.class);
				data.putExtra("Nag", _nag);
				setResult(106, data);
				finish();
				break;
			default:
				break;
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);	
	}
	
	 @Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);	
		}

	
}
