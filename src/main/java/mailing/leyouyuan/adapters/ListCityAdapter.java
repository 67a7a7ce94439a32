/*
 * Shows a city list that must already be sorted by NameSort. A letter header appears above the
 * first city of each letter. The sections and their first positions are built once in the
 * constructor, so later changes to the list are not reflected in them. A missing or empty NameSort
 * is grouped under "#".
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.quarevel.myphotos.CommonAdapter;
import com.quarevel.myphotos.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.CityModel;

/**
 * 城市列表（已按首字母排序）：每个字母的第一个城市上方显示该字母；字母索引条通过SectionIndexer定位
 */
public class ListCityAdapter extends CommonAdapter<CityModel> implements SectionIndexer {
	private ArrayList<String> sections = new ArrayList<String>();
	private ArrayList<Integer> sectionPositions = new ArrayList<Integer>();

	public ListCityAdapter(Context context, List<CityModel> list) {
		super(context, list, R.layout.citylist_item);
		// Example: NameSort values "beijing", "baoding", "changsha" give sections [B, C] and
		// positions [0, 2].
		for (int i = 0; i < list.size(); i++) {
			String letter = getLetter(i);
			if (!sections.contains(letter)) {
				sections.add(letter);
				sectionPositions.add(i);
			}
		}
	}

	private String getLetter(int position) {
		String sort = mDatas.get(position).NameSort;
		return sort == null || sort.length() == 0 ? "#" : sort.substring(0, 1).toUpperCase();
	}

	@Override
	public void convert(ViewHolder helper, CityModel item, int position) {
		TextView alpha = helper.getView(R.id.alpha);
		String letter = getLetter(position);
		// Comparing only with the previous row works because the list is sorted; an unsorted list
		// would show the same letter more than once.
		if (position == 0 || !letter.equals(getLetter(position - 1))) {
			alpha.setVisibility(View.VISIBLE);
			alpha.setText(letter);
		} else {
			alpha.setVisibility(View.GONE);
		}
		((TextView) helper.getView(R.id.name)).setText(item.CityName);
	}

	@Override
	public Object[] getSections() {
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// Throws if section is not below the number of letters found in the constructor.
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns -1 if the row's letter was not present when the adapter was built.
		return sections.indexOf(getLetter(position));
	}
}
