/*
 * Four Robolectric tests drive a guide's profile screen and its tab fragments against the stub
 * server, using post to seed data or read back what the screens should show. They rely on
 * GuideCase helpers. locate runs the location service so the nearby list fills, next takes the
 * intent the app started for one screen class and skips the others, and row finds a list position
 * by item. page and timeline, at the end, find a tab's fragment among the activity's support
 * fragments and flatten the timeline list into one string the tests can search.
 */
package mailing.leyouyuan.guide;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;

import mailing.leyouyuan.Activity.ChatMsgActivity;
import mailing.leyouyuan.Activity.CommentActivity;
import mailing.leyouyuan.Activity.LaoMaInfoActivity;
import mailing.leyouyuan.Activity.MyHelpActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteDetailActivity;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.Helper;
import mailing.leyouyuan.objects.Nag;
import mailing.leyouyuan.ui.LaoMaCommentFragment;
import mailing.leyouyuan.ui.LaoMaTimeLineFragment;
import mailing.leyouyuan.ui.LeadTeamsFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J26: a guide's profile, reached from the helpers nearby: who he is, follow him, rate him, chat. */
public class GuideProfileJobTest extends GuideCase {

	@Test
	public void guideNearbyIsFollowedRatedAndChattedWith() throws Exception {
		Account me = signUp("驴友");
		// Guide 432 follows the new user first, so following back later makes the profile answer
		// with the mutual-follow toast awaited below.
		post("common/userAttention", "userId", "432", "targetId", me.userid_a + "", "type", "1");
		// The count is read before rating so the label checked after the new comment must be
		// exactly one higher, e.g. 5 becomes "评论数(6)".
		int comments = post("common/getComment", "gid", "432").getJSONObject("commentSUM").getInt("count");
		MyHelpActivity help = open(MyHelpActivity.class, null);
		// The helper list depends on location fixes, which only arrive once the service the screen
		// started is run.
		locate();
		ListView helpers = help.findViewById(R.id.loama_list);
		// row returns -1 while guide 432 is absent, so the wait holds only once his row has
		// loaded; the position is looked up again for the click.
		await(() -> row(helpers, h -> ((Helper) h).nb_userid == 432) > 0);
		shadowOf(helpers).performItemClick(row(helpers, h -> ((Helper) h).nb_userid == 432));
		// The profile intent is kept so the same profile can be reopened at the end to check what
		// the server stored.
		Intent profile = next(LaoMaInfoActivity.class);

		LaoMaInfoActivity lm = open(LaoMaInfoActivity.class, profile);
		await(() -> text(lm, R.id.title_lma).equals("李阿福"));
		assertEquals("LV3", text(lm, R.id.level_lma));
		assertEquals("徒步", text(lm, R.id.tag_v1));
		assertEquals("美食", text(lm, R.id.tag_v2));
		// The prefix is stripped to get the number, e.g. "粉丝:7" gives 7, and the reopened profile
		// must then show "粉丝:8".
		int fans = Integer.parseInt(text(lm, R.id.fansnum).replace("粉丝:", ""));
		lm.findViewById(R.id.loopup_lma).performClick();
		await(() -> "TA也关注了你哦！".equals(toast()));
		assertEquals("已关注", text(lm, R.id.loopup_lma));

		lm.findViewById(R.id.sendmsg_lma).performClick();
		Intent chat = next(ChatMsgActivity.class);
		// The chat partner id is the guide's user id with the lyy prefix, e.g. 432 gives "lyy432".
		assertEquals("lyy432", chat.getStringExtra("userId"));
		assertEquals("李阿福", chat.getStringExtra("ShowName"));

		lm.findViewById(R.id.tab_rb_3).performClick();
		// page fails with an AssertionError naming the class if the comment tab's fragment is not
		// attached.
		Fragment page = page(lm, LaoMaCommentFragment.class);
		page.getView().findViewById(R.id.layout_cf_editbtn).performClick();
		CommentActivity rate = open(CommentActivity.class, next(CommentActivity.class));
		((RatingBar) rate.findViewById(R.id.rbar_ca)).setRating(4);
		((EditText) rate.findViewById(R.id.edittxt)).setText("带队很稳");
		rate.findViewById(R.id.pubcmt_btn).performClick();
		await(() -> "感谢点评！".equals(toast()));
		// The label is checked on the fragment kept from the profile, so the rating must refresh
		// the page still open behind CommentActivity.
		await(() -> ((TextView) page.getView().findViewById(R.id.comment_num)).getText().toString().equals("评论数(" + (comments + 1) + ")"));

		// A fresh screen on the same intent loads again from the server, proving the follow was
		// stored and not only shown.
		LaoMaInfoActivity again = open(LaoMaInfoActivity.class, profile);
		await(() -> text(again, R.id.fansnum).equals("粉丝:" + (fans + 1)));
		assertEquals("已关注", text(again, R.id.loopup_lma));
	}

