/*
 * Shows a paged list of gifts and opens the detail screen for a tapped one. Each fetch is a
 * GetGiftListThread queued on one single-thread executor, so requests run one at a time in queue
 * order. mhand handles what codes 1 and 2, the values of REFRESH and LOADMORE, plus 1000 for an
 * error. A refresh replaces the contents of array_all, which the adapter shares, and a load-more
 * appends to it; nstart keeps the offset the next load-more asks for.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.GiftsAdapter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.GiftObject;
import mailing.leyouyuan.objects.GiftParse;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class GiftListActivity extends Activity{
	
	@ViewInject(R.id.listgift)private AutoListView listgift;//礼物列表
	@ViewInject(R.id.statu_view)private  MultiStateView statu_view;
	@ViewInject(R.id.nonet_tip)private TextView nonet_tip;
	private ArrayList<GiftObject> array_all;
	private ArrayList<GiftObject> array_temp;
	private  GiftsAdapter gadapter;
	private GiftParse gp;
	/**
	 * Action codes passed to the helper; mhand's cases 1 and 2 use the same values.
	 */
	private static int REFRESH=1,LOADMORE=2;
	/**
	 * Offset for the next load-more; only mhand changes it, on the main thread, and onLoad reads
	 * it when it queues a task.
	 */
	private  int nstart=0;
	private ExecutorService singleThreadExecutor;
	private HttpHandHelp2 httphelper=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.giftlist_layout);
		ViewUtils.inject(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper=HttpHandHelp2.getInstance(this);
		array_all=new ArrayList<GiftObject>();
		// The adapter holds array_all itself, so the list is cleared and refilled in place and
		// never reassigned.
		gadapter=new GiftsAdapter(this, array_all);
		listgift.setAdapter(gadapter);
		listgift.setOnItemClickListener(new MyOnItemClickListener());
		nonet_tip.setOnClickListener(new MyOnClickListener());
		singleThreadExecutor.execute(new GetGiftListThread(REFRESH, 0));
		listgift.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				singleThreadExecutor.execute(new GetGiftListThread(REFRESH, 0));
			}
		});
		listgift.setOnLoadListener(new AutoListView.OnLoadListener() {
			
			@Override
			public void onLoad() {
				singleThreadExecutor.execute(new GetGiftListThread(LOADMORE, nstart));
			}
		});
		// The loading state and the fetch start only when a network is present; otherwise only the
		// no-network tip shows.
		if (Util.isNetworkConnected(this)) {
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new GetGiftListThread(REFRESH, 0));
		} else {
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		// The retry button inside the view from getView(1) shows loading again and refetches from
		// offset 0.
		statu_view.getView(1)
				.findViewById(R.id.retry)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
						singleThreadExecutor.execute(new GetGiftListThread(REFRESH, 0));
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
	@Override
	protected void onDestroy() {
		// shutdownNow interrupts a running fetch and drops any queued ones before the activity is
		// torn down.
		singleThreadExecutor.shutdownNow();
		super.onDestroy();
	}

	
	private Handler mhand=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				listgift.onRefreshComplete();
				// A refresh drops the old items before parsing, and nstart becomes the size of the
				// page received; for example, 10 items give 10.
				if(array_all.size()>0){
					array_all.clear();
				}
				gp=new GiftParse((JSONObject)msg.obj);
				array_temp=gp.getAllGiftData();
				listgift.setResultSize(array_temp.size());
				if(array_temp.size()>0){
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					array_all.addAll(array_temp);
					gadapter.notifyDataSetChanged();
					nstart=array_temp.size();
				}else{
					// An empty result shows state 2 and resets nstart to the start.
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
					nstart=0;
				}
				// array_temp is emptied once its items have been copied into array_all.
				array_temp.clear();
				break;
			case 2:
				listgift.onLoadComplete();
				gp=new GiftParse((JSONObject)msg.obj);
				array_temp=gp.getAllGiftData();
				listgift.setResultSize(array_temp.size());
				// An empty page leaves the list and nstart unchanged; otherwise nstart becomes the
				// total shown, for example 10 plus 10 more gives 20 for the next request.
				if(array_temp.size()>0){
					array_all.addAll(array_temp);
					gadapter.notifyDataSetChanged();
					nstart=array_all.size();
				}
				array_temp.clear();
				break;
			case 1000:
				// The items already in array_all are kept while the error state shows.
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			default:
				break;
			}
		};
	};
	private class GetGiftListThread implements Runnable{
		/**
		 * This nstart shadows the activity's field and fixes the offset when the task is built, so
		 * later changes do not alter a queued request.
		 */
		int whataction,nstart;
		public GetGiftListThread(int whataction,int nstart) {
			this.whataction=whataction;
			this.nstart=nstart;
		}
		@Override
		public void run() {
			// Each request asks for ten items, with the offset and the page size passed as
			// strings.
			httphelper.getGiftList(GiftListActivity.this,whataction, nstart+"", "10", mhand, null);
		}
	}
	
	
	
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.nonet_tip:
				// Checks connectivity again on each tap, and starts a fresh load from offset 0
				// only if connected.
				if (Util.isNetworkConnected(GiftListActivity.this)) {
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
					singleThreadExecutor.execute(new GetGiftListThread(REFRESH, 0));
				} else {
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
			
		}
	}
	
	   private class MyOnItemClickListener implements AdapterView.OnItemClickListener{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Position is shifted down by one before indexing, and taps outside the data are
				// ignored; for example, position 3 opens array_all.get(2), and position 0 does
				// nothing.
				if(array_all.size()>0&&position-1>=0&&position-1<array_all.size()){//查看详情
					Intent  intent=new Intent(GiftListActivity.this,GiftDetailActivity.class);
					// Only the id goes to the detail screen, which fetches the full gift itself.
					intent.putExtra("GIFTID", array_all.get(position-1).giftid+"");
					startActivity(intent);
				}
			}
	    }
		
		public void  back(View view){
			finish();
		}
	
}
