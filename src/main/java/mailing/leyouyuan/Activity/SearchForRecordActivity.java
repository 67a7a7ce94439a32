/*
 * Runs a keyword search over records and shows the results in a paged list that can be refreshed
 * and extended. Search, refresh and load-more each submit a GetGoodRecordListThread to one
 * background executor, which calls the HTTP helper with mhand. The handler runs on the main
 * thread, parses the reply into arraygrs0, and then replaces or extends arraygrs depending on
 * msg.what. Tapping a row opens GoodRecordActivity, and the five tag buttons open
 * FilterResultGRecordActivity with a filter or a sort code.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.GoodRecordListAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.GoodRecord;
import mailing.leyouyuan.objects.GoodRecordListPaese;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索优品Activity
 */
public class SearchForRecordActivity extends Activity {

	/**
	 * These view fields stay null until ViewUtils.inject runs in onCreate.
	 */
	@ViewInject(R.id.search_clear_sfra)
	private ImageButton search_clear_sfra;
	@ViewInject(R.id.edit_word)
	private EditText edit_word;
	@ViewInject(R.id.search_sfra_btn)
	private Button search_sfra_btn;
	@ViewInject(R.id.srfabtn_1)
	private Button srfabtn_1;
	@ViewInject(R.id.srfabtn_2)
	private Button srfabtn_2;
	@ViewInject(R.id.srfabtn_3)
	private Button srfabtn_3;
	@ViewInject(R.id.srfabtn_4)
	private Button srfabtn_4;
	@ViewInject(R.id.srfabtn_5)
	private Button srfabtn_5;
	@ViewInject(R.id.pbar_sfra)
	private ProgressBar pbar_sfra;
	@ViewInject(R.id.list_result)
	private AutoListView result_listview;
	@ViewInject(R.id.rlayout_filter3)
	private RelativeLayout rlayout_filter3;
	
	private HttpHandHelp2 httphelper2 = null;
	private GoodRecordListAdapter adapter;
	/**
	 * True while the input box has text; the search button then runs a query, and otherwise it
	 * closes the screen.
	 */
	private boolean issearch = false;
	/**
	 * arraygrs holds every row shown and backs the adapter; arraygrs0 holds only the page last
	 * parsed by the handler and is cleared once merged.
	 */
	private ArrayList<GoodRecord> arraygrs;
	private ArrayList<GoodRecord> arraygrs0;
	/**
	 * Offset for the next load-more request; after each refresh or load it equals the number of
	 * rows shown.
	 */
	private int nStart = 0;
	private static int REFRESH = 2;  //刷新的标识
	private static int LOADMORE = 3; //加载更多的标识
	private String keyword = "";    //类型、关键字
	private boolean islogin = false;
	private Intent intent = null;
	private String userid = null;
	
