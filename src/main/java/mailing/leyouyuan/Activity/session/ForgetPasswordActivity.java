/*
 * Runs a three-step password reset. The user requests an SMS code for a phone number, submits the
 * code for checking, then sets a new password. mHandler turns message codes into toasts or screen
 * changes: code 3 swaps the phone layout for the password layout, and code 6 logs out and opens
 * LoginActivity. The code request and the reset run on a single-thread executor, while the code
 * check is called straight from the click handler. The static phone and the field newpaw pass
 * input from the click handler to the queued runnables. TimeCount locks the verify button for 60
 * seconds after each request.
 */
package mailing.leyouyuan.Activity.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

public class ForgetPasswordActivity extends Activity{

	@ViewInject(R.id.edit_clear1)
	private ImageButton edit_clear1;
	@ViewInject(R.id.edit_clear2)
	private ImageButton edit_clear2;
	@ViewInject(R.id.phone_edit_text)
	private EditText phone_edit_text;
	@ViewInject(R.id.verify_code_edit_text)
	private EditText verify_code_edit_text;
	@ViewInject(R.id.verify_button)
	private Button verify_button;
	@ViewInject(R.id.new_pwd_edit_text)
	private EditText new_pwd_edit_text;
	@ViewInject(R.id.next_button2)
	private Button next_button2;
	@ViewInject(R.id.phone_layout2)
	private View mView3;
	@ViewInject(R.id.phone_layout)
	private View mView2;
	@ViewInject(R.id.update_button2)
	private Button update_button2;

	/**
	 * Set on the UI thread just before findAccountPaw is queued; the runnable reads it when it
	 * runs.
	 */
	private String newpaw;
	private Intent intent = null;
	/**
	 * Static, so its value is shared by every instance of this activity. Each click branch
	 * rewrites it from the phone field before use.
	 */
	private static String phone;

