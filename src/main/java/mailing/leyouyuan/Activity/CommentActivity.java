/*
 * Shows a paged list of comments for the item given by the "GID" extra and lets a logged-in user
 * post a rated comment on it. Every fetch and post runs on one single-thread executor through
 * HttpHandHelp2, so requests run one at a time in the order they were queued. The mhand Handler
 * handles message codes 0 (failure), 2 (refresh page), 3 (next page) and 4 (post succeeded). The
 * adapter wraps array_cmt itself, so the Handler edits that list in place and then notifies the
 * adapter. The "RCode" extra picks both the type sent with a new comment and the EventBus event
 * posted after it succeeds.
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
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.CommentsAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.Comment;
import mailing.leyouyuan.objects.CommentParse;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;

import org.json.JSONObject;

/**
 * 评论Activity
 */
public class CommentActivity extends Activity {
	/**
	 * These are passed to getCommentList as the action code and match Handler cases 2 and 3, which
	 * handle the replies.
	 */
	private static int REFRESH=0x02;
	private static int LOADMORE=0x03;
	@ViewInject(R.id.edittxt)
	private EditText coment_txt;
	@ViewInject(R.id.list_coms)
	private AutoListView list_coms;
	@ViewInject(R.id.pubcmt_btn)
	private Button pubcmt_btn;
	@ViewInject(R.id.rlayout_ca1)
	private RelativeLayout rlayout_ca1;
	@ViewInject(R.id.btm_rlayout)
	private RelativeLayout btm_rlayout;
	@ViewInject(R.id.rbar_ca)
	private RatingBar rbar_ca;
	/**
	 * Holds the last rating chosen on rbar_ca. A value of 0 means no rating yet and blocks
	 * posting. The float is sent as text, so 3.5 is sent as "3.5".
	 */
	private float rascor=0;
	@ViewInject(R.id.tip_ca)
	private TextView tip_ca;
	@ViewInject(R.id.et)
	private EditText et;
	
	
	private HttpHandHelp2 httphelper=null;
	private CommentsAdapter cAdapter;
	private ArrayList<Comment> array_cmt;
	private ArrayList<Comment> array_temp;
	private CommentParse cmtp;
	
	private ExecutorService singleThreadExecutor;
	private String userid,sessionid;
	private AppsLoadingDialog lodingdialog;
	
	/**
	 * nStart is the offset for the next page and is taken from the list size, so with 10 comments
	 * loaded the next page starts at 10.
	 */
	private int gid=0,nStart=0;
	private int request_code;
	private String tauserid="";
	/**
	 * Set from RCode in onCreate: 101 gives 2, 102 gives 3 and 103 gives 1. Any other code leaves
	 * it at 0.
	 */
	private int type;
	
