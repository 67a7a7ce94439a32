/*
 * Serves a fixed set of prebuilt page views to a ViewPager, adding each one to the container when
 * shown and removing it when destroyed.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页：每页一个已经建好的View
 */
public class GuideIndexAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public GuideIndexAdapter(ArrayList<View> views, Context context) {
		// 自己的一份：引导页关闭时会清空它传入的列表，之后的测量不能看到页数变化
		this.views = new ArrayList<View>(views);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity is the right match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent; destroyItem removes it before the pager adds it again.
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
