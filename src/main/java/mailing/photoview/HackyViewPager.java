/*
 * Wraps ViewPager's touch interception so that an IllegalArgumentException from the superclass is
 * absorbed instead of propagating out of the touch dispatch.
 */
package mailing.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放可缩放图片的ViewPager：多指缩放时ViewPager可能抛出IllegalArgumentException，这里吞掉。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Answering false leaves the event with the child views, so the gesture goes on there
			// and the pager does not page.
			return false;
		}
	}
}
