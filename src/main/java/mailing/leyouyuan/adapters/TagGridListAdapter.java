/*
 * Shows a grid or list of tags, each row a recycled CheckBox whose label is the TagMenu's tagname.
 * Its checked state is read from a map keyed by row position, which the caller passes in and
 * keeps. Because the map is read on every bind, the caller's changes to it appear after the list
 * redraws.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.TagMenu;

public class TagGridListAdapter extends BaseAdapter {

	private Context mcon;
	private LayoutInflater mInflater;

	private ArrayList<TagMenu> taglist;
	private HashMap<Integer, Boolean> maps;

	public TagGridListAdapter(Context mcon, ArrayList<TagMenu> taglist,
			HashMap<Integer, Boolean> maps) {
		super();
		this.mcon = mcon;
		this.taglist = taglist;
		this.maps = maps;
		mInflater = LayoutInflater.from(mcon);
	}

	@Override
	public int getCount() {
		return taglist.size();
	}

	@Override
	public Object getItem(int position) {
		return taglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		CheckBox itemtag;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh = null;
		if (cv == null) {
			vh = new ViewHolder();
			cv = mInflater.inflate(R.layout.tagitem_tld_layout, null);
			vh.itemtag = (CheckBox) cv.findViewById(R.id.itemtag);
			cv.setTag(vh);
		} else {
			// A recycled row already carries its ViewHolder from setTag, so the CheckBox lookup is
			// skipped.
			vh = (ViewHolder) cv.getTag();
		}
		
		
		vh.itemtag.setText(taglist.get(position).tagname);
		
		// The map holds Boolean values, so a missing key unboxes null and throws
		// NullPointerException. Every position from 0 to taglist.size()-1 therefore needs an
		// entry.
		vh.itemtag.setChecked(maps.get(position));
		
		
		if (maps.get(position)) {
			vh.itemtag.setChecked(true);
		} else {
			vh.itemtag.setChecked(false);
		}

		return cv;
	}

}
