/*
 * Runs a four-page welcome guide that leads into MainActivity. onCreate injects the layout, makes
 * sure a home-screen shortcut exists, inflates four page layouts and posts a same-sized ImageView
 * array to mhand. mhand attaches GuidePageAdapter, which serves pages straight from pageViews.
 * Each onResume reports to the analytics agent and redoes the default city and database setup.
 * Page selection moves the dot highlight and shows the go button on the last page; the back key is
 * swallowed, so that button is the only way forward.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.DBManager;

public class GuideMainActivity extends Activity{
	@ViewInject(R.id.guidePages)private ViewPager guidePages;
	@ViewInject(R.id.viewGroup)private LinearLayout viewGroup;
	@ViewInject(R.id.btn_togo)private Button btngoLook;
	@ViewInject(R.id.dot1)private ImageView dot1;
	@ViewInject(R.id.dot2)private ImageView dot2;
	@ViewInject(R.id.dot3)private ImageView dot3;
	@ViewInject(R.id.dot4)private ImageView dot4;
	/**
	 * Only the length of this array is ever read and its elements stay null; it is sized from
	 * pageViews, so its length equals the page count.
	 */
	private ImageView[] imageViews; // 用于滚动显示照片
	private ArrayList<View> pageViews = null;// 存放View的ArrayList数组
	private LayoutInflater inflater;
	private int currentIndex;// 当前页面
	AppsSessionCenter appCenter = null;
	
	/**
	 * Case 1 stores the array built in creatViewpagesThread. The adapter is attached only here,
	 * once pageViews and imageViews are both set, because getCount and onPageSelected read them.
	 */
	private Handler mhand = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1:
				imageViews = (ImageView[]) msg.obj;
				guidePages.setAdapter(new GuidePageAdapter());
				break;
			}
		};
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        appCenter = AppsSessionCenter.getinstance(this);
        MyApplication myapp = MyApplication.getInstance();
        // A shortcut is created only when MyApplication reports that none exists, so later
        // launches do not try again once it is there.
        if(!myapp.hasShortcut(GuideMainActivity.this)){
        	myapp.createShortCut();
		}
       
        // This is a direct run() call, so the four layouts are inflated on this thread before
        // onCreate returns; the adapter follows when mhand handles the message.
        new creatViewpagesThread().run();
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); 
		// This runs on every resume, not only the first, so the city default and the database
		// open/close repeat each time the screen comes back.
		initSysSetting();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
    private class creatViewpagesThread implements Runnable{
    	public void run(){
    		inflater = getLayoutInflater();
    		pageViews = new ArrayList<View>();
    		pageViews.add(inflater.inflate(R.layout.index_item1, null));
    		pageViews.add(inflater.inflate(R.layout.index_item2, null));
    		pageViews.add(inflater.inflate(R.layout.index_item3, null));
    		pageViews.add(inflater.inflate(R.layout.index_item4, null));
    		imageViews = new ImageView[pageViews.size()];
			Message msg = mhand.obtainMessage();
			msg.what = 1;
			msg.obj = imageViews;
			mhand.sendMessage(msg);
    	}
    }
    /**
     * Sets a fixed default city, then opens the database through DBManager and closes it straight
     * away; nothing is read or written here in between.
     */
    private void initSysSetting() {
    	AppsSessionCenter.setLastLocalCity("广州");
		DBManager dbManager = new DBManager(GuideMainActivity.this);
	    dbManager.openDateBase();
	    DBManager.closeDatabase();
	    
	}
    
    private void initView() {
    	setContentView(R.layout.guidemainlayout);
    	ViewUtils.inject(this);
    	btngoLook.setOnClickListener(new MyOnClickListener());
    	// The first page is not reported through onPageSelected when the adapter is set, so dot1
    	// is lit here to match page 0.
    	dot1.setBackgroundResource(R.drawable.white_point);
    	guidePages.addOnPageChangeListener(new GuidePageChangeListener());
    }
    private class GuidePageAdapter extends PagerAdapter {

		// 根据当前viewpages中view的数量来设置。
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough to match a view to its key.
			return arg0 == arg1;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * The view is looked up by position in pageViews rather than through the key object; both
		 * are the same view because instantiateItem returns pageViews.get(position).
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}


		/**
		 * Adds the page view to the pager and returns that same view as the key that
		 * isViewFromObject and destroyItem depend on.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * No state is saved, so restoreState has nothing to restore and stays empty.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * ViewPages的 页面改变监听器，可根据需求做相关操作
	 * 
	 */
	private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageSelected(int position) {
			currentIndex = position;
			for (int i = 0; i < imageViews.length; i++) {
				switch(position){
				case 0:
					dot1.setBackgroundResource(R.drawable.white_point);
					dot2.setBackgroundResource(R.drawable.gray_point);
					dot3.setBackgroundResource(R.drawable.gray_point);
					dot4.setBackgroundResource(R.drawable.gray_point);
					break;
				case 1:
					dot2.setBackgroundResource(R.drawable.white_point);
					dot1.setBackgroundResource(R.drawable.gray_point);
					dot3.setBackgroundResource(R.drawable.gray_point);
					dot4.setBackgroundResource(R.drawable.gray_point);
					break;
				case 2:
					dot3.setBackgroundResource(R.drawable.white_point);
					dot1.setBackgroundResource(R.drawable.gray_point);
					dot2.setBackgroundResource(R.drawable.gray_point);
					dot4.setBackgroundResource(R.drawable.gray_point);
					break;
				case 3:
					dot4.setBackgroundResource(R.drawable.white_point);
					dot1.setBackgroundResource(R.drawable.gray_point);
					dot2.setBackgroundResource(R.drawable.gray_point);
					dot3.setBackgroundResource(R.drawable.gray_point);
					break;
				default:
					break;
				}
				// imageViews.length is 4, so this fires at position 3; nothing hides the button
				// again when the user pages back.
				if(position == imageViews.length-1){
					btngoLook.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 本页面不做相关的算法，只打印日志
	 */
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch that reaches the activity is logged, then passed on unchanged so the pager
		// still scrolls.
		System.out.println("this is dispatch");
		System.out.println("触碰屏幕");

		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * 屏蔽返回键
	 */
	public boolean onKeyDown(int keyCode , KeyEvent event){
		
		// Returning true marks the back key as handled, so it cannot close the guide; btn_togo is
		// the way out.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 点击事件监听器
	 */
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			
			switch(v.getId()){
			case R.id.btn_togo:
				// Starts MainActivity and finishes this screen, so pressing back from MainActivity
				// does not come back to the guide.
				Intent intent = new Intent(GuideMainActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the page list and then requests a collection; System.gc is only a hint to the VM.
		if(pageViews!=null){
			pageViews.removeAll(pageViews);
			pageViews.clear();
			pageViews = null;
		}
		System.gc();
	}
}
