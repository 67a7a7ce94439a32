/*
 * Callbacks a WheelView reports to when its scrolling starts and finishes.
 */
package datetime.view;

public interface OnWheelScrollListener {
	/**
	 * 回调通知滚动开始
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 回调通知滚动完成
	 */
	void onScrollingFinished(WheelView wheel);
}
