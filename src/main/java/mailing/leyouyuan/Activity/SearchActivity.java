/*
 * Runs a destination search screen: as the user types, it asks the server for place suggestions,
 * runs a paged search on demand, and hands the chosen place back to the calling screen through
 * setResult. Each network request runs on a single-thread executor, and its response comes back to
 * mhand, whose message codes decide which of three lists is visible: search history, suggestions
 * or paged results. The Type extra read in onCreate becomes a code that chooses the result code
 * and the extras put into the returned Intent. Search history of kind "9" is kept through
 * HisSearchDao; it is shown while the box is empty and can be removed by swiping or cleared all at
 * once.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.DestinationSugArrayAdapter;
import mailing.leyouyuan.adapters.SearchHisAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.HisSearchDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.SlideCutListView;
import mailing.leyouyuan.objects.DestinationSuggestion;
import mailing.leyouyuan.objects.DestinationSuggestionParse;
import mailing.leyouyuan.objects.HisSearch;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * @ClassName: SearchActivity
 * @Description: 搜索界面
 */
public class SearchActivity extends Activity implements SlideCutListView.RemoveListener {

	@ViewInject(R.id.startcity)
	private Button startcity;
	@ViewInject(R.id.search_sa_btn)
	private Button search_sa_btn;
	@ViewInject(R.id.ralyout_sa)
	private RelativeLayout ralyout_sa;
	@ViewInject(R.id.rlayout_tip)
	private RelativeLayout rlayout_tip;
	@ViewInject(R.id.search_clear_sra)
	private ImageButton search_clear_sra;
	@ViewInject(R.id.edit_word)
	private EditText edit_word;
	@ViewInject(R.id.his_searchlist)
	private SlideCutListView his_searchlist;
	@ViewInject(R.id.list_result)
	private AutoListView list_result;
	@ViewInject(R.id.suggestion_listv)
	private ListView suggestion_listv;// 搜索的建设建议列表

