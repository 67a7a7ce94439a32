/*
 * Builds the invite text once in onCreate from the app name and the current account, shows it, and
 * reuses it as the share content. Each share button's tag names its target platform, which share()
 * turns into a SHARE_MEDIA value before posting through the app-wide controller.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.tools.AppsToast;

/**
 * 邀请新朋友：显示邀请语和链接，点平台分享出去，提示分享的结果
 */
public class ShareAppToFriendActivity extends Activity {
	@ViewInject(R.id.tv_text)
	private TextView tv_text;

	private String invitetxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitenewfirend_layout);
		ViewUtils.inject(this);
		invitetxt = "我在用" + getString(R.string.app_name) + "找驴友、一起出行，快来加入吧！我的账号：" + AppsSessionCenter.getCurrentUser()
				+ " 下载：http://app.example/";
		tv_text.setText(invitetxt);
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

	public void back(View view) {
		finish();
	}

	public void share(View view) {
		// The tag must be the exact name of a SHARE_MEDIA constant: any other string makes valueOf
		// throw IllegalArgumentException, and a missing tag throws NullPointerException.
		SHARE_MEDIA platform = SHARE_MEDIA.valueOf((String) view.getTag());
		// mController is a static controller shared across the app, so the content is set right
		// before each post.
		MyApplication.mController.setShareContent(invitetxt);
		MyApplication.mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Only eCode 200 counts as success; any other code shows the failure text after
				// the platform name.
				AppsToast.toast(ShareAppToFriendActivity.this, Toast.LENGTH_SHORT, platform + (eCode == 200 ? "平台分享成功" : "平台分享失败"));
			}
		});
	}
}
