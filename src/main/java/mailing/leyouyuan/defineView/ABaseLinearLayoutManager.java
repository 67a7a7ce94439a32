package mailing.leyouyuan.defineView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 竖直LinearLayoutManager，附带一个滚动监听管理器。
 */
public class ABaseLinearLayoutManager extends LinearLayoutManager {

	private RecyclerViewScrollManager recyclerViewScrollManager = new RecyclerViewScrollManager();

	public ABaseLinearLayoutManager(Context context) {
		super(context);
	}

	public RecyclerViewScrollManager getRecyclerViewScrollManager() {
		return recyclerViewScrollManager;
	}
}
