/*
 * Shows one route's overview: a header with the author, tags, rating and call-up terms, above a
 * list of route content grouped into columns. onCreateView takes the route id and basic info from
 * static fields of one of three host activities, fills the header and calls lazyLoad. lazyLoad
 * queues the route-detail and call-up requests on a two-thread pool. Their results come back to
 * mhand, whose case 1 builds the list and then queues the comment request. The static routeid and
 * rbi are shared by every instance and read by the request runnables when they run. onCreate must
 * run before onCreateView, and onDestroy shuts the pool.
 */
package mailing.leyouyuan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.CommentActivity;
import mailing.leyouyuan.Activity.GatherRouteDetailActivity;
import mailing.leyouyuan.Activity.LookRouteDetail;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteDetailActivity;
import mailing.leyouyuan.adapters.RouteContentAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.RouteContentDao;
import mailing.leyouyuan.defineView.ABaseLinearLayoutManager;
import mailing.leyouyuan.defineView.AttachUtil;
import mailing.leyouyuan.defineView.TagCloudView;
import mailing.leyouyuan.objects.CommentParse;
import mailing.leyouyuan.objects.GoWithPlace;
import mailing.leyouyuan.objects.GoWithRouteDetailParse;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.objects.RouteContItemParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * Fragment that loads its data once per visible period, using the BaseFragment lazyLoad hook
 * together with isPrepared and mHasLoadedOnce.
 */
public class OverViewFragment extends BaseFragment {
	
	private Context mcon=null;   
	private RecyclerView list_content=null;
	private ABaseLinearLayoutManager mLayoutManager;
	private RouteContentAdapter adapter;
	private ArrayList<RouteContItem> array_rcis=null;
	private ArrayList<Rcd_Item> array_rci=null;
	private RouteContentDao rcd;
	private HttpHandHelp2 httpHelp2=null;
	private HttpHandHelp3 httphelper=null;
	private HttpHandHelp5 httphelper5=null;
	private GoWithPlace gwp;
	private GoWithRouteDetailParse gwrdp;
	private ProgressBar pbar_ovf,pbar;
	private ExecutorService fixThreadExecutor;
	private TextView numcom,score_ef,tip_rlayout,calldemand,deposit;
	/**
	 * Static, so every instance shares it; onCreateView overwrites it, and GetGatherRouteThread
	 * reads this field when it runs rather than keeping its own copy.
	 */
	public static String  routeid=null;
    private String userid=null;
    private boolean isPrepared;
	/**
	 * Static basic route info, read by setDate, the comment click handler and GetComsListThread
	 * for its gid.
	 */
	private static RouteBasicInfo rbi;
	private TextView showname=null;
	private TextView taketime;
    private TextView route_time=null;
	private TextView showline;
	private Button editbtn_column;
	/**
	 * Only mhand case 1 sets this to true, so after a failed load the next lazyLoad call tries
	 * again.
	 */
	private boolean mHasLoadedOnce = false;
	private RatingBar ratingb_ef; 
	private ImageView showuserimg_v;  //用户头像
	private TextView level_tv;        //用户等级
    private TextView user_status;     //用户认证信息
	private TagCloudView mytags_v;     //标签控件
	private TextView routeid_tv; //行程ID
	private RelativeLayout rlayout_coment;
	private View head_view;
	
