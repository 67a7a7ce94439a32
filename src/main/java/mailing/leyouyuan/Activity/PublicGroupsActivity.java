/*
 * Shows public groups for the user's last local city in a pull-to-refresh list that loads more
 * pages, plus a keyword search whose hits go into a second list, list_result. Each fetch is a
 * GetPublicGroupThread queued on a single-thread executor, so requests run one at a time in the
 * order they were made. The thread passes mHand to HttpHandHelp.getGroupByTag, and mHand's
 * handleMessage branches on msg.what: 0 means no groups, 1 a refresh, 2 a further page and 3 a
 * search. nstart is written by the handler and read by the load listener as the offset of the next
 * page. ifcancle makes search_btn switch between searching and cancelling a shown result.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.GroupAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.GroupParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicGroupsActivity extends Activity {

    @ViewInject(R.id.list)
    private AutoListView listView;
    @ViewInject(R.id.zzc_img)
    private ImageView zzc_img;
    @ViewInject(R.id.query)
    private EditText query;
    @ViewInject(R.id.search_clear)
    private ImageButton clearSearch;
    @ViewInject(R.id.tv_null)
    private EditText tv_null;
    private GroupAdapter adapter;

    private GroupAdapter adapter3;
    /**
     * Backs the main list's adapter; a refresh empties it first, and each later page is appended
     * to it.
     */
    private ArrayList<GroupParse.GroupInfos> groupsList;
    /**
     * Holds only the page just parsed; it is copied into groupsList and then cleared.
     */
    private ArrayList<GroupParse.GroupInfos> groupsList_temp;
    private ExecutorService singleThreadExecutor;
    private DefaultHXSDKModel hxsdkmodel;
    private String username;
    /**
     * REFRESH and LOADMORE are sent as actionnum and come back as msg.what 1 and 2 in mHand; the
     * search passes a literal 3.
     */
    private static int REFRESH = 1;
    private static int LOADMORE = 2;
    private int cityid;
    private AppsLoadingDialog dialogloding;
    @ViewInject(R.id.list_result)
    private ListView list_result;
    @ViewInject(R.id.search_btn)
    private Button search_btn;
    /**
     * Set to true once a search shows results, so the next tap on search_btn cancels instead of
     * searching again.
     */
    private boolean ifcancle = false;
    private HttpHandHelp httphelper = null;
    /**
     * Offset for the next load-more request; mHand resets it after every refresh and page.
     */
    private int nstart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_groups);
        ViewUtils.inject(this);

        listView.setLoadEnable(false);

        httphelper = HttpHandHelp.getInstance(this);
        hxsdkmodel = new DefaultHXSDKModel(this);
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        dialogloding = new AppsLoadingDialog(this);
        username = hxsdkmodel.getHXId();
        // The city id comes from the last local city in the session and is sent with every refresh
        // and page request, never with a search.
        cityid = MyApplication.getCityId(AppsSessionCenter.getLastLocalCity());

        groupsList = new ArrayList<GroupParse.GroupInfos>();

        // The first load asks for recommended groups (1) with no name, as a refresh starting at
        // offset "0".
        singleThreadExecutor.execute(new GetPublicGroupThread(1, null, REFRESH, String.valueOf(cityid), "0"));// 默认城市

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The main list's position is shifted by one against its adapter, unlike
                // list_result below, so position - 1 picks the tapped group.
                startActivity(new Intent(PublicGroupsActivity.this, GroupSimpleDetailActivity.class).putExtra(
                        "groupinfo", adapter.getItem(position - 1)));
            }
        });

        list_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(PublicGroupsActivity.this, GroupSimpleDetailActivity.class).putExtra(
                        "groupinfo", adapter3.getItem(position)));
            }
        });

        listView.setOnRefreshListener(new AutoListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from offset "0"; mHand then replaces the whole list.
                singleThreadExecutor.execute(new GetPublicGroupThread(1, null, REFRESH, String.valueOf(cityid), "0"));
            }
        });

        listView.setOnLoadListener(new AutoListView.OnLoadListener() {
            @Override
            public void onLoad() {

                // Asks for the page that starts at nstart, the number of groups loaded so far,
                // e.g. "18" after pages of 10 and 8.
                singleThreadExecutor.execute(new GetPublicGroupThread(1, null, LOADMORE, String.valueOf(cityid),
                        String.valueOf(nstart)));

            }
        });

        zzc_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the overlay hides it and moves focus to tv_null, which takes focus from
                // query so its focus listener also hides search_btn.
                zzc_img.setVisibility(View.GONE);
                tv_null.requestFocus();
            }
        });

        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (adapter != null) {
                    // Filters only the groups already loaded into the main adapter, on each
                    // keystroke; nothing is fetched until search_btn is tapped.
                    adapter.getFilter().filter(s);
                }

                // The clear and search buttons appear while there is text; empty text makes the
                // clear button INVISIBLE and hides search_btn entirely.
                if (s.length() > 0) {
                    search_btn.setVisibility(View.VISIBLE);
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                    search_btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        query.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on query shows the search button and the overlay image; losing focus hides
                // both.
                if (hasFocus) {
                    search_btn.setVisibility(View.VISIBLE);
                    zzc_img.setVisibility(View.VISIBLE);
                } else {
                    zzc_img.setVisibility(View.GONE);
                    search_btn.setVisibility(View.GONE);
                }

            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing also drops any search result and brings back the main list, but leaves
                // ifcancle as it was.
                query.getText().clear();
                zzc_img.setVisibility(View.GONE);
                list_result.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        });

        search_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A search sends recommend 0, the typed text as the name, action 3, and no city or
                // offset.
                if (!ifcancle) {
                    singleThreadExecutor.execute(new GetPublicGroupThread(0, query.getText().toString(), 3, null,
                            null));
                } else {
                    // The cancel branch resets the same views as the clear button and also turns
                    // the button back into a search button.
                    query.getText().clear();
                    zzc_img.setVisibility(View.GONE);
                    list_result.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    ifcancle = false;
                    search_btn.setText("搜索");
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // shutdown lets a queued or running fetch finish but refuses new tasks, so listeners must
        // not queue work after this.
        singleThreadExecutor.shutdown();
        super.onDestroy();
    }

    public void back(View view) {
        finish();
    }

    /**
     * Built while the activity is constructed on the main thread, so its messages are handled
     * there and may touch the views.
     */
    private Handler mHand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Ends the refresh animation and shows a short "no public groups" toast; the
                    // list itself is left unchanged.
                    listView.onRefreshComplete();
                    AppsToast.toast(PublicGroupsActivity.this, Toast.LENGTH_SHORT, "暂无公开群组！");
                    break;
                case 1:
                    listView.onRefreshComplete();
                    // A refresh replaces the list, so old groups are cleared before the new page
                    // is added.
                    if (groupsList.size() > 0) {
                        groupsList.clear();
                    }
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        JSONArray array = obj.getJSONArray("grouplist");
                        GroupParse groupP = new GroupParse(array, username);
                        groupsList_temp = groupP.getGroupList(array);
                        listView.setResultSize(groupsList_temp.size());
                        // The next page starts after this one, e.g. a first page of 10 groups
                        // makes the next load-more ask from offset 10.
                        nstart = groupsList_temp.size();
                        // A new adapter is set only when the page has groups; an empty refresh
                        // leaves the old adapter in place.
                        if (groupsList_temp.size() > 0) {
                            groupsList.addAll(groupsList_temp);
                            adapter = new GroupAdapter(PublicGroupsActivity.this, 1, groupsList);
                            listView.setAdapter(adapter);
                        }
                        groupsList_temp.clear();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:// loadmore
                    // Ends the load-more state; the new page is appended below the groups already
                    // in groupsList.
                    listView.onLoadComplete();
                    JSONObject obj2 = (JSONObject) msg.obj;
                    try {
                        JSONArray array2 = obj2.getJSONArray("grouplist");
                        GroupParse groupP = new GroupParse(array2, username);
                        groupsList_temp = groupP.getGroupList(array2);
                        listView.setResultSize(groupsList_temp.size());
                        if (groupsList_temp.size() > 0) {
                            groupsList.addAll(groupsList_temp);
                            adapter = new GroupAdapter(PublicGroupsActivity.this, 1, groupsList);
                            listView.setAdapter(adapter);
                        }
                        // Here the offset is the total count rather than the page size, e.g. 10
                        // loaded plus 8 new gives 18.
                        nstart = groupsList.size();
                        groupsList_temp.clear();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    JSONObject obj3 = (JSONObject) msg.obj;
                    try {
                        JSONArray array3 = obj3.getJSONArray("grouplist");
                        // An empty search result changes nothing, so the main list stays visible
                        // and the button stays a search button.
                        if (array3.length() > 0) {
                            zzc_img.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            list_result.setVisibility(View.VISIBLE);

                            GroupParse groupP = new GroupParse(array3, username);
                            ArrayList<GroupParse.GroupInfos> groupsList3 = groupP.getGroupList(array3);
                            adapter3 = new GroupAdapter(PublicGroupsActivity.this, 1, groupsList3);
                            list_result.setAdapter(adapter3);
                            // The results get their own list and adapter, so groupsList and nstart
                            // are untouched and cancelling returns to the same state.
                            ifcancle = true;
                            search_btn.setText("取消");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Carries one request's arguments to the executor thread; for searches cityid0 and nstart are
     * null.
     */
    private class GetPublicGroupThread implements Runnable {
        private String name;
        private int recommend;
        private int actionnum;
        private String cityid0;
        private String nstart;

        public GetPublicGroupThread(int recommend, String name, int actionnum, String cityid0, String nstart) {
            super();
            this.name = name;
            this.recommend = recommend;
            this.actionnum = actionnum;
            this.cityid0 = cityid0;
            this.nstart = nstart;
        }

        @Override
        public void run() {
            // actionnum is passed through so the response reaches mHand under the matching case.
            httphelper.getGroupByTag(PublicGroupsActivity.this, actionnum, recommend,
                    "https://app.example/api_inf/module/user/getTagGroup.do", mHand, dialogloding, name, cityid0,
                    nstart);
        }

    }

}
