/*
 * Shows a one-field text editor whose title and hint are chosen by the integer "RECODE" extra,
 * pre-filled with the "TXT" extra. On confirm, non-empty input goes back to the caller under an
 * extra key picked by that same code, the result code equals the request code, and the activity
 * finishes. Empty input only shows a toast.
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

import mailing.leyouyuan.tools.AppsToast;

public class EditTextDialog extends Activity{
	
	@ViewInject(R.id.btn_sure)
	private Button btn_sure;
	@ViewInject(R.id.edittxt)
	private EditText edittxt;
	@ViewInject(R.id.title_etd)
	private TextView title_etd;
	private String who=null;
	/**
	 * Request code from the launching intent. 3000, 3001 and 3002 are the only values that get a
	 * title and a result; any other value keeps the layout's title and makes confirm do nothing.
	 */
	private int recode=0;
	private String txt="";
	private Intent intent=null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editdialog_layout);
		ViewUtils.inject(this);
		btn_sure.setOnClickListener(new MyOnClickListener());
		
		Intent intent=getIntent();
		if(intent!=null){
			who=intent.getStringExtra("WHO");
			recode=intent.getIntExtra("RECODE", 0);
			txt=intent.getStringExtra("TXT");
			edittxt.setText(txt);
		}
		switch (recode) {
		case 3000:
			title_etd.setText("优惠信息");
			break;
		case 3001:
			title_etd.setText("推送消息");
			break;
		case 3002:
			title_etd.setText("举报内容");
			edittxt.setHint("举报商家什么呢？");
			break;

		default:
			break;
		}
		
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sure:
				String txt=edittxt.getText().toString();
				// The length is checked on the untrimmed text, so input made only of spaces counts
				// as non-empty and is returned.
				if(txt.length()>0){
					switch (recode) {
					case 3000:
						intent=new Intent(EditTextDialog.this, IamMerchantActivity.class);
						intent.putExtra("COUPON", txt);
						// The result code repeats the request code, and the extra key (COUPON,
						// PUSHMSG or REPORT) tells the caller which kind of text came back.
						setResult(3000, intent);
						finish();
						break;
					case 3001:
						intent=new Intent(EditTextDialog.this, IamMerchantActivity.class);
						intent.putExtra("PUSHMSG", txt);
						setResult(3001, intent);
						finish();
						break;
					case 3002:
						intent=new Intent(EditTextDialog.this, CooprationDetailActivity.class);
						intent.putExtra("REPORT", txt);
						setResult(3002, intent);
						finish();
						break;
					default:
						break;
					}
				}else {
					AppsToast.toast(EditTextDialog.this, Toast.LENGTH_SHORT, "请先输入哦");
				}
				break;

			default:
				break;
			}
		}
		
	}

	/**
	 * Finishes without calling setResult, so the caller receives the default canceled result.
	 */
	public void back(View view){
		finish();
	}
	
}
