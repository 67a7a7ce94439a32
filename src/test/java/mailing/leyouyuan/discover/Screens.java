package mailing.leyouyuan.discover;

import android.app.Activity;

import org.robolectric.shadows.ShadowActivity;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the discover tests share. */
final class Screens {
	private Screens() {
	}

	/** The session lives in statics that outlast a test: a user logged out, with no trips and no located city. */
	static void loggedOut() {
		AppsSessionCenter.setIsLogin(false);
		AppsSessionCenter.setCurrentMemberId("");
		AppsSessionCenter.setInTheWayRoute(null, null, null, null);
		AppsSessionCenter.setIsHaveRoute(false);
		AppsSessionCenter.setLastLocalCity("");
	}

	/** A journey of the user, made as the plan screens make one; answers its id. */
	static String journey(Account a, String title) throws Exception {
		return AppTest.post("journey/newJourney", "userId", a.userid_a + "", "starting", "广州", "destinations", "[]",
				"title", title, "launchTime", "2015-05-01").get("journeyId").toString();
	}

	/** Three journeys fulfil task 414 (创建3个行程), whose award is 80 gold. */
	static void earn80Gold(Account a) throws Exception {
		for (int i = 0; i < 3; i++) journey(a, "行程" + i);
		assertEquals("0", AppTest.post("task/getTaskAward", "userId", a.userid_a + "", "taskId", "414").getString("respcode"));
	}

	/** Opens the screen the caller started for result, as the app would. */
	static <T extends Activity> T forResult(AppTest test, Activity caller, Class<T> c, ShadowActivity.IntentForResult[] out) {
		out[0] = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(c.getName(), out[0].intent.getComponent().getClassName());
		return test.open(c, out[0].intent);
	}

	/** Hands the finished screen's result back to its caller. */
	static void answer(Activity caller, ShadowActivity.IntentForResult ifr, Activity callee) {
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(ifr.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
		AppTest.idle();
	}
}
