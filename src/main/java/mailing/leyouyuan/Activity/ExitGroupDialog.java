/*
 * Confirmation page without a title bar. Its message is the "deleteToast" extra when one is given,
 * otherwise the default leave-group question. Confirm sets RESULT_OK and finishes; cancel finishes
 * without setting a result, so the caller gets RESULT_CANCELED.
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
 * 退出群（或带deleteToast时解散群）的确认，确定答RESULT_OK
 */
public class ExitGroupDialog extends Activity {
	@ViewInject(R.id.title_tip)
	private TextView title_tip;
	@ViewInject(R.id.btn_cancle_sr)
	private Button btn_cancle_sr;
	@ViewInject(R.id.btn_sure_exit)
	private Button btn_sure_exit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_layout);
		ViewUtils.inject(this);
		String tip = getIntent().getStringExtra("deleteToast");
		title_tip.setText(tip != null ? tip : "确定要退出该群吗？");
		btn_cancle_sr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_sure_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
