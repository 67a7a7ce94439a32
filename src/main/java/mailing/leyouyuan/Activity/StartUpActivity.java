/*
 * Builds a trip setup form: a departure-date field that opens a date dialog on tap, and six
 * spinners. Each spinner is filled from a fixed string array through its own ArrayAdapter, using
 * the spinner_item layout for both the closed view and the drop-down. Page visits are reported to
 * Umeng analytics in onResume and onPause.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.tools.DateTimeUtil;

public class StartUpActivity extends Activity {

	@ViewInject(R.id.start_data)
	private TextView start_data;

	@ViewInject(R.id.route_title)
	private TextView route_title;
	@ViewInject(R.id.route_line)
	private TextView route_line;

	@ViewInject(R.id.withf_setvalue)
	private Spinner withf_setvalue;

	@ViewInject(R.id.map_setvalue)
	private Spinner map_setvalue;

	@ViewInject(R.id.msg_setvalue)
	private Spinner msg_setvalue;

	@ViewInject(R.id.datestep_setvalue)
	private Spinner datestep_setvalue;

	@ViewInject(R.id.distance_setvalue)
	private Spinner distance_setvalue;

	@ViewInject(R.id.talkaction_setvalue)
	private Spinner talkaction_setvalue;

	/**
	 * Option lists; each array is bound to one spinner in initView, and the position a spinner
	 * reports is the index of its string here.
	 */
	String[] cates1 = { "Wifi下自动下载", "不下载", "自动下载" };
	String[] cates2 = { "开启", "关闭" };
	String[] cates3 = { "开启", "关闭" };
	String[] cates4 = { "同步数据开", "同步数据关" };
	/**
	 * Distance choices as display strings with a metre suffix, such as "300m" at index 2.
	 */
	String[] cates5 = { "100m", "200m", "300m", "500m" };
	String[] cates6 = { "对讲开", "对讲关" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startuplayout);
		ViewUtils.inject(this);
		this.initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng pairs this with onPause to time how long the page is visible.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		start_data.setOnClickListener(new MyOnClickListener());

		// Uses the application context; the drop-down is given the same item layout, so open and
		// closed rows look alike.
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.spinner_item, cates1);
		adapter1.setDropDownViewResource(R.layout.spinner_item);
		// The cates1 download options go to map_setvalue, while cates2 goes to withf_setvalue
		// below.
		map_setvalue.setAdapter(adapter1);

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.spinner_item, cates2);
		adapter2.setDropDownViewResource(R.layout.spinner_item);
		withf_setvalue.setAdapter(adapter2);

		ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.spinner_item, cates3);
		adapter3.setDropDownViewResource(R.layout.spinner_item);
		msg_setvalue.setAdapter(adapter3);

		ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.spinner_item, cates4);
		adapter4.setDropDownViewResource(R.layout.spinner_item);
		datestep_setvalue.setAdapter(adapter4);

		ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.spinner_item, cates5);
		adapter5.setDropDownViewResource(R.layout.spinner_item);
		distance_setvalue.setAdapter(adapter5);

		ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.spinner_item, cates6);
		adapter6.setDropDownViewResource(R.layout.spinner_item);
		talkaction_setvalue.setAdapter(adapter6);
	}

	// --返回---
	public void back(View view) {
		finish();
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start_data:
				// Passes id 0, the start_data view and a label to DateTimeUtil, which builds the
				// dialog; it is shown at once.
				Dialog datedialog = DateTimeUtil.onCreateDialog(
						0, StartUpActivity.this,
						start_data, "出发日期：");
				datedialog.show();
				break;

			default:
				break;
			}
		}
	}
}
