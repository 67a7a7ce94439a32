package mailing.leyouyuan.defineView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 顶部视图（第一个子View）可被收起的布局：在下方内容（第二个子View）上竖直拖动，
 * 内容连同顶部视图一起上移或下移，松手后停在展开或收起的位置。
 * setTouchMode(false)时不拦截拖动，由内容自己滚动（列表不在顶部时）。
 */
public class DragTopLayout extends FrameLayout {

	public enum PanelState {
		COLLAPSED, EXPANDED, SLIDING
	}

	public interface PanelListener {
		void onPanelStateChanged(PanelState panelState);

		void onSliding(float ratio);

		void onRefresh();
	}

	private View topView;
	private View contentView;
	private PanelListener panelListener;
	private PanelState panelState = PanelState.EXPANDED;
	private int collapseOffset;
	private int contentTop;
	private boolean overDrag = true;
	private boolean touchMode = true;
	private float lastY;
	private int touchSlop;

	public DragTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void listener(PanelListener panelListener) {
		this.panelListener = panelListener;
	}

	/** 是否允许把内容拖过顶部视图的高度（拖过后松手回调onRefresh） */
	public void setOverDrag(boolean overDrag) {
		this.overDrag = overDrag;
	}

	/** true：可拖动收起/展开顶部视图；false：触摸交给内容 */
	public void setTouchMode(boolean touchMode) {
		this.touchMode = touchMode;
	}

	public int getCollapseOffset() {
		return collapseOffset;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		topView = getChildAt(0);
		contentView = getChildAt(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (contentView != null) {
			contentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight() - collapseOffset, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (topView == null || contentView == null) {
			super.onLayout(changed, left, top, right, bottom);
			return;
		}
		int topHeight = topView.getMeasuredHeight();
		if (panelState == PanelState.EXPANDED)
			contentTop = topHeight;
		else if (panelState == PanelState.COLLAPSED)
			contentTop = collapseOffset;
		int width = right - left;
		topView.layout(0, contentTop - topHeight, width, contentTop);
		contentView.layout(0, contentTop, width, contentTop + contentView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			if (touchMode && Math.abs(dy) > touchSlop && topView != null && contentView != null
					&& ((dy < 0 && contentTop > collapseOffset) || (dy > 0 && contentTop < maxTop()))) {
				lastY = ev.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (topView == null || contentView == null)
			return super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int top = (int) (contentTop + ev.getY() - lastY);
			lastY = ev.getY();
			moveTo(Math.max(collapseOffset, Math.min(maxTop(), top)));
			setPanelState(PanelState.SLIDING);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topHeight = topView.getHeight();
			if (overDrag && contentTop > topHeight && panelListener != null)
				panelListener.onRefresh();
			settleTo(contentTop > (topHeight + collapseOffset) / 2 ? topHeight : collapseOffset);
			return true;
		}
		return false;
	}

	private int maxTop() {
		return overDrag ? getHeight() : topView.getHeight();
	}

	private void moveTo(int top) {
		int dy = top - contentTop;
		contentTop = top;
		topView.offsetTopAndBottom(dy);
		contentView.offsetTopAndBottom(dy);
		int range = topView.getHeight() - collapseOffset;
		if (panelListener != null && range > 0)
			panelListener.onSliding((contentTop - collapseOffset) / (float) range);
	}

	private void settleTo(final int target) {
		ValueAnimator animator = ValueAnimator.ofInt(contentTop, target);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveTo((Integer) animation.getAnimatedValue());
				if (contentTop == target)
					setPanelState(target == collapseOffset ? PanelState.COLLAPSED : PanelState.EXPANDED);
			}
		});
		animator.setDuration(200).start();
	}

	private void setPanelState(PanelState state) {
		if (panelState != state) {
			panelState = state;
			if (panelListener != null)
				panelListener.onPanelStateChanged(state);
		}
	}
}
