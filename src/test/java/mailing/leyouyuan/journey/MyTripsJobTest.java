/*
 * Drives the my-trips screen against journeys and applications made through post. One user makes a
 * journey with a call-up, a second user applies to it and makes a journey of his own, and the
 * tests read the second user's list. The first test cancels the application, opens the planner and
 * the own journey's detail, and departs. The second test cancels the only entry and waits for the
 * empty-list text. Journeys.next consumes started intents in order and drops the ones it skips, so
 * each call must follow the click that launches its screen.
 */
package mailing.leyouyuan.journey;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.InTheWayActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.MyRouteActivity;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.PlanRouteActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.StartRouteActivity;
import mailing.leyouyuan.common.AppsSessionCenter;

import static mailing.leyouyuan.journey.Journeys.find;
import static mailing.leyouyuan.journey.Journeys.gather;
import static mailing.leyouyuan.journey.Journeys.newJourney;
import static mailing.leyouyuan.journey.Journeys.next;
import static mailing.leyouyuan.journey.Journeys.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

/** My trips: their status, cancelling an application, departing on one. */
public class MyTripsJobTest extends AppTest {

	@Test
	public void myTripsShowStatusCancelAnApplicationAndDepart() throws Exception {
		int owner = signUp("leader").userid_a;
		String other = newJourney(owner, "川藏线召集");
		String gid = gather(owner, other, "");
		// applyJoin names the applicant by userId explicitly, so the application does not depend
		// on which account signUp left current.
		int me = signUp("member").userid_a;
		post("gowith/applyJoin", "gatherId", gid, "userId", me + "", "applynum", "1");
		String mine = newJourney(me, "周末爬白云山");

		open(MainActivity.class, null).findViewById(R.id.myroute_btn0).performClick();
		MyRouteActivity a = open(MyRouteActivity.class, next(MyRouteActivity.class));
		// Both entries must be on screen at once: the applied-to journey marked 申请中 and the own
		// journey marked 筹备中.
		await(() -> shows(a, "川藏线召集") && shows(a, "申请中") && shows(a, "周末爬白云山") && shows(a, "筹备中"));
		assertTrue(find(a, "周末爬白云山").getWidth() > 0); // the title column keeps its room beside the status
		// find lays the screen out at 480 by 1600 and returns the first visible TextView
		// containing the text, in depth-first order.
		find(a, "取消申请").performClick();
		await(() -> "已取消".equals(toast()) && !shows(a, "川藏线召集"));
		// A direct cancelApply call for the same journey and user afterwards must still answer
		// respcode "1".
		assertEquals("1", post("gowith/cancelApply", "journeyId", other, "userId", me + "").getString("respcode"));

		a.findViewById(R.id.addnewroute).performClick();
		assertNotNull(next(PlanRouteActivity.class));
		ListView list = (ListView) a.findViewById(R.id.myroute_list);
		// Row 0 must now be the own journey, since the cancelled one has left the list; the
		// RouteId check below confirms it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent di = next(MyRouteDetailActivity.class);
		assertEquals(mine, di.getStringExtra("RouteId"));
		MyRouteDetailActivity d = open(MyRouteDetailActivity.class, di);
		await(() -> shows(d, "出发"));
		// Sharing is switched off before departing, so the assertion shows that opening
		// StartRouteActivity leaves it off.
		AppsSessionCenter.setShareGps(false);
		d.findViewById(R.id.btn_start_mrda).performClick();
		StartRouteActivity s = open(StartRouteActivity.class, next(StartRouteActivity.class));
		assertFalse(AppsSessionCenter.getShareGpsStatus());
		s.findViewById(R.id.btn_sure_sr).performClick();
		// A one-slot array lets the lambda keep the intent it found, because a lambda may only
		// capture effectively final locals.
		Intent[] w = new Intent[1];
		await(() -> (w[0] = next(InTheWayActivity.class)) != null);
		assertEquals(mine, w[0].getStringExtra("RouteId"));
		// After departing, the journey read back must have journey_status 2, and the detail screen
		// must be finishing.
		assertEquals(2, post("journey/getJourneyById", "journeyId", mine).getJSONObject("journey").getInt("journey_status"));
		assertTrue(d.isFinishing());
	}

	@Test
	public void cancellingTheOnlyApplicationEmptiesTheList() throws Exception {
		int owner = signUp("leader").userid_a;
		String gid = gather(owner, newJourney(owner, "青海湖召集"), "");
		int me = signUp("member").userid_a;
		post("gowith/applyJoin", "gatherId", gid, "userId", me + "", "applynum", "1");
		MyRouteActivity a = open(MyRouteActivity.class, null);
		await(() -> shows(a, "青海湖召集"));
		find(a, "取消申请").performClick();
		await(() -> "已取消".equals(toast()) && shows(a, "你还木有创建行程") && !shows(a, "青海湖召集"));
	}
}
