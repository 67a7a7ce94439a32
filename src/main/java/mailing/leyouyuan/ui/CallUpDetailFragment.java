/*
 * Loads one route's gathering details from the server and shows them: head count, pool count,
 * requirements, comments, deposit and a list of car entries. onCreateView picks the route id by
 * the fragment's index, builds the views and adapter, then calls lazyLoad. lazyLoad starts a
 * request on a single background thread only when the views exist, the inherited isVisible flag is
 * set and nothing has loaded yet. Replies come back as messages to mhand, which fills the views,
 * shows a network toast or hides the spinner. onStop clears the loaded flag so the next lazyLoad
 * fetches again, and onDestroy shuts down the executor.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.GatherRouteDetailActivity;
import mailing.leyouyuan.Activity.LookRouteDetail;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteDetailActivity;
import mailing.leyouyuan.defineView.AttachUtil;
import mailing.leyouyuan.defineView.ListViewNoScroll;
import mailing.leyouyuan.objects.GoWithPlace;
import mailing.leyouyuan.objects.GoWithRouteDetailParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp5;

import org.json.JSONObject;

public class CallUpDetailFragment extends BaseFragment{

	private Context mcon;

//      以下是UI组件
        private View fv;
        private ProgressBar pbar_cudf;
        private TextView tipagwa_tv;
        private TextView item3_value;
        private ListViewNoScroll carlist_grd;
        private TextView item6_value;
        private TextView pub_record1;
        private TextView pub_record2;
        private TextView shownum;
        private ScrollView scroll_view;
//          以上是UI组件
    
    //已加载到数据的数据
    private GoWithRouteDetailParse gwrdp;
    private GoWithPlace gwp;
    //车辆信息列表
    private ArrayList<String> array;//这个数组要在适配器之前构造

    //适配器
    private CarInfoAdapter adapter;

    private String routeid;

    //服务器请求
    private HttpHandHelp5 httphelper = null;


    //请求线程池
    private ExecutorService singleThreadExecutor;

    private boolean isPrepared;
    /**
     * Per instance: once this instance has loaded, lazyLoad skips the request until onStop
     * clears it.
     */
    private boolean mHasLoadedOnce = false;


    /**
     * The index goes both into the arguments bundle and through setIndex, because onCreateView
     * reads it back with getIndex to choose where the route id comes from.
     */
    public static BaseFragment newInstance(int index) {
    	CallUpDetailFragment callUpDetailFragment = new CallUpDetailFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        callUpDetailFragment.setArguments(args);
        callUpDetailFragment.setIndex(index);
        return callUpDetailFragment;
    }
    
    /**
     * The helper, executor and an empty GoWithPlace are created before any view exists, so
     * lazyLoad and setDate can rely on them later.
     */
    public void onAttach(Activity activity) {
    	mcon = getActivity();
        
        gwp = new GoWithPlace();
        httphelper = HttpHandHelp5.getInstance_2(mcon);
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	int mIndex = getIndex();
    	// Index 0 reads the id from LookRouteDetail, 1 from RouteDetailActivity and 2 from
    	// GatherRouteDetailActivity; any other index leaves routeid unchanged, which is null on a
    	// fresh instance.
    	if (mIndex == 0) {
    		routeid = LookRouteDetail.routeid;
		} else if (mIndex==1) {
			routeid = RouteDetailActivity.routeid;
		} else if (mIndex==2) {
			routeid = GatherRouteDetailActivity.routeid;
		}
    		
    	fv = inflater.inflate(R.layout.callupdetail_layout, container, false);

        //初始化一些组件
        pbar_cudf = (ProgressBar)fv.findViewById(R.id.pbar_cudf);
        tipagwa_tv = (TextView)fv.findViewById(R.id.tipagwa_tv);
        carlist_grd = (ListViewNoScroll)fv.findViewById(R.id.carlist_grd);
        shownum = (TextView)fv.findViewById(R.id.shownum);
        item3_value = (TextView)fv.findViewById(R.id.item3_value);
        item6_value = (TextView)fv.findViewById(R.id.item6_value);
        pub_record1 = (TextView)fv.findViewById(R.id.pub_record1);
        pub_record2 = (TextView)fv.findViewById(R.id.pub_record2);
        scroll_view = (ScrollView)fv.findViewById(R.id.scroll_view);
        //为ListView设置scroll监听事件
        carlist_grd.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				EventBus.getDefault().post(AttachUtil.isAdapterViewAttach(view));				
			}
		});
        
        // The list is built before the adapter because getCount and getView read it directly.
        array = new ArrayList<String>();
        adapter = new CarInfoAdapter();
        carlist_grd.setAdapter(adapter);

        // The flag is set before lazyLoad so that a fragment that is already visible starts its
        // request as soon as its views exist.
        isPrepared = true;
        lazyLoad();
        // The inflated view is detached from any parent it still has, so the container that
        // receives it does not already hold it.
        ViewGroup parent = (ViewGroup) fv.getParent();
        if (parent != null) {
            parent.removeView(fv);
        }
        return fv;
    }
    
    @Override
    protected void lazyLoad() {
        // Any one of three conditions skips the request: the views are not ready, the fragment is
        // hidden, or data has already loaded since the last onStop.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // 加载数据
        pbar_cudf.setVisibility(View.VISIBLE);
        // A single-thread executor runs requests one at a time, so repeated calls queue up and
        // never run at the same time.
        singleThreadExecutor.execute(new GetGatherRouteThread());
	}
    //获取聚集路线详细相关数据
    private class GetGatherRouteThread implements Runnable{

        @Override
        public void run() {
            // The helper is given mhand, so the result reaches the main thread as a message rather
            // than as a return value.
            httphelper.GetGAtherDetail(mcon, 0, mhand, routeid, null);
        }
    }


    /**
     * The handler is created when the fragment is constructed and delivers messages on the looper
     * of that thread.
     */
    private Handler mhand = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // On what 0, msg.obj is cast to a JSONObject and parsed.
                    gwrdp = new GoWithRouteDetailParse((JSONObject) msg.obj);
                    gwp = gwrdp.getGatherRouteData();
                    
                    //设置数据
                    setDate(gwp);
                    // The flag is set only on success, so after a network error (what 2) the next
                    // lazyLoad tries again.
                    mHasLoadedOnce = true;
                    pbar_cudf.setVisibility(View.GONE);
                    scroll_view.setVisibility(View.VISIBLE);
                    break;
                case 2://网络异常
                	pbar_cudf.setVisibility(View.GONE);
                	scroll_view.setVisibility(View.VISIBLE);
                    AppsToast.toast(mcon,Toast.LENGTH_SHORT,"网络异常");
                    break;
                case 10000:
                	pbar_cudf.setVisibility(View.GONE);
                    break;
            }
        }
    };


    private void setDate(GoWithPlace gwp){
        // Each number is joined to an empty string so that setText receives text; passing a bare
        // int would make setText treat it as a resource id.
        shownum.setText(""+gwp.mannum);//设置人数
        item3_value.setText(""+gwp.poolnum);//设置拼车码数
        pub_record1.setText(gwp.requirement);//要求
        pub_record2.setText(gwp.comments);//说明
        item6_value.setText(gwp.desposit+"");//车辆押金

        // The list is cleared first so that a reload after onStop does not append a second copy of
        // the cars.
        if (array.size()>0){
            array.clear();
        }

        if (gwp.carinfos.length()>0){
            // Every space is removed before splitting, including spaces inside an entry: "A 1, B
            // 2" becomes "A1" and "B2". When carinfos is empty, the list stays empty and the title
            // text is left as it was.
            String[] carsinfo_temp = gwp.carinfos.replace(" ","").split(",");
            for (int i = 0;i<carsinfo_temp.length;i++){
                array.add(carsinfo_temp[i]);//设置车牌 车型等信息
                Log.d("xwj","车辆信息："+carsinfo_temp[i]);
            }
            adapter.notifyDataSetChanged();

            tipagwa_tv.setText("车辆("+gwp.carnum+")");

        }
    }

    private class CarInfoAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return array.size();
        }

        @Override
        public Object getItem(int position) {
            return array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View cv, ViewGroup parent) {
            CarInfoAdapter.ViewHolder vh;
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only for
            // newly inflated rows.
            if (cv==null){
                vh = new CarInfoAdapter.ViewHolder();
                cv = LayoutInflater.from(mcon).inflate(R.layout.info_item,null);
                vh.carinfo_edit = (TextView) cv.findViewById(R.id.value_edit);
                vh.clearmidpoit_btn = (ImageButton) cv.findViewById(R.id.clearmidpoit_btn);
                // The row layout has a clear button, which is hidden here because these rows only
                // display car entries.
                vh.clearmidpoit_btn.setVisibility(View.INVISIBLE);
                cv.setTag(vh);
            }else{
                vh = (CarInfoAdapter.ViewHolder)cv.getTag();
            }
            vh.carinfo_edit.setText(array.get(position));
            return cv;
        }

        private class ViewHolder{
            TextView carinfo_edit;
            ImageButton clearmidpoit_btn;
        }
    }

    @Override
	public void onStop() {
		super.onStop();
		// Clearing the flag means the data is fetched again whenever the fragment comes back and
		// becomes visible.
		mHasLoadedOnce=false;
	}

    @Override
    public void onDestroy() {
        // shutdown lets a queued or running request finish but refuses new ones.
        singleThreadExecutor.shutdown();
        super.onDestroy();
    }
}
