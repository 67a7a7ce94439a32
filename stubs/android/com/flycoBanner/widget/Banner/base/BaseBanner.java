/* A small working replacement for the banner widget's BaseBanner, written from its callers: a ViewPager that pages
 * the items of setSource through the subclass's onCreateItemView, a bottom bar with the title and the subclass's
 * indicator, and automatic paging every five seconds after startScroll. */
package com.flycoBanner.widget.Banner.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E, T> extends RelativeLayout {
	private static final long PERIOD = 5000;
	protected Context context;
	protected DisplayMetrics dm;
	protected int itemWidth;
	protected int itemHeight;
	protected List<E> list = new ArrayList<E>();
	private final ViewPager pager;
	private final LinearLayout bar;
	private final TextView title;
	private View indicator;
	private OnItemClickL onItemClickL;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		public void run() {
			if (list.size() > 1) {
				// After the last page the pager jumps back to the first. Touches do not pause this
				// timer, unlike the library's banner, which pauses auto-scrolling while it is
				// pressed.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % list.size());
				handler.postDelayed(this, PERIOD);
			}
		}
	};

	public interface OnItemClickL {
		void onItemClick(int position);
	}

	public BaseBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		dm = context.getResources().getDisplayMetrics();
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#66000000"));
		int pad = (int) (6 * dm.density);
		bar.setPadding(pad, pad, pad, pad);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setSingleLine(true);
		bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(bar, lp);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
	}

	public abstract View onCreateItemView(int position);

	public void onTitleSlect(TextView tv, int position) {
	}

	/** The indicator view for the current list, put at the end of the bottom bar. */
	protected abstract View onCreateIndicator();

	protected abstract void setCurrentIndicator(int position);

	@SuppressWarnings("unchecked")
	public T setSource(List<E> list) {
		this.list = list;
		return (T) this;
	}

	public void setOnItemClickL(OnItemClickL onItemClickL) {
		this.onItemClickL = onItemClickL;
	}

	public void startScroll() {
		handler.removeCallbacks(next);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				View v = onCreateItemView(position);
				v.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						if (onItemClickL != null) {
							onItemClickL.onItemClick(position);
						}
					}
				});
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		if (indicator != null) {
			bar.removeView(indicator);
		}
		indicator = onCreateIndicator();
		bar.addView(indicator);
		if (!list.isEmpty()) {
			select(0);
		}
		handler.postDelayed(next, PERIOD);
	}

	private void select(int position) {
		onTitleSlect(title, position);
		setCurrentIndicator(position);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
