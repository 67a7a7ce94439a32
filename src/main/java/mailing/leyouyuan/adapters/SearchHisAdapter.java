package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.HisSearch;

/**
 * 搜索历史：每行一个搜索词
 */
public class SearchHisAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HisSearch> hislist;

	public SearchHisAdapter(Context context, ArrayList<HisSearch> hislist) {
		this.inflater = LayoutInflater.from(context);
		this.hislist = hislist;
	}

	@Override
	public int getCount() {
		return hislist.size();
	}

	@Override
	public HisSearch getItem(int position) {
		return hislist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = inflater.inflate(R.layout.searchhis_item, parent, false);
		}
		((TextView) cv.findViewById(R.id.his_txt)).setText(hislist.get(position).search_txt);
		return cv;
	}
}
