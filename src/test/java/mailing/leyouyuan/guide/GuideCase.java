package mailing.leyouyuan.guide;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.servers.LocationServer;

import static org.robolectric.Shadows.shadowOf;

/** Set-up of the guide and merchant jobs: no one logged in and no local data at the start, and the steps they share. */
public abstract class GuideCase extends AppTest {
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@After
	public void closeOwnScreens() {
		for (ActivityController<?> c : screens) c.pause().stop().destroy();
	}

	/** Logs in as the seeded guide 张老马 (id 431, is_horse 3; no screen makes a guide), as signUp does for a new user. */
	public static Account guide() throws Exception {
		JSONObject login = post("login/userLogin", "userName", "laoma_zhang", "userPassword", "laoma431");
		Account a = new Account(login.toString());
		AppsSessionCenter.saveAccount(a.account_a, a.username_a, a.sessionid, a.usernic_a, "laoma431", "0");
		AppsSessionCenter.setCurrentMemberId(a.userid_a + "");
		AppsSessionCenter.setIsLogin(true);
		return a;
	}

	/** Opens a screen whose controller the test keeps (to pause and resume it, as going to another screen and back does). */
	public <T extends Activity> ActivityController<T> screen(Class<T> c, Intent intent) {
		ActivityController<T> ac = Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup();
		screens.add(ac);
		idle();
		return ac;
	}

	/** Runs the location service the screen started; its fixes reach the screen as broadcasts. */
	public static void locate() {
		Intent s;
		while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (String.valueOf(s.getComponent()).contains("LocationServer") || LocationServer.class.getName().equals(s.getAction())) {
				Robolectric.buildService(LocationServer.class, s).create().startCommand(0, 1);
			}
		}
		idle();
	}

	/** The next screen of this class the app started (others started on the way are passed over). */
	public static Intent next(Class<?> c) {
		for (Intent i; (i = started()) != null; ) {
			if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) return i;
		}
		throw new AssertionError(c.getSimpleName() + " not started");
	}

	/** Taps the item at pos of the popup menu shown last. */
	public static void pick(int pos) {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		shadowOf((ListView) w.getContentView().findViewById(R.id.popup_list)).performItemClick(pos);
		idle();
	}

	/** The list position of the first row whose item passes the test, or -1. */
	public static int row(ListView list, Predicate<Object> item) {
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (a.getItem(i) != null && item.test(a.getItem(i))) return i;
		}
		return -1;
	}

	/** The view of the row at pos, laid out as on a phone. */
	public static View row(RecyclerView list, int pos) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.findViewHolderForAdapterPosition(pos).itemView;
	}
}
