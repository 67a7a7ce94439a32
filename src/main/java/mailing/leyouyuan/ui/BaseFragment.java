/*
 * Records visibility from setUserVisibleHint and calls lazyLoad each time the fragment becomes
 * visible, which can happen before its view exists. It also keeps an index set by whoever creates
 * it.
 */
package mailing.leyouyuan.ui;

import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment：页面对用户可见时调用lazyLoad()
 */
public abstract class BaseFragment extends Fragment {
	/** 当前是否对用户可见 */
	protected boolean isVisible;
	private int index;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = getUserVisibleHint();
		if (isVisible) {
			lazyLoad();
		}
	}

	/** 可见时加载数据，子类自己判断是否已准备好、是否已加载过 */
	protected abstract void lazyLoad();

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
