package mailing.leyouyuan.defineView;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 滚动到顶部和底部的监听
 *
 */
public interface OnRecyclerViewScrollLocationListener {
    /**
     * 到达底部时调用
     */
    public void onBottomWhenScrollIdle(RecyclerView recyclerView);

    /**
     * 到达顶部时调用
     */
    public void onTopWhenScrollIdle(RecyclerView recyclerView);
}
