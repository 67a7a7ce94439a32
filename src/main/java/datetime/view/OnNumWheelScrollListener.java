/*
 * Callbacks a NumWheelView reports to when its scrolling starts and finishes.
 */
package datetime.view;

public interface OnNumWheelScrollListener {
	/**
	 * 回调通知滚动开始
	 */
	void onScrollingStarted(NumWheelView wheel);
	
	/**
	 * 回调通知滚动完成
	 */
	void onScrollingFinished(NumWheelView wheel);
}
