/*
 * Searches merchants by keyword and keeps a history of past keywords stored under search type "5".
 * Typing switches the button between cancel and search through the issearch flag. Pressing search,
 * or tapping a history row, queues a GetMerchantDate task on a single-thread executor; that task
 * calls the HTTP helper with mhand as the reply handler. mhand turns what==2 replies into
 * merchant_list, shows the results and passes the keyword to hsDao.ishavehis, and shows a
 * network-error toast for what==1. Tapping a result either hands the merchant back to the caller
 * as an activity result, chosen by the WHO extra, or opens a detail screen.
 */
package mailing.leyouyuan.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import mailing.leyouyuan.adapters.MerchantAdapter;
import mailing.leyouyuan.adapters.SearchHisAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.HisSearchDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.SlideCutListView;
import mailing.leyouyuan.defineView.SlideCutListView.RemoveDirection;
import mailing.leyouyuan.defineView.SlideCutListView.RemoveListener;
import mailing.leyouyuan.objects.HisSearch;
import mailing.leyouyuan.objects.Merchant;
import mailing.leyouyuan.objects.MerchantParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp6;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * Suppresses the lint warning raised because mhand is an anonymous, non-static Handler subclass.
 */
@SuppressLint("HandlerLeak")
public class SearchMerchantActivity extends Activity implements RemoveListener {

	@ViewInject(R.id.btn_sra)
	private Button btn_sra;
	@ViewInject(R.id.search_clear_sra)
	private ImageButton search_clear_sra;
	@ViewInject(R.id.query_sra)
	private EditText query_sra;

	@ViewInject(R.id.list_history)
	private SlideCutListView list_history;
	@ViewInject(R.id.list_result)
	private ListView list_result;

	private SearchHisAdapter his_adapter;
	private HisSearch hs;
	private ExecutorService singleThreadExecutor;
	private Intent intent;

	private HisSearchDao hsDao;
	private ArrayList<HisSearch> array_his;
	private ArrayList<Merchant> merchant_list;

	/**
	 * True only while the query box holds text; decides whether btn_sra runs a search or finishes
	 * the activity.
	 */
	private boolean issearch = false;
	private HttpHandHelp6 httphelper = null;

	private AppsLoadingDialog progressDialog = null;

	private String keyword = null;

	private String userid = null;

	private String cityname = null;

	/**
	 * Set to 5 in onCreate, and case 5 is the only one the switches handle, so history is loaded,
	 * cleared and saved under "5".
	 */
	private int search_type;
	
