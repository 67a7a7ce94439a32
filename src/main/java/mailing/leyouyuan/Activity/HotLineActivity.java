/*
 * Shows a horizontal strip of travel route themes above a pull-to-refresh, load-more list of hot
 * routes. Network requests run one at a time on a single-thread executor, and their JSON replies
 * come back through the handler mhand, which parses them and updates the views. A successful theme
 * reply (code 1) queues the first page of routes (code 5). Pull-to-refresh asks for code 5 again
 * from offset 0, and load-more asks for code 6 from nstartnum. toplines50 is the list the route
 * adapter shows, and nstartnum counts the routes it already holds so the next page starts after
 * them.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.HotLinesAdapter;
import mailing.leyouyuan.adapters.RecyclerAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.HotLineParse;
import mailing.leyouyuan.objects.HotTheme;
import mailing.leyouyuan.objects.HotThemeParse;
import mailing.leyouyuan.objects.Hotline;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class HotLineActivity extends Activity {
    @ViewInject(R.id.list_allline)
    private AutoListView list_allline;
    @ViewInject(R.id.menu_index)
    private RecyclerView menu_index;
    @ViewInject(R.id.go_btn_hla)
    private Button go_btn_hla;
    @ViewInject(R.id.statu_view)
    private MultiStateView statu_view;
    @ViewInject(R.id.nonet_tip)
    private TextView nonet_tip;

    private RecyclerAdapter adapter;//主题适配器
    private RecyclerView.LayoutManager mLayoutManager;

    private ExecutorService singleThreadExecutor;
    private HttpHandHelp2 httphelper = null;

    private String userid = null;//用户ID
    private String cityname = null;//城市名称
    /**
     * Page size sent as text with every route request, for both refresh and load-more.
     */
    private static int PageNum = 10;
    /**
     * Offset of the next load-more page: set to the first page's size after a code 5 reply and to
     * the full list size after a code 6 reply, e.g. 10 and then 20 when pages come back full.
     */
    private int nstartnum = 0;
    private ArrayList<HotTheme> array_theme;

    private HotLinesAdapter adapter_hot;//热门线路适配器
    /**
     * Scratch list holding the routes parsed from the latest reply; its items are copied into
     * toplines50 and then it is cleared.
     */
    private ArrayList<Hotline> toplines5;
    /**
     * Backing list of adapter_hot; it stays null until onResume or a code 5 reply creates it, and
     * onDestroy sets it back to null, after which code 6 replies are ignored.
     */
    private ArrayList<Hotline> toplines50 = null;


    /**
     * Created during field initialization with the no-argument constructor, so it is bound to the
     * looper of the thread that constructs the activity; the request runnables hand it to the HTTP
     * helper together with the codes 1, 5 and 6 handled below.
     */
    private Handler mhand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 1000 and 0 both switch the state view to its error layout, whose retry
                // control is wired in onCreate.
                case 1000:
                    statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    break;
                case 0:
                    statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    break;
                case 1://主题
                    HotThemeParse htp = new HotThemeParse((JSONObject) msg.obj);
                    array_theme = htp.getHotThemeList();
                    if (array_theme.size() == 0)
                        statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    else statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);

                    // A new adapter is built from each theme reply, so a retry replaces the
                    // strip's contents rather than appending to them.
                    adapter = new RecyclerAdapter(array_theme);
                    adapter.setOnRecyclerViewListener(new MyOnItemClickListener());
                    menu_index.setAdapter(adapter);
                    // Routes are requested only after the themes arrive, and not once onDestroy
                    // has shut the executor down, because a shut-down executor rejects new tasks.
                    if (!singleThreadExecutor.isShutdown()) {
                        singleThreadExecutor.execute(new GetHotLinesDate(5, 0));//发送消息请求热门推荐线路
                    }
                    break;
                case 5://热门线路
                    JSONObject jobj5 = (JSONObject) msg.obj;
                    // A NumberFormatException from parsing leaves an empty list, so the screen
                    // shows the empty state instead of old rows.
                    try {
                        HotLineParse hlp5 = new HotLineParse(jobj5);
                        toplines5 = hlp5.getTopHotLineData();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        toplines5 = new ArrayList<Hotline>();
                    }
                    list_allline.onRefreshComplete();
                    if (toplines50 == null) {
                        toplines50 = new ArrayList<Hotline>();
                    }
                    // Refresh replaces rather than appends: the backing list is emptied and
                    // refilled with the first page, and nstartnum restarts at that page's size.
                    toplines50.clear();
                    toplines50.addAll(toplines5);
                    nstartnum = toplines5.size();

                    adapter_hot = new HotLinesAdapter(HotLineActivity.this, toplines50);
                    list_allline.setAdapter(adapter_hot);

                    list_allline.setResultSize(toplines5.size());

                    if (toplines5.size() == 0)
                        statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    else statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // Only the scratch list is cleared; toplines50 already holds its own
                    // references to the rows, so the adapter's rows stay.
                    toplines5.clear();
                    break;
                case 6:
                    // A load-more reply that arrives after onDestroy, when toplines50 is null, is
                    // dropped.
                    if (toplines50 == null)
                        break;
                    JSONObject jobj6 = (JSONObject) msg.obj;
                    try {
                        HotLineParse hlp6 = new HotLineParse(jobj6);
                        toplines5 = hlp6.getTopHotLineData();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    list_allline.onLoadComplete();
                    // Appends the new page and moves nstartnum to the total, e.g. 10 rows plus a
                    // page of 10 gives 20, the offset of the following request.
                    toplines50.addAll(toplines5);
                    Log.d("HotLine", "返回的数据条数：" + toplines5.size());
                    list_allline.setResultSize(toplines5.size());
                    nstartnum = toplines50.size();
                    // The existing adapter is reused because it wraps toplines50 directly; only a
                    // refresh creates a new one.
                    adapter_hot.notifyDataSetChanged();
                    toplines5.clear();
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_layout);

        float densi = Util.getScreenDensity(this);
        int hight = Util.getScreenHeight(this);
        int wight = Util.getScreenWidth(this);
        Log.d("HotLine", "手机分辨率：" + densi + "***" + hight + "***" + wight);

        ViewUtils.inject(this);
        // One worker thread, so theme and route requests run strictly in the order they are
        // submitted.
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        httphelper = HttpHandHelp2.getInstance(this);
        userid = AppsSessionCenter.getCurrentMemberId();
        cityname = AppsSessionCenter.getLastLocalCity();

        menu_index.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        menu_index.setLayoutManager(mLayoutManager);

        go_btn_hla.setOnClickListener(new MyOnClickListener());
        nonet_tip.setOnClickListener(new MyOnClickListener());

        list_allline.setOnItemClickListener(new MyHotLineOnItemClicklistener());
        // Pull-to-refresh restarts from offset 0 with code 5, which makes the handler replace the
        // list.
        list_allline.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            public void onRefresh() {
                singleThreadExecutor.execute(new GetHotLinesDate(5, 0));//发送消息请求热门推荐线路
            }
        });

        // Load-more passes nstartnum as read when the gesture fires, together with code 6, so the
        // reply is appended.
        list_allline.setOnLoadListener(new AutoListView.OnLoadListener() {
            public void onLoad() {
                singleThreadExecutor.execute(new GetHotLinesDate(6, nstartnum));//发送消息请求热门推荐线路
            }
        });
        // Themes are requested only when a connection is available; otherwise the tap-to-retry
        // no-network text takes the state view's place.
        if (Util.isNetworkConnected(this)) {
            nonet_tip.setVisibility(View.GONE);
            statu_view.setVisibility(View.VISIBLE);
            statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
            singleThreadExecutor.execute(new GetHotLineTheme());//发送消息请求主题
        } else {
            statu_view.setVisibility(View.GONE);
            nonet_tip.setVisibility(View.VISIBLE);
        }
        // The retry control inside getView(1) of the state view reruns the theme request, which
        // again chains into the first route page.
        statu_view.getView(1)
                .findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
                        singleThreadExecutor.execute(new GetHotLineTheme());//发送消息请求主题
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate leaves toplines50 null, so the list is created here before any reply can be
        // handled.
        if (toplines50 == null) {
            toplines50 = new ArrayList<Hotline>();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After shutdown the executor accepts no new tasks; the lists are then emptied and nulled,
        // which the handler's null check on toplines50 relies on.
        singleThreadExecutor.shutdown();
        if (array_theme != null) {
            array_theme.clear();
            array_theme = null;
        }
        if (toplines50 != null) {
            toplines50.clear();
            toplines50 = null;
        }
    }//end OnDestroy

    //返回事件点击
    public void back(View view) {
        this.finish();
    }

    private class GetHotLineTheme implements Runnable {
        public void run() {
            httphelper.getHotLineThemeList(1, HotLineActivity.this, mhand, null);//发送消息请求主题列表
        }
    }

    /**
     * Requests one page of routes: whataction chooses how the reply is handled (5 replaces, 6
     * appends) and nstart is the offset; both are fixed when the task is created.
     */
    private class GetHotLinesDate implements Runnable {
        private int whataction;
        private int nstart;

        public GetHotLinesDate(int whataction, int nstart) {
            this.whataction = whataction;
            this.nstart = nstart;
        }

        public void run() {
            // Sends page size and offset as strings, along with the member id and last city read
            // from the session in onCreate.
            httphelper.getHotLinesList(HotLineActivity.this, whataction, "https://app.routes.example/route_inf/module/activity/getRouteList.do", mhand, PageNum + "", nstart + "", userid, cityname, null, null);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Tapping the no-network text checks connectivity again and, if connected, repeats
                // the startup theme request.
                case R.id.nonet_tip:
                    if (Util.isNetworkConnected(HotLineActivity.this)) {
                        nonet_tip.setVisibility(View.GONE);
                        statu_view.setVisibility(View.VISIBLE);
                        statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
                        singleThreadExecutor.execute(new GetHotLineTheme());//发送消息请求主题
                    } else {
                        statu_view.setVisibility(View.GONE);
                        nonet_tip.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.go_btn_hla:
                    Intent intent = new Intent(HotLineActivity.this, SearchResultActivity.class);
                    intent.putExtra("Type", "RRA2");
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Opens the chosen theme's own route list, passing its target URL and title as the TARGETURL
     * and TypeTitle extras that HotLineTwoActivity reads.
     */
    private class MyOnItemClickListener implements RecyclerAdapter.OnRecyclerViewListener {

        @Override
        public void onItemClick(int pos) {
            Log.d("HotLine", "你点击了主题：" + pos + "***" + array_theme.get(pos).typetheme);
            HotTheme ht = array_theme.get(pos);
            Intent intent = new Intent(HotLineActivity.this, HotLineTwoActivity.class);
            intent.putExtra("TARGETURL", ht.target);
            intent.putExtra("TypeTitle", ht.typetheme);
            startActivity(intent);
        }
    }

    private class MyHotLineOnItemClicklistener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions run one ahead of toplines50 and position 0 is skipped; e.g. position
            // 3 opens toplines50.get(2), and a position outside the list does nothing.
            if (toplines50.size() > 0 && position > 0 && position - 1 < toplines50.size()) {
                Intent intent = new Intent(HotLineActivity.this, LineRouteDetailActivity.class);
                intent.putExtra("Gid", toplines50.get(position - 1).gid + "");
                startActivity(intent);
            }

        }
    }//end class

}
