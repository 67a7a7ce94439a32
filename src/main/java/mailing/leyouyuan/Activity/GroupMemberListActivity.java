/*
 * Shows the members of a chat group and lets users add members, or, in delete mode, remove them.
 * Every fetch, delete and add runs as a task on singleThreadExecutor. Results come back to the UI
 * thread in one of two ways: as messages to mHand (what 1 carries the JSON member list, 0 only
 * ends the refresh, 2 asks for a reload), or through runOnUiThread. Each load replaces arraylist
 * and adapter together, and the click listeners and the delete task read them. Adding members
 * starts GroupPickContactsActivity for a result, submits the returned ids, and then reloads the
 * whole list from the server.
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
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.GroupMemberAdapter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.HxUserInfo;
import mailing.leyouyuan.objects.HxUserParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberListActivity extends Activity {
	@ViewInject(R.id.list_members)
	private AutoListView list_members;
	@ViewInject(R.id.menu_gma)
	private Button menu_gma;
	@ViewInject(R.id.addmember)
	private Button addmember;
	@ViewInject(R.id.pbar_gma)
	private ProgressBar pbar_gma;
	
	private GroupMemberAdapter adapter;
	
	private AppsLoadingDialog progressDialog;
	/**
	 * Runs fetches, deletes and adds one at a time, in the order they were submitted.
	 */
	private ExecutorService singleThreadExecutor;
	private HttpHandHelp httphelper = null;
	
	private String groupId;
	private String creater;
	private String username;
	
	private ArrayList<HxUserInfo> arraylist;
	private static final int REQUEST_CODE_ADD_USER = 0;
	/**
	 * Passed to every new GroupMemberAdapter, and flipped each time menu_gma is clicked.
	 */
	private boolean isDeleteMode = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupmemberlist);
		ViewUtils.inject(this);
		
		DefaultHXSDKModel hxsdkmodel = new DefaultHXSDKModel(this);
		// The current chat id; mHand compares it with creater to decide whether the delete menu is
		// shown.
		username = hxsdkmodel.getHXId();
		
		// Only pull-to-refresh reloads the list; loading more pages is switched off.
		list_members.setLoadEnable(false);
		
		menu_gma.setOnClickListener(new MyOnClickListener());
		addmember.setOnClickListener(new MyOnClickListener());
		httphelper = HttpHandHelp.getInstance(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		progressDialog = new AppsLoadingDialog(this);
		groupId = getIntent().getStringExtra("GroupId");
		// creater is dereferenced in mHand's case 1, so the starting intent has to supply
		// "Creater".
		creater = getIntent().getStringExtra("Creater");

		if (Util.isNetworkConnected(this)) {
			pbar_gma.setVisibility(View.VISIBLE);
			singleThreadExecutor.execute(new GetGroupMembersThread());//请求成员列表
		} else {
			AppsToast.toast(GroupMemberListActivity.this, Toast.LENGTH_SHORT, "没有可用网络，请检查");
		}
		
		list_members.setOnRefreshListener(new AutoListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (Util.isNetworkConnected(GroupMemberListActivity.this)) {
					pbar_gma.setVisibility(View.VISIBLE);
					singleThreadExecutor.execute(new GetGroupMembersThread());// 请求成员列表
				}
			}
		});
		list_members.setOnItemClickListener(new MyOnItemClickListener());
	}
	
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// On return to this screen the existing adapter is reattached, so the list shows the last
		// loaded data without a new request.
		if(adapter != null){
			list_members.setAdapter(adapter);
		}
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// After shutdown, mHand's case 2 checks isShutdown and skips the reload, because execute
		// on a shut-down executor throws RejectedExecutionException.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

	/**
	 * position indexes arraylist, and that entry is removed only after the server call succeeds.
	 */
	public void deleteMember(String userid, int position) {
		progressDialog.show("正在删除······");
		singleThreadExecutor.execute(new DeletMemberGroupThread(userid, position));
	}

	/*
	 * 点击监听事件接口
	 */
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.menu_gma:
				// Each toggle rebuilds the adapter over the same arraylist with the new flag. If
				// no adapter exists yet, a fetch is queued instead, and its response builds the
				// adapter with the already flipped flag.
				if(isDeleteMode){
					isDeleteMode = false;
					if (adapter != null) {
						adapter = new GroupMemberAdapter(GroupMemberListActivity.this, arraylist, isDeleteMode);
						list_members.setAdapter(adapter);
					} else {
						singleThreadExecutor.execute(new GetGroupMembersThread());
					}
				}else{
					isDeleteMode = true;
					if (adapter != null) {
						adapter = new GroupMemberAdapter(GroupMemberListActivity.this, arraylist, isDeleteMode);
						list_members.setAdapter(adapter);
					} else {
						singleThreadExecutor.execute(new GetGroupMembersThread());
					}
				}
				break;
			case R.id.addmember:
				Log.d("xwj", "qunId：" + groupId);
				// The picked ids come back through onActivityResult.
				startActivityForResult(new Intent(GroupMemberListActivity.this, GroupPickContactsActivity.class).putExtra("groupId", groupId), REQUEST_CODE_ADD_USER);
				break;
			}
		}
	}
	
	/*
	 * 群成员列表Item
	 */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			
			Intent intent = new Intent(GroupMemberListActivity.this, MyFriendOfImActivity.class);
			// List positions run one ahead of arraylist indexes, so position 1 opens
			// arraylist.get(0).
			HxUserInfo hu = arraylist.get(position - 1);
			intent.putExtra("uid", hu.hxuid_f);
			intent.putExtra("TargerUid", hu.account_id);
			startActivity(intent);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carries "newmembers"; the request code is not checked.
		if (resultCode == RESULT_OK) {
			if (progressDialog != null) {
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show("正在请TA入群···");
			}
			Log.d("xwj", "返回的requstcode：" + requestCode);
			String[] newmembers = data.getStringArrayExtra("newmembers");
			singleThreadExecutor.execute(new AddGroupmemberThread(newmembers));
		}
	}
	
	public void back(View view) {
		finish();
	}
	/*
	 * 获取群成员列表
	 */
	private class GetGroupMembersThread implements Runnable {
		@Override
		public void run() {
			// The response is handed to mHand, which parses it in case 1.
			httphelper.getMembersFromGroup(GroupMemberListActivity.this, "https://app.example/app_inf/module/user/getGroupMember.do", mHand, null, groupId);
		}
	}
	/*
	 * 删除群成员
	 */
	private class DeletMemberGroupThread implements Runnable {
		private String userid;
		private int position;
		public DeletMemberGroupThread(String userid, int position) {
			this.userid = userid;
			this.position = position;
		}

		public void run() {
			try {
				// The server removal comes first, and the local list is changed afterwards on the
				// UI thread, which is the thread that draws the adapter.
				EMGroupManager.getInstance().removeUserFromGroup(groupId,userid);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						arraylist.remove(position);
						adapter.notifyDataSetChanged();
					}
				});

			} catch (Exception e) {
				Log.d("xwj", "删除时异常：" + e.getMessage() + "***" + e.getCause());
				progressDialog.dismiss();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AppsToast.toast(GroupMemberListActivity.this, Toast.LENGTH_SHORT, "删除失败！");
					}
				});
			}

		}

	}
	/*
	 * 增加群成员
	 */
	private class AddGroupmemberThread implements Runnable {
		final String[] newmembers;

		public AddGroupmemberThread(String[] newmembers) {
			this.newmembers = newmembers;
		}

		public void run() {
			try {
				// When the chat session's user is the group's creator, members are added
				// directly; otherwise invitations are sent instead.
				if (EMChatManager.getInstance().getCurrentUser().equals(creater)) {
					// addUsersToGroup adds the ids at once, while inviteUser only sends
					// invitations, so a non-creator's picks may not appear on the reload.
					EMGroupManager.getInstance().addUsersToGroup(groupId,newmembers);
				} else {
					EMGroupManager.getInstance().inviteUser(groupId,newmembers, null);
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						// Instead of inserting the new ids locally, message 2 triggers a full
						// reload from the server.
						mHand.sendEmptyMessage(2);
					}
				});
			} catch (final Exception e) {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						AppsToast.toast(GroupMemberListActivity.this, Toast.LENGTH_SHORT,
								"添加群成员失败: " + e.getMessage());
					}
				});
			}
		}
	}
	
	/**
	 * This field is initialised while the activity is being constructed on the main thread, so the
	 * Handler binds to the main looper and handleMessage runs on the UI thread.
	 */
	private Handler mHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				list_members.onRefreshComplete();
				break;
			case 1:
				pbar_gma.setVisibility(View.GONE);
				list_members.onRefreshComplete();
				// Each response replaces the whole list. An empty first response attaches no
				// adapter; a later one replaces the current adapter.
				arraylist = new ArrayList<HxUserInfo>();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// A response such as {"hxUserList":[a,b]} gives two entries in the order
					// returned. A missing key throws JSONException, which is printed, and the menu
					// visibility step is skipped.
					JSONArray array = obj.getJSONArray("hxUserList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj1 = array.getJSONObject(i);
						HxUserParse hup = new HxUserParse(obj1, "2", 0);
						HxUserInfo hu = hup.getData();
						arraylist.add(hu);
					}
					
					if(arraylist.size() > 0 || adapter != null){
						adapter = new GroupMemberAdapter(GroupMemberListActivity.this, arraylist, isDeleteMode);
						list_members.setAdapter(adapter);
					}
					
					// Only the group's creator sees the delete-mode menu.
					if (creater.equals(username)) {
						menu_gma.setVisibility(View.VISIBLE);
					} else {
						menu_gma.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				if (singleThreadExecutor.isShutdown()) {
					break;
				}
				if (Util.isNetworkConnected(GroupMemberListActivity.this)) {
					pbar_gma.setVisibility(View.VISIBLE);
					singleThreadExecutor.execute(new GetGroupMembersThread());// 请求成员列表
				} else {
					AppsToast.toast(GroupMemberListActivity.this, Toast.LENGTH_SHORT, "没有可用网络，请检查");
				}
				break;
			}
		}
	};
}
