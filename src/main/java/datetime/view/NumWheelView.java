package datetime.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * 数字滚轮：即WheelView，监听器用OnNumWheelChangedListener / OnNumWheelScrollListener。
 */
public class NumWheelView extends WheelView {

	private ArrayList<OnNumWheelChangedListener> numChangingListeners = new ArrayList<OnNumWheelChangedListener>();
	private ArrayList<OnNumWheelScrollListener> numScrollingListeners = new ArrayList<OnNumWheelScrollListener>();

	public NumWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChangingListener(OnNumWheelChangedListener listener) {
		numChangingListeners.add(listener);
	}

	public void addScrollingListener(OnNumWheelScrollListener listener) {
		numScrollingListeners.add(listener);
	}

	@Override
	protected void notifyChanged(int oldValue, int newValue) {
		super.notifyChanged(oldValue, newValue);
		for (OnNumWheelChangedListener l : numChangingListeners)
			l.onChanged(this, oldValue, newValue);
	}

	@Override
	protected void notifyScrolling(boolean started) {
		super.notifyScrolling(started);
		for (OnNumWheelScrollListener l : numScrollingListeners) {
			if (started)
				l.onScrollingStarted(this);
			else
				l.onScrollingFinished(this);
		}
	}
}
