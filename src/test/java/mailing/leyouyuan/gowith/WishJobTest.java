/*
 * Drives the wish screens, starting from GoWithActivity, with accounts made through the shared
 * steps. Each test checks what a screen shows against what wishes() reads back from the server.
 * wisher() puts a wish on the server and logs in its author, so the me() call that follows
 * switches to another user, who finds that wish first in the lists. Losing the network is
 * simulated by clearing the shadow ConnectivityManager's active network and sending the
 * connectivity broadcast. After a click, settle() lets any extra replies land, so a reload or a
 * double load shows up in the item count.
 */
package mailing.leyouyuan.gowith;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import mailing.leyouyuan.Activity.CommentListActivity;
import mailing.leyouyuan.Activity.FilterResultActivity;
import mailing.leyouyuan.Activity.GoWithActivity;
import mailing.leyouyuan.Activity.GuessToWhereActivity;
import mailing.leyouyuan.Activity.IWantGoActivity;
import mailing.leyouyuan.Activity.InviteFriendActivity;
import mailing.leyouyuan.Activity.JoinRouteByIdActivity;
import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SearchForWantgoActivity;
import mailing.leyouyuan.Activity.SelectRouteActivity;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.defineView.MultiStateView;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.EventAction;
import mailing.leyouyuan.servers.ListenNetStateService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Travel wishes (我想去): publishing, praising and discussing, searching and filtering, my list, inviting a wisher. */
public class WishJobTest extends GoWithSteps {

	/**
	 * Reads the user's wishes from the server. Tests use entry 0 as the newest and check its
	 * comments, praisenum or judgenum, or the list length.
	 */
	private static JSONObject wishes(Account a) throws Exception {
		return post("gowith/getLovetoList", "userId", a.userid_a + "", "filterId", "1");
	}

	/** Someone else's wish, newest of all. */
	private static Account wisher(String place) throws Exception {
		Account a = me("wisher");
		// Posts the wish straight to the server, so tests that need one don't go through
		// GuessToWhereActivity.
		post("gowith/publishLoveto", "userId", a.userid_a + "", "lovetoId", "", "type", "2", "place", place, "comments", "五月想去");
		return a;
	}

