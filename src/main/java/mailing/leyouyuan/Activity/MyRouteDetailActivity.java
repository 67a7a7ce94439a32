/*
 * Detail page for a trip opened by RouteId and UserId. The shared base loads the trip, and
 * onRouteLoaded picks the visible action buttons from whether UserId created the trip and from its
 * status. Most buttons open another screen with the trip's data. Publishing and changing the cover
 * instead wait for a result, which is then sent to the server. pubhand turns those replies into
 * toasts, and for an uploaded cover it also redraws the header. The manage button appears only
 * when an ISADMIN event arrives.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import com.quarevel.myphotos.SelectPhotosActivity;

import java.util.ArrayList;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp5;
import mailing.leyouyuan.tools.ImageUpLoadTool;
import mailing.leyouyuan.ui.CommentFragment;
import mailing.leyouyuan.ui.ExplainFragment;
import mailing.leyouyuan.ui.TravelFormFragment2;

import org.json.JSONObject;

/**
 * 我的行程详情：简介、行程单、点评；创建者可组队、发布、换封面、结束行程，管理员可管理召集；筹备中可出发，结束后可评价
 */
public class MyRouteDetailActivity extends RouteDetailBaseActivity {
	public static MyRouteDetailActivity instance = null;
	public static String routeid = null;
	public static RouteBasicInfo rbi = null;
	/**
	 * True when the loaded trip's creator id equals this page's userid. It gates the creator
	 * buttons and the cover change.
	 */
	public static boolean ismyroute = false;

