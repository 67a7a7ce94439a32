/*
 * A three-choice picker screen. Checking a radio button shows a short toast, builds a result
 * Intent with one extra, returns it with result code 1001, and closes at once, so the screen hands
 * back exactly one choice per opening. The first button sends FILTER = 2, while the other two send
 * NSORTID 1 or 2. Umeng timing calls are paired in onResume and onPause.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.tools.AppsToast;

public class OnTheWayFilterDialog3 extends Activity
{
	private Intent data;
	@ViewInject(R.id.radio_group_otwd)
	private RadioGroup radio_group_otwd;
	@ViewInject(R.id.rbtn_1)
	private RadioButton rbtn_1;
	@ViewInject(R.id.rbtn_2)
	private RadioButton rbtn_2;
	@ViewInject(R.id.rbtn_3)
	private RadioButton rbtn_3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);	
		// 把标题隐藏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.onthewayfilter_layout);
		// Injection has to follow setContentView, because the annotated fields are looked up in
		// that layout; without it radio_group_otwd is still null on the next line.
		ViewUtils.inject(this);
		radio_group_otwd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch(group.getCheckedRadioButtonId())
				{
				case R.id.rbtn_1:
					// Each branch sends only its own extra: the first sets FILTER and no NSORTID,
					// and the other two set NSORTID and no FILTER. The receiver must handle a
					// missing key.
					AppsToast.toast(OnTheWayFilterDialog3.this, Toast.LENGTH_SHORT, "只看我的");
					data=new Intent(OnTheWayFilterDialog3.this,OnTheWayListActivity.class);
					data.putExtra("FILTER",2);
					setResult(1001,data);
					finish();
					break;
				case R.id.rbtn_2:
					AppsToast.toast(OnTheWayFilterDialog3.this, Toast.LENGTH_SHORT, "按更新时间");
					data=new Intent(OnTheWayFilterDialog3.this,OnTheWayListActivity.class);
					data.putExtra("NSORTID",1);
					setResult(1001,data);
					finish();
					break;
				case R.id.rbtn_3:
					AppsToast.toast(OnTheWayFilterDialog3.this, Toast.LENGTH_SHORT, "按热门");
					data=new Intent(OnTheWayFilterDialog3.this,OnTheWayListActivity.class);
					data.putExtra("NSORTID",2);
					setResult(1001,data);
					finish();
					break;
				}
			}
		});
	}

// 页面调用顺序：
// onCreate—>onStart—>onResume—>同级或更高Activity覆盖当前的Actvity—>onPause—>onStop—>OnDestroy
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this); // 用来统计用户页面的停留时长
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this); // 用来统计用户页面的停留时长
	}
}
