/*
 * Shows a route's comment count, rating, score and comment list. onCreateView picks the route id
 * from a static field of one of several detail activities, chosen by the fragment index. It then
 * inflates the views and calls lazyLoad, which queues a fetch on a single-thread executor when the
 * device is online. The HTTP helper is handed the mhand handler: message 2 carries the JSON reply
 * that fills the header and list, messages 0 and 1000 switch to the error state, and message 3
 * queues another fetch. An EventBus "Update" under key 101 triggers that reload, and onDestroy
 * unregisters from the bus and shuts the executor down.
 */
package mailing.leyouyuan.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.CommentActivity;
import mailing.leyouyuan.Activity.GatherRouteDetailActivity;
import mailing.leyouyuan.Activity.LineRouteDetailActivity;
import mailing.leyouyuan.Activity.LookRouteDetail;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteDetailActivity;
import mailing.leyouyuan.adapters.CommentsAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AttachUtil;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Comment;
import mailing.leyouyuan.objects.CommentParse;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.Hotline;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * 评论
 *
 */
@TargetApi(16)
public class CommentFragment extends BaseFragment {
    /**
     * Static, so one value is shared by every CommentFragment instance; lazyLoad skips its request
     * whenever it is true.
     */
    private static boolean mHasLoadedOnce;

    private View fv = null;
    private Context mcon;
    private boolean isPrepared;

    private TextView comment_num = null;
    private RatingBar ratingb_cf;
    private TextView showscore;

    private LinearLayout layout_cf_editbtn = null;//添加评论按钮

    private ListView comments_lists = null;//评论列表数据
    private ArrayList<Comment> array_cmt;
    private CommentsAdapter cAdapter;
    private HttpHandHelp2 httphelper = null;
    private String sessionid;
    private String userid;
    private ExecutorService singleThreadExecutor;
    private Hotline hl = null;//精彩线路 实体类
    private RouteBasicInfo rbi;

    /**
     * Route id sent with every comment request and with both CommentActivity intents; it stays 0
     * if the index matches none of the switch cases.
     */
    private int gid = 0;
    private CommentParse cmtp;
    private int nStart = 0;

    private MultiStateView statu_view;
    private TextView nonet_tip;

