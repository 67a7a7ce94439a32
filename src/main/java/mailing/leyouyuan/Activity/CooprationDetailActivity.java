/*
 * Shows a merchant detail page made of a header image, a draggable top panel and a one-page
 * ViewPager that holds the about fragment. onCreate builds the pager, copies the launch extras
 * into static fields and queues a detail request on a single-thread executor. The reply reaches
 * mhand as what 3, where it is parsed into the static merchant and the header image is chosen. The
 * "more" button opens a popup whose report item launches a text dialog for a result; the returned
 * text is sent in a second background task. While the screen is resumed, Boolean EventBus events
 * switch the drag panel's touch mode.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mailing.leyouyuan.adapters.MyPageadapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AppsLoadingDialog;
import mailing.leyouyuan.defineView.DragTopLayout;
import mailing.leyouyuan.defineView.DragTopLayout.PanelListener;
import mailing.leyouyuan.defineView.DragTopLayout.PanelState;
import mailing.leyouyuan.defineView.PopupMenu;
import mailing.leyouyuan.defineView.PopupMenu.OnItemSelectedListener;
import mailing.leyouyuan.objects.MenuItem;
import mailing.leyouyuan.objects.Merchant;
import mailing.leyouyuan.objects.MerchantParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.HttpHandHelp2;
import mailing.leyouyuan.tools.HttpHandHelp6;
import mailing.leyouyuan.ui.BaseFragment;
import mailing.leyouyuan.ui.CooperationAboutFragment;

import org.json.JSONObject;

/**
 * 合作商家详情页
 * 
 */
