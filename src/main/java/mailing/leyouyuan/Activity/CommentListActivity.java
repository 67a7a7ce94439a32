/*
 * Lists the discussion comments for the "GID" extra and lets a logged-in user add one. Fetches and
 * posts run one at a time on a single-thread executor. Their JSON replies reach mHand with what 1
 * (first page or refresh), 2 (next page) or 3 (reload request). A respcode of 1581 counts as
 * success. nstart holds the offset for the next page as a string and is reset from the list size
 * after each page. The "TYPE" extra is sent with each new comment and picks which count event goes
 * out on EventBus.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.DiscussListAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.Comment;
import mailing.leyouyuan.objects.CommentParse;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表页面
 */
public class CommentListActivity extends Activity {

	@ViewInject(R.id.comment_list)
	private AutoListView comment_list;
	@ViewInject(R.id.pubcmt_btn)
	private Button pubcmt_btn;
	@ViewInject(R.id.edittxt)
	private EditText edittxt;
	@ViewInject(R.id.refreashbtn_cla)
	private TextView refreashbtn_cla;
	@ViewInject(R.id.pbar_cla)
	private ProgressBar pbar_cla;
	
	private HttpHandHelp2 httphelper=null;
	private ExecutorService singleThreadExecutor;
	
	private ArrayList<Comment> discuss_array0;
	private ArrayList<Comment> discuss_array;
	private DiscussListAdapter adapter;
	
	private AppsLoadingDialog lodingdialog;
	
	/**
	 * gid and nstart are kept as strings because they are passed to the request as text. NOFFSET
	 * is the page size.
	 */
	private String gid,nstart="0";
	private static String NOFFSET="10";
	private String userid;
	/**
	 * type defaults to 1 when the intent has no "TYPE" extra.
	 */
	private int type;
	
