/*
 * Shows a friend's name and head image from the launching intent and lets the user choose one of
 * their own trips, then invites the friend to join it. The trip comes back from
 * SelectRouteActivity as a serialized Nag under result code 105, and the send button refuses to
 * act until one has arrived. The server's answer reaches mhand as a message code, which picks a
 * toast and decides whether the page closes.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageHelper;

/**
 * 邀请TA加入我的一个行程
 */
public class InviteFriendActivity extends Activity {
	@ViewInject(R.id.head_ifa)
	private ImageView head_ifa;
	@ViewInject(R.id.name_ifa)
	private TextView name_ifa;
	@ViewInject(R.id.rlayout_ifa)
	private RelativeLayout rlayout_ifa;
	@ViewInject(R.id.route_ifa)
	private TextView route_ifa;
	@ViewInject(R.id.btn_ifa_s1)
	private Button btn_ifa_s1;

	private String partid;
	private Nag nag = null;
	private AppsLoadingDialog lodingdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invtelayout);
		ViewUtils.inject(this);
		lodingdialog = new AppsLoadingDialog(this);
		Intent data = getIntent();
		partid = data.getStringExtra("PartId");
		String nick = data.getStringExtra("PartNick");
		// Falls back to the account name when the nickname extra is missing or empty.
		name_ifa.setText(AppsCommonUtil.stringIsEmpty(nick) ? data.getStringExtra("PartUname") : nick);
		if (!AppsCommonUtil.stringIsEmpty(data.getStringExtra("PartUhead"))) {
			ImageHelper.showUserHeadimg(data.getStringExtra("PartUhead"), head_ifa);
		}
		rlayout_ifa.setOnClickListener(new MyOnClickListener());
		btn_ifa_s1.setOnClickListener(new MyOnClickListener());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 105 with an intent carries a trip. Any other result keeps the trip
		// chosen earlier, if there is one.
		if (resultCode == 105 && data != null) {
			nag = (Nag) data.getSerializableExtra("Nag");
			route_ifa.setText(nag.title);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlayout_ifa:// 选择行程
				Intent intent = new Intent(InviteFriendActivity.this, SelectRouteActivity.class);
				// Passes WHO 5 to the picker; the chosen trip comes back through onActivityResult
				// under request code 105.
				intent.putExtra("WHO", 5);
				startActivityForResult(intent, 105);
				break;
			case R.id.btn_ifa_s1:// 发送邀请
				if (nag == null) {
					AppsToast.toast(InviteFriendActivity.this, Toast.LENGTH_SHORT, "请先选择行程！");
					break;
				}
				// 未召集的行程类型为"2"
				HttpHandHelp5.getInstance_2(InviteFriendActivity.this).InviteJoinRoute(InviteFriendActivity.this, mhand,
						AppsSessionCenter.getCurrentMemberId(), AppsSessionCenter.getSessionId(), partid,
						nag.callstatus == 0 ? "2" : "1", nag.routeid + "", nag.scity,
						new MyDetailInfo(InviteFriendActivity.this).getMyPhone(), lodingdialog);
				break;
			}
		}
	}

	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes 7, 9 and 10 mean the friend is invited or already on the trip, so the page
			// closes. Codes 8 and 11 leave it open so the user can retry or pick someone else.
			switch (msg.what) {
			case 7:
				AppsToast.toast(InviteFriendActivity.this, Toast.LENGTH_SHORT, "邀请成功！");
				finish();
				break;
			case 8:
				AppsToast.toast(InviteFriendActivity.this, Toast.LENGTH_SHORT, "请重新邀请！");
				break;
			case 9:
				AppsToast.toast(InviteFriendActivity.this, Toast.LENGTH_SHORT, "TA已成功加入行程！");
				finish();
				break;
			case 10:
				AppsToast.toast(InviteFriendActivity.this, Toast.LENGTH_SHORT, "TA已加入该行程！");
				finish();
				break;
			case 11:
				AppsToast.toast(InviteFriendActivity.this, Toast.LENGTH_SHORT, "不可以邀请自己哦！");
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session timing, paired with the onPause call.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void back(View view) {
		finish();
	}
}