	/**
	 * The index picks the host activity in onCreateView: 0 is LookRouteDetail, 1 is
	 * RouteDetailActivity, 2 is GatherRouteDetailActivity; it is stored through setIndex.
	 */
	public static BaseFragment newInstance(int index) {
        BaseFragment fragment = new OverViewFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setIndex(index);
        return fragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcon=getActivity();
		rcd=new RouteContentDao(mcon);
		httpHelp2=HttpHandHelp2.getInstance(mcon);
		httphelper=HttpHandHelp3.getInstance_2(mcon);
		 httphelper5=HttpHandHelp5.getInstance_2(mcon);
		// Two threads let the route-detail and call-up requests run at the same time; the comment
		// request is queued later on the same pool.
		fixThreadExecutor = Executors.newFixedThreadPool(2);
		userid=AppsSessionCenter.getCurrentMemberId();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		int index = getIndex();
		// Any index other than 0, 1 or 2 keeps whatever routeid and rbi the static fields already
		// hold.
		if (index == 0) {
			routeid = LookRouteDetail.routeid;
			Log.d("dbg", "1该行程ID：" + LookRouteDetail.routeid);
			rbi=LookRouteDetail.rbi;
		}else if(index == 1){
			routeid = RouteDetailActivity.routeid;
			rbi=RouteDetailActivity.rbi;
			Log.d("dbg", "2该行程ID：" + RouteDetailActivity.routeid+"***"+rbi.unic);
		}
		else if(index == 2){
			routeid = GatherRouteDetailActivity.routeid;
			rbi=GatherRouteDetailActivity.rbi;
		}
		
		 // Inflated without a parent; it reaches the screen only when mhand case 1 adds it to the
		 // adapter as the header, so setDate can fill it first.
		 head_view=RelativeLayout.inflate(mcon, R.layout.routeabout_headview, null);
		 rlayout_coment=(RelativeLayout) head_view.findViewById(R.id.rlayout_coment);
		 rlayout_coment.setOnClickListener(new MyOnClickListener());
		 numcom=(TextView)head_view.findViewById(R.id.numcom);
		 ratingb_ef=(RatingBar)head_view.findViewById(R.id.ratingb_ef);
		 score_ef=(TextView)head_view.findViewById(R.id.score_ef);
		 tip_rlayout=(TextView)head_view.findViewById(R.id.tip_tv);
		 tip_rlayout.setVisibility(View.GONE);
		 editbtn_column=(Button)head_view.findViewById(R.id.editbtn_column);
		 editbtn_column.setVisibility(View.GONE);
		 showuserimg_v=(ImageView)head_view.findViewById(R.id.showuserimg_v);
		 showname=(TextView)head_view.findViewById(R.id.showname);
		 user_status=(TextView)head_view.findViewById(R.id.user_status);
		 routeid_tv=(TextView)head_view.findViewById(R.id.routeid_tv);
		 mytags_v=(TagCloudView)head_view.findViewById(R.id.mytags_v);
		 showline=(TextView)head_view.findViewById(R.id.line_tv);
		 taketime=(TextView)head_view.findViewById(R.id.taketime);
		 route_time=(TextView)head_view.findViewById(R.id.start_time);
		 pbar=(ProgressBar)head_view.findViewById(R.id.pbar);
		 deposit=(TextView)head_view.findViewById(R.id.deposit);
		 calldemand=(TextView)head_view.findViewById(R.id.calldemand);
		 
		  View fv = inflater.inflate(R.layout.overviewlayout, container, false);
		 list_content = (RecyclerView) fv.findViewById(R.id.list_content);
		 pbar_ovf=(ProgressBar)fv.findViewById(R.id.pbar_ovf);
	     list_content.setHasFixedSize(true);
	     mLayoutManager=new ABaseLinearLayoutManager(mcon);
	     list_content.setLayoutManager(mLayoutManager);
	     list_content.setItemAnimator(new DefaultItemAnimator());
	     list_content.setOnScrollListener(new RecyclerView.OnScrollListener() {

	            @Override
	            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	                super.onScrollStateChanged(recyclerView, newState);
	            }

	            @Override
	            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	                super.onScrolled(recyclerView, dx, dy);
	                // On every scroll, posts the boolean from AttachUtil.isRecyclerViewAttach to
	                // the default EventBus for its subscribers.
	                EventBus.getDefault().post(AttachUtil.isRecyclerViewAttach(recyclerView));
	            }
	        });
	     // Fills the header from the basic info the host activity already holds, before any
	     // network request.
	     setDate(rbi);
	     
	     // Must be set before lazyLoad, whose guard returns early while isPrepared is false.
	     isPrepared = true;  
	     lazyLoad();
	     // Detaches the view if it already has a parent, so the fragment can return it.
	     ViewGroup parent = (ViewGroup) fv.getParent();
	     if (parent != null) {
				parent.removeView(fv);
			}
	     Log.d("dbg", "我执行啦");
	     return fv;
	}
	
	@Override
	protected void lazyLoad() {
		// Loads only once the views exist, the fragment is visible, and no load has completed.
		// mHasLoadedOnce belongs to this instance.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
	    if(Util.isNetworkConnected(mcon))
	    {
		   
	    	 pbar_ovf.setVisibility(View.VISIBLE);
	    	 // The action codes 1 and 3 match the cases in mhand that handle these two responses.
	    	 fixThreadExecutor.execute(new getRouteDetailThread(1,routeid));
	    	 fixThreadExecutor.execute(new GetGatherRouteThread(3));
	    }
	    else
	    {
	    	AppsToast.toast(mcon, Toast.LENGTH_SHORT, "没有可用网络哦，请检查网络设置");
	    }
	}
	
	/**
	 * Handles request results on the thread that created the fragment: 1 fills the list, 3 fills
	 * the call-up info, 4 fills the rating, while 2 and 10000 hide the list spinner and 1000 hides
	 * the header spinner.
	 */
	private Handler mhand=new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:  //加载行程内容
				RouteContItemParse rcp=new RouteContItemParse((JSONObject)msg.obj);
				array_rci=rcp.getRouteAllContentData();
				// Regroups the flat items into one entry per column before the adapter is built.
				array_rcis=getAllRouteColumns(array_rci);
				adapter = new RouteContentAdapter(mcon,array_rcis,false);
				adapter.addHeaderView(head_view);
				list_content.setAdapter(adapter);
				mHasLoadedOnce = true;
				pbar_ovf.setVisibility(View.GONE);
				// After onDestroy has shut down the pool, execute would throw, so the comment
				// request is skipped then.
				if(!fixThreadExecutor.isShutdown())
				{
					fixThreadExecutor.execute(new GetComsListThread(4,0));
				}
				break;
			case 2:  //加载失败回调
				pbar_ovf.setVisibility(View.GONE);
				break;
			case 3: //加载集结数据
				 pbar.setVisibility(View.GONE);
				 gwrdp=new GoWithRouteDetailParse((JSONObject)msg.obj);
			     gwp=gwrdp.getGatherRouteData();
			     setCallUpInfo(gwp);
				break;
			case 4:  //加载评论信息
				CommentParse cmtp=new CommentParse((JSONObject)msg.obj);
				// ScoreAndCount yields "score,count"; for example "4.5,12" shows "12人评论啦", a 4.5
				// rating and "4.5分", and any string without a comma shows zeros.
				String []s_c=cmtp.ScoreAndCount().split(",");
				Log.d("dbg", "评论情况："+cmtp.ScoreAndCount());
				if(s_c.length>1)
				{
					numcom.setText(Integer.valueOf(s_c[1])+"人评论啦");
				    ratingb_ef.setRating(Float.valueOf(s_c[0]));
				    score_ef.setText(s_c[0]+"分");
				}
				else
				{
					numcom.setText("0人评论啦");
				    ratingb_ef.setRating(0);
				    score_ef.setText("0分");
				}
				break;
			case 10000:   //网络请求失败
				pbar_ovf.setVisibility(View.GONE);
				break;
			case 1000:
				 pbar.setVisibility(View.GONE);
				break;
			}
			
		};
	};
	
    //自定义点击事件
  	private class MyOnClickListener implements View.OnClickListener
  	{
  		@Override
  		public void onClick(View v) {
  			switch (v.getId()) {
  			case R.id.rlayout_coment:
  				// Only logged-in users open the comment screen; it receives the route's gid and
  				// request code 101.
  				if(AppsSessionCenter.getIsLogin())
  				{
  					Intent intent1=new Intent(getActivity(),CommentActivity.class);
  					intent1.putExtra("GID", rbi.gid);
  					intent1.putExtra("RCode", 101);
  				  	 startActivity(intent1);
  				}
  				else
  				{
  					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦！");
  				}
  			  break;
  			}
			
  		}   		
  	}
    
    //设置召集信息
    private void setCallUpInfo(GoWithPlace gwp)
    {
    	// A null gwp leaves the deposit and requirement texts as they were.
    	if(gwp!=null)
    	{
    		 deposit.setText("保证金 "+gwp.desposit+"元");
    		 if(!AppsCommonUtil.stringIsEmpty(gwp.requirement))
			    {
				   calldemand.setText("召集要求 "+gwp.requirement);
			    }
    		    else
    		    {
    		    	calldemand.setText("无召集要求");
    			}
    	}
    
    }
    
    /**
     * rbi must not be null. The name falls back from unic to username, and the route ID is shown
     * only when journeyId is positive. Fields that are empty leave their views unchanged.
     */
    private void setDate(RouteBasicInfo rbi)
	{
    	      if(!AppsCommonUtil.stringIsEmpty(rbi.userhead))
    	      {
    	    	  ImageHelper.showUserHeadimg(rbi.userhead, showuserimg_v);
    	      }
    	      else
    	      {
    	    	  showuserimg_v.setImageResource(R.drawable.default_avatar);
    	      }
    	      if(!AppsCommonUtil.stringIsEmpty(rbi.unic))
    	      {
    	    	showname.setText(rbi.unic);
    	      }
    	      else
    	      {
    	    	  if(!AppsCommonUtil.stringIsEmpty(rbi.username))
    	    	  {
    	    		 showname.setText(rbi.username);
    	    	  }
    	      }
    	      if(rbi.journeyId>0)
    	      {
    	    	  Log.d("dbg", "看行程id："+rbi.journeyId);
    	    	  routeid_tv.setText("行程ID:"+rbi.journeyId);
    	      }
    	      // An is_horse of 2 or 3 shows the status text; any other value hides it with
    	      // INVISIBLE, which keeps its space in the layout.
    	      switch (rbi.is_horse) {
			case 2:
				if(rbi.is_phonebound==1)
				{
					user_status.setText("认证");
				}
			    else
			    {
			    	user_status.setText("认证");
			    } 
				break;
			case 3:
				if(rbi.is_phonebound==1)
				{
					user_status.setText("认证");
				}
			    else
			    {
			    	user_status.setText("认证");
			    } 
				break;
				default:
					user_status.setVisibility(View.INVISIBLE);
					break;
			}
    	      if(!AppsCommonUtil.stringIsEmpty(rbi.linesbrief))
    	      {
    	    	  showline.setText(rbi.linesbrief);
    	      }
    	      if(!AppsCommonUtil.stringIsEmpty(rbi.starttime))
    	      {
    	    	  route_time.setText("启程："+rbi.starttime);
    	      }
    	      if(!AppsCommonUtil.stringIsEmpty(rbi.taketime))
    	      {
    	    	  taketime.setText("历时："+rbi.taketime+"天");
    	      }
    	      // 标签
    	      if(rbi.taglist!=null&&rbi.taglist.length>0)
    	      {
    	    	  mytags_v.setTags(rbi.taglist);
    	      }
    	      
	}
    
    //去除有相同栏目编号的ITEM
    private ArrayList<Rcd_Item> RemoveSame(ArrayList<Rcd_Item> list)
	   {
		   ArrayList<Rcd_Item> array_te=new ArrayList<Rcd_Item>();
		   array_te.addAll(list);
		   for(int i=0;i<array_te.size()-1;i++)
		   {
			   for(int j=i+1;j<array_te.size();j++)
			   {
				   if(array_te.get(i).sortid==array_te.get(j).sortid)
				   {
					   array_te.remove(j); 
					   j--; 
				   }
			   }
		   }
		   return array_te;
	   }
    
    //取得所有栏目的数据源
	   private ArrayList<RouteContItem> getAllRouteColumns(ArrayList<Rcd_Item> list)
	   {
		   ArrayList<RouteContItem> array_allsubject=new ArrayList<RouteContItem>();
		   ArrayList<Rcd_Item> list_array=RemoveSame(list);
		   Log.d("dbg", "栏目数："+list_array.size());
		   if(list_array.size()>0)
		   {
			   for(int m=0;m<list_array.size();m++)
			   {
				   RouteContItem rci=new RouteContItem();
				   rci.rcd_items=new ArrayList<Rcd_Item>();
				   int sort_id=list_array.get(m).sortid; //所属栏目编号
				   for(int i=0;i<list.size();i++)
				   {
					   Rcd_Item rc_i=list.get(i); 
					   if(rc_i.sortid==sort_id)
					   {
						   rci.rcd_items.add(rc_i);
						   rci.sortid=rc_i.sortid;  //所属栏目标签
						   rci.columnname=rc_i.rtitle;  //栏目名称
					   }
				   }
				   array_allsubject.add(rci);
			   }
		   }
		   // Clears only the deduplicated copy; the caller's list is left untouched.
		   list_array.clear();
		   return array_allsubject;
	   }
    

	@Override
	public void onStop() {
		super.onStop();
		// Resetting the flag makes the next visible lazyLoad fetch everything again after
		// the fragment was stopped.
		mHasLoadedOnce = false;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Queued tasks still run, but new submissions are rejected; mhand case 1 checks isShutdown
		// for this reason.
		fixThreadExecutor.shutdown();
	}

	//查询评论列表
	private class GetComsListThread implements Runnable
    {
    	int whataction,nstart;
    	
    	public GetComsListThread(int whataction,int nstart)
    	{
    		this.whataction=whataction;
    		this.nstart=nstart;
    		
    	}
		@Override
		public void run() {
		    // Requests one page of up to 10 comments, starting at offset nstart.
		    httpHelp2.getCommentList(mcon, whataction, rbi.gid+"",nstart+"", "10", mhand, null);		
		}
    }
	
	//查询行程详情
	private class getRouteDetailThread implements Runnable
	{
		public int whataction;
		public String routeid;
		public getRouteDetailThread(int whataction,String routeid)
		{
			this.whataction=whataction;
			this.routeid=routeid;
		}
		@Override
		public void run() {
			// Uses the routeid captured when the runnable was created, not the static field.
			httphelper.getRouteDetail(mcon, whataction, routeid, userid, mhand, null);
		}
	}
	
	//获取集结详情
	private class GetGatherRouteThread implements Runnable
    {
    	int whataction;
    	public GetGatherRouteThread(int whataction)
    	{
    		this.whataction=whataction;
    	}
		@Override
		public void run() {
			 // Reads the static routeid at run time, so it sees the latest value written by any
			 // instance.
			 httphelper5.GetGAtherDetail(mcon, whataction, mhand,routeid, null);
		}
    }

}
