/*
 * Feeds a list of Comment objects to a list view, one row per comment, showing an avatar, a
 * display name, part of the comment time and the comment text. getView reuses rows by keeping a
 * ViewHolder in the row's tag, so child views are looked up only when a row is first inflated.
 * getShowName picks the name that is shown.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Comment;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.ImageHelper;

public class DiscussListAdapter extends BaseAdapter {
	private Context mcon;
	private ArrayList<Comment> arrays;
	private LayoutInflater layoutInflater;

	public DiscussListAdapter(Context mcon, ArrayList<Comment> arrays) {
		this.mcon = mcon;
		this.arrays = arrays;
		layoutInflater = LayoutInflater.from(mcon);

	}

	@Override
	public int getCount() {
		return arrays.size();
	}

	@Override
	public Object getItem(int position) {
		return arrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// holder is cached; otherwise the holder is read back from the tag.
		if (convertView == null)
		{

			vh = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.discuss_item_layout,
					null);

			vh.uhead_img = (ImageView) convertView.findViewById(R.id.uhead_img);
			vh.uname = (TextView) convertView.findViewById(R.id.uname);
			vh.show_time = (TextView) convertView.findViewById(R.id.show_time);

			vh.dis_txt = (TextView) convertView.findViewById(R.id.dis_txt);

			convertView.setTag(vh);
		} else
		{

			vh = (ViewHolder) convertView.getTag();
		}
		
		Comment ds=arrays.get(position);
		// An empty userhead sets the default avatar explicitly, which also clears a picture left
		// over from a recycled row.
		if(!AppsCommonUtil.stringIsEmpty(ds.userhead))
			ImageHelper.showUserHeadimg(ds.userhead, vh.uhead_img);
		else
			vh.uhead_img.setImageResource(R.drawable.default_avatar);

		vh.uname.setText(getShowName(ds));
		// Keeps characters 5 through 15 of comm_time; a null value or one shorter than 16
		// characters throws here.
		vh.show_time.setText(ds.comm_time.substring(5, 16));

		vh.dis_txt.setText(ds.comm_txt);

		return convertView;
	}

	class ViewHolder {

		ImageView uhead_img;
		TextView uname;
		TextView show_time;
		TextView dis_txt;

	}
	/**
	 * Returns the first non-empty of unick and user_n, falling back to hxuid even when it is
	 * empty.
	 */
	private String getShowName(Comment cm) {
		return !AppsCommonUtil.stringIsEmpty(cm.unick) ? cm.unick
				: !AppsCommonUtil.stringIsEmpty(cm.user_n) ? cm.user_n : cm.hxuid;

	}
}
