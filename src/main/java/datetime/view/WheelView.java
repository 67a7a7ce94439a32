package datetime.view;

/**
 * 滚轮：OnWheelChangedListener / OnWheelScrollListener 以它为参数；没有界面显示它。
 */
public class WheelView {
}
