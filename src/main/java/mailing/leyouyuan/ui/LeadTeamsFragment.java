/*
 * Shows a paged list of routes for the user whose id is held in LaoMaInfoActivity.target_userid,
 * fetching 10 routes per request. Each request runs on one background thread through HttpHandHelp3
 * and is handed mhand. The handler's cases 3 and 4 use the same numbers as REFRESH and LOADING: a
 * refresh replaces array_nags and a load-more appends to it, with startnum tracking where the next
 * page begins. MultiStateView switches between loading, content, empty and error, and nonet_tip
 * replaces it when there is no network.
 */
package mailing.leyouyuan.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.LaoMaInfoActivity;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteDetailActivity;
import mailing.leyouyuan.adapters.NagTeamAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AttachUtil;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.objects.NagRouteParse;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * @Description: 老马路线
 */
public class LeadTeamsFragment extends BaseFragment {
	/**
	 * Filled by ViewUtils.inject in onCreateView, so it stays null until that call has run.
	 */
	@ViewInject(R.id.lead_lists)
	private AutoListView lead_lists;

	private NagTeamAdapter adapter = null;

	/**
	 * Same value as the handler's case 3, which replaces the list.
	 */
	private static int REFRESH = 3;

	/**
	 * Same value as the handler's case 4, which appends to the list.
	 */
	private static int LOADING = 4;

	/**
	 * Set only after the views are injected, so lazyLoad never touches a null view.
	 */
	private boolean isPrepared;
	
	@ViewInject(R.id.statu_view)
	private MultiStateView statu_view;

	@ViewInject(R.id.nonet_tip)
	private TextView nonet_tip;

	/**
	 * Static, so one value is shared by every instance of this fragment; lazyLoad returns early
	 * while it is true.
	 */
	private static boolean mHasLoadedOnce = false;

	/**
	 * Backing list handed to NagTeamAdapter; it is changed in place so notifyDataSetChanged sees
	 * the new rows.
	 */
	private ArrayList<Nag> array_nags;

	private ArrayList<Nag> array_temp;

	/**
	 * A single thread runs the requests one at a time, in the order they are submitted.
	 */
	private ExecutorService singleThreadExecutor;

	private HttpHandHelp3 httphelper = null;

	private Context mcon;

	private NagRouteParse nrp;

	private String target_uid;

	/**
	 * Offset sent with the next load-more request, updated by the handler after each reply.
	 */
	private int startnum;

	private View fv;

