/*
 * Shows the routes of one theme chosen on the hot-line screen in a pull-to-refresh, load-more
 * list. The theme's URL and title come from the launching intent, and every request uses that URL.
 * Requests run on a single-thread executor and report back to the handler mhand with code 5 for a
 * first page or a refresh and code 6 for the next page. toplines50 is the adapter's backing list
 * and nstartnum is the offset of the next page. Nothing is requested when the intent carries no
 * URL.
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
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.HotLinesAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.HotLineParse;
import mailing.leyouyuan.objects.Hotline;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

public class HotLineTwoActivity extends Activity {

    @ViewInject(R.id.title_hla2)
    private TextView title_hla2;
    @ViewInject(R.id.list_typeline)
    private AutoListView list_typeline;
    @ViewInject(R.id.go_btn_hla2)
    private Button go_btn_hla2;
    @ViewInject(R.id.statu_view)
    private MultiStateView statu_view;
    @ViewInject(R.id.nonet_tip)
    private TextView nonet_tip;


    private ExecutorService singleThreadExecutor;
    private HttpHandHelp2 httphelper = null;

    private HotLinesAdapter adapter_hot;//热门线路适配器

    /**
     * Offset for the next load-more request; it equals the first page's size after code 5 and the
     * total row count after code 6.
     */
    private int nstartnum = 0;
    private String urlpath = null;
    private String title = null;
    private String userid = null;//用户ID
    /**
     * Scratch list for the routes parsed from the latest reply; it is copied into toplines50 and
     * then cleared.
     */
    private ArrayList<Hotline> toplines5;
    /**
     * Created in onCreate and set to null in onDestroy; code 6 replies are ignored while it is
     * null.
     */
    private ArrayList<Hotline> toplines50;//可以用来上拉下拉使用

    /**
     * Bound to the looper of the thread that constructs the activity; each request passes it to
     * the helper with code 5 or 6.
     */
    private Handler mhand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Code 1000 shows the error layout, whose retry control reloads the first page.
                case 1000:
                    statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    break;
                case 5://热门线路
                    JSONObject jobj5 = (JSONObject) msg.obj;
                    try {
                        HotLineParse hlp5 = new HotLineParse(jobj5);
                        toplines5 = hlp5.getTopHotLineData();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        list_typeline.onRefreshComplete();
                        statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        break;
                    }
                    list_typeline.onRefreshComplete();
                    if (toplines50 == null) {
                        toplines50 = new ArrayList<Hotline>();
                    }
                    // A first-page reply replaces all rows and rebuilds the adapter; nstartnum
                    // restarts at the page size, e.g. 10.
                    toplines50.clear();
                    toplines50.addAll(toplines5);
                    nstartnum = toplines5.size();

                    adapter_hot = new HotLinesAdapter(HotLineTwoActivity.this, toplines50);
                    list_typeline.setAdapter(adapter_hot);

                    list_typeline.setResultSize(toplines5.size());
                    if (toplines5.size() == 0)
                        statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    else statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    toplines5.clear();
                    break;
                case 6://热门线路
                    // Drops load-more replies that arrive after onDestroy has nulled the list.
                    if (toplines50 == null) {
                        break;
                    }
                    JSONObject jobj6 = (JSONObject) msg.obj;
                    try {
                        HotLineParse hlp6 = new HotLineParse(jobj6);
                        toplines5 = hlp6.getTopHotLineData();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    list_typeline.onLoadComplete();
                    // Appends the page and advances nstartnum to the total, so 10 rows plus 8 new
                    // ones gives an offset of 18.
                    toplines50.addAll(toplines5);
                    Log.d("HotLine", "返回的数据条数：" + toplines5.size());
                    list_typeline.setResultSize(toplines5.size());
                    nstartnum = toplines50.size();
                    // The adapter already wraps toplines50, so a change notification is enough
                    // after appending.
                    adapter_hot.notifyDataSetChanged();
                    toplines5.clear();
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotline_twolayout);
        ViewUtils.inject(this);

        singleThreadExecutor = Executors.newSingleThreadExecutor();
        httphelper = HttpHandHelp2.getInstance(this);
        userid = AppsSessionCenter.getCurrentMemberId();

        go_btn_hla2.setOnClickListener(new MyOnClickListener());
        nonet_tip.setOnClickListener(new MyOnClickListener());

        // Created before the listeners and the first request, so the handler and the item click
        // listener have a list from the start.
        toplines50 = new ArrayList<Hotline>();

        list_typeline.setOnItemClickListener(new MyHotLineOnItemClicklistener());
        list_typeline.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            public void onRefresh() {
                singleThreadExecutor.execute(new GetThemeLineThread(5, 0));//发送消息请求热门推荐线路
            }
        });

        list_typeline.setOnLoadListener(new AutoListView.OnLoadListener() {
            public void onLoad() {
                singleThreadExecutor.execute(new GetThemeLineThread(6, nstartnum));//发送消息请求热门推荐线路
            }
        });

        // TARGETURL and TypeTitle are the extras set by a theme click on the hot-line screen;
        // without a title the heading keeps its layout text, and without a URL no request is made.
        Intent data = getIntent();
        urlpath = data.getStringExtra("TARGETURL");
        title = data.getStringExtra("TypeTitle");
        if (!AppsCommonUtil.stringIsEmpty(title))
            title_hla2.setText(title);
        if (!AppsCommonUtil.stringIsEmpty(urlpath)) {
            if (Util.isNetworkConnected(this)) {
                nonet_tip.setVisibility(View.GONE);
                statu_view.setVisibility(View.VISIBLE);
                statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
                singleThreadExecutor.execute(new GetThemeLineThread(5, 0));//发送消息请求热门推荐线路
            } else {
                statu_view.setVisibility(View.GONE);
                nonet_tip.setVisibility(View.VISIBLE);
            }
        }
        // Retry always reloads from offset 0 with code 5, replacing whatever rows were shown.
        statu_view.getView(1)
                .findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
                        singleThreadExecutor.execute(new GetThemeLineThread(5, 0));//发送消息请求主题线路
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the list makes late code 6 replies be dropped, and the executor is then shut
        // down so it takes no new requests.
        if (toplines50 != null) {
            toplines50.clear();
            toplines50 = null;
        }
        singleThreadExecutor.shutdown();
    }

    //返回事件点击
    public void back(View view) {
        this.finish();
    }

    /**
     * Requests one page from urlpath starting at nstart; what (5 or 6) decides whether the handler
     * replaces or appends.
     */
    private class GetThemeLineThread implements Runnable {
        int what;
        int nstart;

        public GetThemeLineThread(int what, int nstart) {
            this.what = what;
            this.nstart = nstart;
        }

        public void run() {
            // The page size of 10 is written here directly, and the member id read in onCreate
            // goes with it.
            httphelper.getThemeLinesList(HotLineTwoActivity.this, what, urlpath, userid, mhand, 10, nstart);//发送消息请求主题线路
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nonet_tip:
                    // With no URL the tap does nothing, the same as onCreate, which makes no
                    // request in that case.
                    if (!AppsCommonUtil.stringIsEmpty(urlpath)) {
                        if (Util.isNetworkConnected(HotLineTwoActivity.this)) {
                            nonet_tip.setVisibility(View.GONE);
                            statu_view.setVisibility(View.VISIBLE);
                            statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
                            singleThreadExecutor.execute(new GetThemeLineThread(5, 0));//发送消息请求主题线路
                        } else {
                            statu_view.setVisibility(View.GONE);
                            nonet_tip.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case R.id.go_btn_hla2:
                    Intent intent = new Intent(HotLineTwoActivity.this, SearchResultActivity.class);
                    intent.putExtra("Type", "RRA2");
                    startActivity(intent);
                    break;
            }
        }
    }

    private class MyHotLineOnItemClicklistener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions run one ahead of toplines50 and position 0 is skipped; e.g. position
            // 1 opens toplines50.get(0), and a position outside the list does nothing.
            if (toplines50.size() > 0 && position > 0 && position - 1 < toplines50.size()) {
                Intent intent = new Intent(HotLineTwoActivity.this, LineRouteDetailActivity.class);
                intent.putExtra("Gid", toplines50.get(position - 1).gid + "");
                startActivity(intent);
            }

        }
    }
}
