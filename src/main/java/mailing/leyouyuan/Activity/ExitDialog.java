/*
 * A two-button confirmation dialog. The "WHO" extra picks the message: "PNCA" shows one prompt and
 * relabels the confirm button, and any other value shows the unsynced-data warning. Confirm
 * returns result 900 or 901 with a "WACTION" extra according to the "RECODE" extra, while cancel
 * just finishes.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;


public class ExitDialog extends Activity {
	
	@ViewInject(R.id.btn_cancle_sr)
	private Button btn_cancle_sr;
	@ViewInject(R.id.btn_sure_exit)
	private Button btn_sure_exit;
	@ViewInject(R.id.title_tip)
	private TextView title_tip;
	
	private String who=null;
	private int recode=0;
	private Intent intent1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exit_layout);
		ViewUtils.inject(this);
		
		Intent intent=getIntent();
		if(intent.hasExtra("WHO")){
			who=intent.getStringExtra("WHO");
			// RECODE is read only when WHO is present. Without WHO, recode stays 0, so confirm
			// sets no result and simply closes the dialog.
			recode=intent.getIntExtra("RECODE", 900);
		}
		if("PNCA".equals(who)){
			title_tip.setText("该行程已结束，确定要重新发起召集吗？");
			btn_sure_exit.setText("确定");
		}else{
			title_tip.setText("你有行程记录数据未同步，退出将会丢失！确认退出吗？");
		}
		btn_cancle_sr.setOnClickListener(new MyOnClickListener());
		btn_sure_exit.setOnClickListener(new MyOnClickListener());
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_cancle_sr:
				finish();
				break;
			case R.id.btn_sure_exit:
				switch (recode) {
				case 900:
					intent1=new Intent(ExitDialog.this,SettingActivity.class);
					intent1.putExtra("WACTION", "EXIT");
					setResult(900, intent1);
					break;
				case 901:
					intent1=new Intent(ExitDialog.this,PubNewCallupActivity.class);
					intent1.putExtra("WACTION", "SURE");
					setResult(901, intent1);
					break;
				default:
					break;
				}
				// finish runs for every request code, so an unknown code closes the dialog and the
				// caller gets the default canceled result.
				finish();
				break;
			default:
				break;
			}
		}
		
	}
}
