/*
 * Robolectric tests of call-ups on the go-with screen, built on the GoWithSteps helpers. They
 * publish a call-up for a picked trip and check its fields on the server, and refuse publishing
 * with no trip. They find a gathering in the list and by search, join its chat group, and check
 * that a reused row drops the previous gathering's city and start. They also take an application
 * through its checks, a repeat, an already agreed user and a missing phone bound on the way. Data
 * is seeded with post, and me switches the current user.
 */
package mailing.leyouyuan.gowith;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import mailing.leyouyuan.Activity.ApplyGoWithActivity;
import mailing.leyouyuan.Activity.AuthPhoneActivity;
import mailing.leyouyuan.Activity.GatherRouteDetailActivity;
import mailing.leyouyuan.Activity.GoWithActivity;
import mailing.leyouyuan.Activity.JoinGroupActivity;
import mailing.leyouyuan.Activity.PubCallUpActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SearchForWantgoActivity;
import mailing.leyouyuan.Activity.SelectRouteActivity;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Call-ups (召集): publishing one, finding it on the gatherings page, joining its chat group, applying. */
public class GatheringJobTest extends GoWithSteps {

	@Test
	public void aCallUpIsPublishedForOneOfMyTrips() throws Exception {
		Account me = me("caller");
		int trip = journey(me, "五一桂林");
		myRoutes();
		GoWithActivity gw = open(GoWithActivity.class, null);
		// The second tab holds the gatherings, and its add button starts the publish screen.
		gw.findViewById(R.id.tab_rb_2).performClick();
		gw.findViewById(R.id.add_btn).performClick();
		PubCallUpActivity p = open(PubCallUpActivity.class, started());
		p.findViewById(R.id.rlayout_pcra1).performClick();
		Intent pickTrip = started();
		SelectRouteActivity s = open(SelectRouteActivity.class, pickTrip);
		((ListView) s.findViewById(R.id.myroutes_srda)).performItemClick(null, 0, 0);
		// The trip picker's result is handed back by hand, after which the publish screen shows
		// the trip's title.
		shadowOf(p).receiveResult(pickTrip, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals("五一桂林", text(p.getWindow().getDecorView(), R.id.routetitle));

		// Two car types chosen from the popup are saved joined by a comma and a space, with a car
		// count of 2.
		assertEquals(View.VISIBLE, p.findViewById(R.id.addcar_btn).getVisibility());
		p.findViewById(R.id.addcar_btn).performClick();
		popup("SUV");
		p.findViewById(R.id.addcar_btn).performClick();
		popup("MPV");
		type(p, R.id.shownum, "4");
		type(p, R.id.item3_value, "3");
		type(p, R.id.item6_value, "100");
		type(p, R.id.pub_record1, "AA制");
		p.findViewById(R.id.pub_btn).performClick();
		Intent detail = next();
		assertEquals("已成功发起召集！", toast());
		// Publishing opens the new gathering's detail screen, with the trip id as RouteId.
		assertEquals(GatherRouteDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(trip + "", detail.getStringExtra("RouteId"));
		open(GatherRouteDetailActivity.class, detail);
		// The detail screen fills static fields when its data arrives, so the test waits on one
		// and checks that the other holds the trip id.
		waitFor(() -> GatherRouteDetailActivity.rbi != null);
		assertEquals(trip + "", GatherRouteDetailActivity.gatherid);
		// Checks on the server each field entered above: cars, people, deposit and requirement.
		JSONObject g = post("gowith/getGather", "journeyId", trip + "").getJSONObject("gather");
		assertEquals("SUV, MPV", g.getString("applycar"));
		assertEquals(2, g.getInt("carNum"));
		assertEquals(4, g.getInt("callNum"));
		assertEquals(100, g.getInt("deposit"));
		assertEquals("AA制", g.getString("requirement"));
	}

	@Test
	public void publishingBeforeATripIsPickedKeepsTheScreen() throws Exception {
		me("caller");
		GoWithActivity gw = open(GoWithActivity.class, null);
		gw.findViewById(R.id.tab_rb_2).performClick();
		gw.findViewById(R.id.add_btn).performClick();
		PubCallUpActivity p = open(PubCallUpActivity.class, started());
		p.findViewById(R.id.pub_btn).performClick();
		// With no trip the request still goes to the server, whose answer shows as a toast;
		// nothing is started and the screen stays open.
		await(() -> toast() != null); // the server's answer: no trip, no call-up
		assertEquals(null, started());
		assertEquals(false, p.isFinishing());
	}

	@Test
	public void aGatheringIsFoundOpenedAndItsChatGroupJoined() throws Exception {
		Account caller = me("caller");
		// A suffix from the clock makes this gathering's title unique, so the search below finds
		// only it.
		String title = "端午漓江" + System.nanoTime() % 100000;
		String gid = gather(caller, journey(caller, title), title);
		me("joiner");
		GoWithActivity gw = open(GoWithActivity.class, null);
		gw.findViewById(R.id.tab_rb_2).performClick();
		ListView l = (ListView) gw.findViewById(R.id.autolist_gwf);
		await(() -> items(l) > 0);
		assertEquals(title, text(row(l, 0), R.id.title_gp1));
		// The publish date is shown as month-day without padding, for example 5-1.
		assertEquals(LocalDate.now().getMonthValue() + "-" + LocalDate.now().getDayOfMonth(), text(row(l, 0), R.id.pubdate));
		// Position 1 is the first gathering after the list's header, and its detail intent carries
		// the gathering id as GID.
		l.performItemClick(null, 1, 0);
		Intent detail = started();
		assertEquals(GatherRouteDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(gid, detail.getStringExtra("GID"));

		row(l, 0).findViewById(R.id.btn_joingroup).performClick();
		JoinGroupActivity j = open(JoinGroupActivity.class, started());
		await(() -> text(j.getWindow().getDecorView(), R.id.tv_groupName).equals(title));
		// join is called directly with a null view once the group name has loaded.
		j.join(null);
		await(j::isFinishing);
		assertEquals("加入群聊成功！", toast());

		gw.findViewById(R.id.search_btn_gwa).performClick();
		SearchForWantgoActivity s = open(SearchForWantgoActivity.class, started());
		type(s, R.id.edit_word, title);
		s.findViewById(R.id.search_sa_btn).performClick();
		ListView found = (ListView) s.findViewById(R.id.list_result);
		// Searching by the unique title finds exactly one gathering.
		await(() -> items(found) == 1);
		found.performItemClick(null, 1, 0);
		assertEquals(gid, started().getStringExtra("GID"));
	}

	@Test
	public void aRowBoundAgainForAGatheringWithoutCityOrStartShowsNeitherOfTheLastOne() throws Exception {
		Account caller = me("caller");
		String title = "重阳" + System.nanoTime() % 100000;
		// The older gathering is saved with a city and on a helper-made trip; the newer one's trip
		// is made with only a title, so it has no start date.
		post("gowith/saveGather", "userId", caller.userid_a + "", "journeyId", journey(caller, title) + "", "title", title, "cityName", "桂林");
		gather(caller, post("journey/newJourney", "userId", caller.userid_a + "", "title", title).getInt("journeyId"), title + "!");
		GoWithActivity gw = open(GoWithActivity.class, null);
		gw.findViewById(R.id.tab_rb_2).performClick();
		ListView l = (ListView) gw.findViewById(R.id.autolist_gwf);
		await(() -> items(l) > 1);
		// Newest first: the row at 0 is the title-only gathering, and the row at 1 still shows the
		// older one's city and start.
		assertEquals(title + "!", text(row(l, 0), R.id.title_gp1));
		View reused = row(l, 1);
		assertEquals("桂林", text(reused, R.id.fcity));
		assertEquals("启程 2030-5-1", text(reused, R.id.startime));
		l.getAdapter().getView(l.getHeaderViewsCount(), reused, l); // scrolled: the row is bound again for the newer gathering
		// Binding the gathering that has no city into the reused view must clear both fields
		// instead of keeping the older text.
		assertEquals("", text(reused, R.id.fcity));
		assertEquals("", text(reused, R.id.startime));
	}

	@Test
	public void anApplicationIsCheckedAndSentOnce() throws Exception {
		Account caller = me("caller");
		int trip = journey(caller, "国庆西藏");
		String gid = gather(caller, trip, "召集");
		Account me = me("applicant");
		ApplyGoWithActivity a = open(ApplyGoWithActivity.class, new Intent().putExtra("GatherId", gid));
		// The phone field starts out filled with the applicant's account.
		assertEquals(me.account_a, text(a.getWindow().getDecorView(), R.id.edit_phone));
		a.findViewById(R.id.submitapply).performClick();
		// The checks run in order: first a count above zero, then the confirmation box.
		assertEquals("人数必须大于0！", toast());
		type(a, R.id.shownum, "2");
		a.findViewById(R.id.submitapply).performClick();
		assertEquals("请先确认以上信息！", toast());

		type(a, R.id.item3_value, "1");
		type(a, R.id.record_join, "可AA");
		a.findViewById(R.id.addcar_btn).performClick();
		popup("SUV");
		((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
		a.findViewById(R.id.submitapply).performClick();
		// With the box checked, the application is sent and the screen closes; the server then
		// holds each field as entered.
		await(() -> "已申请".equals(toast()) && a.isFinishing());
		JSONObject applicant = post("gowith/applyList", "journeyId", trip + "").getJSONArray("applyList").getJSONObject(0);
		assertEquals(me.userid_a, applicant.getInt("account_id"));
		assertEquals(2, applicant.getInt("applynum"));
		assertEquals("SUV", applicant.getString("applycar"));
		assertEquals("可AA", applicant.getString("applynote"));

		ApplyGoWithActivity again = open(ApplyGoWithActivity.class, new Intent().putExtra("GatherId", gid));
		type(again, R.id.shownum, "1");
		((CheckBox) again.findViewById(R.id.checkbox)).setChecked(true);
		again.findViewById(R.id.submitapply).performClick();
		// A second application from the same user is refused, and the screen closes.
		await(() -> "你已提交过申请啦！".equals(toast()) && again.isFinishing());

		// Once the applicant is agreed, applying again opens the trip itself, with its id as
		// RouteId.
		post("gowith/manageApply", "userId", caller.userid_a + "", "gatherId", gid, "applyUserId", me.userid_a + "", "status", "1");
		myRoutes();
		ApplyGoWithActivity joined = open(ApplyGoWithActivity.class, new Intent().putExtra("GatherId", gid));
		type(joined, R.id.shownum, "1");
		((CheckBox) joined.findViewById(R.id.checkbox)).setChecked(true);
		joined.findViewById(R.id.submitapply).performClick();
		assertEquals(trip + "", started().getStringExtra("RouteId"));
	}

	@Test
	public void applyingNeedsAPhoneBoundOnTheWay() throws Exception {
		Account caller = me("caller");
		int trip = journey(caller, "元旦厦门");
		String gid = gather(caller, trip, "召集");
		Account me = me("noPhone");
		// Clears the phone stored on the device for this user, so the apply screen shows its
		// bind-phone prompt.
		new MyDetailInfo(RuntimeEnvironment.getApplication()).updatePhoneNum("", me.userid_a + "");
		ApplyGoWithActivity a = open(ApplyGoWithActivity.class, new Intent().putExtra("GatherId", gid));
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlayout_my0).getVisibility());
		a.findViewById(R.id.submitapply).performClick();
		assertEquals("请先绑定手机号", toast());
		// The refused application never reaches the server.
		assertEquals(0, post("gowith/applyList", "journeyId", trip + "").getJSONArray("applyList").length());

		a.findViewById(R.id.statu_tip).performClick();
		Intent auth = started();
		assertEquals(AuthPhoneActivity.class.getName(), auth.getComponent().getClassName());
		// The apply screen is left while the phone is bound and returned to afterwards, so it must
		// show the new phone when resumed.
		leave(a);
		AuthPhoneActivity p = open(AuthPhoneActivity.class, auth);
		String phone = newPhone();
		type(p, R.id.edit_phone, phone);
		p.findViewById(R.id.btn_getcode).performClick();
		// The code sent to this phone can be read only after the server has sent it.
		await(() -> smsCode(phone) != null);
		type(p, R.id.edit_code, smsCode(phone));
		p.findViewById(R.id.btn_apa_sure).performClick();
		await(() -> "手机号绑定成功！".equals(toast()) && p.isFinishing());
		back(a);
		assertEquals(phone, text(a.getWindow().getDecorView(), R.id.edit_phone));
		type(a, R.id.shownum, "1");
		((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
		a.findViewById(R.id.submitapply).performClick();
		// With a bound phone, the application now goes through.
		await(() -> "已申请".equals(toast()));
	}
}
