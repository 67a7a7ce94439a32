/*
 * Shows a route's content as an editable list of columns, each grouping the sub-items that share a
 * sortid. Data comes from the server through the single-thread executor into mhand (code 3), or
 * from RouteContentDao when offline in onResume or after an EventAction. Either way the flat
 * Rcd_Item list in array_rci is grouped by getAllRouteColumns into array_rcis, and a new adapter
 * is set. A long-press deletes a sub-item on the server, then its local row, then posts an
 * EventBus event that makes this activity reload from the database. The add button opens
 * AddColumnDialog and appends an empty column in memory.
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

import mailing.leyouyuan.adapters.RouteContentForEditAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.RouteContentDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.objects.Rcd_Item;
import mailing.leyouyuan.objects.RouteContItem;
import mailing.leyouyuan.objects.RouteContItemParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteContentActivity extends Activity implements PopupMenu.OnItemSelectedListener{

	@ViewInject(R.id.list_content)
	private RecyclerView list_content;
	@ViewInject(R.id.addbtn_r)
	private Button addbtn_r;
	/**
	 * Tasks run one after another in submission order, so a queued delete starts only after the
	 * initial fetch task finishes.
	 */
	private ExecutorService singleThreadExecutor;	
	private String routeid;	
	private LinearLayoutManager mLayoutManager;
	private RouteContentForEditAdapter adapter;
	private RouteContentDao rcd;
	/**
	 * Columns built from array_rci by getAllRouteColumns; adapter positions index into this list.
	 */
	private  ArrayList<RouteContItem> array_rcis=null;	
	/**
	 * Flat list of every sub-item for the route; getAllRouteColumns may insert the fixed sortid 0
	 * entry into it.
	 */
	private ArrayList<Rcd_Item> array_rci=null;
	private HttpHandHelp3 httphelper=null;
	private String userid=null;
	/**
	 * recid of the long-pressed sub-item, kept until onItemSelected queues its deletion.
	 */
	private int wait_rec_id;
	private int pos_delete;
	private AppsLoadingDialog lodingdialog;
	private Intent intent;
	/**
	 * Position to scroll to after the next rebuild; set from each EventAction.
	 */
	private int topos=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routecontent_layout);		
		// Registered here and unregistered in onDestroy, so onEvent receives the update that mhand
		// posts after a delete.
		EventBus.getDefault().register(this);
		httphelper=HttpHandHelp3.getInstance_2(this);
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		lodingdialog=new AppsLoadingDialog(this);
		userid=AppsSessionCenter.getCurrentMemberId();
		array_rcis=new ArrayList<RouteContItem>();
		rcd=new RouteContentDao(this);		
		// Must run before list_content or addbtn_r is used, because both stay null until
		// injection.
		ViewUtils.inject(this);
		list_content.setHasFixedSize(true);        
        mLayoutManager = new LinearLayoutManager(this);  
        list_content.setLayoutManager(mLayoutManager); 
        list_content.setItemAnimator(new DefaultItemAnimator());
		routeid=getIntent().getStringExtra("RouteId");
		Log.d("xwj", "RCA接到行程ID："+routeid);
		addbtn_r.setOnClickListener(new MyOnClickListener());
		// Without a network nothing is queued here, and onResume fills the list from the database
		// instead.
		if (Util.isNetworkConnected(this)) {
			// Action 3 matches the msg.what case in mhand that parses and shows a loaded route.
			singleThreadExecutor.execute(new getRouteDetailThread(3,routeid));
		}
	}		

	@Override
	protected void onResume() {	
		super.onResume();
		MobclickAgent.onResume(this);
		// Offline, rebuilds from the rows stored for routeid by the last online load; the old
		// lists are emptied before being replaced.
		if (!Util.isNetworkConnected(this)) {
			AppsToast.toast(this, Toast.LENGTH_SHORT, "无可用网络，请检查！");
			if (array_rci!=null) {
				array_rci.clear();
			}
			if (array_rcis!=null) {
				array_rcis.clear();
			}
			array_rci=rcd.getArrayRouteItem(routeid);								
			array_rcis=getAllRouteColumns(array_rci);
			adapter = new RouteContentForEditAdapter(RouteContentActivity.this, array_rcis,true);
			adapter.setOnRecyclerViewListener(new MyRecyclerViewListener());
			list_content.setAdapter(adapter);
		}		
	}

	@Override
	protected void onPause() {	
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Reloads from the database rather than the server, because after a delete the local row is
	 * already gone; any EventAction on the bus triggers this rebuild.
	 */
	public void onEvent(EventAction event){
		topos=event.getMsgEX(109);
		if (array_rci!=null) {
			array_rci.clear();
		}
		if (array_rcis!=null) {
			array_rcis.clear();
		}
		array_rci=rcd.getArrayRouteItem(routeid);								
		array_rcis=getAllRouteColumns(array_rci);
		adapter = new RouteContentForEditAdapter(RouteContentActivity.this, array_rcis,true);
		adapter.setOnRecyclerViewListener(new MyRecyclerViewListener());
		list_content.setAdapter(adapter);				
		list_content.scrollToPosition(topos);
	}

	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {		
			switch (v.getId()) {				
			case R.id.addbtn_r:
				Intent intent=new Intent(RouteContentActivity.this,
						AddColumnDialog.class);
				intent.putExtra("WHO", "RCA");
				// Request code 300 is the one onActivityResult checks for the returned column
				// name.
				startActivityForResult(intent, 300);				
				break;
			}
		}		
	}
	
	private class MyRecyclerViewListener implements RouteContentForEditAdapter.OnRecyclerViewListener{
		@Override
		public void onItemClick(int position,int sub_i) {			
			Log.d("xwj", "你点击了："+position+"***"+sub_i);							
			RouteContItem rci=array_rcis.get(position);
			intent=new Intent(RouteContentActivity.this,RouteCommentEditActivity.class);
			intent.putExtra("RouteId", routeid);
			intent.putExtra("RouteContItem",rci);
			intent.putExtra("Index", sub_i);
			startActivity(intent);				
		}		
		@Override
		public boolean onItemLongClick(View v, int pos,int sub_i) {			
			showPopMenu(null,pos,sub_i);
			return true;
		}
		@Override
		public void onClick(int position) {
			Log.d("xwj", "你点击了添加子项："+position);
			RouteContItem rci=array_rcis.get(position);			
			// A column holds at most five sub-items; below that, the editor opens with this
			// column's SortId and ColumnName so the new item joins it.
			if (rci.rcd_items.size()==5) {
				AppsToast.toast(RouteContentActivity.this, Toast.LENGTH_SHORT, "最多5子项哦");
			}else {
				intent=new Intent(RouteContentActivity.this,RouteCommentEditActivity.class);
				intent.putExtra("RouteId", routeid);				
				intent.putExtra("SortId", rci.sortid);
				intent.putExtra("ColumnName", rci.columnname);
				startActivity(intent);
			}					
		}
	}
		
	private void showPopMenu(View view, int pos, int sub_i) {
		PopupMenu menu = new PopupMenu(RouteContentActivity.this);
		menu.setOnItemSelectedListener(this);		
		// The recid is looked up now, because the menu callback only receives the chosen menu
		// item.
		wait_rec_id=array_rcis.get(pos).rcd_items.get(sub_i).recid;
	    pos_delete=pos;
	    Log.d("xwj", "待删除的id："+wait_rec_id);
		menu.add(0, "删除子项");
		menu.show(view);
	}		

	@Override
	public void onItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:											
			// Id 0 is the only entry added in showPopMenu; the delete runs on the executor and
			// reports back through mhand.
			singleThreadExecutor.execute(new DeleteRouteItem_gid(wait_rec_id));
			break;
		}		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// A null data means the dialog returned nothing, so no column is added.
		if (requestCode==300&&data!=null) {			
			String column_name=data.getStringExtra("COLUMN_N");							
			Rcd_Item rci_temp=new Rcd_Item();
			rci_temp.rtitle=column_name;
			rci_temp.recid=0;
			rci_temp.recimg="";					
			rci_temp.route_cont="";
			// The new column's sortid is one past the last entry's sortid. For example, if the
			// last sortid is 3, the new column gets 4. An empty list counts as a last sortid of 0,
			// the fixed column that RemoveSame adds.
			if (array_rci==null) {
				array_rci=new ArrayList<Rcd_Item>();
			}
			int sort_t=array_rci.isEmpty()?0:array_rci.get(array_rci.size()-1).sortid;
			rci_temp.sortid=sort_t+1;
			Log.d("xwj", "sortid号："+rci_temp.sortid);
			// The placeholder is only added to the in-memory lists; this method writes nothing to
			// rcd.
			array_rci.add(rci_temp);					
			array_rcis=getAllRouteColumns(array_rci);			
			adapter = new RouteContentForEditAdapter(RouteContentActivity.this, array_rcis,true);
			adapter.setOnRecyclerViewListener(new MyRecyclerViewListener());
			list_content.setAdapter(adapter);
			list_content.scrollToPosition(array_rcis.size()-1);
		}	
	}
	
	
	//剔除重复的sortid，并添加“行程须知”栏目
	private ArrayList<Rcd_Item> RemoveSame(ArrayList<Rcd_Item> list){
		// Returns one entry per distinct sortid, keeping the first occurrence, in first-seen
		// order. If no entry has sortid 0, a fixed "行程须知" entry is inserted at index 0 of the
		// argument itself, so the caller's list grows as well and the result always contains
		// sortid 0. Example: sortids 2,1,2 become 0,2,1,2 in the list and 0,2,1 in the result; an
		// empty list yields just the fixed entry.
		boolean hasone=false;		
		ArrayList<Rcd_Item> array_te=new ArrayList<Rcd_Item>();
		for (int n = 0; n < list.size(); n++) {
			if (list.get(n).sortid==0) {
				hasone=true;
			}
		}
		if (!hasone) {
			Rcd_Item rci0=new Rcd_Item();
			rci0.recid=0;
			rci0.recimg="";
			rci0.route_cont="";
			rci0.rtitle="行程须知";
			rci0.sortid=0;
			rci0.isfixed=true;
			rci0.ishasvalue=false;
			list.add(0,rci0);
		}	
		array_te.addAll(list);		
		for (int i = 0; i < array_te.size()-1; i++) {
			for (int j = i+1; j < array_te.size(); j++) {
				if (array_te.get(i).sortid==array_te.get(j).sortid) {
					// Decrementing j after the removal rechecks the element that shifted into slot
					// j.
					array_te.remove(j);
					j--;
				}
			}
		}
		return array_te;		
	}
		
	/**
	 * Builds one RouteContItem per distinct sortid in RemoveSame's order, collecting every
	 * matching entry of list in list order; columnname is taken from the last match's rtitle.
	 * Example: entries (1,"A"),(2,"B"),(1,"A") give column 0 (fixed), column 1 with two items and
	 * column 2 with one.
	 */
	private ArrayList<RouteContItem> getAllRouteColumns(ArrayList<Rcd_Item> list){		
		//参数list中含有 所有栏目
		ArrayList<RouteContItem> array_allsubject=new ArrayList<RouteContItem>();
		ArrayList<Rcd_Item> list_array=RemoveSame(list);
		Log.d("xwj", "栏目数："+list_array.size());
		if (list_array.size()>0) {
			for (int m = 0; m < list_array.size(); m++) {
				RouteContItem rci=new RouteContItem();	
				rci.rcd_items=new ArrayList<Rcd_Item>();
				int sort_id=list_array.get(m).sortid;		
				for (int i = 0; i < list.size(); i++) {
					Rcd_Item rc_i=list.get(i);	
					if (rc_i.sortid==sort_id) {					
						rci.sortid=rc_i.sortid;
						rci.columnname=rc_i.rtitle;
						rci.rcd_items.add(rc_i);					
					}
				}
				array_allsubject.add(rci);	
			}							
		}						
		// Clears only RemoveSame's copy; list and its items are untouched.
		list_array.clear();
		return array_allsubject;
	}
		
	/**
	 * Sends the delete for one recid; mhand handles code 1 by reading recId from the response
	 * JSON, and code 0 with a retry toast.
	 */
	private class DeleteRouteItem_gid implements Runnable{
		int recid;
		public DeleteRouteItem_gid(int gid) {
			this.recid=gid;
		}
		@Override
		public void run() {
			httphelper.DeleteRouteContentItem(RouteContentActivity.this, mhand, routeid+"", recid+"",lodingdialog);
		}		
	}
		
	/**
	 * Created with whataction 3, which matches mhand's case for parsed route data.
	 */
	private class getRouteDetailThread implements Runnable{
		public int whataction;
		public String routeid;
		public getRouteDetailThread(int whataction, String routeid) {
			this.whataction=whataction;
			this.routeid=routeid;
		}
		@Override
		public void run() {
			httphelper.getRouteDetail(RouteContentActivity.this, whataction, routeid,
					userid, mhand, lodingdialog);
		}		
	}
	
	/**
	 * Created with the activity, so messages are handled on the UI thread's looper, where views
	 * and the lists can be changed.
	 */
	private Handler mhand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:
				try {					
					JSONObject obj=(JSONObject)msg.obj;
					// Removes the local row by the recId in the response; the post then makes
					// onEvent rebuild the list from the database.
					int recid=obj.getInt("recId");					
					rcd.deleteRciById(recid+"");
					EventBus.getDefault().post(new EventAction(109, "Update",0));
				} catch (JSONException e) {					
					e.printStackTrace();
				}				
				break;
			case 0:
				AppsToast.toast(RouteContentActivity.this, Toast.LENGTH_SHORT, "请重新删除！");
				break;
			case 2:
				AppsToast.toast(RouteContentActivity.this, Toast.LENGTH_SHORT, "木有数据！");
				break;
			case 3:				
				if (array_rcis.size()>0) {
					array_rcis.clear();
				}
				if (array_rci!=null) {
					array_rci.clear();
				}
				RouteContItemParse rcp=new RouteContItemParse((JSONObject)msg.obj);
				// getAllRouteColumns below also inserts the fixed column into this list when the
				// server sent none.
				array_rci=rcp.getRouteAllContentData();
				array_rcis=getAllRouteColumns(array_rci);				
				Log.d("栏目有", array_rcis.size()+"");
				
				// Logging only; it changes no state.
				for (int j = 0; j < array_rcis.size(); j++) {
					RouteContItem rci=array_rcis.get(j);
					Log.d("栏目名：", rci.sortid+"***"+rci.columnname);
					if (rci.rcd_items.size()>0) {						
						for (int n = 0; n < rci.rcd_items.size(); n++) {
							Rcd_Item rc_i=rci.rcd_items.get(n);
							Log.d("栏目是：", rc_i.sortid+"***"+rc_i.rtitle+"***"+rc_i.recid+"***"+rc_i.recimg);
						}
					}									
				}
				adapter = new RouteContentForEditAdapter(RouteContentActivity.this, array_rcis,true);
				adapter.setOnRecyclerViewListener(new MyRecyclerViewListener());
				list_content.setAdapter(adapter);
				list_content.scrollToPosition(topos);
				if (array_rcis.size()==0) {
					//没有编辑过行程描述
					AppsToast.toast(RouteContentActivity.this, Toast.LENGTH_SHORT, "请编辑行程！");
				}else {
					// Replaces every stored row for routeid with array_rci, the rows that onResume
					// and onEvent later read; this includes the fixed entry when one was inserted.
					rcd.deleteRouteRci(routeid);
					rcd.saveRouteItemListRecord(array_rci, routeid);
				}																		
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering drops the bus's reference to this activity; shutdown then refuses new
		// tasks while queued ones still finish.
		EventBus.getDefault().unregister(this);
		singleThreadExecutor.shutdown();
	}
	
	/**
	 * Has the public void name(View) form that a layout onClick attribute requires.
	 */
	public void back(View view){
		finish();
	}
}
