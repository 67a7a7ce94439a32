/*
 * Opens the route and hot-line detail screens from hand-built intents and checks their paged tabs
 * and comment pages against data written through post. A tab is reached by clicking its tab view
 * and waiting for its text. Screens that hand off to another activity are checked through the
 * intent they start, and the join dialog is answered with receiveResult. Two tests open a second
 * screen of the same class while the first is still up, and check that each shows its own data.
 */
package mailing.leyouyuan.journey;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.ApplyGoWithActivity;
import mailing.leyouyuan.Activity.CommentActivity;
import mailing.leyouyuan.Activity.GatherRouteDetailActivity;
import mailing.leyouyuan.Activity.JoinMyRouteDialog;
import mailing.leyouyuan.Activity.LineRouteDetailActivity;
import mailing.leyouyuan.Activity.LookRouteDetail;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteDetailActivity;
import mailing.leyouyuan.Activity.SelectRouteActivity;
import mailing.leyouyuan.objects.Nag;

import static mailing.leyouyuan.journey.Journeys.gather;
import static mailing.leyouyuan.journey.Journeys.newJourney;
import static mailing.leyouyuan.journey.Journeys.next;
import static mailing.leyouyuan.journey.Journeys.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading a route's detail (my trip, a call-up, someone's trip) and a hot line's, with their comment pages. */
public class RouteDetailJobTest extends AppTest {

	@Test
	public void myTripShowsItsPagesAndTheCommentJustAdded() throws Exception {
		int me = signUp("detail").userid_a;
		String rid = newJourney(me, "珠海两日游");
		// A description section and a day-1 itinerary point are written before the screen opens,
		// so its first and second pages have content.
		post("journey/updJourneyDetail", "userId", me + "", "journeyId", rid, "subject", "交通", "txt", "港珠澳大桥自驾", "sort", "1");
		post("journey/updJourneySheet", "journeyId", rid, "recId", "0", "userId", me + "", "day", "1", "type", "1", "city", "珠海",
				"placeName", "情侣路", "planTime", "09:00", "sort", "1");

		MyRouteDetailActivity a = open(MyRouteDetailActivity.class, new Intent().putExtra("RouteId", rid).putExtra("UserId", me + ""));
		// The header must show 行程ID: directly followed by the journey id.
		await(() -> shows(a, "珠海两日游") && shows(a, "港珠澳大桥自驾") && shows(a, "行程ID:" + rid));
		// The own-trip screen has three pages, while the call-up and someone's trip below have
		// four.
		assertEquals(3, ((ViewPager) a.findViewById(R.id.viewpager_rd)).getAdapter().getCount());
		a.findViewById(R.id.tab_rd_2).performClick();
		await(() -> shows(a, "情侣路"));
		a.findViewById(R.id.tab_rd_3).performClick();
		// No comment exists yet, so the comment page starts at zero.
		await(() -> shows(a, "0人评论啦"));

		a.findViewById(R.id.layout_cf_editbtn).performClick();
		CommentActivity c = open(CommentActivity.class, next(CommentActivity.class));
		((RatingBar) c.findViewById(R.id.rbar_ca)).setRating(4);
		((EditText) c.findViewById(R.id.edittxt)).setText("桥上风很大");
		c.findViewById(R.id.pubcmt_btn).performClick();
		await(() -> "感谢点评！".equals(toast()));
		// the comment page reloads on the saved reply, so it already holds the new comment
		await(() -> shows(a, "1人评论啦") && shows(a, "桥上风很大"));
		// The comment count is also read back from the server's own answer, not only from the
		// screen.
		assertEquals("1", post("common/getComment", "gid", rid).getJSONObject("commentSUM").getString("count"));
	}

	@Test
	public void callUpShowsItsTermsAndOffersToApply() throws Exception {
		int owner = signUp("caller").userid_a;
		String rid = newJourney(owner, "川西自驾召集");
		String gid = gather(owner, rid, "有驾照");
		signUp("viewer");
		GatherRouteDetailActivity a = open(GatherRouteDetailActivity.class, new Intent().putExtra("RouteId", rid).putExtra("GID", gid));
		// The requirement passed to gather appears after 召集要求 in the header.
		await(() -> shows(a, "川西自驾召集") && shows(a, "召集要求 有驾照"));
		assertEquals(4, ((ViewPager) a.findViewById(R.id.viewpager_rd)).getAdapter().getCount());
		a.findViewById(R.id.tab_rd_2).performClick();
		// contentEquals compares against the TextView's CharSequence directly.
		await(() -> "有驾照".contentEquals(((TextView) a.findViewById(R.id.pub_record1)).getText()));

		a.findViewById(R.id.btn_apply_grda).performClick();
		// Applying starts ApplyGoWithActivity with the call-up's id as GatherId.
		assertEquals(gid, next(ApplyGoWithActivity.class).getStringExtra("GatherId"));
	}

