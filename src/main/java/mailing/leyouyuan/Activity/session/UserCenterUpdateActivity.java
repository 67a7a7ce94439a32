/*
 * Lets a signed-in member change one account detail, chosen by the integer "filter" extra: 1 for
 * username, 2 for password with the old password, 3 for phone with a verification code, 4 for
 * email, and 5 for password keyed by the "Phone" extra. onCreate reads the extras and wires the
 * confirm and verify buttons, and initView shows only the layout for that filter. Confirm gathers
 * that filter's fields into submitUpdate, which stops at the first failed check with a toast and
 * otherwise calls submit. submit posts to the filter's endpoint and turns the returned response
 * code into a toast or navigation. The verify button queues getAuthCodeThread on a single-thread
 * executor; HttpHandHelp reports back through mHandler, which starts the 60-second TimeCount on
 * the button.
 */
package mailing.leyouyuan.Activity.session;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.Activity.LYYRootActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.AppsArticle;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsHttpRequest;
import mailing.leyouyuan.tools.AppsSynCallback;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

public class UserCenterUpdateActivity extends LYYRootActivity {

	/**
	 * Stays 0 when the intent has no "filter" extra; then no branch in initView, confirm or
	 * submitUpdate matches, so the screen shows every layout as inflated and confirm does nothing.
	 */
	private int filter = 0;
	private String navTitle;
	private EditText mUpdateEditText;
	private EditText mUsedPwdEditText, mNewPwdEditText, mSecoundNewPwdEditText;
	private EditText mPhoneEditText, mVerifyCodeEditText, oldphone_edit;
	private TextView mUpdateTextView;
	private Button mVerifyButton;
	private String extra;
	private String oldphone;
	private String phone;
	private LinearLayout mUpdateLayout, mPasswordLayout, mPhoneLayout;
	private HttpHandHelp httphelper = null;
	/**
	 * Shared by requestCode and mHandler; whichever receives a success code creates or restarts
	 * it.
	 */
	private TimeCount timer;
	private AppsLoadingDialog loadingDialog;
	private MyDetailInfo myinfo;
	private Bundle bd;
	private String userId;
	/**
	 * Runs verification-code requests one at a time off the UI thread, so quick repeated taps are
	 * queued, not run in parallel; it is shut down in onDestroy.
	 */
	private ExecutorService singlethread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_user_center_update);
		httphelper = HttpHandHelp.getInstance(UserCenterUpdateActivity.this);
		singlethread  = Executors.newSingleThreadExecutor();
		loadingDialog = new AppsLoadingDialog(this);
		myinfo= new MyDetailInfo(this);
		userId = AppsSessionCenter.getCurrentMemberId();
		bd = getIntent().getExtras();

		// filter is read only when present, and extra only when filter is also present, so a bare
		// navTitle leaves filter at 0.
		if (getIntent().getExtras() != null) {
			navTitle = bd.getString("navTitle");
			if (bd.get("filter") != null) {
				filter = bd.getInt("filter");
				if (bd.get("extra")!=null) {
					extra = (String) getIntent().getExtras().get("extra");
				}
			}
		}
		setNavigationBarTitle(navTitle);
		initBackListener(false);

		// Confirm dispatches on filter, pulling only that mode's fields and passing empty strings
		// for every other submitUpdate argument.
		initRightListener(false, "确认", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 密码修改
				if (filter == 5) {
					// Mode 5 has no old-password or phone field on screen; the target phone comes
					// from the intent's "Phone" extra and is kept in the phone field for the code
					// handlers.
					phone = bd.getString("Phone");
					String newPwd = mNewPwdEditText.getText().toString().trim();
					String secoundPwd = mSecoundNewPwdEditText.getText().toString()
							.trim();
					submitUpdate("", newPwd, secoundPwd, "", phone, "", "", "",
							"", "");
				} else if (filter == 2) {
					// 密码修改
					String oldPwd = mUsedPwdEditText.getText().toString();
					String newPwd = mNewPwdEditText.getText().toString().trim();
					String secoundPwd = mSecoundNewPwdEditText.getText().toString()
							.trim();
					submitUpdate(oldPwd, newPwd, secoundPwd, "", "", "", "",
							"", "", "");
				} else if (filter == 3) {
					// 手机修改
					oldphone = oldphone_edit.getText().toString();
					phone = mPhoneEditText.getText().toString();
					String verifyCode = mVerifyCodeEditText.getText().toString().trim();
					submitUpdate("", "", "", oldphone, phone, verifyCode, "",
							"", "", "");
				} else if (filter == 4) {
					// 邮箱修改
					String email = mUpdateEditText.getText().toString().trim();
					submitUpdate("", "", "", "", "", "", email, "", "", "");
				} else if (filter == 1) {
					String username = mUpdateEditText.getText().toString().trim();
					submitUpdate("", "", "", "", "", "", "", "", username, "");
				}
			}
		});

		initView();
		// Bound after initView so the layouts are already set up; TimeCount and mHandler both
		// change this button.
		mVerifyButton = (Button) findViewById(R.id.verify_button);
		mVerifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Stored in the phone field rather than a local, because getAuthCodeThread reads
				// the field when it runs on the executor.
				phone = mPhoneEditText.getText().toString().trim();
				if (AppsCommonUtil.stringIsEmpty(phone)) {
					AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT, "请输入手机号码");
				} else {
					if (!AppsCommonUtil.matchPhone(phone)) {
						AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT, "手机号码格式不正确");
					} else {
						singlethread.execute(new getAuthCodeThread());
					}
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		// shutdown refuses new tasks, but a code request already queued still runs after the
		// activity is destroyed.
		singlethread.shutdown();
		super.onDestroy();
	}

	/**
	 * Checks only the inputs relevant to filter, in order, and returns after the first failing
	 * toast; filter 1 and unknown values skip all checks and go straight to submit.
	 */
	private void submitUpdate(String oldPwd, String newPwd,
			String secoundPwd, String moldphone, String phone,
			String verifycode, String email, String nickName,
			String username, String age) {

		if (filter == 5) {
			if (AppsCommonUtil.stringIsEmpty(newPwd)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入新密码");
				return;
			}
			// Length is checked before the confirmation field, so a 5-character new password is
			// rejected even if the second field is empty.
			if (!AppsCommonUtil.matchLength(newPwd, 6, 16)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "新密码长度需在6~16位");
				return;
			}
			if (AppsCommonUtil.stringIsEmpty(secoundPwd)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入确认新密码");
				return;
			}
			// Both values were trimmed by the caller, so "abc123 " and "abc123" count as equal.
			if (!newPwd.equals(secoundPwd)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "密码不一致");
				return;
			}
		} else if (filter == 3) {
			// Old phone, new phone, then code: each must be non-empty and the two phones must pass
			// matchPhone; the code's format is left to the server.
			if (AppsCommonUtil.stringIsEmpty(moldphone)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入原手机号码");
				return;
			}
			if (!AppsCommonUtil.matchPhone(moldphone)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "原手机号码格式不正确");
				return;
			}
			if (AppsCommonUtil.stringIsEmpty(phone)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入手机号码");
				return;
			}
			if (!AppsCommonUtil.matchPhone(phone)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "手机号码格式不正确");
				return;
			}
			if (AppsCommonUtil.stringIsEmpty(verifycode)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入验证码");
				return;
			}
		} else if (filter == 4) {
			if (AppsCommonUtil.stringIsEmpty(email)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入邮箱");
				return;
			}
			if (!AppsCommonUtil.matchEmail(email)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "邮箱格式不正确");
				return;
			}
		} else if (filter == 2) {
			if (AppsCommonUtil.stringIsEmpty(oldPwd)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入旧密码");
				return;
			}
			if (AppsCommonUtil.stringIsEmpty(newPwd)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入新密码");
				return;
			}
			if (!AppsCommonUtil.matchLength(newPwd, 6, 16)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "新密码长度需在6~16位");
				return;
			}
			if (AppsCommonUtil.stringIsEmpty(secoundPwd)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入确认新密码");
				return;
			}
			if (!newPwd.equals(secoundPwd)) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "密码不一致");
				return;
			}
		}
		submit(oldPwd, newPwd, secoundPwd, oldphone, phone, verifycode, email,
				nickName, username, age);
	}

	public void submit(String oldPwd, String newPwd, String secoundPwd,
			String oldphone, String phone, String verifycode, String email,
			String nickName, String username, String age) {
		// While the inherited request is busy the whole submit is skipped without a toast, so a
		// second tap during a call sends nothing.
		if (!request.isLoading()) {
			showLoading(this, "请稍后...");
			// Stays empty unless filter is 2 to 5; each of those branches sets its own URL and
			// interfaceId.
			String address = "";
			Map<String, String> params = new HashMap<String, String>();
			if (filter == 5) {
				Log.d("xwj",phone+"***");
				params.put("userPhone", phone);
				params.put("password", newPwd);
				params.put("interfaceId", "updatePwd");
				address = "https://app.example/app_inf/module/user/updatePassword.do";
			} else if (filter == 4) {
				params.put("userEmail", email);
				params.put("interfaceId", "updateEmail");
				address = "https://app.example/app_inf/module/login/updateUserEmail.do";
			} else if (filter == 3) {
				params.put("oldPhone", oldphone);
				params.put("userPhone", phone);
				params.put("authCode", verifycode);
				params.put("interfaceId", "updatePhone");
				address = "https://app.example/app_inf/module/login/updateUserPhone.do";
			} else if (filter == 2) {
				params.put("oldUserPassword", oldPwd);
				params.put("newUserPassword", newPwd);
				params.put("interfaceId", "updatepassword");
				address = "https://app.example/app_inf/module/login/updatePwd.do";
			}
			// Added for every mode, so each endpoint also receives the current member id.
			params.put("userId", userId);

			// The address is passed both as the URL and as the final key argument.
			request.post(new AppsHttpRequest.AppsHttpRequestListener() {

				public void httpRequestDidFinish(AppsHttpRequest request,
						final String action, final String resultString, String key) {

					// The JSON is parsed into an AppsArticle in the background callback, and the
					// foreground callback acts on the result, which allows the UI and toasts
					// below.
					AppsSynCallback.call(new AppsSynCallback.BackgroundCallback() {

								final String json = resultString;

								public Object callback() {
									return AppsArticle.toAppsArticle(json);
								}
							}, new AppsSynCallback.ForegroundCallback() {
								public void callback(Object obj) {
									// A null parse result only hides the loading dialog, with no
									// message.
									if (obj != null) {
										try {
											AppsArticle a = (AppsArticle) obj;
											int respCode = AppsCommonUtil
													.objToInt(a.getRespcode());
											Log.d("xwj","更新返回："+respCode);
											// Codes from every endpoint share one switch, so a
											// code carries the same meaning whichever mode sent
											// the request; each case hides the dialog first.
											switch (respCode) {
											
											case 21:
												stopLoading();
												AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT,
														"邮箱更新成功！");
												break;
											case 22:
												stopLoading();
												AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT,
														"邮箱更新失败！");
												break;
											case 3:
												stopLoading();
												AppsToast
														.toast(UserCenterUpdateActivity.this, 0, "请先获取验证码！");
												break;

											case 4:
												stopLoading();
												AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT,
														"验证码不正确，请重新获取！");
												break;
											case 23:
												stopLoading();
												AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT,
														"手机号更新成功！");
												// The local copy of the phone number for this userId
												// is updated before the screen closes.
												myinfo.updatePhoneNum(phone, userId);
												finish();
												break;
											case 24:
												stopLoading();
												AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT,
														"手机号更新失败！");
												break;
											case 38:
												stopLoading();
												AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT,
														"旧密码不正确！");
												break;
											case 2:

												stopLoading();
												AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT,
														"原手机号不正确！");
												break;
											case 7:

												stopLoading();
												AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT,
														"修改失败");
												break;
											case 39:
												stopLoading();
												AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT,
														"密码更新成功，请重新登录！");
												// Code 39 ends the session and opens LoginActivity
												// with Who=Update, so the login screen can tell it
												// came from here.
												AppsSessionCenter
														.logout(UserCenterUpdateActivity.this);
												Intent lg = new Intent(
														UserCenterUpdateActivity.this,
														LoginActivity.class);
												lg.putExtra("Who", "Update");
												startActivity(lg);
												finish();
												break;
											case 6:
												stopLoading();
												// Code 6 keeps the new password via setRemember and
												// marks the user logged out instead of calling
												// logout, then opens LoginActivity with no extras.
												AppsSessionCenter
														.setRemember(newPwd);
												AppsSessionCenter
														.setIsLogin(false);
												AppsToast
														.toast(UserCenterUpdateActivity.this, 0,
																"修改成功,请重新登录！");
												Intent login = new Intent(
														UserCenterUpdateActivity.this,
														LoginActivity.class);
												startActivity(login);
												finish();

												break;
											// Unlisted codes hide the dialog but show nothing, so
											// the user gets no feedback.
											default:
												stopLoading();
												break;
											}
										} catch (Exception ex) {
											ex.printStackTrace();
										}
									} else {
										stopLoading();
									}

								}
							});

				}

				public void httpRequestDidFail(AppsHttpRequest request,
						String error, String key) {
					// Network failure hides the dialog and shows a generic message; the entered
					// fields remain for another try.
					stopLoading();
					AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT, "修改失败，请检查网络");
				}

			}, address, params, address);
		}
	}

	private void initView() {
		mUpdateEditText = (EditText) findViewById(R.id.update_edit_text);
		mUpdateTextView = (TextView) findViewById(R.id.update_text_view);
		mUsedPwdEditText = (EditText) findViewById(R.id.used_password_edit_text);
		mNewPwdEditText = (EditText) findViewById(R.id.new_password_edit_text);
		mSecoundNewPwdEditText = (EditText) findViewById(R.id.new_password2_edit_text);

		mUpdateLayout = (LinearLayout) findViewById(R.id.update_layout);
		mPasswordLayout = (LinearLayout) findViewById(R.id.password_layout);
		mPhoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
		oldphone_edit = (EditText) findViewById(R.id.oldphone_edit);
		mPhoneEditText = (EditText) findViewById(R.id.phone_edit_text);
		// Index 0 of fitSize's result becomes the phone field's width, which leaves room for the
		// verify button beside it.
		int[] size = AppsCommonUtil.fitSize(this, 230.0F, 1.0F);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mPhoneEditText
				.getLayoutParams();
		p.width = size[0];
		mPhoneEditText.setLayoutParams(p);
		mVerifyCodeEditText = (EditText) findViewById(R.id.verify_code_edit_text);

		// Each mode shows one of three layouts; modes 2 and 5 share the password layout and differ
		// only in whether the old-password field is visible.
		if (filter == 3) {// 修改手机
			mUpdateLayout.setVisibility(View.GONE);
			mPhoneLayout.setVisibility(View.VISIBLE);
			mPasswordLayout.setVisibility(View.GONE);
		} else if (filter == 4) {// 修改邮箱
			mUpdateLayout.setVisibility(View.VISIBLE);
			mPasswordLayout.setVisibility(View.GONE);
			mPhoneLayout.setVisibility(View.GONE);
			mUpdateEditText.setHint("请输入邮箱");
		} else if (filter == 5) {// 修改密码
			mUsedPwdEditText.setVisibility(View.GONE);
			mUpdateLayout.setVisibility(View.GONE);
			mPasswordLayout.setVisibility(View.VISIBLE);
			mPhoneLayout.setVisibility(View.GONE);
		} else if (filter == 2) {// 修改密码
			mUsedPwdEditText.setVisibility(View.VISIBLE);
			mUpdateLayout.setVisibility(View.GONE);
			mPasswordLayout.setVisibility(View.VISIBLE);
			mPhoneLayout.setVisibility(View.GONE);
		} else if (filter == 1) {
			// 修改用户名
			mUpdateLayout.setVisibility(View.VISIBLE);
			mPasswordLayout.setVisibility(View.GONE);
			mPhoneLayout.setVisibility(View.GONE);
			mUpdateEditText.setHint("请输入用户名");
		}

	}

	/**
	 *
	 * 功能描述:获取验证码方法
	 */
	private void requestCode(String phone) {
		// Sends the code request through the inherited request object, guarded by the same
		// isLoading check as submit, so it does nothing while a submit is in flight.
		if (!request.isLoading()) {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userPhone", phone);
				params.put("interfaceId", "sendVerCode");
				request.post(new AppsHttpRequest.AppsHttpRequestListener() {

					public void httpRequestDidFinish(AppsHttpRequest request,
							final String action, final String resultString,
							String key) {

						AppsSynCallback.call(new AppsSynCallback.BackgroundCallback() {

									final String json = resultString;

									public Object callback() {
										return AppsArticle.toAppsArticle(json);
									}
								}, new AppsSynCallback.ForegroundCallback() {
									public void callback(Object obj) {
										if (obj != null) {
											try {
												AppsArticle a = (AppsArticle) obj;
												int respCode = AppsCommonUtil
														.objToInt(a
																.getRespcode());
												// Code 2 creates a fresh 60-second, 1-second-tick
												// TimeCount each time, replacing any timer held in
												// the field.
												if (respCode == 2) {
													timer = new TimeCount(
															60000, 1000);
													timer.start();
													AppsToast
															.toast(
																	UserCenterUpdateActivity.this,
																	0,
																	"验证码已发送，请注意接收！");
												} else if (respCode == 12) {
													String errormsg = a
															.getRespmsg();
													AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT,
															errormsg);
												} else {
													// 失败了
													String errormsg = a
															.getRespmsg();
													AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT,
															errormsg);
												}

											} catch (Exception ex) {
												ex.printStackTrace();
											}
										}
									}

								});

					}

					public void httpRequestDidFail(AppsHttpRequest request,
							String error, String key) {
						// A failed request only shows a toast; no countdown starts, so the button
						// stays usable.
						AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT, "操作失败，请检查网络");
					}
				},
						"https://app.example/app_inf/module/user/sendVerCode.do",
						params,
						"https://app.example/app_inf/module/user/sendVerCode.do");
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	// 定义一个倒计时的内部类
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Making the button clickable again here is the only way it recovers after a
			// countdown.
			mVerifyButton.setText("重新验证");
			mVerifyButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mVerifyButton.setClickable(false);
			// Integer division drops the fraction, so 45300 ms left shows "45秒".
			mVerifyButton.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * Receives result codes from HttpHandHelp.getAuthCode; 12 and 0 only show toasts, and 2 also
	 * starts the countdown.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 12:
				AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT, "获取失败，手机已经注册过！");
				break;
			case 0:
				AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT, "系统繁忙，验证码发送失败，请重试！");
				break;
			case 2:
				AppsToast.toast(UserCenterUpdateActivity.this, Toast.LENGTH_SHORT, "验证码已发送，请注意查收！");
				// The timer is reused if it already exists; start() on it begins again from 60
				// seconds.
				if (timer == null) {
					timer = new TimeCount(60000, 1000);
				}
				timer.start();
				break;
			default:
				break;
			}
		}

	};

	private class getAuthCodeThread implements Runnable {

		@Override
		public void run() {
			// Reads the phone field when the task runs, so a later tap that changes phone before
			// this task starts changes which number is sent.
			httphelper.getAuthCode(UserCenterUpdateActivity.this, phone, mHandler, loadingDialog);
		}

	}
}
