/*
 * Shows a route's details: a header filled from the Hotline taken from LineRouteDetailActivity,
 * the route's content columns fetched from the server, and a summary of the comment score.
 * lazyLoad queues the basic-info request. When its reply (case 1071) arrives, mhand groups the
 * items into one column per sortid, binds BasicInfoAdapter with the header, and only then queues
 * the comment request, whose reply (case 1) fills the rating row. mHasLoadedOnce blocks repeat
 * loads until onStop clears it. Tapping the comment row opens CommentActivity for users who are
 * logged in.
 */
package mailing.leyouyuan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import mailing.leyouyuan.Activity.LineRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.adapters.BasicInfoAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.ABaseLinearLayoutManager;
import mailing.leyouyuan.defineView.AttachUtil;
import mailing.leyouyuan.defineView.OnRecyclerViewScrollListener;
import mailing.leyouyuan.defineView.TagCloudView;
import mailing.leyouyuan.objects.CommentParse;
import mailing.leyouyuan.objects.Hotline;
import mailing.leyouyuan.objects.LineBasicItemParse;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * @Description: 线路详情-页数-关于线路
 */
public class LineAboutFragment extends BaseFragment {

	/**
	 * Comment-summary row inside the header; it is hidden when the comment request fails with code
	 * 0.
	 */
	private RelativeLayout rlayout_coment;
	
	private RecyclerView list_lineinfo;

	private BasicInfoAdapter adapter;

	/**
	 * Columns built from the basic-info reply; it is replaced on each successful load.
	 */
	private ArrayList<RouteContItem> array_rcis = null;
	
	private Context mcon;

	private HttpHandHelp2 httphelper = null;

	private boolean isPrepared;

	/**
	 * This flag belongs to each instance. onStop resets it so the data loads again
	 * the next time the fragment becomes visible.
	 */
	private boolean mHasLoadedOnce = false;

	/**
	 * Two threads, though the comment request is only queued after the basic-info reply has been
	 * handled.
	 */
	private ExecutorService fixExecutor;

	private View fv = null;
	
	/**
	 * Inflated without a parent and handed to the adapter as its header row.
	 */
	private View head_view = null;

	//来自:
	private TextView showfrom;
	//自驾距离/自驾路线预计时间
	private TextView disandtime;
	//最佳出游
	private TextView goodtime;
	//线路标签
	private TagCloudView linetags_v;
	//线路简介
	private TextView line_tv,line_intro;
	

	/**
	 * Supplies the gid for both requests and the text for initSetDate.
	 */
	private Hotline hotline = null;

	private TextView numcom;

	private RatingBar ratingb_laf;

	private TextView score_laf;

	private ProgressBar pbar_laf;

	private ABaseLinearLayoutManager mLayoutManager;

