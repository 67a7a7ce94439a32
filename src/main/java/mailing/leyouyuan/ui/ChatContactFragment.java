/*
 * Shows the user's chat contacts in a list with a header row for groups and friend requests, a
 * sidebar index and a search filter. Contacts come from the local MyUserDao table when it has
 * rows, and otherwise from a server request run on a two-thread pool. The HTTP helper reports back
 * through mHand, whose case 1 rewrites the table and rebuilds the adapter. The chat SDK contact
 * listener set in onActivityCreated turns invitations, deletions and agreements into database
 * changes, server calls and list reloads, and EventBus "Update" events also trigger a reload.
 * onCreate must run first because it builds the DAOs and executors; onDestroy shuts the executors,
 * after which only the callers that check isShutdown skip new work.
 */
package mailing.leyouyuan.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMNotifier;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import huanxin.apihelper.DefaultHXSDKModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.AmendRemarkNameActivity;
import mailing.leyouyuan.Activity.ChatGroupActivity;
import mailing.leyouyuan.Activity.ChatMsgActivity;
import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.NewFriendsMsgActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.adapters.ContactAdapter;
import mailing.leyouyuan.datebasetools.InviteMessgeDao;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.datebasetools.UserDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.Sidebar;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.HxUser;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.objects.HxUserObj;
import mailing.leyouyuan.objects.InviteMessage;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatContactFragment extends BaseFragment{
	
     
    /**contact list*/
	@ViewInject(R.id.list_book)
	private AutoListView listView_book;
	/**
	 * Replaced by a new ContactAdapter on every reload; the search watcher and cancel button use
	 * whichever instance is current.
	 */
	private ContactAdapter adapter_ca;
	private TextView notify_num;
	/**
	 * Inflated once and attached or detached as search starts and ends; the code treats a header
	 * count of 2 as meaning this view is attached alongside one other header, and a count below 2
	 * as meaning it is absent.
	 */
	private View headView = null;
	private HttpHandHelp httphelper = null;
	/**
	 * Backing list of the adapter built from it; cases 1 and 0 clear it in place before a new list
	 * or adapter replaces it.
	 */
	private ArrayList<HxUserInfo> friends;
	/**
	 * Holds the parsed server response only long enough to write it to the contact table.
	 */
	private ArrayList<HxUser> usersinfo;
	/** sidebar */
	@ViewInject(R.id.sidebar)
	private Sidebar sidebar;
	/**
	 * Never read; it only takes focus when search is cancelled, pulling focus off the query box.
	 */
	@ViewInject(R.id.tv_null)
	private EditText tv_null;
	@ViewInject(R.id.query)
	private EditText query;
	@ViewInject(R.id.search_clear)
	private ImageButton search_clear;
	@ViewInject(R.id.tip_filter)
	private TextView tip_filter;
	@ViewInject(R.id.refreashbtn)
	private TextView refreashbtn;
	@ViewInject(R.id.cancle_btn)
	private TextView cancle_btn;
	private UserDao userDao;
	private InviteMessgeDao inviteMsgDao;
	/**
	 * This user's own chat id from DefaultHXSDKModel, sent with every server request.
	 */
	private String userhxid;
	
	private MyUserDao mud;
	private MyGroupDao mgd;
	
	private ExecutorService fixThreadExecutor;
	/**
	 * A scheduled pool, but it is only used through execute, so its tasks run without delay.
	 */
	private ExecutorService delayExecutor;
	private AppsLoadingDialog dialog;
	private RelativeLayout rlayout_group, rlayout_notify;
	
	/**
	 * Row chosen by the last context-menu action, whose remark name is then edited.
	 */
	private HxUserInfo tobeDeleteUser;
	/**
	 * Last invitation map received by handler case 2.
	 */
	private HashMap<String, String> im = null;
	/**
	 * Invitation reasons keyed by requester chat id, filled in case 2 and removed in case 3 once
	 * that user's profile arrives; a second invitation from the same user before the profile
	 * arrives overwrites the first reason.
	 */
	private HashMap<String, String> pendingReasons = new HashMap<String, String>();
	private boolean isPrepared;
	private boolean mHasLoadedOnce = false;
	private int mCurIndex = -1;

	/**
	 * The index is stored both in the arguments bundle and through setIndex.
	 */
	public static BaseFragment newInstance(int index) {
		BaseFragment fragment = new ChatContactFragment();// 确定视图
		Bundle args = new Bundle();
		args.putInt("index", index);
		fragment.setArguments(args);
		fragment.setIndex(index);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mud = new MyUserDao(getActivity());
		mgd = new MyGroupDao(getActivity());
		DefaultHXSDKModel hxsdkmodel = new DefaultHXSDKModel(getActivity());
		// The SDK is initialised here so that the contact listener registered in onActivityCreated
		// has a running client.
		EMChat.getInstance().init(getActivity());
		// Paired with the unregister in onDestroy; onEvent receives posted EventAction objects
		// from then on.
		EventBus.getDefault().register(this);
		//httphelper
		httphelper = HttpHandHelp.getInstance(getActivity());
		// Two workers let a list reload and another server call such as a delete or profile fetch
		// run side by side.
		fixThreadExecutor = Executors.newFixedThreadPool(2);
		delayExecutor = Executors.newScheduledThreadPool(1);
		userhxid = hxsdkmodel.getHXId();
		
		dialog = new AppsLoadingDialog(getActivity());
		inviteMsgDao = new InviteMessgeDao(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View fv = inflater.inflate(R.layout.chatcontactlayout, container, false);
		// Fills the @ViewInject fields from the inflated layout; every use of those fields below
		// depends on this call coming first.
		ViewUtils.inject(this, fv);
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.contacthead_layout, null);
		rlayout_group = (RelativeLayout)headView.findViewById(R.id.rlayout_group);
		rlayout_notify = (RelativeLayout)headView.findViewById(R.id.rlayout_notify);
		notify_num = (TextView)headView.findViewById(R.id.notify_num);
		//listen
		listView_book.setOnItemClickListener(new MyTwoOnItemClickListener());
		registerForContextMenu(listView_book);
		sidebar.setListView(listView_book);
		// Only pull-to-refresh is used; there is no load-more paging.
		listView_book.setLoadEnable(false);
		listView_book.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Log.d("xwj", "执行了刷新");
				fixThreadExecutor.execute(new MyFriendsThread(1));
			}
		});
		//listen
		refreashbtn.setOnClickListener(new MyOnClickListener());
		rlayout_group.setOnClickListener(new MyOnClickListener());
		rlayout_notify.setOnClickListener(new MyOnClickListener());
		//listen
		search_clear.setOnClickListener(new MyOnClickListener());
		cancle_btn.setOnClickListener(new MyOnClickListener());
		cancle_btn.setVisibility(View.GONE);
		// A non-empty cached table is shown as is; an empty or null result starts a server fetch,
		// whose case 1 later replaces the adapter.
		friends = mud.getContactList();
		if(friends != null && friends.size()>0){
			refreashbtn.setVisibility(View.GONE);
			Log.d("xwj", "数据库获取好友信息");
		}else{
			fixThreadExecutor.execute(new MyFriendsThread(1));
			Log.d("xwj", "服务器获取好友信息");
		}
		listView_book.setVisibility(View.VISIBLE);
		// The header is added before the adapter is set, as older ListView versions require.
		listView_book.addHeaderView(headView);
		adapter_ca = new ContactAdapter(getActivity(), R.layout.row_contact, friends, sidebar);
		listView_book.setAdapter(adapter_ca);
		return fv;
	}
	
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
	}
	
	/**
	 * Reloads from the server when the event's message for key 102 is "Update"; other events are
	 * ignored.
	 */
	public void onEvent(EventAction event) {
		if(event.getMsg(102).equals("Update")){
			fixThreadExecutor.execute(new MyFriendsThread(1));
		}
	}
	
	@Override
	public void onResume() {
		// Counts stored requests still in BEINVITEED status for the badge; for example, three
		// stored messages with two BEINVITEED show "2". A zero count hides the badge with GONE,
		// while updateUnreadAddressLable uses INVISIBLE.
		super.onResume();
		InviteMessgeDao imd = new InviteMessgeDao(getActivity());
		List<InviteMessage> imdmsgs = imd.getMessagesList();
		int notifynum = 0;
		for(int i=0; i<imdmsgs.size(); i++){
			InviteMessage.InviteMesageStatus statu = imdmsgs.get(i).getStatus();
			if(statu == InviteMessage.InviteMesageStatus.BEINVITEED){
				notifynum++;
			}
		}
		imdmsgs.clear();
		if(notifynum > 0){
			notify_num.setText(new StringBuilder().append(notifynum).toString());
			notify_num.setVisibility(View.VISIBLE);
		}else{
			notify_num.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Created before the contact listener below, whose onContactDeleted uses it.
		userDao = new UserDao(getActivity());
		
		// onCreateView normally leaves an adapter in place, so the refresh button shows only if
		// none was built.
		if(adapter_ca != null){
			listView_book.setAdapter(adapter_ca);
		}else{
			refreashbtn.setVisibility(View.VISIBLE);
		}
		//set EditText
		query.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					//搜索框内容靠左显示
					query.setGravity(Gravity.START);
				}
			}
		});
		//set EditText Change
		query.addTextChangedListener(new TextWatcher() {	
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filtering runs asynchronously; on completion a zero count shows the no-match
				// tip, and if the header is attached (count 2) it is removed so only matching rows
				// remain. For example, count 2 becomes 1, and later filter passes skip the
				// removal.
				if(adapter_ca != null && s.length()>0){
					adapter_ca.getFilter().filter(s, new Filter.FilterListener() {	
						@Override
						public void onFilterComplete(int count) {
							if(count>0){
								tip_filter.setVisibility(View.GONE);
							}else{
								tip_filter.setVisibility(View.VISIBLE);
							}
							int hvc = listView_book.getHeaderViewsCount();
							Log.d("xwj", "过滤结果数："+ count +"***"+ hvc);
							if(hvc == 2){
								listView_book.removeHeaderView(headView);
								adapter_ca.notifyDataSetChanged();
							}
							
						}
					});
				}
				// The cancel button is shown when text is typed but only hidden again by its own
				// click; clearing the text just hides the clear icon and restores the sidebar.
				if(s.length() > 0){
					search_clear.setVisibility(View.VISIBLE);
					cancle_btn.setVisibility(View.VISIBLE);
					if(sidebar != null)
						sidebar.setVisibility(View.GONE);
				}else{
					search_clear.setVisibility(View.INVISIBLE);
					if(sidebar != null)
						sidebar.setVisibility(View.VISIBLE);
				}
				
			}	
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}	
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//环信监听联系人
		EMContactManager.getInstance().setContactListener(new MyContactListener());
		// Marks the SDK app as initialised once the listener is in place.
		EMChat.getInstance().setAppInited();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.context_contact_list, menu);
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.delete_contact) {
			// Subtracts the header rows currently present; a long-press on a header does nothing.
			// The two nicknames checked next belong to system friends and are refused with a
			// toast rather than opened for a remark-name edit.
			int hpos = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position - listView_book.getHeaderViewsCount();
			if(hpos < 0){
				return true;
			}
			// Uses the adapter's own item at that index, so the row matches what is on screen even
			// while a filter is active.
			tobeDeleteUser = adapter_ca.getItem(hpos);
			Log.d("xwj", "执行修改备注名");
			if(!tobeDeleteUser.usernic.equals("老马组队") && ! tobeDeleteUser.usernic.equals("小马哥客服")){
				Intent intent = new Intent(getActivity(), AmendRemarkNameActivity.class);
				intent.putExtra("HxUid", tobeDeleteUser.hxuid_f);
				intent.putExtra("WHO" , 102);
				// The edit screen is told who is asking through "WHO" and answers under request
				// code 102.
				startActivityForResult(intent, 102);	
			}else{
				AppsToast.showToast(getActivity(), "系统好友，不能修改哦！", Toast.LENGTH_SHORT);
			}
			
			return true;
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * 删除联系人
	 * 
	 * @param tobeDeleteUser
	 */
	public void deleteContact(final HxUserInfo tobeDeleteUser) {
		// Runs the SDK and local removals on a plain thread, then returns to the UI thread to
		// update the adapter and queue the server delete. The conversation goes before the
		// contact, then the MyUserDao row, the in-memory contact map entry and stored invitations.
		// Any exception dismisses the dialog and toasts its message; the steps already done stay
		// done and the server is not called.
		final ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setMessage("正在删除...");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					EMChatManager.getInstance().deleteConversation(tobeDeleteUser.hxuid_f);
					EMContactManager.getInstance().deleteContact(tobeDeleteUser.hxuid_f);
					// 删除db和内存中此用户的数据
					mud.deleteContact(tobeDeleteUser.hxuid_f);
					MyApplication.getInstance().getContactList().remove(tobeDeleteUser.hxuid_f);
					InviteMessgeDao imdao = new InviteMessgeDao(getActivity());
					imdao.deleteMessage(tobeDeleteUser.hxuid_f);
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							adapter_ca.remove(tobeDeleteUser);
							adapter_ca.notifyDataSetChanged();
							fixThreadExecutor.execute(new DeleteMyFriendThread(userhxid, tobeDeleteUser.hxuid_f));
							Log.d("xwj", "我执行啦删除联系人");
						}
					});
				} catch (final Exception e) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(getActivity(), "删除失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * Plays the SDK's new-message notification and then recounts the request badge.
	 */
	private void notifyNewIviteMessage(InviteMessage msg) {
		// 提示新消息
		EMNotifier.getInstance(getActivity()).notifyOnNewMsg();
		// 刷新未读数
		updateUnreadAddressLable();
	}
	
	/**
	 * save message for friend invitation
	 * 
	 * @param msg
	 */
	private void saveInviteMsg(InviteMessage msg) {
		// Persists the request so the badge count and the duplicate check in onContactInvited see
		// it.
		Log.d("xwj", "保存邀请的消息："+ msg.getFrom()+"***"+ msg.getReason());
		// save message
		inviteMsgDao.saveMessage(msg);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private mChildFragmentManager to null after detach so a
			// later attach does not reuse the old child manager; a missing field or denied access
			// is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Reads the database and sets the badge on the UI thread; a count of 0 makes the badge
	 * INVISIBLE, keeping its space.
	 */
	public void updateUnreadAddressLable() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				int count = getUnreadAddressCountTotal();
				if (count > 0) {
					notify_num.setText(String.valueOf(count));
					notify_num.setVisibility(View.VISIBLE);
				} else {
					notify_num.setVisibility(View.INVISIBLE);
				}
			}
		});

	}
	
	public int getUnreadAddressCountTotal() {
		// 和onResume一样：数还在等待回复的好友请求
		int unreadAddressCountTotal = 0;
		for (InviteMessage m : inviteMsgDao.getMessagesList()) {
			if (m.getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED)
				unreadAddressCountTotal++;
		}
		return unreadAddressCountTotal;
	}
	
	/**
	 * Bound to the looper of the thread that constructs the fragment; every case touches views or
	 * the database on that thread. The "what" values come from the server helpers and the contact
	 * listener.
	 */
	public Handler mHand = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d("xwj", "执行啦mHand"+ msg.what);
			switch (msg.what) {
			case 1:
				// Cleared in place so the adapter still holding this list shows nothing while the
				// response is parsed.
				if(friends.size()>0){
					friends.clear();
				}
				listView_book.onRefreshComplete();
				refreashbtn.setVisibility(View.GONE);
				listView_book.setVisibility(View.VISIBLE);
				usersinfo = new ArrayList<HxUser>();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					JSONArray jarray = obj.getJSONArray("hxUserList");
					for(int i=0; i<jarray.length(); i++){
						HxUser user0 = new HxUser(jarray.getJSONObject(i), "1");
						usersinfo.add(user0);
					}
					// The table is only replaced when the server returned at least one user; with
					// an empty hxUserList the old rows stay and are shown again below.
					if(usersinfo.size()>0){
						MyUserDao mud = new MyUserDao(getActivity());
						mud.deleteAllContact();
						mud.saveContactList(usersinfo);
					}
					// Reads back the saved rows so the list shows the table contents rather than
					// the raw response.
					friends = mud.getContactList();
					adapter_ca = new ContactAdapter(getActivity(), R.layout.row_contact, friends, sidebar);
					// Puts the header back if a search had removed it.
					if(listView_book.getHeaderViewsCount() <2)
						listView_book.addHeaderView(headView);
					listView_book.setAdapter(adapter_ca);
				
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 6:
				// Only ends the pull-to-refresh animation.
				listView_book.onRefreshComplete();
				break;
			case 111://开启线程重新加载联系人
				// The toast appears only when the reload could be queued.
				if(!fixThreadExecutor.isShutdown()){
					fixThreadExecutor.execute(new MyFriendsThread(1));
					AppsToast.toast(getActivity(), Toast.LENGTH_SHORT , "好友已删除！");
				}
				break;
			case 109:
				Log.d("xwj", "刷新了通讯录页面");
				if(!fixThreadExecutor.isShutdown()){
					fixThreadExecutor.execute(new MyFriendsThread(1));
				}
				break;
			// A friend request seen by MyContactListener. Its "REASON" is kept per requesting
			// user so that case 3 can match it to the reply for that user.
			case 2://加好友,收到加好友请求。
				 // Looks up the requester's profile on the server; case 3 receives the reply.
				 im = (HashMap<String, String>) msg.obj;
				pendingReasons.put(im.get("hm"), im.get("REASON"));
				//去服务器获取用户的基本信息
				if(!fixThreadExecutor.isShutdown()){
					fixThreadExecutor.execute(new getHXuserBasicInfo(3, im.get("hm")));
				}
				Log.d("xwj", "hello我执行了");
				break;
			case 3://得到的是申请加我为好友的用户信息
				JSONObject obj3 = (JSONObject)msg.obj;
				try {
					JSONObject jobj1 = obj3.getJSONObject("hxAccount");
					HxUserObj user0 = new HxUserObj(jobj1);
					InviteMessage immsg = new InviteMessage();
					immsg.setFrom(user0.hxuid);
					immsg.setUserNic(user0.username0);
					immsg.setUserHead(user0.headimg);
					immsg.setTime(System.currentTimeMillis());
					// Takes the reason stored in case 2 for this chat id; with one, the saved text
					// is the reason, a line break and the request text, and without one just the
					// request text.
					String reason = pendingReasons.remove(user0.hxuid);
					Log.d("xwj", "申请加好友的理由："+reason);
					if(!AppsCommonUtil.stringIsEmpty(reason)){
						immsg.setReason(reason+" \n " +user0.username0 + "请求加你为好友！");
					}else{
						immsg.setReason(user0.username0 + "请求加你为好友！");
					}
					Log.d("xwj", user0.username0+"加好友,hxuid: "+user0.hxuid );
					// BEINVITEED is the status counted by the badge, so saving it raises the count
					// by one.
					immsg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
					saveInviteMsg(immsg);
					// 提示有新消息
					notifyNewIviteMessage(immsg);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				break;
			case 0://数据或为空
				// Empty or missing data: the list is emptied and the refresh button shown so the
				// user can retry; the header is not re-added here.
				if(friends.size()>0){
					friends.clear();
				}
				listView_book.setVisibility(View.VISIBLE);
				refreashbtn.setVisibility(View.VISIBLE);
				adapter_ca = new ContactAdapter(getActivity(), R.layout.row_contact, friends, sidebar);
				listView_book.setAdapter(adapter_ca);
				break;
				
			default:
				break;
			}
		}

	};
	
	/**
	 * Maps a tapped list position to an index in friends by subtracting the headers: with the
	 * header attached (count 2) position 3 gives 1, otherwise position 3 gives 2.
	 */
	private class MyTwoOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//解决 出现headerview了
			int pos = position-1;
			if(listView_book.getHeaderViewsCount() == 2){
				pos = position-2;
			}
			Log.d("xwj", "你点击啦："+ pos+"****"+friends.size());
			// Guards against taps past the end of friends. Taps on a header row give a negative
			// pos and are excluded by this check.
			if(pos >= 0 && friends.size()>0 && pos < friends.size()){
				HxUserInfo hinfo = friends.get(pos);
				// 直接进入聊天页面
				Intent intent = new Intent(getActivity(), ChatMsgActivity.class);
				intent.putExtra("userId", hinfo.hxuid_f);
				intent.putExtra("TargetUid", hinfo.account_id);
				Log.d("xwj", "我的好友用户Id"+hinfo.account_id);
				startActivity(intent);
			}
			
		}
	}
	
	/**
	 * One listener class serves every button; the view id picks the action.
	 */
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.search_clear://清除搜索框的内容
				query.getText().clear();
				break;
			case R.id.cancle_btn:
				// Cancel clears the search, restores the full cached list with its header and
				// hides the keyboard when the window's soft input is not already in the hidden
				// state and something has focus.
				query.getText().clear();
				search_clear.setVisibility(View.INVISIBLE);
				cancle_btn.setVisibility(View.GONE);
				tv_null.requestFocus();
				tip_filter.setVisibility(View.GONE);
				friends = mud.getContactList();
				adapter_ca = new ContactAdapter(getActivity(), R.layout.row_contact, friends, sidebar);
				int hvc = listView_book.getHeaderViewsCount();
				Log.d("xwj", "重新加载时头部数"+ hvc);
				if(hvc <2)
					listView_book.addHeaderView(headView);
				listView_book.setAdapter(adapter_ca);
				InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE));
				if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
	                if (getActivity().getCurrentFocus() != null)
					manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}
				break;
			case R.id.refreashbtn://重新加载数据
				fixThreadExecutor.execute(new MyFriendsThread(1));
				break;
			case R.id.rlayout_group://我的群组
				Intent i2 = new Intent(getActivity(), ChatGroupActivity.class);
				startActivity(i2);
				break;
			case R.id.rlayout_notify:
				Intent i1 = new Intent(getActivity(), NewFriendsMsgActivity.class);
				startActivity(i1);
				break;
				
				
			case R.id.addbtn_search1:
				Intent intent = new Intent(getActivity(), NewFriendsMsgActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * 去服务器添加好友记录
	 */
	public class AddFriendThread implements Runnable{
		String friendname;
		int position;
		public AddFriendThread(String friendname){
			this.friendname = friendname;
		}
		@Override
		public void run() {
			httphelper.addFriend(getActivity(),  "https://api.example/app_inf/module/user/addUserFriend.do", mHand, null, userhxid, friendname);
		}
	}
	/**
	 * 去服务器获取用户信息
	 * @param whataction
	 * @param hxuid
	 */
	private class getHXuserBasicInfo implements Runnable{
		int whataction;
		String hxuid;
		public getHXuserBasicInfo(int whataction, String hxuid){
			this.whataction = whataction;
			this.hxuid = hxuid;
		}
		@Override
		public void run() {
			httphelper.getHXUserBasicInfo(getActivity(),
					whataction, "https://api.example/app_inf/module/user/getHxUserByName.do", mHand, null, null, hxuid);
		}
	}
	/** deletemyfriend*/
	private class DeleteMyFriendThread implements Runnable{
		String myusername;
		String fusername;
		
		public DeleteMyFriendThread(String myusername, String fusername) {
			this.myusername = myusername;
			this.fusername = fusername;
		}

		@Override
		public void run() {
			httphelper.deleteMyFriend(
					getActivity(), 
					"https://api.example/app_inf/module/user/delUserFriend.do", 
					mHand, 
					dialog, 
					myusername, 
					fusername);
		}

	};
	
	/**
	 * 开启新线程获取好友列表。
	 */
	private class MyFriendsThread implements Runnable{
		int whataction;
		
		public MyFriendsThread(int whataction) {
			this.whataction = whataction;
		}

		@Override
		public void run() {
			httphelper.getMyFriendsFromServer(
					whataction, 
					getActivity(), 
					"https://api.example/app_inf/module/user/getHxUser.do", 
					mHand, 
					null, 
					userhxid);
		}
		
	}
	
	/**
	 * 设置环信的监听
	 */
	private class MyContactListener implements EMContactListener{

		@Override
		public void onContactAdded(List<String> usernameList) {
			//获取所有好友数据。
			if(!delayExecutor.isShutdown()){
				// Any newly added contact triggers a full reload instead of inserting the names
				// given.
				delayExecutor.execute(new MyFriendsThread(1));
			}
		}

		@Override
		public void onContactDeleted(List<String> usernameList) {//删除好友
			// Each removed chat id loses its conversation, its UserDao and MyUserDao rows and its
			// stored requests; a single reload follows, even for an empty list.
			for(int i=0; i<usernameList.size() ; i++){
				Log.d("xwj", "删除好友hxid"+ usernameList.get(i));
				// 被删除
				EMChatManager.getInstance().deleteConversation(usernameList.get(i));
				userDao.deleteContact(usernameList.get(i));
				inviteMsgDao.deleteMessage(usernameList.get(i));
				MyUserDao mud = new MyUserDao(getActivity());
				mud.deleteContact(usernameList.get(i));
			}
			//删除好友以后开启新线程重新加载联系人
			if(!fixThreadExecutor.isShutdown()){
				fixThreadExecutor.execute(new MyFriendsThread(1));
			}
		}

		@Override
		public void onContactInvited(String username, String reason) {//收到好友
			Log.d("xwj", "收到邀请："+username+"***"+reason);
			// An empty name is ignored, and a non-group request already stored from the same user
			// is dropped, so repeated invitations do not add duplicates.
			if(!AppsCommonUtil.stringIsEmpty(username)){
				//收到邀请加好友
				List<InviteMessage> msgs = inviteMsgDao.getMessagesList();
				for (InviteMessage inviteMessage : msgs) {
					if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
						return;
					}
				}
				HashMap<String, String> im = new HashMap<String, String>();
				im.put("hm", username);
				im.put("REASON", reason);
				//去服务器获取用户的基本信息
				Message msg = new Message();
				msg.what = 2;
				msg.obj = im;
				mHand.sendMessage(msg);
			}
		}

		@Override
		public void onContactAgreed(String username) {//好友请求被同意
			// Returns as soon as any stored message, group or not, comes from this user.
			List<InviteMessage> msgs = inviteMsgDao.getMessagesList();
			for (InviteMessage inviteMessage : msgs) {
				if (inviteMessage.getFrom().equals(username)) {
					return;
				}
			}
			InviteMessgeDao imd = new InviteMessgeDao(getActivity());
			ContentValues values = new ContentValues();
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
			// The status is stored as the enum's ordinal; the InviteMessage object only supplies
			// that value.
			values.put("status", msg.getStatus().ordinal());
			//更新状态
			imd.updateMessageByUid(username, values);
			//去服务器添加好友
			if(!fixThreadExecutor.isShutdown()){
				// Registers the new friendship on the server, then plays the new-message
				// notification.
				fixThreadExecutor.execute(new AddFriendThread(username));
			}
			//并设置通知
			EMNotifier.getInstance(getActivity()).notifyOnNewMsg();
		}

		@Override
		public void onContactRefused(String username) {//好友请求被拒绝
			
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Queued tasks still run, but later execute calls would be rejected, which is why the
		// handler and listener check isShutdown first.
		fixThreadExecutor.shutdown();
		delayExecutor.shutdown();
	}
	
	
}
