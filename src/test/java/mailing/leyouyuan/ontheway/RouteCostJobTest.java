/*
 * One test drives the expense flow. A trip is set on the road, its diary opens holding only the
 * start record, and the cost screen is reached through the add menu. The screen's two input checks
 * are tried, then a complete expense is saved. The result is checked in three places: the diary
 * row text, the wallet record on the server, and the diary's sync menu reporting nothing left to
 * upload.
 */
package mailing.leyouyuan.ontheway;

import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;

import mailing.leyouyuan.Activity.InTheWayActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteCostActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J9: an expense of the trip, from the diary's add menu, goes into the diary and the wallet. */
public class RouteCostJobTest extends TripCase {

	@Test
	public void anExpenseIsRecordedInTheDiaryAndTheWallet() throws Exception {
		int me = signUp("记账").userid_a;
		String rid = tripOnTheRoad(me, "凤凰古城").getInt("journeyId") + "";
		InTheWayActivity diary = openDiary(rid);
		ListView dl = (ListView) diary.findViewById(R.id.mdatelist_v);
		// At first the diary holds only the day's start record, so a count of 1 means it has
		// loaded.
		await(() -> dl.getAdapter() != null && dl.getAdapter().getCount() == 1);
		diary.findViewById(R.id.btn_addmenus).performClick();
		diary.findViewById(R.id.cost_btn).performClick();
		RouteCostActivity cost = open(RouteCostActivity.class, next(RouteCostActivity.class));
		cost.findViewById(R.id.btn_sure_ecd).performClick();
		// The checks run in order: the amount first, then, once an amount is typed, the purpose.
		assertEquals("费用不能为空哦！", toast());
		((EditText) cost.findViewById(R.id.cost_v)).setText("50");
		cost.findViewById(R.id.btn_sure_ecd).performClick();
		assertEquals("请填写费用用途！", toast());
		cost.findViewById(R.id.flag_right).performClick();
		// Purpose item 2 and pay-type item 1 become items 餐费 and paymode 2 in the wallet
		// assertions below.
		popupItem(2);
		cost.findViewById(R.id.paytype).performClick();
		popupItem(1);
		((EditText) cost.findViewById(R.id.cost_record)).setText("午饭");
		cost.findViewById(R.id.btn_sure_ecd).performClick();
		assertTrue(cost.isFinishing());
		await(() -> listShows(dl, "餐费:50元\n午饭"));
		// Waiting for exactly one wallet record also shows the expense was not stored twice.
		await(() -> post("user/getWallet", "userId", me + "", "type", "1").getJSONArray("recordList").length() == 1);
		JSONObject paid = post("user/getWallet", "userId", me + "", "type", "1").getJSONArray("recordList").getJSONObject(0);
		assertEquals("餐费", paid.getString("items"));
		assertEquals(50, paid.getInt("amount"));
		assertEquals(2, paid.getInt("paymode"));
		assertEquals(Integer.parseInt(rid), paid.getInt("journeyid"));
		waitFor(() -> { // the diary row took the server's record id: nothing left to upload (the upload service is not run)
			diary.findViewById(R.id.morebtn_itwa).performClick();
			popupItem(0);
			return "木有需要同步的数据！".equals(toast());
		});
	}
}
