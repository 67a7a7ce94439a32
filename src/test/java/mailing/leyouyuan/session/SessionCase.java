package mailing.leyouyuan.session;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.datebasetools.InTheWayRecordDao;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.Travels;

/**
 * Base of the session tests. The app keeps its preferences and local database in statics made with the
 * first test's Context, so a login, a profile or unsynced records of an earlier test would show here:
 * each test starts logged out, with no local profile and no unsynced trip records.
 */
public abstract class SessionCase extends AppTest {

	@Before
	public void loggedOut() {
		InTheWayRecordDao records = new InTheWayRecordDao(RuntimeEnvironment.getApplication());
		for (Travels t : records.checkNeedUpdateRecordDate()) records.deleteRecord(t._id);
	}

	/** The next started activity of this class (others the screen started on the way are skipped). */
	public static Intent next(Class<?> c) throws Exception {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent i; (i = started()) != null; ) {
				if (i.getComponent().getClassName().equals(c.getName())) found[0] = i;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The user as the server keeps it. */
	public static JSONObject serverUser(Account a) throws Exception {
		return post("login/findUserInfo", "userId", a.userid_a + "").getJSONObject("user");
	}

	/** Whether the screen this intent starts is single in its task, as the manifest makes it. */
	public static boolean singleInTask(Intent i) {
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(i, 0).activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
	}

	/** Clicks the view and waits for this toast. */
	public static void tapFor(Activity a, int id, String toast) throws Exception {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		waitFor(() -> toast.equals(toast()));
	}
}
