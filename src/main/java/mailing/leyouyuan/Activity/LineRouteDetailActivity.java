/*
 * Detail page for a featured route, identified by the Gid extra. It loads the route's basic info
 * into the shared header and tabs, and lets a logged-in user copy the route into a new trip or add
 * its itinerary to one of their own trips. Adding works in steps: JoinMyRouteDialog returns the
 * target trip, the route's point list is fetched, each point is pointed at that trip and posted on
 * its own, and the replies are counted until all have come back. instance, gid and hl are public
 * statics that are reset whenever a page is created.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.Hotline;
import mailing.leyouyuan.objects.LineBasicItemParse;
import mailing.leyouyuan.objects.LinePoint;
import mailing.leyouyuan.objects.LinePointParse;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp4;
import mailing.leyouyuan.ui.CommentFragment;
import mailing.leyouyuan.ui.LineAboutFragment;
import mailing.leyouyuan.ui.TravelFormFragment1;

import org.json.JSONObject;

/**
 * 精彩线路详情：说明、行程单、点评；可复制为新行程，或把行程单加入我的某个行程
 */
public class LineRouteDetailActivity extends RouteDetailBaseActivity {
	public static LineRouteDetailActivity instance = null;
	public static String gid = null;
	public static Hotline hl = null;

	@ViewInject(R.id.btn_copy_lrda)
	private Button btn_copy_lrda;
	@ViewInject(R.id.btn_join_lrda)
	private Button btn_join_lrda;

	private Nag nag;// 要加入线路的行程
	private int addednum, pointnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lineroute_layout);
		ViewUtils.inject(this);
		instance = this;
		// Cleared before loading, so the buttons do nothing until this route's info arrives rather
		// than acting on an earlier page's route.
		hl = null;
		gid = getIntent().getStringExtra("Gid");
		btn_copy_lrda.setOnClickListener(new MyOnClickListener());
		btn_join_lrda.setOnClickListener(new MyOnClickListener());
		showLike("1", gid);
		HttpHandHelp2.getInstance(this).getLineBasicInfo(this, gid, userid, mhand, lodingdialog);
	}

	@Override
	protected void onMessage(Message msg) {
		switch (msg.what) {
		case 1071:// 线路信息
			hl = new LineBasicItemParse((JSONObject) msg.obj).getHotLineBasiInfo();
			showTop(hl.picurl, hl.title, hl.brief);
			initViewPager(LineAboutFragment.newInstance(1), TravelFormFragment1.newInstance(1), CommentFragment.newInstance(4));
			break;
		case 0:// 线路行程单，逐点加入所选行程
			ArrayList<LinePoint> points = new LinePointParse((JSONObject) msg.obj).getLinePointsData();
			// Both counters restart for each batch; pointnum is how many add replies to wait for.
			addednum = 0;
			pointnum = points.size();
			for (LinePoint lp : points) {
				// nag is set in onActivityResult before this list is requested.
				lp.routeid = nag.routeid;
				HttpHandHelp4.getInstance_2(this).AddOrUpdateLinePoint(this, mhand, userid, lp, null);
			}
			break;
		case 4:
			// The toast appears once, when the last reply arrives. With 3 points it shows on the
			// third code 4. An empty list (pointnum 0) never shows it.
			if (++addednum == pointnum) {
				AppsToast.toast(this, Toast.LENGTH_SHORT, "已加入行程！");
			}
			break;
		case 1:
		case 1072:
		case 10000:
			AppsToast.toast(this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100 && data != null) {
			nag = (Nag) data.getSerializableExtra("Nag");
			if (nag != null) {
				HttpHandHelp4.getInstance_2(this).GetLineFormList(this, mhand, gid, lodingdialog);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Taps are ignored until the route info (code 1071) has loaded, because both actions
			// read hl.
			if (hl == null) {
				return;
			}
			if (!AppsSessionCenter.getIsLogin()) {
				AppsToast.toast(LineRouteDetailActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
				return;
			}
			switch (v.getId()) {
			case R.id.btn_copy_lrda:
				Intent intent = new Intent(LineRouteDetailActivity.this, NewRouteActivity.class);
				intent.putExtra("WhoFlag", "LRD1");
				intent.putExtra("RouteId", gid);
				intent.putExtra("RTITLE", hl.title);
				intent.putExtra("PICPATH", hl.picurl);
				startActivity(intent);
				break;
			case R.id.btn_join_lrda:
				startActivityForResult(new Intent(LineRouteDetailActivity.this, JoinMyRouteDialog.class), 100);
				break;
			}
		}
	}
}
