package mailing.leyouyuan.defineView;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

/**
 * 判断列表是否停在最顶部（DragTopLayout据此决定是否允许拖动顶部视图）。
 */
public class AttachUtil {

	public static boolean isAdapterViewAttach(AbsListView listView) {
		return listView != null && !listView.canScrollVertically(-1);
	}

	public static boolean isRecyclerViewAttach(RecyclerView recyclerView) {
		return recyclerView != null && !recyclerView.canScrollVertically(-1);
	}
}
