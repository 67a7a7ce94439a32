/*
 * Shows the user's chat groups in a two-section expandable list, one section for groups they
 * created and one for groups they joined, built from a local group table. From this screen the
 * user can search the groups, open a group chat, create a group or browse public groups. On
 * create, the list is read locally if the table has any rows; otherwise a GetMyallGroupThread runs
 * on the single-thread executor, and its reply to mHand (what 2) saves the server list locally and
 * rebuilds the view through setDataOfGroups. A GroupChangeListener registered with the chat SDK
 * answers removals, group destruction and accepted applications by refetching through that same
 * path, and sends invitations through a two-step handler chain. The group lists and the bundle and
 * inviter fields are shared between the UI, the search filter and these callbacks.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifier;
import com.easemob.chat.GroupChangeListener;
import com.easemob.chat.TextMessageBody;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.GroupAdapter;
import mailing.leyouyuan.adapters.GroupListAdapter;
import mailing.leyouyuan.datebasetools.InviteMessgeDao;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.GroupParse;
import mailing.leyouyuan.objects.GroupParse.GroupInfos;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.objects.HxUserParse;
import mailing.leyouyuan.objects.InviteMessage;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PopupMenu.OnItemSelectedListener so that selections from the "more" menu come back to
 * onItemSelected.
 */
public class ChatGroupActivity extends Activity implements PopupMenu.OnItemSelectedListener {
	@ViewInject(R.id.moremenu_cga)
	private ImageButton moremenu_cga;
	
	@ViewInject(R.id.pull_ex_listview)
	private ExpandableListView pull_ex_listview;
	@ViewInject(R.id.result_list)
	private ListView result_list;
	@ViewInject(R.id.query)
	private EditText query;
	@ViewInject(R.id.search_clear)
	private ImageButton search_clear;
	@ViewInject(R.id.tv_null)
	private EditText tv_null;
	@ViewInject(R.id.refreashbtn_group)
	private TextView refreashbtn_group;
	@ViewInject(R.id.joingroup_btn)
	private TextView joingroup_btn;
	
	
	private GroupAdapter adapter_temp;
	
	
	
	/**
	 * mygrouplist holds created groups and joingrouplist holds joined groups, both reloaded by
	 * setDataOfGroups and searched by myFilter; filterresult is the list behind adapter_temp,
	 * refilled in place so notifyDataSetChanged shows the new matches.
	 */
	protected ArrayList<GroupInfos> mygrouplist = new ArrayList<GroupInfos>();
	protected ArrayList<GroupInfos> joingrouplist = new ArrayList<GroupInfos>();
	protected ArrayList<GroupInfos> filterresult = new ArrayList<GroupInfos>();
	
	
	private ExecutorService singleThreadExecutor;
	private String userhxid;
	private HttpHandHelp httphelper = null;
	private MyGroupChangeListener myGroupChangeListener = null;
	
