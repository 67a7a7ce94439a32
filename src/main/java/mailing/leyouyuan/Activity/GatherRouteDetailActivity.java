/*
 * Detail screen for a gathering route, built on RouteDetailBaseActivity. onCreate stores the route
 * and gathering ids in static fields, wires the apply button and calls loadRoute; onRouteLoaded
 * then keeps the route, fills in a missing gathering id, shows the apply button to anyone but the
 * owner and builds four pages. The static fields hold the current route for other classes, and rbi
 * is reset on each open so the previous route is not seen before the new one arrives.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.ui.CallUpDetailFragment;
import mailing.leyouyuan.ui.CommentFragment;
import mailing.leyouyuan.ui.OverViewFragment;
import mailing.leyouyuan.ui.TravelFormFragment2;

/**
 * 召集（集结）行程详情：简介、召集、行程单、点评；可申请加入
 */
public class GatherRouteDetailActivity extends RouteDetailBaseActivity {
	public static GatherRouteDetailActivity instance = null;
	public static String gatherid = null;
	public static String routeid = null;
	public static RouteBasicInfo rbi = null;

	@ViewInject(R.id.btn_apply_grda)
	private Button btn_apply_grda;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gatherdetail_layout);
		ViewUtils.inject(this);
		instance = this;
		rbi = null;
		routeid = getIntent().getStringExtra("RouteId");
		gatherid = getIntent().getStringExtra("GID");
		btn_apply_grda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Applying requires login; the gathering id passed on may have been filled in by
				// onRouteLoaded.
				if (!AppsSessionCenter.getIsLogin()) {
					AppsToast.toast(GatherRouteDetailActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
					return;
				}
				Intent intent = new Intent(GatherRouteDetailActivity.this, ApplyGoWithActivity.class);
				intent.putExtra("GatherId", gatherid);
				startActivity(intent);
			}
		});
		loadRoute(routeid);
	}

	@Override
	protected void onRouteLoaded(RouteBasicInfo r) {
		rbi = r;
		// 首页推荐只传行程ID；从本地行程发起的召集传来0
		if (AppsCommonUtil.stringIsEmpty(gatherid) || "0".equals(gatherid)) {
			// Example: GID "0" and a route gid of 17 make gatherid "17".
			gatherid = rbi.gid + "";
		}
		// Compared as strings: the apply button is shown only when the route's owner id differs
		// from userid.
		if (!(rbi.userid + "").equals(userid)) {
			btn_apply_grda.setVisibility(View.VISIBLE);
		}
		initViewPager(OverViewFragment.newInstance(2), CallUpDetailFragment.newInstance(2), TravelFormFragment2.newInstance(3),
				CommentFragment.newInstance(1));
	}
}
