/*
 * Shows another user's profile header, built from a TripListItem passed in the launching intent,
 * and pages that user's trip list from the server ten items per request. Each network call is
 * queued on one single-thread executor, so requests run one at a time in submission order. The
 * mhand handler is passed to the HTTP helpers, and it reacts to message codes: 1 replaces the
 * list, 2 appends to it, 5 reports a follow result, and 4 and 1000 show the error state. Follow
 * state is read from and written to a local AttentionDao, which is closed together with the
 * executor in onDestroy.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.TripItemPersonAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.AttentionDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.TripListItem;
import mailing.leyouyuan.objects.TripListItemParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class OnTheWayPersonActivity extends Activity {

	/**
	 * The user and trip passed under the "TRIP" extra; it fills the header, supplies tauserid and
	 * provides the chat account used when the avatar is tapped.
	 */
	private TripListItem tripinfo;
	private String latlont;
	@ViewInject(R.id.ralyout_status)
	private RelativeLayout ralyout_status;
	@ViewInject(R.id.age_v)
	private TextView age_v;//年龄
	@ViewInject(R.id.sex_v) 
	private ImageView sex_v;//性别图标
	@ViewInject(R.id.btn_lookup)
	private Button btn_lookup;//关注按钮
	//自定义布局
	@ViewInject(R.id.onthewaylist_vp)
	private AutoListView onthewaylist_v;
	@ViewInject(R.id.fcity_v)
	private TextView fcity_v;//家乡
	@ViewInject(R.id.user_nic)
	private TextView user_nic;//用户昵称
	@ViewInject(R.id.userimg)
	private ImageView userimg;//用户头像
	@ViewInject(R.id.signature_v)
	private TextView signature_v;//个性签名
	@ViewInject(R.id.s_statu)
	private TextView s_statu;//认证状态
	@ViewInject(R.id.online_status)
	private TextView online_status;//是否在线的状态
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;// 无网络的状态提示按钮
	
	
	private ArrayList<TripListItem> array_trips;
	private ArrayList<TripListItem> array_trips_temp;
	private TripListItemParse tlp;
	private TripItemPersonAdapter adapter;
	/**
	 * These are passed to the helper as the message code, and mhand branches on 1 and 2, so
	 * changing either value means changing the handler cases too.
	 */
	private static int REFRESH = 1;
    private static int LOADMORE = 2;
    /**
     * Offset for the next load-more request. A refresh sets it to the number of items received; a
     * load-more sets it to the total list size. For example, 10 items from a refresh give 10, and
     * 7 more give 17.
     */
    private int nstart = 0;
    private String userid;
    private String sessionid;
    private String tauserid;//目标用户id
	private HttpHandHelp5 httphelper = null;
	private HttpHandHelp3 httphelper3 = null;
	private ExecutorService singleThreadExecutor;
	private AttentionDao adao;//关注过的用户

	public boolean islogin = false;//是否登录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ontheway_person_layout);
		// One worker thread keeps refresh, load-more and follow requests from overlapping.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp5.getInstance_2(this);
		httphelper3 = HttpHandHelp3.getInstance_2(this);
		adao = new AttentionDao(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		islogin = AppsSessionCenter.getIsLogin();
		// The annotated view fields stay null until this injection runs, so no view may be touched
		// before it.
		ViewUtils.inject(this);
		nonet_tip.setOnClickListener(new MyOnClickListener());
		btn_lookup.setOnClickListener(new MyOnClickListener());//加关注
		userimg.setOnClickListener(new MyOnClickListener());//跳转到聊天框
		// The intent must carry a TripListItem under "TRIP"; if it is missing, tripinfo is null
		// and the following lines throw.
		tripinfo = (TripListItem)this.getIntent().getSerializableExtra("TRIP");
		this.setUserBasicData(tripinfo);
		tauserid = tripinfo.userid+"";
		
		array_trips = new ArrayList<TripListItem>();
		// The adapter keeps this same list instance, so the handler changes array_trips in place
		// and calls notifyDataSetChanged instead of replacing the list.
		adapter = new TripItemPersonAdapter(this, array_trips);
		onthewaylist_v.setAdapter(adapter);
		
		onthewaylist_v.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	// A pull-to-refresh always restarts from offset 0.
            	singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH,0,null));
            }
        });
		
		onthewaylist_v.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("xwj","加载更多时的起始索引："+nstart);
                singleThreadExecutor.execute(new GetOnTheWayListThread(LOADMORE,nstart,null));
            }
        });
		
		// The first load starts only when a network is present; otherwise the no-network tip is
		// shown, and tapping it repeats this check.
		if(Util.isNetworkConnected(this)){//有网络
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);//加载中
			singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH,nstart,null));
		}else{//没有网络
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		
		//多状态点击监听
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
		    	singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH,0,null));
		    }
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		Log.d("xwj","用户id:"+userid+"***"+tauserid);
		// On the user's own profile the follow button is hidden; INVISIBLE keeps its layout space.
		if(tauserid.equals(userid)){//判断是否是自己
			btn_lookup.setVisibility(View.INVISIBLE);
		}else{//不是自己
			int recode = adao.isAttention(tauserid, null);
			// Any code from isAttention other than -1 or 0 counts as already followed.
			if(recode!=-1&&recode!=0){//已关注
				btn_lookup.setText("已关注");
			}else{//未关注
				btn_lookup.setText("关注");
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置用户基本信息
	 */
	private void setUserBasicData(TripListItem tripinfo){
		user_nic.setText(tripinfo.showname);
		if(tripinfo.isonline)
			online_status.setText("在线");//显示在线
		else
			online_status.setText("离线");
		fcity_v.setText(tripinfo.city);
		Log.d("xwj","性别值："+tripinfo.sex);
		// A sex value of "1" shows the nv icon, any other number shows nan, and an empty value
		// also falls back to nv. A non-numeric value makes Integer.valueOf throw.
		if(!AppsCommonUtil.stringIsEmpty(tripinfo.sex)){//性别
			if(Integer.valueOf(tripinfo.sex)==1){
				sex_v.setImageResource(R.drawable.nv);
			}else{
				sex_v.setImageResource(R.drawable.nan);
			}
		}else{
			sex_v.setImageResource(R.drawable.nv);
		}
		if(!AppsCommonUtil.stringIsEmpty(tripinfo.birthday)){//年龄
			// The age comes from the first four characters of birthday, so "1990-05-01" passes
			// "1990". A birthday shorter than four characters throws.
			int age = DateTimeUtil.getAge(tripinfo.birthday.substring(0,4));
			Log.d("xwj","年龄："+tripinfo.birthday.substring(0,4));
			age_v.setText(age+"");
		}else{
			age_v.setText("0");
		}
		// For islaoma 2 or 3 the status row stays visible with the same text whatever isphonebound
		// holds; any other value hides the whole row.
		switch(tripinfo.islaoma){//真实认证
		case 2:
			if(tripinfo.isphonebound==1){
				s_statu.setText("认证");
			}else{
				s_statu.setText("认证");
			}
			break;
		case 3:
			if(tripinfo.isphonebound==1){
				s_statu.setText("认证");
			}else{
				s_statu.setText("认证");
			}
			break;
		default:
			ralyout_status.setVisibility(View.GONE);
			break;
		}
		if(!AppsCommonUtil.stringIsEmpty(tripinfo.userhead)){//头像
			ImageHelper.showUserHeadimg(tripinfo.userhead,userimg);
		}else{
			userimg.setImageResource(R.drawable.default_avatar);
		}
		//个性签名
        if(!AppsCommonUtil.stringIsEmpty(tripinfo.signature)){
        	signature_v.setText(tripinfo.signature);//设置个性签名
        }else{
        	signature_v.setText("TA很懒什么都没留下！");//设置个性签名
        }
	}
	
	// 点赞和取消点赞方法
	public void SaygoodToObj(int handcode, int gid) {
		singleThreadExecutor.execute(new SaygoodToThread(3,6,handcode, gid));
	}
	
	public class SaygoodToThread implements Runnable {
		int type;
		int whataction ;
		int handcode ;
		int gid ;
		public SaygoodToThread(int type,int whataction,int handcode,int gid){
			this.type = type;
			this.whataction = whataction;
			this.handcode = handcode;
			this.gid = gid;
		}

		@Override
		public void run() {
			// All numeric arguments are sent to the helper as strings.
			httphelper3.sayGoodTo(OnTheWayPersonActivity.this, whataction, mhand, type + "", handcode + ""
					, gid + "", null);
		}
	}
	
	/**
	 * 关注／取消关注 用户
	 *
	 */
	private class UserAttentionThread implements Runnable{
		/**
		 * The only caller passes 5, which mhand handles as the follow result.
		 */
		int whataction;
		int type;//1,关注 ；2,取消关注
		public UserAttentionThread(int whataction,int type){
			this.whataction = whataction;
			this.type = type;
		}
		@Override
		public void run() {
			// Sends the current member id and session together with the target user id and the
			// action type, 1 to follow or 2 to unfollow.
			httphelper3.userAttention(whataction,OnTheWayPersonActivity.this, mhand, userid, sessionid,tauserid,type+"",null);
		}
		
	}
	/**
     * 获取出行列表
     */
    private class GetOnTheWayListThread implements Runnable{
    	int whataction;
    	/**
    	 * This shadows the activity's nstart. The offset is fixed when the task is created, so a
    	 * queued load-more uses the value from the moment it was scheduled.
    	 */
    	int nstart;
    	AppsLoadingDialog lodingdialog;
    	public GetOnTheWayListThread(int whataction,int nstart,AppsLoadingDialog diaog){
    		this.whataction = whataction;
    		this.nstart = nstart;
    		this.lodingdialog = diaog;
    	}
		@Override
		public void run() {
			// The page size is fixed at 10.
			httphelper.getPersonOnTheWayList(OnTheWayPersonActivity.this,mhand,whataction,nstart+"",10+"",tauserid,null);
		}
    	
    }
    
    /**
     * The handler is created on the main thread during construction, so handleMessage can update
     * views directly.
     */
    private Handler mhand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
            // Refresh result: the old items are cleared and the parsed page replaces them. An
            // empty page switches to the empty state and leaves nstart unchanged.
            case 1:
				onthewaylist_v.onRefreshComplete();
				if(array_trips.size()>0){
					array_trips.clear();
				}
				tlp = new TripListItemParse((JSONObject)msg.obj);
				array_trips_temp = tlp.getTripArrayDate();
				onthewaylist_v.setResultSize(array_trips_temp.size());
				if(array_trips_temp.size() > 0){//有数据
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					array_trips.addAll(array_trips_temp);
					nstart = array_trips_temp.size();
				}else{//无数据
					onthewaylist_v.setResultSize(0);
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				}
				adapter.notifyDataSetChanged();
				// addAll already copied the element references into array_trips, so clearing the
				// temporary list does not empty the shown list.
				array_trips_temp.clear();
            	break;
            // Load-more result: items are appended and nstart becomes the new total. An empty page
            // leaves the list and offset as they were.
            case 2:
            	onthewaylist_v.onLoadComplete();
    			tlp = new TripListItemParse((JSONObject)msg.obj);
    			array_trips_temp = tlp.getTripArrayDate();
    			onthewaylist_v.setResultSize(array_trips_temp.size());
    			if(array_trips_temp.size() > 0){//有数据
    				array_trips.addAll(array_trips_temp);
    			}
    			nstart = array_trips.size();
    			adapter.notifyDataSetChanged();
    			array_trips_temp.clear();
    			break;
            case 3:
    			Log.d("xwj", "点赞和取消操作成功");
    			break;
    		case 4:
    			statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
    			break;
            case 5://关注他或者取消关注
            	JSONObject obj = (JSONObject)msg.obj;
            	try {
					// A missing isFriend key throws JSONException, which is only printed. A toast
					// appears only when the value is 1.
					int isfriend = obj.getInt("isFriend");//是否已互粉
					if(isfriend == 1){//互粉
						AppsToast.toast(OnTheWayPersonActivity.this,Toast.LENGTH_SHORT,"TA也关注了你哦！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	break;
    		case 1000:
    			statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
    			break; 
            }
        }
    }; 
	
    /**
     * 关注和关注他按钮
     */
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent;
			switch(v.getId()){
			case R.id.userimg:
				intent = new Intent(OnTheWayPersonActivity.this,MyFriendOfImActivity.class);
				intent.putExtra("uid",tripinfo.hx_account);
				intent.putExtra("TargerUid",tauserid+"");
				startActivity(intent);
				break;
			// Local follow state and the button label change right away, before the server request
			// runs; the server reply only produces the mutual-follow toast.
			case R.id.btn_lookup://加关注
				if(islogin){
					int recode = adao.isAttention(tauserid, null);
					if(recode!=-1&&recode!=0){//已关注--取消关注
						// Unfollow: the local record is set to 0 and a type 2 request is queued.
						adao.aTtentionOfUser(tauserid, 0);
						singleThreadExecutor.execute(new UserAttentionThread(5, 2));
						btn_lookup.setText("关注");
					}else{//未关注--关注他
						// Follow: the local record is set to 1 and a type 1 request is queued.
						adao.aTtentionOfUser(tauserid, 1);
						singleThreadExecutor.execute(new UserAttentionThread(5, 1));
						btn_lookup.setText("已关注");
					}
				}else{
					AppsToast.toast(OnTheWayPersonActivity.this,Toast.LENGTH_SHORT,"请先登录哦！");
				}
				break;
			case R.id.nonet_tip:
				if(Util.isNetworkConnected(OnTheWayPersonActivity.this)){//有网络
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
					// This reload is sent with the REFRESH code, so the handler replaces the list,
					// but it passes the current nstart as the offset.
					singleThreadExecutor.execute(new GetOnTheWayListThread(REFRESH,nstart,null));
				}else{//没有网络
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The DAO is closed and the executor shut down; tasks already queued may still run, but
		// new submissions are rejected.
		adao.closeDataBase();
		singleThreadExecutor.shutdown();
	}
	/**
	 * Closes the screen; the View argument is not used.
	 */
	public void back(View view){
		this.finish();
	}
}
