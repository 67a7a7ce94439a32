/*
 * Shows the filtered results of one of two lists, wishes or companion trips, picked by the integer
 * extra ReCode (100 or 101), and pages through them ten rows at a time. onResume copies the filter
 * extras into fields and queues the first request. Pull-to-refresh, load-more, retry and the
 * no-network tip also queue Runnables on one single-thread executor, and each Runnable calls an
 * HTTP helper with a request code and mhand. The handler switches on the message code: 2 and 5
 * replace the wish or trip list, 3 and 6 append to it, and each case updates nStart, the adapter
 * and the state view. Item clicks and the public action methods read the same lists to open detail
 * and invite screens.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/*
 * 心愿与结伴去哪列表的筛选结果
 */

public class FilterResultActivity extends Activity {
    /**
     * Wish requests send these as their request code, and they equal handler cases 2 (replace) and
     * 3 (append); trip requests use the literals 5 and 6 instead.
     */
    private static int REFRESH = 2;
    private static int LOADMORE = 3;
    private Intent intent;
    @ViewInject(R.id.list_fresult)
    private AutoListView list_fresult;
    /**
     * Offset of the next page to request, set from list sizes in the handler: a refresh of 10 rows
     * followed by a load of 10 gives 20.
     */
    private int nStart = 0;
    /**
     * Chooses which list this screen shows: 100 for wishes, 101 for trips; any other value makes
     * every refresh, load, retry and item click do nothing.
     */
    private int recode = 0;
    private boolean islogin = false;
    private HttpHandHelp5 httphelper = null;
    private HttpHandHelp3 httphelper3 = null;
    /**
     * Sent with every list request, but only filled in when a Filtid or Rfiltid extra is present;
     * otherwise it stays null.
     */
    private String userid = null;
    private ArrayList<MyWish> array_wish = null;
    private MyWishParse mwp;
    private IwantGoAdapter2 adapter_iga;
    /**
     * These four fields are static, so every instance of this class shares them; onCreate gives
     * array_gwp a new list and sets adapter back to null.
     */
    private static GoWithPlaceParse gwpp;
    private static GoWithPlaceAdapter adapter;
    private static ArrayList<GoWithPlace> array_gwp = null;
    private static ArrayList<GoWithPlace> array_temp = null;

    @ViewInject(R.id.statu_view)
    private MultiStateView statu_view;
    @ViewInject(R.id.nonet_tip)
    private TextView nonet_tip;
    @ViewInject(R.id.title_fra)
    private TextView title_fra;

    /**
     * One worker thread, so queued list requests run one at a time in the order they were queued.
     */
    private ExecutorService singleThreadExecutor;

