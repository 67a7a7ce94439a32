/*
 * Drives the first registration step: the user enters a phone number, asks for a verification
 * code, then submits the code to be checked. Each click is validated on the UI thread. The network
 * call is then queued on a single background executor, which is given the shared mHandler and
 * loading dialog, so replies come back as message codes handled on the main thread. A 60-second
 * TimeCount locks the code button after each request. When the check reply reports whether the
 * number already exists, the user is sent to RegisterOneActivity or RegisterTwoActivity, with the
 * phone number passed as the PHONE extra.
 */
package mailing.leyouyuan.Activity.session;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.LYYRootActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends LYYRootActivity
{
	/**
	 * Started on each valid code request; its ticks keep btn_getcode unclickable until the 60
	 * seconds run out.
	 */
	private TimeCount timer;
	/**
	 * phonenum is written from the text field just before each request and read by the background
	 * runnables, so it must be set before a task is queued.
	 */
	private String phonenum, authcode, pawstr;
	@ViewInject(R.id.btn_getcode)
	private Button btn_getcode;
	@ViewInject(R.id.btn_ra_next)
	private Button btn_ra_next;
	@ViewInject(R.id.edit_phone)
	private EditText edit_phone;
	@ViewInject(R.id.edit_code)
	private EditText edit_code;
	@ViewInject(R.id.edit_clear1)
	private ImageButton edit_clear1;
	@ViewInject(R.id.edit_clear2)
	private ImageButton edit_clear2;
	private HttpHandHelp httphelper;
	/**
	 * Holds the last exist flag from the code-check reply; it only decides which screen opens
	 * next.
	 */
	private boolean isregister = false;
	/**
	 * One worker thread, so code requests and code checks run strictly in submission order and
	 * never overlap.
	 */
	private ExecutorService singleThreadExecutor;
	private AppsLoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_register);
		ViewUtils.inject(this);
		// 60000 ms in total with a tick every 1000 ms, so the button label counts down in whole
		// seconds.
		timer = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		httphelper = HttpHandHelp.getInstance(RegisterActivity.this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		loadingDialog = new AppsLoadingDialog(this);

		btn_getcode.setOnClickListener(new MyOnClickListener());
		btn_ra_next.setOnClickListener(new MyOnClickListener());
		edit_clear1.setOnClickListener(new MyOnClickListener());
		edit_clear2.setOnClickListener(new MyOnClickListener());

		// Shows the clear button only while the phone field holds text and hides it again once the
		// field is empty.
		edit_phone.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s.length() > 0)
				{
					edit_clear1.setVisibility(View.VISIBLE);
				} else
				{
					edit_clear1.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
		edit_code.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s.length() > 0)
				{
					edit_clear2.setVisibility(View.VISIBLE);
				} else
				{
					edit_clear2.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		});
	}

	/**
	 * 获取验证码按钮的倒计时
	 */
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish()
		{// 计时完毕时触发
			btn_getcode.setClickable(true);
			btn_getcode.setText("重新获取");
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			// Integer division truncates, so 45500 ms left shows 45. Clickable is set to false on
			// every tick, so the button stays locked for the whole countdown.
			btn_getcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
			btn_getcode.setClickable(false);
		}
	}

	/**
	 * Created on the main thread without an explicit Looper, so it runs on the UI thread and can
	 * receive results posted from the worker thread. Each what code maps to one outcome, and codes
	 * not listed are ignored.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msgs)
		{
			super.handleMessage(msgs);
			switch (msgs.what)
			{
			case 0:
				AppsToast.toast(RegisterActivity.this, Toast.LENGTH_SHORT, "系统繁忙，验证码发送失败，请重试！");
				break;
			case 2:
				AppsToast.toast(RegisterActivity.this, Toast.LENGTH_SHORT, "验证码已发送，请注意查收！");
				break;
			case 3:
				JSONObject obj = (JSONObject) msgs.obj;
				// Without the exist key nothing happens and the user stays on this screen.
				if (obj.has("exist"))
				{
					try
					{
						isregister = obj.getBoolean("exist");
						Log.d("xwj", "是否已经注册过：" + isregister);
						// A number that is already registered goes to the notice screen first, and
						// a new number goes straight to the account form. Both receive the same
						// PHONE extra.
						if (isregister)
						{
							Intent intent = new Intent(RegisterActivity.this, RegisterOneActivity.class);
							intent.putExtra("PHONE", phonenum);
							startActivity(intent);
						} else
						{
							Intent intent = new Intent(RegisterActivity.this, RegisterTwoActivity.class);
							intent.putExtra("PHONE", phonenum);
							startActivity(intent);
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
				break;
			case 4:
				AppsToast.toast(RegisterActivity.this, Toast.LENGTH_SHORT, "验证码错误，请检查！");
				break;
			case 5:
				AppsToast.toast(RegisterActivity.this, Toast.LENGTH_SHORT, "验证码失效，请重新获取！");
				break;
			default:
				break;
			}
		}
	};

	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_getcode:
				phonenum = edit_phone.getText().toString();
				// The countdown starts before the request is queued, so the button locks at once
				// while the network call is pending; if validation fails, neither happens.
				if (checkPhone(phonenum))
				{
					timer.start();
					singleThreadExecutor.execute(new getAuthCodeThread());
				}
				break;
			case R.id.edit_clear1:
				edit_phone.setText("");
				edit_clear1.setVisibility(View.GONE);
				break;
			case R.id.edit_clear2:
				edit_code.setText("");
				edit_clear2.setVisibility(View.GONE);
				break;
			case R.id.btn_ra_next:
				authcode = edit_code.getText().toString();
				// The phone is re-read here because the user may have edited it after requesting
				// the code; only the code is validated on this path.
				phonenum = edit_phone.getText().toString();
				if (checkAuthCode(authcode))
				{
					singleThreadExecutor.execute(new AuthCodeThread());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取验证码
	 * 
	 *
	 */
	private class getAuthCodeThread implements Runnable
	{
		@Override
		public void run()
		{
			httphelper.getAuthCode(RegisterActivity.this, phonenum, mHandler, loadingDialog);
		}
	}

	/**
	 * 校验验证码
	 * 
	 *
	 */
	private class AuthCodeThread implements Runnable
	{
		@Override
		public void run()
		{
			httphelper.checkAuthCode(RegisterActivity.this, phonenum, authcode, mHandler, loadingDialog);
		}
	}

	/**
	 * Shows a toast for the first failing rule and returns false. It returns true only when the
	 * number is non-empty and passes matchPhone.
	 */
	private boolean checkPhone(String phone)
	{
		boolean bret = false;
		if (AppsCommonUtil.stringIsEmpty(phonenum))
		{
			AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入11位手机号");
		} else if (!AppsCommonUtil.matchPhone(phonenum))
		{
			AppsToast.toast(this, Toast.LENGTH_SHORT, "手机号格式不正确，请检查！");
		} else
		{
			bret = true;
		}
		return bret;
	}

	/**
	 * Uses the same pattern for the code: empty input and input rejected by matchNumber each get
	 * their own toast.
	 */
	private boolean checkAuthCode(String authcode)
	{
		boolean bret = false;
		if (AppsCommonUtil.stringIsEmpty(authcode))
		{
			AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入验证码");
		} else if (!AppsCommonUtil.matchNumber(authcode))
		{
			AppsToast.toast(this, Toast.LENGTH_SHORT, "验证码不正确");
		} else
		{
			bret = true;
		}
		return bret;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (singleThreadExecutor != null)
		{
			// shutdown lets tasks that are already queued finish but refuses new ones.
			singleThreadExecutor.shutdown();
		}
	}

	public void back(View view)
	{
		// Returns explicitly to the login screen with extras that mark the registration source,
		// then finishes this screen.
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("FLAG_TO_USER_CENTER", false);
		intent.putExtra("Who", "Regis");
		startActivity(intent);
		finish();
	}

}
