package datetime.view;

/**
 * 数字滚轮：OnNumWheelChangedListener / OnNumWheelScrollListener 以它为参数；没有界面显示它。
 */
public class NumWheelView extends WheelView {
}
