/*
 * Measures each adapter row and sets the list's layout height to the total. A list inside a
 * ScrollView then shows every row instead of scrolling on its own. The expandable variants
 * remeasure the whole visible list and do not use groupPosition.
 */
package mailing.leyouyuan.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 在ScrollView里的列表按内容设高度
 */
public class ListViewUtil {

	/** 高度等于所有行（含分组展开的子行）加分隔线 */
	public static void setListViewHeightBasedOnChildren0(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			height += measure(adapter.getView(i, null, listView), listView);
		}
		// Dividers sit only between rows: 5 rows of 60px with a 2px divider give 300 + 4*2 = 308.
		setHeight(listView, height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
	}

	/** 展开分组后按当前可见的行重新计算 */
	public static void setExpandedListViewHeightBasedOnChildren(ExpandableListView listView, int groupPosition) {
		setListViewHeightBasedOnChildren0(listView);
	}

	/** 收起分组后按当前可见的行重新计算 */
	public static void setCollapseListViewHeightBasedOnChildren(ExpandableListView listView, int groupPosition) {
		setListViewHeightBasedOnChildren0(listView);
	}

	private static int measure(View item, ListView listView) {
		if (item.getLayoutParams() == null) {
			item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Width is capped at the screen width and height is unconstrained, so each row reports its
		// full wrapped height.
		item.measure(View.MeasureSpec.makeMeasureSpec(listView.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return item.getMeasuredHeight();
	}

	private static void setHeight(ListView listView, int height) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Requires the list to already have layout params, which it gets from its parent layout.
		params.height = height;
		listView.setLayoutParams(params);
	}
}
