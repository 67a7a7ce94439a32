/*
 * Detail page for another user's route, built on RouteDetailBaseActivity. onCreate resets the
 * shared static fields, reads the route id and calls loadRoute. When the base class reports the
 * route as loaded, rbi is stored and the four tab fragments are created. The copy button does
 * nothing until rbi is set. After that it requires login and opens NewRouteActivity with the
 * route's id, title and cover.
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
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.ui.CallUpDetailFragment;
import mailing.leyouyuan.ui.CommentFragment;
import mailing.leyouyuan.ui.OverViewFragment;
import mailing.leyouyuan.ui.TravelFormFragment2;

/**
 * 他人行程详情：简介、行程单、召集、点评；可复制为自己的行程
 */
public class RouteDetailActivity extends RouteDetailBaseActivity {
	/**
	 * These fields are static so the tab fragments can read the current route; opening a second
	 * instance overwrites the first one's values.
	 */
	public static RouteDetailActivity instance = null;
	public static String routeid = null;
	public static RouteBasicInfo rbi = null;

	@ViewInject(R.id.btn_copy_rda)
	private Button btn_copy_rda;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routedetail);
		ViewUtils.inject(this);
		instance = this;
		// Cleared so that a route left by an earlier page cannot be copied before this route
		// arrives.
		rbi = null;
		// 老马组队记录以"Gid"传行程ID
		Intent data = getIntent();
		routeid = data.hasExtra("RouteId") ? data.getStringExtra("RouteId") : data.getStringExtra("Gid");
		btn_copy_rda.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rbi == null) {
					return;
				}
				if (!AppsSessionCenter.getIsLogin()) {
					AppsToast.toast(RouteDetailActivity.this, Toast.LENGTH_SHORT, "请先登录哦！");
					return;
				}
				Intent intent = new Intent(RouteDetailActivity.this, NewRouteActivity.class);
				intent.putExtra("WhoFlag", "RDA2");
				intent.putExtra("JourneyId", routeid);
				intent.putExtra("RTITLE", rbi.rtitle);
				intent.putExtra("PICPATH", rbi.top_url_s);
				startActivity(intent);
			}
		});
		loadRoute(routeid);
	}

	@Override
	protected void onRouteLoaded(RouteBasicInfo r) {
		rbi = r;
		// The fragments are created only now because they read rbi and routeid when building their
		// views. The int arguments are passed to each fragment exactly as given.
		initViewPager(OverViewFragment.newInstance(1), TravelFormFragment2.newInstance(2), CallUpDetailFragment.newInstance(1),
				CommentFragment.newInstance(2));
	}
}
