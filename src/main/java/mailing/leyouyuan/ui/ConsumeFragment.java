/*
 * Shows the user's payment records (Cost items) as a paged pull-to-refresh list that loads the
 * first time the fragment is prepared and visible. Each request is a RouteCostThread run on a
 * single-thread executor, so requests go out one at a time; it hands the HTTP helper the action
 * code and the fragment's Handler. The Handler parses JSON replies with CostParse into the shared
 * arraylist_cost, then updates the adapter and the MultiStateView. A refresh replaces the list
 * from offset 0, and a load-more appends from nSatrt. onAttach must run before onCreateView,
 * because it creates the list and executor that the adapter and listeners use.
 */
package mailing.leyouyuan.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.adapters.PaymentAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Cost;
import mailing.leyouyuan.objects.CostParse;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class ConsumeFragment extends BaseFragment {
    private final static int REFRESH = 0x02;
    private final static int LOADMORE = 0x03;
    /**
     * Offset for the next load-more request; it always equals the number of records currently
     * shown.
     */
    private int nSatrt = 0;
    private ArrayList<Cost> arraylist_cost, array_temp;
    private String userid, sessionid;

    private CostParse cp;
    private PaymentAdapter adapter;
    /**
     * Static, so every instance of this fragment shares one helper, and the last onAttach replaces
     * it.
     */
    private static HttpHandHelp5 httphelper = null;
    private Context mcon;
    private AutoListView listview;
    private boolean mHasLoadedOnce = false;
    private MultiStateView statu_view;
    private TextView showgold, nonet_tip;
    /**
     * Set only once the views exist; lazyLoad does nothing until then.
     */
    private boolean isPrepared;
    private ExecutorService singleThreadExecutor;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so list
     * and view updates run there rather than on the executor thread.
     */
    private Handler mhand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 1 and 1000 both switch the state view to its error page, where the retry
                // button is.
                case 1:
                    statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    break;
                case REFRESH:

                    listview.onRefreshComplete();

                    // A refresh replaces the list rather than appending, so the old rows are
                    // dropped before the new page is added.
                    if (arraylist_cost.size() > 0) {
                        arraylist_cost.clear();
                    }
                    cp = new CostParse((JSONObject) msg.obj);
                    array_temp = cp.getCostListDate();
                    arraylist_cost.addAll(array_temp);
                    listview.setResultSize(array_temp.size());
                    if (array_temp.size() > 0) {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    } else {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    // For example, a refresh returning 10 records sets the offset to 10, so the
                    // next load-more starts at the 11th record.
                    nSatrt = array_temp.size();
                    adapter.notifyDataSetChanged();
                    // addAll has already copied the elements into arraylist_cost, so emptying the
                    // temporary list leaves the shown rows intact.
                    array_temp.clear();

                    break;
                case LOADMORE:
                    listview.onLoadComplete();
                    cp = new CostParse((JSONObject) msg.obj);
                    array_temp = cp.getCostListDate();
                    arraylist_cost.addAll(array_temp);
                    // Uses the total size rather than the page size: with 10 shown and 7 more
                    // loaded, the offset becomes 17.
                    nSatrt = arraylist_cost.size();
                    listview.setResultSize(array_temp.size());
                    adapter.notifyDataSetChanged();
                    array_temp.clear();

                    break;
                case 1000:
                    statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    break;
            }
        }
    };

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    /**
     * Stores the index both in the arguments bundle and directly through setIndex.
     */
    public static BaseFragment newInstance(int index) {
        BaseFragment fragment = new ConsumeFragment();

        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        fragment.setIndex(index);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        mcon = getActivity();
        // Also creates the executor and the backing list here, before any view exists, so
        // onCreateView can bind the adapter to that list.
        httphelper = HttpHandHelp5.getInstance_2(activity);

        singleThreadExecutor = Executors.newSingleThreadExecutor();
        userid = AppsSessionCenter.getCurrentMemberId();
        sessionid = AppsSessionCenter.getSessionId();
        arraylist_cost = new ArrayList<Cost>();
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fv = null;
        if (fv == null) {
            fv = inflater.inflate(R.layout.costlayout, container, false);
            listview = (AutoListView) fv.findViewById(R.id.cost_list);

            statu_view = (MultiStateView) fv.findViewById(R.id.statu_view);
            nonet_tip = (TextView) fv.findViewById(R.id.nonet_tip);
            nonet_tip.setOnClickListener(new MyOnClickListener());

            showgold = (TextView) fv.findViewById(R.id.showgold);
            showgold.setVisibility(View.GONE);


        }
        // The adapter holds the same list the Handler fills, so notifyDataSetChanged alone
        // refreshes the rows.
        adapter = new PaymentAdapter(mcon, arraylist_cost);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                singleThreadExecutor.execute(new RouteCostThread(REFRESH, 0));
            }
        });


        listview.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                Log.d("xwj", "加载更多时的起始索引：" + nSatrt);
                singleThreadExecutor.execute(new RouteCostThread(LOADMORE, nSatrt));
            }
        });

        // The retry button sits in child view 1 of the state view; it shows the loading page and
        // reloads from offset 0.
        statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
                singleThreadExecutor.execute(new RouteCostThread(REFRESH, 0));
            }
        });

        // Marks the views ready before calling lazyLoad, since lazyLoad returns early without this
        // flag.
        isPrepared = true;
        lazyLoad();
        // Detaches the view if it already has a parent, so the caller can add it.
        ViewGroup parent = (ViewGroup) fv.getParent();
        if (parent != null) {
            parent.removeView(fv);
        }
        return fv;

    }

    @Override
    protected void lazyLoad() {
        // Loads only when the views exist, the fragment is visible, and no load has been issued
        // since the last stop.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }

        if (Util.isNetworkConnected(mcon)) {
            nonet_tip.setVisibility(View.GONE);
            statu_view.setVisibility(View.VISIBLE);
            statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
            singleThreadExecutor.execute(new RouteCostThread(REFRESH, 0));
            // The flag is set only when a request is actually sent, so an offline attempt leaves
            // it false and a later lazyLoad tries again.
            mHasLoadedOnce = true;
        } else {
            statu_view.setVisibility(View.GONE);
            nonet_tip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onStop() {
        // Clearing the flag makes the list reload the next time the fragment becomes visible after
        // being stopped.
        mHasLoadedOnce = false;
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets tasks already queued finish, but any later execute call on this executor
        // throws RejectedExecutionException.
        singleThreadExecutor.shutdown();
    }

    private class RouteCostThread implements Runnable {
        /**
         * Holds REFRESH or LOADMORE; the same value is passed to the helper and matches the
         * Handler's cases.
         */
        int whataction;
        int nstart;

        public RouteCostThread(int whataction, int nstart) {
            this.whataction = whataction;
            this.nstart = nstart;
        }

        @Override
        public void run() {
            // request a page of 10 payment records starting at nstart
            httphelper.getMyWallet(whataction, mcon, mhand, userid, sessionid, Integer.toString(3), Integer.toString(nstart), Integer.toString(10), null);
        }


    }

    private class MyOnClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nonet_tip:
                    // Rechecks connectivity on each tap; unlike lazyLoad, it does not set
                    // mHasLoadedOnce when it sends the request.
                    if (Util.isNetworkConnected(mcon)) {
                        nonet_tip.setVisibility(View.GONE);
                        statu_view.setVisibility(View.VISIBLE);
                        statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
                        singleThreadExecutor.execute(new RouteCostThread(REFRESH, 0));
                    } else {
                        statu_view.setVisibility(View.GONE);
                        nonet_tip.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }
}
