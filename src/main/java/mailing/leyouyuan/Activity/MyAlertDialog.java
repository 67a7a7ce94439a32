/*
 * Dialog-styled activity whose message, title and cancel button are set from intent extras. ok
 * returns RESULT_OK. cancel finishes without setting a result, so the caller sees RESULT_CANCELED,
 * the same as after a back press.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 提示框：msg为内容，title为标题（titleIsCancel时不显示标题），cancel时有取消键；确定答RESULT_OK
 */
public class MyAlertDialog extends Activity {
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.alert_message)
	private TextView alert_message;
	@ViewInject(R.id.btn_cancel)
	private Button btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alert_dialog);
		ViewUtils.inject(this);
		alert_message.setText(getIntent().getStringExtra("msg"));
		if (getIntent().getBooleanExtra("titleIsCancel", false)) {
			title.setVisibility(View.GONE);
		} else if (getIntent().hasExtra("title")) {
			title.setText(getIntent().getStringExtra("title"));
		}
		// The cancel button is hidden unless the cancel extra is true.
		btn_cancel.setVisibility(getIntent().getBooleanExtra("cancel", false) ? View.VISIBLE : View.GONE);
	}

	public void ok(View view) {
		setResult(RESULT_OK);
		finish();
	}

	public void cancel(View view) {
		finish();
	}
}