	private InputMethodManager manager;
	private InviteMessgeDao imd;
	private MyGroupDao mgd;
	private Bundle bundle;
	private String inviter;
	private AppsLoadingDialog progressDialog;
	/**
	 * Section titles: index 0 is used for created groups and index 1 for joined groups.
	 */
	private String[] mGroupTitle={"我创建的群","我加入的群"};
	/**
	 * groupData has one map per non-empty section, and childData has that section's row maps at
	 * the same index.
	 */
	private ArrayList<HashMap<String,Object>> groupData = null;
	private ArrayList<ArrayList<HashMap<String, Object>>> childData = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatgrouplayout);
		ViewUtils.inject(this);
		// Focus goes to tv_null so the search box does not start focused.
		tv_null.requestFocus();
		imd = new InviteMessgeDao(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		search_clear.setOnClickListener(new MyOnClicklistener());
		moremenu_cga.setOnClickListener(new MyOnClicklistener());
		refreashbtn_group.setOnClickListener(new MyOnClicklistener());
		joingroup_btn.setOnClickListener(new MyOnClicklistener());
		registerForContextMenu(pull_ex_listview);
		mgd = new MyGroupDao(this);
		httphelper = HttpHandHelp.getInstance(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		DefaultHXSDKModel hxsdkmodel = new DefaultHXSDKModel(this);
		userhxid = hxsdkmodel.getHXId();
		progressDialog = new AppsLoadingDialog(this);
		pull_ex_listview.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
			    // Consuming every group click stops a tap from collapsing a section;
			    // setDataOfGroups expands them all.
			    return true;
			}	
		});
		pull_ex_listview.setOnChildClickListener(new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int gpos,
					int cpos, long id) {
				Intent intent = new Intent(ChatGroupActivity.this, ChatMsgActivity.class);
				@SuppressWarnings("unchecked")
				HashMap<String, Object> hm0 = adapter.getChild(gpos, cpos);
				// chatType 2 is the same value the search result click passes when opening a group
				// chat.
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", hm0.get("qunHxid").toString());
				intent.putExtra("GroupName", hm0.get("qunName").toString());
				Log.d("xwj", "群Id："+hm0.get("qunHxid").toString()+hm0.get("qunName").toString());
				startActivity(intent);
				return true;
			}
		});
		query.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					query.setGravity(Gravity.START);
				}
			}
		});
		
		query.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// For any non-empty text, a fresh GroupAdapter over filterresult is set on each
				// change before myFilter refills that list. Empty text restores the expandable
				// list and hides the keyboard.
				if (s.length()>0) {
					search_clear.setVisibility(View.VISIBLE);
					// Must exist before myFilter runs, because myFilter calls
					// adapter_temp.notifyDataSetChanged.
					adapter_temp = new GroupAdapter(ChatGroupActivity.this, 1, filterresult);
					result_list.setAdapter(adapter_temp);
					myFilter(""+s);		
				}else {
					search_clear.setVisibility(View.INVISIBLE);
					pull_ex_listview.setVisibility(View.VISIBLE);
					result_list.setVisibility(View.GONE);
					AppsCommonUtil.hideKeyboard(ChatGroupActivity.this, query.getWindowToken());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		myGroupChangeListener = new MyGroupChangeListener();
		EMGroupManager.getInstance().addGroupChangeListener(myGroupChangeListener);
		EMChat.getInstance().setAppInited();
		// If the local table has any groups, they are shown at once. Otherwise the server fetch is
		// submitted, and its what 2 reply builds the list after saving.
		if (mgd.getMyGroupNum()>0L) {
			setDataOfGroups();
			Log.d("xwj", "本地获取群组信息");
		}else {
			singleThreadExecutor.execute(new GetMyallGroupThread(2));
			Log.d("xwj", "服务器获取群组信息");
		}

	}
	/**
	 * Builds the adapter data from the local table. Example: 2 created and 0 joined groups give
	 * groupData one entry with childCount 2 and childData one list of 2 rows. Each row key in
	 * childFrom fills the view id at the same position in childTo.
	 */
	private void setDataOfGroups(){
		groupData = new ArrayList<HashMap<String,Object>>();
		childData = new ArrayList<ArrayList<HashMap<String,Object>>>();
		
		String[] groupFrom = {"groupName","childCount"};
		int[] groupTo = {R.id.group_name, R.id.group_num};
		
		String[] childFrom = {"qunImage", "qunName", "qunDes","qunHxid"};
		int[] childTo = {R.id.avatar, R.id.name, R.id.intro_tv,R.id.qunhxid};

			// The list read with flag 1 is shown under the created title and the list read with
			// flag 0 under the joined title.
			mygrouplist = mgd.getMyGroup(userhxid,1);
			Log.d("xwj", "我创建的群："+mygrouplist.size());
			if(mygrouplist.size()>0){
				HashMap<String,Object> gmap0 = new HashMap<String,Object>();
				gmap0.put("groupName", mGroupTitle[0]);
				gmap0.put("childCount", mygrouplist.size());
				groupData.add(gmap0);
				ArrayList<HashMap<String, Object>> list0 = new ArrayList<HashMap<String,Object>>();
				for (int i = 0; i < mygrouplist.size(); i++) {
					HashMap<String, Object> userData0 = new HashMap<String, Object>();
					GroupInfos ginfo = mygrouplist.get(i);
					userData0.put("qunImage",ginfo.group_headimg);
					userData0.put("qunName", ginfo.group_name);
					userData0.put("qunDes",ginfo.group_des);
					userData0.put("qunHxid", ginfo.hx_groupId);
					Log.d("xwj", "群组的图片："+ginfo.group_headimg+"***"+ginfo.group_name);
					list0.add(userData0);
				}
				childData.add(list0);
		  }
			
			joingrouplist = mgd.getMyGroup(userhxid,0);
			Log.d("xwj", "我加入的群："+joingrouplist.size());
		    if(joingrouplist.size()>0){
		    	HashMap<String,Object> gmap1 = new HashMap<String,Object>();
				gmap1.put("groupName", mGroupTitle[1]);
				gmap1.put("childCount", joingrouplist.size());
				groupData.add(gmap1);
			  ArrayList<HashMap<String, Object>> list1 = new ArrayList<HashMap<String,Object>>();
			  for (int i = 0; i < joingrouplist.size(); i++) {
				  HashMap<String, Object> userData1 = new HashMap<String, Object>();
				  GroupInfos ginfo = joingrouplist.get(i);
					userData1.put("qunImage",ginfo.group_headimg);
					userData1.put("qunName", ginfo.group_name);
					userData1.put("qunDes",ginfo.group_des);
					userData1.put("qunHxid", ginfo.hx_groupId);
					Log.d("xwj", "群组的图片："+ginfo.group_headimg+"***"+ginfo.group_name);
					list1.add(userData1);
			 }
			 // A size of 1 means the created section was added, so index 1 is simply the end.
			 // Either way the joined rows end up last, matching their position in groupData.
			 if(childData.size()==1){
				 childData.add(1, list1);
			 }else{
			  childData.add(list1);
			 }
		}
		    // The refresh button shows only when both sections are empty, so the user can ask the
		    // server again.
		    if(mygrouplist.size()==0&&joingrouplist.size()==0){
		    	refreashbtn_group.setVisibility(View.VISIBLE);
		    }else{
		    	refreashbtn_group.setVisibility(View.GONE);
		    }
		adapter = new GroupListAdapter(this, pull_ex_listview, 
																   groupData, 
																   R.layout.group_root_layout, 
																   groupFrom, 
																   groupTo, 
																   childData, 
																   R.layout.row_group, 
																   childFrom, 
																   childTo);
		pull_ex_listview.setAdapter(adapter);
		int groupCount = pull_ex_listview.getCount();
		// Expands each section so all rows show without a tap, since group clicks are consumed.
		for (int i = 0; i < groupCount; i++) {
			pull_ex_listview.expandGroup(i);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (mygrouplist.size()>0) {
			mygrouplist.clear();
		}
		if (joingrouplist.size()>0) {
			joingrouplist.clear();
		}
		setDataOfGroups();
	}


	/**
	 * The menu has one item, id 0, which onItemSelected maps to the create-group screen.
	 */
	private void showPopMenu(View view){
		PopupMenu menu = new PopupMenu(this);
		menu.setOnItemSelectedListener(this);
		menu.add(0, "创建群组");
		menu.show(view);
	}

	@Override
	public void onItemSelected(MenuItem item) {
		switch(item.getItemId()){
		   case 0:
		   // The list picks up a newly created group when onResume rebuilds it from the local
		   // table.
		   startActivityForResult(new Intent(ChatGroupActivity.this, NewGroupActivity.class),0);
		   break;
		   default:
		   break;
		}
	}

	/**
	 * Stores the message in the invite table first, then raises the SDK's new-message
	 * notification.
	 */
	private void notifyNewIviteMessage(InviteMessage msg){
		saveInviteMsg(msg);
		EMNotifier.getInstance(this).notifyOnNewMsg();
	}
	
	private void saveInviteMsg(InviteMessage msg) {
		Log.d("xwj", "保存邀请的消息："+msg.getFrom()+"***"+msg.getReason());
		imd.saveMessage(msg);
	}
	
	/**
	 * 群组变化时服务器回调过来的信息
	 */
	class MyGroupChangeListener implements GroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName,
				String inviter, String reason) {

			// Hands the invitation to mHand as what 3, so it is processed on the main thread. The
			// shared bundle field is overwritten here and set again by the reply wrapper in case
			// 3.
			bundle = new Bundle();
			bundle.putString("GroupId", groupId);
			bundle.putString("groupName", groupName);
			bundle.putString("inviter", inviter);
			bundle.putString("reason", reason);
			Message msg = mHand.obtainMessage();
			msg.what = 3;
			msg.obj = bundle;
			mHand.sendMessage(msg);
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter,
				String reason) {

		}

		@Override
		public void onInvitationDeclined(String groupId, String invitee,
				String reason) {

		}

		@Override
		public void onUserRemoved(String groupId, String groupName) {
			// Only submits a refetch; the reply arrives on mHand as what 2, which saves the groups
			// and redraws.
			ChatGroupActivity.this.runOnUiThread(new Runnable() {
				public void run() {

					singleThreadExecutor.execute(new GetMyallGroupThread(2));
				}
			});

		}

		@Override
		public void onGroupDestroy(String groupId, String groupName) {

			ChatGroupActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					singleThreadExecutor.execute(new GetMyallGroupThread(2));
				}
			});

		}

		@Override
		public void onApplicationReceived(String groupId, String groupName,
				String applyer, String reason) {

			// 保存有申请加入群聊的通知
			InviteMessage msg = new InviteMessage();
			// Another user's request to join is stored with status BEAPPLYED and then announced as
			// a new message.
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);
			Log.d("xwj", applyer+" 申请加入群聊："+groupName);
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
			notifyNewIviteMessage(msg);
		}

		@Override
		public void onApplicationAccept(String groupId, String groupName,
				String accepter) {

			// 被群主接受申请加群组
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			// Builds a local received text message in the group conversation, sent from the
			// accepter and given a random UUID as its id. It is saved and announced, and then the
			// group list is refetched.
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(groupName + " 的群主同意了你的群聊申请"));
			// 保存同意消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			EMNotifier.getInstance(ChatGroupActivity.this).notifyOnNewMsg();
			singleThreadExecutor.execute(new GetMyallGroupThread(2));

		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName,
				String decliner, String reason) {

		}

	}
	
	/**
	 * Matches by case-sensitive substring on the group name, created groups first and then joined.
	 * Example: keyword "ab" with created ["abc","x"] and joined ["cab"] gives ["abc","cab"]. With
	 * no match, the views keep their current visibility.
	 */
	private void myFilter(String keyword) {
		if(filterresult.size()>0){
			filterresult.clear();
		}
		for (int m = 0; m < mygrouplist.size(); m++) {
			GroupInfos ginfo = mygrouplist.get(m);
			if (ginfo.group_name.contains(keyword)) {
				filterresult.add(ginfo);
			}
		}
		for (int n = 0; n < joingrouplist.size(); n++) {
			GroupInfos ginfo = joingrouplist.get(n);
			if (ginfo.group_name.contains(keyword)) {
				filterresult.add(ginfo);
			}
		}
		if(filterresult.size()>0){
			pull_ex_listview.setVisibility(View.GONE);
			result_list.setVisibility(View.VISIBLE);
			adapter_temp.notifyDataSetChanged();
			
			// The listener is set again on every call that finds a match; pos indexes filterresult
			// in the order adapter_temp shows it.
			result_list.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {

					Intent intent = new Intent(ChatGroupActivity.this,ChatMsgActivity.class);
					GroupInfos ginfo = filterresult.get(pos);
					intent.putExtra("chatType", 2);
					intent.putExtra("groupId", ginfo.hx_groupId);
					intent.putExtra("GroupName", ginfo.group_name);
					Log.d("xwj", "你点击了："+pos+"****"+ginfo.groupid+"***"+ginfo.group_name);
					startActivity(intent);
				}
			});
		}
	}
	
	private class MyOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_clear:
				//隐藏软键盘
				manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
				// The keyboard is hidden only when the window's soft input mode is not already
				// hidden and some view has focus. Clearing the text also fires onTextChanged with
				// empty text, which restores the same views.
				if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
					if (getCurrentFocus() != null)
					manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
				}
				query.getText().clear();
				pull_ex_listview.setVisibility(View.VISIBLE);
				result_list.setVisibility(View.GONE);
				break;
			case R.id.moremenu_cga:
				showPopMenu(moremenu_cga);
				break;
			case R.id.joingroup_btn:
				Intent intent = new Intent(ChatGroupActivity.this, PublicGroupsActivity.class);
				startActivity(intent);
				break;
			case R.id.refreashbtn_group:
				// Manual refresh. The reply goes through mHand case 2, which saves to the local
				// table and rebuilds the list.
				singleThreadExecutor.execute(new GetMyallGroupThread(2));
				break;
			default:
				break;
			}
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the group listener, closes both tables and shuts the executor. Case 4 checks
		// isShutdown because its reply can still arrive after this.
		EMGroupManager.getInstance().removeGroupChangeListener(myGroupChangeListener);
		imd.closeDateBase();
		mgd.closeDateBase();
		singleThreadExecutor.shutdown();
	}
	
	private GroupListAdapter adapter;
	
	/**
	 * 获取用户的所有群组
	 */
	private class GetMyallGroupThread implements Runnable{
		/**
		 * The what code the reply should carry; 2 selects the save-and-rebuild case in mHand.
		 */
		int whataction;
		public GetMyallGroupThread(int whataction) {
			super();
			this.whataction = whataction;
		}
		@Override
		public void run() {
			// The reply is delivered to mHand under the what value given here.
			httphelper.getMyGroups(whataction, ChatGroupActivity.this, "https://app.service.example/app_inf/module/user/getMyGroup.do", mHand, null, userhxid);
		}
		
	}
	
	/**
	 * 获取用户的基本信息
	 */
	private class getHXuserBasicInfo implements Runnable{
		int whataction;
		String hxuid;
		/**
		 * Defaults to mHand; case 3 swaps in a wrapper handler before submitting the task.
		 */
		Handler replyHand = mHand;
		
		public getHXuserBasicInfo(int whataction, String hxuid) {
			super();
			this.whataction = whataction;
			this.hxuid = hxuid;
		}

		@Override
		public void run() {
			httphelper.getHXUserBasicInfo(ChatGroupActivity.this, whataction, "https://app.service.example/app_inf/module/user/getHxUserByName.do", replyHand, null, null, hxuid);
		}
		
	}
	
	private Handler mHand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				AppsToast.toast(ChatGroupActivity.this, Toast.LENGTH_SHORT, "你没有群组哦！");
				break;
			case 2:
				try {
					// Expects a JSONObject with an hxGroupList array. If the array is empty
					// nothing is saved, and the list is rebuilt from whatever the table already
					// holds.
					JSONArray jarray = ((JSONObject)msg.obj).getJSONArray("hxGroupList");
					if(jarray.length()>0){
						GroupParse gparse = new GroupParse(jarray, userhxid);
						mygrouplist = gparse.getCreatedGroup();
						joingrouplist = gparse.getJoinableGroup();
						// Both lists are written in one saveMyGroupList call, created groups
						// first. They are then cleared because setDataOfGroups reads them back
						// from the table.
						ArrayList<GroupInfos> mygrouplist0 = new ArrayList<GroupInfos>();
						 mygrouplist0.addAll(mygrouplist);
						 mygrouplist0.addAll(joingrouplist);
						 mgd.saveMyGroupList(mygrouplist0);
						 mygrouplist.clear();
						 joingrouplist.clear();
						 mygrouplist0.clear();
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				setDataOfGroups();
				break;
			case 1000:
				AppsToast.toast(ChatGroupActivity.this, Toast.LENGTH_SHORT, "网络异常，请稍后重试");
				break;
			// Step one of the invitation chain: what 3 fetches the inviter's profile on the
			// executor with whataction 4. Case 4 then uses the bundle and inviter set just before
			// that invitation's own reply is handled.
			case 3:
				final Bundle invite = (Bundle) msg.obj;
				//获取邀请人的基本信息
				getHXuserBasicInfo task = new getHXuserBasicInfo(4, invite.getString("inviter"));
				task.replyHand = new Handler(){
					@Override
					public void handleMessage(Message reply) {
						// Replies with any other code go to mHand unchanged and leave the shared
						// fields as they are.
						if (reply.what == 4) {
							bundle = invite;
							inviter = invite.getString("inviter");
						}
						mHand.handleMessage(reply);
					}
				};
				singleThreadExecutor.execute(task);	
				break;
				
			case 4:
				//根据邀请人的信息生成入群消息
				JSONObject jobj = (JSONObject) msg.obj;
				// The parsed username0 becomes the message's userNic attribute.
				HxUserParse hup = new HxUserParse(jobj, "0");
				HxUserInfo huinfo = hup.getUserDate();
				EMMessage emmsg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
				emmsg.setChatType(EMMessage.ChatType.GroupChat);
				// bundle stays null until some invitation has reached this point, and then no
				// message is saved.
				if(bundle!=null){
					String groupid = bundle.getString("GroupId");
				    emmsg.setTo(groupid);
				    emmsg.setFrom(inviter);
				    emmsg.setAttribute("userNic", huinfo.username0);
				    emmsg.setMsgId(UUID.randomUUID().toString());
				    emmsg.addBody(new TextMessageBody("你加入了群聊"));
				    EMChatManager.getInstance().saveMessage(emmsg);
				    EMNotifier.getInstance(ChatGroupActivity.this).notifyOnNewMsg();
				    // Calling execute on a shut-down executor throws RejectedExecutionException,
				    // so the refetch is skipped once onDestroy has run.
				    if (!singleThreadExecutor.isShutdown())
				    singleThreadExecutor.execute(new GetMyallGroupThread(2));
				}
				
				break;
			default:
				break;
			}
		}
		
	};
	
	/**
	 * Takes a View so it fits a click-handler signature; it only finishes the activity.
	 */
	public void back(View view){
		finish();
	}
}
