/*
 * Team-building page for one of the user's trips, opened with its RouteBasicInfo under RBINFO.
 * Inviting opens the friend list with the trip id and call status as text. Calling up opens
 * PubCallUpActivity and passes the whole trip object. The static instance holds the live page and
 * is cleared only by that same page.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.objects.RouteBasicInfo;

/**
 * 为自己的行程组队：邀请好友加入，或发起召集（召集发布后由PubCallUpActivity关闭本页）
 */
public class MakeTeamActivity extends Activity {
	public static MakeTeamActivity instance = null;

	@ViewInject(R.id.title_mta)
	private TextView title_mta;
	@ViewInject(R.id.btn_invite_mta)
	private Button btn_invite_mta;
	@ViewInject(R.id.btn_callup_mta)
	private Button btn_callup_mta;

	private RouteBasicInfo rbi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maketeam_layout);
		ViewUtils.inject(this);
		instance = this;
		rbi = (RouteBasicInfo) getIntent().getSerializableExtra("RBINFO");
		// RBINFO must be present; without it this line throws.
		title_mta.setText(rbi.rtitle);
		btn_invite_mta.setOnClickListener(new MyOnClickListener());
		btn_callup_mta.setOnClickListener(new MyOnClickListener());
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.btn_invite_mta:// 邀请好友
				intent = new Intent(MakeTeamActivity.this, MyAllFriendActivity.class);
				intent.putExtra("WHO", "MTA");
				intent.putExtra("RoutId", rbi.journeyId + "");
				intent.putExtra("CallStatus", rbi.calltatus + "");
				startActivity(intent);
				break;
			case R.id.btn_callup_mta:// 发起召集，召集过的再次发起
				intent = new Intent(MakeTeamActivity.this, PubCallUpActivity.class);
				// A call status of 0 starts a new call-up ("N"); any other value repeats it
				// ("AGAIN").
				intent.putExtra("WhatAction", rbi.calltatus == 0 ? "N" : "AGAIN");
				intent.putExtra("RBINFO", rbi);
				startActivity(intent);
				break;
			}
		}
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
		super.onDestroy();
		// The check stops an older page that is destroyed late from clearing a newer page's
		// reference.
		if (instance == this) {
			instance = null;
		}
	}

	public void back(View view) {
		finish();
	}
}
