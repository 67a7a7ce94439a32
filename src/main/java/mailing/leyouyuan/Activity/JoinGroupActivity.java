/*
 * Loads a group's profile by its IM id to show its name. On join, a single background thread
 * fetches the group from the IM server and takes one of three paths: it reports that the user is
 * already a member, sends an application with a reason, or joins directly. Each outcome reaches
 * mHand as a code, which hides the loading dialog and shows a toast. A direct join also stores the
 * group profile locally when it has loaded.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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

import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.GroupParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

import org.json.JSONObject;

/**
 * 加入群（IMGROUP）：公开群直接加入，需验证的群向群主发申请
 */
public class JoinGroupActivity extends Activity {
	@ViewInject(R.id.tv_groupName)
	private TextView tv_groupName;
	@ViewInject(R.id.reason_edit)
	private EditText reason_edit;

	private String imgroup;
	private GroupParse.GroupInfos ginfo;
	private AppsLoadingDialog progressDialog;
	private ExecutorService singleThreadExecutor;

	/** 7 群资料，1 已加入，2 已申请，3 本来就在群里，0 失败 */
	private Handler mHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply, the profile load included, dismisses the dialog that join() shows.
			progressDialog.dismiss();
			switch (msg.what) {
			case 7:
				ginfo = new GroupParse((JSONObject) msg.obj).getGroupInfo();
				tv_groupName.setText(ginfo.group_name);
				break;
			case 1:
				// ginfo is still null if the profile reply (code 7) never arrived. The join still
				// succeeds, but nothing is stored.
				if (ginfo != null) {
					new MyGroupDao(JoinGroupActivity.this).saveGroupInfo(ginfo);
				}
				AppsToast.toast(JoinGroupActivity.this, Toast.LENGTH_SHORT, "加入群聊成功！");
				finish();
				break;
			case 2:
				AppsToast.toast(JoinGroupActivity.this, Toast.LENGTH_SHORT, "已发送申请，请等待群主验证···");
				finish();
				break;
			case 3:
				AppsToast.toast(JoinGroupActivity.this, Toast.LENGTH_SHORT, "你已加入该群！");
				finish();
				break;
			case 0:
				AppsToast.toast(JoinGroupActivity.this, Toast.LENGTH_SHORT, "加入群聊失败！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.joingroup_dialog_layout);
		ViewUtils.inject(this);
		progressDialog = new AppsLoadingDialog(this);
		// One worker thread runs join attempts one after another, so repeated taps queue up
		// instead of overlapping. It is shut down in onDestroy.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		imgroup = getIntent().getStringExtra("IMGROUP");
		// The profile reply arrives at mHand as code 7.
		HttpHandHelp.getInstance(this).getGroupInfoById(this, mHand, null, imgroup);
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
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

	public void back(View view) {
		finish();
	}

	public void join(View view) {
		progressDialog.show("请稍候···");
		singleThreadExecutor.execute(new JoinGroupThread(reason_edit.getText().toString()));
	}

	private class JoinGroupThread implements Runnable {
		private String reason;

		public JoinGroupThread(String reason) {
			// An empty reason is replaced by the display name followed by a fixed request text.
			this.reason = AppsCommonUtil.stringIsEmpty(reason) ? MyApplication.getUserName0() + "请求加入群" : reason;
		}

		@Override
		public void run() {
			try {
				EMGroup group = EMGroupManager.getInstance().getGroupFromServer(imgroup);
				// Membership is checked first, so an existing member never sends an application or
				// joins a second time.
				if (group.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) {
					mHand.sendEmptyMessage(3);
				} else if (group.isMembersOnly()) {
					EMGroupManager.getInstance().applyJoinToGroup(imgroup, reason);
					mHand.sendEmptyMessage(2);
				} else {
					EMGroupManager.getInstance().joinGroup(imgroup);
					mHand.sendEmptyMessage(1);
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
				mHand.sendEmptyMessage(0);
			}
		}
	}
}
