/* A small working replacement for the banner widget's BaseIndicatorBanner, written from its callers: a BaseBanner
 * whose indicator is a row of dots, the current page's dot white, the others grey. */
package com.flycoBanner.widget.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flycoBanner.widget.Banner.base.BaseBanner;

public abstract class BaseIndicatorBanner<E, T> extends BaseBanner<E, T> {
	private LinearLayout dots;

	public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected View onCreateIndicator() {
		dots = new LinearLayout(context);
		int size = (int) (6 * dm.density);
		for (int i = 0; i < list.size(); i++) {
			View dot = new View(context);
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackground(shape);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = size;
			dots.addView(dot, lp);
		}
		return dots;
	}

	@Override
	protected void setCurrentIndicator(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			((GradientDrawable) dots.getChildAt(i).getBackground())
					.setColor(i == position ? Color.WHITE : Color.parseColor("#99999999"));
		}
	}
}
