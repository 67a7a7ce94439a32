/*
 * A small dialog-style activity with no title bar that asks for a column name and hands it back to
 * the screen that opened it. The caller names itself in the WHO extra. On confirm, a non-empty
 * name is returned in the COLUMN_N extra, with a result code that tells the two callers apart.
 * Cancel just closes without setting a result.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;

public class AddColumnDialog extends Activity{
	@ViewInject(R.id.edit_column)
	private EditText edit_column;
	@ViewInject(R.id.cancleacd)
	private Button cancleacd;
	@ViewInject(R.id.sure_acd)
	private Button sure_acd;
	private String who=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.addcolumn_layout);
		ViewUtils.inject(this);
		
		cancleacd.setOnClickListener(new MyOnClickListener());
		sure_acd.setOnClickListener(new MyOnClickListener());
		// Read once here and checked only on confirm; the branches below handle the values RCA and
		// MCA.
		who = getIntent().getStringExtra("WHO");
	}
	
	private class MyOnClickListener  implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.cancleacd:
				finish();
				break;
			case R.id.sure_acd:
				String column_name = edit_column.getText().toString();
				if(!AppsCommonUtil.stringIsEmpty(column_name)){
					Intent intent = null;
					// RCA gets result code 300 and MCA gets 301. Any other WHO value closes the
					// dialog without setting a result, so the caller receives the default
					// cancelled result.
					if(who.equals("RCA")){
						intent = new Intent(AddColumnDialog.this, RouteContentActivity.class);
						intent.putExtra("COLUMN_N", column_name);
						setResult(300, intent);
					}else if(who.equals("MCA")){
						intent = new Intent(AddColumnDialog.this, MerchantCommentActivity.class);
						intent.putExtra("COLUMN_N", column_name);
						setResult(301, intent);
					}
					finish();
				}else{
					// Empty input keeps the dialog open so the user can type again.
					AppsToast.showToast(AddColumnDialog.this, "亲，你还没输入！", Toast.LENGTH_SHORT);
					return;
				}
				break;
			}
		}
		
	}
}
