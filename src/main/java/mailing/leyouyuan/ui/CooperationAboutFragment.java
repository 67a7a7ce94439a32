/*
 * Shows a merchant's detail page inside a fragment. Once the view is prepared and visible,
 * lazyLoad queues a detail request on a single-thread executor, and replies arrive through the
 * mhand Handler. Case 1 of mhand parses the merchant, fills the header view and groups content
 * items into one column per sortid for the RecyclerView adapter. It then queues a comment-summary
 * request, whose reply (case 2) sets the comment count and rating. An EventBus event from the
 * comment screen triggers case 3, which requests that summary again. Header clicks open the
 * comment screen, the dialer, a map or the edit screen, using the current Merchant.
 */
package mailing.leyouyuan.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.CommentActivity;
import mailing.leyouyuan.Activity.CooperationEditInfoActivity;
import mailing.leyouyuan.Activity.CooprationDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.adapters.MerchantContentAdapter;
import mailing.leyouyuan.defineView.ABaseLinearLayoutManager;
import mailing.leyouyuan.defineView.AttachUtil;
import mailing.leyouyuan.objects.CommentParse;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.Merchant;
import mailing.leyouyuan.objects.MerchantParse;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp6;
import mailing.leyouyuan.tools.Util;
import mailing.map.LookMapActivity;

import org.json.JSONObject;

public class CooperationAboutFragment extends BaseFragment {
	
	/**
	 * Host activity, captured in onCreate; every request, toast, inflation and intent in this
	 * fragment uses it as its Context.
	 */
	private Activity mcon = null;
	/**
	 * Per instance: after this instance loads, lazyLoad does nothing in it until an onStop
	 * clears it.
	 */
	private boolean mHasLoadedOnce = false;
	/**
	 * Set to true at the end of onCreateView, once every view lazyLoad and mhand touch has been
	 * found, so an earlier lazyLoad call returns without doing anything.
	 */
	private boolean isPrepared;//标志位，标志已经初始化完成
	
	/**
	 * One worker thread, so requests run one at a time in the order they were queued: the merchant
	 * detail request always runs before the comment request that case 1 queues.
	 */
	private ExecutorService singleThreadExecutor;
	
	private HttpHandHelp6 httphelp6 = null;
	private HttpHandHelp2 httphelper2 = null;
	
	private View fv = null;
	private View head_view = null;
	private View paddingView;
	private TextView numcom;
	private RatingBar ratingb_cf;
	private TextView score_cf;
	private ProgressBar pbar_coop = null;
	private Button edit_mc = null;
	private RelativeLayout rlayout_coment = null;
	private TextView shopname = null;
	private RelativeLayout ralyout_intro = null;
	private TextView showtxt = null;
	private RelativeLayout ralyout_mcphone = null;
	private TextView showphone = null;
	private RelativeLayout ralyout_mcplace = null;
	private TextView showplace = null;
	private TextView showcoupon = null;
	
	private RecyclerView list_coopinfo;
	private ArrayList<RouteContItem> array_rcis = null;
	private MerchantContentAdapter adapter = null;
	private ABaseLinearLayoutManager mLayoutManager;
	/**
	 * Height in pixels of the header_height dimension, read in onCreate and used as the height of
	 * paddingView.
	 */
	private int mFlexibleSpaceOffset;

		
	
	private String mc_uid = null;
	public String u_gid = null;
	private Merchant mc = null;
	private String who = null;
	