	private HttpHandHelp httphelper;
	private AppsLoadingDialog loadingDialog;
	private ExecutorService singleThreadExecutor;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread creating
	 * the activity, and its toasts and view changes run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 失败
				AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT,
						"系统繁忙，验证码发送失败，请重试！");
				break;
			case 7:
				// 网络异常
				AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT,
						"网络异常，请稍后重试！");
				break;
			case 1:
				// 手机号不存在
				AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT,
						"该手机号未注册！");
				break;
			case 6:
				// 重置密码成功
				AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT,
						"密码更新成功，请重新登录！");
				// Clears the session before opening the login screen and finishing this one.
				AppsSessionCenter.logout(ForgetPasswordActivity.this);
				Intent intent = new Intent(ForgetPasswordActivity.this,LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			//短信验证码获取成功
			case 2:
				// 成功
				AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT,
						"验证码已发送，请注意查收！");
				break;
			case 3:
				// 验证码校验成功
				mView2.setVisibility(View.GONE);
				mView3.setVisibility(View.VISIBLE);
				break;
			case 4:
				AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT, "验证码错误，请检查！");
				break;
			case 5:
				AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT, "验证码失效，请重新获取！");
				break;
			case 12:
				// 该手机号已被注册
				AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT,
						"获取失败，手机已经注册过！");
				break;
			}
		};
	};

	// timer控制验证码获取间隔
	private TimeCount  timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_user_center_forget_password);
		// 60000 ms in total with 1000 ms ticks gives a 60-second lockout. The same instance is
		// reused and restarted on each request.
		timer = new TimeCount(60000, 1000);
		httphelper = HttpHandHelp.getInstance(this);
		// A single worker runs the code request and reset tasks one at a time, in the order they
		// were queued.
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		loadingDialog = new AppsLoadingDialog(this);
		ViewUtils.inject(this);
		edit_clear1.setOnClickListener(new MyOnClickListener());
		verify_button.setOnClickListener(new MyOnClickListener());
		edit_clear2.setOnClickListener(new MyOnClickListener());
		next_button2.setOnClickListener(new MyOnClickListener());
		update_button2.setOnClickListener(new MyOnClickListener());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown refuses new tasks but lets already queued ones finish.
		singleThreadExecutor.shutdown();
	}
	/**
	 * 校验更新所需的输入，type为1校验手机号和验证码，为2校验密码
	 */
	private void submitUpdate(String phone, String verifyCode, String pwd,String email, int type) {

		// Validation only: each check shows a toast and nothing is returned. Type 1 checks phone
		// presence, then format, then code; type 2 checks presence, then a length of 6 to 16.
		// Other type values do nothing.
		if (type == 1) {
			if (AppsCommonUtil.stringIsEmpty(phone)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入手机号码");
			} else if (!AppsCommonUtil.matchPhone(phone)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "手机号码格式不正确");
			} else if (AppsCommonUtil.stringIsEmpty(verifyCode)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入验证码");
			} 
			
		} else if (type == 2) {
			if (AppsCommonUtil.stringIsEmpty(pwd)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入密码");
			} else if (!AppsCommonUtil.matchLength(pwd, 6, 16)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "密码长度需在6~16位");
			}
		}
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,指定间隔时间
		}
		@Override
		public void onFinish() {//计时完毕时触发
			verify_button.setClickable(true);
			verify_button.setText("重新获取");
		}
		@Override
		public void onTick(long millisUntilFinished){//计时过程显示
			// Integer division gives whole seconds, for example 45300 ms shows 45.
			verify_button.setText(millisUntilFinished /1000 + "秒后重新获取");
			// Re-disabled on every tick so the button stays unclickable until onFinish re-enables
			// it.
			verify_button.setClickable(false);
		}
	}

	//回退
	public void back(View view) {
		finish();
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.verify_button://获取验证码
				phone = phone_edit_text.getText().toString().trim();
				if (AppsCommonUtil.stringIsEmpty(phone)) {
					AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT, "请输入手机号码");
				} else if (!AppsCommonUtil.matchPhone(phone)) {
					AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT, "手机号码格式不正确");
				} else {
					 
					 // The timer starts before the request is queued, so the button locks even if
					 // sending the code later fails.
					 timer.start();
					 singleThreadExecutor.execute(new getAuthCodeThread());
				}
				break;
			case R.id.next_button2:	//下一步
				String verifyCode = verify_code_edit_text.getText().toString();
				if (AppsCommonUtil.stringIsEmpty(verifyCode)) {
					AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT, "请输入验证码");
				} else {
					phone = phone_edit_text.getText().toString().trim();
					// Called directly on the click thread with the loading dialog, not through the
					// executor.
					httphelper.checkAuthCode(ForgetPasswordActivity.this, phone, verifyCode, mHandler, loadingDialog);
				}
				break;
			case R.id.update_button2://确定更新
				newpaw = new_pwd_edit_text.getText().toString();
				// Reread from the field, so the reset uses the current text even if it was edited
				// after the code was sent.
				phone=phone_edit_text.getText().toString().trim();
				if (AppsCommonUtil.stringIsEmpty(newpaw)) {
					AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT, "请输入密码");
				} else {
					// Passwords shorter than 6 or longer than 16 are rejected here, and the reset
					// is not queued.
					if (!AppsCommonUtil.matchLength(newpaw, 6, 16)) {
						AppsToast.toast(ForgetPasswordActivity.this, Toast.LENGTH_SHORT, "密码长度不能超过16位哦");
					} else {
						singleThreadExecutor.execute(new findAccountPaw());
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
     * 找回密码操作
     */
	private class findAccountPaw implements Runnable {

		@Override
		public void run() {
			// Reads the phone and newpaw fields when the task runs, not when it was queued.
			httphelper.findAccountPaw(ForgetPasswordActivity.this, phone, newpaw, mHandler, loadingDialog);
		}
	}
	/**
	 * 获取验证码
	 */
	private class getAuthCodeThread implements Runnable {

		@Override
		public void run() {
			// Uses the phone value stored by the verify_button branch just before this task was
			// queued.
			httphelper.getAuthCodeFirst(ForgetPasswordActivity.this, phone, mHandler,loadingDialog);
		}
	}
}
