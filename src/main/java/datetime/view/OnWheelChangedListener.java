package datetime.view;

/**
 * Receives the old and new value whenever a WheelView's value changes.
 */
public interface OnWheelChangedListener {
	/**
	 * 回调通知滚动变化
	 * 参数：
	 * 轮对象
	 * 旧值
	 * 新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
