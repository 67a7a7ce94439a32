/*
 * Drives the team-up screens the way a user would and checks what the server stores. Each test
 * makes its accounts and journeys through the shared steps, opens screens with the intents the app
 * passes between them, and clicks and types. It then checks the started intent, the toast, and the
 * gather that gowith/getGather returns for the journey. A screen that opens a trip picker gets the
 * picker's choice through receiveResult. Any test that goes through a picker first calls myRoutes,
 * which stores the route list the picker reads.
 */
package mailing.leyouyuan.gowith;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;

import mailing.leyouyuan.Activity.GatherRouteDetailActivity;
import mailing.leyouyuan.Activity.LaoMaInfoActivity;
import mailing.leyouyuan.Activity.MakeTeamActivity;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.NagTeamActivity;
import mailing.leyouyuan.Activity.PubCallUpActivity;
import mailing.leyouyuan.Activity.PubCallUpRouteActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteDetailActivity;
import mailing.leyouyuan.Activity.SearchForRouteActivity;
import mailing.leyouyuan.Activity.SelectRouteActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.RouteBasicInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team-ups (组队): a local guide's, browsing and searching them, and teaming up for my own trip. */
public class TeamUpJobTest extends GoWithSteps {

	@Test
	public void aGuidePublishesATeamUpWithItsTerms() throws Exception {
		Account g = guide();
		// The nanoTime remainder (0 to 99999) makes the title differ between runs against the same
		// server.
		int trip = journey(g, "川藏自驾" + System.nanoTime() % 100000);
		// The trip made above must be in the locally stored route list before SelectRouteActivity
		// is opened at 181.
		myRoutes();
		LaoMaInfoActivity me = open(LaoMaInfoActivity.class, new Intent().putExtra("TagertUserId", g.userid_a + ""));
		// The more button opens a popup, and its call-up entry starts PubCallUpRouteActivity,
		// which is opened with that intent.
		me.findViewById(R.id.morebtn_lma).performClick();
		popup("发起召集");
		PubCallUpRouteActivity p = open(PubCallUpRouteActivity.class, started());
		// Publishing before any trip or terms are chosen is refused with a toast.
		p.findViewById(R.id.pub_btn).performClick();
		assertEquals("信息不全，无法发起召集！", toast());

		p.findViewById(R.id.rlayout_pcra1).performClick();
		Intent pickTrip = started();
		SelectRouteActivity s = open(SelectRouteActivity.class, pickTrip);
		((ListView) s.findViewById(R.id.myroutes_srda)).performItemClick(null, 0, 0);
		// Hands the picker's result code and intent to p, as the return from SelectRouteActivity
		// would, so p learns the chosen trip.
		shadowOf(p).receiveResult(pickTrip, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		p.findViewById(R.id.addcar_btn).performClick();
		// The popup label picked here is the exact string checked as applycar at 202.
		popup("SUV  8座");
		// The typed values come back from the server as callNum 4, poolNum 8, deposit 200 and
		// requirement; the single add-car click at 184 is checked as carNum 1.
		type(p, R.id.shownum, "4");
		type(p, R.id.item3_value, "8");
		type(p, R.id.item6_value, "200");
		type(p, R.id.pub_record1, "自带睡袋");
		p.findViewById(R.id.pub_btn).performClick();
		// next() idles the main looper until a screen is started, which happens after the server
		// reply, so the toast is read afterwards.
		Intent detail = next();
		assertEquals("已成功发起组队！", toast());
		assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
		JSONObject t = post("gowith/getGather", "journeyId", trip + "").getJSONObject("gather");
		// The GID extra must be the id of the gather just stored for the journey, so the detail
		// screen opens this team-up.
		assertEquals(t.getString("id"), detail.getStringExtra("GID"));
		// The title the form shows came from the picked trip and must be what the server stored.
		assertEquals(text(p.getWindow().getDecorView(), R.id.routetitle), t.getString("title"));
		assertEquals(4, t.getInt("callNum"));
		assertEquals(1, t.getInt("carNum"));
		assertEquals(8, t.getInt("poolNum"));
		assertEquals(200, t.getInt("deposit"));
		assertEquals("自带睡袋", t.getString("requirement"));
		assertEquals("SUV  8座", t.getString("applycar"));
	}

	@Test
	public void aTeamUpIsPublishedForTheTripItWasOpenedWith() throws Exception {
		RouteBasicInfo trip = new RouteBasicInfo();
		trip.journeyId = journey(guide(), "环青海湖");
		trip.rtitle = "环青海湖";
		trip.top_url_s = "";
		// Passing the trip in the RouteBasicInfo extra skips the picker, and the test clicks
		// publish with no terms typed.
		PubCallUpRouteActivity p = open(PubCallUpRouteActivity.class, new Intent().putExtra("RouteBasicInfo", trip));
		p.findViewById(R.id.pub_btn).performClick();
		// No started screen is checked here, so the test waits for the success toast itself.
		await(() -> "已成功发起组队！".equals(toast()));
		assertEquals("环青海湖", post("gowith/getGather", "journeyId", trip.journeyId + "").getJSONObject("gather").getString("title"));
	}

	@Test
	public void teamUpsAreListedAndSearched() throws Exception {
		Account g = guide();
		String title = "海岛亲子" + System.nanoTime() % 100000;
		int trip = journey(g, title);
		me("traveller");
		// Sets the last local city to 广州, the starting city that journey() gives every trip.
		AppsSessionCenter.setLastLocalCity("广州");
		NagTeamActivity n = open(NagTeamActivity.class, null);
		ListView l = (ListView) n.findViewById(R.id.list_nags);
		await(() -> items(l) > 0);
		assertEquals(title, text(row(l, 0), R.id.title_r));
		// Click positions count header views, so the header count is added to reach data item 0,
		// as row() does.
		l.performItemClick(null, l.getHeaderViewsCount(), 0);
		Intent detail = started();
		assertEquals(RouteDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(trip + "", detail.getStringExtra("RouteId"));

		n.findViewById(R.id.go_btn_nta).performClick();
		SearchForRouteActivity s = open(SearchForRouteActivity.class, started());
		type(s, R.id.edit_word, title);
		s.findViewById(R.id.search_sfra_btn).performClick();
		ListView found = (ListView) s.findViewById(R.id.result2_listview);
		// The title's nanoTime suffix makes this journey the only match.
		await(() -> items(found) == 1);
		assertEquals(title, text(row(found, 0), R.id.title_r));
		found.performItemClick(null, found.getHeaderViewsCount(), 0);
		assertEquals(trip + "", started().getStringExtra("RouteId"));
	}

	@Test
	public void moreFoundTeamUpsLoadEachOnce() throws Exception {
		Account a = me("traveller");
		String title = "秋季徒步" + System.nanoTime() % 100000;
		// 21 trips make two full pages of 10 plus a third page holding 1, so each scroll at 254
		// and 256 should add exactly one page.
		for (int i = 0; i < 21; i++) journey(a, title + "第" + i + "团");
		SearchForRouteActivity s = open(SearchForRouteActivity.class, null);
		type(s, R.id.edit_word, title);
		s.findViewById(R.id.search_sfra_btn).performClick();
		AutoListView found = (AutoListView) s.findViewById(R.id.result2_listview);
		await(() -> items(found) == 10);
		scrollToEnd(found);
		await(() -> items(found) == 20);
		scrollToEnd(found);
		await(() -> items(found) > 20);
		// settle lets late replies land, so a page appended twice would show as more than 21
		// items.
		settle();
		assertEquals(21, items(found));
		// The items are counted by distinct routeid, which would fall below 21 if any trip were
		// shown twice.
		assertEquals(21, distinct(found, Nag.class, n -> n.routeid).size());
	}

	@Test
	public void myTripCallsUpThroughTeamUp() throws Exception {
		Account me = me("owner");
		int trip = journey(me, "春节海南");
		MyRouteDetailActivity d = open(MyRouteDetailActivity.class, new Intent().putExtra("RouteId", trip + "").putExtra("UserId", me.userid_a + ""));
		// The invite button is shown once the trip detail has loaded from the server, so the click
		// waits for it.
		await(() -> d.findViewById(R.id.btn_invite_mrda).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.btn_invite_mrda).performClick();
		MakeTeamActivity m = open(MakeTeamActivity.class, started());
		m.findViewById(R.id.btn_callup_mta).performClick();
		Intent callUp = started();
		// "N" is the action given for a trip with no call-up yet; compare "AGAIN" at 298 for an
		// ended one.
		assertEquals("N", callUp.getStringExtra("WhatAction"));
		PubCallUpActivity p = open(PubCallUpActivity.class, callUp);
		assertEquals("春节海南", text(p.getWindow().getDecorView(), R.id.routetitle));
		type(p, R.id.shownum, "3");
		p.findViewById(R.id.pub_btn).performClick();
		Intent detail = next();
		assertEquals("已成功发起召集！", toast());
		assertEquals(GatherRouteDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Publishing finishes both screens that led to the form.
		assertTrue(m.isFinishing() && d.isFinishing());
		JSONObject g = post("gowith/getGather", "journeyId", trip + "").getJSONObject("gather");
		assertEquals(3, g.getInt("callNum"));
		assertEquals(g.getString("id"), detail.getStringExtra("GID"));
	}

	@Test
	public void anEndedCallUpIsLaunchedAgainWithItsTerms() throws Exception {
		Account me = me("owner");
		int trip = journey(me, "清明婺源");
		// gather() stores deposit 100 and requirement AA制, and endGather ends the call-up, so
		// relaunching starts from those terms.
		gather(me, trip, "清明婺源");
		post("gowith/endGather", "userId", me.userid_a + "", "journeyId", trip + "");
		MyRouteDetailActivity d = open(MyRouteDetailActivity.class, new Intent().putExtra("RouteId", trip + "").putExtra("UserId", me.userid_a + ""));
		await(() -> d.findViewById(R.id.btn_invite_mrda).getVisibility() == View.VISIBLE);
		d.findViewById(R.id.btn_invite_mrda).performClick();
		open(MakeTeamActivity.class, started()).findViewById(R.id.btn_callup_mta).performClick();
		Intent callUp = started();
		assertEquals("AGAIN", callUp.getStringExtra("WhatAction"));
		PubCallUpActivity p = open(PubCallUpActivity.class, callUp);
		// The form's terms are loaded from the server, so the test waits until the deposit reads
		// 100.
		await(() -> text(p.getWindow().getDecorView(), R.id.item6_value).equals("100"));
		assertEquals("AA制", text(p.getWindow().getDecorView(), R.id.pub_record1));
		p.findViewById(R.id.pub_btn).performClick();
		assertEquals(GatherRouteDetailActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("已重新发起召集！", toast());
		// The relaunched gather's status reads 1 again.
		assertEquals(1, post("gowith/getGather", "journeyId", trip + "").getJSONObject("gather").getInt("status"));
	}
}
