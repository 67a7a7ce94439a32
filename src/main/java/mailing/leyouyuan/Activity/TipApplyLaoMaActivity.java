/*
 * Offers a sign-up button that, for a logged-in user, opens an external web page carrying the
 * current member id; otherwise it shows a toast asking the user to log in first.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.tools.AppsToast;

public class TipApplyLaoMaActivity extends Activity{
	@ViewInject(R.id.btn_apply)
	private Button btn_apply;//去报名按钮
	
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tipapplylaoma_layout);
		
		// Read at creation and again on every tap, like the login state below.
		userid=AppsSessionCenter.getCurrentMemberId();
		ViewUtils.inject(this);
		//监听
		btn_apply.setOnClickListener(new MyOnClickListener());
		
	}

	
	
	/*****
	 * 返回键
	 * ***/
	public void back(View view){
		finish();
	}

	
	
	/*****
	 * 实现点击事件
	 * **/
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_apply:
				boolean islogin=AppsSessionCenter.getIsLogin();
				if (islogin) {
					userid=AppsSessionCenter.getCurrentMemberId();
					// The id is appended unencoded as the userId query value, with web=1 as a
					// fixed second parameter; a null id would appear as the text null.
					String surl="https://app.travel-club.example/club/assem.html?userId="+userid+"&web=1";
					Intent intent=new Intent();        
				    intent.setAction("android.intent.action.VIEW");    
				    Uri content_url = Uri.parse(surl);   
				    intent.setData(content_url);   
				    // An implicit VIEW intent lets whichever app handles the address open it; if
				    // none is installed, startActivity throws ActivityNotFoundException.
				    startActivity(intent);
				}else {
					AppsToast.toast(TipApplyLaoMaActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				}
				break;
			default:
				break;
			}
		}
	}

}
