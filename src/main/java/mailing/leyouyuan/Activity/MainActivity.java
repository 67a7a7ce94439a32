package mailing.leyouyuan.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import huanxin.apihelper.DefaultHXSDKModel;

import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.servers.InitDateServers;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.ui.BaseFragment;
import mailing.leyouyuan.ui.ChatCenterFragment;
import mailing.leyouyuan.ui.FragmentDiscover;
import mailing.leyouyuan.ui.FragmentMain;
import mailing.leyouyuan.ui.FragmentMy;

/**
 * 主页：首页、发现、消息、我的四个标签
 */
public class MainActivity extends FragmentActivity {
	@ViewInject(R.id.main_tabs)
	private RadioGroup main_tabs;
	@ViewInject(R.id.unread_msg_number)
	private TextView unread_msg_number;

	private Fragment[] fragments;
	private int curindex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		fragments = new Fragment[] { new FragmentMain(), new FragmentDiscover(), ChatCenterFragment.newInstance(2),
				FragmentMy.newInstance(3) };
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			ft.add(R.id.main_content, fragments[i]);
			if (i != curindex) {
				ft.hide(fragments[i]);
			}
		}
		ft.commit();
		main_tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_home:
					showTab(0);
					break;
				case R.id.rb_faxian:
					showTab(1);
					break;
				case R.id.rb_msg:
					showTab(2);
					break;
				case R.id.rb_my:
					showTab(3);
					break;
				}
			}
		});
		EventBus.getDefault().register(this);

		Intent intent = getIntent();
		if (intent.getBooleanExtra("conflict", false)) {
			showOfflineDialog(getString(R.string.connect_conflict));
		} else if (intent.getBooleanExtra("account_removed", false)) {
			showOfflineDialog("你的帐号已被移除，请重新登录");
		} else if (AppsSessionCenter.getIsLogin()) {
			// 登录后同步关注、喜欢、好友和群组，并登录聊天服务器
			startService(new Intent(this, InitDateServers.class));
			DefaultHXSDKModel hxsdkmodel = new DefaultHXSDKModel(this);
			if (AppsCommonUtil.stringIsEmpty(EMChatManager.getInstance().getCurrentUser())
					&& !AppsCommonUtil.stringIsEmpty(hxsdkmodel.getHXId())) {
				MyApplication.LoginChatServer(hxsdkmodel.getHXId(), hxsdkmodel.getPwd());
			}
		}
	}

	/**
	 * 任务中只有一个主页：登录、退出、注册后再打开时，旧的主页让位给新的，各标签按登录状态重建
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		finish();
		startActivity(intent);
	}

	/**
	 * 切换标签；懒加载的Fragment只有在视图已建好时才标为可见
	 */
	private void showTab(int index) {
		if (index == curindex) {
			return;
		}
		getSupportFragmentManager().beginTransaction().hide(fragments[curindex]).show(fragments[index]).commit();
		if (fragments[curindex] instanceof BaseFragment) {
			fragments[curindex].setUserVisibleHint(false);
		}
		if (fragments[index] instanceof BaseFragment && fragments[index].getView() != null) {
			fragments[index].setUserVisibleHint(true);
		}
		curindex = index;
	}

	/**
	 * 帐号在别处登录或被移除：退出聊天，说明原因后去登录
	 */
	private void showOfflineDialog(String msg) {
		MyApplication.logoutChat();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("下线通知");
		builder.setMessage(msg);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
				finish();
			}
		});
		builder.create().show();
	}

	// 新消息到达后（ChatCenterFragment发出）刷新未读数
	public void onEventMainThread(EventAction event) {
		if ("Update".equals(event.getMsg(100))) {
			updateUnreadLabel();
		}
	}

	private void updateUnreadLabel() {
		int count = EMChatManager.getInstance().getUnreadMsgsCount();
		if (count > 0) {
			unread_msg_number.setText(count + "");
			unread_msg_number.setVisibility(View.VISIBLE);
		} else {
			unread_msg_number.setVisibility(View.GONE);
		}
	}

	/**
	 * 首页的城市选择（CityListSelecterActivity返回100和CITYNAME）交给首页
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100 && data != null) {
			String city = data.getStringExtra("CITYNAME");
			FragmentMain.city_text.setText(city);
			FragmentMain.toGetWeatherInfo(city);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		updateUnreadLabel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
