/*
 * Shows groups in a list, each row built from the row_group layout with the group's name,
 * description and avatar. getView recycles rows through a holder kept in the view tag, and the
 * other overrides only pass through to ArrayAdapter.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.GroupParse;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class GroupAdapter extends ArrayAdapter<GroupParse.GroupInfos> {
	private LayoutInflater inflater;

	/**
	 * res is passed to ArrayAdapter, but getView inflates row_group itself.
	 */
	public GroupAdapter(Context context, int res, List<GroupParse.GroupInfos> groups) {
		super(context, res, groups);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public GroupParse.GroupInfos getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public int getPosition(GroupParse.GroupInfos item) {
		return super.getPosition(item);
	}
	
	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh;
		// A new row stores its three children in a holder; a recycled row reads them back from its
		// tag.
		if (cv == null) {
			vh = new ViewHolder();
			cv = inflater.inflate(R.layout.row_group, null);

			vh.intro_tv = (TextView) cv.findViewById(R.id.intro_tv);
			vh.name = (TextView) cv.findViewById(R.id.name);
			vh.avatar = (ImageView) cv.findViewById(R.id.avatar);
			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}
		
		GroupParse.GroupInfos ginfo = getItem(position);
		vh.name.setText(ginfo.group_name);
		vh.intro_tv.setText(ginfo.group_des);
		// An empty head image falls back to group_icon. Setting it in that branch also replaces
		// any avatar left on a recycled row.
		if(!AppsCommonUtil.stringIsEmpty(ginfo.group_headimg))
			ImageHelper.showUserHeadimg(ginfo.group_headimg, vh.avatar);
		else
			vh.avatar.setImageResource(R.drawable.group_icon);
		
		return cv;
	}

	class ViewHolder {
		private TextView intro_tv;
		private TextView name;
		private ImageView avatar;
	}
}
