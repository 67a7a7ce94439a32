package mailing.leyouyuan.journey;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mailing.leyouyuan.AppTest;

/** Steps the journey tests share. */
final class Journeys {
	private Journeys() {
	}

	/** A journey of the user, made on the server as NewRouteActivity's request makes it; its id. */
	static String newJourney(int userId, String title) throws Exception {
		return AppTest.post("journey/newJourney", "userId", userId + "", "title", title, "starting", "广州", "launchTime", "2015-06-01")
				.getInt("journeyId") + "";
	}

	/** A call-up (gathering) on the journey, as PubCallUpActivity's request makes it; its id. */
	static String gather(int userId, String journeyId, String requirement) throws Exception {
		return AppTest.post("gowith/saveGather", "userId", userId + "", "journeyId", journeyId, "title", "召集", "initnum", "4",
				"requirement", requirement).getInt("id") + "";
	}

	/** The next started activity of that class (others started before it are skipped), or null. */
	static Intent next(Class<?> c) {
		for (Intent i; (i = AppTest.started()) != null; ) {
			if (i.getComponent().getClassName().equals(c.getName())) return i;
		}
		return null;
	}

	/** Whether a visible text of the screen contains s (the screen is laid out first). */
	static boolean shows(Activity a, String s) {
		return find(a, s) != null;
	}

	/** The visible view whose text contains s (the screen is laid out first), or null. */
	static View find(Activity a, String s) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1600);
		return find(root, s);
	}

	private static View find(View v, String s) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), s);
			if (f != null) return f;
		}
		return null;
	}
}
