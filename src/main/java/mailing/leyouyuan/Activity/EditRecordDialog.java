/*
 * A dialog-styled screen that edits a note in one of two modes, picked from the launching intent.
 * onCreate reads either a "DAY" or a "RECORD" extra and sets the title from it. The confirm button
 * returns the typed text to the caller, and the result code tells the caller which mode was used.
 * Cancel returns result code 0 with no data.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.tools.AppsToast;

/**
 * 编辑足迹备注
 */
public class EditRecordDialog extends Activity {

	@ViewInject(R.id.edit_record)
	private EditText edit_record;
	@ViewInject(R.id.sure_btn)
	private Button sure_btn;
	@ViewInject(R.id.cancle_btn)
	private Button cancle_btn;
	@ViewInject(R.id.title_erd)
	private TextView title_erd;
	/**
	 * value holds whichever extra was found; type is 0 for day mode and 1 for record mode, and it
	 * is fixed once in onCreate.
	 */
	private String value;
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editrecorddialog_layout);
		ViewUtils.inject(this);
		cancle_btn.setOnClickListener(new MyOnClickListner());
		sure_btn.setOnClickListener(new MyOnClickListner());
		Intent intent = getIntent();
		// DAY wins if both extras are present; for example, a DAY value of "3" shows the title
		// "DAY3".
		if (intent.hasExtra("DAY")) {
			value = intent.getStringExtra("DAY");
			title_erd.setText("DAY" + value);
			type = 0;
		} else {
			value = intent.getStringExtra("RECORD");
			title_erd.setText(value);
			type = 1;
		}
	}

	private class MyOnClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancle_btn:
				setResult(0);
				finish();
				break;
			case R.id.sure_btn:
				// Only record mode refuses empty text: it shows a toast and keeps the dialog open,
				// while day mode accepts an empty note.
				if (type == 1) {
					if (edit_record.getText().toString().length() == 0) {
						AppsToast.toast(EditRecordDialog.this, Toast.LENGTH_SHORT,
								"备注不可为空哦！");
					} else {
						Intent intent1 = new Intent(EditRecordDialog.this,
								NewLineActivity.class);
						// The note travels under the "Record" extra, and result code 1003 marks
						// record mode for the caller.
						intent1.putExtra("Record", edit_record.getText()
								.toString());
						setResult(1003, intent1);
						finish();
					}
				} else if (type == 0) {
					Intent intent2 = new Intent(EditRecordDialog.this,
							NewLineActivity.class);
					intent2.putExtra("Record", edit_record.getText().toString());
					// Day mode also echoes the day value back, so the caller knows which day the
					// note belongs to; result code 1002 marks this mode.
					intent2.putExtra("Day", value);
					setResult(1002, intent2);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The resume and pause hooks forward to the analytics agent, so time on this screen is
	 * counted.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}
}