	private boolean isloginstatus=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_layout);
		array_cmt=new ArrayList<Comment>();
		lodingdialog=new AppsLoadingDialog(this);
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		httphelper=HttpHandHelp2.getInstance(this);
		// Session values are read once here, so logging in while this screen is open does not
		// change isloginstatus.
		userid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		isloginstatus=AppsSessionCenter.getIsLogin();
		// The injected views stay null until this call runs, so the adapter and listener setup
		// below must come after it.
		ViewUtils.inject(this);
		
		cAdapter=new CommentsAdapter(this, array_cmt);
		list_coms.setAdapter(cAdapter);
		
		Intent intent=getIntent();
		gid=intent.getIntExtra("GID", 0);
		request_code=intent.getIntExtra("RCode", 0);		
		
		switch(request_code){
		   case 101:
			   type=2;
			   break;
		   case 102:
			   type=3;
			   break;	
		   case 103:
			   type=1;
			   break;
		   default:
			   break;
		}
		
		// Without this extra, tauserid stays "".
		if(intent.hasExtra("TaUserId")){
			tauserid=intent.getStringExtra("TaUserId");
		}
		
		
		Log.d("xwj","收到的GID："+gid+"***"+request_code);
		
		tip_ca.setText("0分");
		rbar_ca.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				tip_ca.setText(rating+"分");
				rbar_ca.setRating(rating);
				rascor=rating;
			}
		});
		
		coment_txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		
		// When the viewed user is the current user, both the rating area and the input area are
		// hidden, so nobody can comment on themselves.
		if(userid.equals(tauserid)){//当前用户即对方用户时隐藏评论区域
			rlayout_ca1.setVisibility(View.GONE);
			btm_rlayout.setVisibility(View.GONE);
		}
		
		pubcmt_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isloginstatus){
					if(rascor==0){
						AppsToast.toast(CommentActivity.this,Toast.LENGTH_SHORT,"先评分吧！");
					}
					else if(coment_txt.getText().length()==0){
						AppsToast.toast(CommentActivity.this,Toast.LENGTH_SHORT,"不要惜字如金好吗！");
					}
					else{
						rlayout_ca1.setVisibility(View.GONE);
						// The text is captured into the task before the field is cleared. Focus
						// then moves to et, away from the input box.
						singleThreadExecutor.execute(new pubCommentThread(coment_txt.getText().toString()));
						coment_txt.setText("");
						et.requestFocus();
						Log.d("xwj","请求码："+request_code);
					}
				}
				else{
					AppsToast.toast(CommentActivity.this,Toast.LENGTH_SHORT,"想吐槽，请先登录哦！");
				}
			}
		});
		
		// This loads the first page. Pull-to-refresh and load-more are queued on the same thread,
		// so their replies arrive in request order.
		singleThreadExecutor.execute(new GetComsListThread(REFRESH,0));
		list_coms.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				singleThreadExecutor.execute(new GetComsListThread(REFRESH,0));
			}
		});
		list_coms.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				nStart=array_cmt.size();
				singleThreadExecutor.execute(new GetComsListThread(LOADMORE,nStart));
			}
		});
	}

	/**
	 * This Handler is created with the Activity on the main thread, so list and adapter updates in
	 * it run on the UI thread.
	 */
	private Handler mhand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			   case 0:
				   list_coms.onRefreshComplete();
				   list_coms.onLoadComplete();
				   AppsToast.toast(CommentActivity.this,Toast.LENGTH_SHORT, "网络异常，请稍后重试");
				   break;
			   case 1:
				   AppsToast.toast(CommentActivity.this,Toast.LENGTH_SHORT, "感谢点评！");
				   break;
			   case 2:
				   list_coms.onRefreshComplete();
				   // A refresh replaces the list: the old items are cleared and the new page is
				   // added to the same list object the adapter holds.
				   if(array_cmt.size()>0){
					   array_cmt.clear();
				   }
				   cmtp=new CommentParse((JSONObject)msg.obj);
				   array_temp=cmtp.getCommentDate();
				   list_coms.setResultSize(array_temp.size());
				   if(array_temp.size()>0){
					   array_cmt.addAll(array_temp);
					   cAdapter.notifyDataSetChanged();
				   }
				   else{
					   AppsToast.toast(CommentActivity.this,Toast.LENGTH_SHORT, "抢个沙发坐坐吧！");
				   }
				   // addAll has already copied the items into array_cmt, so clearing array_temp
				   // leaves the shown list intact.
				   array_temp.clear();
				   break;
			   case 3:
				   list_coms.onLoadComplete();
				   cmtp=new CommentParse((JSONObject)msg.obj);
				   array_temp=cmtp.getCommentDate();
				   list_coms.setResultSize(array_temp.size());
				   if(array_temp.size()>0){
					   array_cmt.addAll(array_temp);
					   cAdapter.notifyDataSetChanged();
				   }
				   array_temp.clear();
				   break;
			   case 4:
				   // After a successful post the list is reloaded from the start, unless onDestroy
				   // has already shut the executor down.
				   if(!singleThreadExecutor.isShutdown()){
					   singleThreadExecutor.execute(new GetComsListThread(REFRESH,0));
				   }
				   AppsToast.toast(CommentActivity.this, Toast.LENGTH_SHORT, "感谢点评！");
				   // The same RCode is posted back on EventBus so other screens can update. Other
				   // codes post nothing.
				   switch(request_code){
				   case 101:
					   EventBus.getDefault().post(
							   new EventAction(101,"Update"));
					   break;
				   case 102:
					   EventBus.getDefault().post(
							   new EventAction(102,"Update"));
					   break;	
				   case 103:
					   EventBus.getDefault().post(
							   new EventAction(103,"Update"));
					   break;
				   }
			   default:
		            break;
		   }
	  }
	};
	
	
	
	/**
	 * 评论消息体线程
	 */
	private class pubCommentThread implements Runnable{
		String msg;
		public pubCommentThread(String msg){
			this.msg=msg;
		}
		@Override
		public void run() {
			// gid, rascor and type are read when the task runs and are sent as strings.
			httphelper.pubComment(CommentActivity.this,userid, gid+"", rascor+"", msg, sessionid, type+"", mhand, lodingdialog);
		}
	}
	
	
	private class GetComsListThread implements Runnable{
		int whataction;
		int nstart;
		public GetComsListThread(int whataction,int nstart){
			this.whataction=whataction;
			this.nstart=nstart;
		}
		@Override
		public void run() {
			// Pages are 10 items long. null is passed where the post task passes the loading
			// dialog.
			httphelper.getCommentList(CommentActivity.this,whataction,gid+"",nstart+"","10",mhand,null);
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow stops queued tasks and interrupts the running one. Case 4 checks isShutdown
		// before it queues anything.
		singleThreadExecutor.shutdownNow();
	}
	
	public void back(View view) {
		finish();
	}
}
