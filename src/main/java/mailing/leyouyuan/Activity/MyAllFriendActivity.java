/*
 * Shows the user's chat friends in a list, and a tap on a friend either shares a travel record
 * with them or invites them to a route, depending on the "WHO" extra read at startup. Friends are
 * read from the local contact table when it has rows. Otherwise a single-thread executor fetches
 * them from the server, and the reply reaches the main thread through mhand, which replaces the
 * stored contacts and rebuilds the adapter. Share and invite results also come back through mhand
 * as message codes that choose a toast and sometimes close the screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.ContactAdapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.Sidebar;
import mailing.leyouyuan.objects.HxUser;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.objects.Travels;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageUpLoadTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAllFriendActivity extends Activity{
	@ViewInject(R.id.list_mfriend)
	private AutoListView list_mfriend;
	@ViewInject(R.id.refreashbtn)
	private TextView refreashbtn;
	@ViewInject(R.id.sidebar)
	private Sidebar sidebar;
	private ContactAdapter adapter_ca;
	private HttpHandHelp httphelper=null;
	private ExecutorService fixThreadExecutor;
	private ArrayList<HxUserInfo> friends;
	private ArrayList<HxUser> usersinfo;
	private MyUserDao mud=null;
	private String userhxid;
	private Travels tr0;
	/**
	 * Tap mode chosen in onCreate from the WHO extra: 0 does nothing on a tap, 1 shares tr0, 2
	 * invites the friend to routeid.
	 */
	private int waction=0;
	private ImageUpLoadTool iutool;
	/**
	 * Account id of the most recently tapped friend; it is set on the UI thread before the share
	 * or invite work starts, and that work reads it.
	 */
	private String tuserid;
	private String fromuid;
	private AppsLoadingDialog loadingdialog;
	private MyDetailInfo mdi=null;
	private HttpHandHelp5 httphelper5=null;
	private String routeid;
	private String scity;
	private String callstatus;
	/**
	 * Derived from callstatus in onCreate: "0" gives "2", and any other value gives "1".
	 */
	private String rtype;
	private String sessionid;
	private String strphone=null;
	/**
	 * Created on the main thread without an explicit looper, so every case runs on the UI thread.
	 * Code 0 shows the refresh button instead of the list, 1 carries the friend JSON, 4 and 6 end
	 * a share, and 7 to 11 end an invite.
	 */
	private Handler mhand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				if(loadingdialog.isShowing()){
					loadingdialog.dismiss();
				}
				list_mfriend.setVisibility(View.GONE);
				refreashbtn.setVisibility(View.VISIBLE);
				
				break;
			case 1:
				if(loadingdialog.isShowing()){
					loadingdialog.dismiss();
				}
				list_mfriend.onRefreshComplete();
				list_mfriend.setVisibility(View.VISIBLE);
				refreashbtn.setVisibility(View.GONE);
				// A new list on each reply keeps entries from an earlier refresh from piling up.
				usersinfo=new  ArrayList<HxUser>();
				JSONObject obj=(JSONObject)msg.obj;
				try {
					JSONArray jarray=obj.getJSONArray("hxUserList");
					for(int i=0;i<jarray.length();i++){
						HxUser user0=new HxUser(jarray.getJSONObject(i), "1");
						usersinfo.add(user0);
					}
					// Only a non-empty reply replaces the stored contacts. An empty reply leaves
					// the table unchanged, so the list still shows whatever rows it already held.
					if(usersinfo.size()>0){
						refreashbtn.setVisibility(View.GONE);
						MyUserDao mud=new MyUserDao(MyAllFriendActivity.this);
						mud.deleteAllContact();
						mud.saveContactList(usersinfo);
					}else{
						refreashbtn.setVisibility(View.VISIBLE);
					}
					// Reads through the dao field created in onCreate, so the adapter shows the
					// table as it is after the replace.
					friends=mud.getContactList();
					adapter_ca=new ContactAdapter(MyAllFriendActivity.this,R.layout.row_contact, friends, sidebar);
					list_mfriend.setAdapter(adapter_ca);
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed payload leaves the old adapter in place and offers a manual
					// retry.
					refreashbtn.setVisibility(View.VISIBLE);
				}
				break;
			case 4:
				if(loadingdialog.isShowing()){
					loadingdialog.dismiss();
				}
				AppsToast.toast(MyAllFriendActivity.this,Toast.LENGTH_SHORT, "谢谢你的分享哦！");
				finish();
				break;
			case 6:
				if(loadingdialog.isShowing()){
					loadingdialog.dismiss();
				}
				AppsToast.toast(MyAllFriendActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
				break;
			case 7:
				AppsToast.toast(MyAllFriendActivity.this, Toast.LENGTH_SHORT, "邀请成功！");
				finish();
				break;
			case 8:
				AppsToast.toast(MyAllFriendActivity.this, Toast.LENGTH_SHORT, "请重新邀请！");
				break;
			case 9:
				AppsToast.toast(MyAllFriendActivity.this, Toast.LENGTH_SHORT, "TA已成功加入行程！");
				finish();
				break;
			case 10:
				AppsToast.toast(MyAllFriendActivity.this,Toast.LENGTH_SHORT, "TA已加入该行程！");
				finish();
				break;
			case 11:
				AppsToast.toast(MyAllFriendActivity.this,Toast.LENGTH_SHORT, "不可以邀请自己哦！");
				finish();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myallfriend_layout);
		DefaultHXSDKModel hxsdkmodel=new DefaultHXSDKModel(this);
		userhxid=hxsdkmodel.getHXId();
		mud = new MyUserDao(this);
		mdi = new MyDetailInfo(this);
		httphelper=HttpHandHelp.getInstance(this);
		httphelper5=HttpHandHelp5.getInstance_2(this);
		// One worker thread runs fetch and invite tasks in order, so two quick refresh taps queue
		// two fetches that run one after the other.
		fixThreadExecutor=Executors.newSingleThreadExecutor();
		loadingdialog=new AppsLoadingDialog(this);
		fromuid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		// The @ViewInject fields stay null until this call, so it must come before the listener
		// and sidebar setup below.
		ViewUtils.inject(this);
		refreashbtn.setOnClickListener(new MyOnClickListener());
		list_mfriend.setOnItemClickListener(new MyOnitemclicklistener());
		sidebar.setListView(list_mfriend);
		// Load-more paging is turned off because the whole friend list comes in one response.
		list_mfriend.setLoadEnable(false);
		strphone=mdi.getMyPhone();
		friends=mud.getContactList();
		
		// Uses the cached contacts first and goes to the server only when the table is empty.
		if(friends!=null&&friends.size()>0){
			list_mfriend.setVisibility(View.VISIBLE);
			refreashbtn.setVisibility(View.GONE);
			adapter_ca=new ContactAdapter(MyAllFriendActivity.this,R.layout.row_contact, friends, sidebar);
			list_mfriend.setAdapter(adapter_ca);
			Log.d("dbg", "数据库获取好友信息");
		}else{
			loadingdialog.show("拼命加载中···");
			fixThreadExecutor.execute(new MyFriendsThread(1));
			Log.d("dbg", "服务器获取好友信息");
		}
		
		
		// "ITWA" selects share mode with the Travels parcel, and "MTA" selects invite mode. Any
		// other value leaves waction at 0.
		Intent data=getIntent();
		String who=data.getStringExtra("WHO");
		if(who.equals("ITWA")){
			tr0=(Travels) data.getParcelableExtra("Travel");
			waction=1;
		}else if(who.equals("MTA")){
			waction=2;
			routeid=data.getStringExtra("RoutId");
			callstatus=data.getStringExtra("CallStatus");
			if(callstatus.equals("0")){
				rtype="2";
			}else{
				rtype="1";
			}
			Log.d("dbg", "行程数据："+routeid+"***"+callstatus);
		}
	}
	private class MyOnitemclicklistener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			switch(waction){
			case 1:
				// Adapter positions are shifted by one, so position 1 selects friends.get(0), and
				// the size check keeps the index below the list length.
				if(friends.size()>0&&(pos-1)<friends.size()){
					loadingdialog.show("正在分享···");
					tuserid=friends.get(pos-1).account_id;
					shareToMyFriend(tr0);
				}
				break;
			case 2:
				if(friends.size()>0&&pos-1<friends.size()){
					tuserid=friends.get(pos-1).account_id;
					// The invite request runs on the worker thread, while its result comes back
					// through mhand.
					fixThreadExecutor.execute(new InviteJoinRouteThread());
				}
				break;
			}
		}
	}
	public void back(View view){
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown lets queued fetch or invite tasks finish but accepts no new ones.
		fixThreadExecutor.shutdown();
	}
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.refreashbtn:
				loadingdialog.show("拼命加载中···");
				fixThreadExecutor.execute(new MyFriendsThread(1));
				break;
			}
		}
		
	}
	//获取好友信息的线程
	private class MyFriendsThread implements Runnable{
		int whataction;
		
		public MyFriendsThread(int whataction) {
			super();
			this.whataction = whataction;
		}

		@Override
		public void run() {
			// Sends the user's chat id to the server, and the JSON reply or failure is posted to
			// mhand. whataction is always 1 here.
			httphelper.getMyFriendsFromServer(whataction, MyAllFriendActivity.this,"https://app.tripmate.example/tripmate_inf/module/user/getHxUser.do", mhand, null,userhxid);
		}
		
	}
	//将自己的足迹分享给朋友的函数
	private void shareToMyFriend(Travels tr_t){
		// Type 1 sends image paths, type 3 sends the local voice file, and type 4 sends no file
		// path.
		switch(tr_t.record_type){
		case 1:
			String needaddimgpaths;
			// A saved record (recid > 0) that has added images sends only the added ones. A local
			// record (recid -1) sends its own file first and then the added images, for example
			// "a.jpg" plus "b.jpg,c.jpg" gives "a.jpg,b.jpg,c.jpg". Every other case sends just
			// the local file.
			if(!AppsCommonUtil.stringIsEmpty(tr_t.addedimgpath)&&tr_t.recid>0){
				needaddimgpaths=tr_t.addedimgpath;
			}else if(!AppsCommonUtil.stringIsEmpty(tr_t.addedimgpath)&&tr_t.recid==-1){
				needaddimgpaths=tr_t.filepath_local+","+tr_t.addedimgpath;
			}else if(AppsCommonUtil.stringIsEmpty(tr_t.addedimgpath)&&tr_t.recid==-1){
				needaddimgpaths=tr_t.filepath_local;
			}else{
				needaddimgpaths=tr_t.filepath_local;
			}
			iutool=new ImageUpLoadTool(2, tr_t._id, this, mhand, null,tuserid,tr_t.routeid,tr_t.recid+"",tr_t.record_type,fromuid,tr_t.ispublic,tr_t.intravel,tr_t.scity,tr_t.place,tr_t.lont+","+tr_t.lat,tr_t.text_txt,tr_t.recordtime, needaddimgpaths);
			break;
		case 3:
			iutool=new ImageUpLoadTool(2, tr_t._id, this, mhand, null,tuserid,tr_t.routeid,tr_t.recid+"",tr_t.record_type,fromuid,tr_t.ispublic,tr_t.intravel,tr_t.scity,tr_t.place,tr_t.lont+","+tr_t.lat,tr_t.text_txt,tr_t.recordtime, tr_t.voicepath_local);
			break;
		case 4:
			iutool=new ImageUpLoadTool(2, tr_t._id, this, mhand, null,tuserid,tr_t.routeid,tr_t.recid+"",tr_t.record_type,fromuid,tr_t.ispublic,tr_t.intravel,tr_t.scity,tr_t.place,tr_t.lont+","+tr_t.lat,tr_t.text_txt,tr_t.recordtime, null);
			break;
		}
		
		// A thrown exception closes the dialog and shows a failure toast, and the screen stays
		// open. Because mhand is passed to the upload tool, the upload can report its result back
		// here.
		try {
			iutool.uploadOnTheWay();
		} catch (Exception e) {
			e.printStackTrace();
			loadingdialog.dismiss();
			AppsToast.toast(MyAllFriendActivity.this, Toast.LENGTH_SHORT, "分享失败！");
		}
	}
	//邀请好友去旅行
	private class InviteJoinRouteThread implements Runnable{

		@Override
		public void run() {
			// The loading dialog is passed into the request along with mhand, and the invite
			// result arrives as one of codes 7 to 11.
			httphelper5.InviteJoinRoute(MyAllFriendActivity.this, mhand, fromuid, sessionid, tuserid, rtype, routeid, scity, strphone, loadingdialog);
		}
		
	}

}