	private boolean isloginstatus=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentlist_layout);
		httphelper=HttpHandHelp2.getInstance(this);
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		lodingdialog=new AppsLoadingDialog(this);
		isloginstatus=AppsSessionCenter.getIsLogin();
		ViewUtils.inject(this);

		// The list stays hidden until a first page with comments arrives. Until then
		// refreashbtn_cla shows status text and works as a retry button.
		comment_list.setVisibility(View.GONE);
		pubcmt_btn.setOnClickListener(new MyOnClickListener());
		refreashbtn_cla.setOnClickListener(new MyOnClickListener());
		userid=AppsSessionCenter.getCurrentMemberId();
		
		gid=getIntent().getStringExtra("GID");
		type=getIntent().getIntExtra("TYPE", 1);
		discuss_array0=new ArrayList<Comment>();
		
		adapter=new DiscussListAdapter(CommentListActivity.this, discuss_array0);
		comment_list.setAdapter(adapter);
		
		// With no network nothing is requested. The user can tap the status text to try again.
		if(Util.isNetworkConnected(CommentListActivity.this)){
			pbar_cla.setVisibility(View.VISIBLE);
			singleThreadExecutor.execute(new GetCommentThread(1,gid,"0",NOFFSET));
		}
		else{
			refreashbtn_cla.setText("无可用网络，请检查");
			refreashbtn_cla.setVisibility(View.VISIBLE);
		}
		
		comment_list.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				singleThreadExecutor.execute(new GetCommentThread(1,gid,"0",NOFFSET));
			}
		});
		
		comment_list.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				Log.d("xwj","加载更多时的起始索引："+nstart);
				singleThreadExecutor.execute(new GetCommentThread(2,gid,nstart,NOFFSET));
			}
		});
	}
	
	
	/**
	 * handler消息
	 */
	private Handler mHand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message is expected to carry a JSON reply. If respcode cannot be read, the
			// exception is printed and the loading indicators are completed.
			JSONObject jobj=(JSONObject)msg.obj;
			
			try {
				// respcode comes as a string. A non-numeric value throws NumberFormatException,
				// which is handled below.
				int respcode=Integer.valueOf(jobj.getString("respcode"));
				switch(msg.what){
				   case 2://评论加载更多
					   comment_list.onLoadComplete();
					   if(respcode==1581){
						   CommentParse dp=new CommentParse(jobj);
						   discuss_array=dp.getCommentDate();
						   comment_list.setResultSize(discuss_array.size());
						   if(discuss_array0.size()>0){
							   discuss_array0.addAll(discuss_array);
							   // The next start is the count. For example, with 10 comments
							   // loaded the next request asks from "10".
							   nstart=discuss_array0.size()+"";
						   }
					   }
					   else{
						   AppsToast.toast(CommentListActivity.this, Toast.LENGTH_SHORT, "网络不畅，请稍后重试！");
					   }
					   adapter.notifyDataSetChanged();
					   break;
				   case 3://重新加载评论列表
					   // Reloads the first page unless onDestroy has already shut the executor
					   // down.
					   if(!singleThreadExecutor.isShutdown())
					   singleThreadExecutor.execute(new GetCommentThread(1,gid,"0",NOFFSET));
					   break;
				   case 1://评论列表加载
					   pbar_cla.setVisibility(View.GONE);
					   comment_list.onRefreshComplete();
					   if(respcode==1581){
						   CommentParse dp=new CommentParse(jobj);
						   // The adapter still holds the old list, so it is cleared and notified
						   // before the field is pointed at the parsed list.
						   if(discuss_array0.size()>0){
							   discuss_array0.clear();
							   adapter.notifyDataSetChanged();
						   }
						   discuss_array0=dp.getCommentDate();
						   comment_list.setResultSize(discuss_array0.size());
						   if(discuss_array0.size()>0){
							   refreashbtn_cla.setVisibility(View.GONE);
							   comment_list.setVisibility(View.VISIBLE);
							   nstart=discuss_array0.size()+"";
							   // A new adapter is needed because discuss_array0 is now a different
							   // list object from the one the earlier adapter wraps.
							   adapter=new DiscussListAdapter(CommentListActivity.this, discuss_array0);
							   comment_list.setAdapter(adapter);
							   adapter.notifyDataSetChanged();
						   }
						   else{
							   // An empty first page leaves the list hidden and shows a prompt in
							   // the status text instead.
							   refreashbtn_cla.setText("抢个沙发坐坐吧");
							   refreashbtn_cla.setVisibility(View.VISIBLE);
						   }
					   }
					   else{
						   refreashbtn_cla.setText("网络不畅，请点击刷新试试！");
						   refreashbtn_cla.setVisibility(View.VISIBLE);
					   }
					   break;
				   }
			   }
			   catch (NumberFormatException e) {
						e.printStackTrace();
						finishLoading(msg.what);
			   } 
			   catch (JSONException e) {
						e.printStackTrace();
						finishLoading(msg.what);
			   }
		  }
	  };
	
	
	/**
	 * 获取评论列表Thread
	 */
	private class GetCommentThread implements Runnable{
		/**
		 * Each task keeps its own copies, so a request uses the gid and offset it was queued with,
		 * even if nstart changes later.
		 */
		String gid,nstart,noffset;
		int what;
		
		public GetCommentThread(int what,String gid,String nstart,String noffset){
			this.what=what;
			this.gid=gid;
			this.nstart=nstart;
			this.noffset=noffset;
		}
		@Override
		public void run() {
			// what tells HttpHandHelp2 which Handler case should receive the reply.
			httphelper.GetCommentThread(what,CommentListActivity.this,"https://app.comments.example/app_inf/module/common/getDiscuss.do",mHand,gid,nstart,noffset);
		}
	}
	
	
	/**
	 * 发送评论线程
	 */
	private class SendCommentThread implements Runnable{
		String gid,coment_txt;
		
		public SendCommentThread(String gid,String coment_txt){
			this.gid=gid;
			this.coment_txt=coment_txt;
		}
		@Override
		public void run() {
			// Sends the user id, gid, type as text and the comment, with the loading dialog passed
			// along.
			httphelper.AddComment(CommentListActivity.this,"https://app.comments.example/app_inf/module/common/addDiscuss.do",mHand,lodingdialog,userid,gid,type+"",coment_txt);
		}
		
	}
	
	
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			   case R.id.pubcmt_btn:
				   String comment_txt=edittxt.getText().toString();
				   if(comment_txt.length()==0){
					   AppsToast.toast(CommentListActivity.this, Toast.LENGTH_SHORT, "请输入评论！");
				   }
				   else{
							// Empty text is rejected before the login check, so a logged-out user
							// with an empty box sees the empty-text message.
							if(isloginstatus){//判断是否已登录
								singleThreadExecutor.execute(new SendCommentThread(gid,comment_txt));
								edittxt.setText("");
								// The posted count is the current size plus one, so 10 shown
								// comments give 11. Type 1 sends "GRA", type 3 sends "MWDA", and
								// other types send nothing. The event goes out right after the
								// post is queued, before any reply arrives.
								switch(type){
								     case 1:
								    	 EventBus.getDefault().post(new EventAction("GRA", discuss_array0.size()+1));
									     break;
								     case 3:
								    	 EventBus.getDefault().post(new EventAction("MWDA", discuss_array0.size()+1));
									     break;
							    }
							}
							else{
								AppsToast.toast(CommentListActivity.this, Toast.LENGTH_SHORT, "想吐槽，请先登录哦！");
							}
				   }
				   break;
			   case R.id.refreashbtn_cla:
				   // Tapping the status text reloads the first page from offset "0".
				   singleThreadExecutor.execute(new GetCommentThread(1,gid,"0",NOFFSET));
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
	@Override
	protected void onDestroy() {
		// shutdown lets queued tasks finish but takes no new ones. Case 3 checks isShutdown before
		// it queues a reload.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}
	
	/**
	 * Closes the loading state for a reply whose respcode could not be read. A failed first page
	 * also shows the retry text, a failed next page only ends loading, and any other code changes
	 * nothing.
	 */
	private void finishLoading(int what) {
		if(what==1){
			pbar_cla.setVisibility(View.GONE);
			comment_list.onRefreshComplete();
			refreashbtn_cla.setText("网络不畅，请点击刷新试试！");
			refreashbtn_cla.setVisibility(View.VISIBLE);
		}
		else if(what==2){
			comment_list.onLoadComplete();
		}
	}
	
	public void back(View view) {
		finish();
	}
}
