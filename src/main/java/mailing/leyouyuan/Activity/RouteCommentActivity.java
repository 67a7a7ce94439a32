/*
 * Lists what a user can review for a route: a leader row when the route is of type 2, then a row
 * for the route itself, then any merchant rows fetched from the server. Both local rows are built
 * from the RouteBasicInfo passed in the intent. The fetch runs as a GetSheetMerchant on a
 * single-thread executor through HttpHandHelp6, and mhand adds the parsed merchants in case 1. A
 * MultiStateView shows loading while the fetch runs, and its retry button queues the same fetch
 * again. Tapping a row opens CommentActivity with the row's gid and a request code chosen by the
 * row's type.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.CommentObjAdapter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.DianPingObj;
import mailing.leyouyuan.objects.DianPingObjParse;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.tools.HttpHandHelp6;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评
 */
public class RouteCommentActivity extends Activity {

    @ViewInject(R.id.list_obj)
    private ListView list_obj;
    private CommentObjAdapter adapter = null;
    private Intent intent;
    /**
     * Row order here equals list position: local rows come first, then fetched merchants, and the
     * click listener indexes this list directly.
     */
    private ArrayList<DianPingObj> dp_array = null;
    /**
     * Sent as the route id in the merchant request.
     */
    private String journeyid;// 线路ID
    private HttpHandHelp6 httphelp6;
    private AppsLoadingDialog lodingdialog;
    private ExecutorService singleThreadExecutor;

    @ViewInject(R.id.status_multiview)
    private MultiStateView status_multiview;
    @ViewInject(R.id.nonet_tip)
    private TextView nonet_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routecomment_layout);
        ViewUtils.inject(this);

        list_obj.setOnItemClickListener(new MyOnItemClickListener());

        httphelp6 = HttpHandHelp6.getInstance_2(this);
        lodingdialog = new AppsLoadingDialog(this);

        singleThreadExecutor = Executors.newSingleThreadExecutor();
        // This local intent shadows the field of the same name, which only the click listener
        // uses.
        Intent intent = getIntent();
        journeyid = intent.getStringExtra("ROUTEID");
        // RBINFO must be present, because rbi0 is read immediately below.
        rbi0 = (RouteBasicInfo) intent.getSerializableExtra("RBINFO");// 线路基本信息

        dp_array = new ArrayList<DianPingObj>();

        // Only routes with rtype 2 get a leader row, typed 1 and filled from the route's user
        // fields.
        if (rbi0.rtype == 2) {
            DianPingObj dpo0 = new DianPingObj();// 领队信息
            dpo0.dpname = rbi0.unic;
            dpo0.city = rbi0.startCity;
            dpo0.gid = rbi0.userid;
            dpo0.picurl = rbi0.userhead;
            dpo0.score = rbi0.uscore;
            dpo0.type = 1;
            dp_array.add(dpo0);
        }

        // The route row is always added, typed 2, so the list shows at least this row even when no
        // merchants arrive.
        DianPingObj dpo1 = new DianPingObj();// 线路信息
        dpo1.dpname = rbi0.rtitle;
        dpo1.city = rbi0.startCity;
        dpo1.gid = rbi0.gid;
        dpo1.picurl = rbi0.top_url_s;
        dpo1.score = rbi0.rscore;
        dpo1.type = 2;
        dp_array.add(dpo1);

        // Without a network the fetch is never queued and only the no-network tip shows; no later
        // check reloads it.
        if (Util.isNetworkConnected(this)) {
            nonet_tip.setVisibility(View.GONE);
            status_multiview.setVisibility(View.VISIBLE);
            status_multiview.setViewState(MultiStateView.VIEW_STATE_LOADING);
            singleThreadExecutor.execute(new GetSheetMerchant(1));// 加载数据
        } else {
            status_multiview.setVisibility(View.GONE);
            nonet_tip.setVisibility(View.VISIBLE);
        }

        // The view MultiStateView returns for index 1 holds the retry button, which resets to
        // loading and queues the fetch again.
        status_multiview.getView(1).findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        status_multiview.setViewState(MultiStateView.VIEW_STATE_LOADING);
                        singleThreadExecutor.execute(new GetSheetMerchant(1));// 重新加载数据
                    }
                });
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running fetch and drops queued ones, so mhand may never get a
        // reply after this.
        singleThreadExecutor.shutdownNow();
    }

    private Handler mhand = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:// 获取数据
                JSONObject jb = (JSONObject) msg.obj;
                try {
                    // If merchantList is missing, the exception is caught below, where state 0 is
                    // set and the leader and route rows are shown.
                    DianPingObjParse dp_paser = new DianPingObjParse(jb.getJSONArray("merchantList"));
                    ArrayList<DianPingObj> dp_array_temp = dp_paser.getDianPingArray();
                    // Both branches build the same adapter over dp_array; with no merchants it
                    // simply shows the leader and route rows.
                    status_multiview.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    if (dp_array_temp.size() > 0) {
                        // Each successful reply appends its merchants, so a second reply would add
                        // them again after the first.
                        dp_array.addAll(dp_array_temp);
                        adapter = new CommentObjAdapter(RouteCommentActivity.this, dp_array);
                        list_obj.setAdapter(adapter);
                    } else {
                        adapter = new CommentObjAdapter(RouteCommentActivity.this, dp_array);
                        list_obj.setAdapter(adapter);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    status_multiview.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    adapter = new CommentObjAdapter(RouteCommentActivity.this, dp_array);
                    list_obj.setAdapter(adapter);
                }

                break;
            default:
                break;

            }

        }
    };

    /**
     * Route info from the intent; set once in onCreate and used only there to build the local
     * rows.
     */
    private RouteBasicInfo rbi0 = null;

    /**
     * Runs the merchant request off the main thread; whataction is passed on and returns as
     * msg.what, which mhand handles as 1.
     */
    private class GetSheetMerchant implements Runnable {

        private int whataction;

        public GetSheetMerchant(int whataction) {
            this.whataction = whataction;
        }

        @Override
        public void run() {

            httphelp6.GetSheetMerchant(RouteCommentActivity.this, whataction, mhand, journeyid, lodingdialog);
        }

    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (dp_array != null) {
                // dp_array is the adapter's own list, so position maps straight to the tapped row.
                DianPingObj dpo = dp_array.get(position);
                // The type picks RCode: leader rows (1) send 103, the route row (2) sends 101, and
                // type 3, which the two local rows never use, sends 102.
                switch (dpo.type) {
                case 1:
                    intent = new Intent(RouteCommentActivity.this, CommentActivity.class);
                    intent.putExtra("GID", dpo.gid);
                    intent.putExtra("RCode", 103);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(RouteCommentActivity.this, CommentActivity.class);
                    intent.putExtra("GID", dpo.gid);
                    intent.putExtra("RCode", 101);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(RouteCommentActivity.this, CommentActivity.class);
                    intent.putExtra("GID", dpo.gid);
                    intent.putExtra("RCode", 102);
                    startActivity(intent);
                    break;
                default:
                    break;
                }

            }

        }

    }

}
