/*
 * Shows a paged list of records fetched from the server, with pull-to-refresh, load-more,
 * filtering and a no-network fallback. Every request is a GetGoodRecordListThread run on a
 * single-thread executor. It calls HttpHandHelp2.getGoodRecordList with the handler mhand and a
 * what code. The handler parses the reply into arraygrs0, then uses msg.what to replace or extend
 * arraygrs, which backs the adapter. startnum carries the offset for the next page. The filter
 * criteria set in onActivityResult are captured by each new request. Tapping an item opens
 * GoodRecordActivity with either the group of records sharing its gr_cid or the single HTML
 * record.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.GoodRecordListAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.GoodRecord;
import mailing.leyouyuan.objects.GoodRecordListPaese;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：精彩记录界面
 */

public class GoodRecordListActivity extends Activity {

	@ViewInject(R.id.goodrecordlist_v)
	private AutoListView goodrecordlist_v = null;

	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;

	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;

	@ViewInject(R.id.search_btn_gra)
	private Button search_btn_gra;

	private HttpHandHelp2 httphelper = null;
	private String userid = null;
	private ExecutorService singleThreadExecutor;

	/**
	 * The offset sent with the next load-more request, which equals the number of records already
	 * in the list.
	 */
	private int startnum = 0;

	private GoodRecordListAdapter adapter;
	private ArrayList<GoodRecord> arraygrs;
	/**
	 * Holds the records parsed from the latest reply until handleMessage copies them into
	 * arraygrs.
	 */
	private ArrayList<GoodRecord> arraygrs0 = new ArrayList<GoodRecord>();

