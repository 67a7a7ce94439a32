/*
 * Checks the friends' feed and a friend's own page. A journey posted for one user appears in the
 * other's `FriendsDynamicActivity`, and tapping it opens `PersonDynamicActivity`, titled with the
 * poster's nick and listing the same journey. After the poster's dynamics are set private on the
 * server, reopening the same intent gives a refusal toast.
 */
package mailing.leyouyuan.social;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import mailing.leyouyuan.Activity.FriendsDynamicActivity;
import mailing.leyouyuan.Activity.PersonDynamicActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.PersonDynamic;

import static org.junit.Assert.assertEquals;

/** J21/J23: my friends' activity feed, a friend's own dynamics, and a friend who keeps them private. */
public class DynamicsJobTest extends SocialCase {

	@Test
	public void friendsDynamicLeadsToTheirPageUntilMadePrivate() throws Exception {
		Account ann = signUp("安妮"), me = signUp("我");
		// The two users must be friends before the post, or the feed would not include ann's
		// journey.
		friends(me, ann);
		post("journey/newJourney", "userId", ann.userid_a + "", "title", "五一桂林");
		as(me);
		FriendsDynamicActivity feed = open(FriendsDynamicActivity.class, null);
		ListView list = (ListView) feed.findViewById(R.id.list_dynamix);
		waitFor(() -> titles(list).equals("五一桂林|"));
		list.performItemClick(null, 1, 0);
		Intent intent = started();
		PersonDynamicActivity person = open(PersonDynamicActivity.class, intent);
		assertEquals(ann.usernic_a + "的动态", ((TextView) person.findViewById(R.id.title_pda)).getText().toString());
		ListView own = (ListView) person.findViewById(R.id.list_dynamics);
		waitFor(() -> titles(own).equals("五一桂林|"));

		// User setting type 3 with value 0 is what this test expects to make ann's dynamics
		// private.
		post("user/userSettings", "userId", ann.userid_a + "", "type", "3", "setValue", "0");
		// The same intent is reused, so the server setting is the only thing that differs from the
		// first opening.
		open(PersonDynamicActivity.class, intent);
		waitFor(() -> "TA木有公开个人动态哦！".equals(toast()));
	}

	/**
	 * Joins the title of each `PersonDynamic` item followed by '|' and skips other items, so
	 * "五一桂林|" means exactly one dynamic.
	 */
	static String titles(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof PersonDynamic) b.append(((PersonDynamic) o).title).append('|');
		}
		return b.toString();
	}
}
