package mailing.leyouyuan.ontheway;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.InTheWayActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.datebasetools.MyDbOpenHelper;

import static org.robolectric.Shadows.shadowOf;

/** The on-the-way jobs' steps: a trip on the road, the services the screens start, row menus and popups. */
public abstract class TripCase extends AppTest {

	/** The local database helper is a singleton: each test starts on its own empty database. */
	@Before
	public void freshDatabase() {
		MyDbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).closeDB();
	}

	/** A journey of the user, made and set on the road as NewRouteActivity and StartRouteActivity do; the reply. */
	static JSONObject tripOnTheRoad(int userId, String title) throws Exception {
		JSONObject j = post("journey/newJourney", "userId", userId + "", "title", title, "starting", "广州");
		post("journey/launchJourney", "userId", userId + "", "journeyId", j.getInt("journeyId") + "");
		return j;
	}

	/** The trip's diary, opened as the list of trips opens it (not as a preview). */
	InTheWayActivity openDiary(String rid) {
		return open(InTheWayActivity.class, new Intent().putExtra("RouteId", rid).putExtra("RecordPreLook", false));
	}

	/** Waits as AppTest.waitFor, running the services the screens start meanwhile, as the system would. */
	public static void await(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s).create().startCommand(0, 1);
			}
			return condition.call();
		});
	}

	/** The next started activity of that class (others started before it are skipped), or null. */
	static Intent next(Class<?> c) {
		for (Intent i; (i = started()) != null; ) {
			if (i.getComponent().getClassName().equals(c.getName())) return i;
		}
		return null;
	}

	/** Whether a visible text of the screen contains s. */
	static boolean shows(Activity a, String s) {
		return shows(a.getWindow().getDecorView(), s);
	}

	/** Whether a visible text of a row of the list contains s. */
	static boolean listShows(ListView l, String s) {
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
			View row = l.getAdapter().getView(i, null, l);
			if (row != null && shows(row, s)) return true;
		}
		return false;
	}

	static boolean shows(View v, String s) {
		if (v.getVisibility() != View.VISIBLE) return false;
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
		}
		return false;
	}

	/** Taps item `item` of the popup menu shown last (the app's PopupMenu). */
	static void popupItem(int item) {
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) pw.getContentView().findViewById(R.id.popup_list)).performItemClick(null, item, item);
	}

	/** Opens the "more" menu of a diary row (MdateListViewAdapter) and taps item `item`. */
	static void rowMenu(ListView diary, int row, int item) {
		diary.getAdapter().getView(row, null, diary).findViewById(R.id.imore_btn).performClick();
		popupItem(item);
	}
}