	/**
	 * Set by the filter screen and passed into every new request; each stays null where the screen
	 * chose nothing.
	 */
	private String filterid = null;
	private String sortid=null;
	private String cityn=null;
	
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.goodrecordlistlayout);

		httphelper = HttpHandHelp2.getInstance(this);
		// A single worker runs queued request tasks one at a time, in the order they were queued.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		userid = AppsSessionCenter.getCurrentMemberId();

		ViewUtils.inject(this);

		initView();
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
		// After shutdown no new request can be queued, but a task that is already queued may still
		// run.
		singleThreadExecutor.shutdown();
	}

	private void initView() {
		nonet_tip.setOnClickListener(new MyOnCickListener());
		search_btn_gra.setBackgroundResource(R.drawable.searchbtnselect);
		search_btn_gra.setOnClickListener(new MyOnCickListener());

		goodrecordlist_v.setOnItemClickListener(new MyOnItemClickListener());

		// Pull-to-refresh restarts at offset 0 with what 1, so the handler replaces the list.
		goodrecordlist_v
				.setOnRefreshListener(new AutoListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						singleThreadExecutor
								.execute(new GetGoodRecordListThread(1, 0,
										null, filterid,sortid,cityn));
					}
				});

		// Load-more sends what 2 with startnum as the offset, so the handler appends to the list.
		goodrecordlist_v.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				Log.d("xwj", "加载更多时的起始索引：" + startnum);
				singleThreadExecutor.execute(new GetGoodRecordListThread(2,
						startnum, null, filterid,sortid,cityn));
			}
		});

		// Without a network, the no-network tip replaces the state view and no request is made;
		// tapping the tip checks again.
		if (Util.isNetworkConnected(this)) {
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new GetGoodRecordListThread(1, 0,
					null, filterid,sortid,cityn));

		} else {
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}

		// The retry button in statu_view.getView(1) restarts from offset 0 with the current
		// filters.
		statu_view.getView(1)
				.findViewById(R.id.retry)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
						singleThreadExecutor
								.execute(new GetGoodRecordListThread(1, 0,
										null, filterid,sortid,cityn));
					}
				});

		arraygrs = new ArrayList<GoodRecord>();
		adapter = new GoodRecordListAdapter(this, arraygrs);
		goodrecordlist_v.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 1000 carries the filter screen's choices. All three criteria are cleared
		// first, so a choice not made this time does not linger.
		if (resultCode == 1000) {
			filterid = null;
			sortid=null;
			cityn=null;
			
			// A missing Filter defaults to 0 and a missing Sorter to -1, which leaves sortid null.
			// For example, Filter 3 with Sorter 2 gives a null filterid, cityn set to the last
			// local city, and sortid "2".
			int filter = data.getIntExtra("Filter", 0);
			
			int sorter=data.getIntExtra("Sorter", -1);
			
			if (sorter==1) {
				sortid="1";
			}
			else if (sorter==2) {
				sortid="2";
			}
			
			Log.d("xwj", "精彩记录筛选字段：" + filter);

			switch (filter) {
			case 0:
				filterid = "0";
				break;
				
			case 1:
				filterid = "1";
				break;
				
			case 2:
				filterid = "2";
				break;

			case 3:
				cityn=AppsSessionCenter.getLastLocalCity();
				
				break;

			default:
				break;
			}
			
			// The new criteria start again from the first page.
			singleThreadExecutor
				.execute(new GetGoodRecordListThread(1, 0, null, filterid,sortid,cityn));
		}
	}

	public void back(View view) {
		this.finish();
	}

	/**
	 * what tells the handler whether to replace (1) or append to (2) the list. Every caller here
	 * passes null for cid.
	 */
	private class GetGoodRecordListThread implements Runnable {

		int what = -1;
		String cid0 = null;
		int nstart = 0;
		String filterid = null;
		String sortid = null;
		String cityn=null;

		public GetGoodRecordListThread(int what, int nstart, String cid,
				String filterid,String sortid,String cityn) {

			this.what = what;
			this.cid0 = cid;
			this.nstart = nstart;
			this.filterid = filterid;
			this.cityn=cityn;
			this.sortid=sortid;
		}

		@Override
		public void run() {

			// Asks for 10 records starting at offset nstart, using the stored user id and the
			// filters captured at construction.
			httphelper
					.getGoodRecordList(
							what,
							GoodRecordListActivity.this,
							"https://api.example/inf/module/activity/getWonderList.do",
							mhand, null, cid0, null, userid, filterid,sortid,
							"10", nstart + "",cityn);

		}

	}

	/**
	 * 功能：handler更新精彩记录数据
	 * 
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			JSONObject jobj = (JSONObject) msg.obj;

			if (jobj != null) {
				try {
					// Only respcode 1001 is parsed. Any other reply ends the refresh and shows the
					// empty state.
					if (jobj.get("respcode").equals("1001")) {
						GoodRecordListPaese grp = new GoodRecordListPaese(jobj);
						arraygrs0 = grp.GoodRecordListData();

					} else {
						goodrecordlist_v.onRefreshComplete();
						goodrecordlist_v.setResultSize(0);
						statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			Log.d("xwj", "操作what：" + msg.what);

			// msg.what decides how the parsed page is used: 1 replaces the list, 2 appends to it,
			// and 1000 shows the error state.
			switch (msg.what) {
			case 1:
				goodrecordlist_v.onRefreshComplete();
				arraygrs.clear();

				if (arraygrs0.size() == 0) {
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
					goodrecordlist_v.setResultSize(0);

				} else {
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					arraygrs.addAll(arraygrs0);
					// For example, a first page of 10 sets startnum to 10, so the next load-more
					// asks from offset 10.
					startnum = arraygrs0.size();
					goodrecordlist_v.setResultSize(arraygrs0.size());
					arraygrs0.clear();

				}

				break;

			case 2:
				goodrecordlist_v.onLoadComplete();

				arraygrs.addAll(arraygrs0);
				// After a second page of 10 is appended, startnum becomes 20, while setResultSize
				// gets only this page's count.
				startnum = arraygrs.size();

				Log.d("xwj", "当前起始索引是：" + startnum);

				goodrecordlist_v.setResultSize(arraygrs0.size());
				// Cleared after copying so that a later message cannot add the same records again.
				arraygrs0.clear();

				break;

			case 1000:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			}

			adapter.notifyDataSetChanged();
		}
	};

	private class MyOnCickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.nonet_tip:
				if (Util.isNetworkConnected(GoodRecordListActivity.this)) {
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
					singleThreadExecutor
							.execute(new GetGoodRecordListThread(1, 0, null,
									filterid, sortid,cityn));

				} else {
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.search_btn_gra:
				intent=new Intent(GoodRecordListActivity.this, SearchForRecordActivity.class);
				startActivity(intent);
				break;
			}
		}

	}

	private class MyOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position 0 is the list header, items start at 1
			if (arraygrs.size() > 0 && position >= 1 && (position - 1 < arraygrs.size())) {

				intent = new Intent(GoodRecordListActivity.this,
						GoodRecordActivity.class);
				GoodRecord gr = arraygrs.get(position - 1);

				// A non-HTML record opens with every listed record that shares its gr_cid, and
				// id_click marks the one tapped. For example, gr_cid values 3, 5, 3 and a tap on
				// the third item send the first and third records, with the third record's id.
				if (gr.ishtml != 1) {

					int cid = gr.gr_cid;
					ArrayList<GoodRecord> arraygrs_t = new ArrayList<GoodRecord>();

					for (int i = 0; i < arraygrs.size(); i++) {

						if (cid == arraygrs.get(i).gr_cid) {
							arraygrs_t.add(arraygrs.get(i));

							if (i == position - 1) {
								intent.putExtra("id_click",
										arraygrs.get(i).id);
							}

							Log.d("xwj", "类型且数量是：" + cid + "**" + arraygrs_t.size() + "**当前点击：" + arraygrs.get(i).id);
						}
					}

					intent.putExtra("GoodRecordList", arraygrs_t);

				} else {
					// An HTML record is sent on its own, flagged by the ISHTML extra.
					intent.putExtra("ISHTML", "yes");
					intent.putExtra("GRECORD", gr);
				}

				startActivity(intent);
			}
		}

	}

}
