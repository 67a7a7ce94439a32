/*
 * Lets a user edit a merchant's content, shown as columns that each group up to five records
 * sharing a sortid. Network work runs on a single-thread executor; each helper call is given a
 * "what" code and the Handler mhand, and the result is handled by code. A fetch result (3) is
 * regrouped by getAllRouteColumns and shown through a new adapter. A finished delete (4) queues
 * another fetch. Taps open the edit activity, long presses offer deletion, and the add button
 * returns a new column through onActivityResult. EventBus events record a scroll position and
 * empty the list until the next fetch.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.MerchantContentForEditAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.RouteContentDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.objects.MerchantParse;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp6;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantCommentActivity extends Activity implements PopupMenu.OnItemSelectedListener{
	@ViewInject(R.id.list_content)
	private RecyclerView list_content;
	@ViewInject(R.id.addbtn_r)
	private Button addbtn_r;
	private LinearLayoutManager mLayoutManager;
	/**
	 * Columns built from array_rci by getAllRouteColumns; this is the list the adapter shows and
	 * that click positions index into.
	 */
	private ArrayList<RouteContItem> array_rcis=null;
	/**
	 * Flat list of records as parsed from the server, plus any columns added locally and not yet
	 * saved.
	 */
	private ArrayList<Rcd_Item> array_rci = null;
	private HttpHandHelp6 httphelper=null;
	private ExecutorService singleThreadExecutor;
	private String mcgid;
	private AppsLoadingDialog lodingdialog;
    private String userid=null;
    private Intent intent;
    private int pos_delete;
    /**
     * Record id chosen by the last long press; read when the menu's delete item is selected.
     */
    private int wait_rec_id;
    private RouteContentDao rcd;
    /**
     * Row to scroll to after the next fetch is shown; set from EventBus events and 0 until then.
     */
    private int topos=0;
	private MerchantContentForEditAdapter adapter;
	
	/**
	 * Created along with the activity on the main thread, so these cases run on the UI thread even
	 * though the requests are started from the executor thread.
	 */
	private Handler mhand=new Handler(){
		@Override  
		public void handleMessage(Message msg) {  
			super.handleMessage(msg);  
			switch (msg.what) {
			// Removes the record from the local RouteContentDao store and broadcasts event 109
			// over EventBus.
			case 1://删除记录
				JSONObject obj_temp = (JSONObject)msg.obj;
				try {
					int recid = obj_temp.getInt("recId");
					rcd.deleteRciById(recid+"");
					EventBus.getDefault().post(new EventAction(109,"Update",0));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				
				AppsToast.toast(MerchantCommentActivity.this, Toast.LENGTH_SHORT, "木有数据！");
				break;
			case 3:
				// The old lists are cleared before being replaced, so the adapter built for them
				// no longer shows stale rows.
				if(array_rcis.size()>0){
	    	    	array_rcis.clear();
	    	    }
	    	    if(array_rci!=null){
	    	    	array_rci.clear();
	    	    }
				MerchantParse rcp = new MerchantParse((JSONObject)msg.obj);
	    	   array_rci = rcp.getMerchantAllContentData();
	    	   array_rcis = getAllRouteColumns(array_rci);
	    	    
	    	    Log.d("栏目有",array_rcis.size()+"");
	    	    for(int j=0;j<array_rcis.size();j++){
					RouteContItem rci = array_rcis.get(j);
					Log.d("栏目名：", rci.sortid+"***"+rci.columnname);
					if(rci.rcd_items.size()>0){
						for(int n=0;n<rci.rcd_items.size();n++){
							Rcd_Item rc_i = rci.rcd_items.get(n);
							Log.d("栏目是：", rc_i.sortid+"***"+rc_i.rtitle+"***"+rc_i.recid+"***"+rc_i.recimg);
						}
					}
				}
				// A new adapter is built on every fetch instead of notifying the old one, so the
				// listener has to be attached again each time.
				adapter = new MerchantContentForEditAdapter(MerchantCommentActivity.this, array_rcis, true);
				adapter.setOnRecyclerViewListener(new MyRecyclerViewListener());
		    	list_content.setAdapter(adapter);
		    	list_content.scrollToPosition(topos);
		    	if(array_rcis.size()==0){
		    		AppsToast.toast(MerchantCommentActivity.this, Toast.LENGTH_SHORT, "请编辑商家栏目！");
		    	}
				break;
			case 4:
				Log.d("xwj", "删除成功");
				// The executor is shut down in onDestroy; a delete reply that comes in after that
				// would otherwise be rejected when the refresh is queued.
				if (!singleThreadExecutor.isShutdown()) {
					singleThreadExecutor.execute(new GetMerchantDetailinfo());//重新获取新数据
				}
				break;
			case 0:
				AppsToast.toast(MerchantCommentActivity.this, Toast.LENGTH_SHORT, "请重新删除！");
				break;
			}
		
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.routecontent_layout);
		EventBus.getDefault().register(this);
		httphelper = HttpHandHelp6.getInstance_2(MerchantCommentActivity.this);
		// One thread, so fetches and deletes run strictly in the order they are queued.
		singleThreadExecutor = Executors.newSingleThreadExecutor();//创建线程
		lodingdialog=new AppsLoadingDialog(MerchantCommentActivity.this);
		userid = AppsSessionCenter.getCurrentMemberId();
		array_rcis = new ArrayList<RouteContItem>();
		array_rci=new ArrayList<Rcd_Item>();
		rcd=new RouteContentDao(MerchantCommentActivity.this);
		ViewUtils.inject(this);
		list_content.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(MerchantCommentActivity.this);
		list_content.setLayoutManager(mLayoutManager);
		list_content.setItemAnimator(new DefaultItemAnimator());
	   mcgid = getIntent().getStringExtra("MCGID");
	   Log.d("xwj",  "MCA接到商家ID："+mcgid);
	   addbtn_r.setOnClickListener(new MyOnClickListener());
	   // With no network nothing is fetched here; onResume then shows the no-network toast.
	   if(Util.isNetworkConnected(MerchantCommentActivity.this)){
		   singleThreadExecutor.execute(new GetMerchantDetailinfo());
	    }
	}
	@Override
	protected void onResume() {  
	    super.onResume();  
	    //友盟统计代码onResume  
	    MobclickAgent.onResume(this);  
	    // On first start onCreate has already queued a fetch, so a second one queues behind it; on
	    // later resumes this is the only refresh, which picks up changes made in the edit screens.
	    if(!Util.isNetworkConnected(MerchantCommentActivity.this)){
   		 AppsToast.toast(MerchantCommentActivity.this, Toast.LENGTH_SHORT, "无可用网络，请检查！");
   		 
   		 if(array_rci!=null){
   			array_rci.clear();
		    }
   		 if(array_rcis!=null){
   			array_rcis.clear();
		    }
   		 if(adapter!=null){
   			adapter.notifyDataSetChanged();
		    }
   		 
		   
   	      }else{
   	    	  //更新数据
   	    	singleThreadExecutor.execute(new GetMerchantDetailinfo());
   	      }
	}  
	@Override
	protected void onPause() {  
	    super.onPause();  
	    //友盟统计代码onPause  
	    MobclickAgent.onPause(this);  
	}
	
	public void onEvent(EventAction event){
		// Only records the position and empties the lists (and the list shown); the refill comes
		// from the fetch in onResume.
		topos = event.getMsgEX(110);
		 if(array_rci!=null){
	    	array_rci.clear();
	       }
		 if(array_rcis!=null){
	    	array_rcis.clear();
	      }
		 if(adapter!=null){
			adapter.notifyDataSetChanged();
		 }
	}
	
	/**
	 * Positions come from the adapter, which was built on array_rcis, so they index that list
	 * directly.
	 */
	private class MyRecyclerViewListener implements MerchantContentForEditAdapter.OnRecyclerViewListener {
		@Override
		public void onItemClick(int position,int sub_i) {
			Log.d("xwj", "你点击了："+position+"***"+sub_i);
			// Opens the editor for an existing record: the whole column plus the index of the
			// tapped record within it.
			RouteContItem rci = array_rcis.get(position);
			intent = new Intent(MerchantCommentActivity.this,MerchantCommentEditActivity.class);
			intent.putExtra("MCGID", mcgid);
			intent.putExtra("RouteContItem", rci);
			intent.putExtra("Index", sub_i);
			startActivity(intent);
		}

		@Override
		public boolean onItemLongClick(View v,int pos,int sub_i) {
			//删除记录
			showPopMenu(null, pos,sub_i);
			return true;
		}

		@Override
		public void onClick(int position) {
			Log.d("xwj", "你点击了添加子项："+position);
			RouteContItem rci = array_rcis.get(position);
			// A column with five records gets no more; otherwise the editor opens in add mode with
			// only the column's sortid and name.
			if(rci.rcd_items.size()==5){
				AppsToast.toast(MerchantCommentActivity.this, Toast.LENGTH_SHORT, "最多5个子项哦");
			}else{
				intent = new Intent(MerchantCommentActivity.this,MerchantCommentEditActivity.class);
				intent.putExtra("MCGID", mcgid);
				intent.putExtra("SortId", rci.sortid);
				intent.putExtra("ColumnName", rci.columnname);
				startActivity(intent);
			}
		}
	}
	
	private void showPopMenu(View view,int pos,int sub_i) {
		PopupMenu menu = new PopupMenu(MerchantCommentActivity.this);
		menu.setOnItemSelectedListener(MerchantCommentActivity.this);
		// Only the record id is kept; view is null here, and the delete runs later if the user
		// picks the menu item.
		wait_rec_id=array_rcis.get(pos).rcd_items.get(sub_i).recid;
		pos_delete=pos;
		Log.d("xwj", "待删除的id："+wait_rec_id);
		menu.add(0,"删除子项");	
		menu.show(view);
	}
	@Override
	public void onItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 删除子项
		case 0:
			singleThreadExecutor.execute(new DelMerchantRecord(wait_rec_id));
			break;
		default:
			break;
		}
			
	}
	
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.addbtn_r:
				Intent intent = new Intent(MerchantCommentActivity.this,AddColumnDialog.class);
				intent.putExtra("WHO", "MCA");
	    		// Request code 301 is the one onActivityResult checks for.
	    		startActivityForResult(intent, 301);//添加栏目
				break;
			default:
				break;
			}
			
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; a reply with no data Intent is ignored.
		if(requestCode==301 && data!=null){
			String column_name = data.getStringExtra("COLUMN_N");
			Rcd_Item rci_temp = new Rcd_Item();
			rci_temp.rtitle = column_name;
			// recid 0 marks a record that exists only locally; it stays visible until the next
			// fetch replaces array_rci.
			rci_temp.recid = 0;
			rci_temp.recimg = "";
			rci_temp.route_cont = "";
			if(array_rci.size()>0){
				// The new sortid is one past that of the last record in the list, e.g. last sortid
				// 3 gives 4; an empty list starts at 1.
				int sort_t=array_rci.get(array_rci.size()-1).sortid;
				rci_temp.sortid = sort_t+1;
			}else{
				rci_temp.sortid = 1;
			}
			Log.d("xwj", "sortid号："+rci_temp.sortid);
			array_rci.add(rci_temp);
			array_rcis = getAllRouteColumns(array_rci);
			
			adapter = new MerchantContentForEditAdapter(MerchantCommentActivity.this, array_rcis, true);
			adapter.setOnRecyclerViewListener(new MyRecyclerViewListener());
	    	list_content.setAdapter(adapter);
	    	list_content.scrollToPosition(array_rcis.size()-1);
		}
	}
	private class GetMerchantDetailinfo implements Runnable{
		@Override
		public void run() {
			httphelper.MerchantDetailInfo(MerchantCommentActivity.this, 3, mhand, mcgid, "1", "0",null);
		
		}
	}
	
	private class DelMerchantRecord implements Runnable{
		int recid;
		public  DelMerchantRecord(int recid){
			this.recid=recid;
		}
		@Override
		public void run() {
			httphelper.DelMerchantRecord(MerchantCommentActivity.this, 4, mhand,mcgid, recid+"", userid, lodingdialog);
		
		}
	}
	
	/**
	 * Returns a copy holding the first record for each sortid, in order of first appearance; the
	 * input list is left unchanged. E.g. sortids [2,1,2,3,1] give records with sortids [2,1,3].
	 */
	private  ArrayList<Rcd_Item> RemoveSame(ArrayList<Rcd_Item> list){
    	ArrayList<Rcd_Item> array_te=new ArrayList<Rcd_Item>();
    	array_te.addAll(list);
    	for(int i=0; i<array_te.size()-1; i++) {
    	    for(int j=i+1; j<array_te.size(); j++) {
    	        if(array_te.get(i).sortid==array_te.get(j).sortid) {
    	        	array_te.remove(j);
    	            // Removing j shifts the next record into slot j, so j is stepped back to test
    	            // that record too.
    	            j--;
    	        }
        	}
    	}
		return array_te;
		
    }
	
	/**
	 * Groups the flat list into one column per distinct sortid, in order of first appearance. E.g.
	 * sortids [1,1,2] give a column 1 holding two records and a column 2 holding one. An empty
	 * list gives no columns.
	 */
	private  ArrayList<RouteContItem> getAllRouteColumns(ArrayList<Rcd_Item> list){
    	ArrayList<RouteContItem> array_allsubject=new ArrayList<RouteContItem>();
    	ArrayList<Rcd_Item> list_array=RemoveSame(list);
    	Log.d("xwj", "栏目数："+list_array.size());
    	if(list_array.size()>0){
    		for(int m=0;m<list_array.size();m++){
    		  RouteContItem rci=new RouteContItem();
    		  rci.rcd_items = new ArrayList<Rcd_Item>();
    		  int sort_id=list_array.get(m).sortid;
    		  for(int i=0;i<list.size();i++){
    			  Rcd_Item  rc_i=list.get(i);
    			  if(rc_i.sortid==sort_id){
    				 rci.sortid=rc_i.sortid;
    				 // Set on each match, so the column takes its name from the last record with
    				 // that sortid.
    				 rci.columnname = rc_i.rtitle;
    				 rci.rcd_items.add(rc_i);
    			  }
    		  }
    		  array_allsubject.add(rci);
          }
    	}
		list_array.clear();
		return array_allsubject;
    	
    }
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Lets the worker thread end; tasks already queued still run.
		singleThreadExecutor.shutdown();
	}

	public void back(View view){
		finish();
	}
		
	
}
