package mailing.leyouyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import huanxin.apihelper.DefaultHXSDKModel;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the replacement server up, and the few steps every job needs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

	/** The app keeps its preferences and local database in statics made with the first test's Context: each test starts logged out. */
	@Before
	public void startServer() throws Exception {
		StubServer.ensureStarted();
		AppsSessionCenter.logout(RuntimeEnvironment.getApplication());
	}

	/** A form POST to the replacement server, as the app's helpers send them (test set-up only). */
	public static JSONObject post(String action, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			body.append(URLEncoder.encode(kv[i], "UTF-8")).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/app_inf/module/" + action + ".do").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
			return new JSONObject(b.toString("UTF-8"));
		}
	}

	/** A phone number no other test uses. */
	public static String newPhone() {
		return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
	}

	/** Registers a new user on the server and logs in as the app does after a login (RegisterTwoActivity). */
	public static Account signUp(String nick) throws Exception {
		String phone = newPhone();
		post("user/register", "nickname", nick + phone.substring(7), "phone", phone, "password", "pw123456");
		JSONObject login = post("login/userLogin", "userName", phone, "userPassword", "pw123456");
		Account a = new Account(login.toString());
		AppsSessionCenter.saveAccount(a.account_a, a.username_a, a.sessionid, a.usernic_a, "pw123456", "0");
		AppsSessionCenter.setCurrentMemberId(a.userid_a + "");
		DefaultHXSDKModel model = new DefaultHXSDKModel(RuntimeEnvironment.getApplication());
		model.saveHXId(a.hx_user_a);
		model.savePassword(a.hx_paw_a);
		AppsSessionCenter.setIsLogin(true);
		AppsSessionCenter.setFirstLogin(false);
		return a;
	}

	/** The verification code the server last "sent" to the phone (it writes each to its log). */
	public static String smsCode(String phone) throws Exception {
		Matcher m = Pattern.compile("SMS to " + phone + ": (\\d+)").matcher(new String(Files.readAllBytes(StubServer.LOG.toPath()), "UTF-8"));
		String code = null;
		while (m.find()) code = m.group(1);
		return code;
	}

	/** Whether the server's log holds this text (what it was asked, and what it answered). */
	public static boolean served(String text) throws Exception {
		return new String(Files.readAllBytes(StubServer.LOG.toPath()), "UTF-8").contains(text);
	}

	private final List<ActivityController<?>> opened = new ArrayList<>();

	/** Opens a screen as the app does (the intent may be one the app started); it is closed after the test. */
	public <T extends Activity> T open(Class<T> c, Intent intent) {
		ActivityController<T> ac = Robolectric.buildActivity(c, intent == null ? new Intent(RuntimeEnvironment.getApplication(), c)
				: intent.setClass(RuntimeEnvironment.getApplication(), c)).setup();
		opened.add(ac);
		idle();
		return ac.get();
	}

	/** Some pages keep "loaded" flags in statics until they stop, so every screen a test opened is closed. */
	@After
	public void closeScreens() {
		for (ActivityController<?> ac : opened) ac.pause().stop().destroy();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (server replies arrive from worker threads), at most a minute (a slow machine needs it). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1200; i++) {
			idle();
			if (Boolean.TRUE.equals(condition.call())) return;
			Thread.sleep(50);
		}
		assertTrue("condition not met in time", condition.call());
	}

	/** As waitFor, with the main looper's clock moving on too (several replies are posted with a delay). */
	public static void await(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return condition.call();
		});
	}

	/** Scrolls the list to its end as a user does: it asks for its next page. */
	public static void scrollToEnd(AutoListView list) {
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) list.scrollListBy(200);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** The distinct keys of the list's rows of that class (its headers and footer hold none). */
	public static <T> Set<Object> distinct(ListView list, Class<T> c, Function<T, Object> key) {
		Set<Object> keys = new HashSet<>();
		for (int i = 0; i < list.getCount(); i++) if (c.isInstance(list.getItemAtPosition(i))) keys.add(key.apply(c.cast(list.getItemAtPosition(i))));
		return keys;
	}

	/** The text of a view of the screen ("" while the view is not on it yet, as a list's header before the list is laid out). */
	public static String text(Activity a, int id) {
		TextView v = a.findViewById(id);
		return v == null ? "" : v.getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps the item with this title in the app's latest PopupMenu. */
	public static void popup(String title) {
		PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) w.getContentView().findViewById(R.id.popup_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(list.getAdapter().getItem(i))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError(title + " is not in the menu");
	}

	/** The text of the latest toast, plain or of the app's own toast view (AppsToast). */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null) return null;
		View v = t.getView() == null ? null : t.getView().findViewById(R.id.toast_text_view);
		return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** The next activity the app started, or null. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
