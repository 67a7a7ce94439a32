/*
 * Puts bob at the app's last stored position so he counts as near me. With me logged in, the test
 * waits for his row, greets him, switches myself to hidden and opens his page. The hidden flag is
 * app-wide, so it is reset before and after each test. The server is polled because its copy
 * changes after the screen's.
 */
package mailing.leyouyuan.social;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import mailing.leyouyuan.Activity.MyFriendOfImActivity;
import mailing.leyouyuan.Activity.NearbyFriendActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J21: people near my last position are listed; I greet one, hide myself, and open one's page. */
public class NearbyJobTest extends SocialCase {

	/** The app's settings outlive a test in one JVM: the others expect me visible. */
	@Before
	@After
	public void visible() {
		AppsSessionCenter.setHindMySelf(false);
	}

	@Test
	public void nearbyUserGreetedAndOpened() throws Exception {
		Account bob = signUp("鲍勃"), me = signUp("我");
		// The stored position is one "lat,lng" string, and its two parts become bob's GPS fix.
		String[] latLng = AppsSessionCenter.getLastLatLot().split(",");
		post("common/updGps", "userid", bob.userid_a + "", "lat", latLng[0], "lng", latLng[1]);
		as(me);
		NearbyFriendActivity nearby = open(NearbyFriendActivity.class, null);
		ListView list = (ListView) nearby.findViewById(R.id.list_nfa);
		// A one-element array lets the lambda hand back the position it found.
		int[] at = { -1 };
		waitFor(() -> (at[0] = position(list, bob)) >= 0);
		list.getAdapter().getView(at[0], null, list).findViewById(R.id.hi_btn).performClick();
		waitFor(() -> "TA已收到问候！".equals(toast()));

		nearby.findViewById(R.id.rlayout_nbuf).performClick();
		assertEquals("已隐身", ((TextView) nearby.findViewById(R.id.tip_nbuf)).getText().toString());
		waitFor(() -> post("login/findUserInfo", "userId", me.userid_a + "").getJSONObject("user").getInt("ishide") == 1);

		// Uses the same adapter index found above, so headers are counted the way the list counts
		// them.
		list.performItemClick(null, at[0], 0);
		Intent page = started();
		assertEquals(MyFriendOfImActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(bob.hx_user_a, page.getStringExtra("uid"));
		assertEquals(bob.userid_a + "", page.getStringExtra("TargerUid"));
	}

	/** The list position (headers counted) of the user, or -1. */
	static int position(ListView list, Account a) {
		// Items that are not Helper rows, such as headers, are skipped, and the first row whose
		// hxid matches wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof Helper && a.hx_user_a.equals(((Helper) o).hxid)) return i;
		}
		return -1;
	}
}
