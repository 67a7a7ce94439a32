/*
 * Collects a nickname, a password and agreement to the usage protocol, registers the account for
 * the phone number from the PHONE extra, and on success logs in with the same credentials. Both
 * network calls run on one background executor and report back through mhand. Code 0 after a
 * successful registration queues the login, and code 3 carries the login reply. A 1601 response
 * code saves the account and IM credentials, marks the session as logged in and opens
 * MainActivity.
 */
package mailing.leyouyuan.Activity.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import huanxin.apihelper.DefaultHXSDKModel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SeverProtocolActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTwoActivity extends Activity
{
	/**
	 * Filled from the fields on each register click and read later by both runnables and by the
	 * success handler, which stores pawstr with the account.
	 */
	private String nickname, pawstr, phonenum;
	/**
	 * Mirrors check_agree; it starts true because the box is checked in onCreate.
	 */
	private boolean isageree = true;
	@ViewInject(R.id.edit_nick)
	private EditText edit_nick;
	@ViewInject(R.id.edit_paw)
	private EditText edit_paw;
	@ViewInject(R.id.edit_clear3)
	private ImageButton edit_clear3;
	@ViewInject(R.id.edit_clear22)
	private ImageButton edit_clear22;
	@ViewInject(R.id.lookprotocal_btn)
	private Button lookprotocal_btn;
	@ViewInject(R.id.btn_ra_register)
	private Button btn_ra_register;
	@ViewInject(R.id.check_agree)
	private CheckBox check_agree;
	private DefaultHXSDKModel hxsdkmodel;
	private HttpHandHelp httphelper;
	private ExecutorService singleThreadExecutor;
	private AppsLoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registertwo_layout);
		ViewUtils.inject(this);
		hxsdkmodel = new DefaultHXSDKModel(this);
		httphelper = HttpHandHelp.getInstance(RegisterTwoActivity.this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		loadingDialog = new AppsLoadingDialog(this);

		edit_clear3.setOnClickListener(new MyOnClickListener());
		edit_clear22.setOnClickListener(new MyOnClickListener());
		lookprotocal_btn.setOnClickListener(new MyOnClickListener());
		btn_ra_register.setOnClickListener(new MyOnClickListener());

		check_agree.setChecked(true);
		check_agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					isageree = true;
				} else
				{
					isageree = false;
				}
			}
		});
		edit_nick.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s.length() > 0)
				{
					edit_clear22.setVisibility(View.VISIBLE);
				} else
				{
					edit_clear22.setVisibility(View.GONE);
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
		edit_paw.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				if (s.length() > 0)
				{
					edit_clear3.setVisibility(View.VISIBLE);
				} else
				{
					edit_clear3.setVisibility(View.GONE);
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
		// Read last in onCreate; the register and login requests both send this number.
		phonenum = getIntent().getStringExtra("PHONE");
	}

	private class MyOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.edit_clear3:
				edit_paw.setText("");
				edit_clear3.setVisibility(View.GONE);
				break;
			case R.id.edit_clear22:
				edit_nick.setText("");
				edit_clear22.setVisibility(View.GONE);
				break;
			case R.id.lookprotocal_btn:
				Intent intent = new Intent(RegisterTwoActivity.this, SeverProtocolActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_ra_register:
				nickname = edit_nick.getText().toString();
				// Only the password is trimmed, so surrounding spaces count toward the nickname's
				// 12-character limit.
				pawstr = edit_paw.getText().toString().trim();
				if (AppsCommonUtil.stringIsEmpty(nickname))
				{
					AppsToast.toast(RegisterTwoActivity.this, Toast.LENGTH_SHORT, "用户名不可为空哦！");
				} else
				{
					// For example, a 13-character nickname is rejected here before the password is
					// checked.
					if (nickname.length() > 12)
					{
						AppsToast.toast(RegisterTwoActivity.this, Toast.LENGTH_SHORT, "用户名长度不可超过12位哦！");
					} else
					{
						if (checkPassword(pawstr))
						{
							// Validation runs in the order nickname, password, agreement, and only
							// the first failure is reported.
							if (isageree)
							{
								singleThreadExecutor.execute(new RegisterThread());
							} else
							{
								AppsToast.toast(RegisterTwoActivity.this, Toast.LENGTH_SHORT, "请先同意使用协议");
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 注册线程
	 * 
	 *
	 */
	private class RegisterThread implements Runnable
	{
		@Override
		public void run()
		{
			// Runs on the worker thread; its outcome is handled in mhand.
			httphelper.registerAccount(RegisterTwoActivity.this, nickname, phonenum, pawstr, mhand, loadingDialog);
		}
	}

	/**
	 * Queued only after registration succeeds; it logs in with the phone number and the trimmed
	 * password that were just registered.
	 */
	private class MyLocalThread implements Runnable
	{
		@Override
		public void run()
		{
			httphelper.getLoginInfo(RegisterTwoActivity.this, mhand, loadingDialog,
					"https://app.service.example/app_inf/module/login/userLogin.do", phonenum, pawstr);
		}
	}

	/**
	 * 注册成功后直接登录，保存相关信息
	 */
	private Handler mhand = new Handler()
	{
		@Override
		public void handleMessage(Message msgs)
		{
			super.handleMessage(msgs);
			switch (msgs.what)
			{
			case 0:// 注册成功,进行登录操作
				// execute on a shut-down executor throws RejectedExecutionException, so a reply
				// that arrives after onDestroy is dropped instead.
				if (!singleThreadExecutor.isShutdown())
				{
					singleThreadExecutor.execute(new MyLocalThread());// 结合LocalThread线程进行登录操作
				}
				break;
			case 1:// 注册失败
				AppsToast.toast(RegisterTwoActivity.this, Toast.LENGTH_SHORT, "注册失败！");
				break;
			case 2:// 注册失败,被占用
				AppsToast.toast(RegisterTwoActivity.this, Toast.LENGTH_SHORT, "该用户名已被占用！");
				break;
			case 3:// 注册成功,登录成功
				try
				{
					// msgs.obj is turned into a string and parsed twice: here for respcode, and
					// again by Account for the user fields.
					JSONObject object = new JSONObject(msgs.obj.toString());
					int rescode = Integer.valueOf(object.getString("respcode"));
					// Response codes other than 1601 and 1602 fall through with no message.
					if (rescode == 1601)
					{
						AppsToast.toast(RegisterTwoActivity.this, Toast.LENGTH_SHORT, "登录成功！");
						Account uat = new Account(msgs.obj.toString());
						// The password kept in pawstr is saved with the account, and userid_a
						// becomes a string by concatenation with an empty string.
						AppsSessionCenter.saveAccount(uat.account_a, uat.username_a, uat.sessionid, uat.usernic_a, pawstr, "0");
						savIMAccount(uat.userid_a + "", uat.hx_user_a, uat.hx_paw_a);
						AppsSessionCenter.setIsLogin(true);
						AppsSessionCenter.setFirstLogin(false);
						Intent intent = new Intent(RegisterTwoActivity.this, MainActivity.class);
						startActivity(intent);
					} else if (rescode == 1602)
					{
						AppsToast.toast(RegisterTwoActivity.this, Toast.LENGTH_SHORT, "用户名或密码错误！");
					}
				} catch (JSONException e)
				{
					// A malformed reply is logged and reported to the user as a login failure.
					e.printStackTrace();
					AppsToast.toast(RegisterTwoActivity.this, Toast.LENGTH_SHORT, "登录失败，请稍后重试！");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 保存后台用户信息
	 */
	private void savIMAccount(String muserid, String musrnam, String musrpaw)
	{
		// Called only from the 1601 branch of mhand, after the account itself has been saved.
		AppsSessionCenter.setCurrentMemberId(muserid);
		hxsdkmodel.saveHXId(musrnam);
		hxsdkmodel.savePassword(musrpaw);
	}

	/**
	 * 检查密码
	 */
	private boolean checkPassword(String spaw)
	{
		// Returns true only for a non-empty string that matchLength accepts with bounds 1 and 16.
		// Each failure shows its own toast and returns false.
		boolean bret = false;
		if (AppsCommonUtil.stringIsEmpty(spaw))
		{
			AppsToast.toast(this, Toast.LENGTH_SHORT, "请先输入密码");
		} else if (!AppsCommonUtil.matchLength(spaw, 1, 16))
		{
			AppsToast.toast(this, Toast.LENGTH_SHORT, "密码不能超过16位哦");
		} else
		{
			bret = true;
		}
		return bret;
	}

	@Override
	protected void onDestroy()
	{
		// Shutdown happens before super.onDestroy. After it, the isShutdown check in mhand stops a
		// late registration reply from queuing the login.
		singleThreadExecutor.shutdown();
		super.onDestroy();
	}

	public void back(View view)
	{
		// Closes only this screen and returns to whichever screen started it.
		this.finish();
	}
}