	@Test
	public void eachProfileShowsItsOwnGuidesTimelineAndTrips() throws Exception {
		// Logging in as guide 431 means the second profile opened below is another guide's, not
		// the user's own.
		guide(); // 张老马 sees his own profile, then another guide's
		// nOffset 100 fetches the whole list at once; the loop tops guide 432 up to 12 trips, so
		// with at most 12 seeded the trip added next makes the 13 asserted below.
		while (post("journey/myLaomaJourney", "userId", "432", "nOffset", "100").getJSONArray("journeyList").length() < 12) {
			post("journey/newJourney", "userId", "432", "title", "阿福又一程", "starting", "成都");
		}
		int trip = post("journey/newJourney", "userId", "432", "title", "阿福带队", "starting", "成都").getInt("journeyId");
		LaoMaInfoActivity zhang = open(LaoMaInfoActivity.class, new Intent().putExtra("TagertUserId", "431"));
		await(() -> timeline(zhang).contains("成为认证老马，累计带队32次"));
		LaoMaInfoActivity li = open(LaoMaInfoActivity.class, new Intent().putExtra("TagertUserId", "432"));
		await(() -> timeline(li).contains("成为实习老马"));
		// Guide 432's timeline must not carry entries from another guide's history.
		assertFalse(timeline(li).contains("川藏线"));

		li.findViewById(R.id.tab_rb_2).performClick(); // 组队记录
		ListView trips = page(li, LeadTeamsFragment.class).getView().findViewById(R.id.lead_lists);
		await(() -> row(trips, t -> ((Nag) t).routeid == trip) > 0);
		scrollToEnd((AutoListView) trips); // the second page starts at row 10, so all 13 show, each once
		// Header and footer rows are taken off the adapter count so only trips are counted.
		await(() -> trips.getAdapter().getCount() - trips.getHeaderViewsCount() - trips.getFooterViewsCount() == 13);
		// Thirteen distinct route ids among 13 rows shows that loading the second page added no
		// duplicate.
		assertEquals(13, distinct(trips, Nag.class, t -> t.routeid).size());
		trips.performItemClick(null, row(trips, t -> ((Nag) t).routeid == trip), 0);
		// The detail screen receives the trip id as a string extra.
		assertEquals(trip + "", next(RouteDetailActivity.class).getStringExtra("Gid"));
	}

	@Test
	public void followNeedsLoginAndAGuideThatExists() throws Exception {
		// No one is logged in at the start, so both follow and chat must stop at the login toast.
		LaoMaInfoActivity out = open(LaoMaInfoActivity.class, new Intent().putExtra("TagertUserId", "431"));
		out.findViewById(R.id.loopup_lma).performClick();
		assertEquals("请先登录哦！", toast());
		out.findViewById(R.id.sendmsg_lma).performClick();
		assertEquals("请先登录哦！", toast());

		signUp("驴友");
		// Id 999999 is not a guide the server knows, so loading the profile fails with a toast.
		LaoMaInfoActivity gone = open(LaoMaInfoActivity.class, new Intent().putExtra("TagertUserId", "999999"));
		await(() -> "获取信息失败！".equals(toast()));
		gone.findViewById(R.id.loopup_lma).performClick();
		// served checks that the follow request for the unknown id still went out.
		await(() -> served("targetId=[999999]"));
		// Ten rounds of 50 ms sleeps with idle give any late response time to land before the
		// label is checked.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("已关注", text(gone, R.id.loopup_lma));
	}

	@Test
	public void commentsLoadWhenTheNoNetworkTipIsTappedOnceOnlineAgain() throws Exception {
		Account me = signUp("驴友");
		// A seeded comment gives the page something to load once the network is back.
		post("common/saveComment", "gid", "432", "userId", me.userid_a + "", "type", "1", "score", "5", "message", "路线熟");
		LaoMaInfoActivity lm = open(LaoMaInfoActivity.class, new Intent().putExtra("TagertUserId", "432"));
		await(() -> text(lm, R.id.title_lma).equals("李阿福"));
		ConnectivityManager cm = (ConnectivityManager) lm.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so it can be restored after the offline check.
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network the comment fragment shows its no-network tip when the tab is
		// first opened.
		shadowOf(cm).setActiveNetworkInfo(null);
		lm.findViewById(R.id.tab_rb_3).performClick();
		View page = page(lm, LaoMaCommentFragment.class).getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.nonet_tip).getVisibility());
		shadowOf(cm).setActiveNetworkInfo(net);
		page.findViewById(R.id.nonet_tip).performClick();
		// The expected count is read only after reconnecting, so it includes the comment seeded
		// above.
		int comments = post("common/getComment", "gid", "432").getJSONObject("commentSUM").getInt("count");
		await(() -> ((TextView) page.findViewById(R.id.comment_num)).getText().toString().equals("评论数(" + comments + ")"));
		assertEquals(View.GONE, page.findViewById(R.id.nonet_tip).getVisibility());
	}

	static Fragment page(LaoMaInfoActivity a, Class<?> c) {
		// The first fragment of the requested class wins.
		for (Fragment f : a.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return f;
		throw new AssertionError(c.getSimpleName());
	}

	/**
	 * Each timeline row's text is followed by '|', e.g. rows "A" and "B" give "A|B|"; getView with
	 * a null convertView builds every row, shown or not, and an absent adapter gives "".
	 */
	static String timeline(LaoMaInfoActivity a) {
		StringBuilder b = new StringBuilder();
		ListView l = page(a, LaoMaTimeLineFragment.class).getView().findViewById(R.id.time_listv);
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			b.append(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.txt_date_content)).getText()).append('|');
		}
		return b.toString();
	}
}
