/*
 * Tests the team screen of a trip as seen by its creator and by a plain member. team builds the
 * server state directly: it invites and accepts a mate and gives only the mate a position. member
 * scans teammateList for one user's row and returns null when there is none, which the expel check
 * relies on. teamMenu long-presses a row through its listener and then taps a popup item. The
 * tests cover changing a duty, making an admin, the map and expelling, then a member being
 * refused, a map with no positions, and the ID check's input order.
 */
package mailing.leyouyuan.ontheway;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mailing.leyouyuan.Activity.EditValueDialog;
import mailing.leyouyuan.Activity.IdentityAuthActivity;
import mailing.leyouyuan.Activity.LookTeamerActivity;
import mailing.leyouyuan.Activity.LookTeamerOnMapActivity;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SureDialog;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13: the creator sees the teammates of the trip on a list and a map, and manages them. */
public class TeammatesJobTest extends TripCase {

	/** The team row of the user on the server (gowith/teammateList). */
	static JSONObject member(String rid, int userId) throws Exception {
		JSONArray l = post("gowith/teammateList", "journeyId", rid).getJSONArray("applyList");
		for (int i = 0; i < l.length(); i++) {
			// The first row whose account_id matches is returned; the loop falls through to null
			// when none does.
			if (l.getJSONObject(i).getInt("account_id") == userId) return l.getJSONObject(i);
		}
		return null;
	}

	/** A team formed by invitation only (组队), without a call-up. */
	static String team(Account lead, Account mate, String title) throws Exception {
		String rid = tripOnTheRoad(lead.userid_a, title).getInt("journeyId") + "";
		post("gowith/sendInvite", "userId", lead.userid_a + "", "partId", mate.userid_a + "", "journeyId", rid, "type", "1");
		post("gowith/acceptInvite", "partId", mate.userid_a + "", "journeyId", rid);
		// Only the mate gets a position, so the map below shows the mate's card while the creator
		// has none.
		post("common/updGps", "userid", mate.userid_a + "", "lat", "23.14", "lng", "113.30", "cityId", "13");
		return rid;
	}

	/** Long-presses row `row` of the team list and taps menu item `item`. */
	static void teamMenu(ListView l, int row, int item) {
		// A freshly built row view is passed to the listener, with the same value as both position
		// and id. The listener shows the menu that popupItem then taps.
		l.getOnItemLongClickListener().onItemLongClick(l, l.getAdapter().getView(row, null, l), row, row);
		popupItem(item);
	}

	@Test
	public void theCreatorMakesAnAdminSetsADutyExpelsAndSeesTheMap() throws Exception {
		Account mate = signUp("队员");
		Account me = signUp("队长");
		String rid = team(me, mate, "川西环线");
		MyRouteDetailActivity detail = open(MyRouteDetailActivity.class, new Intent().putExtra("RouteId", rid).putExtra("UserId", me.userid_a + ""));
		await(() -> shows(detail, "川西环线"));
		detail.findViewById(R.id.btn_teamer_mrda).performClick();
		LookTeamerActivity list = open(LookTeamerActivity.class, next(LookTeamerActivity.class));
		ListView l = (ListView) list.findViewById(R.id.teamer_listView);
		await(() -> listShows(l, mate.usernic_a) && listShows(l, me.usernic_a));
		// The order of the two rows is not assumed, so the creator's row is found by nickname.
		// With two rows, the other index is 1 - mine.
		int mine = shows(l.getAdapter().getView(0, null, l), me.usernic_a) ? 0 : 1, theirs = 1 - mine;
		View row = l.getAdapter().getView(theirs, null, l); // a member who is not verified: distance and online state still shown
		// Each text is looked up inside the row, and shows fails on any view that is not visible.
		// So this proves the distance and online views are displayed for an unverified member.
		assertTrue(shows(row, ((TextView) row.findViewById(R.id.distance)).getText().toString()) && shows(row, ((TextView) row.findViewById(R.id.online_status)).getText().toString()));

		teamMenu(l, theirs, 1); // 更改职责
		Intent ei = next(EditValueDialog.class);
		EditValueDialog duty = open(EditValueDialog.class, ei);
		duty.findViewById(R.id.btn_sure).performClick();
		// Confirming with an empty value only shows a toast. Once a duty is typed, the dialog
		// finishes and its result is handed to the list, which then shows the new duty.
		assertEquals("请先输入哦！", toast());
		((EditText) duty.findViewById(R.id.new_value)).setText("司机");
		duty.findViewById(R.id.btn_sure).performClick();
		await(duty::isFinishing);
		shadowOf(list).receiveResult(ei, shadowOf(duty).getResultCode(), shadowOf(duty).getResultIntent());
		await(() -> listShows(l, "司机"));

		teamMenu(l, theirs, 2); // 设为管理员
		// The admin change is checked on the server, where isadmin becomes 1.
		await(() -> member(rid, mate.userid_a).getInt("isadmin") == 1);
		list.findViewById(R.id.GPSMap_btn).performClick();
		LookTeamerOnMapActivity map = open(LookTeamerOnMapActivity.class, next(LookTeamerOnMapActivity.class));
		await(() -> shows(map, mate.usernic_a)); // the teammate's card; the creator has no position yet
		// Item 0 on one's own row is refused with a toast, and no confirm dialog is started.
		teamMenu(l, mine, 0);
		assertEquals("不能开除自己！", toast());
		teamMenu(l, theirs, 0); // 开除
		Intent si = next(SureDialog.class);
		SureDialog sure = open(SureDialog.class, si);
		assertTrue(shows(sure, "确认开除该成员吗？"));
		sure.findViewById(R.id.sure_sd).performClick();
		await(sure::isFinishing);
		shadowOf(list).receiveResult(si, shadowOf(sure).getResultCode(), shadowOf(sure).getResultIntent());
		await(() -> !listShows(l, mate.usernic_a));
		// member returns null once the server no longer lists the mate on the trip.
		assertEquals(null, member(rid, mate.userid_a));

	}

