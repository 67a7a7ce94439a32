/*
 * Screen for finding nearby users, either by a typed keyword or by a tag picked from a grid.
 * Network calls go through HttpHandHelp4 on a single-thread executor, and their results come back
 * only through myhand, which updates the views on the main thread. Tags are loaded once in
 * onCreate and fill the grid; search results fill an AutoListView. Pull-to-refresh asks for the
 * first page (action 1, offset 0), and load-more asks for the next page (action 2, offset nstart).
 * The shared field tagid chooses between tag search and keyword search, and clearing the field
 * resets it.
 */
package mailing.leyouyuan.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.HelperAdapter;
import mailing.leyouyuan.adapters.TagGridListAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Helper;
import mailing.leyouyuan.objects.NearByLaoMaParse;
import mailing.leyouyuan.objects.TagMenu;
import mailing.leyouyuan.objects.TagMenuParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp4;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class SearchLaoMaActivity extends Activity {
	
	@ViewInject(R.id.img_btnbg)
	private ImageView img_btnbg;
	
	@ViewInject(R.id.keyword)
	private EditText keyword;
	////标签集合与hashmap
	private ArrayList<String> tagnames;
	/**
	 * Tags from the last tag response; its indexes match tagnames and the map keys, so a grid
	 * position can look up all three.
	 */
	private ArrayList<TagMenu> tags_array;
	/**
	 * Selection flag per grid position, handed to TagGridListAdapter; each loaded position starts
	 * as false.
	 */
	private HashMap<Integer,Boolean> map;
	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;
	
	@ViewInject(R.id.tip_slma1)
	private TextView tip_slma1;
	@ViewInject(R.id.gv_lmtags)
	private GridView gv_lmtags;
	private TagGridListAdapter adapter_tag;
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;
	private NearByLaoMaParse nbmp;				
	private HttpHandHelp4 httphelper=null;
	private ArrayList<Helper> array_temp;      //////最新数据
	private ArrayList<Helper> array_helpers;   //////总数据
	//是否登录了
	private boolean islogin=false;
	@ViewInject(R.id.result_list)
	private AutoListView result_list;
	private HelperAdapter adapter;
	
	private String lat;
	private String lont;
	private String userid;
	private String sessionid;
	/**
	 * Offset for the next load-more request: a first page of 10 sets it to 10, and a later page of
	 * 7 raises it to 17.
	 */
	private int nstart=0;
	
	private String search_name;
	/**
	 * When not null, searches use this tag id instead of the keyword; a grid click sets it, and
	 * the clear button or an emptied field resets it to null.
	 */
	private String tagid=null;
	/**
	 * Runs requests one at a time in the order they were submitted, so pages arrive in request
	 * order.
	 */
	private ExecutorService singleThreadExecutor;    //单线程池
	private AppsLoadingDialog lodingdialog;
	@ViewInject(R.id.btn_clear)
	private Button btn_clear;
	//消息处理机制
	private Handler myhand = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){		
			case 1:
				// A first page replaces earlier results, so a new search or refresh does not
				// append to the old list.
				array_helpers.clear();
				nbmp = new NearByLaoMaParse((JSONObject) msg.obj);// 解析数据
				array_temp = nbmp.getLaoMaHelperList();
				// An empty result brings back the tag grid and the search button, so the user can
				// try another search.
				if(array_temp.size()>0)
				{
					result_list.setVisibility(View.VISIBLE);
					tip_slma1.setVisibility(View.GONE);
					gv_lmtags.setVisibility(View.GONE);
					img_btnbg.setVisibility(View.GONE);
					btn_clear.setVisibility(View.VISIBLE);
				}
				else 
				{
					result_list.setVisibility(View.GONE);
					tip_slma1.setVisibility(View.VISIBLE);
					gv_lmtags.setVisibility(View.VISIBLE);
					img_btnbg.setVisibility(View.VISIBLE);
					btn_clear.setVisibility(View.GONE);
					AppsToast.toast(SearchLaoMaActivity.this, Toast.LENGTH_SHORT, "木有发现老马");
				}
				result_list.onRefreshComplete();
				array_helpers.addAll(array_temp);
				adapter.notifyDataSetChanged();
				// Must be read before array_temp is cleared below; otherwise it would always be 0.
				nstart = array_temp.size();
				result_list.setResultSize(array_temp.size());
				// Clearing happens after addAll has copied the items into array_helpers, which the
				// adapter displays.
				array_temp.clear();
				break;
			case 3:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			case 4:
				AppsToast.toast(SearchLaoMaActivity.this, Toast.LENGTH_SHORT, "木有发现老马");
				break;
			case 5:
				TagMenuParse lmtp = new TagMenuParse((JSONObject)msg.obj);
				tags_array = lmtp.getTagMenuDate();
				if(tags_array.size()>0)
				{
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					tagnames = new ArrayList<String>();
					for (TagMenu tag:tags_array) {
						tagnames.add(tag.tagname);
					}
					// Keys 0..n-1 are reset to false on every tag load, matching the adapter's
					// positions.
					for (int i = 0; i < tagnames.size(); i++) {
						map.put(i, false);
					}
					adapter_tag = new TagGridListAdapter(SearchLaoMaActivity.this, tags_array, map);
					gv_lmtags.setAdapter(adapter_tag);			
				}
				else 
				{
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				}
				break;
			case 6:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			case 1000:
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
			case 2:
				result_list.onLoadComplete();
				nbmp = new NearByLaoMaParse((JSONObject) msg.obj);// 解析数据
				array_temp = nbmp.getLaoMaHelperList();
				array_helpers.addAll(array_temp);	
				// Uses the total size, not this page's size, because load-more continues after
				// every row already shown.
				nstart = array_helpers.size();
				Log.d("xwj", "当前起始索引是："+nstart);
				result_list.setResultSize(array_temp.size());
				array_temp.clear();// 清除已经存放的临时对象，以便于重新使用
				adapter.notifyDataSetChanged();  ///通知BaseAdapter
				img_btnbg.setVisibility(View.GONE);/// 关闭搜索
				btn_clear.setVisibility(View.VISIBLE);
				break;
			default:
				
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchlaoma_layout);
		// Injection must run first; every @ViewInject field is used by the listeners set up below.
		ViewUtils.inject(this);
		islogin = AppsSessionCenter.getIsLogin();
		/*
		 * 标签网格监听器
		 * */
		gv_lmtags.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_lmtags.setOnItemClickListener(new MyGridViewOnItemClickListener());
		//清除按钮
		btn_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				img_btnbg.setVisibility(View.VISIBLE);
				btn_clear.setVisibility(View.GONE);
				keyword.setText("");
				//标签id置空
				tagid=null;
			}
		});
		// When the field is emptied, brings back the search button and drops tagid, so the next
		// search uses the keyword.
		keyword.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 如果当前编辑栏的内容为0 
				if(s.length()==0) 
				{
					img_btnbg.setVisibility(View.VISIBLE);
					btn_clear.setVisibility(View.GONE);
				    tagid=null;
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {		
			}
		});
		result_list.setOnItemClickListener(new MyOnItemClickListener());
		//搜索按钮
		img_btnbg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// islogin is read once in onCreate, so a login made while this screen is open is
				// not seen here.
				if(islogin)
				{
					//tagid为空说明是直接搜索
					if(tagid==null)
					{
						search_name = keyword.getText().toString();
					   if(!AppsCommonUtil.stringIsEmpty(search_name))
					   {
						   // Action 1 with offset 0 is handled as a first page by handler case 1.
						   singleThreadExecutor.execute(new GetCanHelpFriendThread(1,0,search_name,null));
					   }
					   else 
					   {
						   AppsToast.toast(SearchLaoMaActivity.this, Toast.LENGTH_SHORT, "请先输入！");
					   }
					}
					else 
					{
						// A tag search sends a null keyword and only the tag id.
						singleThreadExecutor.execute(new GetCanHelpFriendThread(1,0,null, tagid));
					}
				}
				else 
				{
					AppsToast.toast(SearchLaoMaActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				}
			}
		});	
		String latlont = AppsSessionCenter.getLastLatLot();
		// Expects "lat,lon"; a stored value with no comma makes index 1 throw.
		lat = latlont.split(",")[0];
		lont = latlont.split(",")[1];	
		userid =  AppsSessionCenter.getCurrentMemberId();
		sessionid = AppsSessionCenter.getSessionId();
		lodingdialog = new AppsLoadingDialog(this);
	    httphelper = HttpHandHelp4.getInstance_2(SearchLaoMaActivity.this);  
	    singleThreadExecutor = Executors.newSingleThreadExecutor();
	    tags_array = new ArrayList<TagMenu>();
	    map = new HashMap<Integer, Boolean>();
	    array_helpers =new ArrayList<Helper>();
	   adapter = new HelperAdapter(SearchLaoMaActivity.this, array_helpers);
	   result_list.setAdapter(adapter);
	   // The list has just been created and is empty, so the result list starts hidden.
	   if(array_helpers.size()==0)
	   {
		   result_list.setVisibility(View.GONE);
	   }
	   // Same keyword-or-tag choice as the search button, but without the login check.
	   result_list.setOnRefreshListener(new AutoListView.OnRefreshListener() {			
			@Override
			public void onRefresh() {
				if(tagid==null)
				{
					search_name = keyword.getText().toString();
					 if(!AppsCommonUtil.stringIsEmpty(search_name))
					   {
						   singleThreadExecutor.execute(new GetCanHelpFriendThread(1,0,search_name,null));
					   }
					   else 
					   {
						   AppsToast.toast(SearchLaoMaActivity.this, Toast.LENGTH_SHORT, "请先输入！");
					   }
				}
				else 
				{
					singleThreadExecutor.execute(new GetCanHelpFriendThread(1,0,null,tagid));
				}
				
			}
		}); 
	   result_list.setOnLoadListener(new AutoListView.OnLoadListener() {			
			@Override
			public void onLoad() {
				Log.d("xwj", "加载更多时的起始索引："+nstart);
				if(tagid==null)
				{
					search_name = keyword.getText().toString();
					// The keyword is not checked for emptiness here, unlike the first-page paths.
					singleThreadExecutor.execute(new GetCanHelpFriendThread(2,nstart,search_name,null));
				}
				else 
				{
					singleThreadExecutor.execute(new GetCanHelpFriendThread(2,nstart,null,tagid));
				}
			}
		});
	 
	   // Tags are fetched only when online; offline, the no-network tip is shown and no request is
	   // made.
	   if( Util.isNetworkConnected(SearchLaoMaActivity.this))
		{
		   nonet_tip.setVisibility(View.GONE);
		   statu_view.setVisibility(View.VISIBLE);
		   statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
		   singleThreadExecutor.execute(new GetLaoMaAllTags());
		}
		else 
		{
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
	   //重试按钮
	   statu_view.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry reruns only the tag request, since the error view is shared by the tag and
				// search failures.
				statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
				singleThreadExecutor.execute(new GetLaoMaAllTags());
			}
		});
		// A second watcher on the same field; both run on each change, this one restoring the tag
		// grid.
		keyword.addTextChangedListener(new TextWatcher() {			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires only when the field becomes empty, so partial edits keep the results shown.
				if(s.length()==0) 
				{
					result_list.setVisibility(View.GONE);
					tip_slma1.setVisibility(View.VISIBLE);
					gv_lmtags.setVisibility(View.VISIBLE);
				}
			}		
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}	
			@Override
			public void afterTextChanged(Editable s) {		
			}
		});

	}
	/*
	 * gridview监听器
	 * */
	private class MyGridViewOnItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
			// pos indexes tagnames and tags_array, both built from the same tag list in case 5.
			// tagid is set after setText, so a watcher that sees an empty name cannot wipe it.
			keyword.setText(tagnames.get(pos));
			tagid =tags_array.get(pos).tagid+"";		
		}
		
	}
	/**
	 * Asks the server for all tags; the answer reaches myhand, where case 5 builds the grid.
	 */
	private class GetLaoMaAllTags implements Runnable
	{
		@Override
		public void run() {
			httphelper.GetTagsFromServer(SearchLaoMaActivity.this, myhand, null);
		}	
	}
	//子线程用来根据经纬度、userid获取周围老马信息
	private class GetCanHelpFriendThread implements Runnable {
		int whataction ;
		int nstart;
		String searchKeyword;
		String tagid;
		
		public GetCanHelpFriendThread(int whataction,int nstart,String searchKeyword,String tagid) 
		{
			this.whataction = whataction;
			this.nstart = nstart;
			this.searchKeyword = searchKeyword;
			this.tagid = tagid;
		}
		@Override
		public void run() {
			// The page size is always "10", sent as a string.
			httphelper.getNearbyLaoma(SearchLaoMaActivity.this, whataction, myhand, userid, sessionid, lat, lont, nstart, "10", searchKeyword, tagid, null);
		}
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
		{
			// Rows are shifted by one, so row 1 opens array_helpers[0]; the size check stops a tap
			// past the data.
			if (array_helpers.size() > 0 && (position - 1) < array_helpers.size()) 
			{
			     Intent intent = new Intent(SearchLaoMaActivity.this,
							LaoMaInfoActivity.class);
					intent.putExtra("TagertUserId", array_helpers.get(position-1).nb_userid+"");
					startActivity(intent);
			}
		}
	}
	/**
	 * Closes the screen; it takes a View, so it can be bound from a layout click.
	 */
	public void back(View view)
	{
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the Umeng analytics agent can track time spent on this screen.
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
		// Interrupts a running request and drops queued ones when the screen closes.
		singleThreadExecutor.shutdownNow();
	}
}
