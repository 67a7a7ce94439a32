/*
 * Two-button dialog: "cover" returns COVER 1 and "nocover" returns COVER 0, both with result code
 * 200, and either one closes the dialog.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 行程发布选择对话框
 */
public class PubTravelDialog extends Activity {
	@ViewInject(R.id.cover)
	private Button cover;
	@ViewInject(R.id.nocover)
	private Button nocover;

	/**
	 * Result intent built on each click, so it holds only the latest choice.
	 */
	private Intent data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which hides the title bar for the dialog look.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pubtraveldialog_layout);
		ViewUtils.inject(this);
		cover.setOnClickListener(new MyOnClickListener());
		nocover.setOnClickListener(new MyOnClickListener());

	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cover:
				// The target class is not started; the caller receives this intent through
				// onActivityResult.
				data = new Intent(PubTravelDialog.this,
						PreLookTravelActivity.class);
				data.putExtra("COVER", 1);
				setResult(200, data);
				finish();
				break;
			case R.id.nocover:
				data = new Intent(PubTravelDialog.this,
						PreLookTravelActivity.class);
				data.putExtra("COVER", 0);
				setResult(200, data);
				finish();
				break;
			}
		}
	}
}
