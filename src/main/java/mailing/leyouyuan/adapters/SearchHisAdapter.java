/*
 * Shows each saved search term as one line of text in the search history list.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.widget.TextView;

import com.quarevel.myphotos.CommonAdapter;
import com.quarevel.myphotos.ViewHolder;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.HisSearch;

/**
 * 搜索历史：每行一个搜索词
 */
public class SearchHisAdapter extends CommonAdapter<HisSearch> {

	public SearchHisAdapter(Context context, ArrayList<HisSearch> hislist) {
		super(context, hislist, R.layout.searchhis_item);
	}

	@Override
	public void convert(ViewHolder helper, HisSearch item, int position) {
		((TextView) helper.getView(R.id.his_txt)).setText(item.search_txt);
	}
}
