/*
 * Drives the app end to end in Robolectric. start() builds the first intent, then keeps idling the
 * main looper, opening each activity and starting each service the app asks for. At the end it
 * renders the last activity's decor view into a PNG. open() sets up one activity and prints the
 * visible texts that collect() gathers from its view tree. The wait window restarts with every new
 * screen, so the run ends only after start.wait milliseconds pass with no new activity.
 */
package mailing.leyouyuan;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the manifest's launcher activity (or -Dstart.activity=<class> with
 * -Dstart.extras=name=value,...) in Robolectric with the replacement server up, lets the main looper
 * and the app's timers run as on a phone, follows and prints each screen and service that opens, and
 * saves a PNG of the last screen to target/screen.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.ensureStarted();
		Application app = RuntimeEnvironment.getApplication();
		String name = System.getProperty("start.activity");
		Intent intent = name == null || name.isEmpty()
				? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent(app, Class.forName(name));
		String extras = System.getProperty("start.extras", "");
		for (String kv : extras.split(",")) {
			if (!kv.contains("=")) continue;
			String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
			// The split is at the first '=', so a=b=c gives key a and value b=c. Values of at most
			// nine digits, optionally negative, become int extras, which keeps Integer.parseInt
			// from overflowing. Anything else, such as 12345678901 or 1.5, stays a String.
			if (v.matches("-?\\d{1,9}")) intent.putExtra(k, Integer.parseInt(v));
			else intent.putExtra(k, v);
		}
		Activity last = open(intent);
		long quiet = System.currentTimeMillis();
		// start.wait is read on every pass and defaults to 6000 ms. quiet is reset only when an
		// activity opens; a started service does not extend the wait.
		while (System.currentTimeMillis() - quiet < Long.getLong("start.wait", 6000)) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				Class<? extends Service> c = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
				// Each started service is created and given one start command with flags 0 and
				// start id 1.
				Robolectric.buildService(c, service).create().startCommand(0, 1);
				System.out.println("service: " + c.getName());
			}
			if (next != null) {
				last = open(next);
				quiet = System.currentTimeMillis();
			}
			// Real time passes between idles, so work on other threads can post its results to the
			// main looper before the next idle.
			Thread.sleep(50);
		}
		View root = last.getWindow().getDecorView();
		// The decor view is measured and laid out at exactly 480x800 before drawing, so the PNG
		// has that size.
		int w = 480, h = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("last screen " + last.getClass().getName() + " saved to target/screen.png");
	}

	private static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		List<String> texts = new ArrayList<>();
		collect(a.getWindow().getDecorView(), texts);
		System.out.println("screen: " + c.getName() + " " + intent.getExtras() + " shows " + texts);
		return a;
	}

	private static void collect(View v, List<String> texts) {
		// An invisible view ends the walk for its whole subtree. Once 12 texts are held, every
		// later call returns at once, so texts are kept in depth-first order up to that cap.
		if (v.getVisibility() != View.VISIBLE || texts.size() >= 12) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
		}
	}
}
