/*
 * Shared base for route and line detail pages. Subclasses set their layout, inject views and call
 * loadRoute. The HTTP reply reaches mhand, which forwards it to the overridable onMessage. On
 * success, onMessage parses the JSON, fills the collapsible header through showTop and then calls
 * onRouteLoaded, where subclasses build their tabs with initViewPager. While resumed, the activity
 * is registered on EventBus, and Boolean events switch whether the header can be dragged.
 */
package mailing.leyouyuan.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mailing.leyouyuan.adapters.MyPageadapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.DragTopLayout;
import mailing.leyouyuan.objects.RouteBasicInfo;
import mailing.leyouyuan.objects.RouteBasicInfoParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp3;
import mailing.leyouyuan.tools.LikeHelp;
import mailing.leyouyuan.ui.BaseFragment;

import org.json.JSONObject;

/**
 * 行程、线路详情页的公共部分：可收起的顶部（封面、标题、基本信息），下方标签页。
 * 各页面的Fragment在onCreateView时读取宿主的静态字段，所以数据加载完才建立ViewPager。
 */
public abstract class RouteDetailBaseActivity extends FragmentActivity {
	@ViewInject(R.id.drag_layout)
	protected DragTopLayout drag_layout;
	@ViewInject(R.id.showbg_img)
	protected ImageView showbg_img;
	@ViewInject(R.id.title_rd)
	protected TextView title_rd;
	@ViewInject(R.id.info_rd)
	protected TextView info_rd;
	@ViewInject(R.id.menus_group)
	protected RadioGroup menus_group;
	@ViewInject(R.id.viewpager_rd)
	protected ViewPager viewpager_rd;

	/**
	 * Created in onCreate, before any subclass calls loadRoute, which hands it to the request.
	 */
	protected AppsLoadingDialog lodingdialog;
	/**
	 * Current member id from the session; loadRoute passes it twice in the request.
	 */
	protected String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lodingdialog = new AppsLoadingDialog(this);
		userid = AppsSessionCenter.getCurrentMemberId();
	}

	/** 按行程ID获取行程基本信息，结果为消息2（成功）、3（没有该行程）、1000（网络异常） */
	protected void loadRoute(String routeid) {
		new HttpHandHelp3().getDetailRoute(this, "https://api.example/inf/module/journey/getJourneyById.do", mhand,
				routeid, userid, userid, lodingdialog);
		// Type "2" marks a route. The like button is filled alongside the detail request, not
		// after it.
		showLike("2", routeid);
	}

	/** 布局中有喜欢按钮时显示并可点击：类型1线路、2行程（见MyLikeActivity） */
	protected void showLike(String type, String gid) {
		// Looked up by id rather than injected, because only some layouts contain the button;
		// without it the call does nothing.
		Button b = (Button) findViewById(R.id.btn_like_rd);
		if (b != null) {
			new LikeHelp(this, b, type).show(gid);
		}
	}

	/** 行程基本信息到达后由各页面显示 */
	protected void onRouteLoaded(RouteBasicInfo rbi) {
	}

	/**
	 * A subclass override that calls super keeps handling for codes 2, 3 and 1000 and can add its
	 * own codes.
	 */
	protected void onMessage(Message msg) {
		switch (msg.what) {
		case 2:
			RouteBasicInfo rbi = new RouteBasicInfoParse((JSONObject) msg.obj).getTBasicRouteInfoDate();
			// The header text becomes the start time with a fixed prefix. An empty cover address
			// falls back to the default background inside showTop.
			showTop(rbi.top_url_s, rbi.rtitle, "启程：" + rbi.starttime);
			onRouteLoaded(rbi);
			break;
		case 3:
			AppsToast.toast(this, Toast.LENGTH_SHORT, "没有找到该行程！");
			break;
		case 1000:
			AppsToast.toast(this, Toast.LENGTH_SHORT, "网络异常，请稍后重试！");
			break;
		}
	}

	/**
	 * Created on the main thread when the field is initialised, so replies are handled on the UI
	 * thread.
	 */
	protected Handler mhand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onMessage(msg);
		}
	};

	protected void showTop(String picurl, String title, String info) {
		// Picasso shows the default background while loading and on error; an empty address skips
		// Picasso entirely.
		if (!AppsCommonUtil.stringIsEmpty(picurl)) {
			Picasso.with(this).load(picurl).error(R.drawable.default_bg1).placeholder(R.drawable.default_bg1).into(showbg_img);
		} else {
			showbg_img.setImageResource(R.drawable.default_bg1);
		}
		title_rd.setText(title);
		info_rd.setText(info);
	}

	/** 第i个单选按钮对应第i页 */
	protected void initViewPager(BaseFragment... pages) {
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		for (BaseFragment f : pages) {
			fragments.add(f);
		}
		viewpager_rd.setAdapter(new MyPageadapter(getSupportFragmentManager(), fragments));
		// Keeps every page alive: with four pages the limit is 3, so no fragment is destroyed
		// while swiping. A single page gives 0, which ViewPager raises to its minimum of 1.
		viewpager_rd.setOffscreenPageLimit(pages.length - 1);
		viewpager_rd.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the radio row in step when the user swipes. This relies on the group's
				// children being exactly the buttons, in page order.
				menus_group.check(menus_group.getChildAt(position).getId());
			}
		});
		menus_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's index in the group gives the page. Together with the
				// listener above, this keeps tabs and pages in two-way sync.
				viewpager_rd.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		drag_layout.setOverDrag(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only between onResume and onPause, so Boolean events posted while paused do
		// not reach this page.
		EventBus.getDefault().register(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		EventBus.getDefault().unregister(this);
	}

	/** 页面列表是否在顶部，决定顶部视图能否拖动 */
	public void onEvent(Boolean b) {
		// EventBus calls this on the posting thread; true allows the header to be dragged.
		drag_layout.setTouchMode(b);
	}

	public void back(View view) {
		finish();
	}
}