	@Test
	public void someonesTripOpensFromAListOrADynamic() throws Exception {
		int owner = signUp("owner").userid_a;
		String rid = newJourney(owner, "鼓浪屿慢行");
		String gid = gather(owner, rid, "能走路");
		// The comment is saved on the gathering's id with type 2, not on the route's id.
		post("common/saveComment", "gid", gid, "type", "2", "userId", owner + "", "score", "5", "message", "岛上很安静");
		signUp("reader");
		// This screen takes the route id in its Gid extra rather than RouteId.
		RouteDetailActivity r = open(RouteDetailActivity.class, new Intent().putExtra("Gid", rid));
		await(() -> shows(r, "鼓浪屿慢行"));
		assertEquals(4, ((ViewPager) r.findViewById(R.id.viewpager_rd)).getAdapter().getCount());
		// LookRouteDetail is given only the route id, with no gathering id.
		LookRouteDetail l = open(LookRouteDetail.class, new Intent().putExtra("RouteId", rid));
		await(() -> shows(l, "鼓浪屿慢行"));
		// the dynamics and footprints send only the route: its 点评 page reads the route's gathering
		l.findViewById(R.id.tab_rd_4).performClick();
		await(() -> shows(l, "岛上很安静"));
	}

	@Test
	public void hotLineShowsItsPagesAndJoinsItsItineraryToMyTrip() throws Exception {
		// The hot line is read before anyone signs up.
		LineRouteDetailActivity a = open(LineRouteDetailActivity.class, new Intent().putExtra("Gid", "101"));
		await(() -> shows(a, "广州—阳朔 山水自驾三日") && shows(a, "路线概况"));
		a.findViewById(R.id.tab_rd_2).performClick();
		await(() -> shows(a, "遇龙河"));

		// A user and a trip are made only now, for the join step.
		int me = signUp("joiner").userid_a;
		String rid = newJourney(me, "阳朔周末");
		a.findViewById(R.id.btn_join_lrda).performClick();
		Intent ji = next(JoinMyRouteDialog.class);
		JoinMyRouteDialog d = open(JoinMyRouteDialog.class, ji);
		// A Nag naming the new trip is handed to the dialog under request code 103, as the
		// picker's answer.
		Nag nag = new Nag();
		nag.routeid = Integer.parseInt(rid);
		nag.title = "阳朔周末";
		d.findViewById(R.id.rlayout_jmrd1).performClick();
		shadowOf(d).receiveResult(next(SelectRouteActivity.class), 103, new Intent().putExtra("Nag", nag));
		// The picked title is checked only after idle has run.
		idle();
		assertTrue(shows(d, "阳朔周末"));
		d.findViewById(R.id.sure_btn).performClick();
		// The dialog's result is passed back to the line screen, which then joins the itinerary
		// into the trip.
		shadowOf(a).receiveResult(ji, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		await(() -> "已加入行程！".equals(toast()));
		// The trip's sheet, read back for this user, must now contain the line's point 遇龙河.
		assertTrue(post("journey/getJourneySheet", "userId", me + "", "journeyId", rid).getJSONArray("sheetList").toString().contains("遇龙河"));
		assertEquals(4, post("journey/getJourneySheet", "journeyId", rid).getJSONArray("sheetList").length()); // points only, no day headers
	}

	@Test
	public void aSecondHotLineOpenedOverTheFirstShowsItsOwnPages() throws Exception {
		LineRouteDetailActivity a = open(LineRouteDetailActivity.class, new Intent().putExtra("Gid", "101"));
		await(() -> shows(a, "全程约480公里"));
		a.findViewById(R.id.tab_rd_2).performClick();
		await(() -> shows(a, "遇龙河"));
		// another line opens while the first is still up (as the home page's notice opens one)
		LineRouteDetailActivity b = open(LineRouteDetailActivity.class, new Intent().putExtra("Gid", "102"));
		await(() -> shows(b, "上午西关，下午沙面"));
		b.findViewById(R.id.tab_rd_2).performClick();
		await(() -> shows(b, "天字码头"));
	}

	@Test
	public void aSecondTripOpenedOverTheFirstShowsItsOwnDescription() throws Exception {
		int owner = signUp("owner").userid_a;
		String first = newJourney(owner, "青岛海边");
		String second = newJourney(owner, "烟台仙境");
		post("journey/updJourneyDetail", "userId", owner + "", "journeyId", first, "subject", "交通", "txt", "高铁到青岛", "sort", "1");
		post("journey/updJourneyDetail", "userId", owner + "", "journeyId", second, "subject", "交通", "txt", "大巴到烟台", "sort", "1");
		// Two own-trip screens open one over the other, each of which must show its own
		// description.
		MyRouteDetailActivity a = open(MyRouteDetailActivity.class, new Intent().putExtra("RouteId", first).putExtra("UserId", owner + ""));
		await(() -> shows(a, "高铁到青岛"));
		MyRouteDetailActivity b = open(MyRouteDetailActivity.class, new Intent().putExtra("RouteId", second).putExtra("UserId", owner + ""));
		await(() -> shows(b, "大巴到烟台"));

		// The same two journeys are then read as another user through RouteDetailActivity.
		signUp("reader");
		RouteDetailActivity r = open(RouteDetailActivity.class, new Intent().putExtra("Gid", first));
		await(() -> shows(r, "高铁到青岛"));
		RouteDetailActivity s = open(RouteDetailActivity.class, new Intent().putExtra("Gid", second));
		await(() -> shows(s, "大巴到烟台"));
	}
}
