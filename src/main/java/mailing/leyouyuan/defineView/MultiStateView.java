package mailing.leyouyuan.defineView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import mailing.leyouyuan.Activity.R;

/**
 * 内容、网络错误、空数据、加载中四种状态切换的布局。布局里写的子View就是内容，
 * 其余三种状态的View来自loading_view、empty_view、error_view（错误页的R.id.retry为重试按钮）。
 */
public class MultiStateView extends FrameLayout {

	public static final int VIEW_STATE_CONTENT = 0;
	public static final int VIEW_STATE_ERROR = 1;
	public static final int VIEW_STATE_EMPTY = 2;
	public static final int VIEW_STATE_LOADING = 3;

	private View[] stateViews = new View[4];
	private int viewState = VIEW_STATE_CONTENT;

	public MultiStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		stateViews[VIEW_STATE_ERROR] = inflater.inflate(R.layout.error_view, this, false);
		stateViews[VIEW_STATE_EMPTY] = inflater.inflate(R.layout.empty_view, this, false);
		stateViews[VIEW_STATE_LOADING] = inflater.inflate(R.layout.loading_view, this, false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0)
			stateViews[VIEW_STATE_CONTENT] = getChildAt(0);
		for (int i = VIEW_STATE_ERROR; i <= VIEW_STATE_LOADING; i++)
			addView(stateViews[i]);
		showState();
	}

	public void setViewState(int state) {
		if (state >= VIEW_STATE_CONTENT && state <= VIEW_STATE_LOADING) {
			viewState = state;
			showState();
		}
	}

	public View getView(int state) {
		return stateViews[state];
	}

	private void showState() {
		for (int i = 0; i < stateViews.length; i++) {
			if (stateViews[i] != null)
				stateViews[i].setVisibility(i == viewState ? View.VISIBLE : View.GONE);
		}
	}
}
