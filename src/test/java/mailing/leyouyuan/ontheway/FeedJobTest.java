/*
 * Tests the public side of trip records. A traveller's public and private records are posted
 * directly to the server. A second user then likes one from the feed, discusses it, opens the
 * traveller's live page and follows them, and a signed-out user is refused a comment. The second
 * test checks that the own-travels list shows only public records and opens their discussion with
 * TYPE 2. record makes the same call as the diary's upload and returns the new record id, which
 * serves as the discussion's gid.
 */
package mailing.leyouyuan.ontheway;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import mailing.leyouyuan.Activity.CommentListActivity;
import mailing.leyouyuan.Activity.MyTravelActivity;
import mailing.leyouyuan.Activity.OnTheWayListActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.RouteLiveActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J11, J12, J20: the on-the-way feed, a record's discussion, a traveller's live page, my own records. */
public class FeedJobTest extends TripCase {

	/** Posts a record as the diary's upload does; its id. */
	static String record(Account a, String rid, String txt, String isPublic) throws Exception {
		// isPublic "1" makes the record public and "0" private. The reply's recId is turned into a
		// string for the later calls.
		return post("journey/updJourneyRecord", "userId", a.userid_a + "", "journeyId", rid, "type", "1", "fromId", "0", "isPublic", isPublic,
				"inTravel", "1", "city", "桂林", "place", "漓江", "gps", "110.29,25.27", "txt", txt, "recDate", "2015-05-04 10:00:00").getInt("recId") + "";
	}

	@Test
	public void aPublicRecordIsLikedDiscussedAndItsTravellerFollowed() throws Exception {
		Account traveller = signUp("旅人");
		String rid = tripOnTheRoad(traveller.userid_a, "漓江游").getInt("journeyId") + "";
		String gid = record(traveller, rid, "漓江真美", "1");
		record(traveller, rid, "私人笔记", "0");
		post("journey/publishJourney", "userId", traveller.userid_a + "", "journeyId", rid, "isPublic", "2"); // 实时发布
		Account me = signUp("看客");
		OnTheWayListActivity feed = open(OnTheWayListActivity.class, null);
		ListView fl = (ListView) feed.findViewById(R.id.onthewaylist_v);
		await(() -> listShows(fl, "漓江真美"));
		int row = 2; // below the pull header and the good-records header
		fl.getAdapter().getView(row, null, fl).findViewById(R.id.ralyout_saygood).performClick();
		// The like is checked through the server's count. This traveller is new, so praisenum 1
		// means exactly one like was stored.
		await(() -> post("ontrip/userTripRecord", "userId", traveller.userid_a + "").toString().contains("\"praisenum\":1"));

		fl.getAdapter().getView(row, null, fl).findViewById(R.id.judgenum).performClick();
		CommentListActivity talk = open(CommentListActivity.class, next(CommentListActivity.class));
		// This placeholder shows while the record has no comments yet.
		await(() -> shows(talk, "抢个沙发坐坐吧"));
		talk.findViewById(R.id.pubcmt_btn).performClick();
		// An empty comment is refused with a toast before anything is posted.
		assertEquals("请输入评论！", toast());
		((EditText) talk.findViewById(R.id.edittxt)).setText("真美");
		talk.findViewById(R.id.pubcmt_btn).performClick();
		await(() -> "感谢您的评论！".equals(toast()) && listShows((ListView) talk.findViewById(R.id.comment_list), "真美"));
		// The id returned by record() is the discussion's gid, so this confirms the comment was
		// stored against the public record.
		assertTrue(post("common/getDiscuss", "gid", gid).toString().contains("真美"));

		View liveBtn = fl.getAdapter().getView(row, null, fl).findViewById(R.id.btn_liveroute);
		assertEquals(View.VISIBLE, liveBtn.getVisibility());
		liveBtn.performClick();
		RouteLiveActivity live = open(RouteLiveActivity.class, next(RouteLiveActivity.class));
		await(() -> shows(live, "漓江真美") && shows(live, traveller.usernic_a));
		// The live page shows the traveller's public record and nickname, but not the private
		// record posted to the same journey.
		assertFalse(shows(live, "私人笔记"));
		live.findViewById(R.id.btn_lookup).performClick();
		await(() -> shows(live, "已关注"));
		feed.findViewById(R.id.fiter_otwla).performClick();
		popupItem(1); // 只看关注
		// The list filtered to followed users still shows the record, because the follow above was
		// stored.
		await(() -> listShows(fl, "漓江真美"));

		// Turning off the session's login flag is enough for the comment screen to refuse posting.
		AppsSessionCenter.setIsLogin(false);
		CommentListActivity out = open(CommentListActivity.class, new Intent().putExtra("GID", gid).putExtra("TYPE", 2));
		((EditText) out.findViewById(R.id.edittxt)).setText("路过");
		out.findViewById(R.id.pubcmt_btn).performClick();
		assertEquals("想吐槽，请先登录哦！", toast());
	}

	@Test
	public void myTravelsListOnlyMyPublicRecords() throws Exception {
		Account me = signUp("自己");
		String rid = tripOnTheRoad(me.userid_a, "西湖").getInt("journeyId") + "";
		record(me, rid, "断桥残雪", "1");
		record(me, rid, "私人笔记", "0");
		MyTravelActivity mine = open(MyTravelActivity.class, null);
		ListView l = (ListView) mine.findViewById(R.id.travel_list);
		await(() -> listShows(l, "断桥残雪"));
		assertFalse(listShows(l, "私人笔记"));
		View row = l.getAdapter().getView(1, null, l);
		row.findViewById(R.id.judgenum).performClick();
		// A discussion opened from one's own travels list is started with TYPE 2, the same value
		// the signed-out case passes by hand.
		assertEquals(2, next(CommentListActivity.class).getIntExtra("TYPE", 0));
	}
}
