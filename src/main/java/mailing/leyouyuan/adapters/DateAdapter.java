package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.LaoMaHistoryParse.LaoMaHistory;

/**
 * 老马历程时间线：每行一个日期和当天的事
 */
public class DateAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<LaoMaHistory> array_his;

	public DateAdapter(Context context, ArrayList<LaoMaHistory> array_his) {
		this.inflater = LayoutInflater.from(context);
		this.array_his = array_his;
	}

	@Override
	public int getCount() {
		return array_his.size();
	}

	@Override
	public LaoMaHistory getItem(int position) {
		return array_his.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = inflater.inflate(R.layout.datetext_item_layout, parent, false);
		}
		LaoMaHistory his = array_his.get(position);
		((TextView) cv.findViewById(R.id.txt_date_time)).setText(his.cdate);
		((TextView) cv.findViewById(R.id.txt_date_content)).setText(his.thing);
		return cv;
	}
}
