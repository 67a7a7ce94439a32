/*
 * Tells the user that the phone number passed in the PHONE extra is already registered and lets
 * them continue anyway. The button forwards the same number to RegisterTwoActivity, while back
 * simply closes this screen.
 */
package mailing.leyouyuan.Activity.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import mailing.leyouyuan.Activity.R;

public class RegisterOneActivity extends Activity
{
	@ViewInject(R.id.tip_exception)
	private TextView tip_exception;
	@ViewInject(R.id.btn_pass)
	private Button btn_pass;
	private String phonenum;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rigisterone_layout);
		ViewUtils.inject(this);
		// If the extra is absent, Java string concatenation prints null in front of the message.
		phonenum = getIntent().getStringExtra("PHONE");
		tip_exception.setText(phonenum + "手机号已经被注册过");
		btn_pass.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(RegisterOneActivity.this, RegisterTwoActivity.class);
				intent.putExtra("PHONE", phonenum);
				startActivity(intent);
			}
		});
	}

	public void back(View view)
	{
		this.finish();
	}
}