	/**
	 * 获取当前Fragment的实例，这样就可以保证这个类都是通过newInstance来创建它的实例
	 * */
	public static BaseFragment newInstance(int index){
		// The index goes both into the arguments Bundle and into setIndex, so it is kept in two
		// places.
		BaseFragment fragment = new CooperationAboutFragment();
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		fragment.setIndex(index);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mcon = getActivity();
		// Created per fragment and shut down in onDestroy; the handler checks isShutdown before
		// queuing work, because execute would throw on a shut-down executor.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelp6 = HttpHandHelp6.getInstance_2(mcon);
		httphelper2 = HttpHandHelp2.getInstance(mcon);
		mFlexibleSpaceOffset = getResources().getDimensionPixelSize(R.dimen.header_height);
		// 注册事件：CommentActivity的点评发出后刷新评论数（onEvent）
		EventBus.getDefault().register(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getIndex();
		// These values are read from static fields of CooprationDetailActivity, so that activity
		// must set them before this view is created; u_gid then keys both network requests.
		mc_uid = CooprationDetailActivity.mcuid;
		u_gid = CooprationDetailActivity.ugid;
		mc = CooprationDetailActivity.mc;
		who = CooprationDetailActivity.who;
		
		fv = inflater.inflate(R.layout.coopaboutlayout, container,false);
		list_coopinfo = (RecyclerView)fv.findViewById(R.id.list_coopinfo);
		pbar_coop = (ProgressBar)fv.findViewById(R.id.pbar_coop);
		list_coopinfo.setHasFixedSize(true);
		mLayoutManager = new ABaseLinearLayoutManager(mcon);
		list_coopinfo.setLayoutManager(mLayoutManager);
		list_coopinfo.setItemAnimator(new DefaultItemAnimator());
		
		head_view = RelativeLayout.inflate(mcon, R.layout.cooperationabout_headview, null);
		edit_mc = (Button)head_view.findViewById(R.id.edit_mc);
		edit_mc.setOnClickListener(new MyOnClickListener());
		rlayout_coment = (RelativeLayout)head_view.findViewById(R.id.rlayout_coment);
		rlayout_coment.setOnClickListener(new MyOnClickListener());
		numcom = (TextView)head_view.findViewById(R.id.numcom);
		score_cf = (TextView)head_view.findViewById(R.id.score_cf);
		ratingb_cf = (RatingBar)head_view.findViewById(R.id.ratingb_cf);
		// Only when who is "CA" does the header show the edit button; any other value hides it and
		// removes its space from the layout.
		if(who.equals("CA")){
			edit_mc.setVisibility(View.VISIBLE);
		}else{
			edit_mc.setVisibility(View.GONE);
		}
		shopname = (TextView)head_view.findViewById(R.id.shopname);
		ralyout_intro = (RelativeLayout)head_view.findViewById(R.id.ralyout_intro);
		showtxt = (TextView)head_view.findViewById(R.id.showtxt);
		ralyout_mcphone = (RelativeLayout)head_view.findViewById(R.id.ralyout_mcphone);
		ralyout_mcphone.setOnClickListener(new MyOnClickListener());
		showphone = (TextView)head_view.findViewById(R.id.showphone);
		ralyout_mcplace = (RelativeLayout)head_view.findViewById(R.id.ralyout_mcplace);
		ralyout_mcplace.setOnClickListener(new MyOnClickListener());
		showplace = (TextView)head_view.findViewById(R.id.showplace);
		showcoupon = (TextView)head_view.findViewById(R.id.showcoupon);
		
		list_coopinfo.setHasFixedSize(true);
		mLayoutManager = new ABaseLinearLayoutManager(mcon);
		list_coopinfo.setLayoutManager(mLayoutManager);
		list_coopinfo.setItemAnimator(new DefaultItemAnimator());
        paddingView = new View(mcon);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, mFlexibleSpaceOffset);
        paddingView.setLayoutParams(params);
        paddingView.setBackgroundColor(Color.WHITE);
        
      //当列表滚动时，调用该方法
		list_coopinfo.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				EventBus.getDefault().post(AttachUtil.isRecyclerViewAttach(recyclerView));
			}
		});
		// Must be set before lazyLoad runs, because lazyLoad returns early while isPrepared is
		// false.
		isPrepared = true;
        lazyLoad();
        
		// The view was inflated with attachToRoot false; the parent check only detaches it if it
		// already has one.
		ViewGroup parent = (ViewGroup) fv.getParent();
        if (parent != null) {
            parent.removeView(fv);
        }
		return fv;
	}

	/**
	 * A field whose string is empty is skipped, so its view keeps its old text. The intro row is
	 * hidden instead. The rating set here from mc.score is later replaced by the score from the
	 * comment reply in case 2.
	 */
	private void setMerChantInfo(Merchant mc){
		if(!AppsCommonUtil.stringIsEmpty(mc.shopname)) {
			shopname.setText(mc.shopname);
		}
		if(!AppsCommonUtil.stringIsEmpty(mc.txt)) {
			ralyout_intro.setVisibility(View.VISIBLE);
			showtxt.setText("简介："+mc.txt);
		}else {
			ralyout_intro.setVisibility(View.GONE);
		}

		if(!AppsCommonUtil.stringIsEmpty(mc.score)) {
			// Float.valueOf parses the score text, for example "4.5" gives 4.5 stars.
			Float score = Float.valueOf(mc.score);
			ratingb_cf.setRating(score);
		}
		if(!AppsCommonUtil.stringIsEmpty(mc.shopphone)) {
			showphone.setText(mc.shopphone);
		}
		if(!AppsCommonUtil.stringIsEmpty(mc.shopplace)) {
			showplace.setText(mc.shopplace);
		}		
		if(!AppsCommonUtil.stringIsEmpty(mc.discount)){
			showcoupon.setText(mc.discount);
		}else {
			showcoupon.setText("暂无优惠，敬请期待");
		}
		
		if(!AppsCommonUtil.stringIsEmpty(mc.discount)){
			showcoupon.setText(mc.discount);
		}else{
			showcoupon.setHint("暂无优惠");
		}
		
	}
	
	/**
	 * 商家详情的拉取
	 * */
	private class GetMerchantDetailinfo implements Runnable{
		@Override
		public void run() {
			// The 1 passed here is the code that mhand handles as the merchant-detail reply; "300"
			// and "0" are passed as they stand.
			httphelp6.MerchantDetailInfo(mcon, 1, mhand, u_gid, "300", "0",null);
		}
	}
	
	/**
	 * The 102 here is the same code the comment click puts into CommentActivity as RCode. Sending
	 * message 3 through mhand moves the reload off the posting thread and onto the thread that
	 * owns mhand.
	 */
	public void onEvent(EventAction event){//该方法会在订阅的线程中执行
		if(event.getMsg(102).equals("Update")) {
			mhand.sendEmptyMessage(3);
		}
	}
	
	/**
	 * Fragment数据的懒加载
	 */
	@Override
	protected void lazyLoad() {
		// Loads at most once while all three flags allow it; onStop clears mHasLoadedOnce, so a
		// later call can load again.
		if(!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
		if(Util.isNetworkConnected(mcon)){
			// The progress bar stays visible until case 1 or case 10000 hides it.
			pbar_coop.setVisibility(View.VISIBLE);
			singleThreadExecutor.execute(new GetMerchantDetailinfo());
		}else{
			AppsToast.toast(mcon, Toast.LENGTH_SHORT,"没有可用网络，请检查");
		}

	}
	
	
	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds the
	 * fragment. The what codes are: 1 for the merchant JSON, 2 for the comment summary JSON, 3 to
	 * reload comments and 10000 to only hide the progress bar.
	 */
	final private Handler mhand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				MerchantParse mcParse = new MerchantParse((JSONObject)msg.obj);
				// This replaces the Merchant read from CooprationDetailActivity, so the click
				// handlers use the freshly parsed one from here on.
				mc = mcParse.getMerchantInfo();
				setMerChantInfo(mc);
				ArrayList<Rcd_Item> gdilist = mcParse.getMerchantAllContentData();
				Log.d("xwj","所有栏目："+gdilist.size());
				array_rcis = getAllRouteColumns(gdilist);
				Log.d("xwj","有栏目："+array_rcis.size());
				adapter = new MerchantContentAdapter(mcon,array_rcis,false);
				// head_view, filled by setMerChantInfo just above, becomes the adapter's header
				// row above the columns.
				adapter.addHeaderView(head_view);
				list_coopinfo.setAdapter(adapter);
				mHasLoadedOnce = true;
				pbar_coop.setVisibility(View.GONE);
				if(!singleThreadExecutor.isShutdown()){
					// Whataction 2 makes the comment reply come back as case 2; start 0 with a
					// page size of "10" asks for the first page.
					singleThreadExecutor.execute(new GetComsListThread(2,0));
				}
				break;
			case 2:
				CommentParse cmtp = new CommentParse((JSONObject) msg.obj);
				// The summary is split on commas, with the score first and the count second:
				// "4.5,12" shows "12人评论啦", 4.5 stars and "4.5分". With no comma, all three are
				// reset to zero.
				String[] s_c = cmtp.ScoreAndCount().split(",");
				if(s_c.length>1) {
					Log.d("xwj","评论情况："+s_c[0]+"***"+s_c[1]);
					numcom.setText(Integer.valueOf(s_c[1]) + "人评论啦");
					ratingb_cf.setRating(Float.valueOf(s_c[0]));
					score_cf.setText(s_c[0] + "分");
				}else {
					numcom.setText("0人评论啦");
					ratingb_cf.setRating(0);
					score_cf.setText("0分");
				}
				break;
			case 3:
				if(!singleThreadExecutor.isShutdown()) {
					singleThreadExecutor.execute(new GetComsListThread(2,0));
				}
				break;
			case 10000:
				pbar_coop.setVisibility(View.GONE);
				break;
			}
		}
		
	};
	
	/**
	 * 评论列表
	 * */
	private class GetComsListThread implements Runnable{
		int nstart;
		int whataction;
		public GetComsListThread(int whataction,int nstart) {
			this.whataction = whataction;
			this.nstart = nstart;
		}
		
		@Override
		public void run() {
			httphelper2.getCommentList(mcon, whataction, u_gid, 
					nstart+"", "10", mhand, null);
		}
		
	}
	
	/**
	 * 单击事件的监听
	 * */
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.rlayout_coment:
				Intent intent = new Intent(mcon, CommentActivity.class);
				// mc.u_gid is parsed to an Integer for the GID extra; RCode 102 is the code that
				// onEvent later checks.
				intent.putExtra("GID", Integer.valueOf(mc.u_gid));
				intent.putExtra("RCode", 102);
				startActivity(intent);
				break;
			case R.id.ralyout_mcphone:
				if(!AppsCommonUtil.stringIsEmpty(mc.shopphone)){
					// ACTION_DIAL opens the dialer with the number filled in; it does not place
					// the call itself.
					Intent intent0 = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mc.shopphone));
					intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent0);  
				}
				
				break;
			case R.id.ralyout_mcplace:
				// The map opens only when both the latitude and the longitude strings are
				// non-empty; they are parsed to doubles for the extras.
				if(AppsCommonUtil.stringIsEmpty(mc.lant) || AppsCommonUtil.stringIsEmpty(mc.lont)){
					break;
				}
				Intent intent1 = new Intent(mcon,LookMapActivity.class);
				intent1.putExtra("WHO", "CDA");
				intent1.putExtra("latitude", Double.parseDouble(mc.lant));
				intent1.putExtra("longitude", Double.parseDouble(mc.lont));
				intent1.putExtra("address", mc.shopplace);
				startActivity(intent1);
				break;
			
			case R.id.edit_mc:
				if(mc!=null){
					Intent intent2 = new Intent(mcon,CooperationEditInfoActivity.class);
					intent2.putExtra("MC", mc);
					mcon.startActivity(intent2);
				}
				break;
				
			}
		}
		
	}
	
	/**
	 * 去除相同的sortid的数据
	 * @param list<Rcd_Item> 中所有栏目的list
	 * */
	private ArrayList<Rcd_Item> RemoveSame(ArrayList<Rcd_Item> list){
	    // Works on a copy, so the caller's list keeps every item. For each item, later items with
	    // the same sortid are removed, and j-- re-checks the slot that shifted down. Sortids
	    // [3,5,3,7,5] leave [3,5,7], with the first of each kept.
	    ArrayList<Rcd_Item> an_array = new ArrayList<>();
        an_array.addAll(list);
         for (int i = 0; i < an_array.size() - 1; i++) { 
             for (int j = i + 1; j < an_array.size(); j++) { 
                 if (an_array.get(i).sortid == an_array.get(j).sortid ) { 
                	 an_array.remove(j); 
                     j--; 
                 } 
             }
         }
         return an_array;
	}

	/**
	 * 用于拼凑栏目列表的一一对应数据
	 * @param list 中所有栏目的list
	 * */
	private ArrayList<RouteContItem> getAllRouteColumns(ArrayList<Rcd_Item> list){
		// For each distinct sortid, all matching items from the full list are gathered in their
		// original order. The column name comes from the last match's rtitle. Items A(3), B(5),
		// C(3) give column 3 holding [A,C] named by C, then column 5 holding [B].
		ArrayList<RouteContItem> array_allsubject = new ArrayList<>();
		ArrayList<Rcd_Item> list_array = RemoveSame(list);
		Log.d("xwj","栏目数："+list_array.size());
		if(list_array.size()>0){
			for(int m = 0;m<list_array.size();m++){
				RouteContItem rci = new RouteContItem();
				rci.rcd_items = new ArrayList<>();
				int sort_id = list_array.get(m).sortid;
				for(int i =0;i<list.size();i++){
					Rcd_Item rc_i = list.get(i);
					if(sort_id==rc_i.sortid){
						rci.sortid= rc_i.sortid;
						rci.columnname= rc_i.rtitle;
						rci.rcd_items.add(rc_i);
					}
				}
				array_allsubject.add(rci);
			}
		}
		
		// This only empties the de-duplicated copy; the caller's list and the grouped items are
		// untouched.
		list_array.clear();
		return array_allsubject;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Clearing the flag lets the next lazyLoad call fetch the merchant again after the
		// fragment returns to the foreground.
		mHasLoadedOnce = false;
	}

	@Override
	public void onDestroy() {
		// This balances the register in onCreate. shutdown lets already queued requests finish but
		// refuses new ones, which is why the handler checks isShutdown.
		EventBus.getDefault().unregister(this);
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}
	
}
