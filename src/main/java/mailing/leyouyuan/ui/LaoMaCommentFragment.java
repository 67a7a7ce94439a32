/*
 * Shows the comment score, count and first page of comments for the id held in
 * LaoMaInfoActivity.target_userid, overriding BaseFragment's lazyLoad. onCreateView builds the
 * views, a "查看更多" footer and the listeners, then calls lazyLoad. When the network is up, lazyLoad
 * queues a GetComsListThread on a single-thread executor. The HTTP helper replies through the
 * mhand Handler, whose what codes switch the MultiStateView among loading, content, empty and
 * error. An EventBus "Update" event for code 103 posts message 3 to mhand, which refetches the
 * first page. onDestroy unregisters from EventBus and shuts the executor down.
 */
package mailing.leyouyuan.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.CommentActivity;
import mailing.leyouyuan.Activity.LaoMaInfoActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.adapters.CommentsAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AttachUtil;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Comment;
import mailing.leyouyuan.objects.CommentParse;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LaoMaCommentFragment extends BaseFragment{
	/**
	 * Once this page has loaded, lazyLoad returns early.
	 */
	private boolean mHasLoadedOnce = false;
	private View fv=null;
	private TextView comment_num=null;
	private RatingBar ratingb_cf=null;
	private LinearLayout layout_cf_editbtn=null;
	private ListView comments_lists=null;
	private TextView nonet_tip;
	private MultiStateView statu_view;
	private CommentsAdapter cAdapter;
	private CommentParse cmtp;
	private ArrayList<Comment> array_cmt;
	private HttpHandHelp2 httphelper=null;
	private String gid="0";
	private int nStart=0;
	private boolean islogin=false;
	private  Context mcon;
	private ExecutorService singleThreadExecutor;
	private String userid=null;
	private boolean isPrepared;
	public static BaseFragment newInstance(int index) {
		BaseFragment fragment = new LaoMaCommentFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		// The index is kept both in the saved arguments and on the instance through the base
		// class's setIndex.
		fragment.setIndex(index);
		return fragment;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fv=inflater.inflate(R.layout.commentlayout, container, false);
		mcon=getActivity();
		// EventBus throws when the same subscriber registers twice, so this check lets
		// onCreateView run again on this instance.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		userid=AppsSessionCenter.getCurrentMemberId();
		// A shut-down executor rejects new tasks, so a fresh one is made after onDestroy has shut
		// the old one.
		if(singleThreadExecutor==null||singleThreadExecutor.isShutdown())
			singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper=HttpHandHelp2.getInstance(mcon);
		islogin=AppsSessionCenter.getIsLogin();

		array_cmt=new ArrayList<Comment>();
		comment_num=(TextView)fv.findViewById(R.id.comment_num);
		ratingb_cf=(RatingBar)fv.findViewById(R.id.ratingb_cf);
		layout_cf_editbtn=(LinearLayout)fv.findViewById(R.id.layout_cf_editbtn);
		layout_cf_editbtn.setOnClickListener(new MyOnClickListener());
		comments_lists=(ListView)fv.findViewById(R.id.comments_lists);
		statu_view = (MultiStateView) fv.findViewById(R.id.statu_view);
    	nonet_tip=(TextView)fv.findViewById(R.id.nonet_tip) ;
    	nonet_tip.setOnClickListener(new MyOnClickListener());
    	// Builds the footer in code: full width, wrap-content height, 10 px vertical padding and
    	// centered 15sp text. Its click opens CommentActivity with the same GID and RCode 103 as
    	// the edit button, but without TaUserId.
    	TextView tv_tip = new TextView(getActivity());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
		        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		tv_tip.setPadding(0, 10, 0, 10);
		tv_tip.setLayoutParams(params);
		tv_tip.setTextColor(getResources().getColor(R.color.w_c2));
		// setBackground exists only from API 16 (Jelly Bean), so older devices use
		// setBackgroundDrawable.
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            tv_tip.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_btnselect));
        } else {
        	tv_tip.setBackground(getResources().getDrawable(R.drawable.layout_btnselect));
        }
		tv_tip.setGravity(Gravity.CENTER);
		tv_tip.setTextSize(15);
		tv_tip.setText("查看更多");
		comments_lists.addFooterView(tv_tip);
		tv_tip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(), CommentActivity.class);
				// gid must be a decimal integer string, because Integer.valueOf throws
				// NumberFormatException otherwise.
				intent.putExtra("GID", Integer.valueOf(gid));
				intent.putExtra("RCode", 103);
				startActivity(intent);
			}
		});
		comments_lists.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// Fires on every onScroll callback. It posts the value
				// AttachUtil.isAdapterViewAttach returns for the list to the default EventBus, for
				// whatever subscribes to that type.
				EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));				
			}
		});
		// The retry button lives in the MultiStateView's view at index 1. It shows the loading
		// state and queues the same first-page request as lazyLoad, but without the network check.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View view) {
		        statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
		        singleThreadExecutor.execute(new GetComsListThread(2, 0));		     
		    }
		});
		// Must be set before lazyLoad, because the request built there sends gid. The field's "0"
		// default applies only until this line.
		gid=LaoMaInfoActivity.target_userid;
		// Set only after every view lookup above has run, since lazyLoad touches nonet_tip and
		// statu_view.
		isPrepared=true;
		lazyLoad();
        // A View can have only one parent, so fv is detached from any existing parent before it is
        // returned.
        ViewGroup parent = (ViewGroup) fv.getParent();
        if (parent != null) {
            parent.removeView(fv);
        }
		return fv;
	}
	   @Override
	    public void onViewCreated(View view, Bundle savedInstanceState) {
	        super.onViewCreated(view, savedInstanceState);
	       
	    }
 
	
	
	 //懒加载
	 @Override
	 protected void lazyLoad() {
	        // Loading needs all three conditions: the views are ready, the page is visible
	        // (isVisible comes from BaseFragment), and no result has been handled yet.
	        if(!isPrepared||!isVisible||mHasLoadedOnce){ //只会加载一次
	          return ;
	         }
	        else{ 
	        	// When offline, the state view is hidden and the tip is shown instead. Tapping the
	        	// tip calls lazyLoad again.
	        	if(Util.isNetworkConnected(mcon))
	        	{
	        	  nonet_tip.setVisibility(View.GONE);
	        	  statu_view.setVisibility(View.VISIBLE);
	        	  statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
	        	  singleThreadExecutor.execute(new GetComsListThread(2,0));
	        	}
	        	else
	        	{
	        		statu_view.setVisibility(View.GONE);
	        		nonet_tip.setVisibility(View.VISIBLE);
	        		
	        	}
	           
	        }
 
 
	    }	  
	 //+++++++++++++++++++++++++++++++++++网络请求线程++++++++++++++++++++++++++++++++++++
	private class GetComsListThread implements Runnable
	{
		int whataction=0;
		int nstart=0;
		public GetComsListThread(int whataction,int nstart)
		{
			this.whataction=whataction;
			this.nstart=nstart;
		}

		@Override
		public void run() {
			 // Runs on the executor's single worker thread, so requests go out one at a time in
			 // submission order. It asks for 10 comments starting at nstart and passes mhand for
			 // the reply. Every caller here passes whataction 2 and start 0.
			 httphelper.getCommentList(mcon, whataction, gid+"", nstart+"", "10",mhand,null);
			
		}

	}
	
	//+++++++++++++++++++++++++++++++++handler++++++++++++++++++++++++++++++++++++++++++++++
	private Handler mhand=new Handler()
	{
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The no-argument Handler binds to the looper of the thread that constructs the
			// fragment, so these view updates run there. Codes 0 and 1000 show the error state, 2
			// carries the comment JSON, and 3 is the refetch posted by onEvent.
			switch(msg.what)
			{case 0:statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);break;
			 case 2:
				 cmtp=new CommentParse((JSONObject)msg.obj);
				 array_cmt=cmtp.getCommentDate();
				 if(array_cmt.size()>0)
				 { statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
				   // ScoreAndCount joins the score and the count with a comma. For example,
				   // "4.5,12" sets the rating bar to 4.5 and the label to 评论数(12).
				   String[] s_c=cmtp.ScoreAndCount().split(",");
				   comment_num.setText("评论数("+s_c[1]+")");
				   ratingb_cf.setRating(Float.valueOf(s_c[0]));
				 }
				 else
					 statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				 // The adapter is rebuilt even for an empty list, and mHasLoadedOnce is set either
				 // way, so lazyLoad does not retry after an empty result.
				 cAdapter=new CommentsAdapter(mcon, array_cmt);
				 comments_lists.setAdapter(cAdapter);
				 mHasLoadedOnce = true;
				 break;
			 case 3:singleThreadExecutor.execute(new GetComsListThread(2, 0));
				 break;
			 case 1000:statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);break;
			}
			
		}
		
	};
	
	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.layout_cf_editbtn:
				// Login is re-read on each tap, because it can change after onCreateView cached
				// it.
				islogin=AppsSessionCenter.getIsLogin();
				if(islogin)
				{
				Intent intent=new Intent(getActivity(), CommentActivity.class);
				intent.putExtra("GID", Integer.valueOf(gid));
				intent.putExtra("RCode", 103);
				// TaUserId carries gid as a string alongside the integer GID.
				intent.putExtra("TaUserId", gid);
				startActivity(intent);
				}
				else
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦！");
				break;
			case R.id.nonet_tip:
				lazyLoad();
				break;

			}
		
		}
		
	}

		public void onEvent(EventAction event) {
			String msg = event.getMsg(103);
			if(msg.equals("Update")){
				//刷新评论列表
				Log.d("xwj", "LaoMa收到的信息："+msg);
				// Routing through mhand moves the refetch onto the handler's thread, whichever
				// thread EventBus delivered the event on.
				mhand.sendEmptyMessage(3);
				
			}

		}
		@Override
		public void onDestroy() {
			EventBus.getDefault().unregister(this);
			// An already queued request still runs after shutdown, but later execute calls on this
			// executor are rejected, which is why onCreateView checks isShutdown.
			singleThreadExecutor.shutdown();
			super.onDestroy();
		}
}
