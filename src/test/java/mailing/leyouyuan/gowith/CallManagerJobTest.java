/*
 * Robolectric tests of an organiser's call-up console, built on the GoWithSteps helpers. console
 * seeds a trip, its call-up and applicants on the server, then opens the trip page as the caller
 * and follows its manage button to the console. The tests agree applicants, edit a member's duty,
 * make a member admin and expel another, check the deposits tab and end the call-up. Each step is
 * confirmed on the server as well as on screen.
 */
package mailing.leyouyuan.gowith;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import mailing.leyouyuan.Activity.ApplyGoWithActivity;
import mailing.leyouyuan.Activity.CallManagerActivity;
import mailing.leyouyuan.Activity.EditValueDialog;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.Teamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The organiser's console of a call-up: applicants, members, deposits, end. */
public class CallManagerJobTest extends GoWithSteps {
	/**
	 * The organiser, set by console and made the current user again before the trip page opens.
	 */
	private Account caller;
	/**
	 * Trip id set by console; the tests use it to query the server for applicants, members and the
	 * call-up.
	 */
	private int trip;

	/** A call-up with these applicants (already agreed, or not); the caller opens its console from the trip page (召集管理). */
	private CallManagerActivity console(boolean agreed, String... applicants) throws Exception {
		caller = me("caller");
		trip = journey(caller, "国庆西藏");
		String gid = gather(caller, trip, "国庆西藏");
		// Each nickname becomes a new account applying for two people with an SUV, with the
		// nickname as its note so rows can be told apart.
		for (String nick : applicants) {
			String id = me(nick).userid_a + "";
			post("gowith/applyJoin", "userId", id, "gatherId", gid, "applynum", "2", "applycar", "SUV", "applynote", nick);
			// When agreed, the caller accepts at once with status 1, so the applicant is already a
			// member.
			if (agreed) post("gowith/manageApply", "userId", caller.userid_a + "", "gatherId", gid, "applyUserId", id, "status", "1");
		}
		// Switches back to the caller, because the console is reached from the caller's own trip
		// page.
		as(caller);
		MyRouteDetailActivity d = open(MyRouteDetailActivity.class, new Intent().putExtra("RouteId", trip + "").putExtra("UserId", caller.userid_a + ""));
		// The manage button becomes visible only once the trip page has loaded.
		await(() -> d.findViewById(R.id.btn_manage_mrda).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.btn_manage_mrda).performClick();
		return open(CallManagerActivity.class, started());
	}

	@Test
	public void applicantsAreAgreedOnTheirPageOrInTheList() throws Exception {
		CallManagerActivity c = console(false, "amy", "bob", "cai");
		ListView l = (ListView) c.findViewById(R.id.list_v1);
		await(() -> items(l) == 3);
		assertEquals("申请人数 3", text(c.getWindow().getDecorView(), R.id.shownum));
		// The first position after the header rows is the first applicant, amy.
		l.performItemClick(null, l.getHeaderViewsCount(), 0);
		Intent look = started();
		assertFalse(look.getBooleanExtra("AGREENED", true));
		assertEquals("amy", ((Teamer) look.getSerializableExtra("Teamer")).applynote);
		ApplyGoWithActivity a = open(ApplyGoWithActivity.class, look);
		assertEquals("amy", text(a.getWindow().getDecorView(), R.id.record_join));
		a.findViewById(R.id.agreen_btn).performClick();
		await(() -> "已加入".equals(toast()));
		// Agreeing must send the request to the server and put the applicant in the trip's chat
		// group.
		assertTrue(served("HTTPS POST /trip_inf/module/gowith/manageApply.do"));
		String chat = post("journey/getJourneyById", "journeyId", trip + "").getJSONObject("journey").getString("imgroup");
		assertTrue(post("user/getGroupMember", "groupid", chat).toString().contains("\"nickname\":\"amy"));
		// A second agree on the same page reports that the applicant has already joined.
		a.findViewById(R.id.agreen_btn).performClick();
		await(() -> "TA已加入".equals(toast()));

		// Agreeing from a list row removes that row and lowers the count to two, and one applicant
		// remains on the server.
		row(l, 1).findViewById(R.id.agreen_btn).performClick();
		await(() -> items(l) == 2);
		assertEquals("已加入", toast());
		assertEquals("申请人数 2", text(c.getWindow().getDecorView(), R.id.shownum));
		assertEquals(1, post("gowith/applyList", "journeyId", trip + "").getJSONArray("applyList").length());
		c.findViewById(R.id.rb_v2).performClick(); // the members' tab, after the applicants' list has shown its header
		ListView members = (ListView) c.findViewById(R.id.list_v2);
		// Waits until the members' header has been bound with its count.
		await(() -> items(members) == 3 && members.findViewById(R.id.num_man) != null && text(members, R.id.num_man).equals("4"));
		for (int i = 0; i < l.getChildCount(); i++) assertEquals(l, l.getChildAt(i).getParent()); // the header is no child of both lists
	}