	/**
	 * Opened in onCreate and closed in onDestroy, so it must not be used after the activity is
	 * destroyed.
	 */
	private HisSearchDao hsDao;
	private Intent intent;
	/**
	 * Each value equals the result code later passed to setResult by the two item-click listeners.
	 */
	private String type;// 8-找人，9-规划路线，10-添加目的地，11-去哪玩,点击搜索结果后带回来标识要执行的操作；12-任务界面
	private String city;// 用户选择的城市
	/**
	 * The request runnables read this when they run, not when they are created, so it must be
	 * assigned before a request is queued.
	 */
	private String keyword;// 用户输入的关键词
	private String tag;// 目的地搜索的类型
	private DestinationSugArrayAdapter adapter_ds;
	private SearchHisAdapter adapter;
	private ArrayList<HisSearch> hislist;
	/**
	 * Holds every page shown in list_result, and list position minus one indexes it; array_ds_temp
	 * holds one parsed page and is emptied after merging; array_ds_suga backs suggestion_listv.
	 */
	private ArrayList<DestinationSuggestion> array_ds;// 线上搜索结果存放
	private ArrayList<DestinationSuggestion> array_ds_temp;// 临时存放线上搜索而来的数据
	private ArrayList<DestinationSuggestion> array_ds_suga;// 服务端给回的自动提示列表
	private AppsLoadingDialog lodingdialog;
	private DestinationSuggestionParse dsParse;
	/**
	 * These values match the handler cases for a first page (2) and a further page (3).
	 */
	private static int REFRESH = 2;// 刷新标识
	private static int LOADMORE = 3;// 加载更多标识
	/**
	 * Starts at 1. It is set to 2 after a non-empty first page and grows by one after each further
	 * page.
	 */
	private int pagenum = 1;
	/**
	 * With one thread, requests run one at a time in the order they were queued, so a suggestion
	 * request queued before a search request always runs first.
	 */
	private ExecutorService fixThreadExecutor;
	private HttpHandHelp3 httphelper;
	/**
	 * issearch makes the right-hand button search instead of close; issugest set to false stops
	 * the next text change from fetching suggestions.
	 */
	private boolean issearch = false;
	private boolean issugest = true;
	private boolean ishsowsug = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlayout);
		httphelper = HttpHandHelp3.getInstance_2(this);
		fixThreadExecutor = Executors.newFixedThreadPool(1);
		lodingdialog = new AppsLoadingDialog(this);
		// Fills the @ViewInject fields from the inflated layout, so it has to come after
		// setContentView and before startcity is first used.
		ViewUtils.inject(this);
		Intent intent = getIntent();
		// A City extra from the caller wins over the last located city.
		if (intent.hasExtra("City")) {
			city = intent.getStringExtra("City");
		} else {
			city = AppsSessionCenter.getLastLocalCity();
		}
		startcity.setText(city);
		edit_word.setHint("请输入目的地或景点名");
		// Callers must pass a Type extra; each recognised code maps to a numeric string that
		// selects the returned result.
		String type_s = getIntent().getStringExtra("Type");
		if (type_s.equals("LTOMA8"))
			type = "8";
		else if (type_s.equals("PRA9"))
			type = "9";
		if (type_s.equals("ETA"))
			type = "10";
		else if (type_s.equals("IWGA"))
			type = "11";
		else if (type_s.equals("TSA"))
			type = "12";
		else if (type_s.equals("NLPA1"))// 公布离开的地点
			type = "1100";
		else if (type_s.equals("NLPA2"))// 目的地
			type = "1101";
		else if (type_s.equals("NLPA3"))
			type = "1102";
		else if (type_s.equals("NLPA4"))// 新的路线点
			type = "1103";
		hsDao = new HisSearchDao(this);
		startcity.setOnClickListener(new MyOnClickListener());
		search_sa_btn.setOnClickListener(new MyOnClickListener());
		search_sa_btn.setText("取消");
		search_clear_sra.setOnClickListener(new MyOnClickListener());
		his_searchlist.setOnItemClickListener(new MyOnItemClickListener1());
		his_searchlist.setRemoveListener(this);
		// The footer holds the clear-all row; it is added before any adapter is set and removed
		// again when there is no history.
		View footerView = LayoutInflater.from(this).inflate(
				R.layout.footer_view, null);
		RelativeLayout clear_btn = (RelativeLayout) footerView
				.findViewById(R.id.layout_btn_clear);
		clear_btn.setOnClickListener(new MyOnClickListener());
		his_searchlist.addFooterView(footerView);// 添加清空条目
		suggestion_listv.setOnItemClickListener(new MyOnItemClickListener2());
		list_result.setOnItemClickListener(new MyOnItemClickListener3());
		// Only history of kind "9" is loaded, the same kind that mhand saves and the clear row
		// deletes.
		hislist = hsDao.getHisSearchDate("9");
		if (hislist.size() > 0) {
			adapter = new SearchHisAdapter(SearchActivity.this, hislist);
			his_searchlist.setAdapter(adapter);
		} else {
			his_searchlist.removeFooterView(footerView);// 表列为0时，将其去掉
		}
		array_ds = new ArrayList<DestinationSuggestion>();
		// The text watcher and the refresh and load listeners are registered only if a network is
		// available at creation; otherwise only a toast appears and typing fetches nothing.
		if (Util.isNetworkConnected(SearchActivity.this)) {
			edit_word.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					Log.d("xwj", "输入框变化：" + s + "***" + start + "***" + before
							+ "***" + count);
					// For example, typing "a" gives a length of 1, so the clear button appears,
					// the button reads search, the trimmed text becomes keyword and a suggestion
					// request is queued.
					if (s.length() > 0 && issugest) {
						search_clear_sra.setVisibility(View.VISIBLE);
						search_sa_btn.setText("搜索");
						issearch = true;
						keyword = edit_word.getText().toString().trim();
						fixThreadExecutor.execute(new GetMuDiDiSugesstion());
					} else if (start == 0) {
						search_clear_sra.setVisibility(View.INVISIBLE);
						search_sa_btn.setText("取消");
						issearch = false;
						if (hislist.size() > 0) {
							his_searchlist.setVisibility(View.VISIBLE);
							suggestion_listv.setVisibility(View.GONE);
							ralyout_sa.setVisibility(View.GONE);
							// A new adapter is built so the list reflects any swipe removals made
							// to hislist.
							adapter = new SearchHisAdapter(SearchActivity.this,
									hislist);
							his_searchlist.setAdapter(adapter);
						} else {
							his_searchlist.setVisibility(View.VISIBLE);
							ralyout_sa.setVisibility(View.GONE);
							suggestion_listv.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// This runs after onTextChanged for the same edit, so setting issugest to
					// false suppresses exactly one suggestion fetch before it is re-armed here.
					issugest = true;
				}
			});
			list_result
					.setOnRefreshListener(new AutoListView.OnRefreshListener() {
						@Override
						public void onRefresh() {// refresh
							// Pull-to-refresh requests page 1 again with the current tag and city.
							fixThreadExecutor
									.execute(new GetMuDiDiResult(REFRESH, 1,
											tag, city));
						}
					});
			list_result.setOnLoadListener(new AutoListView.OnLoadListener() {
				@Override
				public void onLoad() {// 加载更多
					// pagenum is reset to 2 by each refresh response and incremented by each
					// load-more response. It is the page requested next.
					Log.d("xwj", "加载更多时的起始索引：" + pagenum);
					fixThreadExecutor.execute(new GetMuDiDiResult(LOADMORE,
							pagenum, tag, city));
				}
			});// loadmore
		} else {
			AppsToast
					.toast(SearchActivity.this, 0, "没有可用的网络，请检查！");
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent calls are paired with onPause so each visible period is recorded as one
		// session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
		// The position indexes hislist directly; both swipe directions delete the record from the
		// database by id before removing it from the list.
		HisSearch hs = hislist.get(position);
		switch (direction) {
		case RIGHT:
			hsDao.deleteHisById(hs.id + "");
			Log.d("xwj", "右划动删除：" + hs.id);
			break;
		case LEFT:
			hsDao.deleteHisById(hs.id + "");
			Log.d("xwj", "左划动删除：" + hs.id);
			break;
		}
		hislist.remove(hs);
		adapter.notifyDataSetChanged();
		// Once the last entry is gone, the history list is hidden entirely.
		if (hislist.size() == 0) {
			his_searchlist.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 107 is both the request code sent to the city picker and the result code checked here;
		// the button shows the full name, while requests use the name with "市" removed.
		if (resultCode == 107) {
			String date_temp = data.getStringExtra("CITYNAME");
			Log.d("xwj", "定位城市107：" + date_temp);
			startcity.setText(date_temp);
			city = date_temp.replace("市", "").trim();
			lodingdialog.show("拼命搜索中···");
			// Re-runs page 1 of the current keyword for the newly picked city.
			fixThreadExecutor.execute(new GetMuDiDiResult(REFRESH, 1, tag, city));
		}
	}

	/**
	 * 
	 * @param searchname
	 *            过程：点击搜索建议->显示在搜索框中->执行搜索->显示搜索结果
	 */
	public void toTwoSearch(String searchname) {
		// Clearing issugest first means the setText below triggers no suggestion request, only the
		// result request queued here.
		issugest = false;
		edit_word.setText(searchname);
		keyword = searchname;
		lodingdialog.show("拼命搜索中···");
		fixThreadExecutor.execute(new GetMuDiDiResult(REFRESH, 1, tag, city));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		hsDao.closeDataBase();
		// The lists are nulled so that mhand can see array_ds is null and drop responses that
		// arrive after destruction.
		if (hislist != null) {
			hislist.clear();
			hislist = null;
		}
		if (array_ds_suga != null) {
			array_ds_suga.clear();
			array_ds_suga = null;
		}
		if (array_ds != null) {
			array_ds.clear();
			array_ds = null;
		}
		if (array_ds_temp != null) {
			array_ds_temp.clear();
			array_ds_temp = null;
		}
		// shutdownNow interrupts a running request and discards any queued ones.
		if (!fixThreadExecutor.isShutdown()) {
			fixThreadExecutor.shutdownNow();
		}
	}

	/**
	 * Finishes without calling setResult, so the caller receives no result data.
	 */
	public void back(View view) {
		finish();
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The footer stays attached only when history was non-empty at creation, and then
			// adapter was set, so adapter exists whenever this row can be clicked.
			case R.id.layout_btn_clear:
				hsDao.deleteHisOfType("9");
				hislist.clear();
				adapter.notifyDataSetChanged();
				his_searchlist.setVisibility(View.GONE);
				break;
			case R.id.startcity:
				intent = new Intent(SearchActivity.this,
						CityListSelecterActivity.class);
				// WhoFlag and the request code both carry 107, which onActivityResult checks on
				// return.
				intent.putExtra("WhoFlag", 107);
				startActivityForResult(intent, 107);
				break;
			case R.id.search_sa_btn:
				// After text is typed, the button searches page 1 and switches back to cancel;
				// otherwise it closes the screen. Without a network it shows a toast and closes
				// either way.
				if (Util.isNetworkConnected(SearchActivity.this)) {
					if (issearch) {// 有搜索词
						ishsowsug = false;// 改变按钮文字不再提示
						search_sa_btn.setText("取消");
						issearch = false;
						keyword = edit_word.getText().toString().trim();
						Integer.valueOf(type).intValue();
						lodingdialog.show("拼命搜索中···");
						fixThreadExecutor.execute(new GetMuDiDiResult(REFRESH,
								1, tag, city));
					} else
						finish();// 退出
				} else {
					AppsToast.toast(SearchActivity.this, Toast.LENGTH_SHORT,
							"没有可用的网络，请检查！");
					finish();
				}
				break;
			case R.id.search_clear_sra:
				// The keyboard is hidden only when it is not already hidden and some view has
				// focus; clearing the text then fires the watcher with start 0, which brings back
				// the history view.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getCurrentFocus() != null) {
					AppsCommonUtil.hideKeyboard(SearchActivity.this,edit_word.getWindowToken());
				}
				edit_word.getText().clear();// 清空输入框
				break;
			}
		}
	}

	// 历史搜索条目点击
	private class MyOnItemClickListener1 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// setText fires the text watcher, which sets keyword from searchtxt and queues a
			// suggestion request ahead of the result request below; this holds only when the
			// watcher was registered in onCreate.
			ishsowsug = false;// 改变按钮文字不再提示
			String searchtxt = hislist.get(position).search_txt;
			edit_word.setText(searchtxt);
			Integer.valueOf(type).intValue();
			lodingdialog.show("拼命搜索中···");
			fixThreadExecutor.execute(new GetMuDiDiResult(REFRESH, 1, tag, city));
		}
	}

	// 搜索建议点击
	private class MyOnItemClickListener2 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The bounds check ignores clicks on rows that no longer match the current suggestion
			// list.
			if (array_ds_suga.size() > 0 && position < array_ds_suga.size()) {
				DestinationSuggestion ds = array_ds_suga.get(position);
				// A suggestion counts as precise when its lat has more than one character and its
				// city has no "省"; precise points go straight back to the caller, and anything
				// else is searched by name.
				if (ds.lat.length() > 1 && !ds.city.contains("省")) {// 精准点，才回到路线计划，否则搜索具体点
					if (type.equals("8")) {
						String name;
						Intent data = new Intent(SearchActivity.this,
								LookTeamerOnMapActivity.class);
						name = ds.name;
						data.putExtra("Name", name);
						data.putExtra("Lat", ds.lat);
						data.putExtra("Lont", ds.lont);
						setResult(8, data);
						finish();
					} else if (type.equals("9")) {
						String name;
						String address;
						Intent data = new Intent(SearchActivity.this,
								PlanRouteActivity.class);
						name = ds.name;
						address = ds.address;
						data.putExtra("Name", name);
						if (ds.city.contains("省")) {
							data.putExtra("City", name.replace("市", "").trim());
						} else {
							data.putExtra("City", ds.city);
						}
						data.putExtra("Lat", ds.lat);
						data.putExtra("Lont", ds.lont);
						data.putExtra("Uid", ds.uid);
						if (ds.type != null) {
							data.putExtra("Type", ds.type);
						}
						setResult(9, data);
						finish();
					} else if (type.equals("10")) {
						String name;
						Intent data = new Intent(SearchActivity.this,
								EditTravelActivity.class);
						name = ds.name;
						data.putExtra("Name", name);
						setResult(10, data);
						finish();
					} else if (type.equals("11")) {
						String name;
						Intent data = new Intent(SearchActivity.this,
								GuessToWhereActivity.class);
						name = ds.name;
						data.putExtra("Name", name);
						setResult(11, data);
						finish();
					} else if (type.equals("12"))// 发布任务返回地址进行搜索返回
					{
						String name;
						Intent data = new Intent(SearchActivity.this,
								TaskSendInfoActivity.class);
						name = ds.name;
						data.putExtra("Name", name);
						data.putExtra("Lat", ds.lat);
						data.putExtra("Lont", ds.lont);
						setResult(12, data);
						finish();
					} else if (type.equals("1100"))// 路线离开点
					{
						Intent data = new Intent(SearchActivity.this,
								PlanRouteActivity.class);
						data.putExtra("Pname", ds.name);
						// If the suggestion has no city, the screen's current city is returned
						// instead.
						if (!AppsCommonUtil.stringIsEmpty(ds.city)) {
							if (ds.city.contains("省")) {
								data.putExtra("City",
										ds.name.replace("市", "").trim());
							} else {
								data.putExtra("City", ds.city);
							}

						} else {
							data.putExtra("City", city);
						}
						// Coordinates go back as one "lat,lont" string, for example "30.1,120.2".
						data.putExtra("PGps", ds.lat + "," + ds.lont);
						data.putExtra("Paddress", ds.address);
						setResult(1100, data);
						finish();
					} else if (type.equals("1101"))// 路线目的点
					{
						Intent data = new Intent(SearchActivity.this,
								PlanRouteActivity.class);
						data.putExtra("Pname", ds.name);
						if (!AppsCommonUtil.stringIsEmpty(ds.city)) {
							data.putExtra("City", ds.city);
						} else {
							data.putExtra("City", city);
						}
						setResult(1101, data);
						finish();
					} else if (type.equals("1102"))// 路线点
					{
						Intent data = new Intent(SearchActivity.this,
								PlanRouteActivity.class);
						data.putExtra("Pname", ds.name);
						if (!AppsCommonUtil.stringIsEmpty(ds.city)) {
							data.putExtra("City", ds.city);
						} else {
							data.putExtra("City", city);
						}
						setResult(1102, data);
						finish();
					} else if (type.equals("1103"))// 中间新增路线点
					{
						Intent data = new Intent(SearchActivity.this,
								PlanRouteActivity.class);
						data.putExtra("Pname", ds.name);
						if (!AppsCommonUtil.stringIsEmpty(ds.city)) {
							data.putExtra("City", ds.city);
						} else {
							data.putExtra("City", city);
						}
						data.putExtra("PGps", ds.lat + "," + ds.lont);
						data.putExtra("Paddress", ds.address);
						setResult(1103, data);
						finish();
					}

				} else {
					// For a broad area, its name fills the box without triggering a suggestion
					// fetch, and page 1 is searched.
					String name;
					String address;
					name = ds.name;
					address = ds.address;
					issugest = false;
					edit_word.setText(name);
					keyword = name;
					lodingdialog.show("拼命搜索中···");
					fixThreadExecutor.execute(new GetMuDiDiResult(REFRESH, 1,
							tag, city));
				}

			}
		}
	}

	// 搜索结果上的条目点击
	private class MyOnItemClickListener3 implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d("xwj", "你点击啦：" + position);
			// 第 0 项是列表头，结果从第 1 项开始
			if (array_ds.size() > 0 && position >= 1 && (position - 1) < array_ds.size()) {
				// The result list shows a header row at position 0, so position 1 maps to index 0
				// of array_ds.
				DestinationSuggestion ds = array_ds.get(position - 1);
				if (type.equals("8")) {
					String name;
					Intent data = new Intent(SearchActivity.this,
							LookTeamerOnMapActivity.class);
					name = ds.name;
					data.putExtra("Name", name);
					data.putExtra("Lat", ds.lat);
					data.putExtra("Lont", ds.lont);
					setResult(8, data);
					finish();
				} else if (type.equals("9")) {
					String name;
					String address;
					Intent data = new Intent(SearchActivity.this,
							PlanRouteActivity.class);
					name = ds.name;
					address = ds.address;
					data.putExtra("Name", name);
					data.putExtra("City", ds.city);
					data.putExtra("Lat", ds.lat);
					data.putExtra("Lont", ds.lont);
					data.putExtra("Uid", ds.uid);
					if (ds.type != null) {
						data.putExtra("Type", ds.type);
					}
					setResult(9, data);
					finish();
				} else if (type.equals("10")) {
					String name;
					Intent data = new Intent(SearchActivity.this,
							EditTravelActivity.class);
					name = ds.name;
					data.putExtra("Name", name);
					setResult(10, data);
					finish();
				} else if (type.equals("11")) {
					String name;
					Intent data = new Intent(SearchActivity.this,
							GuessToWhereActivity.class);
					name = ds.name;
					data.putExtra("Name", name);
					setResult(11, data);
					finish();
				} else if (type.equals("12"))// 发布任务返回地址进行搜索返回
				{
					String name;
					Intent data = new Intent(SearchActivity.this,
							TaskSendInfoActivity.class);
					name = ds.name;
					data.putExtra("Name", name);
					data.putExtra("Lat", ds.lat);
					data.putExtra("Lont", ds.lont);
					setResult(12, data);
					finish();
				} else if (type.equals("1100"))// 路线离开点
				{
					Intent data = new Intent(SearchActivity.this,
							NewLinePointActivity.class);
					data.putExtra("Pname", ds.name);
					if (!AppsCommonUtil.stringIsEmpty(ds.city)) {
						data.putExtra("City", ds.city);
					} else {
						data.putExtra("City", city);
					}
					data.putExtra("PGps", ds.lat + "," + ds.lont);
					data.putExtra("Paddress", ds.address);
					setResult(1100, data);
					finish();
				} else if (type.equals("1101"))// 路线目的点
				{
					Intent data = new Intent(SearchActivity.this,
							NewLinePointActivity.class);
					// For this code only the place name is returned, with no city or coordinates.
					data.putExtra("Pname", ds.name);
					setResult(1101, data);
					finish();
				} else if (type.equals("1102"))// 路线点
				{
					Intent data = new Intent(SearchActivity.this,
							NewLinePointActivity.class);
					data.putExtra("Pname", ds.name);
					if (!AppsCommonUtil.stringIsEmpty(ds.city)) {
						data.putExtra("City", ds.city);
					} else {
						data.putExtra("City", city);
					}
					setResult(1102, data);
					finish();
				} else if (type.equals("1103"))// 中间新增路线点
				{
					Intent data = new Intent(SearchActivity.this,
							NewLinePointActivity.class);
					data.putExtra("Pname", ds.name);
					if (!AppsCommonUtil.stringIsEmpty(ds.city)) {
						data.putExtra("City", ds.city);
					} else {
						data.putExtra("City", city);
					}
					data.putExtra("PGps", ds.lat + "," + ds.lont);
					data.putExtra("Paddress", ds.address);
					setResult(1103, data);
					finish();
				}

			}
		}
	}

	private class GetMuDiDiSugesstion implements Runnable {
		public GetMuDiDiSugesstion() {
		}

		@Override
		public void run() {
			// keyword and city are read when the task runs, so the latest values at that moment
			// are sent.
			httphelper.getSearchDestinationSuggestion(SearchActivity.this,
					"https://api.example/inf/module/common/getBaiduPOISuggestion.do", mhand, keyword,
					city, null);
		}
	}

	private class GetMuDiDiResult implements Runnable {
		private String city;
		private int waction;
		private int pagenum;
		private String tag;

		/**
		 * Page number, tag and city are captured when the task is created; keyword is still read
		 * at run time.
		 */
		public GetMuDiDiResult(int waction, int pagenum, String tag, String city) {
			this.waction = waction;
			this.pagenum = pagenum;
			this.tag = tag;
			this.city = city;

		}

		@Override
		public void run() {
			// The helper is given mhand, and mhand's cases handle the response for this waction.
			httphelper.getSearchDestinationResult(SearchActivity.this,
					waction,
					"https://api.example/inf/module/common/getBaiduPOI.do",
					mhand, keyword, tag, city, pagenum, null);
		}
	}

	private Handler mhand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Responses that arrive after onDestroy are dropped, because onDestroy set array_ds to
			// null.
			if (array_ds == null) {
				return;
			}
			switch (msg.what) {
			case 1:// 获取建议列表
				JSONObject jobj = (JSONObject) msg.obj;
				dsParse = new DestinationSuggestionParse(jobj);
				array_ds_suga = dsParse.getDestinationSugArray();
				// The suggestion list is shown only for a non-empty response; an empty one leaves
				// the current view unchanged.
				if (array_ds_suga.size() > 0) {
					rlayout_tip.setVisibility(View.VISIBLE);
					his_searchlist.setVisibility(View.GONE);
					suggestion_listv.setVisibility(View.VISIBLE);
					ralyout_sa.setVisibility(View.GONE);
					adapter_ds = new DestinationSugArrayAdapter(
							SearchActivity.this, array_ds_suga, 1);
					suggestion_listv.setAdapter(adapter_ds);
				}
				break;
			case 2:// 获取搜索结果
				lodingdialog.dismiss();
				his_searchlist.setVisibility(View.GONE);
				suggestion_listv.setVisibility(View.GONE);
				// A first-page response replaces earlier results instead of appending to them.
				if (array_ds.size() > 0) {
					array_ds.clear();
				}
				search_sa_btn.setText("取消");
				issearch = false;
				JSONObject obj = (JSONObject) msg.obj;
				dsParse = new DestinationSuggestionParse(obj);
				array_ds_temp = dsParse.getDestinationSugArray();
				if (array_ds_temp.size() > 0) {
					ralyout_sa.setVisibility(View.VISIBLE);
					// Only a search that returns places is saved to history, as the text in the
					// box with its time and kind "9".
					HisSearch hs = new HisSearch();
					hs.search_time = DateTimeUtil.getMMDDHHmm();
					hs.search_txt = edit_word.getText().toString();
					hs.search_type = "9";
					hsDao.ishavehis(hs);
				}
				list_result.onRefreshComplete();
				// The list is told how many rows arrived in this page.
				list_result.setResultSize(array_ds_temp.size());
				// When nothing comes back, the emptied array_ds is bound so old results disappear,
				// and pagenum is left as it was.
				if (array_ds_temp.size() == 0) {
					AppsToast.toast(SearchActivity.this, Toast.LENGTH_SHORT, "木有数据哦！");
					adapter_ds = new DestinationSugArrayAdapter(
							SearchActivity.this, array_ds, 2);
					list_result.setAdapter(adapter_ds);
					return;
				}

				array_ds.addAll(array_ds_temp);

				// The city button shows the city of the first result, which may differ from the
				// one that was searched.
				startcity.setText(array_ds_temp.get(0).city);
				pagenum = 2;// 初始化: page 1 is shown, so page 2 comes next
				Log.d("xwj",
						"经纬度："
								+ array_ds_temp.get(0).lat);
				adapter_ds = new DestinationSugArrayAdapter(
						SearchActivity.this, array_ds, 2);
				list_result.setAdapter(adapter_ds);
				// The page has already been copied into array_ds, so the temporary list can be
				// emptied.
				array_ds_temp.clear();
				break;
			case 3:// 加载更多
				search_sa_btn.setText("取消");
				issearch = false;
				JSONObject obj2 = (JSONObject) msg.obj;
				dsParse = new DestinationSuggestionParse(obj2);
				array_ds_temp = dsParse.getDestinationSugArray();
				if (array_ds_temp.size() > 0) {
					his_searchlist.setVisibility(View.GONE);
					ralyout_sa.setVisibility(View.VISIBLE);
				}
				list_result.onLoadComplete();
				// Further pages are appended; for example, after page 2 arrives, pagenum goes from
				// 2 to 3, which is the next page to request.
				array_ds.addAll(array_ds_temp);
				pagenum++;
				list_result.setResultSize(array_ds_temp.size());
				array_ds_temp.clear();
				// adapter_ds is the adapter bound by the last first-page response, and it wraps
				// array_ds, so a notify is enough to show the added rows.
				adapter_ds.notifyDataSetChanged();
				break;
			case 0:// 历史记录
				// Stores the given history record through the DAO and logs the code it returns.
				int backcode = hsDao.ishavehis((HisSearch) msg.obj);
				Log.d("xwj", "返回的值：" + backcode);
				break;
			case 5:// 链接异常
				// A connection error shows a toast only; the current lists are left as they are.
				AppsToast
						.toast(SearchActivity.this, 0, "连接异常，请稍后重试！");
				break;
			default:
				break;
			}
		};
	};

}
