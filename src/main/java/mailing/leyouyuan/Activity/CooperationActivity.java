/*
 * Shows the merchants the current member has added, fetched in pages of 10 on one background
 * thread and delivered to the mhand handler. Requests are tagged with REFRESH (3) or LOADMORE (4),
 * and the handler switches on those codes, plus 801 for a failed request. merchants_array0 backs
 * the adapter and nStart holds the offset for the next page. A refresh must complete first,
 * because only the refresh case creates the adapter that load-more updates.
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
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.MerchantAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Merchant;
import mailing.leyouyuan.objects.MerchantParse;
import mailing.leyouyuan.tools.HttpHandHelp6;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * 我的添加界面
 */
public class CooperationActivity extends Activity {

	@ViewInject(R.id.btn_addcoop)
	private Button btn_addcoop;	//添加按钮
	@ViewInject(R.id.cooperation_list)
	private AutoListView cooperation_list;
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip; //没有网络时的提示
	
	/**
	 * Holds only the page just parsed. It is cleared once its items are copied into
	 * merchants_array0.
	 */
	private ArrayList<Merchant> merchants_array;  
	/**
	 * Backing list of the adapter. A refresh replaces its contents and a load-more appends to
	 * them.
	 */
	private ArrayList<Merchant> merchants_array0 = null ;
	private MerchantAdapter adapter_mc = null ;
	private Intent intent = null ;
	private String userid = null ;
	private HttpHandHelp6 httphelp6 = null ;
	/**
	 * These values must stay equal to the case labels 3 and 4 in mhand.
	 */
	private int REFRESH = 3 ;
	private int LOADMORE = 4 ;
	/**
	 * Offset of the next load-more request, reset from list sizes after every response.
	 */
	private int nStart = 0 ;
	private MerchantParse mcparse = null ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperation_layout);
		ViewUtils.inject(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		httphelp6 = HttpHandHelp6.getInstance_2(this);
		// The executor is created before any listener can submit a task. With one thread, requests
		// run one at a time in submission order.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		
		btn_addcoop.setOnClickListener(new MyOnClickListener());
		cooperation_list.setOnItemClickListener(new MyOnItemClickListener());
		//--刷新监听
		cooperation_list.setOnRefreshListener(new AutoListView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				singleThreadExecutor.execute(new GetMyReferShopsThread(0,REFRESH));
			}
		});
		
		//--加载更多监听
		cooperation_list.setOnLoadListener(new AutoListView.OnLoadListener(){
			@Override
			public void onLoad() {
				// nStart is read when the load event fires, so it is the offset left by the last
				// response handled.
				singleThreadExecutor.execute(new GetMyReferShopsThread(nStart,LOADMORE));
			}
		});
		
		if(Util.isNetworkConnected(this))
		{
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new GetMyReferShopsThread(0,REFRESH));
		}
		else
		{
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		// Retry always restarts from offset 0 as a refresh and shows the loading state again.
		statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new GetMyReferShopsThread(0,REFRESH));
			}});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list may still be null here, so the handler guards against null as well.
		if(merchants_array0 == null){
			merchants_array0 = new ArrayList<Merchant>();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown() stops new tasks but lets a request that was already submitted finish.
		singleThreadExecutor.shutdown();
	}
	
	public void back(View v){
		this.finish();
	}
	
	/**
	 * 单线程池，用于处理从服务器端获取数据
	 */
	private ExecutorService singleThreadExecutor ;
	
	/**
	 * 获取我提交的商家，用于用户自己添加商家
	 */
	private class GetMyReferShopsThread implements Runnable{
		
		int nstart ; 
		int whataction ;
		public GetMyReferShopsThread(int nstart , int whataction){
			this.nstart = nstart ;
			this.whataction = whataction ;
		}
		@Override
		public void run() {
			// The page size "10" and the offset go as strings. mhand and whataction are passed
			// along, and whataction is the code mhand switches on.
			httphelp6.myAddShops(CooperationActivity.this, whataction,mhand, userid, "10", nstart+"", null);
		}
		
	}
	
	
	private Handler mhand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jobj = null ;
			switch (msg.what) {
			
			//--刷新
			case 3:
				jobj = (JSONObject) msg.obj;
				try {
					mcparse = new MerchantParse(jobj);
					merchants_array = mcparse.getMerchantDates();
				} catch (NumberFormatException e) {
					e.printStackTrace();
					// A parse failure falls back to an empty page, which shows the empty state
					// below.
					merchants_array = new ArrayList<Merchant>();
				}
					cooperation_list.onRefreshComplete();
					if(merchants_array0 == null){
						merchants_array0 = new ArrayList<Merchant>();
					}
					merchants_array0.clear(); 
					merchants_array0.addAll(merchants_array);
					
					// For example, a first page of 10 items sets nStart to 10.
					nStart = merchants_array.size();
					
					// A fresh adapter is built on every refresh over the same merchants_array0
					// object.
					adapter_mc = new MerchantAdapter(CooperationActivity.this, merchants_array0);
					cooperation_list.setAdapter(adapter_mc);
					cooperation_list.setResultSize(merchants_array.size());
					if(merchants_array.size() == 0){
						statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
					}else {
						statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					}
					// addAll copied the references, so clearing this list leaves the displayed
					// list intact.
					merchants_array.clear();
					break;
					
					//--加载更多
			case 4 :
					// This case uses adapter_mc and merchants_array0, which are filled by the
					// refresh case.
					jobj = (JSONObject) msg.obj;
					try {
						mcparse = new MerchantParse(jobj);
						merchants_array = mcparse.getMerchantDates();
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					cooperation_list.onLoadComplete();
					merchants_array0.addAll(merchants_array);
					
					Log.d("xwj","返回的数据条数："+merchants_array.size());
					cooperation_list.setResultSize(merchants_array.size());
					// The offset comes from the total count. For example, 10 items followed by a
					// page of 7 gives nStart = 17.
					nStart = merchants_array0.size();
					adapter_mc.notifyDataSetChanged();
					merchants_array.clear();
					break;
					
			case 801:	//请求失败
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
					
			default:
				break;
			}
			
			
		}
		
	};
	
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_addcoop:	//点击添加商家
				intent = new Intent(CooperationActivity.this,CooperationRegisterActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
			
		}
		
	}
	
	/**
	 * 跳转到添加的商家详情
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions are shifted by one: position 1 maps to index 0. Position 0 and
			// positions beyond the data are ignored.
			if(merchants_array0.size() > 0 && position > 0 && (position-1 < merchants_array0.size())){
				Merchant mc = merchants_array0.get(position-1); 
				Intent intent = new Intent(CooperationActivity.this,CooprationDetailActivity.class);
				intent.putExtra("TopPic", mc.topurl);
				// u_gid is sent as a string extra, together with the top picture URL and the
				// caller tag "CA".
				intent.putExtra("MCGID", mc.u_gid+"");
				intent.putExtra("WHO", "CA");
				startActivity(intent); 
			}
		}
		
	}
}
