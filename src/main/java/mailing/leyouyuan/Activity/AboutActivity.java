/*
 * Shows the app's about screen. After the layout is inflated and the annotated views are injected,
 * it prints the installed version name and wires a shared click listener that opens the guide
 * screen or the service-agreement screen. It also reports resume and pause to the analytics agent.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.tools.Util;

// 关于
public class AboutActivity extends Activity {
	@ViewInject(R.id.showversion)
	TextView showversion;
	@ViewInject(R.id.introaction)
	TextView introaction;
	@ViewInject(R.id.introapp)
	private TextView introapp;
	@ViewInject(R.id.protocol)
	private TextView protocol;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutlayout);
		// Injection must run after setContentView and before setDate, because the annotated
		// TextView fields stay null until it runs.
		ViewUtils.inject(this);
		setDate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below, so the analytics session covers exactly the time
		// this screen is visible.
		MobclickAgent.onResume(this);
	}

	public void setDate() {
		showversion.setText("版本：V" + Util.getVersionName(this));
		introaction.setOnClickListener(new MyOnClickListener());
		introapp.setOnClickListener(new MyOnClickListener());
		protocol.setOnClickListener(new MyOnClickListener());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void back(View view) {
		finish();
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each view gets its own listener instance, but all share this switch on the clicked
			// view's id.
			switch (v.getId()) {
			case R.id.introaction:// 介绍说明
				intent = new Intent(AboutActivity.this, GuideIndexActivity.class);
				startActivity(intent);
				break;
			case R.id.protocol:// 服务协议
				intent = new Intent(AboutActivity.this, SeverProtocolActivity.class);
				startActivity(intent);
				break;
			}
		}

	}
}
