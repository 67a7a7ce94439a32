/*
 * Dialog that returns the publish choice to its caller. The checkbox sets ISTIMEPUB to 2 when
 * checked and 1 when unchecked. Confirming finishes with result code 1001. Cancelling finishes
 * without setting a result, so the caller gets RESULT_CANCELED.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 行程发布对话框
 */
public class PubRouteDialog extends Activity {
	@ViewInject(R.id.edit_txt)
	private EditText edit_txt;
	@ViewInject(R.id.btn_sure)
	private Button btn_sure;
	@ViewInject(R.id.btn_cancle)
	private Button btn_cancle;
	@ViewInject(R.id.istimepub)
	private CheckBox istimepub;

	
	/**
	 * Stays 1 until the checkbox is first toggled, and is read only when confirm is tapped.
	 */
	private int iftimepub = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pubroute_layout);
		ViewUtils.inject(this);
		btn_sure.setOnClickListener(new MyOnClickListener());
		btn_cancle.setOnClickListener(new MyOnClickListener());
		istimepub.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					iftimepub = 2;
				}else {
					iftimepub = 1;
				}
			}
		});
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.btn_sure:
				// This intent is only a result carrier; its target class is not launched, and the
				// caller reads just the extra.
				intent = new Intent(PubRouteDialog.this,MyRouteDetailActivity.class);
				intent.putExtra("ISTIMEPUB", iftimepub);
				setResult(1001, intent);
				finish();
				break;
			case R.id.btn_cancle:
				finish();
				break;
			}
		}
	}
}
