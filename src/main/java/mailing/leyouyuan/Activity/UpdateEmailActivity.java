/*
 * Lets the user change their account email. The input is checked for emptiness and format on the
 * UI thread, then a single-thread executor runs the request through HttpHandHelp.updateEmail,
 * passing mhand and the loading dialog. Results come back to mhand as message codes; on success
 * the new address is also written to the local MyDetailInfo store before the screen closes. Setup
 * happens in onResume and the executor is shut down in onPause, so each return to the screen
 * builds a fresh layout, helpers and executor.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;

/*****
 * 修改邮箱
 * ***/
public class UpdateEmailActivity extends Activity{

	private String userid;//用户id
	private String sessionid;//session
	@ViewInject(R.id.edit_email)
	private EditText edit_email;//邮箱
	@ViewInject(R.id.sure_btn_uea)
	private Button sure_btn_uea;//确定按钮	
	/**
	 * Written on the UI thread at each tap, then read by the worker for the request and by mhand
	 * on success, so both use the last submitted value.
	 */
	private String email=null;//邮箱
	private MyDetailInfo minfo;
	private HttpHandHelp httphelper=null;//请求网络
	private ExecutorService singleThreadExecutor;
	private AppsLoadingDialog progressDialog=null;//加载
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		setContentView(R.layout.updateemail_layout);
		minfo=new MyDetailInfo(this);
		httphelper=HttpHandHelp.getInstance(this);
		// Recreated on every resume because onPause shuts the previous one down; its single thread
		// runs repeated taps one after another.
		singleThreadExecutor=Executors.newSingleThreadExecutor();
		progressDialog=new AppsLoadingDialog(this);
		userid=AppsSessionCenter.getCurrentMemberId();
		sessionid=AppsSessionCenter.getSessionId();
		ViewUtils.inject(this);
		
		sure_btn_uea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				email=edit_email.getText().toString();
				if(!AppsCommonUtil.stringIsEmpty(email)){
					if(AppsCommonUtil.matchEmail(email)){
						singleThreadExecutor.execute(new updateEmailThread());
					}else {
						AppsToast.toast(UpdateEmailActivity.this, Toast.LENGTH_SHORT, "邮箱格式不正确！");
					}
				}else {
					AppsToast.toast(UpdateEmailActivity.this, Toast.LENGTH_SHORT, "邮箱不能为空！");
				}
			}
		});
	}
	
	
	
	
    @Override
    protected void onPause() {
    	super.onPause();
    	MobclickAgent.onPause(this);
    	singleThreadExecutor.shutdown();
    }
    
	
	
	/***
	 * 返回键
	 * */
	public void back(View view){
		finish();
	}

	
	
	
	/*****
	 * 线程请求网络
	 * **/
	private class updateEmailThread implements Runnable{

		@Override
		public void run() {
			httphelper.updateEmail(UpdateEmailActivity.this, userid, sessionid, email, mhand, progressDialog);
		}
	}
	
	
	
	/****
	 * 处理请求结果
	 * ***/
     private Handler mhand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes from the request are 0 for success, 1 for a network failure and 2 for an email
			// already in use; any other code is ignored.
			switch (msg.what) {
			case 1:
				AppsToast.toast(UpdateEmailActivity.this, Toast.LENGTH_SHORT, "网络异常，请检查网络！");
		   		break;
			case 2:
				AppsToast.toast(UpdateEmailActivity.this, Toast.LENGTH_SHORT, "邮箱已被使用！");
				break;
			case 0:
				AppsToast.toast(UpdateEmailActivity.this, Toast.LENGTH_SHORT, "更新成功！");
				// Keeps the locally stored detail for userid in step with the server before the
				// screen closes.
				minfo.updateEmail(email, userid);
				finish();
				break;
			default:
				break;
			}
		}
	};
	

}
