/*
 * Binds Nag team records to list rows through a recycled ViewHolder. Each row shows a cover image
 * loaded by Picasso with a fallback drawable, the title, a display name, a start date shortened
 * within the current year, one randomly chosen tag and the route brief.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.tools.AppsCommonUtil;
import mailing.leyouyuan.tools.DateTimeUtil;

public class NagTeamAdapter extends BaseAdapter {
	private Context mcon = null;
	private ArrayList<Nag> naglist = null;
	private LayoutInflater layoutInflater;

	public NagTeamAdapter(Context mcon, ArrayList<Nag> naglist) {
		this.mcon = mcon;
		this.naglist = naglist;
		this.layoutInflater = LayoutInflater.from(mcon);
	}

	public int getCount() {

		return naglist.size();
	}

	public Object getItem(int position) {

		return this.naglist.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup arg2) {
		ViewHolder vh;

		// Views are looked up only when a row is first inflated. A recycled row reuses the holder
		// stored in its tag.
		if (cv == null) {
			vh = new ViewHolder();
			cv = layoutInflater.inflate(R.layout.itemntalayout, null);
			vh.user_nic = (TextView) cv.findViewById(R.id.user_nic);

			vh.imgv_n = (ImageView) cv.findViewById(R.id.imgv_n);
			vh.title_r = (TextView) cv.findViewById(R.id.title_r);
			vh.tag1 = (TextView) cv.findViewById(R.id.tag1);
			vh.route_txt = (TextView) cv.findViewById(R.id.route_txt);
			vh.startime = (TextView) cv.findViewById(R.id.startime);
			cv.setTag(vh);

		} else {
			vh = (ViewHolder) cv.getTag();
		}

		Nag nag = naglist.get(position);

		Picasso.with(mcon).load(nag.picurl).error(R.drawable.default_bg1).into(vh.imgv_n);
		vh.title_r.setText(nag.title);
		vh.user_nic.setText(getShowName(nag));
		if (!AppsCommonUtil.stringIsEmpty(nag.startdate)) {

			// startdate is split on "-" into year, month and day. A year of two characters or
			// fewer is prefixed by string concatenation, so "15" becomes "2015". Integer.valueOf
			// drops leading zeros, so a month of "03" shows as 3.
			String[] strdata = nag.startdate.split("-");
			String year_tmp = strdata[0];
			int year;
			if (year_tmp.length() > 2)
				year = Integer.valueOf(year_tmp);
			else
				year = Integer.valueOf(20 + year_tmp);
			int month = Integer.valueOf(strdata[1]);
			int day = Integer.valueOf(strdata[2]);
			// The year is left out when it matches the current four-digit year and shown
			// otherwise.
			if (year == DateTimeUtil.getYYYY())
				vh.startime.setText("启程 " + month + "-" + day);
			if (year != DateTimeUtil.getYYYY())
				vh.startime.setText("启程 " + year + "-" + month + "-" + day);
		} else {
			vh.startime.setText("");
		}
		if (!AppsCommonUtil.stringIsEmpty(nag.strtags)) {
			String[] tags = nag.strtags.split(",");
			vh.tag1.setVisibility(View.VISIBLE);
			// Math.random() is below 1, so the index ranges from 0 to tags.length - 1; for
			// example, three tags give 0, 1 or 2. A new tag may be picked each time the row is
			// rebound.
			int s = (int) (Math.random() * tags.length + 0);
			vh.tag1.setText(tags[s]);
		} else {
			// INVISIBLE keeps the tag's space in the layout, so rows keep the same alignment.
			vh.tag1.setVisibility(View.INVISIBLE);
		}

		if (!AppsCommonUtil.stringIsEmpty(nag.route_brief))
			vh.route_txt.setText(nag.route_brief);
		else
			vh.route_txt.setText("");

		return cv;
	}

	class ViewHolder {

		ImageView imgv_n;
		TextView title_r;
		TextView tag1;
		TextView startime;
		TextView route_txt;
		TextView user_nic;
	}

	/**
	 * Falls back from nickname to username to phone number, taking the first value that is not
	 * empty.
	 */
	private String getShowName(Nag nag) {
		if (!AppsCommonUtil.stringIsEmpty(nag.nag_nic))
			return nag.nag_nic;
		else if (!AppsCommonUtil.stringIsEmpty(nag.nag_username)) {
			return nag.nag_username;
		} else {
			return nag.nag_accounphone;
		}
	}

}
