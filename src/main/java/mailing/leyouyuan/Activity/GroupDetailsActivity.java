/*
 * Shows a chat group's details from the local group store each time the screen resumes, then
 * refreshes the member count from the chat server. Server work (query, block, unblock, exit,
 * dissolve) runs as Runnables on one single-thread executor, so the tasks run one at a time in the
 * order they were queued. Results come back to the UI thread through runOnUiThread or the mHand
 * handler. Exit, dissolve and clear-history first open a confirmation activity for a result, and
 * onActivityResult acts only on RESULT_OK. The more-button menu depends on isgrouper, set by
 * setGroupInfo, and on ismasked, fetched just before the menu is shown.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.objects.GroupParse;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.ImageHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊天的详细信息
 * 
 */
public class GroupDetailsActivity extends Activity implements PopupMenu.OnItemSelectedListener {
	private static final String TAG = "GroupDetailsActivity";
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; they must
	 * stay distinct so the confirmed action can be told apart.
	 */
	private static final int REQUEST_CODE_EXIT = 1;
	private static final int REQUEST_CODE_EXIT_DELETE = 2;
	private static final int REQUEST_CODE_CLEAR_ALL_HISTORY = 3;
	/**
	 * Static reference set in onCreate and cleared in onDestroy, so it is null whenever no details
	 * screen is alive.
	 */
	public static GroupDetailsActivity instance;
	private String groupId;
	private EMGroup group;
	private String username;
	private MyGroupDao mygp;
	private Intent intent;
	private AppsLoadingDialog progressDialog;
	private HttpHandHelp httphelper=null;//http请求声明
	/**
	 * Single worker thread shared by every background task in this screen, so server calls are
	 * serialized; it is shut down in onDestroy.
	 */
	private ExecutorService singleThreadExecutor;
	private DefaultHXSDKModel hxsdkmodel;
	private boolean isgrouper=false;//当前登录用户是否是该群的群主
	/**
	 * Written on the worker thread by the more-button task and read on the UI thread by
	 * showPopMenu, which that task schedules afterwards.
	 */
	private boolean ismasked=false;//是否已屏蔽
	private int respcode;
	/**
	 * Local group record, reloaded on every onResume; click and menu handlers read creator, name,
	 * image and description from it.
	 */
	private GroupParse.GroupInfos ginfo;
	
	@ViewInject(R.id.rlayout_uinfo)
	private RelativeLayout rlayout_uinfo;// 包含群组图标、群名称、群号的布局
	@ViewInject(R.id.name)
	private TextView name;//群组名称
	@ViewInject(R.id.group_name)
    private TextView group_name;//群组名称
    @ViewInject(R.id.localcity)
    private TextView localcity;//所在城市
    @ViewInject(R.id.tv_admin)
    private TextView tv_admin;//群管理员
    @ViewInject(R.id.tv_introduction)
    private TextView tv_introduction;//群介绍
    @ViewInject(R.id.avatar)
    private ImageView avatar;//群头像
    @ViewInject(R.id.scroll_v)
    private ScrollView scroll_v;
    @ViewInject(R.id.btn_groupms)
    private Button btn_groupms;//群成员，点进去可查看群成员列表
    @ViewInject(R.id.morebtn_gda)
    private Button morebtn_gda;
    @ViewInject(R.id.btn_exit_grp)
	private Button exitBtn;//退出按钮
    @ViewInject(R.id.btn_exitdel_grp)
	private Button deleteBtn;//解散按钮
    @ViewInject(R.id.clear_all_history)
	private Button clearAllHistory;


	/**
	 * Views are injected by ViewUtils.inject before any listener is attached, because the
	 * annotated fields are null until then. groupId comes from the launching intent's "groupId"
	 * extra and is used by every later step; username is the chat login id that setGroupInfo
	 * compares with the group creator.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_details);
		instance = this;
		progressDialog=new AppsLoadingDialog(this);
		httphelper = HttpHandHelp.getInstance(this);//声明http请求类
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		ViewUtils.inject(this);
		btn_groupms.setOnClickListener(new MyOnClickListener());
        morebtn_gda.setOnClickListener(new MyOnClickListener());
		exitBtn.setOnClickListener(new MyOnClickListener());
		deleteBtn.setOnClickListener(new MyOnClickListener());
		clearAllHistory.setOnClickListener(new MyOnClickListener());
		hxsdkmodel=new DefaultHXSDKModel(this);
		username=hxsdkmodel.getHXId();
		mygp = new MyGroupDao(this);
		groupId = getIntent().getStringExtra("groupId");
		Log.d("xwj","收到的群组Id："+groupId);
	}
    /**
     * One stateless listener class serves all five buttons by switching on the view id.
     */
    private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

