/*
 * Shows a profile card and sends a friend request to the chat account passed as "HXUID". onCreate
 * loads the profile from MyDetailInfo.getMyInfo() and, if there is one, setDate fills the views,
 * taking the head, name and sex either from the stored profile (platform "0") or from the
 * session's third-party values. The confirm button shows the loading dialog, captures the
 * displayed name and the typed message, and runs addFriendFromHx on a single-thread executor. That
 * task calls EMContactManager.addContact and goes back to the UI thread to dismiss the dialog and
 * show a toast; on success it also closes this screen and any open NewFriendsMsgActivity instance.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.UserInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.DateTimeUtil;
import mailing.leyouyuan.tools.ImageHelper;

/**
 * 加朋友申请
 * 
 */
public class ApplyFriendActivity extends Activity {
	@ViewInject(R.id.head_image)
	private ImageView head_image;
	@ViewInject(R.id.unick_afa)
	private TextView unick_afa;
	@ViewInject(R.id.sex_afa)
	private ImageView sex_afa;
	@ViewInject(R.id.age_afa)
	private TextView age_afa;
	@ViewInject(R.id.statu)
	private ImageView statu;
	@ViewInject(R.id.status_tv1)
	private TextView status_tv1;
	@ViewInject(R.id.level)
	private TextView level;
	@ViewInject(R.id.fansnum)
	private TextView fansnum; // 粉丝数量
	@ViewInject(R.id.lookupnum)
	private TextView lookupnum; // 一共关注的人数
	@ViewInject(R.id.rezheng_img)
	private ImageView rezheng_img; // 认证
	@ViewInject(R.id.sure_btn_afa)
	private Button sure_btn_afa; // 确定
	private AppsLoadingDialog progressDialog;
	private ExecutorService singleThreadExecutor; // 单例的线程
	private MyDetailInfo mdi;
	@ViewInject(R.id.edit_talk)
	private EditText edit_talk;
	private String showname;
	private UserInfo uinfo = null;
	private String reasen = null;
	/**
	 * hxid
	 */
	private String hx_account0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.applyfriend_layout);
		progressDialog = new AppsLoadingDialog(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		mdi = new MyDetailInfo(this);
		ViewUtils.inject(this);
		sure_btn_afa.setOnClickListener(new MyOnClickListener());
		hx_account0 = getIntent().getStringExtra("HXUID");
		uinfo = mdi.getMyInfo();
		Log.d("xwj", "用户信息：" + (uinfo != null ? uinfo.birthday_u : null));
		// With no stored profile the views keep their layout defaults.
		if (uinfo != null) {
			setDate(uinfo);
		}
	}

	private void setDate(UserInfo u) {
		// Heads are kept out of the memory cache but cached on disk, and decoded as RGB_565, which
		// uses two bytes per pixel instead of four.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true).build();
		if (AppsSessionCenter.getCurrentPlat().equals("0")) {
			if (!AppsCommonUtil.stringIsEmpty(uinfo.userhead)) {
				ImageHelper.showUserHeadimg(uinfo.userhead, defaultOptions,
						head_image);
			} else {
				head_image.setImageResource(R.drawable.default_avatar);
			}

			// The name falls back from nickname to user name to chat id, taking the first
			// non-empty one.
			if (!(AppsCommonUtil.stringIsEmpty(u.unic_u))) {
				unick_afa.setText(u.unic_u);
			} else if (!(AppsCommonUtil.stringIsEmpty(u.uname_u))) {
				unick_afa.setText(u.uname_u);
			} else {
				unick_afa.setText(u.hxuid);
			}

			// Sex "0" selects the nan image; any other number, or an empty value, selects nv.
			if (u.sex_u.length() > 0) {
				if (Integer.valueOf(u.sex_u) == 0)
					sex_afa.setImageResource(R.drawable.nan);
				else
					sex_afa.setImageResource(R.drawable.nv);
			} else
				sex_afa.setImageResource(R.drawable.nv);
		} else {
			ImageHelper.showUserHeadimg(AppsSessionCenter.getThreeUserImg(),
					head_image);
			String unic_3 = AppsSessionCenter.getThreeUserNic();
			if (unic_3.length() > 0) {
				unick_afa.setText(unic_3);
			} else {
				unick_afa.setText("");
			}
			String usersex_3 = AppsSessionCenter.getThreeUserSex();
			// Third-party sex is compared with the literal "男", which selects nan; anything else
			// selects nv.
			if ("男".equals(usersex_3)) {
				sex_afa.setImageResource(R.drawable.nan);
			} else {
				sex_afa.setImageResource(R.drawable.nv);
			}
		}

		if (!AppsCommonUtil.stringIsEmpty(u.birthday_u)) {
			// Only the first four characters are passed, e.g. "1990" from a birthday such as
			// "1990-05-01".
			int age = DateTimeUtil.getAge(u.birthday_u.substring(0, 4));
			age_afa.setText(age + "");
		} else {
			age_afa.setText("0");
		}

		// This runs after both branches, so a non-empty uname_u replaces whatever name was set
		// above, including the third-party nickname.
		if (!AppsCommonUtil.stringIsEmpty(u.uname_u)) {
			unick_afa.setText(u.uname_u);
		}
		level.setText("LV" + u.ranklevel);
		fansnum.setText("粉丝" + u.fansenum);
		lookupnum.setText("关注" + u.lookup_num);
		// Cases 2 and 3 pick the same images; other values show phone_s1 when a phone is set and
		// otherwise hide the icon.
		switch (u.islaoma) {
		case 2:
			if (!(AppsCommonUtil.stringIsEmpty(u.phone_u))) {
				statu.setImageResource(R.drawable.twostatus_1);
			} else {
				statu.setImageResource(R.drawable.status_1);
			}
			break;
		case 3:
			if (!(AppsCommonUtil.stringIsEmpty(u.phone_u))) {
				statu.setImageResource(R.drawable.twostatus_1);
			} else {
				statu.setImageResource(R.drawable.status_1);
			}

			break;

		default:
			if (!(AppsCommonUtil.stringIsEmpty(u.phone_u))) {
				statu.setImageResource(R.drawable.phone_s1);
			} else {
				statu.setVisibility(View.INVISIBLE);
			}
			break;
		}

	}

	// 关闭当前窗口
	public void back(View view) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		singleThreadExecutor.shutdown();
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.sure_btn_afa:
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show("正在发送请求...");
				// Both values are read here on the UI thread before the task is queued, since
				// addFriendFromHx reads them from these fields.
				showname = unick_afa.getText().toString();
				reasen = edit_talk.getText().toString();
				singleThreadExecutor.execute(new addFriendFromHx()); // 先发出去再等待
				break;
			}
		}
	}

	/**
	 * 
	 * 申请添加好友的操作
	 * 
	 */
	private class addFriendFromHx implements Runnable {
		@Override
		public void run() {
			try {
				// An empty message is replaced by the shown name followed by a fixed request text.
				if ((!(AppsCommonUtil.stringIsEmpty(reasen)))) {
					EMContactManager.getInstance().addContact(hx_account0,
							reasen);// 需异常处理
				} else {
					EMContactManager.getInstance().addContact(hx_account0,
							showname + "请求加你为好友！");// 需异常处理
				}
				// UI work is posted back with runOnUiThread because this code runs on the executor
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						AppsToast.toast(ApplyFriendActivity.this, Toast.LENGTH_SHORT,"已发送请求,等待对方验证···");
						// Closes the request list screen's static instance, if one is set, before
						// closing this screen.
						if (NewFriendsMsgActivity.instance != null) {
							NewFriendsMsgActivity.instance.finish();
						}
						finish();
					}
				});
			} catch (final Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						AppsToast.toast(ApplyFriendActivity.this, Toast.LENGTH_SHORT, "请求添加好友失败!");
					}
				});
			}
		}
	}
}
