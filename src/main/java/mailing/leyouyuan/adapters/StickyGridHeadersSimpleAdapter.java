/*
 * Contract for a grid adapter that gives each position a header id and builds that position's
 * header view.
 */
package mailing.leyouyuan.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersSimpleAdapter extends ListAdapter {
	
	public long getHeaderId(int position);
	public View getHeaderView(int position, View convertView, ViewGroup parent);
}
