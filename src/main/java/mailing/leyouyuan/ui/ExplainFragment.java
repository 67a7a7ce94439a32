/*
 * Shows one route's details: a header with the owner's profile, the route summary, call-up terms
 * and a comment score, above a list of route content grouped into columns. onCreateView takes the
 * route id, basic info and ownership flag from MyRouteDetailActivity when the index is 0, fills
 * the header through setDate, then calls lazyLoad. When online, lazyLoad queues two requests on a
 * two-thread pool, and their results come back to mhand under the what codes passed in: 1 for
 * content and 3 for gathering detail. Message 1 builds the adapter and then queues the comment
 * request, which returns as message 4. When offline, content is read from RouteContentDao instead.
 */
package mailing.leyouyuan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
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
import mailing.leyouyuan.Activity.EditRouteActivity;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.adapters.RouteContentAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.RouteContentDao;
import mailing.leyouyuan.defineView.ABaseLinearLayoutManager;
import mailing.leyouyuan.defineView.AttachUtil;
import mailing.leyouyuan.defineView.TagCloudView;
import mailing.leyouyuan.objects.CommentParse;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.GoWithPlace;
import mailing.leyouyuan.objects.GoWithRouteDetailParse;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.objects.RouteContItemParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageHelper;
import mailing.leyouyuan.tools.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExplainFragment extends BaseFragment {
    private View fv = null;
    private TextView showname = null;
    private TextView route_time = null;
    private RecyclerView list_content = null;
    private ProgressBar pbar_ef;
    /**
     * Static, so every instance and any other class share one value; it is overwritten whenever an
     * index-0 fragment creates its view.
     */
    public static String routeid = null;
    private boolean ismyroute = false;

    private ArrayList<RouteContItem> array_rcis = null;
    private ArrayList<Rcd_Item> array_rci = null;
    private RouteContentDao rcd = null;
    private HttpHandHelp2 httphelper2 = null;
    private HttpHandHelp3 httphelper = null;
    private HttpHandHelp5 httphelper5 = null;
    private String userid = null;
    private RatingBar ratingb_ef;
    private TextView score_ef;
    private TextView numcom;
    private TextView tip_tv;
    private TextView taketime;
    private TextView showline;//线路
    private TextView routeid_tv;
    private TextView deposit;
    private TextView calldemand;
    private Button editbtn_column;
    private ProgressBar pbar;
    private TextView level_tv;
    private TagCloudView mytags_v;
    private TextView user_status;
    private ImageView showuserimg_v;

    private View head_view;
    private GoWithRouteDetailParse gwrdp;
    private GoWithPlace gwp;
    private RelativeLayout rlayout_callupinfo;

    private RelativeLayout rlayout_coment;

    private int mFlexibleSpaceOffset;
    private Context mcon;
    private View paddingView;

    /**
     * The index goes both into the arguments bundle and through setIndex; onCreateView reads it
     * back with getIndex.
     */
    public static BaseFragment newInstance(int index) {
        BaseFragment fragment = new ExplainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        fragment.setIndex(index);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Header height in pixels, used as the height of paddingView.
        mFlexibleSpaceOffset = getResources().getDimensionPixelSize(R.dimen.header_height);
        mcon = getActivity();
        rcd = new RouteContentDao(mcon);
        httphelper2 = HttpHandHelp2.getInstance(mcon);
        httphelper = HttpHandHelp3.getInstance_2(mcon);
        httphelper5 = HttpHandHelp5.getInstance_2(mcon);
        // Two threads, so the content request and the gathering request can run at the same time;
        // the comment request is queued later from message 1.
        fixThreadExecutor = Executors.newFixedThreadPool(2);
        // This id is sent with the route detail request and parsed as an integer in setCallUpInfo,
        // so it must hold a numeric string there.
        userid = AppsSessionCenter.getCurrentMemberId();
    }

    private ABaseLinearLayoutManager mLayoutManager;
    private ExecutorService fixThreadExecutor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int index = getIndex();
        // Only index 0 copies routeid, rbi and ismyroute from MyRouteDetailActivity's static
        // fields, and the header code below reads rbi either way.
        if (index == 0) {
            routeid = MyRouteDetailActivity.routeid;
            rbi = MyRouteDetailActivity.rbi;
            ismyroute = MyRouteDetailActivity.ismyroute;
            Log.d("xwj", "该行程ID：" + routeid);
        }
        fv = inflater.inflate(R.layout.explainlayout, container, false);
        pbar_ef = (ProgressBar) fv.findViewById(R.id.pbar_ef);

        head_view = RelativeLayout.inflate(mcon, R.layout.routeabout_headview, null);
        rlayout_callupinfo = (RelativeLayout) head_view.findViewById(R.id.rlayout_callupinfo);
        // The call-up section is shown only for a positive calltatus; its texts are filled later
        // by setCallUpInfo when message 3 arrives.
        if (rbi.calltatus > 0) {
            rlayout_callupinfo.setVisibility(View.VISIBLE);
        } else {
            rlayout_callupinfo.setVisibility(View.GONE);
        }

        rlayout_coment = (RelativeLayout) head_view.findViewById(R.id.rlayout_coment);
        rlayout_coment.setOnClickListener(new MyOnClickListener());
        numcom = (TextView) head_view.findViewById(R.id.numcom);
        ratingb_ef = (RatingBar) head_view.findViewById(R.id.ratingb_ef);
        score_ef = (TextView) head_view.findViewById(R.id.score_ef);
        tip_tv = (TextView) head_view.findViewById(R.id.tip_tv);
        editbtn_column = (Button) head_view.findViewById(R.id.editbtn_column);
        editbtn_column.setOnClickListener(new MyOnClickListener());
        showuserimg_v = (ImageView) head_view.findViewById(R.id.showuserimg_v);
        level_tv = (TextView) head_view.findViewById(R.id.level_tv);
        user_status = (TextView) head_view.findViewById(R.id.user_status);
        showname = (TextView) head_view.findViewById(R.id.showname);
        routeid_tv = (TextView) head_view.findViewById(R.id.routeid_tv);
        mytags_v = (TagCloudView) head_view.findViewById(R.id.mytags_v);
        showline = (TextView) head_view.findViewById(R.id.line_tv);
        taketime = (TextView) head_view.findViewById(R
                .id.taketime);
        route_time = (TextView) head_view.findViewById(R.id.start_time);
        pbar = (ProgressBar) head_view.findViewById(R.id.pbar);
        deposit = (TextView) head_view.findViewById(R.id.deposit);
        calldemand = (TextView) head_view.findViewById(R.id.calldemand);
        list_content = (RecyclerView) fv.findViewById(R.id.list_content);
        list_content.setHasFixedSize(true);
        mLayoutManager = new ABaseLinearLayoutManager(mcon);
        list_content.setLayoutManager(mLayoutManager);
        list_content.setItemAnimator(new DefaultItemAnimator());

        // The edit button and its tip stay visible only on the user's own route.
        if (!ismyroute) {
            tip_tv.setVisibility(View.GONE);
            editbtn_column.setVisibility(View.GONE);
        }
        paddingView = new View(mcon);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, mFlexibleSpaceOffset);
        paddingView.setLayoutParams(params);
        paddingView.setBackgroundColor(Color.WHITE);
        // 监听列表的滚动
        list_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll event posts the result of AttachUtil.isRecyclerViewAttach on the
                // default EventBus, for subscribers outside this class.
                EventBus.getDefault().post(AttachUtil.isRecyclerViewAttach(recyclerView));
            }
        });
        setDate(rbi);
        // isPrepared must be true before lazyLoad, or its guard returns before anything loads.
        isPrepared = true;
        lazyLoad();
        ViewGroup parent = (ViewGroup) fv.getParent();
        if (parent != null) {
            parent.removeView(fv);
        }
        return fv;
    }

    private String str;
    private boolean isPrepared;


    @Override
    protected void lazyLoad() {

        // Loads only when the views exist, the fragment is visible and nothing has loaded since
        // the last onStop.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        pbar_ef.setVisibility(View.VISIBLE);
        if (Util.isNetworkConnected(mcon)) {
            // routeid + "" turns a null id into the text "null" rather than throwing.
            fixThreadExecutor.execute(new getRouteDetailThread(1, routeid + ""));
            fixThreadExecutor.execute(new GetGatherRouteThread(3));
        } else {
            // The cached rows go through the same grouping as network data, but this branch
            // attaches no header view and queues no comment request.
            array_rci = rcd.getArrayRouteItem(routeid);
            if (array_rci != null && array_rci.size() > 0) {
                array_rcis = getAllRouteColumns(array_rci);
                adapter = new RouteContentAdapter(mcon, array_rcis, false);
                list_content.setAdapter(adapter);

            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mHasLoadedOnce = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets queued tasks finish but refuses new ones, which is why message 1 checks
        // isShutdown before queuing the comment request.
        fixThreadExecutor.shutdown();
    }

    /**
     * Kept per ExplainFragment instance. It is set only after route
     * content arrives (message 1) and cleared in onStop, so the next visible load fetches again.
     */
    private boolean mHasLoadedOnce = false;


    /**
     * Asks for one page of up to 10 comments for rbi.gid, starting at nstart; the page size is
     * fixed at "10".
     */
    private class GetComsListThread implements Runnable {
        int whataction;
        int nstart;

        public GetComsListThread(int whataction, int nstart) {
            this.whataction = whataction;
            this.nstart = nstart;
        }

        public void run() {
            // The whataction given here, 4 from message 1, selects the case in mhand that updates
            // the score views.
            httphelper2.getCommentList(mcon, whataction, rbi.gid + "", nstart + "", "10", mhand, null);
        }
    }

    /**
     * 获取集合点信息
     */
    private class GetGatherRouteThread implements Runnable {
        int whataction;

        public GetGatherRouteThread(int whatacton) {
            this.whataction = whatacton;
        }

        public void run() {
            // Passed 3 by lazyLoad, so the reply is handled by case 3 and then by setCallUpInfo.
            httphelper5.GetGAtherDetail(mcon, whataction, mhand, routeid, null);
        }
    }

    private class MyOnClickListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent detail_Intent = null;
            switch (v.getId()) {
                case R.id.editbtn_column:
                    detail_Intent = new Intent(mcon, EditRouteActivity.class);
                    // rbi travels as an intent extra, so RouteBasicInfo has to be Serializable or
                    // Parcelable.
                    detail_Intent.putExtra("RouteDetail", rbi);
                    mcon.startActivity(detail_Intent);
                    break;
                case R.id.rlayout_coment:

                    // Opening the comment screen requires a login; otherwise only a toast appears.
                    if (AppsSessionCenter.getIsLogin()) {
                        detail_Intent = new Intent(getActivity(), CommentActivity.class);
                        detail_Intent.putExtra("GID", rbi.gid);
                        detail_Intent.putExtra("RCode", 101);
                        startActivity(detail_Intent);
                    } else {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请先登录哦！");
                    }
                    break;

            }
        }
    }

    /**
     * 设置集合点信息(发起人信息）
     */
    private void setCallUpInfo(GoWithPlace gwp) {
        // A null gwp leaves the deposit and requirement texts as the layout set them.
        if (gwp == null) {
            return;
        }
        try {
            // adminusers is parsed as a JSON array of objects with a userid field; a JSONException
            // stops the scan, but the deposit and requirement texts are still set below.
            JSONArray jarray = new JSONArray(gwp.adminusers);
            for (int i = 0; i < jarray.length(); i++) {
                int userid_t = jarray.getJSONObject(i).getInt("userid");
                // Compares as numbers after unboxing. For example, with adminusers
                // [{"userid":5},{"userid":9}] and userid "9", one ISADMIN event is posted; a
                // duplicate entry for 9 would post it twice.
                if (userid_t == Integer.valueOf(userid)) {
                    EventBus.getDefault().post(new EventAction(1, "ISADMIN"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (gwp != null) {
            deposit.setText("保证金 " + gwp.desposit + "元");
            // An empty requirement shows a fixed no-requirement label instead of a blank one.
            if (!AppsCommonUtil.stringIsEmpty(gwp.requirement)) {
                calldemand.setText("召集要求 " + gwp.requirement);
            } else {
                calldemand.setText("无召集要求");
            }
        }
    }

    /**
     * 设置用户的行程信息
     */
    private void setDate(RouteBasicInfo rbi) {
        // Without a head image URL, the default avatar is used.
        if (!AppsCommonUtil.stringIsEmpty(rbi.userhead)) {
            ImageHelper.showUserHeadimg(rbi.userhead, showuserimg_v);
        } else {
            showuserimg_v.setImageResource(R.drawable.default_avatar);
        }
        // Values 2 and 3 both show the same label whatever is_phonebound holds; any other value
        // hides the label with INVISIBLE, which keeps its layout space.
        switch (rbi.is_horse) {
            case 2:
                if (rbi.is_phonebound == 1) {
                    user_status.setText("认证");
                } else {
                    user_status.setText("认证");
                }
                break;
            case 3:
                if (rbi.is_phonebound == 1) {
                    user_status.setText("认证");
                } else {
                    user_status.setText("认证");
                }
                break;
            default:
                user_status.setVisibility(View.INVISIBLE);
                break;
        }
        // Display name falls back in order: unic, then username, then account_phone.
        if (!AppsCommonUtil.stringIsEmpty(rbi.unic)) {
            showname.setText(rbi.unic);
        } else if (!AppsCommonUtil.stringIsEmpty(rbi.username)) {
            showname.setText(rbi.username);
        } else {
            showname.setText(rbi.account_phone);
        }
        // The id line is written only for a positive journeyId, and each empty field below leaves
        // its view's layout text unchanged.
        if (rbi.journeyId > 0) {
            Log.d("xwj", "看行程id：" + rbi.journeyId);
            routeid_tv.setText("行程ID:" + rbi.journeyId);
        }
        if (!AppsCommonUtil.stringIsEmpty(rbi.linesbrief)) {
            showline.setText(rbi.linesbrief);
        }
        if (!AppsCommonUtil.stringIsEmpty(rbi.starttime)) {
            route_time.setText("启程：" + rbi.starttime);
        }
        if (!AppsCommonUtil.stringIsEmpty(rbi.taketime)) {
            taketime.setText("历时：" + rbi.taketime + "天");
        }
        // Tags are set only when the array is non-null and non-empty.
        if (rbi.taglist != null && rbi.taglist.length > 0) {
            mytags_v.setTags(rbi.taglist);
        }

    }

    private RouteBasicInfo rbi;

    /**
     * 去掉重复元素
     */
    private ArrayList<Rcd_Item> RemoveSame(ArrayList<Rcd_Item>
                                                   list) {
        // Works on a copy, so the caller's list is unchanged; a null list would fail in addAll.
        ArrayList<Rcd_Item> array_te = new ArrayList<Rcd_Item>();
        array_te.addAll(list);
        // Keeps the first item of each sortid in its original order. The j-- after a removal
        // rechecks the element that shifted into slot j. For example, sortids [2,1,2,3,1] become
        // [2,1,3]. An empty list skips the loop because its bound is -1.
        for (int i = 0; i < array_te.size() - 1; i++) {
            for (int j = i + 1; j < array_te.size(); j++) {
                if (array_te.get(i).sortid == array_te.get(j).sortid) {
                    array_te.remove(j);
                    j--;
                }
            }
        }
        return array_te;
    }



    private RouteContentAdapter adapter;

    /**
     * 得到行程所有栏目的数据
     */
    private ArrayList<RouteContItem> getAllRouteColumns(ArrayList<Rcd_Item>
                                                                list) {
        ArrayList<RouteContItem> array_allsubject = new ArrayList<RouteContItem>();
        // The distinct list fixes the column order: one column per sortid, in order of first
        // appearance.
        ArrayList<Rcd_Item> list_array = RemoveSame(list);
        Log.d("xwj", "栏目数：" + list_array.size());
        if (list_array.size() > 0) {
            int sort_id = 0;
            for (int m = 0; m < list_array.size(); m++) {
                RouteContItem rci = new RouteContItem();
                rci.rcd_items = new ArrayList<Rcd_Item>();
                sort_id = list_array.get(m).sortid;
                // Scans the full original list, so every item with the matching sortid joins the
                // column in its original order. For [2,1,2,3,1], column 2 gets items 0 and 2,
                // column 1 gets items 1 and 4, and column 3 gets item 3.
                for (int i = 0; i < list.size(); i++) {
                    Rcd_Item rc_i = list.get(i);
                    if (rc_i.sortid == sort_id) {
                        rci.rcd_items.add(rc_i);
                        rci.sortid = rc_i.sortid;
                        // When several items share a sortid, the column name ends up as the rtitle
                        // of the last one.
                        rci.columnname = rc_i.rtitle;
                    }

                }
                array_allsubject.add(rci);
            }
        }
        // Clears only the deduplicated copy; the items remain referenced by the returned columns.
        list_array.clear();
        return array_allsubject;
    }

    /**
     * what:获取网络中的行程内容；
     */
    private class getRouteDetailThread implements Runnable {
        public int whataction;
        public String routeid;

        public getRouteDetailThread(int whataction, String routeid) {
            this.whataction = whataction;
            this.routeid = routeid;
        }

        public void run() {
            // The reply arrives on mhand as message 1; the response is expected to be a JSONObject
            // carried in msg.obj.
            httphelper.getRouteDetail(mcon, whataction, routeid, userid, mhand, null);
        }
    }

    /**
     * Cases 1, 3 and 4 match the what codes given to the request tasks and cast msg.obj to
     * JSONObject; cases 2, 1000 and 10000 only hide a progress bar, and 2 also shows a toast.
     */
    private Handler mhand = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://查询行程内容
                    pbar_ef.setVisibility(View.GONE);
                    RouteContItemParse rcp = new RouteContItemParse((JSONObject) msg.obj);
                    // getAllRouteColumns needs a non-null list here, since RemoveSame copies it
                    // with addAll.
                    array_rci = rcp.getRouteAllContentData();
                    array_rcis = getAllRouteColumns(array_rci);
                    adapter = new RouteContentAdapter(mcon, array_rcis, false);
                    list_content.setAdapter(adapter);
                    // The header is attached after the adapter is set, so the profile header leads
                    // the content list.
                    adapter.addHeaderView(head_view);
                    // An empty result still keeps the header, and a toast prompts the user to edit
                    // the route.
                    if (array_rcis.size() == 0) {
                        AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请编辑行程！");
                    }
                    // Set only here, so a failed content request (message 2) lets the next visible
                    // lazyLoad try again.
                    mHasLoadedOnce = true;
                    if (!fixThreadExecutor.isShutdown()) {
                        // Requests the first comment page, offset 0, only after the content has
                        // arrived.
                        fixThreadExecutor.execute(new GetComsListThread(4,0));
                    }

                    break;
                case 10000:
                    pbar_ef.setVisibility(View.GONE);
                    break;
                case 2://获取行程内容失败
                    pbar_ef.setVisibility(View.GONE);
                    AppsToast.toast(mcon, Toast.LENGTH_SHORT, "请编辑行程！");
                    break;
                case 1000:
                    pbar.setVisibility(View.GONE);
                    break;
                case 3://行程详细信息查询
                    // pbar sits in the header and tracks the gathering request, separate from
                    // pbar_ef, which tracks the content request.
                    pbar.setVisibility(View.GONE);
                    gwrdp = new GoWithRouteDetailParse(((JSONObject) msg.obj));
                    gwp = gwrdp.getGatherRouteData();
                    setCallUpInfo(gwp);
                    break;
                case 4:
                    CommentParse cmtp = new CommentParse((JSONObject) msg.obj);
                    // ScoreAndCount is split on commas as score then count. For "4.5,12" the views
                    // show 12 comments, a rating of 4.5 and "4.5分". The count part must parse as
                    // an integer.
                    String[] s_c = cmtp.ScoreAndCount().split(",");
                    if (s_c.length > 1) {
                        Log.d("xwj", "评论情况：" + s_c[0] + "***" + s_c[1]);
                        numcom.setText(Integer.valueOf(s_c[1]) + "人评论啦");
                        ratingb_ef.setRating(Float.valueOf(s_c[0]));
                        score_ef.setText(s_c[0] + "分");
                    } else {
                        numcom.setText("0人评论啦");
                        ratingb_ef.setRating((float) 0);
                        score_ef.setText("0分");
                    }
                    break;
            }
        }
    };

}