	@ViewInject(R.id.btn_invite_mrda)
	private Button btn_invite_mrda;
	@ViewInject(R.id.btn_teamer_mrda)
	private Button btn_teamer_mrda;
	@ViewInject(R.id.btn_manage_mrda)
	private Button btn_manage_mrda;
	@ViewInject(R.id.btn_endroute_mrda)
	private Button btn_endroute_mrda;
	@ViewInject(R.id.btn_start_mrda)
	private Button btn_start_mrda;
	@ViewInject(R.id.btn_pub_mrda)
	private Button btn_pub_mrda;
	@ViewInject(R.id.btn_comment_mrda)
	private Button btn_comment_mrda;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myceateroute_layout);
		ViewUtils.inject(this);
		instance = this;
		rbi = null;
		routeid = getIntent().getStringExtra("RouteId");
		// The inherited userid comes from the UserId extra. It is compared with the creator in
		// onRouteLoaded and sent with the publish and upload requests.
		userid = getIntent().getStringExtra("UserId");
		btn_invite_mrda.setOnClickListener(new MyOnClickListener());
		btn_teamer_mrda.setOnClickListener(new MyOnClickListener());
		btn_manage_mrda.setOnClickListener(new MyOnClickListener());
		btn_endroute_mrda.setOnClickListener(new MyOnClickListener());
		btn_start_mrda.setOnClickListener(new MyOnClickListener());
		btn_pub_mrda.setOnClickListener(new MyOnClickListener());
		btn_comment_mrda.setOnClickListener(new MyOnClickListener());
		showbg_img.setOnClickListener(new MyOnClickListener());
		loadRoute(routeid);
	}

	@Override
	protected void onRouteLoaded(RouteBasicInfo r) {
		rbi = r;
		ismyroute = (rbi.userid + "").equals(userid);
		// The creator buttons are only ever switched on here; nothing hides them again.
		if (ismyroute) {
			btn_invite_mrda.setVisibility(View.VISIBLE);
			btn_endroute_mrda.setVisibility(View.VISIBLE);
			btn_pub_mrda.setVisibility(View.VISIBLE);
		}
		// Status 1 shows the start button and status 3 the review button; any other status hides
		// both.
		btn_start_mrda.setVisibility(rbi.routestatus == 1 ? View.VISIBLE : View.GONE);
		btn_comment_mrda.setVisibility(rbi.routestatus == 3 ? View.VISIBLE : View.GONE);
		initViewPager(ExplainFragment.newInstance(0), TravelFormFragment2.newInstance(1), CommentFragment.newInstance(0));
	}

	/** 说明页查到自己是召集管理员时发出 */
	public void onEvent(EventAction event) {
		// Only events whose getMsg(1) is ISADMIN count, and the button is never hidden again.
		if ("ISADMIN".equals(event.getMsg(1))) {
			btn_manage_mrda.setVisibility(View.VISIBLE);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Taps before the trip has loaded do nothing, because every action reads rbi.
			if (rbi == null) {
				return;
			}
			Intent intent = null;
			switch (v.getId()) {
			case R.id.btn_invite_mrda:// 组队
				intent = new Intent(MyRouteDetailActivity.this, MakeTeamActivity.class);
				intent.putExtra("RBINFO", rbi);
				break;
			case R.id.btn_teamer_mrda:// 队友
				intent = new Intent(MyRouteDetailActivity.this, LookTeamerActivity.class);
				intent.putExtra("RouteId", routeid);
				intent.putExtra("IMGROUP", rbi.imgroup);
				intent.putExtra("Creater", rbi.userid + "");
				break;
			case R.id.btn_manage_mrda:// 召集管理
				intent = new Intent(MyRouteDetailActivity.this, CallManagerActivity.class);
				intent.putExtra("RouteId", routeid);
				intent.putExtra("CALLSTATU", rbi.calltatus + "");
				break;
			case R.id.btn_endroute_mrda:// 结束行程
				intent = new Intent(MyRouteDetailActivity.this, EndRouteActivity.class);
				intent.putExtra("RouteId", routeid);
				break;
			case R.id.btn_start_mrda:// 出发
				intent = new Intent(MyRouteDetailActivity.this, StartRouteActivity.class);
				intent.putExtra("RouteId", routeid);
				intent.putExtra("IMGROUP", rbi.imgroup);
				// Any call status above 0 marks the trip as a called-up one.
				intent.putExtra("ISCALLROUTE", rbi.calltatus > 0);
				break;
			case R.id.btn_comment_mrda:// 评价
				intent = new Intent(MyRouteDetailActivity.this, RouteCommentActivity.class);
				intent.putExtra("ROUTEID", routeid);
				intent.putExtra("RBINFO", rbi);
				break;
			case R.id.btn_pub_mrda:// 发布
				// Returns early because the publish result (code 1001) is handled in
				// onActivityResult.
				startActivityForResult(new Intent(MyRouteDetailActivity.this, PubRouteDialog.class), 1001);
				return;
			case R.id.showbg_img:// 换封面
				// Only the creator can change the cover; for anyone else the header tap does
				// nothing.
				if (!ismyroute) {
					return;
				}
				intent = new Intent(MyRouteDetailActivity.this, SelectPhotosActivity.class);
				intent.putExtra("WHO", "MRDA");
				intent.putExtra("SMODE", false);
				startActivityForResult(intent, 7);
				return;
			}
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both results need the returned intent, so a picker that returns no data is ignored.
		if (data == null) {
			return;
		}
		if (resultCode == 1001) {
			// ISTIMEPUB defaults to 1 when the dialog returns none, and it is sent as text.
			HttpHandHelp5.getInstance_2(this).pubJourney(this, pubhand, userid, AppsSessionCenter.getSessionId(), routeid,
					data.getIntExtra("ISTIMEPUB", 1) + "", lodingdialog);
		} else if (resultCode == 7 && data.hasExtra("PICPATH")) {
			ArrayList<String> paths = new ArrayList<String>();
			paths.add(data.getStringExtra("PICPATH"));
			try {
				// Uploads a one-item path list with type "1" and this trip's id; the reply reaches
				// pubhand as code 1009.
				new ImageUpLoadTool(this, pubhand, lodingdialog, paths, userid, "1", routeid, null).uploadFile();
			} catch (Exception e) {
				e.printStackTrace();
				AppsToast.toast(MyRouteDetailActivity.this, Toast.LENGTH_SHORT, "上传失败，请稍后重试！");
			}
		}
	}

	private Handler pubhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4:
				AppsToast.toast(MyRouteDetailActivity.this, Toast.LENGTH_SHORT, "发布成功！");
				break;
			case 3:
				AppsToast.toast(MyRouteDetailActivity.this, Toast.LENGTH_SHORT, "发布失败，请稍后重试！");
				break;
			case 5:
				AppsToast.toast(MyRouteDetailActivity.this, Toast.LENGTH_SHORT, "行程已经发布过啦！");
				break;
			case 1009:
				// The reply is a JSON string. A parse failure leaves jobj null, and nothing is
				// shown.
				JSONObject jobj = null;
				try {
					jobj = new JSONObject((String) msg.obj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jobj != null && "0".equals(jobj.optString("respcode"))) {
					AppsToast.toast(MyRouteDetailActivity.this, Toast.LENGTH_SHORT, "上传成功！");
					// On respcode "0", the returned view url replaces the stored cover. The header
					// is then redrawn with the current title and the intro text already on screen.
					rbi.top_url_s = jobj.optString("viewurl");
					showTop(rbi.top_url_s, rbi.rtitle, info_rd.getText().toString());
				}
				break;
			}
		}
	};
}