	public static BaseFragment newInstance(int index) {
		BaseFragment fragment = new LineAboutFragment();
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
		fixExecutor = Executors.newFixedThreadPool(2);
		httphelper = HttpHandHelp2.getInstance(mcon);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// hotline is taken from LineRouteDetailActivity.hl only when this page's index is 1.
		int index = getIndex();
		if (index == 1) {
			hotline = LineRouteDetailActivity.hl;
		}
		fv = inflater.inflate(R.layout.lineabout_layout, container, false);
		
		head_view = RelativeLayout.inflate(mcon, R.layout.lineinfo_headview, null);
		//来自:
		showfrom = (TextView) head_view.findViewById(R.id.showfrom);
		//自驾距离/自驾路线预计时间
		disandtime = (TextView) head_view.findViewById(R.id.disandtime);
		//最佳出游
		goodtime = (TextView) head_view.findViewById(R.id.goodtime);
		//线路标签
		linetags_v = (TagCloudView) head_view.findViewById(R.id.linetags_v);
		//线路简介
		line_tv = (TextView) head_view.findViewById(R.id.line_tv);
		line_intro= (TextView) head_view.findViewById(R.id.line_intro);
		
		rlayout_coment = (RelativeLayout) head_view.findViewById(R.id.rlayout_coment);
		rlayout_coment.setOnClickListener(new MyOnClickListener());
		
		numcom = (TextView) head_view.findViewById(R.id.numcom);
		score_laf = (TextView) head_view.findViewById(R.id.score_laf);
		ratingb_laf = (RatingBar) head_view.findViewById(R.id.ratingb_laf);
		
		list_lineinfo = (RecyclerView) fv.findViewById(R.id.list_lineinfo);
		pbar_laf = (ProgressBar) fv.findViewById(R.id.pbar_laf);

		// Tells RecyclerView that its own size does not change with the adapter's contents, so it
		// can skip relayout.
		list_lineinfo.setHasFixedSize(true);
		
		mLayoutManager = new ABaseLinearLayoutManager(mcon);
		list_lineinfo.setLayoutManager(mLayoutManager);
		list_lineinfo.setItemAnimator(new DefaultItemAnimator());
		
		mLayoutManager.getRecyclerViewScrollManager().addScrollListener(list_lineinfo,
                new OnRecyclerViewScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    	// Posts the attach state to EventBus each time the scroll state changes,
                    	// rather than on every scrolled pixel.
                    	EventBus.getDefault().post(AttachUtil.isRecyclerViewAttach(recyclerView));
                    }
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }
                });
		
		// Fills the header before any network data arrives, so it shows even while offline.
		initSetDate(hotline);
		isPrepared = true;
		lazyLoad();
		ViewGroup parent = (ViewGroup) fv.getParent();
		if (parent != null) {
			parent.removeView(fv);
		}
		return fv;
	}

	@Override
	protected void lazyLoad() {
		// Same guard as the other lazy pages; because onStop clears mHasLoadedOnce, the data
		// reloads when the page becomes visible again.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		// With no network nothing is requested and the progress bar stays hidden.
		if (Util.isNetworkConnected(mcon)) {
			pbar_laf.setVisibility(View.VISIBLE);
			// 先获取线路基本信息
			fixExecutor.execute(new LineBasicInfoThread());
		}
	}

	/**
	 * 给线路简介页相关控件赋值
	 * 
	 * @param hl
	 */
	private void initSetDate(Hotline hl) {
		// Each field is set only when its text is non-empty; an empty source shows a fixed
		// "unknown source" label instead.
		if(!AppsCommonUtil.stringIsEmpty(hl.sfrom)){
			showfrom.setText("来自:" + hl.sfrom);
		}else{
			showfrom.setText("未知来源");
		}
		
		if(!AppsCommonUtil.stringIsEmpty(hl.distance)){
			// Distance and travel time share one line, shown only when the distance is non-empty.
			disandtime.setText(hl.distance+"/预计历时:"+hl.taketime);
		}
		
		if(!AppsCommonUtil.stringIsEmpty(hl.goodtime)){
			goodtime.setText("最佳出游："+hl.goodtime);
		}
		
		if(!AppsCommonUtil.stringIsEmpty(hl.brief.toString())){
			line_tv.setText(hl.brief);
		}
		
		if(!AppsCommonUtil.stringIsEmpty(hl.introtxt)){
			line_intro.setText("简介："+hl.introtxt);
		}else{
			// Hides the introduction line entirely when there is no intro text, instead of leaving
			// it blank.
			line_intro.setVisibility(View.GONE);
		}
		
		if (hl.tags != null && hl.tags.length > 0)
			linetags_v.setTags(hl.tags);
	}

	// 去除重复数据
	private ArrayList<Rcd_Item> RemoveSame(ArrayList<Rcd_Item> list) {
		// Works on a copy so the caller's list stays whole; getAllRouteColumns still needs every
		// item.
		ArrayList<Rcd_Item> array_te = new ArrayList<Rcd_Item>();
		array_te.addAll(list);
		// Keeps the first item for each sortid, in order; for example, sortids 2,5,2,7,5 become
		// 2,5,7.
		for (int i = 0; i < array_te.size() - 1; i++) {
			for (int j = i + 1; j < array_te.size(); j++) {
				if (array_te.get(i).sortid == (array_te.get(j).sortid)) {
					array_te.remove(j);
					// Steps back after a removal so the element shifted into slot j is checked
					// too.
					j--;
				}
			}
		}
		return array_te;
	}

	private ArrayList<RouteContItem> getAllRouteColumns(
			ArrayList<Rcd_Item> list) {
		// Groups items into one column per distinct sortid, in order of first appearance; an empty
		// input gives an empty list.
		ArrayList<RouteContItem> array_allsubject = new ArrayList<RouteContItem>();

		ArrayList<Rcd_Item> list_array = RemoveSame(list);
		Log.d("xwj", "栏目数：" + list_array.size());
		if (list_array.size() > 0) {
			for (int m = 0; m < list_array.size(); m++) {
				RouteContItem rci = new RouteContItem();
				rci.rcd_items = new ArrayList<Rcd_Item>();
				int sort_id = list_array.get(m).sortid;
				// Scans the original list, not the deduplicated one, so every item with this
				// sortid goes into the column.
				for (int i = 0; i < list.size(); i++) {
					Rcd_Item rc_i = list.get(i);
					if (sort_id == rc_i.sortid) {
						rci.sortid = rc_i.sortid;
						// Overwritten on each match, so the column name comes from the last item
						// with this sortid; for example, items 2:A, 5:B, 2:C give column 2 with A
						// and C, named from C.
						rci.columnname = rc_i.rtitle;
						rci.rcd_items.add(rc_i);
					}
				}
				array_allsubject.add(rci);
			}
		}
		list_array.clear();
		return array_allsubject;
	}

	private class LineBasicInfoThread implements Runnable {
		@Override
		public void run() {
			// Asks for the route's basic content by gid, with mhand receiving the reply.
			httphelper.getLineBasicInfo(mcon,
					hotline.gid + "",
					null, mhand, null);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing the flag here makes the next lazyLoad fetch again.
		mHasLoadedOnce = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Later submits would be rejected; the 1071 case checks isShutdown before queuing.
		fixExecutor.shutdown();
	}

	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1071:
				// 获取线路基本信息
				LineBasicItemParse lbp = new LineBasicItemParse(
						(JSONObject) msg.obj);
				ArrayList<Rcd_Item> gdilist = lbp.getRouteAllContentData();// 所有路线介绍
				Log.d("xwj", "所有栏目：" + gdilist.size());
				array_rcis = getAllRouteColumns(gdilist);
				Log.d("xwj", "有栏目：" + array_rcis.size());
				adapter = new BasicInfoAdapter(mcon, array_rcis);
				// The header must be added to the new adapter, since a fresh adapter is built on
				// every load.
				adapter.addHeaderView(head_view);
				list_lineinfo.setAdapter(adapter);
				// Marked loaded only after a successful reply, so a failed request can be retried
				// by lazyLoad.
				mHasLoadedOnce = true;
				pbar_laf.setVisibility(View.GONE);
				// 获取评论
				if (!fixExecutor.isShutdown()) {
					// Requests the first comment page (action 1, offset 0), which fills only the
					// summary row.
					fixExecutor.execute(new GetComsListThread(1, 0));
				}
				break;

			case 1:
				CommentParse cmtp = new CommentParse((JSONObject) msg.obj);
				// The reply gives the score and the count separated by a comma; for example,
				// "4.5,12" shows "12人评论啦", 4.5 stars and "4.5分".
				String s_c[] = cmtp.ScoreAndCount().split(",");
				if (s_c.length > 1) {
					Log.d("xwj", "评论情况：" + s_c[0] + "***" + s_c[1]);
					// Integer.valueOf and Float.valueOf need both parts to be numeric.
					numcom.setText(Integer.valueOf(s_c[1]) + "人评论啦");
					ratingb_laf.setRating(Float.valueOf(s_c[0]));
					score_laf.setText(s_c[0] + "分");
				} else {
					// With fewer than two parts the row shows zero comments and a zero score.
					numcom.setText(0 + "人评论啦");
					ratingb_laf.setRating(0);
					score_laf.setText(0 + "分");
				}
				break;

			case 0:
				rlayout_coment.setVisibility(View.GONE);
				break;
			case 1072:
				// Request failure: it stops the spinner and shows a network-error toast.
				pbar_laf.setVisibility(View.GONE);
				AppsToast.toast(mcon, Toast.LENGTH_SHORT, "网络异常，请检查！");
				break;
			// Only hides the progress bar, without any message.
			case 10000:
				pbar_laf.setVisibility(View.GONE);
			}
		};
	};

	private class GetComsListThread implements Runnable{
		int whataction;
		int nstart;
		public GetComsListThread(int whataction,int nstart){
			this.whataction = whataction;
			this.nstart= nstart;
		}
		@Override
		public void run() {
			// Requests 10 comments from offset nstart for this route, tagged with whataction.
			httphelper.getCommentList(mcon, whataction, hotline.gid + "", nstart + "", 10 + "", mhand, null);
		}
	}
	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlayout_coment:
				// Only logged-in users can open the comment screen; other users get a login
				// prompt.
				if (AppsSessionCenter.getIsLogin()) {
					Intent intent = new Intent(getActivity(),
							CommentActivity.class);
					intent.putExtra("GID", hotline.gid);
					// Request code that identifies these as route comments to CommentActivity.
					intent.putExtra("RCode", 101);// 线路评论请求码
					startActivity(intent);
				} else {
					AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦！");
				}
				break;
			}
		}
	}
}
