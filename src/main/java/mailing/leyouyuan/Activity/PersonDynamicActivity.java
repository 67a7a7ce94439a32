/*
 * Shows a paged, pull-to-refresh list of one user's dynamics entries. onCreate works out whose
 * entries to show from one of several intent extras, then queues page requests on a single-thread
 * executor. Each request is handed mhand, whose what codes 1 (refresh) and 2 (load more) fill the
 * shared array_all that backs the adapter, while 0 switches to the error state. nStart carries the
 * next page offset from the handler to the load listener, and onDestroy nulls array_all so that
 * late replies are dropped.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.PersonDynamicAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.AttentionDao;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.objects.MyWish;
import mailing.leyouyuan.objects.PersonDynamic;
import mailing.leyouyuan.objects.PersonDynamicParse;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDynamicActivity extends Activity{
	private HttpHandHelp2 httphelper = null;
	private HttpHandHelp3 httphelper3 = null;
	/**
	 * One worker thread, so refresh, load-more and retry requests run one after another in the
	 * order they were queued.
	 */
	private ExecutorService singleThreadExecutor;
	@ViewInject(R.id.title_pda) private TextView title_pda;
	@ViewInject(R.id.list_dynamics) private AutoListView list_dynamics;
	@ViewInject(R.id.nonet_tip) private TextView nonet_tip;
	@ViewInject(R.id.statu_view) private MultiStateView statu_view;
	private ArrayList<PersonDynamic> array_all;
	private ArrayList<PersonDynamic> array_temp;
	private PersonDynamicParse pdp;
	private PersonDynamicAdapter pdadapter;
	private String userid;
	private String sessionid;
	private String tauserid;
	private PersonDynamic pd_temp;
	private AttentionDao adao;
	/**
	 * nStart is the offset of the next page to fetch. from is 1 when the viewed user is the
	 * signed-in user and 2 otherwise, and it is sent with every page request.
	 */
	private int nStart = 0,from = 0;
	private MyDetailInfo mdi = null;
	private Handler mhand = new Handler() {  
        public void handleMessage(Message msg) { 
        	super.handleMessage(msg);
        	// array_all is set to null in onDestroy, so a reply that arrives after the activity is
        	// destroyed is ignored here.
        	if(array_all == null)
        		return;
        	switch (msg.what) {
        	 case 0:
         		statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
         		break;
     		 case 1:
     			 list_dynamics.onRefreshComplete();
     			 // A refresh replaces the whole list: old rows are cleared, and nStart becomes the
     			 // size of this first page, so a first page of 10 rows gives nStart 10.
     			 if(array_all.size() > 0)
     				 array_all.clear();
     			 pdp=new PersonDynamicParse((JSONObject)msg.obj);
			     array_temp = pdp.getFriendsDynamicList();
			     if(array_temp.size() == 0){
			    	 statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
			     }else{
			    	 statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
			     }			     
			     // The list is given this page's row count, not the running total.
			     list_dynamics.setResultSize(array_temp.size());
			     array_all.addAll(array_temp);
			     nStart = array_temp.size();
			     pdadapter.notifyDataSetChanged();
			     // array_temp is cleared only after addAll has put its rows into array_all.
			     array_temp.clear();
     			break;
     		 case 2:
     			list_dynamics.onLoadComplete();
     			pdp=new PersonDynamicParse((JSONObject)msg.obj);
			    array_temp = pdp.getFriendsDynamicList();
			    list_dynamics.setResultSize(array_temp.size());
 			    array_all.addAll(array_temp);
 			    // A load-more appends rows and sets nStart to the new total, so after two pages of
 			    // 10 the next request starts at 20.
 			    nStart = array_all.size();
			    pdadapter.notifyDataSetChanged();
			    array_temp.clear();
				break;
     		 case 3:
     			 JSONObject jobj = (JSONObject)msg.obj;
     			 try {
 					// An isFriend of 1 shows a toast; any other value, or a missing key
 					// (JSONException), shows nothing.
 					int isfriend = jobj.getInt("isFriend");
 					if(isfriend == 1)
 						AppsToast.toast(PersonDynamicActivity.this, Toast.LENGTH_SHORT, "TA也关注了你哦！");
 				} catch (JSONException e) {
 					e.printStackTrace();
 				}
     			 break;
     		 case 4:
     			AppsToast.toast(PersonDynamicActivity.this, Toast.LENGTH_SHORT, "TA木有公开个人动态哦！");
     			 break;
     		 default:
		   		break ;
        	}    
       }
	};
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);    
        setContentView(R.layout.persondynamic);
        httphelper = HttpHandHelp2.getInstance(this);
		httphelper3 = HttpHandHelp3.getInstance_2(this);
	    singleThreadExecutor = Executors.newSingleThreadExecutor();
		adao = new AttentionDao(this);
		mdi = new MyDetailInfo(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		ViewUtils.inject(this);
		nonet_tip.setOnClickListener(new MyOnClickListener());
		array_all = new ArrayList<PersonDynamic>();
		pdadapter = new PersonDynamicAdapter(PersonDynamicActivity.this,array_all);
	    list_dynamics.setAdapter(pdadapter);
		Intent bd = getIntent();
		// The viewed user comes from the first extra present: a PersonDynamic, an HxUserInfo under
		// "UserInfo", a MyWish under "TWISH", or else the signed-in user's stored profile. The
		// last three copy fields into a new PersonDynamic, so every branch ends with pd_temp and
		// tauserid set the same way.
		if(bd.hasExtra("PersonDynamic")){
			pd_temp = (PersonDynamic) bd.getExtras().getSerializable("PersonDynamic");
			tauserid = ""+pd_temp.userid ;//当前查看的人
			title_pda.setText(getShowName(pd_temp)+"的动态");
		}else if(bd.hasExtra("UserInfo")){
			HxUserInfo uinfo = (HxUserInfo) bd.getSerializableExtra("UserInfo");
			pd_temp = new PersonDynamic();
			tauserid = ""+uinfo.account_id ;//当前查看的人
			pd_temp.usernick = uinfo.usernic;
			pd_temp.username = uinfo.username;
			pd_temp.hxuid = uinfo.hxuid_f;
			pd_temp.photourl = uinfo.imghead;
			pd_temp.sex = uinfo.sex_f;
			pd_temp.signature = uinfo.signature;
			pd_temp.islaoma = uinfo.islaoma;
			pd_temp.birthday = uinfo.birthday;
			pd_temp.isphonebound = uinfo.phonebound;
			pd_temp.isonline = true;
			pd_temp.cityid = ""+MyApplication.getCityId(uinfo.city);
			title_pda.setText(getShowName(pd_temp)+"的动态");
		}else if(bd.hasExtra("TWISH")){
			MyWish mw = (MyWish) bd.getSerializableExtra("TWISH");
			pd_temp = new PersonDynamic();
			tauserid = mw.userid;
			pd_temp.usernick = mw.usernic;
			pd_temp.username = mw.username;
			pd_temp.hxuid = mw.hx_uid;
			pd_temp.photourl = mw.userhead;
			pd_temp.sex = mw.gender;
			pd_temp.signature = mw.signature;
			pd_temp.islaoma = mw.islaoma;
			pd_temp.birthday = mw.birthday;
			pd_temp.isphonebound = mw.isphonebound;
			pd_temp.isonline = true;
			pd_temp.cityid = ""+mw.cityid;
			title_pda.setText(getShowName(pd_temp)+"的动态");
		}else{
			// In this fallback the account comes from the locally stored profile, while the Hx
			// uid, head image and sex must be passed as the "HxUid", "UserHead" and "SEX" string
			// extras.
			pd_temp = new PersonDynamic();
			UserInfo uinfo = mdi.getMyInfo();
			tauserid = ""+uinfo.account_id ;//当前查看的人
			pd_temp.usernick = uinfo.unic_u;
			pd_temp.username = uinfo.uname_u;
			pd_temp.hxuid = bd.getStringExtra("HxUid");
			pd_temp.photourl = bd.getStringExtra("UserHead");
			pd_temp.sex = bd.getStringExtra("SEX");
			pd_temp.signature = uinfo.usign;
			pd_temp.islaoma = uinfo.islaoma;
			pd_temp.birthday = uinfo.birthday_u;
			pd_temp.isphonebound = uinfo.phonebound;
			pd_temp.isonline = true;
			pd_temp.cityid = ""+MyApplication.getCityId(uinfo.fcity);
			title_pda.setText(getShowName(pd_temp)+"的动态");
		}
		// tauserid is compared as text with the session member id, so the ids must match as
		// strings for from to be 1.
		if(tauserid.equals(userid))
			from = 1;
		else
			from = 2;
		list_dynamics.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh always restarts from offset 0.
				singleThreadExecutor.execute(new FriendDynamicThread(1, 0));
			}
		});
		list_dynamics.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				Log.d("xwj", "加载更多时的起始索引："+ nStart);
				// nStart is read when the load is triggered, so it holds the value left by the
				// last handled reply.
				singleThreadExecutor.execute(new FriendDynamicThread(2,nStart));
			}
		});
		// With no network, only the tap-to-retry tip is shown and nothing is requested;
		// MyOnClickListener repeats this check when the tip is tapped.
		if(Util.isNetworkConnected(PersonDynamicActivity.this)){
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new FriendDynamicThread(1, 0));
		}else{
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		// The retry button sits in the state view's child at index 1; tapping it shows the loading
		// state again and refetches the first page.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {         
                    @Override  
                    public void onClick(View v) {   
        				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
        				singleThreadExecutor.execute(new FriendDynamicThread(1, 0));
                    }  
		});  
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
	  
	  /**
	   * Picks the display name: nickname if non-empty, else username, else the Hx uid. For
	   * example, an empty nickname and username "abc" gives "abc".
	   */
	  private String getShowName(PersonDynamic pd){
			if(!AppsCommonUtil.stringIsEmpty(pd.usernick))
				return pd.usernick;
			else if(!AppsCommonUtil.stringIsEmpty(pd.username))
				return pd.username;
			else
				return pd.hxuid;
			}
	 @Override
     protected void onDestroy() {  
         super.onDestroy();  
         // Nulling array_all makes mhand drop any reply still in flight. shutdown lets an already
         // queued request finish but accepts no new ones.
         if(array_all != null){
  			array_all.removeAll(array_all);
 		    array_all.clear();
 		 	array_all = null;
 		 	singleThreadExecutor.shutdown();
         }
     
 		adao.closeDataBase();
 		mdi.closeDataBase();
     } 
		
	 
	 private class MyOnClickListener implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.nonet_tip:
						if(Util.isNetworkConnected(PersonDynamicActivity.this)){
							nonet_tip.setVisibility(View.GONE);
							statu_view.setVisibility(View.VISIBLE);
							statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
							singleThreadExecutor.execute(new FriendDynamicThread(1, 0));
						}else{
							statu_view.setVisibility(View.GONE);
							nonet_tip.setVisibility(View.VISIBLE);
						}
						break;
				}
			}	
		}
	
	 /**
	  * Fetches one page of 10 entries starting at nstart. whataction 1 or 2 is passed to the
	  * helper together with mhand, and the handler treats 1 as a refresh and 2 as a load-more.
	  */
	 private class FriendDynamicThread implements Runnable {
			int whataction,nstart;
			public FriendDynamicThread(int whataction,int nstart){
				this.whataction = whataction;
				this.nstart = nstart;
			}
			@Override
			public void run() {
				httphelper.getPersonDynamic(PersonDynamicActivity.this, whataction, tauserid, ""+nstart, "10",from,mhand);
			}
		}
	 
	  /**
	   * Passes the signed-in user's id and session, tauserid and the type as text to the helper,
	   * with mhand as the reply target.
	   */
	  private class UserAttentionThread implements Runnable {  
			int whataction,type;
			public UserAttentionThread(int whataction,int type){
				this.whataction = whataction;
				this.type = type;
			}
			@Override
			public void run() {
				httphelper3.userAttention(whataction, PersonDynamicActivity.this, mhand, userid, sessionid, tauserid, ""+type, null);
			}
		}
	  
	  public void back(View view){
			finish();
		}
	
}