	@Test
	public void aWishIsPublishedAndListed() throws Exception {
		Account me = me("dreamer");
		GoWithActivity gw = open(GoWithActivity.class, null);
		gw.findViewById(R.id.add_btn).performClick();
		GuessToWhereActivity g = open(GuessToWhereActivity.class, started());
		// Submitting with nothing typed gives a prompt toast and publishes nothing.
		g.findViewById(R.id.btn_select_gtwa).performClick();
		assertEquals("说出你的出行愿望吧，万一实现了？", toast());
		type(g, R.id.tv_place_gtwa, "大理");
		type(g, R.id.comment_gpwa, "五月想去洱海");
		g.findViewById(R.id.btn_select_gtwa).performClick();
		// The publishing toast appears before the reply, and next() then waits for the return to
		// GoWithActivity.
		assertEquals("拼命发布中···", toast());
		Intent back = next();
		assertEquals(GoWithActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(g.isFinishing());
		assertEquals("五月想去洱海", wishes(me).getJSONArray("lovetoList").getJSONObject(0).getString("comments"));
		// served confirms that the request went out as an HTTPS POST to the publish path.
		assertTrue(served("HTTPS POST /api_inf/module/gowith/publishLoveto.do"));

		// The old list screen is left and a new one is opened with the returned intent, so the
		// list is loaded fresh from the server.
		leave(gw);
		ListView l = (ListView) open(GoWithActivity.class, back).findViewById(R.id.wishs_listview);
		await(() -> items(l) > 0);
		assertTrue(text(row(l, 0), R.id.usernic_iga).endsWith("想去 大理"));
	}

	@Test
	public void theWishPageSaysOnlyWhenTheNetworkGoes() throws Exception {
		Robolectric.buildService(ListenNetStateService.class).create();
		GuessToWhereActivity g = open(GuessToWhereActivity.class, new Intent());
		// Clears earlier toasts, so only toasts from the events below can be seen.
		ShadowToast.reset();
		// Neither an event-bus message nor a connectivity broadcast sent while a network is
		// present may produce a toast.
		EventBus.getDefault().post(new EventAction(100, "Update")); // a chat message arrives
		g.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertNull(toast());
		// With no active network, the same broadcast must produce the no-network toast.
		shadowOf((ConnectivityManager) g.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		g.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertEquals("木有可用网络，请检查！", toast());
	}

	@Test
	public void aWishIsPraisedAndDiscussed() throws Exception {
		Account owner = wisher("拉萨");
		me("fan");
		GoWithActivity gw = open(GoWithActivity.class, null);
		ListView l = (ListView) gw.findViewById(R.id.wishs_listview);
		await(() -> items(l) > 0);
		View wish = row(l, 0);
		wish.findViewById(R.id.ralyout_saygood).performClick();
		// The praise count changes on the row at once, and the server's praisenum is awaited
		// separately.
		assertEquals("1", text(wish, R.id.saygoodnum));
		await(() -> wishes(owner).getJSONArray("lovetoList").getJSONObject(0).getInt("praisenum") == 1);

		wish.findViewById(R.id.judgenum).performClick();
		Intent discuss = started();
		// The discussion opens as TYPE 3, the same type the comments posted below use.
		assertEquals(3, discuss.getIntExtra("TYPE", 0));
		// Ten earlier comments fill the first page, so the new comment pushes the oldest onto a
		// second page.
		for (int i = 1; i <= 10; i++) {
			post("common/addDiscuss", "gid", discuss.getStringExtra("GID"), "userid", owner.userid_a + "", "type", "3", "message", "早先" + i);
		}
		CommentListActivity c = open(CommentListActivity.class, discuss);
		c.findViewById(R.id.pubcmt_btn).performClick();
		assertEquals("请输入评论！", toast());
		type(c, R.id.edittxt, "一起去吧");
		c.findViewById(R.id.pubcmt_btn).performClick();
		await(() -> "感谢您的评论！".equals(toast()));
		ListView comments = (ListView) c.findViewById(R.id.comment_list);
		// The first page holds 10 comments, newest first, so the typed comment is row 0.
		await(() -> items(comments) == 10 && text(row(comments, 0), R.id.dis_txt).equals("一起去吧"));
		scrollToEnd((AutoListView) comments);
		await(() -> items(comments) == 11);
		// After the second page loads, the oldest comment, 早先1, is the last of 11 rows.
		assertEquals("早先1", text(row(comments, 10), R.id.dis_txt));
		// judgenum counts 10 posted comments plus the typed one.
		assertEquals(11, wishes(owner).getJSONArray("lovetoList").getJSONObject(0).getInt("judgenum"));
	}

	@Test
	public void wishesAreSearchedAndFilteredAndPraisedThere() throws Exception {
		// The nanoTime suffix makes the search match this wish alone.
		String place = "丽江" + System.nanoTime() % 100000;
		Account owner = wisher(place);
		me("searcher");
		GoWithActivity gw = open(GoWithActivity.class, null);
		gw.findViewById(R.id.search_btn_gwa).performClick();
		SearchForWantgoActivity s = open(SearchForWantgoActivity.class, started());
		type(s, R.id.edit_word, place);
		s.findViewById(R.id.search_sa_btn).performClick();
		ListView found = (ListView) s.findViewById(R.id.list_result);
		await(() -> items(found) == 1);
		row(found, 0).findViewById(R.id.ralyout_saygood).performClick();
		await(() -> wishes(owner).getJSONArray("lovetoList").getJSONObject(0).getInt("praisenum") == 1);
		// After late replies have landed, the list still shows one item, so praising neither
		// reloaded nor appended the list.
		settle();
		assertEquals(1, items(found));
		assertTrue(text(row(found, 0), R.id.usernic_iga).endsWith(place));
		found.performItemClick(null, 1, 0);
		// Clicking the result starts a screen whose TAUSERID is the wish author's id.
		assertEquals(owner.userid_a + "", started().getStringExtra("TAUSERID"));

		s.findViewById(R.id.rbtn_2).performClick();
		FilterResultActivity f = open(FilterResultActivity.class, started());
		assertEquals("只看男的", text(f.getWindow().getDecorView(), R.id.title_fra));
		ListView men = (ListView) f.findViewById(R.id.list_fresult);
		await(() -> items(men) > 0);
		int shown = items(men);
		assertTrue(text(row(men, 0), R.id.usernic_iga).endsWith(place));
		row(men, 0).findViewById(R.id.ralyout_saygood).performClick();
		// The same user praised this wish at 444, so this second praise brings praisenum from 1
		// back to 0.
		await(() -> wishes(owner).getJSONArray("lovetoList").getJSONObject(0).getInt("praisenum") == 0);
		settle();
		assertEquals(shown, items(men));
		// Keeps the current adapter: the reload on resume swaps it, and the count alone would not
		// show that the reload happened.
		Object before = men.getAdapter();
		leave(f);
		back(f); // the filter result reloads its first page
		await(() -> men.getAdapter() != before);
		assertEquals(shown, items(men));
		assertTrue(text(row(men, 0), R.id.usernic_iga).endsWith(place));
	}

	@Test
	public void aUserWhoLogsInFromTheWishPageThenAddsAWish() throws Exception {
		GoWithActivity gw = open(GoWithActivity.class, null);
		gw.findViewById(R.id.add_btn).performClick();
		// With no one logged in, adding a wish opens the login screen instead.
		assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
		leave(gw);
		me("latecomer"); // logged in as the login screen leaves it
		// After the login, resuming the same screen lets add open the wish form, so the login is
		// checked at click time.
		back(gw);
		gw.findViewById(R.id.add_btn).performClick();
		assertEquals(GuessToWhereActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void filteredWishesLoadWhenTheNetworkComesBack() throws Exception {
		String place = "喀纳斯" + System.nanoTime() % 100000;
		wisher(place);
		me("offline");
		open(GoWithActivity.class, null).findViewById(R.id.search_btn_gwa).performClick();
		SearchForWantgoActivity s = open(SearchForWantgoActivity.class, started());
		ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Keeps the active network so it can be restored at 496.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		s.findViewById(R.id.rbtn_2).performClick();
		FilterResultActivity f = open(FilterResultActivity.class, started());
		assertEquals(View.VISIBLE, f.findViewById(R.id.nonet_tip).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(net);
		// Clicking the no-network tip retries the load once the network is back.
		f.findViewById(R.id.nonet_tip).performClick();
		ListView men = (ListView) f.findViewById(R.id.list_fresult);
		await(() -> items(men) > 0);
		assertTrue(text(row(men, 0), R.id.usernic_iga).endsWith(place));
	}

	@Test
	public void myWishIsCancelledFromMyList() throws Exception {
		Account me = wisher("敦煌");
		IWantGoActivity mine = open(IWantGoActivity.class, new Intent().putExtra("TAUSERID", me.userid_a + ""));
		ListView l = (ListView) mine.findViewById(R.id.list_iga);
		await(() -> items(l) == 1);
		row(l, 0).findViewById(R.id.delete_btn).performClick();
		// The row is removed from the list at once, before the server confirms.
		assertEquals(0, items(l));
		// the list is reloaded from the server once the wish is gone there: then it shows its empty view
		MultiStateView state = (MultiStateView) mine.findViewById(R.id.statu_view);
		// The later reload from the server finds no wishes, so the list shows its empty state.
		await(() -> state.getView(MultiStateView.VIEW_STATE_EMPTY).getVisibility() == View.VISIBLE);
		assertEquals(0, wishes(me).getJSONArray("lovetoList").length());
	}

	@Test
	public void aWisherIsInvitedToMyTripAndJoins() throws Exception {
		Account wisher = wisher("漓江");
		Account me = me("host");
		int trip = journey(me, "端午漓江");
		// as() deleted the local database, so the route list the picker reads must be stored
		// again.
		myRoutes();
		GoWithActivity gw = open(GoWithActivity.class, null);
		ListView l = (ListView) gw.findViewById(R.id.wishs_listview);
		await(() -> items(l) > 0);
		row(l, 0).findViewById(R.id.apply_btn).performClick();
		Intent invite = started();
		// The newest wish in the list is the wisher's, so the invite goes to that user's id.
		assertEquals(wisher.userid_a + "", invite.getStringExtra("PartId"));
		InviteFriendActivity i = open(InviteFriendActivity.class, invite);
		i.findViewById(R.id.btn_ifa_s1).performClick();
		// Sending an invite before a trip is picked is refused with a toast.
		assertEquals("请先选择行程！", toast());
		i.findViewById(R.id.rlayout_ifa).performClick();
		Intent pickTrip = started();
		SelectRouteActivity s = open(SelectRouteActivity.class, pickTrip);
		((ListView) s.findViewById(R.id.myroutes_srda)).performItemClick(null, 0, 0);
		shadowOf(i).receiveResult(pickTrip, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		assertEquals("端午漓江", text(i.getWindow().getDecorView(), R.id.route_ifa));
		i.findViewById(R.id.btn_ifa_s1).performClick();
		await(() -> "邀请成功！".equals(toast()) && i.isFinishing());

		// Switches to the wisher's phone, where the trip's join page lists the offer.
		as(wisher);
		JoinRouteByIdActivity j = open(JoinRouteByIdActivity.class, new Intent().putExtra("RouteId", trip + ""));
		ListView offer = (ListView) j.findViewById(R.id.list_route);
		await(() -> items(offer) == 1);
		// This list is read through its adapter at position 0 directly, without the header offset
		// that row() adds.
		offer.getAdapter().getView(0, null, offer).findViewById(R.id.join_btn_item).performClick();
		await(() -> "恭喜，已加入行程！".equals(toast()) && j.isFinishing());

		as(me);
		// Logging back in as the host deleted the local database again, so the routes are stored
		// once more.
		myRoutes();
		InviteFriendActivity again = open(InviteFriendActivity.class, invite);
		again.findViewById(R.id.rlayout_ifa).performClick();
		pickTrip = started();
		s = open(SelectRouteActivity.class, pickTrip);
		((ListView) s.findViewById(R.id.myroutes_srda)).performItemClick(null, 0, 0);
		shadowOf(again).receiveResult(pickTrip, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		again.findViewById(R.id.btn_ifa_s1).performClick();
		// Inviting a user who has already joined the trip ends in the already-joined toast.
		await(() -> "TA已加入该行程！".equals(toast()));
	}
}