	public static Activity instance;
	/**
	 * One worker thread, so requests run one at a time in the order they were submitted.
	 */
	private ExecutorService singleThreadExecutor = null;  //使用一个线程
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchforrecord_layout);
		
		instance = this;
		
		userid = AppsSessionCenter.getCurrentMemberId();
		httphelper2 = HttpHandHelp2.getInstance(SearchForRecordActivity.this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		// Must come before the listener calls below, since the view fields are null until
		// injected.
		ViewUtils.inject(SearchForRecordActivity.this);
		result_listview.setOnItemClickListener(new MyOnItemClickListener());
		
		search_clear_sfra.setOnClickListener(new MyOnClickListener());
		search_sfra_btn.setOnClickListener(new MyOnClickListener());
		srfabtn_1.setOnClickListener(new MyOnClickListener());
		srfabtn_2.setOnClickListener(new MyOnClickListener());
		srfabtn_3.setOnClickListener(new MyOnClickListener());
		srfabtn_4.setOnClickListener(new MyOnClickListener());
		srfabtn_5.setOnClickListener(new MyOnClickListener());
		
		// Created before any request can be sent, so the handler always has a list to clear or
		// append to.
		arraygrs = new ArrayList<GoodRecord>();
		
		// The text watcher is only added when the device is online at creation; without it
		// issearch never becomes true.
		if (Util.isNetworkConnected(SearchForRecordActivity.this)) {
			
			//实现输入框变化
			edit_word.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					Log.d("xwj", "输入框变化："+s+"***"+start+"***"+before+"***"+count);
					
					if (s.length()>0) {
						search_clear_sfra.setVisibility(View.VISIBLE);
						search_sfra_btn.setText("搜索");
						issearch = true;
					} else {
						// When the text becomes empty, the clear button is hidden and the button
						// reverts only if the change started at index 0.
						if (start==0) {
							search_clear_sfra.setVisibility(View.INVISIBLE);
							search_sfra_btn.setText("取消");
							issearch = false;
						}
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		} 
		
		result_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// A refresh always restarts from offset 0 with the current keyword.
				singleThreadExecutor.execute(new GetGoodRecordListThread(REFRESH, 0, keyword));
			}
		});
		
		result_listview.setOnLoadListener(new AutoListView.OnLoadListener() {
			
			@Override
			public void onLoad() {
				Log.d("xwj", "加载更多时的起始索引："+nStart);
				// Load-more asks for the page that begins after the rows already shown.
				singleThreadExecutor.execute(new GetGoodRecordListThread(LOADMORE, nStart, keyword));
				
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (singleThreadExecutor != null) {
			// shutdown lets an already queued request finish but accepts no new ones.
			singleThreadExecutor.shutdown();
		}
	}
	
	/**
	 * Built during construction on the main thread, so handleMessage runs on the UI thread and may
	 * touch views.
	 */
	private Handler mhand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			pbar_sfra.setVisibility(View.GONE);
			
			JSONObject jobj = (JSONObject) msg.obj;
			
			try {
				// Only respcode "1001" is parsed; on any other code arraygrs0 keeps its old value,
				// which is empty or null after the last merge.
				if (jobj.get("respcode").equals("1001")) {
					GoodRecordListPaese grp = new GoodRecordListPaese(jobj);
					arraygrs0 = grp.GoodRecordListData();
				} else {
					result_listview.setResultSize(0);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			Log.d("xwj", "操作what："+msg.what);
			
			// 2 and 3 are the same values as REFRESH and LOADMORE, which each task passes to the
			// helper.
			switch (msg.what) {
			case 2:  //刷新
				result_listview.onRefreshComplete();
				arraygrs.clear();
				if (arraygrs0==null || arraygrs0.isEmpty()) {
					AppsToast.toast(SearchForRecordActivity.this, Toast.LENGTH_SHORT, "木有数据哦！");
					result_listview.setVisibility(View.GONE);
					result_listview.setResultSize(0);
				} else {
					result_listview.setVisibility(View.VISIBLE);
					rlayout_filter3.setVisibility(View.GONE);
					
					arraygrs.addAll(arraygrs0);
					//如果加载更多后点击刷新nStart没有清零的情况
					nStart = arraygrs0.size();
					result_listview.setResultSize(arraygrs0.size());
					adapter = new GoodRecordListAdapter(SearchForRecordActivity.this, arraygrs);
					result_listview.setAdapter(adapter);
					arraygrs0.clear();
				}
				
				break;
			case 3:  //加载更多
				result_listview.onLoadComplete();
				arraygrs.addAll(arraygrs0);
				adapter.notifyDataSetChanged();
				// With 10 rows shown and a page of 7 returned, nStart becomes 17.
				nStart = arraygrs.size();
				Log.d("xwj", "当前起始索引是："+nStart);
				
				// Receives the size of this page alone, not the running total.
				result_listview.setResultSize(arraygrs0.size());
				
				arraygrs0.clear();
				break;
			default:
				break;
			}
		}
		
	};
	
	private class GetGoodRecordListThread implements Runnable {
		
		/**
		 * The keyword is copied when the task is built, so a later edit to the field does not
		 * change a request already queued.
		 */
		int what, nstart;
		String keyword;
		
		public GetGoodRecordListThread(int what, int nstart, String keyword) {
			this.what = what;
			this.nstart = nstart;
			this.keyword = keyword;
		} 
		
		@Override
		public void run() {
			// Asks for a page of 10 records starting at nstart, both as strings, and hands mhand
			// over for the reply.
			httphelper2.getGoodRecordList(what, SearchForRecordActivity.this,
					"https://app.example/app_inf/module/activity/getWonderList.do", mhand,
					null, null, keyword, userid, null, null, String.valueOf(10), String.valueOf(nstart), null);
		}
		
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (arraygrs.size()>0) {
				// Positions are shifted by one, so list position 1 maps to arraygrs index 0.
				if (position-1<arraygrs.size()) {
					intent = new Intent(SearchForRecordActivity.this, GoodRecordActivity.class);
					GoodRecord gr = arraygrs.get(position-1);
					// An HTML record is passed to the next screen on its own.
					if (gr.ishtml==1) {   //HTML类型
						intent.putExtra("ISHTML", "yes");
						intent.putExtra("GRECORD", gr);
					} else {
						// Otherwise, every shown record with the same gr_cid is collected in list
						// order, and id_click carries the tapped record's id. For example, if rows
						// 0, 2 and 5 share cid 4 and row 2 is tapped, the list holds three records
						// and id_click is row 2's id.
						int cid = gr.gr_cid;
						ArrayList<GoodRecord> arraygrs_t = new ArrayList<GoodRecord>();
						for (int i = 0; i < arraygrs.size(); i++) {
							if (cid == arraygrs.get(i).gr_cid) {
								arraygrs_t.add(arraygrs.get(i));
								if (i==position-1) {
									intent.putExtra("id_click", arraygrs.get(i).id);
								}
								Log.d("xwj", "类型且数量是："+cid+"**"+arraygrs_t.size()+"**当前点击："+arraygrs.get(i).id);
							}
						}
						intent.putExtra("GoodRecordList", arraygrs_t);
					}
					
					startActivity(intent);
				}
			}
			
		}
		
	}
	
	private class MyOnClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.search_clear_sfra:
				// 点击x之后输入法的显示问题
				if (SearchForRecordActivity.this.getWindow()
						.getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (SearchForRecordActivity.this
							.getCurrentFocus() != null) {
						// 当前页面的焦点不为空
						AppsCommonUtil.hideKeyboard(SearchForRecordActivity.this, edit_word
								.getWindowToken());
					}
				}
				
				// Clearing the text fires the watcher with an empty string, which hides the clear
				// button and sets the button back to 取消 while the watcher is registered.
				edit_word.getText().clear();
				result_listview.setVisibility(View.GONE);
				rlayout_filter3.setVisibility(View.VISIBLE);
				break;
			case R.id.search_sfra_btn:   //搜索
				if (!Util.isNetworkConnected(SearchForRecordActivity.this)) {
					AppsToast.toast(SearchForRecordActivity.this, Toast.LENGTH_SHORT, "没有可用的网络，请检查！");
					// With no network, pressing the button closes the screen instead of searching.
					finish();
				} else {
					if (issearch) {
						// The button is reset before the request, so a second press without
						// editing closes the screen.
						search_sfra_btn.setText("取消");
						issearch = false;
						
						keyword = edit_word.getText().toString();
						// A blank keyword only shows a hint, and no request is sent.
						if (AppsCommonUtil.stringIsEmpty(keyword)) {
							AppsToast.toast(SearchForRecordActivity.this, Toast.LENGTH_SHORT, "请输入关键字或选择标签搜索哦");
						} else {
							pbar_sfra.setVisibility(View.VISIBLE);
							singleThreadExecutor.execute(new GetGoodRecordListThread(REFRESH, 0, keyword));
						}
					} else {
						SearchForRecordActivity.this.finish();
					}
				}
				break;
			// The first three tags send a Filter code of 1 to 3, and the last two send a Sorter
			// code of 1 or 2, each with a title for the result screen.
			case R.id.srfabtn_1:  //我的
				intent = new Intent(SearchForRecordActivity.this, FilterResultGRecordActivity.class);
				intent.putExtra("Filter", "1");
				intent.putExtra("Title", "我的");
				startActivity(intent);
				break;
			case R.id.srfabtn_2:  //喜欢
				intent = new Intent(SearchForRecordActivity.this, FilterResultGRecordActivity.class);
				intent.putExtra("Filter", "2");
				intent.putExtra("Title", "我喜欢");
				startActivity(intent);
				break;
			case R.id.srfabtn_3:  //附近
				intent = new Intent(SearchForRecordActivity.this, FilterResultGRecordActivity.class);
				intent.putExtra("Filter", "3");
				intent.putExtra("Title", "附近");
				startActivity(intent);
				break;
			case R.id.srfabtn_4:  //最新
				intent = new Intent(SearchForRecordActivity.this, FilterResultGRecordActivity.class);
				intent.putExtra("Sorter", "1");
				intent.putExtra("Title", "最新排序");
				startActivity(intent);
				break;
			case R.id.srfabtn_5:  //最热
				intent = new Intent(SearchForRecordActivity.this, FilterResultGRecordActivity.class);
				intent.putExtra("Sorter", "2");
				intent.putExtra("Title", "最热推荐");
				startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	}
	
}
