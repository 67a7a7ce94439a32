/*
 * Shows a pull-to-refresh, load-more list of recommended lines and routes for the start city and
 * midpoints received in the Intent, and lets the user open an item's detail page or skip ahead to
 * NewRouteActivity. Each fetch is a GetCommandLineRouteThread submitted to one single-thread
 * executor, so requests run one at a time in submission order. The HTTP helper gets mhand, and
 * that handler updates the list: code 1 replaces the contents, 2 appends a page, 0 shows the empty
 * tip and 1000 shows a network error. nstart1 carries the offset from one response to the next
 * load-more request.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.LineAndRouteAdapter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.HotLineAndRoute;
import mailing.leyouyuan.objects.HotLineandRouteParse;
import mailing.leyouyuan.objects.NagRouteParse;
import mailing.leyouyuan.tools.HttpHandHelp4;

import org.json.JSONObject;

public class PlanRouteTwoActivity extends LYYRootActivity {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity, so
	 * destroying an older instance never clears a newer one.
	 */
	public static PlanRouteTwoActivity instance = null;
	@ViewInject(R.id.refreashbtn_prta)
	private TextView refreashbtn_prta;
	@ViewInject(R.id.btn_skip)
	private Button btn_skip;
	private View headview = null;// listview的header头
	private TextView showtip_h1;
	private TextView column_h;
	private Button passbtn;
	private HttpHandHelp4 httphelper = null;
	
	private String scity;
	/**
	 * Comes from the "MidPoints" extra and is passed unchanged to every request and to
	 * NewRouteActivity; it is null if the extra is absent.
	 */
	private ArrayList<HashMap<String, String>> array_midpoints;

	/**
	 * These codes match the handler's case 1 (replace) and case 2 (append).
	 */
	private static int REFRESHONE = 1;
	private static int LOADMOREONE = 2;
	private ExecutorService singleThreadExecutor;
	/**
	 * Offset sent with the next load-more request; refresh requests always send 0.
	 */
	private int nstart1 = 0; // 推荐的起始下标
	private HotLineandRouteParse hlp;
	private NagRouteParse nrp;
	private ArrayList<HotLineAndRoute> linesandroutes;
	/**
	 * Backing list handed to adapter1, so it is cleared and refilled in place and never replaced
	 * by another list.
	 */
	private ArrayList<HotLineAndRoute> linesandroutes1;
	@ViewInject(R.id.lineroute_prda)
	private AutoListView lineroute_prda;
	private LineAndRouteAdapter adapter1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planroutetwo);
		instance = this;
		// Created before the first request is submitted further down in this method.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp4.getInstance_2(this);
		// Fills the @ViewInject fields, so it must run before the listeners are set on them below.
		ViewUtils.inject(this);
		
		// Unchecked cast of the serialized extra; a missing extra gives null rather than an empty
		// list.
		array_midpoints= (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("MidPoints");
		scity = getIntent().getStringExtra("SCITY");

		refreashbtn_prta.setOnClickListener(new MyOnclickListener());
		btn_skip.setOnClickListener(new MyOnclickListener());
		lineroute_prda.setOnItemClickListener(new MyOnItemClickListener());

		headview = LayoutInflater.from(this).inflate(
				R.layout.planroutetwo_headview, null);// 线路的头部

		showtip_h1 = (TextView) headview.findViewById(R.id.showtip_h1);
		passbtn = (Button) headview.findViewById(R.id.passbtn);// 跳过按钮
		passbtn.setOnClickListener(new MyOnclickListener());
		column_h = (TextView) headview.findViewById(R.id.column_h);
		
		linesandroutes1 = new ArrayList<HotLineAndRoute>();
		adapter1 = new LineAndRouteAdapter(PlanRouteTwoActivity.this,
				linesandroutes1);

		// The header is added before setAdapter, which older Android list views require.
		lineroute_prda.addHeaderView(headview);// 添加头部
		lineroute_prda.setAdapter(adapter1);
		singleThreadExecutor.execute(new GetCommandLineRouteThread(REFRESHONE, 0));
		lineroute_prda.setOnRefreshListener(new AutoListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				singleThreadExecutor.execute(new GetCommandLineRouteThread(REFRESHONE, 0));
			}
		});
		lineroute_prda.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// nstart1 is read when onLoad fires, so the offset reflects the last response the
				// handler processed.
				singleThreadExecutor.execute(new GetCommandLineRouteThread(LOADMOREONE, nstart1));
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
	public void onDestroy() {
		if (singleThreadExecutor != null) {
			// Interrupts a running fetch and drops queued ones so no request outlives the
			// activity.
			singleThreadExecutor.shutdownNow();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void back(View v) {
		finish();
	}

	/**
	 * Built during field initialisation on the main thread, so handleMessage runs on the UI thread
	 * and may touch views.
	 */
	private Handler mhand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Empty or failed result: the empty tip is shown and a result size of 0 is reported.
			case 0:
				showtip_h1.setText(getResources().getText(R.string.rb_prta_tip2));
				lineroute_prda.onRefreshComplete();
				lineroute_prda.setResultSize(0);
				if (adapter1 != null) {
					adapter1.notifyDataSetChanged();
				}
				break;

			case 1:
				lineroute_prda.onRefreshComplete();
				lineroute_prda.setVisibility(View.VISIBLE);
				// Clearing first makes a refresh replace the list instead of appending to it.
				if(linesandroutes1.size()>0){
					linesandroutes1.clear();
				}
				hlp = new HotLineandRouteParse((JSONObject) msg.obj);
				linesandroutes = hlp.getLineRouteData();
				
				if (linesandroutes.size() == 0) {
					refreashbtn_prta.setVisibility(View.VISIBLE);
					showtip_h1.setText(getResources().getText(R.string.rb_prta_tip2));
				} else {
					refreashbtn_prta.setVisibility(View.GONE);
					showtip_h1.setText(getResources().getText(R.string.rb_prta_tip1));
				}
				linesandroutes1.addAll(linesandroutes);
				// After a refresh the next load starts at the count, e.g. 50 results give a start
				// of 50.
				nstart1 = linesandroutes.size();
				lineroute_prda.setResultSize(linesandroutes.size());
				adapter1.notifyDataSetChanged();
				// The parsed list can be cleared because addAll has already copied its elements
				// into linesandroutes1.
				linesandroutes.clear();
				break;
			case 2:
				lineroute_prda.onLoadComplete();
				hlp = new HotLineandRouteParse((JSONObject) msg.obj);
				linesandroutes = hlp.getLineRouteData();
				linesandroutes1.addAll(linesandroutes);
				// The offset becomes the total shown, e.g. 50 from a refresh plus 30 loaded gives
				// 80.
				nstart1 = linesandroutes1.size();
				Log.d("xwj","返回的数据条数："+linesandroutes.size());
				// Receives this page's count, not the running total.
				lineroute_prda.setResultSize(linesandroutes.size());
				adapter1.notifyDataSetChanged();
				linesandroutes.clear();
				break;

			// Network failure: the list is hidden and the refresh button shows the error text so
			// the user can retry.
			case 1000:
				lineroute_prda.setVisibility(View.GONE);
				refreashbtn_prta.setVisibility(View.VISIBLE);
				refreashbtn_prta.setText("网络异常，请稍后重试");
				break;

			}
		}
	};

	private class GetCommandLineRouteThread implements Runnable {
		/**
		 * Passed to getCommandLine as the action code that also selects the handler case.
		 */
		int whataction = 0;// 1:刷新;2:加载更多

		int nstart = 0;// 每次请求的起始记录

		public GetCommandLineRouteThread(int whataction, int nstart) {
			this.whataction = whataction;
			this.nstart = nstart;
		}

		@Override
		public void run() {
			String gtp = null;// 线路标签

			// Page size of 50; both it and nstart are sent as strings.
			String count = "50";// 推荐的条数

			httphelper.getCommandLine(PlanRouteTwoActivity.this, mhand, whataction,
					scity,array_midpoints, nstart + "", count,
					null);
		}

	}

	private class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// 刷新
			case R.id.refreashbtn_prta:
				singleThreadExecutor.execute(new GetCommandLineRouteThread(REFRESHONE, 0));
				break;
			// 跳过
			case R.id.passbtn:
				Intent nextIntent=new Intent(PlanRouteTwoActivity.this,NewRouteActivity.class);
				nextIntent.putExtra("MidPoints", array_midpoints);
				nextIntent.putExtra("SCITY", scity);
				startActivity(nextIntent);
				break;
			// Does the same as passbtn in the header, forwarding the same midpoints and city.
			case R.id.btn_skip:
				Intent nIntent=new Intent(PlanRouteTwoActivity.this,NewRouteActivity.class);
				nIntent.putExtra("MidPoints", array_midpoints);
				nIntent.putExtra("SCITY", scity);
				startActivity(nIntent);
				break;
			}
		}

	}

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// positions 0 and 1 are the header views (the list's own and the page's)
			if (linesandroutes1.size() > 0 && position >= 2 && position - 2 < linesandroutes1.size()) {
				HotLineAndRoute har = linesandroutes1.get(position - 2);
				
				// Kind 1 opens RouteDetailActivity with "RouteId"; every other kind opens
				// LineRouteDetailActivity with "Gid". Both extras carry gid as a string.
				if (har.kind == 1) {
					Intent intent = new Intent(PlanRouteTwoActivity.this,
							RouteDetailActivity.class);
					intent.putExtra("RouteId", har.gid + "");
					startActivity(intent);
				} else {
					Intent intent = new Intent(PlanRouteTwoActivity.this,
							LineRouteDetailActivity.class);
					intent.putExtra("Gid", har.gid + "");
					startActivity(intent);
				}

			}
		}

	}
	

}
