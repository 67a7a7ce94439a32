/*
 * Two-level list adapter whose groups and children are maps. bindView copies the value under
 * from[i] into the view with id to[i]. Group i's children are childData.get(i), so childData must
 * hold one list per group, in the same order as groupData. Group and child ids are plain
 * positions.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

/**
 * 群列表（我创建的/我加入的）：按from里的键把数据填到to里的视图，ImageView按图片地址显示
 */
public class GroupListAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> groupData;
	private int groupLayout;
	private String[] groupFrom;
	private int[] groupTo;
	private ArrayList<ArrayList<HashMap<String, Object>>> childData;
	private int childLayout;
	private String[] childFrom;
	private int[] childTo;

	/**
	 * Each from array must be at least as long as its to array, since bindView reads from[i] for
	 * every index of to.
	 */
	public GroupListAdapter(Context context, ExpandableListView listView,
			ArrayList<HashMap<String, Object>> groupData, int groupLayout, String[] groupFrom, int[] groupTo,
			ArrayList<ArrayList<HashMap<String, Object>>> childData, int childLayout, String[] childFrom,
			int[] childTo) {
		this.inflater = LayoutInflater.from(context);
		this.groupData = groupData;
		this.groupLayout = groupLayout;
		this.groupFrom = groupFrom;
		this.groupTo = groupTo;
		this.childData = childData;
		this.childLayout = childLayout;
		this.childFrom = childFrom;
		this.childTo = childTo;
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws IndexOutOfBoundsException if childData has fewer lists than groupData has groups.
		return childData.get(groupPosition).size();
	}

	@Override
	public HashMap<String, Object> getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public HashMap<String, Object> getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift whenever the data changes, so they cannot be stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View cv, ViewGroup parent) {
		// A reused view is fully rebound by bindView, so values from the row it last showed do not
		// remain.
		if (cv == null) {
			cv = inflater.inflate(groupLayout, parent, false);
		}
		bindView(cv, getGroup(groupPosition), groupFrom, groupTo);
		return cv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = inflater.inflate(childLayout, parent, false);
		}
		bindView(cv, getChild(groupPosition, childPosition), childFrom, childTo);
		return cv;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Example: from {"name","icon"} with to {a TextView id, an ImageView id} sets the text to the
	 * "name" value and loads the "icon" value as an image. A missing or empty image value shows
	 * group_icon, and a null text value shows "". Ids that find no view, or views of other types,
	 * are skipped because instanceof is false for them.
	 */
	private void bindView(View view, HashMap<String, Object> data, String[] from, int[] to) {
		for (int i = 0; i < to.length; i++) {
			View v = view.findViewById(to[i]);
			Object value = data.get(from[i]);
			if (v instanceof ImageView) {
				if (value != null && !AppsCommonUtil.stringIsEmpty(value.toString())) {
					ImageHelper.showUserHeadimg(value.toString(), (ImageView) v);
				} else {
					((ImageView) v).setImageResource(R.drawable.group_icon);
				}
			} else if (v instanceof TextView) {
				((TextView) v).setText(value == null ? "" : value.toString());
			}
		}
	}
}
