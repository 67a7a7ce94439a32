/*
 * Three Robolectric tests cover the comment screen: its input checks and the stored score, loading
 * a second page without repeats, and reaching it from a finished trip. Trips are made with the
 * Journeys helpers newJourney and gather, and screens are followed through the intents they start.
 */
package mailing.leyouyuan.journey;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.CommentActivity;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteCommentActivity;
import mailing.leyouyuan.Activity.RouteDetailActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.Comment;

import static mailing.leyouyuan.journey.Journeys.gather;
import static mailing.leyouyuan.journey.Journeys.newJourney;
import static mailing.leyouyuan.journey.Journeys.next;
import static mailing.leyouyuan.journey.Journeys.shows;
import static org.junit.Assert.assertEquals;

/** Reading and adding scored comments on a route, and rating a finished trip. */
public class CommentJobTest extends AppTest {

	@Test
	public void aRouteIsRatedAfterTheInputChecksAndTheCommentListed() throws Exception {
		int owner = signUp("host").userid_a;
		// gather turns the new trip into a gathering whose id, not the trip id, is what the
		// comment screen receives.
		String rid = newJourney(owner, "张家界三日");
		String gid = gather(owner, rid, "");
		// A second user signs up after the host, so the rating below comes from someone other than
		// the trip's owner.
		signUp("rater");
		RouteDetailActivity r = open(RouteDetailActivity.class, new Intent().putExtra("RouteId", rid));
		await(() -> shows(r, "张家界三日") && shows(r, "0人评论啦"));
		r.findViewById(R.id.rlayout_coment).performClick();
		Intent ci = next(CommentActivity.class);
		assertEquals(Integer.parseInt(gid), ci.getIntExtra("GID", 0));
		// The comment intent carries the gathering id as an int under "GID" and RCode 101.
		assertEquals(101, ci.getIntExtra("RCode", 0));

		CommentActivity c = open(CommentActivity.class, ci);
		await(() -> "抢个沙发坐坐吧！".equals(toast()));
		c.findViewById(R.id.pubcmt_btn).performClick();
		// The checks run in order: no rating gives "先评分吧！", then a rating with no text gives
		// "不要惜字如金好吗！", then both together post the comment.
		assertEquals("先评分吧！", toast());
		((RatingBar) c.findViewById(R.id.rbar_ca)).setRating(4);
		c.findViewById(R.id.pubcmt_btn).performClick();
		assertEquals("不要惜字如金好吗！", toast());
		((EditText) c.findViewById(R.id.edittxt)).setText("天门山很值得");
		c.findViewById(R.id.pubcmt_btn).performClick();
		await(() -> "感谢点评！".equals(toast()) && shows(c, "天门山很值得"));
		JSONObject sum = post("common/getComment", "gid", gid, "nStart", "0", "nOffset", "10").getJSONObject("commentSUM");
		assertEquals("1", sum.getString("count"));
		// The server keeps the count as the string "1" and the sum of scores, here the one rating
		// of 4.
		assertEquals(4.0, sum.getDouble("sum"), 0);

		// Only the login flag is cleared, and a filled-in comment is then refused with the login
		// toast.
		AppsSessionCenter.setIsLogin(false);
		CommentActivity out = open(CommentActivity.class, ci);
		((RatingBar) out.findViewById(R.id.rbar_ca)).setRating(3);
		((EditText) out.findViewById(R.id.edittxt)).setText("路不好走");
		out.findViewById(R.id.pubcmt_btn).performClick();
		assertEquals("想吐槽，请先登录哦！", toast());
	}

	@Test
	public void moreCommentsAreLoadedOnceEach() throws Exception {
		int me = signUp("reader").userid_a;
		String rid = newJourney(me, "多评论");
		for (int i = 1; i <= 12; i++) {
			// The comments go straight to the trip id with type 2, so the screen below is opened
			// on the trip id, not a gathering.
			post("common/saveComment", "gid", rid, "userId", me + "", "score", "4", "message", "第" + i + "条", "type", "2");
		}
		CommentActivity c = open(CommentActivity.class, new Intent().putExtra("GID", Integer.parseInt(rid)).putExtra("RCode", 101));
		AutoListView list = (AutoListView) c.findViewById(R.id.list_coms);
		// The first page holds 10 comments and the adapter counts two further rows that are not
		// comments.
		await(() -> list.getAdapter().getCount() == 10 + 2);
		scrollToEnd(list);
		await(() -> list.getAdapter().getCount() == 12 + 2);
		Set<String> shown = new HashSet<>();
		// Positions 1 to 12 are read because the first adapter row is not a comment.
		for (int i = 1; i <= 12; i++) shown.add(((Comment) list.getAdapter().getItem(i)).comm_txt);
		// Twelve distinct texts show the second page added the last two comments without repeating
		// the first ten.
		assertEquals(12, shown.size());
	}

	@Test
	public void aFinishedTripOffersItsRouteForRating() throws Exception {
		int me = signUp("traveller").userid_a;
		String rid = newJourney(me, "环青海湖");
		String gid = gather(me, rid, "");
		// Ending the trip is what makes its detail screen offer the rating button.
		post("journey/endJourney", "journeyId", rid, "userId", me + "", "conclusion", "圆满");
		MyRouteDetailActivity d = open(MyRouteDetailActivity.class, new Intent().putExtra("RouteId", rid).putExtra("UserId", me + ""));
		await(() -> shows(d, "评价"));
		d.findViewById(R.id.btn_comment_mrda).performClick();
		RouteCommentActivity rc = open(RouteCommentActivity.class, next(RouteCommentActivity.class));
		await(() -> shows(rc, "环青海湖"));
		ListView list = (ListView) rc.findViewById(R.id.list_obj);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent ci = next(CommentActivity.class);
		assertEquals(101, ci.getIntExtra("RCode", 0));
		// Rating from a finished trip reaches the same comment screen, with the gathering's id and
		// RCode 101.
		assertEquals(Integer.parseInt(gid), ci.getIntExtra("GID", 0));
	}
}
