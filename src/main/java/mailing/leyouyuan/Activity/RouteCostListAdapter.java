/*
 * Feeds a list view with RouteCost entries, one row per entry showing the purpose, the amount with
 * a 元 suffix and the note. Rows are recycled through a ViewHolder kept in each view's tag, and
 * entries can be appended to the backing list after construction.
 */
package mailing.leyouyuan.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.objects.RouteCost;

public class RouteCostListAdapter extends BaseAdapter {
	private ArrayList<RouteCost> array_costs;
	private LayoutInflater mInflater;
	private Context mcon;

	public RouteCostListAdapter(Context c, ArrayList<RouteCost> costlist) {
		mcon = c;
		// The caller's list is kept by reference, so changes made through either side show up in
		// getCount and getView.
		array_costs = costlist;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return array_costs.size();
	}

	@Override
	public Object getItem(int position) {
		return array_costs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not values taken from RouteCost.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RouteCost rc = null;
		ViewHolder vh = null;
		// A recycled view already carries its ViewHolder in its tag, so findViewById runs only
		// when a row is first inflated.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.cost_item_layout, null);
			vh.tip_use = ((TextView) convertView.findViewById(R.id.tip_use));
			vh.tip_cost = ((TextView) convertView.findViewById(R.id.tip_cost));
			vh.tip_record = ((TextView) convertView
					.findViewById(R.id.tip_record));
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		rc = array_costs.get(position);
		vh.tip_use.setText(rc.usetype);
		// For example, cost_c 80 shows as 80元.
		vh.tip_cost.setText(rc.cost_c+"元");
		vh.tip_record.setText(rc.costrecord_c);
		return convertView;
	}

	class ViewHolder {
		public TextView tip_use;
		public TextView tip_cost;
		public TextView tip_record;
	}

	/**
	 * Appends to the shared list; a list view using this adapter redraws only after
	 * notifyDataSetChanged is called on it.
	 */
	public void addRouteCost(RouteCost rc) {
		array_costs.add(rc);
	}

}
