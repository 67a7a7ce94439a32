/*
 * Runs a keyword search over one of two lists, chosen by the "SearchWhat" extra: want-go wishes
 * (whoWhat 1) or go-together gatherings (whoWhat 2). The results go into a paged pull-to-refresh
 * list. Click and text listeners set the keyword and the button mode. Each request is queued as a
 * Runnable on one executor and calls an HTTP helper with mhand and a code. mhand handles 2 or 5 by
 * replacing the matching list, handles 3 or 6 by appending, and in each of these four cases moves
 * nStart to the next offset and updates the adapter and MultiStateView. The tag buttons skip the
 * list and open FilterResultActivity with mode-specific extras.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.GoWithPlaceAdapter;
import mailing.leyouyuan.adapters.IwantGoAdapter2;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.GoWithPlace;
import mailing.leyouyuan.objects.GoWithPlaceParse;
import mailing.leyouyuan.objects.MyWish;
import mailing.leyouyuan.objects.MyWishParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * 搜索
 */
public class SearchForWantgoActivity extends Activity {

	/**
	 * Points at the most recently created instance; onCreate assigns it.
	 */
	public static Activity instance;
	
	@ViewInject(R.id.search_clear_sra)
	private ImageButton search_clear_sra;
	@ViewInject(R.id.search_sa_btn)
	private Button search_sa_btn;
	@ViewInject(R.id.list_result)
	private AutoListView result_listview;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;
	@ViewInject(R.id.rlayout_filter1)
	private RelativeLayout rlayout_filter1;
	@ViewInject(R.id.rbtn_2)
	private Button rbtn_2;
	@ViewInject(R.id.rbtn_3)
	private Button rbtn_3;
	@ViewInject(R.id.rbtn_4)
	private Button rbtn_4;
	@ViewInject(R.id.rbtn_5)
	private Button rbtn_5;
	@ViewInject(R.id.rbtn_6)
	private Button rbtn_6;
	@ViewInject(R.id.rbtn_7)
	private Button rbtn_7;
	@ViewInject(R.id.edit_word)
	private EditText edit_word;
	@ViewInject(R.id.pbar_sfwa)
	private ProgressBar pbar_sfwa;


	private int whoWhat;//查找谁:我想去=1、一起去=2
	/**
	 * Null until a keyword search sets it to "3"; only the want-go request sends it, and it is
	 * read when the task runs, not when it is queued.
	 */
	private String Filtid = null;
	/**
	 * Want-go rows, replaced on refresh (code 2) and appended on load-more (code 3); list row n
	 * shows element n-1.
	 */
	private ArrayList<MyWish> array_wish = null;
	private MyWishParse mwp;
	/**
	 * Go-together rows, replaced on code 5 and appended on code 6.
	 */
	private ArrayList<GoWithPlace> array_gwp = null;
	/**
	 * Holds the last parsed go-together page only long enough to copy it into array_gwp; it is
	 * cleared right after.
	 */
	private ArrayList<GoWithPlace> array_temp = null;
	private GoWithPlaceParse gwpp;
	private Intent intent;

	/**
	 * These double as the mhand codes for want-go replies; go-together replies use the literals 5
	 * and 6 instead.
	 */
	private static int REFRESH = 2, LOADMORE = 3;
	private IwantGoAdapter2 adapter_iga;
	private GoWithPlaceAdapter adapter;

	/**
	 * True while the edit box has text and the button reads 搜索; false means pressing the button
	 * closes the screen.
	 */
	private boolean  issearch = false;
	/**
	 * Offset of the next page. After a refresh it is the page size, and after a load-more it is
	 * the whole list size: a refresh of 10 gives 10, and a later load-more of 7 gives 17.
	 */
	private int nStart = 0;//起始位置
	/**
	 * Created in onCreate for each screen. One worker thread runs requests in order, so a
	 * refresh and a load-more never overlap.
	 */
	private ExecutorService singleThreadExecutor;//创建一个线程池
	/**
	 * Last submitted keyword. GetGatherGotoList reads this field when it runs, while
	 * GetWantGoListThread copies it when queued.
	 */
	private String keyword ="";

	/**
	 * Read once here; applyJoin checks this cached value.
	 */
	private boolean islogin = false;
	private HttpHandHelp5 httphelper = null;
	private HttpHandHelp3 httphelper3 = null;