    /**
     * The index is stored both in the arguments bundle and through setIndex; onCreateView reads it
     * back with getIndex to choose where the route id comes from.
     */
    public static BaseFragment newInstance(int index) {
        BaseFragment newFragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        newFragment.setArguments(bundle);
        newFragment.setIndex(index);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mcon = getActivity();
        // 取出保存的值
        int index = getIndex();
        Log.d("xwj", "我拿到了Index：" + index);
        // Each index reads gid from a static field of a different detail activity, so that
        // activity must have filled it before this view is created. Cases 0, 2 and 4 dereference
        // rbi or hl and throw if it is still null. Example: in case 1 a gatherid of "37" gives gid
        // 37.
        switch (index) {
            case 0:
                rbi = MyRouteDetailActivity.rbi;
                gid = rbi.gid;
                break;
            case 1:
                gid = Integer.valueOf(GatherRouteDetailActivity.gatherid);
                Log.d("xwj", "我拿到了gid：" + gid);
                break;
            case 2:
                rbi = RouteDetailActivity.rbi;
                gid = rbi.gid;
                break;
            case 3:
                gid = LookRouteDetail.gid;
                break;
            case 4:
                hl = LineRouteDetailActivity.hl;
                gid = hl.gid;
                break;
        }

        // Guarded because greenrobot EventBus throws when the same subscriber is registered twice,
        // and onCreateView can run again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // onDestroy shuts the executor down, and a shut-down executor rejects new tasks, so a
        // fresh one is made here when needed.
        if (singleThreadExecutor == null || singleThreadExecutor.isShutdown()) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        httphelper = HttpHandHelp2.getInstance(mcon);
        userid = AppsSessionCenter.getCurrentMemberId();
        sessionid = AppsSessionCenter.getSessionId();
        array_cmt = new ArrayList<Comment>();

        fv = inflater.inflate(R.layout.commentlayout, container, false);

        showscore = (TextView) fv.findViewById(R.id.showscore);
        comment_num = (TextView) fv.findViewById(R.id.comment_num);
        ratingb_cf = (RatingBar) fv.findViewById(R.id.ratingb_cf);

        layout_cf_editbtn = (LinearLayout) fv.findViewById(R.id.layout_cf_editbtn);
        layout_cf_editbtn.setOnClickListener(new MyOnClickListener());
        // 设置视图
        statu_view = (MultiStateView) fv.findViewById(R.id.statu_view);

        nonet_tip = (TextView) fv.findViewById(R.id.nonet_tip);
        nonet_tip.setOnClickListener(new MyOnClickListener());

        comments_lists = (ListView) fv.findViewById(R.id.comments_lists);
        // Footer row is added before any adapter is set, as ListView requires below API 19; it
        // stays as the last row each time the adapter is replaced.
        TextView tv_tip = new TextView(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        tv_tip.setPadding(0, 10, 0, 10);
        tv_tip.setLayoutParams(params);
        tv_tip.setTextColor(getResources().getColor(R.color.w_c2));
        // setBackground exists only from API 16, so older devices use setBackgroundDrawable
        // instead.
        if (Build.VERSION.SDK_INT < 16) {
            tv_tip.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_btnselect));
        } else {
            tv_tip.setBackground(getResources().getDrawable(R.drawable.layout_btnselect));
        }
        tv_tip.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_tip.setTextSize(15);
        tv_tip.setText("查看更多");
        comments_lists.addFooterView(tv_tip);
        tv_tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the add button, this opens CommentActivity without a login check; RCode
                // 101 is the same key onEvent listens for.
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                intent.putExtra("GID", gid);
                intent.putExtra("RCode", 101);
                startActivity(intent);
            }
        });
        comments_lists.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Posts whatever AttachUtil.isAdapterViewAttach returns for this list on every
                // scroll callback, to any subscriber of that type.
                EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));
            }
        });

        // 1 = 错误视图
        statu_view.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //重新提交
                statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);
                // Retries the first page with whataction 2 and start offset 0, the same request
                // lazyLoad sends.
                singleThreadExecutor.execute(new GetComsListThread(2, 0));
            }
        });

        // isPrepared must be set before lazyLoad runs, because lazyLoad's first check returns
        // early until the views exist.
        isPrepared = true;
        lazyLoad();

        // With attachToRoot false the inflated view normally has no parent; if it does, it is
        // detached, since adding a view that already has a parent throws.
        ViewGroup parent = (ViewGroup) fv.getParent();
        if (parent != null) {
            parent.removeView(fv);
        }
        return fv;
    }

    /**
     * 执行网络请求
     */
    @Override
    protected void lazyLoad() {
        // Returns unless the views exist, the fragment is visible and mHasLoadedOnce is false. Any
        // failing check makes the call a no-op.
        if (isPrepared == false || isVisible == false || mHasLoadedOnce == true) {
            return;
        }
        // hl is set only for index 4, so only that source shows its count and rating before the
        // reply arrives; Float.valueOf throws if score is not numeric.
        if (hl != null) {
            comment_num.setText(hl.judgenum + "人评论啦");
            if (!AppsCommonUtil.stringIsEmpty(hl.score)) {
                ratingb_cf.setRating(Float.valueOf(hl.score));
            }
        }
        // Offline, the state view is hidden and only the no-network tip shows; no request is
        // queued.
        if (Util.isNetworkConnected(mcon)) {

            nonet_tip.setVisibility(View.GONE);
            statu_view.setVisibility(View.VISIBLE);
            statu_view.setViewState(MultiStateView.VIEW_STATE_LOADING);

            singleThreadExecutor.execute(new GetComsListThread(2, 0));
        } else {
            statu_view.setVisibility(View.GONE);
            nonet_tip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * EventBus calls this for each posted EventAction; only "Update" under key 101 reloads. The
     * reload goes through mhand, so the fetch is queued from the handler's thread rather than from
     * the posting thread.
     */
    public void onEvent(EventAction event) {
        if (event.getMsg(101).equals("Update")) {
            mhand.sendEmptyMessage(3);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // shutdown lets an already queued fetch finish but rejects new tasks; unregistering first
        // stops onEvent from adding more.
        singleThreadExecutor.shutdown();
        if (array_cmt != null) {
            array_cmt.clear();
            array_cmt = null;
        }
        super.onDestroy();
    }

    /***********
     * 初始化 获取评论数据接口
     *******************/
    private class GetComsListThread implements Runnable {
        int nstart = 0;

        public GetComsListThread(int whataction, int nstart) {
            this.whataction = whataction;
            this.nstart = nstart;
        }

        int whataction;

        @Override
        public void run() {
            // gid and nstart are sent as strings along with a fixed "10". whataction 2 is the same
            // what value mhand treats as the list reply, and mhand is handed to the helper for the
            // result.
            httphelper.getCommentList(mcon, whataction, gid + "", nstart + "", "10", mhand, null);
        }
    }

    /**
     * Created as a field, so it binds to the looper of the thread that constructs the fragment,
     * normally the main thread, which lets handleMessage update views.
     */
    private Handler mhand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    cmtp = new CommentParse((JSONObject) msg.obj);
                    array_cmt = cmtp.getCommentDate();
                    String scoreandcount = cmtp.ScoreAndCount();//评论情况
                    // ScoreAndCount is read as "score,count". For "4.5,12" the header shows
                    // 12人评论啦, a 4.5 rating and 4.5分. A string without a comma splits into one
                    // element, and the zero summary is shown instead.
                    String[] s_c = scoreandcount.split(",");
                    if (s_c.length>1){
                        Log.d("xwj", "评论情况：" + s_c[0] + "***" + s_c[1]);
                        comment_num.setText(Integer.valueOf(s_c[1]) + "人评论啦");
                        ratingb_cf.setRating(Float.valueOf(s_c[0]));
                        showscore.setText(s_c[0] + "分");
                    }else {
                        comment_num.setText("0人评论啦");
                        ratingb_cf.setRating(Float.valueOf(0));
                        showscore.setText(0 + "分");
                    }

                    // Content or empty state depends only on the parsed list size, not on the
                    // count in the summary.
                    if (array_cmt.size() > 0) {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    } else {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    // A new adapter is built for each reply, so the list is replaced rather than
                    // appended to, and every reload shows the offset-0 page again.
                    cAdapter = new CommentsAdapter(mcon, array_cmt);
                    comments_lists.setAdapter(cAdapter);
                    break;
                // Codes 0 and 1000 both show the error view, whose retry button queues the request
                // again.
                case 0:
                    statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    break;
                case 1000:
                    statu_view.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    break;
                case 3:
                    singleThreadExecutor.execute(new GetComsListThread(2, 0));
                    break;
            }
        }
    };


    /**
     * Logged-in users open CommentActivity with the route id and key 101; everyone else gets a
     * login toast.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_cf_editbtn:
                    if (AppsSessionCenter.getIsLogin()) {
                        Intent intent = new Intent(getActivity(), CommentActivity.class); // 添加评论
                        intent.putExtra("GID", gid);
                        intent.putExtra("RCode", 101);
                        startActivity(intent);
                    } else {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦！");
                    }
                    break;
            }
        }
    }
}
