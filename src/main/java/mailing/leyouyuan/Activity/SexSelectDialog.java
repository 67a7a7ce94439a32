/*
 * Dialog-style chooser that returns the picked sex to the activity that started it: each option
 * sets result code 400 with a SEX extra of 0 or 1, then closes.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import mailing.leyouyuan.Activity.session.UserCenterActivity;

public class SexSelectDialog extends Activity {
	@ViewInject(R.id.tv_nan)
	private TextView tv_nan = null;
	@ViewInject(R.id.tv_nv)
	private TextView tv_nv = null;
	private Intent data = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, since window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.sexselect_layout);
		ViewUtils.inject(this);
		tv_nan.setOnClickListener(new MyOnClickListener());
		tv_nv.setOnClickListener(new MyOnClickListener());

	}
    class MyOnClickListener implements View.OnClickListener{
    	
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.tv_nan:
				// setResult delivers this intent to whichever activity started this one for a
				// result, whatever class the intent names.
				data = new Intent(SexSelectDialog.this,UserCenterActivity.class);
				data.putExtra("SEX", 0);
				setResult(400, data);
				finish();
				break;
				
			case R.id.tv_nv:
				data = new Intent(SexSelectDialog.this,UserCenterActivity.class);
				data.putExtra("SEX", 1);
				setResult(400, data);
				finish();
				break;
			}
		}
    	
    }
	
}