	private ArrayList<String> taglist = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must precede ViewUtils.inject, which finds the injected views in this
		// layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchforgowith_layout);
		instance = this;
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		islogin = AppsSessionCenter.getIsLogin();
		httphelper = HttpHandHelp5.getInstance_2(this);
		httphelper3 = HttpHandHelp3.getInstance_2(this);
		array_wish = new ArrayList<MyWish>();
		array_gwp = new ArrayList<GoWithPlace>();
		taglist = new ArrayList<String>();
		ViewUtils.inject(this);
		nonet_tip.setOnClickListener(new MyOnClickListener());
		result_listview.setOnItemClickListener(new MyOnItemClickListener());
		search_clear_sra.setOnClickListener(new MyOnClickListener());
		search_sa_btn.setOnClickListener(new MyOnClickListener());
		rbtn_2.setOnClickListener(new MyOnClickListener());
		rbtn_3.setOnClickListener(new MyOnClickListener());
		rbtn_4.setOnClickListener(new MyOnClickListener());
		rbtn_5.setOnClickListener(new MyOnClickListener());
		rbtn_6.setOnClickListener(new MyOnClickListener());
		rbtn_7.setOnClickListener(new MyOnClickListener());
		// Defaults to 1 when the extra is absent; any value other than 1 or 2 leaves the default
		// hint and makes refresh, load-more and retry queue nothing.
		whoWhat = this.getIntent().getIntExtra("SearchWhat",1);

