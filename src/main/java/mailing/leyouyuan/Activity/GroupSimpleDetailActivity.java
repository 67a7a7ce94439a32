/*
 * Shows a group's basic profile from the serializable "groupinfo" Intent extra. On each resume it
 * fetches the live group from the chat server on a single background thread, to get the member
 * count and to learn whether the current user already belongs. The join button queues a task on
 * that same executor. For members-only groups the task sends an application. For other groups it
 * joins directly, and on success the UI thread posts message 1 to the handler, which stores the
 * group locally and closes the page.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.GroupParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.ImageHelper;

/**
 * 群详情基本信息页面
 */
@SuppressWarnings("deprecation")
public class GroupSimpleDetailActivity extends Activity{
	@ViewInject(R.id.avatar)
	private ImageView avatar;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.tv_admin)
	private TextView tv_admin;
	@ViewInject(R.id.localcity)
	private TextView localcity;
	@ViewInject(R.id.tv_introduction)
	private TextView tv_introduction;
	@ViewInject(R.id.btn_groupms_gsda)
	private Button btn_groupms_gsda;
	@ViewInject(R.id.btn_add_to_group)
	private Button btn_add_to_group;
	 @ViewInject(R.id.loading)
	 private ProgressBar progressBar;
	
	private String groupid;
	private EMGroup group;
	private AppsLoadingDialog progressDialog;
	
	private String curusername;//当前登录账号
	private String curusernick;//当前登录用户名
	private GroupParse.GroupInfos groupInfo;
	private MyGroupDao mgd;
	private ExecutorService singleThreadExecutor;
	/**
	 * Stays false until a server fetch finds the current user among the members, so until then the
	 * join button treats the user as not joined.
	 */
	private boolean isjoined=false;
	/**
	 * Message 1 is sent only after a direct join succeeds: the group info passed in is then saved
	 * through MyGroupDao before the page closes.
	 */
	private Handler mHand = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mgd.saveGroupInfo(groupInfo);
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_simle_details);
		ViewUtils.inject(this);
		
		btn_add_to_group.setOnClickListener(new MyOnClickListener());
		btn_groupms_gsda.setOnClickListener(new MyOnClickListener());
		groupInfo=(GroupParse.GroupInfos) getIntent().getSerializableExtra("groupinfo");
		mgd=new MyGroupDao(this);
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		progressDialog=new AppsLoadingDialog(this);
		curusername=AppsSessionCenter.getCurrentUserName();
		// Platform "0" uses the app's own nickname; any other value uses the third-party nickname,
		// which later becomes the applicant name in a join request.
		if (AppsSessionCenter.getCurrentPlat().equals("0")) {
			curusernick=AppsSessionCenter.getUserNic();
		}else {
			curusernick=AppsSessionCenter.getThreeUserNic();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计
		MobclickAgent.onResume(this);
		// Running on every resume means that returning from the member list fetches the group
		// again and refreshes the count and membership flag.
		initData();		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		singleThreadExecutor.shutdown();
	}
	private void initData() {
		groupid=groupInfo.hx_groupId;
		name.setText(groupInfo.group_name);

		  // groupcity must be non-null; an empty string leaves the city view as it was.
		  if(groupInfo.groupcity.length()>0){
				String cityname= MyApplication.getCityName(groupInfo.groupcity);
				localcity.setText(cityname);
		  }
		  
		  //如果昵称长度大于0显示个人昵称
		  if (groupInfo.nickname.length()>0) {
			  tv_admin.setText(groupInfo.nickname);
		  }else {
			  tv_admin.setText(groupInfo.accountname);
		  }
		  
		  tv_introduction.setText(groupInfo.group_des);
		  if (!AppsCommonUtil.stringIsEmpty(groupInfo.group_headimg)) {
			  ImageHelper.showUserHeadimg(groupInfo.group_headimg, avatar);
		  }else {
			  avatar.setBackgroundResource(R.drawable.group_icon);
		  }
		// The server call runs off the UI thread; a failure is only printed and leaves g null.
		singleThreadExecutor.execute(new Runnable() {
			public void run() {
				EMGroup g=null;
				try {
					 g=EMGroupManager.getInstance().getGroupFromServer(groupid);
				} catch (EaseMobException e) {
					e.printStackTrace();
				}
				final EMGroup got=g;
				runOnUiThread(new Runnable() {
					public void run() {
						// If this fetch fails, group and isjoined keep the values from an earlier
						// resume, so the count label below may show that older group.
						if (got != null) {
							group=got;
							isjoined=got.getMembers().contains(EMChatManager.getInstance().getCurrentUser());
						}
						if (group != null) {
							btn_groupms_gsda.setText("群成员 ["+group.getAffiliationsCount()+"人]");
						}
						// The spinner is hidden whether or not the fetch succeeded.
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		});
	}
	 public void addToGroup(){
			singleThreadExecutor.execute(new ApplyJoinGroupThread());
	 }

	 /**
	 * 申请加入群线程
	 */
	private class ApplyJoinGroupThread implements Runnable{

		@Override
		public void run() {
			try {
				// Reuses the group already fetched; otherwise fetches it here, and a failure then
				// reaches the catch block and shows the failure toast.
				EMGroup g=group;
				if (g == null) {
					g=EMGroupManager.getInstance().getGroupFromServer(groupid);
				}
				// Members-only groups get only an application, with the nickname or, if that is
				// empty, the account name as its text; this branch shows no result and sends no
				// handler message, so the page stays open.
				if (g.isMembersOnly()) {
					if(curusernick.length()>0){//判断昵称长度>0 用个人昵称
						EMGroupManager.getInstance().applyJoinToGroup(groupid, curusernick+"请求加入群");//需异步处理
					}else {//不然用当前登录账号
						EMGroupManager.getInstance().applyJoinToGroup(groupid, curusername+"请求加入群");//需异步处理
					}
				}else{
					EMGroupManager.getInstance().joinGroup(groupid);
					runOnUiThread(new Runnable() {
						public void run() {
				            progressDialog.dismiss();
							AppsToast.toast(GroupSimpleDetailActivity.this, Toast.LENGTH_SHORT,"加入群聊成功！");
							mHand.sendEmptyMessage(1);
						}
					});
				}
			} catch (final EaseMobException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						AppsToast.toast(GroupSimpleDetailActivity.this, Toast.LENGTH_SHORT,"加入群聊失败！");
					}
				});
				
			}
		}
	}
	public void back(View view){
		finish();
	}
	
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_groupms_gsda://群成员管理
			  // Taps are ignored until the group has loaded, because the member list needs its
			  // owner.
			  if (group == null) {
				  break;
			  }
			  Intent intent=new Intent(GroupSimpleDetailActivity.this,GroupMemberListActivity.class);
			  intent.putExtra("GroupId", groupid);
			  intent.putExtra("Creater", group.getOwner());
			  startActivity(intent);
				break;
			 //申请加入群聊
			case R.id.btn_add_to_group:
				// The "wait for owner verification" toast appears at once for both kinds of group,
				// before the background task has finished.
				if (!isjoined) {
					addToGroup();
					AppsToast.toast(GroupSimpleDetailActivity.this, Toast.LENGTH_SHORT,"请等待群主验证···");
					Log.d("grpdbg", "申请了加群");
				}else {
					AppsToast.toast(GroupSimpleDetailActivity.this, Toast.LENGTH_SHORT,"你已加入该群！");
				}
				break;
			default:
				break;
			}
		}
	}
}
