/*
 * Contract for a grid adapter split into sections: it reports the section count, each section's
 * item count, and builds the header views.
 */
package mailing.leyouyuan.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {
	
	public int getNumHeaders();
	public int getCountForHeader(int header);
	public View getHeaderView(int position, View convertView, ViewGroup parent);
	
}
