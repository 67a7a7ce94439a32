/*
 * Previews the travel note for a route and publishes it. Two check boxes choose whether auto
 * records and cost records are included, and toggling either one fetches the preview address
 * again. Message 1 loads that address into the WebView. The publish button opens PubTravelDialog
 * to choose a cover. Its result starts the publish request with the current flags and the chosen
 * cover index. mhand treats 0 as failure, 2 as already published and 3 as published, and closes
 * the screen on 3.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp4;

import org.json.JSONObject;

/**
 * 游记预览：按行程RouteId取预览地址显示，确认后经PubTravelDialog选封面再发布
 */
public class PreLookTravelActivity extends Activity {
	@ViewInject(R.id.title_plta)
	private TextView title_plta;
	@ViewInject(R.id.cover_plta)
	private ImageView cover_plta;
	@ViewInject(R.id.autoimg0)
	private CheckBox autoimg0;
	@ViewInject(R.id.autoimg1)
	private CheckBox autoimg1;
	@ViewInject(R.id.web_travel)
	private WebView web_travel;
	@ViewInject(R.id.pub_plta)
	private Button pub_plta;

	private HttpHandHelp4 httphelper;
	private AppsLoadingDialog loadingbar;
	private String userid, routeid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prelooktravel_layout);
		ViewUtils.inject(this);
		httphelper = HttpHandHelp4.getInstance_2(this);
		loadingbar = new AppsLoadingDialog(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		Intent it = getIntent();
		routeid = it.getStringExtra("RouteId");
		title_plta.setText(it.getStringExtra("Title"));
		ImageLoader.getInstance().displayImage(it.getStringExtra("Picurl"), cover_plta);
		// One listener is shared by both boxes; every toggle sends a new request with both flags
		// as they stand.
		CompoundButton.OnCheckedChangeListener reload = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				getTravelUrl();
			}
		};
		autoimg0.setOnCheckedChangeListener(reload);
		autoimg1.setOnCheckedChangeListener(reload);
		pub_plta.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(PreLookTravelActivity.this, PubTravelDialog.class), 200);
			}
		});
		// The first load uses the boxes' initial checked states from the layout.
		getTravelUrl();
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

	public void back(View v) {
		finish();
	}

	// 是否包含自动记录、费用记录
	private String flag(CheckBox cb) {
		// Turns the check state into the string passed to the request: checked gives "1",
		// unchecked gives "0".
		return cb.isChecked() ? "1" : "0";
	}

	private void getTravelUrl() {
		// Passes 1 as the reply code, which mhand handles by loading the preview address; the
		// loading dialog is handed to the helper.
		httphelper.GetTravelLookUrl(this, mhand, 1, userid, routeid, flag(autoimg0), flag(autoimg1), loadingbar);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Publishing starts only when the dialog returns code 200 with data, and COVER defaults to
		// 0 if missing. The flags are read again now, so the publish request uses the boxes' state
		// at this moment.
		if (resultCode == 200 && data != null) {
			httphelper.PubTravelToService(this, mhand, 3, userid, routeid, flag(autoimg0), flag(autoimg1),
					data.getIntExtra("COVER", 0), loadingbar);
		}
	}

	private Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				AppsToast.toast(PreLookTravelActivity.this, Toast.LENGTH_SHORT, "请求失败，请稍后重试！");
				break;
			case 1:
				// optString gives an empty string when the reply has no url field.
				web_travel.loadUrl(((JSONObject) msg.obj).optString("url"));
				break;
			case 2:
				AppsToast.toast(PreLookTravelActivity.this, Toast.LENGTH_SHORT, "游记已经发布过啦！");
				break;
			case 3:
				AppsToast.toast(PreLookTravelActivity.this, Toast.LENGTH_SHORT, "发布成功！");
				// The screen closes only after a successful publish; other replies leave the
				// preview open.
				finish();
				break;
			}
		}
	};
}
