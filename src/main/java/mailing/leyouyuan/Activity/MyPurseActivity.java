/*
 * Shows three record pages in a ViewPager under a RadioGroup tab bar, with a cursor image that
 * slides beneath the tabs. Checking a tab moves the pager, and selecting a page checks its tab.
 * The page listener shares currentFragmentIndex with the tab listener. It moves the cursor with
 * zero-length TranslateAnimations between beginPosition and endPosition, in steps one third of the
 * screen wide, and uses isEnd to tell a drag from a settle.
 */
package mailing.leyouyuan.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import mailing.leyouyuan.adapters.MyPageadapter;
import mailing.leyouyuan.tools.Util;
import mailing.leyouyuan.ui.BaseFragment;
import mailing.leyouyuan.ui.ConsumeFragment;
import mailing.leyouyuan.ui.GoldRecordFragment;
import mailing.leyouyuan.ui.RouteCostFragment;

public class MyPurseActivity extends FragmentActivity{
	@ViewInject(R.id.menus_group)
	private RadioGroup menus_group;
	
	@ViewInject(R.id.viewpager_mpa)
	private ViewPager viewpager_mpa;
	
	@ViewInject(R.id.cursor_mpa)
	private ImageView cursor_mpa;
	
	private ArrayList<Fragment> fragments;
	
	private MyPageadapter fragmentPagerAdapter;
	
	private int mScreenWidth;//屏幕的宽度
	private int item_width;//每个item的宽度
	private int beginPosition,endPosition;//记录动画的当前位置和终点位置
	/**
	 * Index of the page the pager is on; the tab listener and the page listener both update it.
	 */
	private int currentFragmentIndex=0;
	
	private Intent intent;
	
	private boolean isEnd=false;//判断是否结束
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mypurse_layout);
		ViewUtils.inject(this);
		initViewPager();
		mScreenWidth=Util.getScreenWidth(this);
		// One third of the width, rounded: 1080 gives 360, and 1081 gives 360.33 + 0.5, which
		// truncates to 360.
		item_width=(int) (mScreenWidth/3.0+0.5);
		cursor_mpa.getLayoutParams().width=item_width;
		menus_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // setCurrentItem leads to onPageSelected, which checks the same tab again;
                // RadioGroup ignores a check of the tab already checked, so the two listeners do
                // not loop.
                switch (checkedId){
                	case R.id.tab_mpa_1:
                		viewpager_mpa.setCurrentItem(0);
                		currentFragmentIndex=0;
                		break;
                	case R.id.tab_mpa_2:
                		viewpager_mpa.setCurrentItem(1);
                		currentFragmentIndex=1;
                		break;
                	case R.id.tab_mpa_3:
                		viewpager_mpa.setCurrentItem(2);
                		currentFragmentIndex=2;
                		break;
                }
            }
        });
	}
	
	//初始化ViewPager
	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		Bundle data1 = new Bundle();
		BaseFragment fragment1 = RouteCostFragment.newInstance(1);
		fragment1.setArguments(data1);
		fragments.add(fragment1);
		
		Bundle data2 = new Bundle();
		BaseFragment fragment2 = GoldRecordFragment.newInstance(1);
		fragment2.setArguments(data2);
		fragments.add(fragment2);
		
		Bundle data3 = new Bundle();
		BaseFragment fragment3 = ConsumeFragment.newInstance(1);
		fragment3.setArguments(data3);
		fragments.add(fragment3);
		
		fragmentPagerAdapter = new MyPageadapter(getSupportFragmentManager(),fragments);
		viewpager_mpa.setAdapter(fragmentPagerAdapter);
		viewpager_mpa.addOnPageChangeListener(new MyOnPageChangeListener());
		viewpager_mpa.setCurrentItem(0);
		// A limit of 2 keeps both neighbours of any page alive, so all three fragments stay in
		// memory and are never recreated on a switch.
		viewpager_mpa.setOffscreenPageLimit(2);
		currentFragmentIndex=0;
	}


	public void back(View view){
		this.finish();
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		public void onPageScrollStateChanged(int state) {
			// State 1 is dragging and state 2 is settling. While dragging, isEnd stays false and
			// onPageScrolled moves the cursor with the finger; once settling, tracking stops.
			if (state == 1) {
				isEnd=false;
			} else if (state == 2) {
				isEnd=true;
				beginPosition=currentFragmentIndex*item_width;
				// If the drag settles back on the same page, the cursor snaps from where the drag
				// left it back to that page's slot.
				if(viewpager_mpa.getCurrentItem() == currentFragmentIndex){
					cursor_mpa.clearAnimation();
					Animation animation=new TranslateAnimation(endPosition,currentFragmentIndex*item_width,0,0);
					animation.setFillAfter(true);
					animation.setDuration(1);
					cursor_mpa.startAnimation(animation);//开启动画
					endPosition=currentFragmentIndex*item_width;
				}
			}
		}
		public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			if (!isEnd) {
               // Dragging toward the next page: with item_width 360, index 0 and offset 0.5,
               // endPosition is 180.
               if (currentFragmentIndex == position) {
            	   endPosition=item_width*currentFragmentIndex+(int)(item_width*positionOffset);
               }
               // Dragging toward the previous page, where position is one less and the offset
               // falls from 1: with index 1 and offset 0.75, endPosition is 360 - 90 = 270.
               if (currentFragmentIndex == position + 1) {
            	   endPosition=item_width*currentFragmentIndex-(int)(item_width*(1-positionOffset));
               }
               TranslateAnimation mAnimation=new TranslateAnimation(beginPosition,endPosition,0,0);
               mAnimation.setFillAfter(true);
               mAnimation.setDuration(0);
               cursor_mpa.startAnimation(mAnimation);
               // The next scroll frame starts from where this one ended.
               beginPosition=endPosition;
		    }
		}
		public void onPageSelected(int position) {
			// Starts at the cursor's last drawn place and moves it to the chosen page's slot, e.g.
			// 720 for page 2 when a slot is 360 wide.
			Animation animation=new TranslateAnimation(endPosition,item_width*position,0,0);//记录动画的起始位置和终点位置
			beginPosition=item_width*position;
			currentFragmentIndex=position;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(0);
				cursor_mpa.startAnimation(animation);//开启动画
				switch (position) {
				case 0:
					menus_group.check(R.id.tab_mpa_1);
					break;
				case 1:
					menus_group.check(R.id.tab_mpa_2);
					break;
				case 2:
					menus_group.check(R.id.tab_mpa_3);
					break;
				}
			}
		}
	}
}
