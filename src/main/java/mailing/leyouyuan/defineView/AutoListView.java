package mailing.leyouyuan.defineView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mailing.leyouyuan.Activity.R;

/**
 * 下拉刷新、滑到底部加载更多的ListView。
 * 头部（位置0）在下拉时露出，松开后回调onRefresh；滑到底部且上一页满页时回调onLoad。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {

	/** 每页条数，setResultSize小于它表示已无更多 */
	private static final int PAGE_SIZE = 10;

	private static final int NONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private View header;
	private View footer;
	private TextView pull_tip;
	private ProgressBar pull_progress;
	private TextView load_more;
	private ProgressBar load_progress;
	private int headerHeight;
	private int state = NONE;
	private int startY = -1;
	private boolean pulling;
	private boolean hasHead = true;
	private boolean loadEnable = true;
	private boolean isLoading;
	private boolean isLoadFull;
	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	private OnScrollListener scrollListener;

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		pull_tip = (TextView) header.findViewById(R.id.pull_tip);
		pull_progress = (ProgressBar) header.findViewById(R.id.pull_progress);
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		setHeaderTop(-headerHeight);
		addHeaderView(header, null, false);
		footer = inflater.inflate(R.layout.listview_footer, this, false);
		load_more = (TextView) footer.findViewById(R.id.load_more);
		load_progress = (ProgressBar) footer.findViewById(R.id.load_progress);
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	/** 调用者自己的滚动监听，与加载更多的判断并存 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	public void onRefreshComplete() {
		setState(NONE);
	}

	public void onLoadComplete() {
		isLoading = false;
		updateFooter();
	}

	/** 本次请求返回的条数，不满一页即已全部加载 */
	public void setResultSize(int resultSize) {
		isLoadFull = resultSize < PAGE_SIZE;
		updateFooter();
	}

	public void setLoadEnable(boolean loadEnable) {
		this.loadEnable = loadEnable;
		if (!loadEnable) {
			removeFooterView(footer);
		}
	}

	/** 去掉下拉刷新的头部 */
	public void removeHeadView() {
		hasHead = false;
		removeHeaderView(header);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && loadEnable && !isLoading && !isLoadFull
				&& state != REFRESHING && onLoadListener != null
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			isLoading = true;
			updateFooter();
			onLoadListener.onLoad();
		}
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = atTop() ? y : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!hasHead || onRefreshListener == null || state == REFRESHING)
				break;
			if (startY == -1 && atTop())
				startY = y;
			int space = startY == -1 ? 0 : (y - startY) / 2;
			if (space > 0) {
				if (!pulling) {
					// 开始下拉：让列表放弃这次点按
					pulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				setHeaderTop(space - headerHeight);
				setState(space > headerHeight ? RELEASE : PULL);
				return true;
			}
			if (pulling) {
				setState(NONE);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startY = -1;
			if (pulling) {
				pulling = false;
				if (state == RELEASE) {
					setState(REFRESHING);
					onRefreshListener.onRefresh();
				} else {
					setState(NONE);
				}
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private void setHeaderTop(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
	}

	private void setState(int newState) {
		state = newState;
		pull_progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case NONE:
			setHeaderTop(-headerHeight);
			pull_tip.setText("下拉刷新");
			break;
		case PULL:
			pull_tip.setText("下拉刷新");
			break;
		case RELEASE:
			pull_tip.setText("松开刷新");
			break;
		case REFRESHING:
			setHeaderTop(0);
			pull_tip.setText("正在刷新...");
			break;
		}
	}

	private void updateFooter() {
		load_progress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		if (isLoading) {
			load_more.setText("正在加载...");
		} else if (isLoadFull) {
			load_more.setText("已加载全部");
		} else {
			load_more.setText("上拉加载更多");
		}
	}
}
