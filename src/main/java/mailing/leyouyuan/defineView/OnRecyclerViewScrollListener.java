package mailing.leyouyuan.defineView;

import android.support.v7.widget.RecyclerView;

/**
 * 列表不到底/顶时候的监听
 *
 */
public interface OnRecyclerViewScrollListener {

    /**
     * 滚动状态改变时调用，有三种状态：RecyclerView.SCROLL_STATE_IDLE、RecyclerView.SCROLL_STATE_DRAGGING、RecyclerView.SCROLL_STATE_SETTLING<br>
     * newState : 当前滚动的状态
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState);

    /**
     * 在列表滚动时调用
     *
     * @param dx X 轴的移动距离
     * @param dy Y 轴的移动距离
     */
    public void onScrolled(RecyclerView recyclerView, int dx, int dy);
}
