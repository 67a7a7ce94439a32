/*
 * Renders an itinerary in which each TravelForm row shows a day heading, a time and a text, in
 * recycled rows. The heading is wrapped in HTML so that Html.fromHtml shows it enlarged and blue.
 * The list must be non-null, since getCount and getView call it directly.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.TravelForm;

public class TravelformAdapter extends BaseAdapter {

	private ArrayList<TravelForm> tf_list = null;
	private Context mcon = null;
	private LayoutInflater layoutInflater;

	public TravelformAdapter(ArrayList<TravelForm> tf_list,Context mcon) {
		super();
		this.tf_list = tf_list;
		this.mcon = mcon;
		layoutInflater = LayoutInflater.from(mcon);
	}

	@Override
	public int getCount() {
		return tf_list.size();
	}

	@Override
	public Object getItem(int position) {
		return tf_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private TextView day_title = null;
		private TextView ta_time = null;
		private TextView ta_txt = null;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		ViewHolder vh = null;
		if (cv == null) {
			vh = new ViewHolder();
			cv = layoutInflater.inflate(R.layout.travelformitem, null);
			vh.day_title = (TextView) cv.findViewById(R.id.day_title);
			vh.ta_time = (TextView) cv.findViewById(R.id.ta_time);
			vh.ta_txt = (TextView) cv.findViewById(R.id.ta_txt);
			cv.setTag(vh);
		} else {
			// A reused row keeps its ViewHolder from setTag. All three texts are set on every
			// bind, so no old values remain.
			vh = (ViewHolder) cv.getTag();
		}
		// day_tip1 is inserted without escaping, so any '<' or '&' in it is read as markup. A
		// plain value such as "Day 1" comes out as large blue text.
		String strhtml = "<Html><font color='#0068E8'><big>";
		strhtml += tf_list.get(position).day_tip1;
		strhtml += "</big></font>";
		strhtml += "</Html>";
		vh.day_title.setText(Html.fromHtml(strhtml));
		vh.ta_time.setText(tf_list.get(position).t_time);
		vh.ta_txt.setText(tf_list.get(position).t_txt);
		return cv;
	}
}
