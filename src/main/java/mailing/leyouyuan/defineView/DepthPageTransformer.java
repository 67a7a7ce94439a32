package mailing.leyouyuan.defineView;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * Pages on the left and the current page stay opaque. The page coming in from the right fades in,
 * so position 0.25 gives alpha 0.75.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View view, float position) {
		view.getWidth();

        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            ViewHelper.setAlpha(view, 0);

        } else if (position <= 0) { // [-1,0] the page in the left
            ViewHelper.setAlpha(view, 1);

        }else if (position <= 1) { // (0,1]
        // rightPage fade out
        ViewHelper.setAlpha(view, 1 - position);
    } else { // (1,+Infinity]
        // This page is way off-screen to the right.
        ViewHelper.setAlpha(view, 0);

    }
	}
}
