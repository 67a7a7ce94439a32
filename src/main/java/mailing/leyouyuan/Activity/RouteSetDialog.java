/*
 * Small dialog-style screen that returns a route setting to its caller through setResult. When the
 * WHO extra is "action3" it shows a three-item visibility list and returns the chosen position
 * with code 101. Otherwise it shows a number field and returns a distance with code 102, and
 * cancel returns code 100.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import mailing.leyouyuan.tools.AppsToast;

public class RouteSetDialog extends Activity {
	@ViewInject(R.id.btn_cancle)
	private Button btn_cancle;
	@ViewInject(R.id.btn_sure)
	private Button btn_sure;
	@ViewInject(R.id.new_value)
	private EditText new_value;
	@ViewInject(R.id.layout_bom)
	private LinearLayout layout_bom;
	@ViewInject(R.id.pubarray_view)
	private ListView pubarray_view;
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routesetdialog_layout);
		ViewUtils.inject(this);
		btn_cancle.setOnClickListener(new MyOnClickListener());
		btn_sure.setOnClickListener(new MyOnClickListener());
		intent = getIntent();
		// Throws if the caller did not put a WHO extra in the Intent.
		if (intent.getStringExtra("WHO").equals("action3")) {
			pubarray_view.setVisibility(View.VISIBLE);
			new_value.setVisibility(View.GONE);
			layout_bom.setVisibility(View.GONE);
		} else {
			pubarray_view.setVisibility(View.GONE);
			new_value.setVisibility(View.VISIBLE);
			layout_bom.setVisibility(View.VISIBLE);
		}
		ArrayList<String> array_pubvalue = new ArrayList<String>();
		array_pubvalue.add("不公开");
		array_pubvalue.add("公开");
		array_pubvalue.add("只对好友公开");
		// Result positions follow this order: 0 not public, 1 public, 2 friends only.
		pubarray_view.setAdapter(new ArrayAdapter<String>(this, R.layout.textvalue_layout, array_pubvalue));
		pubarray_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent = new Intent(RouteSetDialog.this, RouteSettingActivity.class);
				intent.putExtra("Select", position);
				setResult(101, intent);
				finish();
			}
		});
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_sure:
				int distance;
				try {
					distance = Integer.valueOf(new_value.getText().toString().trim());
				} catch (NumberFormatException e) {
					// 输入为空或不是数字时不处理
					distance = 0;
				}
				// Zero, negative, empty or non-numeric input does nothing and the dialog stays
				// open; values above 20 only show a toast. For example, "25" is refused and "5"
				// returns "5" as a string.
				if (distance > 0) {
					if (distance > 20) {
						AppsToast.toast(RouteSetDialog.this, Toast.LENGTH_SHORT, "不能超出20公里哦！");
					} else {
						intent = new Intent(RouteSetDialog.this, RouteSettingActivity.class);
						intent.putExtra("Distance", distance + "");
						setResult(102, intent);
						finish();
					}
				}
				break;
			case R.id.btn_cancle:
				intent = new Intent(RouteSetDialog.this, RouteSettingActivity.class);
				// Returns code 100 with no data; the Intent built on the line above is not passed
				// to setResult.
				setResult(100);
				finish();
				break;
			default:
				break;
			}
		}
	}
}
