/*
 * Shows two list pages in a ViewPager and keeps them in step with a two-tab RadioGroup and a
 * cursor image that slides under the selected tab. A tab tap moves the pager. Page-change
 * callbacks move the cursor, re-check the matching tab and update currentFragmentIndex. That index
 * is the shared state the add and search buttons read to decide which screen to open. A filter
 * result with code 1001 is handed to GoWithFragment through a static call.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.adapters.MyPageadapter;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.FilterValue;
import mailing.leyouyuan.tools.AppsToast;
import mailing.leyouyuan.tools.Util;
import mailing.leyouyuan.ui.GoWithFragment;
import mailing.leyouyuan.ui.WantToGoFragment;

public class GoWithActivity extends FragmentActivity {

	@ViewInject(R.id.menus_group)
	private RadioGroup menus_group;

	@ViewInject(R.id.cursor_gwa)
	private ImageView cursor_gwa;

	@ViewInject(R.id.add_btn)
	private ImageButton add_btn;

	@ViewInject(R.id.search_btn_gwa)
	private Button search_btn_gwa;

	@ViewInject(R.id.viewpager_gwa)
	private ViewPager viewpager_gwa = null;

	private String userid = null;
	private String sessionid = null;
	private boolean islogin = false;
	/**
	 * item_width is the pixel width of one tab. beginPosition and endPosition are the cursor's x
	 * offsets from its resting place, used as the from and to values of each TranslateAnimation.
	 */
	private int item_width;
	private int beginPosition;
	private int endPosition;
	private int mScreenWidth;

	private Intent intent;

	private MyPageadapter fragmentPagerAdapter = null;
	private ArrayList<Fragment> fragments;
	private int currentFragmentIndex = 0;// 当前被选中的fragment的索引

	/**
	 * Set once a drag is released and the pager settles. While it is true, onPageScrolled stops
	 * animating the cursor, and the settle or page selection places it instead.
	 */
	private boolean isEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.gowithlayout);

		ViewUtils.inject(this);

		this.islogin = AppsSessionCenter.getIsLogin();
		this.userid = AppsSessionCenter.getCurrentMemberId();
		this.sessionid = AppsSessionCenter.getSessionId();

		initViewPager();

		mScreenWidth = Util.getScreenWidth(this);
		// The two tabs share the screen width, so each tab and the cursor get half of it; for
		// example, 1080 px gives 540.
		item_width = (int) (mScreenWidth / 2 + 0.5f);

		cursor_gwa.getLayoutParams().width = item_width;

		// A tab tap moves the pager and records the index the buttons read. The page listener then
		// moves the cursor.
		menus_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						switch (checkedId) {
						case R.id.tab_rb_1:
							viewpager_gwa.setCurrentItem(0);
							currentFragmentIndex=0;
							add_btn.setVisibility(View.VISIBLE);
							break;

						case R.id.tab_rb_2:
							viewpager_gwa.setCurrentItem(1);
							currentFragmentIndex=1;
							add_btn.setVisibility(View.VISIBLE);
							break;
							
						default:
							break;
						}

					}
				});

		add_btn.setOnClickListener(new MyOnClickListener());
		search_btn_gwa.setOnClickListener(new MyOnClickListener());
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

	private void initViewPager() {

		fragments = new ArrayList<Fragment>();

		Bundle tBuffer0 = new Bundle();
		WantToGoFragment mwantFragment = new WantToGoFragment();
		mwantFragment.setArguments(tBuffer0);
		fragments.add(mwantFragment);

		Bundle tBuffer1 = new Bundle();
		GoWithFragment mgowithFragment = new GoWithFragment();
		mgowithFragment.setArguments(tBuffer1);
		fragments.add(mgowithFragment);

		fragmentPagerAdapter = new MyPageadapter(
				getSupportFragmentManager(), fragments);
		viewpager_gwa.setAdapter(fragmentPagerAdapter);
		viewpager_gwa.addOnPageChangeListener(new MyOnPageChangeListener());
		viewpager_gwa.setCurrentItem(0);
		// With only two pages, this keeps both fragments alive while the user switches between
		// them.
		viewpager_gwa.setOffscreenPageLimit(2);// 需要预加载两个

		currentFragmentIndex = 0;
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("xwj", "筛选返回：" + requestCode + "****" + resultCode);

		// Only result code 1001 is handled: the FilterValue under "Filter" goes to GoWithFragment
		// through its static receiveMsg. The request code is only logged.
		switch (resultCode) {
		case 1001:
			FilterValue fv2 = (FilterValue) data.getSerializableExtra("Filter");
			GoWithFragment.receiveMsg(fv2);
			break;

		default:
			break;
		}
	}

	/**
	 * Opens JoinGroupActivity with the group id in the IMGROUP extra.
	 */
	public void toJoinImGroup(String imgroup) {
		Intent intent = new Intent(this, JoinGroupActivity.class);
		intent.putExtra("IMGROUP", imgroup);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (fragments != null) {
			fragments.clear();
			fragments = null;
		}
	}

	public void back(View view) {
		this.finish();
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.add_btn:
				// islogin is read again on each tap, so logging in through LoginActivity takes
				// effect as soon as the user returns here.
				islogin = AppsSessionCenter.getIsLogin();
				if (islogin) {
					// The page being shown decides what gets created: index 0 opens
					// GuessToWhereActivity, and index 1 opens PubCallUpActivity with WhatAction
					// set to N.
					switch (currentFragmentIndex) {
					case 0: {
						add_btn.setVisibility(View.VISIBLE);
						Intent intent=new Intent(GoWithActivity.this, GuessToWhereActivity.class);
						startActivity(intent);
						break;
					}
						
					case 1: {
						add_btn.setVisibility(View.VISIBLE);
						Intent intent=new Intent(GoWithActivity.this, PubCallUpActivity.class);
						intent.putExtra("WhatAction", "N");
						GoWithActivity.this.startActivity(intent);
						break;
					}

					default:
						break;
					}

				} else {
					AppsToast.toast(GoWithActivity.this, Toast.LENGTH_SHORT,
							"请先登录哦！");
					intent = new Intent(GoWithActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
				break;
				
			case R.id.search_btn_gwa:
				// SearchWhat is the page index plus one, which tells SearchForWantgoActivity which
				// list to search.
				switch (currentFragmentIndex) {
				case 0:
					intent=new Intent(GoWithActivity.this, SearchForWantgoActivity.class);
					intent.putExtra("SearchWhat", 1);
					GoWithActivity.this.startActivity(intent);
					break;
					
				case 1:
					intent=new Intent(GoWithActivity.this, SearchForWantgoActivity.class);
					intent.putExtra("SearchWhat", 2);
					GoWithActivity.this.startActivity(intent);
					break;

				default:
					break;
				}
				break;

			}
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

			if (state == 1) { // 手指开始拖动

				isEnd = false;

			} else if (state == 2) { // 松手后页面正在自动滑向最终位置

				isEnd = true;
				// When the finger lifts, the cursor's next start point is reset to the slot of the
				// tab that is still selected.
				beginPosition = currentFragmentIndex * item_width;

				// If the pager settles back on the same page, onPageSelected is not called, so the
				// cursor is slid back here from wherever the drag left it.
				if ((viewpager_gwa.getCurrentItem() == currentFragmentIndex)) {

					cursor_gwa.clearAnimation();
					Animation animation = new TranslateAnimation(endPosition,
							item_width * currentFragmentIndex, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(300);
					cursor_gwa.startAnimation(animation);

					endPosition = currentFragmentIndex * item_width;

				}
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			// 当页面结束滑动的时候，不执行移动动画的方法
			if (!isEnd) {
				// Dragging toward the next page reports a position equal to the selected index.
				// For example, width 540, index 0 and offset 0.25 give an endPosition of 135.
				if (currentFragmentIndex == position) {// 向右滑动

					// 往右走的距离
					endPosition = item_width * currentFragmentIndex
							+ (int) (item_width * positionOffset);
				}
				// Dragging toward the previous page reports that page's position. For example,
				// index 1, position 0 and offset 0.75 give 540 - 135 = 405.
				if (currentFragmentIndex == position + 1) {// 向左滑动

					// 往左走的距离
					endPosition = item_width * currentFragmentIndex
							- (int) (item_width * (1 - positionOffset));
				}

				Animation mAnimation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);
				mAnimation.setFillAfter(true);// True:图片停在动画结束位置
				mAnimation.setDuration(300);
				cursor_gwa.startAnimation(mAnimation);
				// Each animation starts where the previous one ended, so the cursor follows the
				// finger in small steps.
				beginPosition = endPosition;

			}
		}

		@Override
		public void onPageSelected(int position) {
			// 会先执行滚动动画然后执行这个方法

			Animation animation = new TranslateAnimation(endPosition,
					item_width * position, 0, 0);
			// Updating beginPosition and currentFragmentIndex here keeps the next drag and the
			// buttons in step with the page, whether it was reached by a swipe or a tab tap.
			beginPosition = item_width * position;
			currentFragmentIndex = position;

			if (animation != null) {
				animation.setFillAfter(true);// True:图片停在动画结束位置
				// A duration of zero snaps the cursor straight onto the new tab's slot.
				animation.setDuration(0);
				cursor_gwa.startAnimation(animation);

				// Checking the matching tab re-enters onCheckedChanged, which asks the pager for
				// the page that is already shown.
				switch (position) {
				case 0:
					menus_group.check(R.id.tab_rb_1);
					add_btn.setVisibility(View.VISIBLE);
					break;

				case 1:
					menus_group.check(R.id.tab_rb_2);
					add_btn.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
	}

}
