/*
 * Two tests cover handing things to other people on a trip. The first builds a team through server
 * calls (call-up, invite, accept) and posts a public record. It then sends that record from the
 * diary row menu to the teammate and checks that the teammate's copy on the server names the
 * sender. The second test makes two users friends, goes from the trip's detail through team-making
 * to the friend picker, and invites the friend. Picking the same friend again after they have
 * joined gives a different toast.
 */
package mailing.leyouyuan.ontheway;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import mailing.leyouyuan.Activity.InTheWayActivity;
import mailing.leyouyuan.Activity.MakeTeamActivity;
import mailing.leyouyuan.Activity.MyAllFriendActivity;
import mailing.leyouyuan.Activity.MyRouteDetailActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.ShareToTeamerActivity;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10: a diary record sent to a teammate; a friend invited to the trip. */
public class ShareRecordJobTest extends TripCase {

	@Test
	public void aRecordIsSentToATeammate() throws Exception {
		Account mate = signUp("队友");
		Account me = signUp("领队");
		String rid = tripOnTheRoad(me.userid_a, "稻城亚丁").getInt("journeyId") + "";
		post("gowith/saveGather", "userId", me.userid_a + "", "journeyId", rid, "title", "稻城召集");
		post("gowith/sendInvite", "userId", me.userid_a + "", "partId", mate.userid_a + "", "journeyId", rid, "type", "1");
		// The mate accepts before the diary opens, so the share picker can list them. The leader
		// is left out of that list, as checked below.
		post("gowith/acceptInvite", "partId", mate.userid_a + "", "journeyId", rid);
		post("journey/updJourneyRecord", "userId", me.userid_a + "", "journeyId", rid, "type", "1", "fromId", "0", "isPublic", "1",
				"inTravel", "1", "city", "稻城", "place", "牛奶海", "gps", "100.33,28.39", "txt", "牛奶海真蓝", "recDate", "2015-05-03 12:00:00");
		InTheWayActivity diary = openDiary(rid);
		ListView dl = (ListView) diary.findViewById(R.id.mdatelist_v);
		await(() -> listShows(dl, "牛奶海真蓝"));
		// Row 0 is the posted record, and item 3 of its more menu opens the teammate picker.
		rowMenu(dl, 0, 3);
		ShareToTeamerActivity share = open(ShareToTeamerActivity.class, next(ShareToTeamerActivity.class));
		ListView team = (ListView) share.findViewById(R.id.list_mfriend);
		await(() -> listShows(team, mate.usernic_a));
		assertFalse(listShows(team, me.usernic_a));
		// The click goes through the list's listener with no row view; position 1 selects the
		// teammate.
		team.performItemClick(null, 1, 1);
		await(() -> "分享成功！".equals(toast()));
		String got = post("journey/getJourneyRecord", "userId", mate.userid_a + "", "journeyId", rid).toString();
		assertTrue(got.contains("牛奶海真蓝"));
		// The teammate's copy carries the sender's nickname in sName.
		assertTrue(got.contains("\"sName\":\"" + me.usernic_a + "\""));
	}

	@Test
	public void aFriendIsInvitedToTheTrip() throws Exception {
		Account friend = signUp("好友");
		Account me = signUp("发起人");
		// Friendship is set through the chat user names (hx_user_a), not the numeric user ids.
		post("user/addUserFriend", "userName", me.hx_user_a, "friendName", friend.hx_user_a);
		String rid = tripOnTheRoad(me.userid_a, "青海湖环线").getInt("journeyId") + "";
		MyRouteDetailActivity detail = open(MyRouteDetailActivity.class, new Intent().putExtra("RouteId", rid).putExtra("UserId", me.userid_a + ""));
		await(() -> shows(detail, "青海湖环线"));
		detail.findViewById(R.id.btn_invite_mrda).performClick();
		MakeTeamActivity team = open(MakeTeamActivity.class, next(MakeTeamActivity.class));
		team.findViewById(R.id.btn_invite_mta).performClick();
		Intent pick = next(MyAllFriendActivity.class);
		MyAllFriendActivity friends = open(MyAllFriendActivity.class, pick);
		ListView fl = (ListView) friends.findViewById(R.id.list_mfriend);
		await(() -> listShows(fl, friend.usernic_a));
		fl.performItemClick(null, 1, 1);
		await(() -> "邀请成功！".equals(toast()));
		// respcode 0 from the accept call confirms the invitation exists on the server.
		assertEquals("0", post("gowith/acceptInvite", "partId", friend.userid_a + "", "journeyId", rid).getString("respcode"));

		// The picker is reopened with the same intent. The friend has now joined, so picking them
		// gives the already-joined toast instead of a second invitation.
		MyAllFriendActivity again = open(MyAllFriendActivity.class, pick);
		ListView al = (ListView) again.findViewById(R.id.list_mfriend);
		await(() -> listShows(al, friend.usernic_a));
		al.performItemClick(null, 1, 1);
		await(() -> "TA已加入该行程！".equals(toast()));
	}
}
