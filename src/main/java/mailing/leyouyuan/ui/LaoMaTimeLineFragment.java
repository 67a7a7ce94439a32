/*
 * Shows the LaoMaHistory entries for the id in LaoMaInfoActivity.target_userid in a
 * ListViewNoScroll, loading them lazily once the page is both prepared and visible. Requests run
 * as getLaoMaHistory tasks on a single-thread executor through HttpHandHelp3, which hands the JSON
 * back to mhand. The handler parses it with LaoMaHistoryParse and switches the MultiStateView
 * among content, empty and error. The no-network tip and the retry button both resend the first
 * request, and onDestroy shuts the executor down.
 */
package mailing.leyouyuan.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.LaoMaInfoActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.adapters.DateAdapter;
import mailing.leyouyuan.defineView.ListViewNoScroll;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.LaoMaHistoryParse;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class LaoMaTimeLineFragment extends BaseFragment {
	private DateAdapter adapter;
	private ListViewNoScroll time_listv;
	private TextView nonet_tip;
	private ArrayList<LaoMaHistoryParse.LaoMaHistory> array_his;
	private ExecutorService singleThreadExecutor;
	private HttpHandHelp3 httphelper=null;
	private String target_userid;
	private Context mcon;
	private MultiStateView statu_view;
	/**
	 * Unlike the comment list, it is set only for a non-empty result.
	 */
	private boolean mHasLoadedOnce = false;
	private  View fv;
	private boolean isPrepared;

	public static BaseFragment newInstance(int index) {
		BaseFragment fragment = new LaoMaTimeLineFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		fragment.setIndex(index);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Recreated when missing or shut down, because onDestroy shuts it down and a shut-down
		// executor rejects new tasks.
		if (singleThreadExecutor == null || singleThreadExecutor.isShutdown()) {
			singleThreadExecutor = Executors.newSingleThreadExecutor();
		}
		httphelper=new HttpHandHelp3();
		// Read before lazyLoad so that the request built there carries the target id.
		target_userid=LaoMaInfoActivity.target_userid;
		Log.d("xwj", "目标用户Id"+target_userid);
		fv=inflater.inflate(R.layout.laomatimeline_layout, container, false);
		mcon=getActivity();
		time_listv=(ListViewNoScroll)fv.findViewById(R.id.time_listv);
		statu_view = (MultiStateView) fv.findViewById(R.id.statu_view);
		nonet_tip=(TextView)fv.findViewById(R.id.nonet_tip) ;
		nonet_tip.setOnClickListener(new MyOnClickListener());
		// The retry button in the MultiStateView's view at index 1 refetches from offset 0 without
		// checking the network first.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new getLaoMaHistory(0));
			}
		});
    	// Set after every lookup above, since lazyLoad touches nonet_tip and statu_view.
    	isPrepared = true;
 		 lazyLoad();
         // A View may have only one parent, so fv is detached first if it already has one.
         ViewGroup parent = (ViewGroup) fv.getParent();
         if (parent != null) {
             parent.removeView(fv);
         }
         return fv;
     }

     //懒加载
     @Override
     protected void lazyLoad() {
        // Loads only when the views exist, the page is visible (isVisible is inherited from
        // BaseFragment) and no non-empty result has arrived yet.
        if(!isPrepared||!isVisible||mHasLoadedOnce){
          return ;
         }
        else{
        	if(Util.isNetworkConnected(mcon))
        	{
       		 nonet_tip.setVisibility(View.GONE);
       		 statu_view.setVisibility(View.VISIBLE);
       		 statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
       		 singleThreadExecutor.execute(new getLaoMaHistory(0));
        	}
        	else
        	{
        		statu_view.setVisibility(View.GONE);
        		nonet_tip.setVisibility(View.VISIBLE);
        		
        	}
          
       }
     }
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Tasks already queued still run after shutdown, but the executor accepts no new ones.
		singleThreadExecutor.shutdown();
	}
	
	 private class getLaoMaHistory implements Runnable
	    {
		  int nStart=0;
		  public getLaoMaHistory(int nStart)
		  {
			  this.nStart=nStart;
		  }
		@Override
		public void run() {
			// Runs on the executor's worker thread. It sends the target id and the start offset as
			// a string to the endpoint, with mhand to receive the reply. Every caller here passes
			// 0.
			httphelper.getLaoMaHistory(getActivity(),"https://app.example/app_inf/module/user/getlaomaCourse.do", mhand, target_userid, nStart+"", null);
			
		}

	    
	    }
	 private Handler mhand=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs on the looper of the thread that built the fragment. Codes 0 and 1000 show the
			// error state, and 1 carries the history JSON.
			switch(msg.what)
			{case 0:statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);break;
			 case 1:JSONObject jobj=(JSONObject)msg.obj;
					 LaoMaHistoryParse lmhp=new LaoMaHistoryParse(jobj);
			         array_his=lmhp.getLaoMaHistoryDate();
			         // An empty list shows the empty state and leaves mHasLoadedOnce false, so a
			         // later lazyLoad requests the list again.
			         if(array_his.size()>0)
			         {statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
			          adapter=new DateAdapter(mcon, array_his);
			          time_listv.setAdapter(adapter);
			          mHasLoadedOnce = true;
			         }else
			         {statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);}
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
				case R.id.nonet_tip:
					// Unlike lazyLoad, this skips the prepared, visible and already-loaded checks,
					// so a tap while online always queues a new request.
					if(Util.isNetworkConnected(mcon))
		        	{ 
		        		 nonet_tip.setVisibility(View.GONE);
		        		 statu_view.setVisibility(View.VISIBLE);
		        		 statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
		        		 singleThreadExecutor.execute(new getLaoMaHistory(0));
		        	}
		        	else
		        	{
		        		statu_view.setVisibility(View.GONE);
		        		nonet_tip.setVisibility(View.VISIBLE);
		        		
		        	}
					break;

				}
			
			}
			
		}
}
