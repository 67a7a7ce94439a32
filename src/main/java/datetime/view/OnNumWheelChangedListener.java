package datetime.view;

/**
 * Receives the old and new value whenever a NumWheelView's value changes.
 */
public interface OnNumWheelChangedListener {
	/**
	 * 回调通知滚动变化
	 * 参数：
	 * 轮对象
	 * 旧值
	 * 新值
	 */
	void onChanged(NumWheelView wheel, int oldValue, int newValue);
}
