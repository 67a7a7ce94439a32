/*
 * Searches routes by typed keyword, saved history entry or hot tag, and shows the results as a
 * paged list. Each search sets the shared fields keyword and tagid and submits a getAllLaoMaRoute
 * task to a single-thread executor. The task passes mhand and an action code to the HTTP helper,
 * and mhand's cases 7 and 8 match REFRESH and LOADMORE. The hot tags are requested once in
 * onCreate by GetTagListDate, and their reply is handled in cases 4 and 5. Keyword searches that
 * return results are saved as history of type "2", which onCreate loads back into the
 * swipe-to-delete history list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.NagTeamAdapter;
import mailing.leyouyuan.adapters.SearchHisAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.HisSearchDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.SlideCutListView;
import mailing.leyouyuan.defineView.TagCloudView;
import mailing.leyouyuan.objects.HisSearch;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.objects.NagRouteParse;
import mailing.leyouyuan.objects.TagMenu;
import mailing.leyouyuan.objects.TagMenuParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class SearchForRouteActivity extends Activity implements SlideCutListView.RemoveListener {

	/**
	 * Set to the current activity in onCreate.
	 */
	public static SearchForRouteActivity instance = null;

	@ViewInject(R.id.search_sfra_btn)
	private Button search_sfra_btn;
	@ViewInject(R.id.search_clear_sfra)
	private ImageButton search_clear_sfra;
	@ViewInject(R.id.edit_word)
	private EditText edit_word;
	@ViewInject(R.id.tags_sr)
	private TagCloudView tags_sr;
	@ViewInject(R.id.tip_tagmore_r)
	private TextView tip_tagmore_r;
	@ViewInject(R.id.result2_listview)
	private AutoListView result2_listview;
	@ViewInject(R.id.list_history)
	private SlideCutListView list_history;
	@ViewInject(R.id.ralyout_tags)
	private RelativeLayout ralyout_tags;
	@ViewInject(R.id.rlayout_sra)
	private RelativeLayout rlayout_sra;

	/**
	 * True while the tag cloud shows every tag instead of the first ten; tip_tagmore_r toggles it.
	 */
	private boolean isallshow = false;
	/**
	 * Read by getAllLaoMaRoute when its task runs; left empty for tag searches, so those are never
	 * written to history.
	 */
	private String keyword = "";
	// 判断是否搜索状态
	private boolean issearch = false;
	private Intent intent;
	private HttpHandHelp2 httphelper = null;
	private HttpHandHelp5 httphelper5 = null;

	private ArrayList<TagMenu> array_tags;
	private ArrayList<Nag> array_nags;
	private ArrayList<Nag> array_temp;

	private ArrayList<HisSearch> array_his;
	private SearchHisAdapter his_adapter;

	// 数据库操作类
	private HisSearchDao hsDao;
	private NagTeamAdapter adapter;

	/**
	 * These values also serve as message what codes, so mhand's case 7 handles a refresh reply and
	 * case 8 a load-more reply.
	 */
	private static int REFRESH = 7;
	private static int LOADMORE = 8;

	private ExecutorService singleThreadExecutor;
	private AppsLoadingDialog lodingdialog;
	private String cityname;

	private NagRouteParse nrp;
	/**
	 * Offset sent with the next load-more request. After a refresh it is the first page's size,
	 * and after a load-more it is the whole list's size; a first page of 10 rows gives a next
	 * request with start "10".
	 */
	private int nStart = 0;
	/**
	 * Null for keyword and history searches, and set for tag searches, so a new keyword search is
	 * not narrowed by an earlier tag.
	 */
	public String tagid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.searchforroute_layout);
		instance = this;
		lodingdialog = new AppsLoadingDialog(this);
		// A single worker runs the route and tag requests one at a time, in the order they were
		// submitted.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = HttpHandHelp2.getInstance(this);
		httphelper5 = HttpHandHelp5.getInstance_2(this);

		hsDao = new HisSearchDao(this);
		array_his = new ArrayList<HisSearch>();

		cityname = AppsSessionCenter.getLastLocalCity();

		// 注入控件
		ViewUtils.inject(this);

		edit_word.setHint("输入关键字搜索（老马组队）");

		result2_listview.setOnItemClickListener(new MyOnItemClickListener());
		result2_listview.removeHeadView();
		result2_listview.setOnLoadListener(new AutoListView.OnLoadListener() {

			@Override
			public void onLoad() {
				// 加载更多
				singleThreadExecutor.execute(new getAllLaoMaRoute(LOADMORE,
						nStart + ""));
			}

		});

		search_sfra_btn.setOnClickListener(new MyOnClickListener());
		search_clear_sfra.setOnClickListener(new MyOnClickListener());
		tags_sr.setOnTagClickListener(new MyOnTagClickListener());
		tip_tagmore_r.setOnClickListener(new MyOnClickListener());

		list_history.setOnItemClickListener(new MyHisOnItemClickListener());
		list_history.setRemoveListener(this);

		array_nags = new ArrayList<Nag>();
		adapter = new NagTeamAdapter(this, array_nags);
		result2_listview.setAdapter(adapter);

		// The watcher is only attached when a network is present at creation. Without it issearch
		// stays false, so a press of the button finishes the activity.
		if (Util.isNetworkConnected(this)) {
			edit_word.addTextChangedListener(new TextWatcher() {
				@Override
				public void afterTextChanged(Editable arg0) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					Log.d("xwj", "输入框变化：" + s + "***" + start + "***" + before
							+ "***" + count);
					// Any text puts the button into search mode. Emptied text only restores cancel
					// mode when start is 0, and then it shows the history list again if it has
					// entries.
					if (s.length() > 0) {
						search_clear_sfra.setVisibility(View.VISIBLE);
						search_sfra_btn.setText("搜索");
						issearch = true;
					} else {
						if (start == 0) {
							search_clear_sfra.setVisibility(View.INVISIBLE);
							search_sfra_btn.setText("取消");
							issearch = false;
							if (array_his.size() > 0) {
								// 显示历史记录列表
								list_history.setVisibility(View.VISIBLE);
							} else {
								list_history.setVisibility(View.GONE);
							}
						}
					}
				}
			});
		}

		// 获取历史记录数据
		setHisRecordDate("2");
		// 获取热门标签
		singleThreadExecutor.execute(new GetTagListDate());
	}

	@Override
	protected void onDestroy() {
		// Tasks already queued still run, but no new ones are accepted.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

	/**
	 * 获得历史记录
	 */
	private void setHisRecordDate(String type) {
		// Replaces the list with a fresh query. The adapter is only built when rows exist, and
		// removeItem depends on that adapter.
		this.array_his = hsDao.getHisSearchDate(type);
		if (array_his.size() > 0) {
			list_history.setVisibility(View.VISIBLE);
			// 显示历史记录列表
			his_adapter = new SearchHisAdapter(this, array_his);
			list_history.setAdapter(his_adapter);

		} else {
			list_history.setVisibility(View.GONE);
		}
	}

	/**
	 * 历史记录删除监听回调
	 */
	@Override
	public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
		// Both swipe directions delete the record by id. It is then removed from the in-memory
		// list, and the list is hidden once the last entry is gone.
		HisSearch hs = array_his.get(position);
		switch (direction) {
		case RIGHT:
			hsDao.deleteHisById(hs.id + "");
			Log.d("xwj", "右划动删除：" + hs.id);
			break;
		case LEFT:
			hsDao.deleteHisById(hs.id + "");
			Log.d("xwj", "左划动删除：" + hs.id);
			break;
		default:
			break;
		}
		array_his.remove(hs);
		his_adapter.notifyDataSetChanged();
		if (array_his.size() == 0) {
			list_history.setVisibility(View.GONE);
		}
	}

	private Handler mhand = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject job;
			switch (msg.what) {
			case 1:
				AppsToast
						.toast(SearchForRouteActivity.this, 0, "网络异常，请稍后重试！");
				break;
			case 2:
				AppsToast.toast(SearchForRouteActivity.this, Toast.LENGTH_SHORT, "木有找到结果！");
				break;
			// Shows at most ten tags with a "more" link when there are more. For example, 14 tags
			// give 10 shown with the link visible, and 6 tags give all 6 with the link hidden.
			case 4:
				job = (JSONObject) msg.obj;
				// 解析获得热门标签数据源
				TagMenuParse tm0 = new TagMenuParse(job);
				array_tags = tm0.getTagMenuDate();
				if (array_tags.size() > 0) {
					tags_sr.setVisibility(View.VISIBLE);
					if (array_tags.size() > 10) {
						tags_sr.setTags(array_tags, 10);
						tip_tagmore_r.setVisibility(View.VISIBLE);
					} else {
						tags_sr.setTags(array_tags, array_tags.size());
						tip_tagmore_r.setVisibility(View.GONE);
					}
				} else {
					ralyout_tags.setVisibility(View.GONE);
				}
				break;
			// Hides the whole tag area.
			case 5:
				ralyout_tags.setVisibility(View.GONE);
				break;
			// Refresh reply: the old rows are dropped and replaced by the first page.
			case 7:
				// 刷新
				result2_listview.onRefreshComplete();
				if (array_nags.size() > 0) {
					array_nags.clear();
				}

				nrp = new NagRouteParse((JSONObject) msg.obj);
				array_temp = nrp.getNagArrayDate();
				nStart = array_temp.size();
				if (array_temp.size() > 0) {
					result2_listview.setVisibility(View.VISIBLE);
					rlayout_sra.setVisibility(View.GONE);
					// 有结果时记录搜索关键字
					if (!AppsCommonUtil.stringIsEmpty(keyword)) {
						HisSearch hs = new HisSearch();
						hs.search_time = DateTimeUtil.getMMDDHHmm();
						hs.search_txt = keyword;
						hs.search_type = "2";
						// 检测是否已存在
						hsDao.ishavehis(hs);
					}

				} else {
					AppsToast.toast(SearchForRouteActivity.this, Toast.LENGTH_SHORT, "木有找到结果！");
					rlayout_sra.setVisibility(View.VISIBLE);
				}
				// Runs even for an empty page, which leaves the result list empty.
				array_nags.addAll(array_temp);
				adapter.notifyDataSetChanged();
				result2_listview.setResultSize(array_temp.size());
				// The rows were already copied into array_nags, so clearing array_temp does not
				// empty the list shown.
				array_temp.clear();
				break;
			// Load-more reply: the new page is appended, and the next offset becomes the total row
			// count.
			case 8:
				// 上拉加载更多
				result2_listview.onLoadComplete();
				nrp = new NagRouteParse((JSONObject) msg.obj);
				array_temp = nrp.getNagArrayDate();
				array_nags.addAll(array_temp);
				nStart = array_nags.size();
				adapter.notifyDataSetChanged();
				result2_listview.setResultSize(array_temp.size());
				array_temp.clear();
				break;
			}
		}

	};

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			if (array_nags.size() > 0) {
				// Clicks on positions past the data rows are ignored.
				if (position < array_nags.size()) {
					Intent intent = new Intent(SearchForRouteActivity.this,
							RouteDetailActivity.class);
					Nag nag = array_nags.get(position);
					intent.putExtra("RouteId", nag.routeid + "");
					intent.putExtra("GID", nag.gatherid + "");
					startActivity(intent);
				}
			}

		}

	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_sfra_btn:
				// Without a network the button closes the screen instead of searching.
				if (!Util.isNetworkConnected(SearchForRouteActivity.this)) {
					AppsToast.toast(SearchForRouteActivity.this, Toast.LENGTH_SHORT,
							"没有可用的网络，请检查！");
					finish();
				} else {
					// In search mode, the button starts a refresh from offset 0 and switches back
					// to cancel mode. An empty keyword only shows a hint.
					if (issearch) {
						search_sfra_btn.setText("取消");
						issearch = false;
						keyword = edit_word.getText().toString();
						if (AppsCommonUtil.stringIsEmpty(keyword)) {
							AppsToast.toast(SearchForRouteActivity.this, Toast.LENGTH_SHORT,
									"请输入关键字或选择标签搜索哦");
						} else {
							tagid = null;
							singleThreadExecutor
									.execute(new getAllLaoMaRoute(REFRESH, "0"));
						}
					} else {
						finish();
					}
				}
				break;
			case R.id.search_clear_sfra:
				// The keyboard is hidden only when the window's soft input state is not already
				// hidden and some view has focus.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					// 隐藏软键盘
					if (getCurrentFocus() != null) {
						AppsCommonUtil.hideKeyboard(
								SearchForRouteActivity.this,
								edit_word.getWindowToken());
					}
				}
				// Clearing the text also fires the text watcher, if one is attached, which puts
				// the button back into cancel mode.
				edit_word.getText().clear();
				result2_listview.setVisibility(View.GONE);
				rlayout_sra.setVisibility(View.VISIBLE);
				break;
			case R.id.tip_tagmore_r:
				if (array_tags != null) {
					if (!isallshow) {
						tags_sr.setTags(array_tags, array_tags.size());
						isallshow = true;
						tip_tagmore_r.setText("热门标签");
					} else {
						// Collapses back to ten tags only when there are more than ten; otherwise
						// every tag stays visible.
						if (array_tags.size() > 10) {
							tags_sr.setTags(array_tags, 10);
							tip_tagmore_r.setText("显示更多");
						} else {
							tags_sr.setTags(array_tags, array_tags.size());
						}
						isallshow = false;
					}
				}
				break;
			}
		}

	}

	/**
	 * 历史记点击监听
	 */
	private class MyHisOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Filling the box fires the text watcher, if one is attached, and puts the button into
			// search mode, while the search itself starts at once from offset 0 with no tag.
			keyword = array_his.get(position).search_txt.toString();
			edit_word.setText(keyword);
			tagid = null;
			singleThreadExecutor.execute(new getAllLaoMaRoute(REFRESH, "0"));
		}

	}

	/**
	 * 老马路线查询
	 */
	private class getAllLaoMaRoute implements Runnable {
		/**
		 * Action code that becomes the reply's message what: REFRESH or LOADMORE.
		 */
		private int what_action;
		private String nstart;

		public getAllLaoMaRoute(int what_action, String nstart) {
			this.what_action = what_action;
			this.nstart = nstart;
		}

		@Override
		public void run() {
			// tagid and keyword are read when the task runs, not when it is submitted, so a later
			// change before the task runs alters the query. Pages hold up to "10" rows and are
			// filtered by the last local city.
			httphelper5.getLaoMaRouteList(SearchForRouteActivity.this, mhand,
					what_action, tagid, nstart, "10", cityname, keyword, null);
		}
	}

	/**
	 * 获得热门标签
	 */
	private class GetTagListDate implements Runnable {

		@Override
		public void run() {
			// The loading dialog is handed to the helper, and mhand cases 4 and 5 handle the tag
			// reply.
			httphelper
					.getHotLinesTopIndexList(
							SearchForRouteActivity.this,
							"https://app.example/laoma_inf/module/activity/getRouteTag.do",
							mhand, lodingdialog);
		}
	}

	/*
	 * 点击热门标签检索路线
	 */
	private class MyOnTagClickListener implements TagCloudView.OnTagClickListener {

		@Override
		public void onTagClick(int position) {
			// The box only shows the tag's label. keyword is cleared so that the query is filtered
			// by tagid alone, and setting the text also fires the text watcher, if one is
			// attached.
			TagMenu tago = array_tags.get(position);
			edit_word.setText("[" + tago.tagname + "]标签");
			tagid = tago.tagid + "";
			keyword = "";
			if (Util.isNetworkConnected(SearchForRouteActivity.this)) {
				// 通过标签搜索，关键字为空
				singleThreadExecutor.execute(new getAllLaoMaRoute(REFRESH, "0"));
			} else {
				AppsToast.toast(SearchForRouteActivity.this, Toast.LENGTH_SHORT, "没有可用的网络，请检查！");
			}
		}
	}

}
