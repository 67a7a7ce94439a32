package mailing.leyouyuan.defineView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import mailing.leyouyuan.adapters.MovieAdapter3;

/**
 * 由适配器填充的横排布局：每个条目一个子View，适配器数据变化时重新填充。
 */
public class MovieLayout extends LinearLayout {

	private MovieAdapter3 adapter;
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public MovieLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(MovieAdapter3 adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	private void fill() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++)
			addView(adapter.getView(i, null, this));
	}
}
