package mailing.leyouyuan.defineView;

import android.support.v7.widget.RecyclerView;

/**
 * 把RecyclerView的滚动事件转给OnRecyclerViewScrollListener。
 */
public class RecyclerViewScrollManager {

	public void addScrollListener(RecyclerView recyclerView, final OnRecyclerViewScrollListener listener) {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				listener.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				listener.onScrolled(recyclerView, dx, dy);
			}
		});
	}
}