    /**
     * Filter values for the wish list (F prefix) and the trip list (R prefix); each keeps its last
     * value when a later intent lacks that extra.
     */
    private String Fsex = null;
    public String Filtid = null;
    private String Fsort = null;
    private String Rsex = null;
    private String Rsort = null;
    private String Rfiltid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filterresult_layout);
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        islogin = AppsSessionCenter.getIsLogin();
        httphelper = HttpHandHelp5.getInstance_2(this);
        httphelper3 = HttpHandHelp3.getInstance_2(this);
        array_wish = new ArrayList<MyWish>();
        array_gwp = new ArrayList<GoWithPlace>();
        adapter = null;
        // Fills the @ViewInject fields; the listener setup below dereferences them, so injection
        // has to come first.
        ViewUtils.inject(this);
        nonet_tip.setOnClickListener(new MyOnClickListener());
        list_fresult.setOnItemClickListener(new MyOnItemClickListener());
        list_fresult.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks from offset 0, and handler case 2 or 5 then empties the
                // list before adding the reply.
                switch (recode) {
                    case 100:
                        singleThreadExecutor.execute(new GetWantGoListThread(REFRESH, 0));
                        break;
                    case 101:
                        singleThreadExecutor.execute(new GetGatherGotoList(5,0));
                    default:
                        break;
                }
            }
        });

        list_fresult.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {
                // Asks from nStart, so handler case 3 or 6 appends the next page after the rows
                // already shown.
                switch (recode) {
                    case 100:
                        singleThreadExecutor.execute(new GetWantGoListThread(LOADMORE, nStart));
                        break;
                    case 101:
                        singleThreadExecutor.execute(new GetGatherGotoList(6,nStart));
                    default:
                        break;
                }
            }
        });

        // Retry shows the loading state and sends the refresh code with offset nStart, so the
        // reply replaces the list with the page that starts at nStart.
        statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
                switch (recode) {
                    case 100:
                        singleThreadExecutor.execute(new GetWantGoListThread(REFRESH, nStart));
                        break;
                    case 101:
                        singleThreadExecutor.execute(new GetGatherGotoList(5,nStart));
                    default:
                        break;
                }
            }
        });
    }


    /**
     * A Handler built with no arguments binds to the looper of the constructing thread; field
     * initializers run where the Activity is created, so the list and adapter updates below happen
     * on that thread, not on the executor's worker.
     */
    private Handler mhand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // This empty list is only a placeholder; cases 2 and 3 replace it with the parser's
            // list.
            ArrayList<MyWish> array_wish_temp = new ArrayList<MyWish>();


            switch (msg.what) {
                // Codes 1 and 4 only show a network-error toast and leave the list and state view
                // unchanged.
                case 1:
                    AppsToast.toast(FilterResultActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
                    break;
                case 2:
                    list_fresult.onRefreshComplete();
                    if (array_wish.size() > 0) {
                        array_wish.clear();
                    }
                    mwp = new MyWishParse((JSONObject) msg.obj);
                    array_wish_temp = mwp.getMyWishListData();
                    array_wish.addAll(array_wish_temp);
                    // After a refresh the offset equals the page size, because the list was
                    // emptied first: 10 rows gives nStart 10.
                    nStart = array_wish_temp.size();
                    if (array_wish_temp.size() > 0) {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }else {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    // Gets the size of the new page only, not the running total.
                    list_fresult.setResultSize(array_wish_temp.size());
                    // Every refresh creates a new adapter over the same array_wish list.
                    adapter_iga = new IwantGoAdapter2(FilterResultActivity.this, array_wish);
                    list_fresult.setAdapter(adapter_iga);
                    // addAll has already copied the elements into array_wish, so clearing the
                    // parser's list leaves the rows on screen intact.
                    array_wish_temp.clear();
                    break;

                case 3:
                    list_fresult.onLoadComplete();
                    mwp = new MyWishParse((JSONObject) msg.obj);
                    array_wish_temp = mwp.getMyWishListData();
                    array_wish.addAll(array_wish_temp);
                    // After a load the offset is the total: 10 rows shown plus 7 loaded gives
                    // nStart 17.
                    nStart = array_wish.size();
                    list_fresult.setResultSize(array_wish_temp.size());
                    // The adapter is still null when the first reply to reach the list is a load
                    // rather than a refresh, so one is created here.
                    if (adapter_iga != null) {
                        adapter_iga.notifyDataSetChanged();
                    } else {
                        adapter_iga = new IwantGoAdapter2(FilterResultActivity.this, array_wish);
                        list_fresult.setAdapter(adapter_iga);
                    }
                    statu_view.setViewState(array_wish.size() > 0 ? 0 : 2);
                    array_wish_temp.clear();
                    break;

                case 4:
                    AppsToast.toast(FilterResultActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
                    break;

                case 5:
                    list_fresult.onRefreshComplete();
                    if (array_gwp.size() > 0) {
                        array_gwp.clear();
                    }
                    gwpp = new GoWithPlaceParse((JSONObject) msg.obj);
                    array_temp = gwpp.getGatherListData();
                    array_gwp.addAll(array_temp);
                    // array_gwp was just emptied, so the page size is also the total, e.g. 8 trips
                    // gives nStart 8.
                    nStart = array_temp.size();
                    list_fresult.setResultSize(array_temp.size());
                    if (array_temp.size() > 0) {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }else {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    adapter = new GoWithPlaceAdapter(FilterResultActivity.this, array_gwp);
                    list_fresult.setAdapter(adapter);
                    array_temp.clear();
                    break;
                case 6:
                    list_fresult.onLoadComplete();
                    gwpp = new GoWithPlaceParse((JSONObject) msg.obj);
                    array_temp = gwpp.getGatherListData();
                    array_gwp.addAll(array_temp);
                    // The total after appending, e.g. 8 shown plus 10 loaded gives 18.
                    nStart = array_gwp.size();
                    list_fresult.setResultSize(array_temp.size());
                    statu_view.setViewState(array_gwp.size() > 0 ? 0 : 2);
                    if (adapter!=null) {
                        adapter.notifyDataSetChanged();
                    }else {
                        adapter = new GoWithPlaceAdapter(FilterResultActivity.this, array_gwp);
                        list_fresult.setAdapter(adapter);
                    }
                    array_temp.clear();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not only the first. Extras are re-read and the first page is
        // queued again.
        intent = getIntent();
        // Read again on every resume, so applyJoin sees a login made on another screen.
        islogin = AppsSessionCenter.getIsLogin();
        title_fra.setText(intent.getStringExtra("Title"));

        //心愿的筛选
        if (intent.hasExtra("Fsex")) {
            Fsex = intent.getStringExtra("Fsex");
        }

        if (intent.hasExtra("Fsort")) {
            Fsort = intent.getStringExtra("Fsort");
        }

        if (intent.hasExtra("Filtid")) {
            Filtid = intent.getStringExtra("Filtid");
            userid = AppsSessionCenter.getCurrentMemberId();
        }


        //去哪的筛选
        if (intent.hasExtra("Rsex")) {
            Rsex = intent.getStringExtra("Rsex");
        }

        if (intent.hasExtra("Rsort")) {
            Rsort = intent.getStringExtra("Rsort");
        }

        if (intent.hasExtra("Rfiltid")) {
            Rfiltid = intent.getStringExtra("Rfiltid");
            userid = AppsSessionCenter.getCurrentMemberId();
        }

        // Read on every resume; a missing extra gives 0, which matches no case, so no request is
        // queued.
        recode = intent.getIntExtra("ReCode", 0);
        // Connectivity is checked only here and on a tip click; while offline the tip replaces the
        // state view.
        if (Util.isNetworkConnected(this)) {
            nonet_tip.setVisibility(View.GONE);
            statu_view.setVisibility(View.VISIBLE);
            statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
            switch (recode) {
                case 100:
                    singleThreadExecutor.execute(new GetWantGoListThread(REFRESH, 0));
                    break;
                case 101:
                    singleThreadExecutor.execute(new GetGatherGotoList(5,0));
                default:
                    break;
            }
        } else {
            statu_view.setVisibility(View.GONE);
            nonet_tip.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // Tasks already queued still run; later execute calls on this executor are rejected.
        singleThreadExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * 说good
     */
    public void sayGoodAction(int handcode, int gid) {
        // Type is fixed at 1. The result is posted to mhand with code 7, which it leaves alone (5
        // is the gather-list refresh).
        singleThreadExecutor.execute(new SaygoodToThread(1, 7, handcode, gid));
    }


    /**
     * 搭同行
     */
    public void applyJoin(int pos) {
        // pos is used directly as an index into array_wish, without the one-row offset that item
        // clicks subtract.
        if (islogin) {
            Intent intent = new Intent(FilterResultActivity.this, InviteFriendActivity.class);
            MyWish mw0 = array_wish.get(pos);
            intent.putExtra("PartId", mw0.userid);
            intent.putExtra("PartNick", mw0.usernic);
            intent.putExtra("PartUname", mw0.username);
            intent.putExtra("PartUhead", mw0.userhead);

            Log.d("dev", pos + "邀请对象：" + mw0.userid + "***" + mw0.usernic + "***" + mw0.username + "****" + mw0.userhead);
            startActivity(intent);
        } else {
            AppsToast.toast(FilterResultActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
        }

    }

    /**
     * 加入群聊
     */
    public void toJoinImGroup(String imgroup) {
        // Passes the group string on unchanged under the IMGROUP extra.
        Intent intent = new Intent(FilterResultActivity.this, JoinGroupActivity.class);
        intent.putExtra("IMGROUP", imgroup);
        startActivity(intent);
    }

    /**
     * 返回按钮
     */
    public void back(View v) {
        // Also finishes the search screen through its static instance field, when one is set.
        if (SearchForWantgoActivity.instance != null) {
            SearchForWantgoActivity.instance.finish();
        }
        finish();
    }


    //监听类
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nonet_tip:
                    // A click while still offline does nothing.
                    if (Util.isNetworkConnected(FilterResultActivity.this)) {
                        nonet_tip.setVisibility(View.GONE);
                        statu_view.setVisibility(View.VISIBLE);
                        statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
                        switch (recode) {
                            case 100:
                                // Sends the load-more code with offset nStart, so the reply is
                                // appended after any rows already shown.
                                singleThreadExecutor.execute(new GetWantGoListThread(LOADMORE, nStart));
                                break;
                            case 101:
                                singleThreadExecutor.execute(new GetGatherGotoList(6,nStart));
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * ListView Item点击响应
     */
    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (recode) {
                case 100:
                    // List position p maps to index p-1, so position 0 and positions past the end
                    // of the list are ignored.
                    if (position > 0 && array_wish.size() > 0 && position - 1 < array_wish.size()) {
                        Intent intent = new Intent(FilterResultActivity.this, IWantGoActivity.class);
                        intent.putExtra("TAUSERID", array_wish.get(position - 1).userid);
                        startActivity(intent);
                    }
                    break;
                case 101:
                    if (position > 0 && array_gwp.size() > 0 && position - 1 < array_gwp.size()) {
                        Intent intent = new Intent(FilterResultActivity.this, GatherRouteDetailActivity.class);
                        GoWithPlace gwp = array_gwp.get(position - 1);
                        // Both ids become strings by concatenation with an empty string.
                        intent.putExtra("RouteId", gwp.routeid + "");
                        intent.putExtra("GID", gwp.id_gwp + "");
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取我想去列表
     */
    private class GetWantGoListThread implements Runnable {
        /**
         * The code and offset are fixed when the task is built, so a later change to nStart does
         * not alter a request that is already queued.
         */
        private int whataction;
        private int nstart;

        public GetWantGoListThread(int whataction, int nstart) {
            this.whataction = whataction;
            this.nstart = nstart;
        }

        @Override
        public void run() {
            // Offset and page size go to the helper as strings, together with the wish filters;
            // the helper reports back through mhand using whataction.
            httphelper.GetWantToList(FilterResultActivity.this, whataction, mhand,
                    nstart + "", "10", userid, Fsort, Fsex, Filtid, null, null);
        }
    }

    /**
     * 获取结伴去哪列表
     */
    private class GetGatherGotoList implements Runnable {

        int whataction;
        int nstart = 0;

        public GetGatherGotoList(int whataction, int nstart) {
            this.whataction = whataction;
            this.nstart = nstart;
        }

        @Override
        public void run() {
            // Same request shape as the wish list, but offset and size are passed as ints and the
            // trip filters are sent instead.
            httphelper.getGatherToList(FilterResultActivity.this, whataction, mhand, nstart, 10, userid, Rsex, Rsort, Rfiltid, null, null);

        }

    }

    /**
     * 说Good
     */
    public class SaygoodToThread implements Runnable {
        int type;
        int whataction;
        int handcode;
        int gid;

        public SaygoodToThread(int type, int whataction, int handcode, int gid) {
            this.type = type;
            this.whataction = whataction;
            this.handcode = handcode;
            this.gid = gid;
        }

        @Override
        public void run() {
            // All three numbers are sent as strings; the helper reports back through mhand using
            // whataction.
            httphelper3.sayGoodTo(FilterResultActivity.this, whataction, mhand, type + "",
                    handcode + "", gid + "", null);
        }
    }


}
