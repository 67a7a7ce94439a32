/*
 * Lets the logged-in member bind a phone number in two steps: request a verification code for the
 * typed number, then confirm with the code received. Each network call runs as a Runnable on a
 * single worker thread and goes through HttpHandHelp, which reports back through mHandler with a
 * message code. The handler turns each code into a toast, and on success it saves the number
 * locally and closes the screen. The runnables read phonenum, authcode and userid from fields that
 * the click handler writes just before submitting them. A 60-second TimeCount locks the get-code
 * button between requests.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

/**
 * 认证手机的Activity
 * 
 * */
public class AuthPhoneActivity extends Activity{

	/**
	 * ViewUtils.inject in onCreate fills these annotated view fields from the layout, so they are
	 * null until then.
	 */
	@ViewInject(R.id.edit_code)
	private EditText edit_code = null;
	@ViewInject(R.id.edit_phone)
	private EditText edit_phone = null;
	@ViewInject(R.id.btn_getcode)
	private Button btn_getcode = null;
	@ViewInject(R.id.btn_apa_sure)
	private Button btn_apa_sure = null;
	@ViewInject(R.id.edit_clear1)
	private ImageButton edit_clear1 = null;
	@ViewInject(R.id.edit_clear2)
	private ImageButton edit_clear2 = null;
	
	
	/**
	 * phonenum and authcode are copied from the text fields at click time, so a worker sends the
	 * values as they were when the button was pressed.
	 */
	private String phonenum = null;
	private String authcode = null;
	/**
	 * Member id taken once from the session in onCreate and sent with the bind request.
	 */
	private String userid = null;
	private String pawstr = null;
	private HttpHandHelp httphelper = null;
	/**
	 * A single worker thread runs requests one at a time, in click order.
	 */
	private ExecutorService singleThreadExecutor = null;
	private TimeCount timer = null;
	private MyDetailInfo myinfo = null;
	