		switch(whoWhat){
			case 1:
				edit_word.setHint("我想去（关键字搜索）");
				break;
			case 2:
				edit_word.setHint("一起去（关键字搜索）");
				break;
		}
		//编辑框输入变化
		edit_word.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.d("dbg", "输入框变化：" + s + "***" + start + "***" + before + "***" + count);
				// Any text switches the button to search mode and shows the clear icon.
				if (s.length() > 0) {
					search_clear_sra.setVisibility(View.VISIBLE);
					search_sa_btn.setText("搜索");
					issearch = true;
				} else if (start == 0) {
					search_clear_sra.setVisibility(View.INVISIBLE);
					search_sa_btn.setText("取消");
					issearch = false;
					switch(whoWhat){
						case 1:
							edit_word.setHint("我想去（关键字搜索）");
							break;
						case 2:
							edit_word.setHint("一起去（关键字搜索）");
							break;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		//下拉刷新
		result_listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				switch(whoWhat){
					case 1:
						// A refresh always restarts at offset 0, and its reply replaces the list.
						singleThreadExecutor.execute(new GetWantGoListThread(REFRESH, 0, keyword));
						break;
					case 2:
						singleThreadExecutor.execute(new GetGatherGotoList(5, 0));
						break;
				}
			}
		});
		//加载更多
		result_listview.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				switch(whoWhat){
					case 1:
						// Load-more continues from nStart, which the previous reply set.
						singleThreadExecutor.execute(new GetWantGoListThread(LOADMORE, nStart, keyword));
						break;
					case 2:
						singleThreadExecutor.execute(new GetGatherGotoList(6, nStart));
						break;
				}
			}
		});

		//网络监测
		if(!Util.isNetworkConnected(this)){
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
		//重试加载（1 = 错误视图）
		statu_view.getView(1).
				findViewById(R.id.retry).
				setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//3 = 加载中
						statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
						switch(whoWhat){
							case 1:
								singleThreadExecutor.execute(new GetWantGoListThread(LOADMORE, nStart, keyword));
								break;
							case 2:
								singleThreadExecutor.execute(new GetGatherGotoList(6, nStart));
								break;
						}
					}
				});
	}


	/**
	 * One listener class serves every button and dispatches on the view id.
	 */
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch(view.getId()){
				case R.id.search_clear_sra://清除编辑框
					//隐藏键盘
					if(SearchForWantgoActivity.this.getWindow().getAttributes().softInputMode!=2&&SearchForWantgoActivity.this.getCurrentFocus()!=null){
						AppsCommonUtil.hideKeyboard(SearchForWantgoActivity.this, edit_word.getWindowToken());
					}
					// Clearing the text fires onTextChanged with empty text, which resets issearch
					// and the button label to 取消.
					edit_word.getText().clear();
					// Hides the results and shows the tag filter panel again.
					result_listview.setVisibility(View.GONE);
					rlayout_filter1.setVisibility(View.VISIBLE);

					break;
				case R.id.search_sa_btn://取消或搜索
					// Offline: the empty state is shown and nothing is queued.
					if(!Util.isNetworkConnected(SearchForWantgoActivity.this)){
						//2 = 空视图
						statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
					}else{
						// The flag and label are reset before the request. For example, typing
						// "abc" sets issearch, the first press searches, and a second press
						// without editing finishes the activity.
						if (issearch) {
							search_sa_btn.setText("取消");
							issearch = false;
							keyword = edit_word.getText().toString();
							// An empty keyword only shows a toast; no request is sent.
							if (AppsCommonUtil.stringIsEmpty(keyword)) {
								AppsToast.toast(SearchForWantgoActivity.this, Toast.LENGTH_SHORT, "请输入关键字或选择标签搜索哦");
							} else {
								if (!AppsCommonUtil.stringIsEmpty(keyword)) {
									Filtid = "3";
								}
								// The progress bar stays visible until mhand receives any message.
								pbar_sfwa.setVisibility(View.VISIBLE);
								switch(whoWhat){
									case 1:
										singleThreadExecutor.execute(new GetWantGoListThread(REFRESH, 0, keyword));
										break;
									case 2:
										singleThreadExecutor.execute(new GetGatherGotoList(5, 0));
										break;
								}
							}
						} else {
							SearchForWantgoActivity.this.finish();
						}
					}
					break;
				case R.id.nonet_tip://无网络时的提示
					if(!Util.isNetworkConnected(SearchForWantgoActivity.this)){
						statu_view.setVisibility(View.GONE);
						nonet_tip.setVisibility(View.VISIBLE);
					}
					break;
				// For each tag button, mode 1 sends F-prefixed extras with ReCode 100, and any
				// other mode sends R-prefixed extras with ReCode 101. rbtn_2 and rbtn_3 pass sex
				// "0" and "1".
				case R.id.rbtn_2://搜索标签
					switch(whoWhat){
						case 1:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Fsex", "0");
							intent.putExtra("Title", "只看男的");
							intent.putExtra("ReCode", 100);
							startActivity(intent);
							break;
						default:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Rsex", "0");
							intent.putExtra("Title","只看男的");
							intent.putExtra("ReCode", 101);
							startActivity(intent);
							break;
					}
					break;
				case R.id.rbtn_3:
					switch(whoWhat){
						case 1:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Fsex", "1");
							intent.putExtra("Title", "只看女的");
							intent.putExtra("ReCode", 100);
							startActivity(intent);
							break;
						default:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Rsex", "1");
							intent.putExtra("Title", "只看女的");
							intent.putExtra("ReCode", 101);
							startActivity(intent);
							break;
					}

					break;
				// rbtn_4 and rbtn_5 pass filter id "1" and "2".
				case R.id.rbtn_4:
					switch(whoWhat){
						case 1:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Filtid", "1");
							intent.putExtra("Title", "只看我的");
							intent.putExtra("ReCode", 100);
							startActivity(intent);
							break;
						default:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Rfiltid", "1");
							intent.putExtra("Title", "只看我的");
							intent.putExtra("ReCode", 101);
							startActivity(intent);
							break;
				}
					break;
				case R.id.rbtn_5:
					switch(whoWhat){
						case 1:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Filtid", "2");
							intent.putExtra("Title", "只看关注");
							intent.putExtra("ReCode", 100);
							startActivity(intent);
							break;
						default:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Rfiltid", "2");
							intent.putExtra("Title","只看关注");
							intent.putExtra("ReCode", 101);
							startActivity(intent);
							break;
					}



					break;
				// rbtn_6 and rbtn_7 pass sort "1" and "2".
				case R.id.rbtn_6:
					switch(whoWhat){
						case 1:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Fsort", "1");
							intent.putExtra("Title", "最新发布");
							intent.putExtra("ReCode", 100);
							startActivity(intent);
							break;
						default:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Rsort", "1");
							intent.putExtra("Title", "最新发布");
							intent.putExtra("ReCode", 101);
							startActivity(intent);
							break;
					}

					break;
				case R.id.rbtn_7:
					switch(whoWhat){
						case 1:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Fsort", "2");
							intent.putExtra("Title", "最受欢迎");
							intent.putExtra("ReCode", 100);
							startActivity(intent);
							break;
						default:
							intent = new Intent(SearchForWantgoActivity.this, FilterResultActivity.class);
							intent.putExtra("Rsort", "2");
							intent.putExtra("Title", "最受欢迎");
							intent.putExtra("ReCode", 101);
							startActivity(intent);
							break;
					}

					break;
			}
		}
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler mhand = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// After onDestroy both lists are null, so any reply that arrives late returns here
			// before touching views.
			if(array_wish == null || array_gwp == null){
				return;
			}
			// Hidden for every message, including codes with no case here such as 7.
			pbar_sfwa.setVisibility(View.GONE);
			// Placeholder only; cases 2 and 3 replace it with the parsed page.
			ArrayList<MyWish> array_wish_temp = new ArrayList<MyWish>();
			switch(msg.what){
				// Codes 1 and 4 only show a toast.
				case 1:
				case 4:
					AppsToast.toast(SearchForWantgoActivity.this,Toast.LENGTH_SHORT,"网络异常，请稍后重试！");
					break;
				case 5://一起去下拉刷新
					result_listview.onRefreshComplete();
					// A refresh replaces the list: it clears the rows, then copies in the new
					// page.
					if(array_gwp.size()>0){
						array_gwp.clear();
					}
					gwpp = new GoWithPlaceParse((JSONObject)msg.obj);
					array_temp = gwpp.getGatherListData();
					array_gwp.addAll(array_temp);
					// The list view gets the size of this page only, not the total.
					result_listview.setResultSize(array_temp.size());
					if(array_temp.size()>0){
						statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
						// The filter panel is hidden only when the page has rows; an empty result
						// leaves it visible.
						rlayout_filter1.setVisibility(View.GONE);
					}else{
						statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
					}
					// Each refresh builds a new adapter over the same array_gwp.
					adapter = new GoWithPlaceAdapter(SearchForWantgoActivity.this, array_gwp);
					result_listview.setAdapter(adapter);
					// Because the list was just cleared, the page size here equals the list size.
					nStart = array_temp.size();
					// addAll copied the element references into array_gwp, so clearing the temp
					// list leaves the shown rows intact.
					array_temp.clear();
					break;
				case 6://一起去加载更多
					result_listview.onLoadComplete();
					gwpp = new GoWithPlaceParse((JSONObject)msg.obj);
					array_temp = gwpp.getGatherListData();
					array_gwp.addAll(array_temp);
					// Offset for the next page: 10 existing rows plus 5 new ones gives nStart 15.
					nStart = array_gwp.size();
					result_listview.setResultSize(array_temp.size());
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}else{
						adapter = new GoWithPlaceAdapter(SearchForWantgoActivity.this, array_gwp);
						result_listview.setAdapter(adapter);
					}
					array_temp.clear();
					break;
				case 2://我想去下拉刷新
					result_listview.onRefreshComplete();
					if(array_wish.size()>0){
						array_wish.clear();
					}
					mwp = new MyWishParse((JSONObject)msg.obj);
					array_wish_temp = mwp.getMyWishListData();
					array_wish.addAll(array_wish_temp);
					// As in case 5, the next offset equals the size of the first page.
					nStart = array_wish_temp.size();
					if(array_wish_temp.size()>0){
						statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
						rlayout_filter1.setVisibility(View.GONE);
					}else{
						statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
					}
					result_listview.setResultSize(array_wish_temp.size());
					adapter_iga = new IwantGoAdapter2(SearchForWantgoActivity.this, array_wish);
					result_listview.setAdapter(adapter_iga);
					array_wish_temp.clear();
					break;
				// Want-go load-more. It creates the adapter if no refresh has run yet.
				case 3://我想去加载更多
					result_listview.onLoadComplete();
					mwp = new MyWishParse((JSONObject)msg.obj);
					array_wish_temp = mwp.getMyWishListData();
					array_wish.addAll(array_wish_temp);
					// The next offset is the total after appending.
					nStart = array_wish.size();
					result_listview.setResultSize(array_wish_temp.size());
					if(adapter_iga!=null){
						adapter_iga.notifyDataSetChanged();
					}else{
						adapter_iga = new IwantGoAdapter2(SearchForWantgoActivity.this, array_wish);
						result_listview.setAdapter(adapter_iga);
					}
					array_wish_temp.clear();
					break;
				// The error view holds the retry button wired in onCreate.
				case 1000://加载出错
					statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// shutdown still runs tasks already queued but accepts no new ones; their replies meet the
		// null check in mhand.
		super.onDestroy();
		if(singleThreadExecutor != null){
			singleThreadExecutor.shutdown();
		}
		if(array_wish!=null){
			array_wish.clear();
			array_wish = null;
		}
		if(array_gwp!=null){
			array_gwp.clear();
			array_gwp = null;
		}
		if(array_temp!=null){
			array_temp.clear();
			array_temp = null;
		}
	}


	/**
	 * Captures the action code, offset and keyword when queued; Filtid is read from the activity
	 * at run time.
	 */
	private class GetWantGoListThread implements Runnable {
		private int whataction,nstart;
		private String keyword;

		public GetWantGoListThread(int whataction, int nstart, String keyowrd){
			this.whataction = whataction;
			this.nstart = nstart;
			this.keyword = keyowrd;
		}
		@Override
		public void run() {
			// The offset is sent as a string with a page size of "10"; the null arguments leave
			// those filters unset.
			httphelper.GetWantToList(SearchForWantgoActivity.this, whataction, mhand, nstart + "", "10", null, null, null, Filtid, keyword, null);
		}
	}
	/**
	 * Carries only the action code and offset; the keyword comes from the activity field when
	 * run() executes.
	 */
	private class GetGatherGotoList implements Runnable {
		int whataction=0, nstart=0;
		public GetGatherGotoList(int whataction, int nstart){
			this.whataction = whataction;
			this.nstart = nstart;
		}
		@Override
		public void run() {
			// Requests 10 rows from offset nstart; the reply reaches mhand under whataction.
			httphelper.getGatherToList(SearchForWantgoActivity.this, whataction, mhand, nstart, 10, null, null, null, null, keyword, null);
		}
	}

	/**
	 * 点赞
	 */
	public void sayGoodAction(int handcode, int gid){
		// Sends type 1 and reports the result as message 7, which mhand leaves alone (5 is the
		// go-together refresh).
		singleThreadExecutor.execute(new SaygoodToThread(1, 7, handcode, gid));
	}

	/**
	 * Holds the four numbers for one like request; run() sends them as strings.
	 */
	public class SaygoodToThread implements Runnable {
		int type, whataction,handcode,gid;
		public SaygoodToThread(int type, int whataction, int handcode, int gid){
			this.type = type;
			this.whataction = whataction;
			this.handcode = handcode;
			this.gid = gid;
		}
		@Override
		public void run() {
			// The result is posted to mhand under whataction.
			httphelper3.sayGoodTo(SearchForWantgoActivity.this, whataction, mhand, type+"", handcode+"", gid+"", null);
		}
	}

	/**
	 * 对我想去邀请
	 */
	public void applyJoin(int pos) {
		// Uses the login state cached in onCreate.
		if(islogin){
			Intent intent = new Intent(SearchForWantgoActivity.this, InviteFriendActivity.class);
			// pos indexes array_wish directly, without the one-row shift used in item clicks, so a
			// caller must pass a valid index.
			MyWish mw = array_wish.get(pos);
			intent.putExtra("PartId", mw.userid);
			intent.putExtra("PartNick", mw.usernic);
			intent.putExtra("PartUname", mw.username);
			intent.putExtra("PartUhead", mw.userhead);
			Log.d("dbg", pos+"邀请对象：" + mw.userid + "***" + mw.usernic + "***" + mw.username + "****" + mw.userhead);
			startActivity(intent);
		}else{
			AppsToast.toast(SearchForWantgoActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
		}
	}
	/**加入群聊*/
	public void toJoinImGroup(String imgroup) {
		// Opens the join screen with the group id passed through unchanged.
		Intent intent = new Intent(SearchForWantgoActivity.this, JoinGroupActivity.class);
		intent.putExtra("IMGROUP", imgroup);
		startActivity(intent);
	}

	/**
	 * Opens a detail screen for the tapped row, chosen by the current mode.
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			switch(whoWhat){
				case 1://我想去
					// Position 0 is skipped and the others shift by one: position 3 opens
					// array_wish.get(2), and a position beyond the list does nothing.
					if (array_wish.size()>0&&position>0&&position-1<array_wish.size()) {
						Intent intent = new Intent(SearchForWantgoActivity.this, IWantGoActivity.class);
						intent.putExtra("TAUSERID", array_wish.get(position-1).userid);
						startActivity(intent);
					}
					break;
				case 2://一起去
					// The same one-row shift applies to array_gwp.
					if(array_gwp.size()>0&&position>0&&position-1<array_gwp.size()){
						Intent intent = new Intent(SearchForWantgoActivity.this, GatherRouteDetailActivity.class);
						GoWithPlace gwp = array_gwp.get(position-1);

						// The route id and row id are sent as strings.
						intent.putExtra("RouteId", gwp.routeid+"");
						intent.putExtra("GID", gwp.id_gwp+"");
						startActivity(intent);
					}
					break;
			}

		}
	}
}
