/*
 * Binds each history entry's cdate and thing to the date and content text views of one timeline
 * row.
 */
package mailing.leyouyuan.adapters;

import android.content.Context;
import android.widget.TextView;

import com.quarevel.myphotos.CommonAdapter;
import com.quarevel.myphotos.ViewHolder;

import java.util.ArrayList;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.LaoMaHistoryParse.LaoMaHistory;

/**
 * 老马历程时间线：每行一个日期和当天的事
 */
public class DateAdapter extends CommonAdapter<LaoMaHistory> {

	public DateAdapter(Context context, ArrayList<LaoMaHistory> array_his) {
		super(context, array_his, R.layout.datetext_item_layout);
	}

	/**
	 * The position argument is not used; each row depends only on its own entry.
	 */
	@Override
	public void convert(ViewHolder helper, LaoMaHistory his, int position) {
		((TextView) helper.getView(R.id.txt_date_time)).setText(his.cdate);
		((TextView) helper.getView(R.id.txt_date_content)).setText(his.thing);
	}
}
