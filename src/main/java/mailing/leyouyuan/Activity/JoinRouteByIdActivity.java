/*
 * Screen for joining a route, either from an invitation id passed in the intent or through a
 * search. Network calls go through HttpHandHelp3 and HttpHandHelp5 on a single-thread executor, so
 * requests run one at a time in submission order. Their replies arrive as messages to handler,
 * which updates routearray and the list on the main thread. routeid is shared state: the intent or
 * the search button sets it, and the detail, search and accept tasks read it. Accepting needs
 * nag0, which only handler case 2 builds; a successful join then reloads all of the user's routes
 * into MyRouteDao and closes the screen.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyRouteDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.objects.NagParse;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.objects.RouteBasicInfoParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * 通过行程Id加入我的行程
 */
public class JoinRouteByIdActivity extends Activity {

	private String keyword;
	/**
	 * routeid comes from the "RouteId" extra, and the search button overwrites it: numeric input
	 * becomes the id, any other input sets it to null.
	 */
	private String userid,sessionid,cityid,routeid;
	private HttpHandHelp3 httphelper=null;
	private HttpHandHelp5 httphelper5=null;
	/**
	 * Single worker thread, shut down in onDestroy; after that, execute throws
	 * RejectedExecutionException, hence the isShutdown check in handler case 3.
	 */
	private ExecutorService singleThreadExecutor;
	/**
	 * Rows shown by RoutesAdapter, which reads this list directly, so every change is followed by
	 * notifyDataSetChanged or a new adapter.
	 */
	private ArrayList<Nag> routearray;
	@ViewInject(R.id.list_route)
	private ListView list_route;
	@ViewInject(R.id.edit_txt_search)
	private EditText edit_txt_search;
	@ViewInject(R.id.search_clear_jrba)
	private ImageButton search_clear_jrba;
	@ViewInject(R.id.search_jrba_btn)
	private Button search_jrba_btn;
	private MyRouteDao mrd;
	private RoutesAdapter adapter;
	private DisplayImageOptions defaultOptions;
	private RouteBasicInfo rbi;
	/**
	 * Invite route built in handler case 2; AcceptJoinThread reads its routetype, so joining
	 * relies on that message having arrived.
	 */
	private Nag nag0;
	private AppsLoadingDialog lodingdialog;
	private boolean issearch=false;//true：搜索模式；false：取消模式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.joinroutebyid_layout);
		
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(200))
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheOnDisk(true)
				.build();
		
		ViewUtils.inject(this);
		list_route.setOnItemClickListener(new MyOnItemClickListener());
		search_jrba_btn.setOnClickListener(new MyOnClickListener());
		search_jrba_btn.setText("取消");
		search_clear_jrba.setOnClickListener(new MyOnClickListener());
		mrd=new MyRouteDao(this);
		
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper=new HttpHandHelp3();
		httphelper5=HttpHandHelp5.getInstance_2(this);
		lodingdialog=new AppsLoadingDialog(this);
		userid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		// City id of the last located city, turned into a string by concatenation.
		cityid=MyApplication.getCityId(AppsSessionCenter.getLastLocalCity())+"";
		
		Intent intent = getIntent();
		if (intent.hasExtra("RouteId")) { 
			routeid = intent.getStringExtra("RouteId"); 
			Log.d("xwj","收到的邀请行程："+routeid);
			// A locally stored route with a non-empty title means the user has already joined it,
			// so the detail request is made only when the local lookup has no title.
			RouteBasicInfo rbi_tmp=mrd.getMyRouteBasicInfo(routeid);
			if(AppsCommonUtil.stringIsEmpty(rbi_tmp.rtitle)){
				singleThreadExecutor.execute(new getRouteDetailThread());
			}else{
				AppsToast.toast(JoinRouteByIdActivity.this, Toast.LENGTH_SHORT, "你已经加入该行程");
			}
		}

		routearray=new ArrayList<Nag>();;
		
		// The watcher is attached only if a network is present when the screen is created; without
		// it the button stays in cancel mode and closes the screen.
		if (Util.isNetworkConnected(JoinRouteByIdActivity.this)) {
			edit_txt_search.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					if (s.length() > 0) {
						search_clear_jrba.setVisibility(View.VISIBLE);
						search_jrba_btn.setText("搜索");
						issearch=true;
					} else {
						// Emptying the field reverts to cancel mode; start == 0 means the deletion
						// reached the start of the text, which setText("") from the clear button
						// also produces.
						if (start == 0) {
							search_clear_jrba.setVisibility(View.INVISIBLE);
							search_jrba_btn.setText("取消");
							issearch=false;
						}
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {}
			});
		}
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
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}
	public void back(View view){
		finish();
	}
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_jrba_btn:
				if (Util.isNetworkConnected(JoinRouteByIdActivity.this)) {
					if(issearch){
						String keyword0 = edit_txt_search.getText().toString().trim();
						if (!AppsCommonUtil.stringIsEmpty(keyword0)) {
							// Only the label changes here; issearch stays true until the search
							// reply in handler case 6 resets it.
							search_jrba_btn.setText("取消");					
							// Numeric input is treated as a route id and sent with a null keyword;
							// other text clears routeid and goes out as a keyword. For example,
							// "1024" searches id 1024, while "lake" searches the keyword lake.
							if(AppsCommonUtil.isNumeric1(keyword0)){
								routeid=keyword0;
								keyword0=null;
							}else{
								routeid=null;
							}
							singleThreadExecutor.execute(new SearchRouteThread(keyword0));
						}else{
							AppsToast.showToast(JoinRouteByIdActivity.this, "请先输入", Toast.LENGTH_SHORT);
						}
					}else{
						// In cancel mode the button closes the screen.
						finish();
					}
				} else {
					AppsToast.toast(JoinRouteByIdActivity.this, Toast.LENGTH_SHORT, "没有可用的网络，请检查！");
				}
				break;
			case R.id.search_clear_jrba:
				// The keyboard is hidden only when the window's soft input state is not already
				// hidden and some view has focus; hideKeyboard gets the text field's window token.
				if (JoinRouteByIdActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (JoinRouteByIdActivity.this.getCurrentFocus() != null) {
						AppsCommonUtil.hideKeyboard(JoinRouteByIdActivity.this, edit_txt_search.getWindowToken());
					}
				}
				// Clearing fires the TextWatcher, which hides the clear icon and puts the button
				// back into cancel mode.
				edit_txt_search.setText("");
				break;
			}
		}
	}
	
	private class GetMyAllRoute implements Runnable{
		@Override
		public void run() {
			// The 1 passed here is the value handler case 1 handles: that case replaces the stored
			// routes and finishes the screen.
			httphelper.getAllMyRoute(JoinRouteByIdActivity.this, 1, "https://api.example/inf/module/journey/getMyJourney.do", handler, userid, sessionid, null);
		}
	}
	
	/**
	 * 通过id查找行程详情
	 */
	private class getRouteDetailThread implements Runnable{
		@Override
		public void run() {
			// Reads routeid when the task runs on the worker thread, not when it is queued; the
			// loading dialog is handed to the helper.
			httphelper.getDetailRoute(JoinRouteByIdActivity.this, "https://api.example/inf/module/journey/getJourneyById.do", handler, routeid, null, null, lodingdialog);
		}
	}
	
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			Intent intent=new Intent(JoinRouteByIdActivity.this,RouteDetailActivity.class);
			Nag nag_temp=routearray.get(position);
			// Both ids go out as strings by concatenation with "".
			intent.putExtra("RouteId", nag_temp.routeid+"");
			intent.putExtra("GID", nag_temp.gatherid+"");
			startActivity(intent);
		}
	}
	
	private class RoutesAdapter extends BaseAdapter{
		/**
		 * true shows the join and ignore buttons, used for the single invite row from case 2;
		 * false hides them for search results from case 6.
		 */
		boolean isshow;
		public RoutesAdapter(boolean isshow) {
			this.isshow=isshow;
		}
		@Override
		public int getCount() {
			return routearray.size();
		}
		
		@Override
		public Object getItem(int position) {
			return routearray.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View cv, ViewGroup parent) {
			ViewHolder vh;
			if (cv == null) {
				vh = new ViewHolder();
				cv = LayoutInflater.from(JoinRouteByIdActivity.this).inflate(R.layout.joinroutebyid_layout_item, null);
				vh.routeimg = (ImageView) cv.findViewById(R.id.routeimg);
				vh.route_title = (TextView) cv.findViewById(R.id.route_title);
				vh.user_name = (TextView) cv.findViewById(R.id.user_name);
				vh.breif_tv = (TextView) cv.findViewById(R.id.breif_tv);
				vh.join_btn_item = (Button) cv.findViewById(R.id.join_btn_item);
				vh.ignore_btn_item = (Button) cv.findViewById(R.id.ignore_btn_item);
				vh.start_time=(TextView) cv.findViewById(R.id.start_time);
				cv.setTag(vh);
			} else {
				vh = (ViewHolder) cv.getTag();
			}
			if(isshow){
				vh.join_btn_item.setVisibility(View.VISIBLE);
				vh.ignore_btn_item.setVisibility(View.VISIBLE);
			}else{
				vh.join_btn_item.setVisibility(View.GONE);
				vh.ignore_btn_item.setVisibility(View.GONE);
			}
			// Listeners are set again on every call because rows are recycled; they don't depend
			// on position.
			vh.join_btn_item.setOnClickListener(new MyOnClicllistener());
			vh.ignore_btn_item.setOnClickListener(new MyOnClicllistener());
			
			Nag nag = routearray.get(position);
			ImageHelper.showImg(2, defaultOptions, nag.picurl,vh.routeimg);
			vh.route_title.setText(nag.title);
			// The nickname is preferred, and the username is used when the nickname is empty.
			if (AppsCommonUtil.stringIsEmpty(nag.nag_nic)) {
				vh.user_name.setText(nag.nag_username);
			} else {
				vh.user_name.setText(nag.nag_nic);
			}
			vh.breif_tv.setText(nag.route_brief);
			vh.start_time.setText(nag.startdate);
			return cv;
		}
		private class ViewHolder {
			TextView route_title, user_name, breif_tv,start_time;
			Button join_btn_item, ignore_btn_item;
			ImageView routeimg;
		}
		
		private class MyOnClicllistener implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.join_btn_item:
					// Join acts on nag0 and routeid, not on the Nag of the tapped row.
					singleThreadExecutor.execute(new AcceptJoinThread());
					break;
				case R.id.ignore_btn_item:
					// Ignore empties the whole list, not only the tapped row.
					routearray.clear();
					RoutesAdapter.this.notifyDataSetChanged();
					break;
				}
			}
			
		}
	}
	
	/**
	 * 搜索
	 */
	private class SearchRouteThread implements Runnable{
		String keyword;
		public SearchRouteThread(String keyword) {
			this.keyword=keyword;
		}
		@Override
		public void run() {
			// The 6 passed here matches handler case 6, which shows search results; routeid and
			// keyword are set by the search button so that only one of them is non-null.
			httphelper.searchRoute(JoinRouteByIdActivity.this, 6, routeid, keyword, handler, lodingdialog);
		}
	}
	
	/**
	 * 接受加入行程
	 */
	private class AcceptJoinThread implements Runnable{
		@Override
		public void run() {
			// routetype and routeid go out as strings; userid and cityid were read in onCreate.
			httphelper5.AcceptInvite(JoinRouteByIdActivity.this, handler, nag0.routetype+"", routeid+"", userid, cityid, lodingdialog);
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jobj1 = (JSONObject) msg.obj;
				NagParse np = new NagParse(jobj1);
				ArrayList<Nag> array_nag = np.getNagArrayDate();
				// Stored routes are deleted only when the reply holds at least one, so an empty
				// reply keeps the local list; saveMyRoute is still called with whatever came back.
				if (array_nag.size() > 0) {
					mrd.deleteMyRoutes();
				}
				mrd.saveMyRoute(array_nag);
				JoinRouteByIdActivity.this.finish();
				break;
			case 2:
				JSONObject jobj = (JSONObject) msg.obj;
				RouteBasicInfoParse rbi_p = new RouteBasicInfoParse(jobj);
				rbi=rbi_p.getTBasicRouteInfoDate();
				nag0=new Nag();
				nag0.routeid=rbi.journeyId;
				nag0.gatherid=rbi.gid;
				nag0.picurl=rbi.top_url_s;
				nag0.nag_nic=rbi.unic;
				nag0.nag_username=rbi.username;
				nag0.title=rbi.rtitle;
				nag0.route_brief=rbi.linesbrief;
				nag0.startdate=rbi.starttime;
				// rtype 1 maps to routetype 1, and rtype 2 or 3 maps to 2 (for example, 3 gives
				// 2); any other value leaves the routetype a new Nag starts with.
				if(rbi.rtype==1){
					nag0.routetype=1;
				}else if(rbi.rtype==2||rbi.rtype==3){
					nag0.routetype=2;
				}
				// The row is appended to what is already listed, and a fresh adapter with the join
				// buttons shown is set.
				routearray.add(nag0);
				adapter=new RoutesAdapter(true);
				list_route.setAdapter(adapter);
				break;
			case 3:
				// 查找行程失败时也发3，但不带数据
				if (msg.obj == null) {
					AppsToast.toast(JoinRouteByIdActivity.this, Toast.LENGTH_SHORT, "木有找到该行程！");
					break;
				}
				AppsToast.toast(JoinRouteByIdActivity.this, Toast.LENGTH_SHORT, "恭喜，已加入行程！");
				// A reply can arrive after onDestroy has shut the executor; executing then would
				// throw, so the reload is skipped.
				if (!singleThreadExecutor.isShutdown()) {
					singleThreadExecutor.execute(new GetMyAllRoute());
				}
				break;
			case 4:
				AppsToast.toast(JoinRouteByIdActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;
			case 5:
				AppsToast.toast(JoinRouteByIdActivity.this, Toast.LENGTH_SHORT, "您已加入该行程！");
				break;
			case 6:
				// Every search reply, with or without results, returns the button to cancel mode.
				search_jrba_btn.setText("取消");
				issearch=false;
				JSONObject jobj6 = (JSONObject) msg.obj;
				NagParse np6 = new NagParse(jobj6);
				ArrayList<Nag> array_nag6 = np6.getNagArrayDate();
				if (array_nag6.size() > 0) {
					// Results replace the rows already in routearray, including an invite row.
					routearray.clear();
					routearray.addAll(array_nag6);
					adapter=new RoutesAdapter(false);
					list_route.setAdapter(adapter);
				} else {
					AppsToast.toast(JoinRouteByIdActivity.this, Toast.LENGTH_SHORT, "木有找到该行程！");
				}
				break;
			}
		}
	};
}
