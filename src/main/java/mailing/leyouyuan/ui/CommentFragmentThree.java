/*
 * Shows a comment count, rating and comment list for the id held in CooprationDetailActivity.ugid.
 * onCreateView inflates the comment layout, wires the buttons and calls lazyLoad, which queues one
 * fetch on a single-thread executor when online. mhand handles the outcome: code 2 parses the JSON
 * reply, fills the list and marks this instance loaded; codes 0 and 1000 show the error state;
 * code 3 queues another fetch. An EventBus "Update" under key 102 triggers that reload. Both
 * add-comment paths require a login and pass key 102 to CommentActivity.
 */
package mailing.leyouyuan.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.CommentActivity;
import mailing.leyouyuan.Activity.CooprationDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.adapters.CommentsAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AttachUtil;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Comment;
import mailing.leyouyuan.objects.CommentParse;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.Util;

import org.json.JSONObject;

/**
 * 评论
 *
 */
@TargetApi(16)
public class CommentFragmentThree extends BaseFragment {
    /**
     * Held per instance. It is set after the first successful reply, so this instance skips
     * lazyLoad's request afterwards. Reloads through onEvent do not check it.
     */
    private boolean mHasLoadedOnce;

    private boolean isPrepared;
    private View fv = null;
    private Context mcon;
    private TextView comment_num = null;
    private RatingBar ratingb_cf = null;
    private TextView add_com = null;//添加评论按钮
    private ListView comments_lists = null;//评论列表数据
    private ArrayList<Comment> array_cmt;
    private CommentsAdapter cAdapter;
    private HttpHandHelp2 httphelper = null;
    private String sessionid;
    private String userid;
    private ExecutorService singleThreadExecutor;
    /**
     * Kept as the string read from ugid. It is sent as-is with requests but parsed with
     * Integer.valueOf for the intents, and that call throws if the string is not a number.
     */
    private String gid = null;
    private CommentParse cmtp;
    private int nStart = 0;

    private MultiStateView statu_view;
    private TextView nonet_tip;


