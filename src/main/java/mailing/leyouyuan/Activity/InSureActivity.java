/*
 * Shows insure_layout, with its views injected by ViewUtils, and reports each resume and pause to
 * MobclickAgent; back closes the page.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

public class InSureActivity extends Activity
{
	@ViewInject(R.id.insure_name)
	private TextView insure_name;
	@ViewInject(R.id.safeguard)
	private TextView safeguard;
	@ViewInject(R.id.paymoney)
	private TextView paymoney;
	@ViewInject(R.id.insure_tip)
	private TextView insure_tip;
	@ViewInject(R.id.sure_insure)
	private Button sure_insure;
	@ViewInject(R.id.insuretime)
	private TextView insuretime;
	@ViewInject(R.id.userdate)
	private TextView userdate;
	@ViewInject(R.id.showinsure)
	private TextView showinsure;
	@ViewInject(R.id.show_agreenment)
	private TextView show_agreenment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insure_layout);
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// MobclickAgent.onResume and onPause are paired in the matching lifecycle callbacks, so
		// the analytics session for this page opens and closes with it.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void back(View view)
	{
		finish();
	}
}