	/**
	 * Stores the index both in the arguments bundle and through setIndex.
	 */
	public static BaseFragment newInstance(int index) {
		BaseFragment fragment = new LeadTeamsFragment();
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
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		httphelper = new HttpHandHelp3();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fv = inflater.inflate(R.layout.leadteam_layout, container, false);
		// Must run before any injected field is used; every listener set below depends on it.
		ViewUtils.inject(this, fv);
		lead_lists.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Posts the list's attach state to EventBus on every scroll callback, for any
				// subscriber.
				EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
			}
		});

		nonet_tip.setOnClickListener(new MyOnClickListener());

		lead_lists.setOnItemClickListener(new MyOnItemClickListener());

		lead_lists.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh always asks for the first page, starting at offset 0.
				singleThreadExecutor.execute(new GetLaoMaRouteThread(
						REFRESH, 0));
			}

		});
		lead_lists.setOnLoadListener(new AutoListView.OnLoadListener() {
			@Override
			public void onLoad() {
				Log.d("xwj", "加载更多时的起始索引：" + startnum);
				singleThreadExecutor.execute(new GetLaoMaRouteThread(
						LOADING, startnum));
			}
		});
		
		//网络故障提示界面与重新请求
        statu_view.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
                singleThreadExecutor.execute(new GetLaoMaRouteThread(
    					REFRESH, 0));
            }
        });

		// Read once, when the view is created; every later request uses this id.
		target_uid = LaoMaInfoActivity.target_userid;
		array_nags = new ArrayList<Nag>();
		adapter = new NagTeamAdapter(mcon, array_nags);
		lead_lists.setAdapter(adapter);
		// Set before lazyLoad, so its guard can pass on this first call.
		isPrepared = true;
		lazyLoad();
		// Detaches the view from any parent before returning it, because a fragment's view must
		// not already have one.
		ViewGroup parent = (ViewGroup) fv.getParent();
		if (parent != null) {
			parent.removeView(fv);
		}
		return fv;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Binds a new adapter to the rows already loaded when the fragment resumes; an empty list
		// keeps the current adapter.
		if (array_nags.size() > 0) {
			adapter = new NagTeamAdapter(mcon, array_nags);
			lead_lists.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any execute call after this throws RejectedExecutionException.
		singleThreadExecutor.shutdown();
	}

	@Override
	protected void lazyLoad() {
		// Loads only once the views exist, the fragment is visible and nothing has been loaded
		// yet.
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		if (Util.isNetworkConnected(mcon)) {
			nonet_tip.setVisibility(View.GONE);
			statu_view.setVisibility(View.VISIBLE);
			statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
			singleThreadExecutor.execute(new GetLaoMaRouteThread(REFRESH,
					0));
		} else {
			statu_view.setVisibility(View.GONE);
			nonet_tip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * whataction chooses which handler case processes the reply, and nstart is the row offset.
	 */
	private class GetLaoMaRouteThread implements Runnable {
		int nstart;
		int whataction;

		public GetLaoMaRouteThread(int whataction, int nstart) {
			this.nstart = nstart;
			this.whataction = whataction;
		}

		@Override
		public void run() {
			// 获取老马路线
			httphelper.getMyLaoMaRoute(mcon, whataction,
					target_uid, nstart + "", 10 + "", mhand, null);

		}
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nonet_tip:
				if (Util.isNetworkConnected(mcon)) {
					nonet_tip.setVisibility(View.GONE);
					statu_view.setVisibility(View.VISIBLE);
					statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
					singleThreadExecutor.execute(new GetLaoMaRouteThread(
							REFRESH, 0));
				} else {
					statu_view.setVisibility(View.GONE);
					nonet_tip.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	/**
	 * Created on the main thread, so its messages are handled there and the views can be changed
	 * directly.
	 */
	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 获取个人定制路线上的老马路线（刷新）
			case 3:
				lead_lists.onRefreshComplete();

				// A refresh throws away all earlier rows before adding the new page.
				if (array_nags.size() > 0)
					array_nags.clear();
				nrp = new NagRouteParse((JSONObject) msg.obj);
				array_temp = nrp.getNagArrayDate();
				// Example: a first page of 10 routes makes the next load-more request start at 10.
				startnum = array_temp.size();
				// Passes the page size to the list, so it can judge whether more rows remain.
				lead_lists.setResultSize(array_temp.size());

				if (array_temp.size() > 0) {
					statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
					array_nags.addAll(array_temp);
					adapter.notifyDataSetChanged();
				} else {//空页面 ，没有相关车内路线提示语--》VIEW_STATE_EMPTY
					statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
				}
				Log.d("xwj", "有集合数据吗：" + array_temp.size());
				// addAll has already copied the references into array_nags, so clearing the
				// scratch list keeps the rows shown.
				array_temp.clear();
				break;
			// 加载更多
			case 4:
				lead_lists.onLoadComplete();
				nrp = new NagRouteParse((JSONObject) msg.obj);
				array_temp = nrp.getNagArrayDate();
				array_nags.addAll(array_temp);
				adapter.notifyDataSetChanged();
				// A page smaller than requested lets the list know it has reached the end.
				lead_lists.setResultSize(array_temp.size());
				array_temp.clear();
				// Example: after two pages of 10, the next request starts at 20.
				startnum = array_nags.size();
				
				break;
				
			// Ends both the refresh and the load-more indicators, because a failure can come from
			// either request.
			case 1000:
				lead_lists.onRefreshComplete();
				lead_lists.onLoadComplete();
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
				
			case 0:
				lead_lists.onRefreshComplete();
				lead_lists.onLoadComplete();
				statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
				break;
				
			default:
				break;
			}
		};
	};

	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position 0 是列表头部
			if (array_nags.size() > 0 && position >= 1 && (position - 1) < array_nags.size()) {
				// Viewing one's own routes opens the editable detail with the current member's id;
				// any other user's route opens by Gid.
				if (LaoMaInfoActivity.ismyself) {
					Intent intent = new Intent(mcon,
							MyRouteDetailActivity.class);
					intent.putExtra("UserId",
							AppsSessionCenter.getCurrentMemberId());
					intent.putExtra("RouteId", array_nags.get(position - 1).routeid
							+ "");
					startActivity(intent);
				} else {// 别人的定制路线
					Intent intent = new Intent(mcon,
							RouteDetailActivity.class);
					intent.putExtra("Gid", array_nags.get(position - 1).routeid
							+ "");
					startActivity(intent);
				}
			}
		}
	}
}