	/**
	 * Stays empty unless the caller passes WHO; the values "NLPA" and "NLPA1" make a result tap
	 * return result code 4000 or 4001.
	 */
	private String who="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresult_layout);
		httphelper = HttpHandHelp6.getInstance_2(this);
		// One worker thread, so queued searches run one at a time in the order they were
		// submitted; it is shut down in onDestroy.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		progressDialog = new AppsLoadingDialog(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		cityname = AppsSessionCenter.getLastLocalCity();
		// Fills the @ViewInject fields, so it must come after setContentView and before any
		// btn_sra, query_sra or list call below.
		ViewUtils.inject(this);
		hsDao = new HisSearchDao(this);
		array_his = new ArrayList<HisSearch>();
		btn_sra.setOnClickListener(new MyOnClickListener());
		btn_sra.setText("取消");
		search_clear_sra.setOnClickListener(new MyOnClickListener());
		list_history.setOnItemClickListener(new MyHisOnItemClickListener());
		list_result.setOnItemClickListener(new MyResultOnItemClickListener());
		list_history.setRemoveListener(this);// 加载滑动监听
		// Inflated with no parent and added as a footer, so the clear-all button sits after the
		// history rows.
		View footerView = getLayoutInflater().inflate(R.layout.footer_view,
				null, false);// 脚部view页面
		RelativeLayout clear_btn = (RelativeLayout) footerView
				.findViewById(R.id.layout_btn_clear);
		clear_btn.setOnClickListener(new MyOnClickListener());
		list_history.addFooterView(footerView);
		query_sra.setHint("商家搜索");
		search_type = 5;
		// search_type + "" gives "5", the type key the DAO uses.
		setHisRecordDate(search_type + "");
		query_sra.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					search_clear_sra.setVisibility(View.VISIBLE);
					btn_sra.setText("搜索");
					issearch = true;
				} else {
					search_clear_sra.setVisibility(View.INVISIBLE);
					btn_sra.setText("取消");
					issearch = false;
					list_result.setVisibility(View.GONE);
					if (array_his.size() > 0) {
						list_history.setVisibility(View.VISIBLE);
					} else {
						list_history.setVisibility(View.GONE);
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
		
		// This local variable shadows the intent field.
		Intent intent=getIntent();
		if(intent.hasExtra("WHO"))
			who=intent.getStringExtra("WHO");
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
		singleThreadExecutor.shutdown();
	}

	private void setHisRecordDate(String type) {
		// Replaces array_his with the DAO's list; an adapter is built only when there is at least
		// one record.
		array_his = hsDao.getHisSearchDate(type);
		if (array_his.size() > 0) {
			list_history.setVisibility(View.VISIBLE);
			his_adapter = new SearchHisAdapter(this, array_his);
			list_history.setAdapter(his_adapter);
		} else {
			list_history.setVisibility(View.GONE);
		}
	}

	@Override
	public void removeItem(RemoveDirection direction, int position) {
		// The position is used directly as an index into array_his.
		HisSearch hs = array_his.get(position);
		// Both swipe directions delete the record the same way; only the log text differs.
		switch (direction) {
		case RIGHT:// 右滑动
			hsDao.deleteHisById(hs.id + "");
			Log.d("xwj", "右划动删除：" + hs.id);
			break;
		case LEFT:// 左划动
			hsDao.deleteHisById(hs.id + "");
			Log.d("xwj", "左划动删除：" + hs.id);
			break;
		}
		// The in-memory list is updated after the database delete, and the list hides once the
		// last row is gone.
		array_his.remove(hs);
		his_adapter.notifyDataSetChanged();
		if (array_his.size() == 0)
			list_history.setVisibility(View.GONE);
	}

	public void back(View view) {
		finish();
	}

	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sra:
				// Without a network the button finishes the activity whatever issearch holds.
				if (Util.isNetworkConnected(SearchMerchantActivity.this)) {
					if (issearch) {
						// The button resets to cancel before the search, so a second tap with
						// unchanged text finishes instead of searching again.
						btn_sra.setText("取消");
						issearch = false;
						keyword = query_sra.getText().toString();
						// 2 matches the handler's merchant case, and 0 is the starting offset, the
						// first page.
						singleThreadExecutor.execute(new GetMerchantDate(2, 0));
					} else {
						finish();
					}
				} else {
					finish();
				}
				break;
			case R.id.layout_btn_clear:
				// Only type 5 clears; database rows, list and adapter are emptied together.
				switch (search_type) {
				case 5:
					hsDao.deleteHisOfType("5");
					array_his.clear();
					his_adapter.notifyDataSetChanged();
					list_history.setVisibility(View.GONE);
					break;
				}
				break;
			case R.id.search_clear_sra:
				// Hides the keyboard only if it is not already hidden and some view has focus;
				// clearing the text then runs the empty branch of onTextChanged.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& getCurrentFocus() != null) {
					AppsCommonUtil.hideKeyboard(SearchMerchantActivity.this,
							query_sra.getWindowToken());
				}
				query_sra.getText().clear();
				break;
			}
		}
	}

	private class GetMerchantDate implements Runnable {

		private int whataction;
		/**
		 * Sent to the server as a string offset.
		 */
		private int nStart;

		public GetMerchantDate(int whataction, int nStart) {
			this.whataction = whataction;
			this.nStart = nStart;
		}

		@Override
		public void run() {
			// Runs on the executor thread and reads the keyword field when it runs, not when it is
			// queued.
			httphelper.GetNearbyMerchants(SearchMerchantActivity.this,
					whataction, mhand, "300", nStart + "", null, null, keyword,
					progressDialog);
		}
	}

	private class MyHisOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (search_type) {
			case 5:// 商家
				// setText fires onTextChanged, which sets issearch to true and labels the button
				// as search before the query is queued.
				keyword = array_his.get(position).search_txt.toString();
				query_sra.setText(keyword);
				singleThreadExecutor.execute(new GetMerchantDate(2, 0));// 查询
				break;
			}
		}
	}

	private class MyResultOnItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The layout's list (an AutoListView) has a pull-to-refresh header row before the merchants.
			Merchant mc = merchant_list.get(position - list_result.getHeaderViewsCount());
			if(who.equals("NLPA")){
				Intent intent =new Intent(SearchMerchantActivity.this, NewLinePointActivity.class);
				intent.putExtra("MC_NAME", mc.shopname);
				intent.putExtra("ADDRESS", mc.shopplace);
				intent.putExtra("LAT", mc.lant);
				intent.putExtra("LONT",  mc.lont);
				intent.putExtra("City", mc.citys);
				intent.putExtra("MCGID", mc.u_gid + "");
				// The two caller branches send the same extras and differ only in result code:
				// 4000 for NLPA, 4001 for NLPA1.
				setResult(4000, intent);
				finish();
			}else if(who.equals("NLPA1")){
				Intent intent =new Intent(SearchMerchantActivity.this, NewLinePointActivity.class);
				intent.putExtra("MC_NAME", mc.shopname);
				intent.putExtra("ADDRESS", mc.shopplace);
				intent.putExtra("LAT", mc.lant);
				intent.putExtra("LONT",  mc.lont);
				intent.putExtra("City", mc.citys);
				intent.putExtra("MCGID", mc.u_gid + "");
				setResult(4001, intent);
				finish();
			}else{
			// Any other caller opens the detail screen and tags itself with WHO "SMA".
			intent = new Intent(SearchMerchantActivity.this,CooprationDetailActivity.class);
			intent.putExtra("MCGID", mc.u_gid + "");
			intent.putExtra("TopPic", mc.topurl);
			intent.putExtra("WHO", "SMA");
			startActivity(intent);
			}
		}
	}

	/**
	 * Created during field initialisation, so it is bound to the UI thread and its messages can
	 * touch views.
	 */
	private Handler mhand = new Handler() {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				AppsToast.toast(SearchMerchantActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;
			case 2:// 商家
				merchant_list = new ArrayList<Merchant>();
				JSONObject jobj5 = (JSONObject) msg.obj;
				MerchantParse mp5 = new MerchantParse(jobj5);
				// The empty list made above is replaced at once by the parser's list.
				merchant_list = mp5.getMerchantDates();
				if (merchant_list.size() > 0) {
					list_result.setVisibility(View.VISIBLE);
					list_history.setVisibility(View.GONE);
					MerchantAdapter adapter_hot = new MerchantAdapter(
							SearchMerchantActivity.this, merchant_list);
					list_result.setAdapter(adapter_hot);
					// A history entry is written only when the search found at least one merchant,
					// stamped by DateTimeUtil.getMMDDHHmm.
					HisSearch hs = new HisSearch();
					hs.search_time = DateTimeUtil.getMMDDHHmm();
					hs.search_txt = keyword;
					hs.search_type = "5";
					hsDao.ishavehis(hs);
				} else {
					// With no results the history list keeps whatever visibility it had.
					list_result.setVisibility(View.GONE);
					AppsToast.toast(SearchMerchantActivity.this, Toast.LENGTH_SHORT, "暂无结果");
				}
				break;
			}
		}
	};
}
