package datetime.view;

/**
 * Supplies a wheel's contents: an item count, each item as a string, and a maximum length.
 */
public interface WheelAdapter {
	
	/**
	 * 获取轮中元素的数量
	 * @return 元素个数
	 */
	int getItemsCount();
	
	/**
	 * 得到给定索引的条目
	 */
	String getItem(int index);
	
	/**
	 * 得到最大长度
	 */
	int getMaximumLength();
}
