/*
 * Two Robolectric tests drive the screen that finds a trip by its id, either typed into a search
 * box or passed as the RouteId extra of an invitation. A searched trip is shown without a join
 * button, and one opened from an invitation can be joined.
 */
package mailing.leyouyuan.journey;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.JoinRouteByIdActivity;
import mailing.leyouyuan.Activity.R;

import static mailing.leyouyuan.journey.Journeys.newJourney;
import static mailing.leyouyuan.journey.Journeys.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Joining a trip by its id or from an invitation. */
public class JoinTripJobTest extends AppTest {

	@Test
	public void aTripIsFoundByIdAndJoinedFromTheInvitation() throws Exception {
		int owner = signUp("inviter").userid_a;
		String rid = newJourney(owner, "洱海骑行");
		// The invitee signs up last, so the join below belongs to this user, as getMyJourney
		// confirms.
		int me = signUp("invitee").userid_a;

		JoinRouteByIdActivity s = open(JoinRouteByIdActivity.class, null);
		((EditText) s.findViewById(R.id.edit_txt_search)).setText("999999");
		s.findViewById(R.id.search_jrba_btn).performClick();
		// An unknown id gives a not-found toast.
		await(() -> "木有找到该行程！".equals(toast()));
		((EditText) s.findViewById(R.id.edit_txt_search)).setText(rid);
		s.findViewById(R.id.search_jrba_btn).performClick();
		await(() -> shows(s, "洱海骑行"));
		// A trip found by search is shown without a join button.
		assertFalse(shows(s, "加入"));

		JoinRouteByIdActivity a = open(JoinRouteByIdActivity.class, new Intent().putExtra("RouteId", rid));
		await(() -> shows(a, "洱海骑行") && shows(a, "加入"));
		a.findViewById(R.id.join_btn_item).performClick();
		// Joining shows the success toast and closes the screen.
		await(() -> "恭喜，已加入行程！".equals(toast()) && a.isFinishing());
		assertTrue(post("journey/getMyJourney", "userId", me + "").toString().contains("洱海骑行"));
	}

	@Test
	public void anInvitationToAMissingTripIsNotTakenAsJoined() throws Exception {
		signUp("invitee");
		JoinRouteByIdActivity a = open(JoinRouteByIdActivity.class, new Intent().putExtra("RouteId", "999999"));
		await(() -> "木有找到该行程！".equals(toast()));
		// A missing trip leaves the screen open.
		assertFalse(a.isFinishing());
	}
}
