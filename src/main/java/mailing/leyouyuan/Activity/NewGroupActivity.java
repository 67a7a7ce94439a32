/*
 * Collects the name, intro, cover, public and approval switches and invited friends for a new chat
 * group, and sends them in one create request. The cover comes either from the photo picker, which
 * may hand it back through onNewIntent, or from the camera, which is started when the picker
 * answers with result code 13. On success, mHand stores the returned group locally, shows a toast
 * and finishes with RESULT_OK.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.quarevel.myphotos.SelectPhotosActivity;
import com.umeng.analytics.MobclickAgent;

import huanxin.apihelper.DefaultHXSDKModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.constant.AppsConfig;
import mailing.leyouyuan.datebasetools.MyGroupDao;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.objects.GroupParse;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp;
import mailing.leyouyuan.tools.ImageHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建群组：名称、简介、头像、是否公开、加入是否要验证、邀请的好友
 */
public class NewGroupActivity extends Activity {
	private static final int REQUEST_CODE_MEMBERS = 1;
	private static final int REQUEST_CODE_PIC = 13;
	private static final int REQUEST_CODE_CAMERA = 888;

	@ViewInject(R.id.group_head_nga)
	private ImageView group_head_nga;
	@ViewInject(R.id.edit_group_name)
	private EditText edit_group_name;
	@ViewInject(R.id.edit_group_introduction)
	private EditText edit_group_introduction;
	@ViewInject(R.id.cb_public)
	private CheckBox cb_public;
	@ViewInject(R.id.cb_approval)
	private CheckBox cb_approval;
	@ViewInject(R.id.members_nga)
	private TextView members_nga;

	private String picpath, camerapath;
	/**
	 * Starts empty, so a group can be created without invitees. Each contact-picker result
	 * replaces it as a whole.
	 */
	private ArrayList<String> memberlist = new ArrayList<String>();
	private AppsLoadingDialog progressDialog;

	/** 1 创建成功（群的JSON），0 失败（HttpHandHelp已提示） */
	private Handler mHand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for both outcomes; only code 1 closes the page.
			progressDialog.dismiss();
			if (msg.what == 1) {
				try {
					// The reply is wrapped as {"groupinfo": reply} before parsing. A JSON error
					// skips the local save, but the page still reports success and closes.
					GroupParse.GroupInfos ginfo = new GroupParse(new JSONObject().put("groupinfo", msg.obj)).getGroupInfo();
					new MyGroupDao(NewGroupActivity.this).saveGroupInfo(ginfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AppsToast.toast(NewGroupActivity.this, Toast.LENGTH_SHORT, "创建成功！");
				setResult(RESULT_OK);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		ViewUtils.inject(this);
		progressDialog = new AppsLoadingDialog(this);
		// The launching intent may already carry a PICPATH, which becomes the first cover.
		showPic(getIntent());
	}

	/** 相册选的图由SelectPhotosActivity（WHO "NGA"）以PICPATH送回 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showPic(intent);
	}

	private void showPic(Intent intent) {
		// An intent without PICPATH leaves the current cover unchanged.
		if (intent.hasExtra("PICPATH")) {
			picpath = intent.getStringExtra("PICPATH");
			ImageHelper.showLocalImgHasOption(picpath, group_head_nga);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void back(View view) {
		finish();
	}

	public void pickPicture(View view) {
		Intent intent = new Intent(this, SelectPhotosActivity.class);
		intent.putExtra("WHO", "NGA");
		intent.putExtra("SMODE", false);
		startActivityForResult(intent, REQUEST_CODE_PIC);
	}

	public void pickMembers(View view) {
		startActivityForResult(new Intent(this, GroupPickContactsActivity.class), REQUEST_CODE_MEMBERS);
	}

	public void save(View view) {
		String name = edit_group_name.getText().toString().trim();
		// The trimmed name must not be empty, so a name of only spaces is rejected before any
		// request.
		if (name.length() == 0) {
			AppsToast.toast(this, Toast.LENGTH_SHORT, "请输入群名称");
			return;
		}
		progressDialog.show("正在创建···");
		// The two switches are sent as "true" or "false" text. The city is the id of the last
		// located city, or "0" when no row matches. picpath is null when no cover has been chosen.
		HttpHandHelp.getInstance(this).onCreatGroup(this, "https://app.example/app_inf/module/user/createGroup.do", mHand, name,
				picpath, edit_group_introduction.getText().toString(), String.valueOf(cb_public.isChecked()),
				new DefaultHXSDKModel(this).getHXId(), AppsSessionCenter.getCurrentMemberId(),
				String.valueOf(MyApplication.getCityId(AppsSessionCenter.getLastLocalCity())),
				String.valueOf(cb_approval.isChecked()), AppsSessionCenter.getSessionId(), memberlist);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_MEMBERS && resultCode == RESULT_OK) {
			// The picker returns the invited ids in newmembers. They are copied into a new
			// ArrayList, so the list can grow or shrink later.
			memberlist = new ArrayList<String>(Arrays.asList(data.getStringArrayExtra("newmembers")));
			members_nga.setText("已邀请" + memberlist.size() + "位好友");
		} else if (requestCode == REQUEST_CODE_PIC && resultCode == 13) {// 选了拍照
			// Creates the temp folder before the camera writes into it.
			new File(AppsConfig.LOCAL_TEMPFILE).mkdirs();
			// Named by the current millisecond time, so each shot gets a new file.
			camerapath = AppsConfig.LOCAL_TEMPFILE + System.currentTimeMillis() + ".jpg";
			startActivityForResult(ImageHelper.getTakePickIntent(new File(camerapath)), REQUEST_CODE_CAMERA);
		} else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
			// The path is adopted only after the camera reports RESULT_OK, so a cancelled shot
			// keeps the earlier cover.
			picpath = camerapath;
			ImageHelper.showLocalImgHasOption(picpath, group_head_nga);
		}
	}
}