	private AppsLoadingDialog loadingDialog = null;
	
	
	/**
	 * Created while the Activity is constructed on the main thread, so messages posted by the
	 * worker are handled on the UI thread. Codes with no case here are silently ignored.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "系统繁忙，验证码发送失败，请重试！");
				break;
				case 2:
					AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "验证码已发送，请注意查收！");
					break;
				case 5:
					AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "验证码失效，请重新获取！");
					break;
				case 12:
					AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "获取失败，手机已经注册过！");
					break;
				case 21:
					AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "请先获取验证码！");
					break;
				case 22:
					AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "验证码不正确，请重新获取！");
					break;
				case 23:
					AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "手机号绑定成功！");
					// Stores the bound number in the local record for this member before closing,
					// using the phonenum captured at confirm time.
					myinfo.updatePhoneNum(phonenum, userid);
					finish();
					break;
				case 24:
					AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "手机号绑定失败！");
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authphone_layout);
		ViewUtils.inject(this);
		
		// Counts down 60000 ms in 1000 ms steps, so the get-code button stays locked for about a
		// minute.
		timer = new TimeCount(60000, 1000);//构造CountDownTimer对象 
		httphelper = HttpHandHelp.getInstance(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		loadingDialog = new AppsLoadingDialog(this);
		
		myinfo = new MyDetailInfo(this);
		
		userid = AppsSessionCenter.getCurrentMemberId();
		
		btn_getcode.setOnClickListener(new MyOnClickListener());
		btn_apa_sure.setOnClickListener(new MyOnClickListener());
		edit_clear1.setOnClickListener(new MyOnClickListener());
		edit_clear2.setOnClickListener(new MyOnClickListener());
		
		// Each clear button is shown only while its field holds text and hidden again when the
		// field becomes empty.
		edit_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					edit_clear1.setVisibility(View.VISIBLE);
				}else{
					edit_clear1.setVisibility(View.GONE);
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edit_code.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					edit_clear2.setVisibility(View.VISIBLE);
				}else{
					edit_clear2.setVisibility(View.GONE);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	
	/**
	 * One stateless listener serves all four buttons and picks the action by view id.
	 */
	private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_getcode://获取验证码
					phonenum = edit_phone.getText().toString();
					if (checkPhone(phonenum)) {
						// The countdown starts once the number passes validation and before the
						// request is sent, so the button stays locked even if sending fails.
						timer.start();
						singleThreadExecutor.execute(new getAuthCodeThread());
					}
					break;
				case R.id.edit_clear1://清除按钮
					edit_phone.setText("");
					edit_clear1.setVisibility(View.GONE);
					break;
				case R.id.edit_clear2:
					edit_code.setText("");
					edit_clear2.setVisibility(View.GONE);
					break;
				case R.id.btn_apa_sure://确认，绑定手机号
					authcode = edit_code.getText().toString();
					phonenum = edit_phone.getText().toString();
					// Only the code goes through a check here; phonenum is re-read from the field,
					// so the bind uses the field's current text.
					if (checkAuthCode(authcode)) {
						singleThreadExecutor.execute(new BoundPhoneThread());
					}
					break;
			}
		}
	}
	
	
	/**
	 * 用于获取验证码的线程
	 * 
	 * */
	private class getAuthCodeThread implements Runnable{
		@Override
		public void run() {
			// Runs on the worker thread; the handler and loading dialog are passed so the helper
			// can report the result and show progress.
			httphelper.getAuthCode(AuthPhoneActivity.this, phonenum, mHandler, loadingDialog);
		}
	}
	
	
	/**
	 * 用于绑定手机号码的线程
	 * 
	 * */
	private class BoundPhoneThread implements Runnable{
		@Override
		public void run() {
			// Sends the member id, phone number and code, with null in the third argument
			// position.
			httphelper.onBundPhone(AuthPhoneActivity.this, userid, null, phonenum, authcode, mHandler, loadingDialog);
		}
	}
	
	
	
	
	//检查手机号
	private boolean checkPhone(String phone){
		// Returns true only when the number is non-empty and passes AppsCommonUtil.matchPhone;
		// each rejection shows its own toast. It tests the phonenum field, which the caller sets
		// just before.
		boolean flag = false;
		if (AppsCommonUtil.stringIsEmpty(phonenum)) {
			AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "请输入11位手机号");
		}else if (!AppsCommonUtil.matchPhone(phonenum)) {
			AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "手机号格式不正确，请检查！");
		}else{
			flag = true;
		}
		return flag;
	}
	
	//检查验证码
	private boolean checkAuthCode(String authcode){
		// Same pattern as checkPhone: empty input and input failing AppsCommonUtil.matchNumber
		// each get a toast and return false.
		boolean flag = false;
		if (AppsCommonUtil.stringIsEmpty(authcode)) {
			AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "请输入验证码");
		}else if (!AppsCommonUtil.matchNumber(authcode)) {
			AppsToast.toast(AuthPhoneActivity.this, Toast.LENGTH_SHORT, "验证码不正确");
		}else{
			flag = true;
		}
		return flag;
	}
	
	
	/**
	 * Public and takes a View, so it can serve as a click handler; it only closes the screen.
	 */
	public void back(View view){
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shutdown stops new submissions; a request already queued or running still completes.
		singleThreadExecutor.shutdown();
	}
	
	
	/**
	 * onTick relabels and disables the button each second, e.g. 45000 ms left shows "45秒后重新获取",
	 * and onFinish makes it clickable again.
	 */
	class TimeCount extends CountDownTimer {    
        public TimeCount(long millisInFuture, long countDownInterval) {    
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔    
        }    
        @Override    
        public void onFinish() {//计时完毕时触发    
        	btn_getcode.setClickable(true);
        	btn_getcode.setText("重新获取");   
        }    
        @Override    
        public void onTick(long millisUntilFinished){//计时过程显示    
            btn_getcode.setText(millisUntilFinished /1000+"秒后重新获取");   
            btn_getcode.setClickable(false);
        }    
    }  
	
}
