package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.ui.CommentFragment;
import mailing.leyouyuan.ui.ExplainFragment;
import mailing.leyouyuan.ui.TravelFormFragment2;

/**
 * 我的行程详情：简介、行程单、点评；创建者可组队、结束行程，管理员可管理召集
 */
public class MyRouteDetailActivity extends RouteDetailBaseActivity {
	public static MyRouteDetailActivity instance = null;
	public static String routeid = null;
	public static RouteBasicInfo rbi = null;
	public static boolean ismyroute = false;

	@ViewInject(R.id.btn_invite_mrda)
	private Button btn_invite_mrda;
	@ViewInject(R.id.btn_teamer_mrda)
	private Button btn_teamer_mrda;
	@ViewInject(R.id.btn_manage_mrda)
	private Button btn_manage_mrda;
	@ViewInject(R.id.btn_endroute_mrda)
	private Button btn_endroute_mrda;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myceateroute_layout);
		ViewUtils.inject(this);
		instance = this;
		rbi = null;
		routeid = getIntent().getStringExtra("RouteId");
		userid = getIntent().getStringExtra("UserId");
		btn_invite_mrda.setOnClickListener(new MyOnClickListener());
		btn_teamer_mrda.setOnClickListener(new MyOnClickListener());
		btn_manage_mrda.setOnClickListener(new MyOnClickListener());
		btn_endroute_mrda.setOnClickListener(new MyOnClickListener());
		loadRoute(routeid, userid);
	}

	@Override
	protected void onRouteLoaded(RouteBasicInfo r) {
		rbi = r;
		ismyroute = (rbi.userid + "").equals(userid);
		if (ismyroute) {
			btn_invite_mrda.setVisibility(View.VISIBLE);
			btn_endroute_mrda.setVisibility(View.VISIBLE);
		}
		initViewPager(ExplainFragment.newInstance(0), TravelFormFragment2.newInstance(1), CommentFragment.newInstance(0));
	}

	/** 说明页查到自己是召集管理员时发出 */
	public void onEvent(EventAction event) {
		if ("ISADMIN".equals(event.getMsg(1))) {
			btn_manage_mrda.setVisibility(View.VISIBLE);
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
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
			}
			startActivity(intent);
		}
	}
}