	@Test
	public void aTeammateMayNotManageAndTheMapWaitsForAPosition() throws Exception {
		Account me = signUp("队员");
		Account lead = signUp("队长");
		String rid = team(lead, me, "独库公路");
		// The session's member id is the mate, while the Creater extra names the lead, so the list
		// runs for someone who is not the creator.
		AppsSessionCenter.setCurrentMemberId(me.userid_a + "");
		LookTeamerActivity list = open(LookTeamerActivity.class, new Intent().putExtra("RouteId", rid).putExtra("Creater", lead.userid_a + ""));
		ListView l = (ListView) list.findViewById(R.id.teamer_listView);
		await(() -> listShows(l, lead.usernic_a));
		teamMenu(l, 0, 0);
		assertEquals("权限不够哦！", toast());
		// Both actions are refused, each with its own toast.
		teamMenu(l, 0, 1);
		assertEquals("权限不够！", toast());

		// a trip nobody joined: the list reply may come before the first position fix
		String alone = tripOnTheRoad(me.userid_a, "一个人的旅行").getInt("journeyId") + "";
		LookTeamerOnMapActivity map = open(LookTeamerOnMapActivity.class, new Intent().putExtra("RouteId", alone));
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the list reply has come
		// With no position for anyone, the pager is never given an adapter.
		assertEquals(null, ((ViewPager) map.findViewById(R.id.pager_ltoma)).getAdapter());
	}

	@Test
	public void identityAuthChecksItsInput() throws Exception {
		Account me = signUp("老马");
		IdentityAuthActivity auth = open(IdentityAuthActivity.class, new Intent().putExtra("UserId", me.userid_a + ""));
		// The checks run in a fixed order: name, ID number present, ID number length, then photo.
		// Each tap stops at the first failure, so a four-digit number is refused and an 18-digit
		// one moves on to the photo check.
		auth.findViewById(R.id.btn_sure).performClick();
		assertEquals("名字不能为空哦", toast());
		((EditText) auth.findViewById(R.id.edit_uname)).setText("王五");
		auth.findViewById(R.id.btn_sure).performClick();
		assertEquals("身份证号不可为空哦", toast());
		((EditText) auth.findViewById(R.id.card_code)).setText("4401");
		auth.findViewById(R.id.btn_sure).performClick();
		assertEquals("请检查身份证号位数", toast());
		((EditText) auth.findViewById(R.id.card_code)).setText("440101199001011234");
		auth.findViewById(R.id.btn_sure).performClick();
		assertEquals("请上传被认证人的身份证照片哦", toast());
	}

}
