/*
 * Read-only detail page for a trip opened by RouteId. The shared base loads the trip, and the page
 * then publishes it and its gid through public static fields and builds four tabs. rbi is cleared
 * first so data from an earlier page is not exposed while this one loads.
 */
package mailing.leyouyuan.Activity;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;

import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.ui.CallUpDetailFragment;
import mailing.leyouyuan.ui.CommentFragment;
import mailing.leyouyuan.ui.OverViewFragment;
import mailing.leyouyuan.ui.TravelFormFragment2;

/**
 * 从动态、足迹查看行程：简介、行程单、召集、点评
 */
public class LookRouteDetail extends RouteDetailBaseActivity {
	public static String routeid = null;
	public static RouteBasicInfo rbi = null;
	public static int gid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simpleroute_layout);
		ViewUtils.inject(this);
		rbi = null;
		routeid = getIntent().getStringExtra("RouteId");
		loadRoute(routeid);
	}

	@Override
	protected void onRouteLoaded(RouteBasicInfo r) {
		rbi = r;
		gid = r.gid;
		initViewPager(OverViewFragment.newInstance(0), TravelFormFragment2.newInstance(4), CallUpDetailFragment.newInstance(0),
				CommentFragment.newInstance(3));
	}
}
