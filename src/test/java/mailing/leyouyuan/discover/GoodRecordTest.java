/*
 * Exercises the good-records pages for a seeded city. It goes from the list to one record, then
 * the word search and the nearby filter. It also checks that a newly signed-up user has no records
 * of their own. title() renders a row through the adapter and reads its title view, which exists
 * only in the row layout the seeded records use.
 */
package mailing.leyouyuan.discover;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.FilterResultGRecordActivity;
import mailing.leyouyuan.Activity.GoodRecordActivity;
import mailing.leyouyuan.Activity.GoodRecordListActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SearchForRecordActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.MultiStateView;

import static org.junit.Assert.*;

/** J18: browse, open, search and filter good records (精彩记录). */
public class GoodRecordTest extends AppTest {

	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.title_item_gr0)).getText().toString(); // the seeded records are of format 1
	}

	@Test
	public void browseSearchAndFilter() throws Exception {
		Screens.loggedOut();
		AppsSessionCenter.setLastLocalCity("广州");
		GoodRecordListActivity records = open(GoodRecordListActivity.class, null);
		ListView list = records.findViewById(R.id.goodrecordlist_v);
		// The count holds two rows beyond the five records, and the record titles start at
		// position 1.
		await(() -> list.getAdapter().getCount() == 5 + 2);
		assertEquals("慕田峪的雪", title(list, 1)); // newest first
		list.performItemClick(null, 2, 2);
		GoodRecordActivity record = open(GoodRecordActivity.class, started());
		assertEquals("西关早茶", text(record, R.id.title_grf));

		records.findViewById(R.id.search_btn_gra).performClick();
		SearchForRecordActivity search = open(SearchForRecordActivity.class, started());
		((EditText) search.findViewById(R.id.edit_word)).setText("日出");
		search.findViewById(R.id.search_sfra_btn).performClick();
		ListView found = search.findViewById(R.id.list_result);
		// The result list gets its adapter only after the reply, hence the null check before
		// counting.
		await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1 + 2);
		assertEquals("漓江上的日出", title(found, 1));

		search.findViewById(R.id.srfabtn_3).performClick(); // 附近
		Intent near = started();
		// The filter screen is built from the intent the nearby button started, and its title must
		// match.
		FilterResultGRecordActivity nearby = open(FilterResultGRecordActivity.class, near);
		assertEquals("附近", text(nearby, R.id.title_fra));
		ListView inCity = nearby.findViewById(R.id.list_fresult);
		await(() -> inCity.getAdapter().getCount() == 2 + 2);
		assertEquals("西关早茶", title(inCity, 1));
		assertEquals("沙面的午后", title(inCity, 2));
	}

	@Test
	public void myRecordsOfANewUserAreEmpty() throws Exception {
		Screens.loggedOut();
		signUp("record");
		FilterResultGRecordActivity mine = open(FilterResultGRecordActivity.class,
				new Intent().putExtra("Filter", "1").putExtra("Title", "我的"));
		MultiStateView state = mine.findViewById(R.id.statu_view);
		// An empty result shows up as MultiStateView's empty-state child becoming visible, not as
		// a list with no rows.
		await(() -> state.getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility() == View.VISIBLE);
	}
}
