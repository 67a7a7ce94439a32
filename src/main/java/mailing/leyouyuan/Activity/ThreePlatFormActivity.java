/*
 * Shows a third-party login profile (nickname, avatar, and a source label chosen by platform code)
 * and lets the user finish logging in once the usage agreement box is ticked. The checkbox
 * listener keeps isageree in step with the box. The confirm handler reads that flag: when it is
 * set, it marks the session logged in and no longer first-login, then opens MainActivity.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.CircleImageView;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.ImageHelper;

public class ThreePlatFormActivity extends Activity{
	@ViewInject(R.id.btn_tpfa_sure)
	private Button btn_tpfa_sure;//确定
	@ViewInject(R.id.user_head)
	private CircleImageView user_head;//用户头像
	@ViewInject(R.id.usernick_v)
	private TextView usernick_v;//用户昵称
	@ViewInject(R.id.lookprotocal_btn)
	private Button lookprotocal_btn;//查看使用协议
	@ViewInject(R.id.three_tip)
	private TextView three_tip;//提示文字
	@ViewInject(R.id.check_agree)
	private CheckBox check_agree;//同意协议复选框
	
	/**
	 * Starts true to match the box being ticked in onCreate; only the checkbox listener changes it
	 * afterwards.
	 */
	private boolean isageree=true;//是否同意协议
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threeplatform_layout);
		
		ViewUtils.inject(this);
		//获取用户信息
		usernick_v.setText(AppsSessionCenter.getThreeUserNic());
		String uhead=AppsSessionCenter.getThreeUserImg();//用户头像
		ImageHelper.showUserHeadimg(uhead, user_head);
		// The session holds the platform as a string. Codes 1, 2 and 3 map to the QQ, Sina Weibo
		// and WeChat labels, and any other number leaves the tip text as laid out. A non-numeric
		// value makes Integer.valueOf throw.
		int platform=Integer.valueOf(AppsSessionCenter.getCurrentPlat());
		switch (platform) {
		case 1:
			three_tip.setText("来自QQ登录");
			break;
		case 2:
			three_tip.setText("来自新浪微博登录");
			break;
		case 3:
			three_tip.setText("来自微信登录");
			break;
		default:
			break;
		}
		// The box is ticked before the listener is attached, so this call does not reach the
		// listener; the flag is already true to match.
		check_agree.setChecked(true);
		check_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					isageree=true;
				}else {
					isageree=false;
				}
			}
		});
		//监听
		lookprotocal_btn.setOnClickListener(new MyOnClickListener());
		btn_tpfa_sure.setOnClickListener(new MyOnClickListener());
	}






	/*****
	 * 返回键
	 * ***/
	public void back(View view){
		finish();
	}
	
	/****
	 * 按钮监听类
	 * ***/
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_tpfa_sure:
				if (isageree) {
					AppsSessionCenter.setIsLogin(true);//标记登录
					AppsSessionCenter.setFirstLogin(false);
					//跳回主页
					Intent intent=new Intent(ThreePlatFormActivity.this, MainActivity.class);
					startActivity(intent);
					// Finishing removes this screen, so Back from MainActivity does not return to
					// the agreement.
					finish();
				}else {
					AppsToast.toast(ThreePlatFormActivity.this, Toast.LENGTH_SHORT, "请先同意使用协议哦");
				}
				break;
			default:
				break;
			}
		}
	}

}
