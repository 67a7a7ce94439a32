/*
 * Covers the main screen after a fresh start. The welcome screen stores three notices in the local
 * database, the dashboard's slideshow shows them, and each tile starts its own screen. Other tests
 * check the trip-in-progress state, a profile reply that arrives after the screen is destroyed,
 * and the discover tab's entries. next() reduces the latest started intent to its bare class name,
 * so entries compare against plain strings. freshInstall() restores the first-install flag after
 * each test.
 */
package mailing.leyouyuan.discover;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.*;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.datebasetools.NoticeDao;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.servers.LocationServer;
import mailing.leyouyuan.tools.AppsLocalConfig;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J03 the home dashboard, J06 the discover tab's entries, J37 a web notice. */
public class HomeTest extends AppTest {

	private static String next() {
		Intent it = started();
		// The regex drops everything up to the last dot, so a.b.HotLineActivity becomes
		// HotLineActivity. With no started intent, next() returns null.
		return it == null ? null : it.getComponent().getShortClassName().replaceFirst("^.*\\.", "");
	}

	/** The start below uses up the app's first-install flag, a static that outlasts the test: give it back. */
	@After
	public void freshInstall() {
		AppsLocalConfig.saveConfig(AppsLocalConfig.ISFIRSTINSTALL, true, AppsLocalConfig.BOOLEAN_TYPE);
	}

	@Test
	public void bannerFromStartNoticesAndEntries() throws Exception {
		Screens.loggedOut();
		open(WelcomeActivity.class, null);
		NoticeDao notices = new NoticeDao(RuntimeEnvironment.getApplication());
		// The notices are stored from a server reply, so the test waits until the DAO returns all
		// three before opening the main screen.
		waitFor(() -> notices.getNoticesDate().size() == 3);
		MainActivity main = open(MainActivity.class, null);
		// The pager is the slideshow view's first child. instantiateItem builds a page view, so it
		// can be clicked without scrolling.
		ViewPager slides = (ViewPager) ((ViewGroup) main.findViewById(R.id.slideshowView)).getChildAt(0);
		assertEquals(3, slides.getAdapter().getCount());
		((View) slides.getAdapter().instantiateItem(slides, 1)).performClick();
		Intent line = started();
		assertEquals(LineRouteDetailActivity.class.getName(), line.getComponent().getClassName());
		assertEquals("103", line.getStringExtra("Gid"));
		((View) slides.getAdapter().instantiateItem(slides, 2)).performClick();
		ShowWebActivity web = open(ShowWebActivity.class, started());
		assertEquals("乐友圆俱乐部招募", text(web, R.id.title_action));
		assertEquals("http://app.travel-club.example/club/assem.html", shadowOf((WebView) web.findViewById(R.id.swa_wv)).getLastLoadedUrl());

		int[] buttons = { R.id.btn_m1, R.id.btn_m2, R.id.btn_m3, R.id.btn_m4, R.id.new_route_btn };
		String[] screens = { "HotLineActivity", "GoWithActivity", "NagTeamActivity", "OnTheWayListActivity", "PlanRouteActivity" };
		// Logged out with no trip set, the new-route tile is visible; the trip test below expects
		// it to be gone.
		assertEquals(View.VISIBLE, main.findViewById(R.id.new_route_btn).getVisibility());
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], next());
		}
	}

	@Test
	public void tripInTheWayOpensTheTripAndReportsPosition() throws Exception {
		Screens.loggedOut();
		Account me = signUp("home");
		AppsSessionCenter.setInTheWayRoute("55", "1", "西藏", "grp9");
		MainActivity main = open(MainActivity.class, null);
		assertEquals(View.GONE, main.findViewById(R.id.new_route_btn).getVisibility());
		Intent service;
		// The empty loop body discards other started services until the location service's intent
		// comes up.
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
				&& !service.getComponent().getClassName().equals(LocationServer.class.getName())) {
		}
		// For the trip in progress, the location service must be started with mTime 30.
		assertEquals(30, service.getIntExtra("mTime", 0));
		main.findViewById(R.id.intheway_btn).performClick();
		Intent trip = started();
		assertEquals(InTheWayActivity.class.getName(), trip.getComponent().getClassName());
		assertEquals("55", trip.getStringExtra("RouteId"));
		assertEquals("西藏", trip.getStringExtra("TITLE"));
		assertEquals("grp9", trip.getStringExtra("IMGROUP"));
		assertEquals(me.userid_a + "", trip.getStringExtra("Creater"));
		main.findViewById(R.id.myroute_btn1).performClick();
		assertEquals("MyRouteActivity", next());
	}

	/** The profile the "me" tab asks for may come back after the user has left the main screen. */
	@Test
	public void leavingBeforeTheProfileComesBack() throws Exception {
		Screens.loggedOut();
		// The controller is built here instead of through open(), because the test pauses and
		// destroys it itself before the profile reply can arrive.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		TextView follows = main.get().findViewById(R.id.lookupnum);
		signUp("home");
		new MyDetailInfo(RuntimeEnvironment.getApplication()).deleteMyInfo(); // not stored here yet
		main.pause().resume(); // logged in meanwhile: the tab asks the server
		main.pause().stop().destroy();
		// This passes only if the late reply still fills the label of the already destroyed
		// screen.
		waitFor(() -> follows.getText().toString().startsWith("关注 "));
	}

	@Test
	public void discoverEntries() throws Exception {
		Screens.loggedOut();
		MainActivity main = open(MainActivity.class, null);
		((RadioButton) main.findViewById(R.id.rb_faxian)).setChecked(true);
		// Idling lets the tab switch finish, so the discover menu views are in place before the
		// clicks.
		idle();
		int[] menus = { R.id.layout_menu1, R.id.layout_menu2, R.id.layout_menu3, R.id.layout_menu4, R.id.layout_menu6, R.id.layout_menu7 };
		String[] screens = { "MyHelpActivity", "CarServerActivity", "NearbyFriendActivity", "GoodRecordListActivity", "GiftListActivity", "AllMerchantActivity" };
		for (int i = 0; i < menus.length; i++) {
			main.findViewById(menus[i]).performClick();
			assertEquals(screens[i], next());
		}
		main.findViewById(R.id.layout_menu5).performClick();
		// Menu 5 needs a login: while logged out it starts nothing and shows a toast instead.
		assertNull(started());
		assertEquals("请先登录哦", toast());
	}
}
