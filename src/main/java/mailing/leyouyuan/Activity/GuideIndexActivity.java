/*
 * Shows a four-page image guide in a ViewPager with four dot indicators and a button that closes
 * the screen. onCreate injects the views and wires the listeners. It then builds one full-size
 * ImageView per drawable in pics and posts the list to mhand, which creates the adapter. Selecting
 * a page moves the highlighted dot and reveals the button on the last page. Both the button and
 * onDestroy empty the page list and drop it.
 */
package mailing.leyouyuan.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import mailing.leyouyuan.adapters.GuideIndexAdapter;

public class GuideIndexActivity extends Activity implements ViewPager.OnPageChangeListener{
	private GuideIndexAdapter vpAdapter = null;
	private List<View> views = null;
	private int currentIndex;//当前页卡编号
	
	@ViewInject(R.id.viewpager)private ViewPager vp;
	@ViewInject(R.id.btn_togo)private Button btn_togo;
	@ViewInject(R.id.dot1)private ImageView dot1;
	@ViewInject(R.id.dot2)private ImageView dot2;
	@ViewInject(R.id.dot3)private ImageView dot3;
	@ViewInject(R.id.dot4)private ImageView dot4;
	/**
	 * One page is built per entry, so this length sets the page count and the index that reveals
	 * the button; the dot fields cover only four pages.
	 */
	private int [] pics = {
			R.drawable.guidepic1,
			R.drawable.guidepic2,
			R.drawable.guidepic3,
			R.drawable.guidepic4
	};
	private LinearLayout.LayoutParams mParams;
	/**
	 * This handler is created in a field initializer, so it is tied to the thread that creates the
	 * activity, normally the main thread, and the adapter is attached on that thread.
	 */
	private Handler mhand = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				// msg.obj is the same list object as views; the adapter keeps its own copy.
				ArrayList<View>accview = (ArrayList<View>) msg.obj;
				vpAdapter = new GuideIndexAdapter(accview ,GuideIndexActivity.this);
				vp.setAdapter(vpAdapter);
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guideindex_layout);
		ViewUtils.inject(this);
		initViews();
		// run() is called directly, so no new thread starts: the pages are built synchronously
		// here, and the adapter is set only when mhand handles the message after onCreate returns.
		// initViews must come first because run reads mParams.
		new CreatPageViewThread().run();
	}
	private void initViews() {
		btn_togo.setOnClickListener(new MyOnClickListener());
		vp.addOnPageChangeListener(this);
		// The first page is not reported through onPageSelected when the adapter is set, so dot1
		// is lit here to match page 0.
		dot1.setBackgroundResource(R.drawable.white_point);
		// Every page ImageView shares this one instance, so each page fills the pager in both
		// directions.
		mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	}
	/**
	 * 准备页面数据
	 */
	private class CreatPageViewThread implements Runnable{
		public void run(){
			views = new ArrayList<View>();
			for(int i=0;i<pics.length;i++){
				ImageView iv = new ImageView(GuideIndexActivity.this);
				iv.setLayoutParams(mParams);
				iv.setBackgroundResource(pics[i]);
				views.add(iv);
			}
			final Message msg = mhand.obtainMessage();
			msg.what = 0;
			msg.obj = views;
			mhand.sendMessage(msg);
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int position) {
		// With four pages this fires at position 3; nothing here hides the button again when
		// paging back.
		if(position == views.size()-1){
			btn_togo.setVisibility(View.VISIBLE);
		}
		currentIndex = position;
		for(int a=0;a<views.size();a++){
			// Lights the selected page's dot and greys the other three; a position above 3 falls
			// to default and leaves the dots as they were.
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
		}
	}
	
	private class MyOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_togo:
				if(views!=null){
					// Because this empties and nulls the list, onDestroy later finds views null
					// and skips its own cleanup.
					views.removeAll(views);
					views.clear();
					views = null;
				}
				GuideIndexActivity.this.finish();
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This cleanup runs only when the screen was left some other way than the button, since
		// onClick already sets views to null.
		if(views!=null){
			views.clear();
			views = null;
			System.gc();
		}
		Log.d("xwj", "我执行啦");
	}
}
