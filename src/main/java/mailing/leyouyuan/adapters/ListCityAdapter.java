package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.CityModel;

/**
 * 城市列表（已按首字母排序）：每个字母的第一个城市上方显示该字母；字母索引条通过SectionIndexer定位
 */
public class ListCityAdapter extends BaseAdapter implements SectionIndexer {
	private LayoutInflater inflater;
	private List<CityModel> list;
	private ArrayList<String> sections = new ArrayList<String>();
	private ArrayList<Integer> sectionPositions = new ArrayList<Integer>();

	public ListCityAdapter(Context context, List<CityModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		for (int i = 0; i < list.size(); i++) {
			String letter = getLetter(i);
			if (!sections.contains(letter)) {
				sections.add(letter);
				sectionPositions.add(i);
			}
		}
	}

	private String getLetter(int position) {
		String sort = list.get(position).NameSort;
		return sort == null || sort.length() == 0 ? "#" : sort.substring(0, 1).toUpperCase();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CityModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cv, ViewGroup parent) {
		if (cv == null) {
			cv = inflater.inflate(R.layout.citylist_item, parent, false);
		}
		TextView alpha = (TextView) cv.findViewById(R.id.alpha);
		String letter = getLetter(position);
		if (position == 0 || !letter.equals(getLetter(position - 1))) {
			alpha.setVisibility(View.VISIBLE);
			alpha.setText(letter);
		} else {
			alpha.setVisibility(View.GONE);
		}
		((TextView) cv.findViewById(R.id.name)).setText(list.get(position).CityName);
		return cv;
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sections.indexOf(getLetter(position));
	}
}