				case R.id.morebtn_gda://更多按钮
					//先从服务器查询是否已屏蔽该群
					singleThreadExecutor.execute(new Runnable() {
						@Override
						public void run() {
							try {
								// If the server query throws, ismasked keeps its last value and
								// the menu still opens with that value.
								ismasked=EMGroupManager.getInstance().getGroupFromServer(groupId).isMsgBlocked();
							} catch (EaseMobException e) {
								e.printStackTrace();
							}
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Skips showing the popup if the screen started closing while
									// the network call was running.
									if (!isFinishing()) showPopMenu();
								}
							});
						}
					});
					break;
				//群成员列表
				case R.id.btn_groupms:
					Intent intent=new Intent(GroupDetailsActivity.this,GroupMemberListActivity.class);
					intent.putExtra("GroupId",groupId);
					// ginfo is already set, because setGroupInfo runs in onResume before any click
					// can arrive.
					intent.putExtra("Creater",ginfo.creater);
					startActivity(intent);
					break;
				//清空聊天记录
				case R.id.clear_all_history:
					intent = new Intent(GroupDetailsActivity.this,
							MyAlertDialog.class);
					intent.putExtra("cancel", true);
					intent.putExtra("titleIsCancel", true);
					intent.putExtra("msg", "确定删除群的聊天记录吗？");
					// Only the confirmation dialog opens here; the history is deleted in
					// onActivityResult and only if the dialog returns RESULT_OK.
					startActivityForResult(intent, REQUEST_CODE_CLEAR_ALL_HISTORY);
					break;
				case R.id.btn_exit_grp:
					exitGroup(exitBtn);
					break;
				case R.id.btn_exitdel_grp:
					exitDeleteGroup(deleteBtn);
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		setGroupInfo();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * 显示泡泡菜单
	 */
	private void showPopMenu(){
		PopupMenu menu = new PopupMenu(this);
		menu.setOnItemSelectedListener(this);
		// The owner gets edit plus message settings; other users get unblock or block, chosen by
		// ismasked. Ids 1, 3 and 5 all open message settings, so the ids differ only to keep each
		// item distinct.
		if (isgrouper) {
     		menu.add(0, "编辑");
     		menu.add(1, "消息设置");
     	}else if(ismasked){
     		menu.add(2, "取消屏蔽");
     		menu.add(3, "消息设置");
     	}else{
     		menu.add(4, "屏蔽群");
     		menu.add(5, "消息设置");
     	}
		menu.show(morebtn_gda);
	}
	
	@Override
	public void onItemSelected(MenuItem item) {
		// The ids match those added in showPopMenu. Block and unblock show the loading dialog
		// before queuing their task, and that task always dismisses it.
		switch (item.getItemId()) {
		case 0://编辑
			intent=new Intent(this,UpdateGroupInfoActivity.class);
			intent.putExtra("GroupId",groupId);
			// Current name, image and description are passed so the edit screen starts from the
			// locally stored values.
			intent.putExtra("GroupName",ginfo.group_name);
			intent.putExtra("HeadImg",ginfo.group_headimg);
			intent.putExtra("DESC", ginfo.group_des);
			startActivity(intent);
			break;
		case 1://消息设置
			intent=new Intent(this, MessageSettingActivity.class);
			startActivity(intent);
			break;
		case 2://取消屏蔽
			progressDialog.show("请稍后·······");
			singleThreadExecutor.execute(new UNMaskGroupThread(groupId));
			break;
		case 3://消息设置
			intent=new Intent(this, MessageSettingActivity.class);
			startActivity(intent);
			break;
		case 4://屏蔽
	    	progressDialog.show("请稍后·······");
			singleThreadExecutor.execute(new MaskGroupThread(groupId));
			break;
		case 5://消息设置
			intent=new Intent(this, MessageSettingActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled confirmation returns a non-OK result, so nothing below runs.
		if (resultCode == RESULT_OK) {
			// progressDialog is created in onCreate, so this branch runs only if it is null; it
			// then also blocks cancelling by an outside touch.
			if (progressDialog == null) {
				progressDialog = new AppsLoadingDialog(this);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			switch (requestCode) {
			case REQUEST_CODE_EXIT://退出群
				progressDialog.show("正在退出群聊···");
                singleThreadExecutor.execute(new ExitGroupThread());
				break;
			case REQUEST_CODE_EXIT_DELETE://解散群
				progressDialog.show("正在解散群聊···");
				singleThreadExecutor.execute(new DeleteGroupByIdThread());
				break;
			case REQUEST_CODE_CLEAR_ALL_HISTORY:
				//清空会话记录
				progressDialog.show("正在清理···");
				// 清空会话记录
				EMChatManager.getInstance().deleteConversation(groupId);
				progressDialog.dismiss();
				break;	
			default:
				break;
			}
		}
	}

	public void exitGroup(View view) {
		// Opens the exit confirmation; an OK result arrives as REQUEST_CODE_EXIT and queues
		// ExitGroupThread.
		startActivityForResult(new Intent(this, ExitGroupDialog.class),
				REQUEST_CODE_EXIT);

	}

	// 点击解散按钮触发
	public void exitDeleteGroup(View view) {
		// Same dialog as exit but with the dissolve hint extra; REQUEST_CODE_EXIT_DELETE routes an
		// OK result to DeleteGroupByIdThread.
		startActivityForResult(new Intent(this, ExitGroupDialog.class).putExtra(
				"deleteToast", getString(R.string.dissolution_group_hint)),
				REQUEST_CODE_EXIT_DELETE);

	}
	
	/**
	 * Views are filled only when the stored group name is non-empty, but the server query is
	 * queued in every case. Example: when the creator equals the user and type is 1, dissolve
	 * shows and exit hides; with type 2 both hide; a non-creator sees exit only. A creator with
	 * any other type matches no branch, so the buttons and isgrouper keep their previous state.
	 */
	private void setGroupInfo(){
		ginfo=mygp.getGroupInfoById(groupId);
		if(!AppsCommonUtil.stringIsEmpty(ginfo.group_name)){
		scroll_v.setVisibility(View.VISIBLE);
		rlayout_uinfo.setVisibility(View.VISIBLE);
		if(!ginfo.creater.equals(username)){
			exitBtn.setVisibility(View.VISIBLE);
			deleteBtn.setVisibility(View.GONE);
			isgrouper=false;//不是群主
		}else if(ginfo.creater.equals(username)&&ginfo.type==1){
			exitBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.VISIBLE);
			isgrouper=true;//是群主
		}else if(ginfo.creater.equals(username)&&ginfo.type==2){
			exitBtn.setVisibility(View.GONE);
			deleteBtn.setVisibility(View.GONE);
			isgrouper=true;//是群主
		}
		group_name.setText(ginfo.group_name);
		name.setText(ginfo.group_name);
		// When groupcity is empty, localcity keeps whatever text it already had.
		if(ginfo.groupcity.length()>0){
			String cityname=MyApplication.getCityName(ginfo.groupcity);
			localcity.setText(cityname);
		} 
		// The admin label prefers the nickname and falls back to the account name.
		if(ginfo.nickname.length()>0){
			tv_admin.setText(ginfo.nickname);
		}else{
			tv_admin.setText(ginfo.accountname);
		}
		if(ginfo.group_des.length()>0){
			tv_introduction.setText(ginfo.group_des);
		} 
		if(ginfo.group_headimg.length()>0){
			ImageHelper.showUserHeadimg(ginfo.group_headimg, avatar);
		}else{
			avatar.setImageResource(R.drawable.group_icon);
		}
		}
		//从服务器查询群信息
    	singleThreadExecutor.execute(new GetGroupInfoThread());
    	
	}
	
	public void back(View view) {
		// Both back paths report RESULT_OK to the caller before finishing.
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		finish();
	}
	@Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        // shutdown accepts no new tasks but lets queued ones run to completion.
        singleThreadExecutor.shutdown();
    }
    //屏蔽群消息
    private class MaskGroupThread implements Runnable {
    	String groupid;
		public  MaskGroupThread(String groupid) {
			this.groupid=groupid;
		}
		@Override
		public void run() {
           	try {
    			// Both success and failure dismiss the loading dialog on the UI thread and show a
    			// toast, so the dialog never stays up.
    			EMGroupManager.getInstance().blockGroupMessage(groupid);//需异步处理  
    			runOnUiThread(new Runnable() {
    				public void run() {
    					progressDialog.dismiss(); 
    					AppsToast.toast(GroupDetailsActivity.this,Toast.LENGTH_SHORT,"已屏蔽");
    				}
    			});
    		} catch (EaseMobException e) {
    			e.printStackTrace();
    			runOnUiThread(new Runnable() {
    				public void run() {
    					progressDialog.dismiss(); 
    					AppsToast.toast(GroupDetailsActivity.this,Toast.LENGTH_SHORT,"网络异常稍后重试！");
    				}
    			});
    			
    		}
		}
	}
    //解除屏蔽
    private class UNMaskGroupThread implements Runnable {
    	String groupid;
		public  UNMaskGroupThread(String groupid) {
			this.groupid=groupid;
		}
		@Override
		public void run() {
           	try {
    			// Mirrors MaskGroupThread: it uses the same dialog dismissal and a toast for each
    			// outcome.
    			EMGroupManager.getInstance().unblockGroupMessage(groupId);//需异步处理  
    			runOnUiThread(new Runnable() {
    				public void run() {
    					progressDialog.dismiss(); 
    					AppsToast.toast(GroupDetailsActivity.this,Toast.LENGTH_SHORT,"已解除屏蔽");
    				}
    			});
    		} catch (EaseMobException e) {
    			e.printStackTrace();
    			runOnUiThread(new Runnable() {
    				public void run() {
    					progressDialog.dismiss(); 
    					AppsToast.toast(GroupDetailsActivity.this,Toast.LENGTH_SHORT,"网络异常稍后重试！");
    				}
    			});
    			
    		}
		}
	}
    //处理解散群和查询群信息的结果
    private Handler mHand = new Handler(){
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
			case 10:
				JSONObject jobj3=(JSONObject)msg.obj;
				try {
					// A missing or non-numeric respcode is caught and ignored, and the screen
					// stays open. Only 108 removes the group from local storage and closes this
					// screen and any open chat screen.
					respcode=Integer.valueOf(jobj3.getString("respcode"));
				    //删除群
					if(respcode==108){
						mygp.deleteMyGroup(groupId);
						finish();
						if(ChatMsgActivity.activityInstance!=null){
							ChatMsgActivity.activityInstance.finish();
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			    break;
		   case 11://查询群信息回调hander
			   group=(EMGroup)msg.obj;
			   // Example: a group with 12 affiliations shows "群成员 [12人]".
			   btn_groupms.setText("群成员"+" ["+group.getAffiliationsCount()+"人"+"]");
			   break;
	       }
	    }
	};
	//解散群
	private class DeleteGroupByIdThread implements  Runnable{
		@Override
		public void run() {
			// mHand and the loading dialog go to the helper; a case 10 reply with respcode 108
			// then completes the dissolve locally.
			httphelper.dismissGroup(GroupDetailsActivity.this,"https://app.groupchat.example/app_inf/module/user/deleteGroup.do",mHand,progressDialog,groupId);
		}
	}
	//退出群
    private class ExitGroupThread implements Runnable{
		@Override
		public void run() {
			try {
				// The group is left on the server first; the local record is deleted and screens
				// close only after that succeeds, on the UI thread.
				EMGroupManager.getInstance().exitFromGroup(groupId);
				runOnUiThread(new Runnable() {
	                @Override
	    			public void run() {
						MyGroupDao mgd=new MyGroupDao(GroupDetailsActivity.this);
						mgd.deleteMyGroup(groupId);
						progressDialog.dismiss();
						setResult(RESULT_OK);
						finish();
						if(ChatMsgActivity.activityInstance!=null){
							ChatMsgActivity.activityInstance.finish();
						}
	    			}
	    		});
			} catch (final Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						Log.d("xwj", "退出群聊："+e.getMessage()+"**"+e.getCause());
						progressDialog.dismiss();
						AppsToast.toast(GroupDetailsActivity.this,Toast.LENGTH_SHORT,"退出群聊失败!");
					}
				});
			}
		}
	}
    /**
	 * 查询群组信息
	 * 
	 */
    private class GetGroupInfoThread implements Runnable{
    	@Override
    	public void run() {
    		try {
    			// Fetches on the worker thread and hands the group to mHand as what 11, because
    			// views can be updated only on the UI thread. On failure no message is sent, and
    			// the member button keeps its previous text.
    			group=EMGroupManager.getInstance().getGroupFromServer(groupId);//需异步处理
    			Message msg=new Message();
				msg.obj=group;
				msg.what=11;
				mHand.sendMessage(msg);
    			
    		} catch (EaseMobException e) {
    			e.printStackTrace();
    		}
    	}
    }
}