    /**
     * Unlike CommentFragment, setIndex is not called, so the index travels only in the arguments
     * bundle.
     */
    public static BaseFragment newInstance(int index) {
        BaseFragment newFragment = new CommentFragmentThree();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fv = inflater.inflate(R.layout.commentlayout, container, false);
        mcon = getActivity();
        // Read on each view creation, so ugid must be set before this fragment's view is built.
        gid = CooprationDetailActivity.ugid;
        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // Skipped when already registered, because EventBus throws on a second register of the
            // same subscriber.
            EventBus.getDefault().register(this);
        }
        // onDestroy shuts this executor down, and a shut-down executor rejects tasks, so a new one
        // is made if the view is built again.
        if (singleThreadExecutor == null || singleThreadExecutor.isShutdown()) {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        httphelper = HttpHandHelp2.getInstance(mcon);
        userid = AppsSessionCenter.getCurrentMemberId();
        sessionid = AppsSessionCenter.getSessionId();
        array_cmt = new ArrayList<Comment>();

        comment_num = (TextView) fv.findViewById(R.id.comment_num);
        ratingb_cf = (RatingBar) fv.findViewById(R.id.ratingb_cf);
        add_com = (TextView) fv.findViewById(R.id.add_com);
        add_com.setOnClickListener(new MyOnClickListener());
        // 设置视图
        statu_view = (MultiStateView) fv.findViewById(R.id.statu_view);

        nonet_tip = (TextView) fv.findViewById(R.id.nonet_tip);
        nonet_tip.setOnClickListener(new MyOnClickListener());

        comments_lists = (ListView) fv.findViewById(R.id.comments_lists);
        TextView tv_tip = new TextView(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        tv_tip.setPadding(0, 10, 0, 10);
        tv_tip.setLayoutParams(params);
        tv_tip.setTextColor(getResources().getColor(R.color.w_c2));
        if (Build.VERSION.SDK_INT < 16) {
            tv_tip.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_btnselect));
        } else {
            tv_tip.setBackground(getResources().getDrawable(R.drawable.layout_btnselect));
        }
        tv_tip.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        tv_tip.setTextSize(15);
        tv_tip.setText("查看更多");
        // Added before any adapter is set, as ListView requires below API 19; it remains the last
        // row after every adapter swap.
        comments_lists.addFooterView(tv_tip);
        tv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the footer also requires a login, and it sends key 102, the value onEvent
                // checks.
                if (AppsSessionCenter.getIsLogin()) {
                    Intent intent = new Intent(getActivity(), CommentActivity.class);
                    intent.putExtra("GID", Integer.valueOf(gid));
                    intent.putExtra("RCode", 102);
                    startActivity(intent);
                } else {
                    AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦！");
                }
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
            }
        });

        // Set before lazyLoad, whose first check returns early until the views exist.
        isPrepared = true;
        lazyLoad();

        // The view is inflated with attachToRoot false, so it normally has no parent; it is
        // detached if it has one, since a view with a parent cannot be added again.
        ViewGroup parent = (ViewGroup) fv.getParent();
        if (parent != null) {
            parent.removeView(fv);
        }
        return fv;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 执行网络请求
     */
    @Override
    protected void lazyLoad() {
        // A no-op until the views exist and the fragment is visible, and again once a list reply
        // has set mHasLoadedOnce.
        if (isPrepared == false || isVisible == false || mHasLoadedOnce == true) {
            return;
        }
        // Offline, only the no-network tip shows and no request is queued, so mHasLoadedOnce stays
        // false and a later call can try again.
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
     * Only "Update" under key 102 reloads. The reload is routed through mhand, so the fetch is
     * queued from the handler's thread.
     */
    public void onEvent(EventAction event) {
        if (event.getMsg(102).equals("Update")) {
            mhand.sendEmptyMessage(3);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // shutdown lets an already queued fetch finish but rejects new tasks.
        singleThreadExecutor.shutdown();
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
            // gid is already a string; the offset and the fixed "10" are passed as strings. mhand
            // is handed over for the result, and its what 2 matches whataction.
            httphelper.getCommentList(mcon, whataction, gid, nstart + "", "10", mhand, null);
        }
    }

    /**
     * Bound at field initialisation to the constructing thread's looper, normally the main thread,
     * so the cases can update views directly.
     */
    private Handler mhand = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    cmtp = new CommentParse((JSONObject) msg.obj);
                    array_cmt = cmtp.getCommentDate();

                    // Count and rating are updated only when comments came back; after an empty
                    // reply the previous header text stays.
                    if (array_cmt.size() > 0) {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_CONTENT);

                        String scoreandcount = cmtp.ScoreAndCount();
                        // Expects "score,count": "4.5,12" shows 评论数(12) and a 4.5 rating.
                        String[] s_c = scoreandcount.split(",");
                        int judgenum = Integer.valueOf(s_c[1]);
                        String score = s_c[0];
                        comment_num.setText("评论数(" + judgenum + ")");
                        ratingb_cf.setRating(Float.valueOf(score));
                    } else {
                        statu_view.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                    cAdapter = new CommentsAdapter(mcon, array_cmt);
                    comments_lists.setAdapter(cAdapter);
                    // Set only after a list reply, so an error reply or an offline first attempt
                    // leaves lazyLoad free to request again.
                    mHasLoadedOnce = true;
                    break;
                // Codes 0 and 1000 both switch to the error view.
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
     * Logged-in users open CommentActivity with the parsed id and key 102; everyone else sees a
     * login toast.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_com:
                    if (AppsSessionCenter.getIsLogin()) {
                        Intent intent = new Intent(getActivity(), CommentActivity.class); // 添加评论
                        intent.putExtra("GID", Integer.valueOf(gid));
                        intent.putExtra("RCode", 102);
                        startActivity(intent);
                    } else {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦！");
                    }
            }
        }
    }
}
