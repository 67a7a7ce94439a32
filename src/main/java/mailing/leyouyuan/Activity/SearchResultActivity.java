/*
 * Runs a search screen for hot routes, where the user either types a keyword or taps a tag from a
 * tag cloud. Every network request runs as a Runnable on one background thread and calls
 * HttpHandHelp2. Replies reach mhand on the UI thread, where msg.what picks the handling: 1
 * network error, 2 first page, 3 next page, 4 tag list, 5 tag failure. The fields keyword, tagid,
 * nstart and toplines are shared by the click listeners, the handler and the request tasks. Typed
 * searches that return results are kept through HisSearchDao and shown in a list where a swipe
 * deletes an entry.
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.HotLinesAdapter;
import mailing.leyouyuan.adapters.SearchHisAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.HisSearchDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.SlideCutListView;
import mailing.leyouyuan.defineView.TagCloudView;
import mailing.leyouyuan.objects.HisSearch;
import mailing.leyouyuan.objects.HotLineParse;
import mailing.leyouyuan.objects.Hotline;
import mailing.leyouyuan.objects.TagMenu;
import mailing.leyouyuan.objects.TagMenuParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp4;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * 热门搜索页
 */
public class SearchResultActivity extends Activity implements SlideCutListView.RemoveListener {
	/**
	 * The text watcher sets this to true whenever the box has text, and a button press resets it
	 * to false.
	 */
	private boolean issearch = false;// 按钮状态，true为搜索，false为取消
	private HotLinesAdapter adapter_hot;
	@ViewInject(R.id.query_sra)
	private EditText query_sra;
	@ViewInject(R.id.btn_sra)
	private Button btn_sra;
	/**
	 * Both values equal the handler's case labels, 2 for a fresh result page and 3 for an appended
	 * page, and are passed to the helper as the action.
	 */
	private static int REFRESH = 2;
	private static int LOADMORE = 3;
	private HttpHandHelp4 httphelper = null;
	private HttpHandHelp2 httphelper2 = null;
	private AppsLoadingDialog progressDialog = null;// 自定义的进度条
	private String keyword = null;
	private String userid = null;
	/**
	 * Backs adapter_hot: a refresh clears and refills it, and a load-more appends to it.
	 */
	private ArrayList<Hotline> toplines;
	@ViewInject(R.id.list_result)
	private AutoListView list_result;
	@ViewInject(R.id.list_history)
	private SlideCutListView list_history;
	private HotLineParse hlp5;
	private ArrayList<Hotline> toplines_temp;
	private String cityname = null;
	/**
	 * Only the "RRA2" intent type sets this to 2. Otherwise it stays 0, and the button, history
	 * and result switches then do nothing.
	 */
	private int search_type;// 热门搜索的参数
	@ViewInject(R.id.rlayout_sra)
	private RelativeLayout rlayout_sra;
	@ViewInject(R.id.ralyout_tags)
	private RelativeLayout ralyout_tags;// 热门标签布局
	/**
	 * A single worker runs the requests one at a time, in the order they were submitted.
	 */
	private ExecutorService singleThreadExecutor;// 简单点的线程池
	private SearchHisAdapter his_adapter;
	@ViewInject(R.id.tags_sr)
	private TagCloudView tags_sr;
	private ArrayList<TagMenu> array_tags = null;
	@ViewInject(R.id.search_clear_sra)
	private ImageButton search_clear_sra;// 清除
	@ViewInject(R.id.tip_tagmore)
	private TextView tip_tagmore;// 更多点击
	private boolean isallshow = false;// 全部显示标记
	private HisSearchDao hsDao;
	private ArrayList<HisSearch> array_his;
	private HisSearch hs;
	private Intent intent;
	/**
	 * Offset for the next page, updated by the handler after each reply.
	 */
	private int nstart = 0;
	/**
	 * A non-null value marks the current search as a tag search, which keeps it out of history.
	 */
	private String tagid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchresult_layout);
		httphelper = HttpHandHelp4.getInstance_2(this);
		httphelper2 = HttpHandHelp2.getInstance(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		progressDialog = new AppsLoadingDialog(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		cityname = AppsSessionCenter.getLastLocalCity();
		toplines = new ArrayList<Hotline>();
		// The injection must run before any @ViewInject field is touched, so all the listener
		// wiring comes after it.
		ViewUtils.inject(this);
		hsDao = new HisSearchDao(this);
		array_his = new ArrayList<HisSearch>();
		btn_sra.setOnClickListener(new MyOnClickListener());
		btn_sra.setText("取消");
		search_clear_sra.setOnClickListener(new MyOnClickListener());
		list_history.setOnItemClickListener(new MyHisOnItemClickListener());
		list_result.setOnItemClickListener(new MyResultOnItemClickListener());
		list_history.setRemoveListener(this);
		list_result.removeHeadView();
		// 需要加载更多的安卓控件
		list_result.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				// For example, after a first page of 10 rows nstart is 10, so this request asks
				// for rows starting at 10.
				singleThreadExecutor.execute(new GetHotLinesDate(LOADMORE, nstart));
			}

		});
		tags_sr.setOnTagClickListener(new MyOnTagClickListener());
		tip_tagmore.setOnClickListener(new MyOnClickListener());

		// The footer holds the clear-all button. It is added here, before setHisRecordDate sets
		// the adapter, because older ListView versions reject footers added after setAdapter.
		View footerView = this.getLayoutInflater().inflate(R.layout.footer_view, null, false);
		RelativeLayout clear_btn = (RelativeLayout) footerView.findViewById(R.id.layout_btn_clear);
		clear_btn.setOnClickListener(new MyOnClickListener());
		// 给listview添加清除全部按钮项
		list_history.addFooterView(footerView);
		// 数据来源
		if (this.getIntent().getStringExtra("Type").equals("RRA2")) {
			// 热门路线
			query_sra.setHint("热门线路搜索");
			search_type = 2;
			setHisRecordDate(search_type + "");
		}
		// 获取热门标签
		singleThreadExecutor.execute(new GetHotLineIndexDate());
		
		//添加监听活动
		query_sra.addTextChangedListener(new TextWatcher() {  
			  
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count)   
            {  
                // An edited box is a word search: a tapped tag sets its id after setting the text.
                tagid=null;
                // Emptying the box restores the cancel state, hides the results and shows the
                // history again if it has entries.
                if(s.length()>0){//当有输入内容时
                	search_clear_sra.setVisibility(View.VISIBLE);
                	btn_sra.setText("搜索");
                	issearch=true;
                }else {
                	search_clear_sra.setVisibility(View.INVISIBLE);
                	btn_sra.setText("取消");
                	issearch=false;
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
                    int after) { }
              
            @Override  
            public void afterTextChanged(Editable s) { } 
        }); 
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// shutdown lets queued requests finish but accepts no new ones.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

	/**
	 * 设置历史纪录
	 */
	private void setHisRecordDate(String type) {
		// This replaces array_his with a fresh list. The adapter is built on this same list, so
		// later clear or remove calls show up through notifyDataSetChanged.
		array_his = hsDao.getHisSearchDate(type);

		if (array_his.size() > 0) {
			list_history.setVisibility(View.VISIBLE);
			his_adapter = new SearchHisAdapter(SearchResultActivity.this, array_his);
			list_history.setAdapter(his_adapter);
		} else {
			list_history.setVisibility(View.GONE);
		}
	}

	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				AppsToast.toast(SearchResultActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;
			// A fresh search: old rows are dropped first, so the new page replaces them rather
			// than being added after them.
			case 2:
				if (toplines.size() > 0)
					toplines.clear();
				JSONObject jobj5 = (JSONObject) msg.obj;
				list_result.onRefreshComplete();// 刷新完成，恢复刷新状态
				hlp5 = new HotLineParse(jobj5);
				toplines_temp = hlp5.getTopHotLineData();
				if (toplines_temp.size() > 0) {// 请求到的数据有数据
					// The next load-more starts after this page, for example at 10 when 10 rows
					// came back.
					nstart=toplines_temp.size();
					rlayout_sra.setVisibility(View.GONE);
					list_result.setVisibility(View.VISIBLE);
					toplines.addAll(toplines_temp);
					adapter_hot = new HotLinesAdapter(SearchResultActivity.this, toplines);
					list_result.setAdapter(adapter_hot);
					// 添加历史纪录
					// 有关键字且为搜索的时候再保存历史纪录
					if (!AppsCommonUtil.stringIsEmpty(keyword)&&AppsCommonUtil.stringIsEmpty(tagid)) {
						HisSearch hs = new HisSearch();
						hs.search_time = DateTimeUtil.getMMDDHHmm();
						hs.search_txt = keyword;
						hs.search_type = "2";
						hsDao.ishavehis(hs);// 添加历史搜索行
					}
				} else {
					if (adapter_hot != null)
						adapter_hot.notifyDataSetChanged();
					rlayout_sra.setVisibility(View.VISIBLE);
					AppsToast.toast(SearchResultActivity.this, Toast.LENGTH_SHORT, "暂无结果");
				}
				// addAll copied the references into toplines, so clearing the temporary list
				// leaves the shown rows intact.
				toplines_temp.clear();
				break;
			case 3:
				list_result.onLoadComplete();
				hlp5 = new HotLineParse((JSONObject) msg.obj);
				toplines_temp = hlp5.getTopHotLineData();
				// The list is told how many rows this page returned.
				list_result.setResultSize(toplines_temp.size());
				toplines.addAll(toplines_temp);
				// 下次加载从已加载的条数开始
				nstart=toplines.size();
				adapter_hot.notifyDataSetChanged();
				toplines_temp.clear();
				break;
			case 4:
				JSONObject job = (JSONObject) msg.obj;
				TagMenuParse tm0 = new TagMenuParse(job);
				array_tags = tm0.getTagMenuDate();
				if (array_tags.size() > 0) {
					tags_sr.setVisibility(View.VISIBLE);
					// With, say, 14 tags, the first 10 are shown and the "more" tip appears so the
					// rest can be expanded.
					if (array_tags.size() > 10) {
						tags_sr.setTags(array_tags, 10);
						tip_tagmore.setVisibility(View.VISIBLE);
					} else {
						tags_sr.setTags(array_tags, array_tags.size());
						tip_tagmore.setVisibility(View.GONE);
					}
				} else {
					ralyout_tags.setVisibility(View.GONE);
				}
				break;
			case 5:
				ralyout_tags.setVisibility(View.GONE);
				break;
			default:break;
			}
		}
	};

	/**
	 * 元素点击事件
	 */
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sra:
				// 取消或搜索按钮
				boolean isNetConn = Util.isNetworkConnected(SearchResultActivity.this);
				if (isNetConn) {
					if (issearch) {
						btn_sra.setText("取消");
						issearch = false;
						switch (search_type) {
						case 2:
							// 热门路线的搜索
							keyword = query_sra.getText().toString();
							singleThreadExecutor.execute(new GetHotLinesDate(REFRESH, 0));
							break;
						default:break;
						}
					} else {
						finish();
					}
				} else {
					finish();
				}
				break;
			case R.id.layout_btn_clear:
				// Deletes every stored entry of the current search type, then empties the shown
				// list and hides it.
				switch (search_type) {
				case 1:
					hsDao.deleteHisOfType("1");
					array_his.clear();
					his_adapter.notifyDataSetChanged();
					list_history.setVisibility(View.GONE);
					break;
				case 2:
					hsDao.deleteHisOfType("2");
					array_his.clear();
					his_adapter.notifyDataSetChanged();
					list_history.setVisibility(View.GONE);
					break;
				case 3:
					hsDao.deleteHisOfType("3");
					array_his.clear();
					his_adapter.notifyDataSetChanged();
					list_history.setVisibility(View.GONE);
					break;
				default:break;
				}
				break;
			case R.id.tip_tagmore:
				// Toggles between showing all tags and showing the first 10. Lists of 10 or fewer
				// are shown in full either way.
				if (array_tags != null) {
					if (!isallshow) {
						tags_sr.setTags(array_tags, array_tags.size());
						isallshow = true;
						tip_tagmore.setText("收起");
					} else {
						if (array_tags.size() > 10) {
							tags_sr.setTags(array_tags, 10);
							tip_tagmore.setText("全部显示");
						} else {
							tags_sr.setTags(array_tags, array_tags.size());
						}
						isallshow = false;
					}
				}
				break;
			case R.id.search_clear_sra:
				// The keyboard is hidden only if the input mode is not already hidden and some
				// view has focus.
				if (SearchResultActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (SearchResultActivity.this.getCurrentFocus() != null)
						AppsCommonUtil.hideKeyboard(SearchResultActivity.this,query_sra.getWindowToken());
				}
				// Clearing the text fires the watcher with empty input, which resets the button
				// and brings back the history.
				query_sra.getText().clear();
				list_result.setVisibility(View.GONE);
				rlayout_sra.setVisibility(View.VISIBLE);
				break;
			default:break;
			}
		}
	}

	@Override
	public void removeItem(SlideCutListView.RemoveDirection direction, int position) {
		// position indexes array_his. Either swipe direction deletes the row from the database by
		// its id, and then it leaves the shown list.
		HisSearch hs = array_his.get(position);
		switch (direction) {
		case RIGHT:
			// 从数据库中删除
			hsDao.deleteHisById(hs.id + "");
			Log.d("dev", "右划动删除：" + hs.id);
			break;
		case LEFT:
			// 从数据库中删除
			hsDao.deleteHisById(hs.id + "");
			Log.d("dev", "左划动删除：" + hs.id);
			break;
		default:break;
		}
		array_his.remove(hs);
		his_adapter.notifyDataSetChanged();
		// The list hides once its last entry is swiped away.
		if (array_his.size() == 0) {
			list_history.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取刷新数据
	 */
	private class GetHotLinesDate implements Runnable {
		private int whataction;
		private int nstart;
		private String keyword;
		private String tagid;

		/**
		 * keyword and tagid are copied now, so later edits on the UI thread cannot change a
		 * request already waiting in the queue.
		 */
		public GetHotLinesDate(int whataction, int nstart) {
			this.whataction = whataction;
			this.nstart = nstart;
			this.keyword = SearchResultActivity.this.keyword;
			this.tagid = SearchResultActivity.this.tagid;
		}

		@Override
		public void run() {
			// 如果是刷新就是REFRESH或是LOADMORE
			httphelper2.getHotLinesList(SearchResultActivity.this, whataction,
					"https://app.service.example/app_inf/module/activity/getRouteList.do", mhand, "10",
					nstart+"", userid, cityname, keyword,tagid);
		}
	}

	private class GetHotLineIndexDate implements Runnable {

		@Override
		public void run() {
			httphelper2.getHotLinesTopIndexList(SearchResultActivity.this,"https://app.service.example/app_inf/module/activity/getRouteTag.do", mhand, null);
		}
	}

	/**
	 * 历史记录点击监听器
	 */
	private class MyHisOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (search_type) {
			case 2:
				// setText fires the watcher, which clears tagid, so this runs as a keyword search
				// and the entry is saved to history again when results come back.
				keyword = array_his.get(position).search_txt.toString();
				query_sra.setText(keyword);
				singleThreadExecutor.execute(new GetHotLinesDate(REFRESH, 0));
				break;
			default:break;
			}
		}
	}

	/**
	 * 搜索结果点击监听器
	 */
	private class MyResultOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch (search_type) {
			case 2:
				// 热门路线
				if (toplines.size() > 0 && position < toplines.size()) {
					intent = new Intent(SearchResultActivity.this, LineRouteDetailActivity.class);
					intent.putExtra("Gid", toplines.get(position).gid + "");
					startActivity(intent);
				}
				break;
			default:break;
			}
		}
	}

	private class MyOnTagClickListener implements TagCloudView.OnTagClickListener {

		@Override
		public void onTagClick(int position) {
			TagMenu tag = array_tags.get(position);
			// The text is set first because the watcher clears tagid. tagid is assigned after, so
			// the request carries the tag and the search is not added to history.
			query_sra.setText("["+tag.tagname+"]标签");
			tagid = tag.tagid + "";
			// 执行搜索
			if (Util.isNetworkConnected(SearchResultActivity.this)) {
				singleThreadExecutor.execute(new GetHotLinesDate(REFRESH, 0));
			} else {
				AppsToast.toast(SearchResultActivity.this, Toast.LENGTH_SHORT, "没有可用的网络，请检查！");
			}
		}

	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		this.finish();
	}
}