public class CooprationDetailActivity extends FragmentActivity implements
		OnItemSelectedListener {

	// 使用注解，就不必findviewbyid找控件了
	@ViewInject(R.id.drag_layout)
	private DragTopLayout drag_layout;
	@ViewInject(R.id.morebtn_cda)
	private Button morebtn_cda;
	@ViewInject(R.id.showbg_img)
	private ImageView showbg_img;
	@ViewInject(R.id.viewpager_coop)
	private ViewPager viewpager_coop;
	@ViewInject(R.id.menus_group)
	private RadioGroup menus_group;

	private MyPageadapter fragmentPagerAdapter;
	private ArrayList<Fragment> fragments;
	// 获取当前屏幕的高度、宽度
	private int mScreenWidth;
	/**
	 * These fields are static, so they hold the values of the most recently opened detail page,
	 * shared by every instance.
	 */
	public static String mcuid = null;// 商家id
	public static String ugid = null;// 主页id
	public static String who = null;// 用来确定由哪里启动
	public static Merchant mc = null;// 商家
	private HttpHandHelp6 httphelp6 = null;
	private HttpHandHelp2 httphelp2 = null;
	private AppsLoadingDialog lodingdialog = null;
	private String userid = null;

	// 新建单个线程
	private ExecutorService singleThreadExecutor;
	private String topurl = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cooperationdetail_layout);
		ViewUtils.inject(this);
		morebtn_cda.setOnClickListener(new MyOnClickListener());
		httphelp6 = HttpHandHelp6.getInstance_2(this);
		httphelp2 = HttpHandHelp2.getInstance(this);
		singleThreadExecutor = Executors.newSingleThreadExecutor();
		lodingdialog = new AppsLoadingDialog(this);
		userid = AppsSessionCenter.getCurrentMemberId();
		// 开进入初始化fragment
		initViewPager();
		Intent data = getIntent();
		// ugid is set before the task is queued, so the request sees this page's id.
		ugid = data.getStringExtra("MCGID");
		topurl = data.getStringExtra("TopPic");
		who = data.getStringExtra("WHO");
		// 获取商家详情
		singleThreadExecutor.execute(new GetMerchantDetailinfo());
	}

	/**
	 * 展开更多菜单
	 */
	private void showPopMenu() {
		PopupMenu menu = new PopupMenu(this);
		menu.setOnItemSelectedListener(this);
		// Item id 0 is the one onItemSelected handles as a report.
		menu.add(0, "举报");
		menu.show(morebtn_cda);
	}

	@Override
	public void onItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:// 举报
			Intent intent = new Intent(CooprationDetailActivity.this,
					EditTextDialog.class);
			intent.putExtra("WHO", "CDA");
			intent.putExtra("RECODE", 3002);
			// onActivityResult switches on the result code, not on this request code, so the
			// report runs only when the dialog returns result 3002 with data.
			startActivityForResult(intent, 3002);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and unregistered in onPause, so onEvent is called only while this
		// screen is in the foreground.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		singleThreadExecutor.shutdown();
	}

	/**
	 * Found by EventBus through the onEvent name and its parameter type, so any posted Boolean
	 * toggles the panel's touch mode here.
	 */
	public void onEvent(Boolean b) {
		drag_layout.setTouchMode(b);
	}

	/**
	 * 初始化viewpager
	 */
	private void initViewPager() {
		fragments = new ArrayList<>();
		Bundle data1 = new Bundle();
		BaseFragment fragment1 = CooperationAboutFragment.newInstance(0);
		fragment1.setArguments(data1);

		fragments.add(fragment1);
		fragmentPagerAdapter = new MyPageadapter(getSupportFragmentManager(),
				fragments, "SHANGJIA");
		viewpager_coop.setAdapter(fragmentPagerAdapter);
		viewpager_coop.setCurrentItem(0);
		// With a single page, this limit has no other page to keep loaded.
		viewpager_coop.setOffscreenPageLimit(1);

		/**
		 * 设置属性
		 */
		drag_layout.setOverDrag(false);
		drag_layout.listener(new PanelListener() {
			@Override
			public void onSliding(float ratio) {
				Log.d("xwj", "拖拽值：" + ratio);
			}

			@Override
			public void onRefresh() {
				Log.d("xwj", "执行刷新吗");
			}

			@Override
			public void onPanelStateChanged(PanelState panelState) {
				Log.d("xwj",
						"拖拽控件状态：" + panelState.name() + "******"
								+ drag_layout.getCollapseOffset());
				if (panelState.name().equals("COLLAPSED")) {
				} else if (panelState.name().equals("EXPANDED")) {
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A dialog closed without data, for example when cancelled, sends no report.
		if (data != null) {
			switch (resultCode) {
			case 3002:// 举报内容

				String reporttxt = data.getStringExtra("REPORT");
				Log.d("xwj", "举报内容信息：" + reporttxt);
				// 添加举报信息
				singleThreadExecutor.execute(new ReportUserThread(reporttxt));
				break;
			}
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	public void back(View view) {
		finish();
	}

	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.morebtn_cda:
				showPopMenu();
				break;
			}
		}
	}

	/**
	 * 获取商家详情
	 * 
	 */
	private class GetMerchantDetailinfo implements Runnable {

		@Override
		public void run() {
			// Request code 3 makes the reply arrive as case 3 in mhand.
			httphelp6.MerchantDetailInfo(CooprationDetailActivity.this, 3,
					mhand, ugid, "1", "0", null);
		}
	}

	private Handler mhand = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Codes 1 and 1000 show the same network toast.
			case 1:
				AppsToast.toast(CooprationDetailActivity.this,
						Toast.LENGTH_SHORT, "网络异常，请稍后重试");
				break;
			case 1000:
				AppsToast.toast(CooprationDetailActivity.this,
						Toast.LENGTH_SHORT, "网络异常，请稍后重试");
				break;
			// A what of 0 is shown as a successful report.
			case 0:
				AppsToast.toast(CooprationDetailActivity.this,
						Toast.LENGTH_SHORT, "举报成功");
				break;
			case 3:
				// 显示商家详情
				MerchantParse mcParse = new MerchantParse((JSONObject) msg.obj);
				// Each detail reply replaces the static merchant.
				mc = mcParse.getMerchantInfo();
				// A non-empty topurl loads picurl_s through Picasso, with merchantbg1 as both
				// placeholder and error image; otherwise merchantbg1 is set directly.
				if (!AppsCommonUtil.stringIsEmpty(mc.topurl)) {
					// 加载首页图片
					Picasso.with(CooprationDetailActivity.this)
							.load(mc.picurl_s).error(R.drawable.merchantbg1)
							.placeholder(R.drawable.merchantbg1)
							.into(showbg_img);
				} else {
					showbg_img.setImageResource(R.drawable.merchantbg1);
				}
				break;
			}
		}
	};

	/**
	 * 举报用户
	 * 
	 * 
	 */
	private class ReportUserThread implements Runnable {

		private String report;

		public ReportUserThread(String report) {
			this.report = report;
		}

		@Override
		public void run() {
			// Sends the current member id, this page's ugid, "1" and the report text; the reply
			// goes to mhand.
			httphelp2.ReportUser(CooprationDetailActivity.this, userid, ugid,
					"1", report, mhand, lodingdialog);
		}
	}
}