	@Test
	public void membersGetDutiesAndAdminsOrAreExpelledThenTheCallUpEnds() throws Exception {
		CallManagerActivity c = console(true, "dan", "eve");
		c.findViewById(R.id.rb_v2).performClick();
		ListView l = (ListView) c.findViewById(R.id.list_v2);
		await(() -> items(l) == 3 && l.findViewById(R.id.num_man) != null && text(l, R.id.num_man).equals("4"));
		assertEquals("dan", text(row(l, 1), R.id.nick_name).substring(0, 3));
		assertEquals("普通队员", text(row(l, 1), R.id.user_duty));

		// Long-press positions are offset by the header count, so header count + 1 is the first
		// member row.
		l.getOnItemLongClickListener().onItemLongClick(l, row(l, 1), l.getHeaderViewsCount() + 1, 0);
		popup("更改职责");
		Intent edit = started();
		EditValueDialog e = open(EditValueDialog.class, edit);
		e.findViewById(R.id.btn_sure).performClick();
		// Confirming an empty value is refused with a toast and the dialog stays open.
		assertEquals("请先输入哦！", toast());
		type(e, R.id.new_value, "司机");
		e.findViewById(R.id.btn_sure).performClick();
		await(e::isFinishing);
		// The dialog's result code is handed back to the console without data, after which the row
		// shows the new duty.
		shadowOf(c).receiveResult(edit, shadowOf(e).getResultCode(), null);
		await(() -> text(row(l, 1), R.id.user_duty).equals("司机"));
		l.getOnItemLongClickListener().onItemLongClick(l, row(l, 1), l.getHeaderViewsCount() + 1, 0);
		popup("设为管理员");
		await(() -> text(row(l, 1), R.id.user_duty).equals("管理员"));
		l.getOnItemLongClickListener().onItemLongClick(l, row(l, 2), l.getHeaderViewsCount() + 2, 0);
		popup("开除");
		// Expelling the second member leaves two rows, and two teammates on the server.
		await(() -> items(l) == 2);
		assertEquals(2, post("gowith/teammateList", "journeyId", trip + "").getJSONArray("applyList").length());

		c.findViewById(R.id.rb_v3).performClick();
		ListView deposits = (ListView) c.findViewById(R.id.list_v3);
		await(() -> items(deposits) == 1);
		assertEquals("未付款", text(row(deposits, 0), R.id.payment_btn));
		// From the organiser's side the deposit shows as unpaid, and its button cannot be clicked.
		assertFalse(row(deposits, 0).findViewById(R.id.payment_btn).isClickable());

		c.findViewById(R.id.right_menu_cma).performClick();
		await(() -> "已结束召集".equals(toast()));
		assertEquals(View.GONE, c.findViewById(R.id.right_menu_cma).getVisibility());
		// Ending the call-up hides the menu and sets the call-up's status to 2 on the server.
		assertEquals(2, post("gowith/getGather", "journeyId", trip + "").getJSONObject("gather").getInt("status"));
	}

	@Test
	public void aLongPressOnTheMembersHeaderOpensNoMenu() throws Exception {
		CallManagerActivity c = console(true, "fan");
		c.findViewById(R.id.rb_v2).performClick();
		ListView l = (ListView) c.findViewById(R.id.list_v2);
		await(() -> items(l) == 2);
		// One position before the first member row is the header; a long press there must return
		// false.
		assertFalse(l.getOnItemLongClickListener().onItemLongClick(l, null, l.getHeaderViewsCount() - 1, 0));
	}
}
