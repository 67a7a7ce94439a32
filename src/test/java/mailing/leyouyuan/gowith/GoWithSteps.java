package mailing.leyouyuan.gowith;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.easemob.chat.EMChatManager;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.MyRouteActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDbOpenHelper;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.UserInfoParse;

import static org.robolectric.Shadows.shadowOf;

/** Steps the group-travel tests share. */
public abstract class GoWithSteps extends AppTest {

	/** A new user, logged in on a phone of their own, with the profile the Me tab keeps locally (phone bound at sign-up). */
	public static Account me(String nick) throws Exception {
		Account a = signUp(nick);
		as(a);
		return a;
	}

	/** Back on the phone of a: logged in (also to the chat server) as the login screen leaves it, with the Me tab's profile. */
	public static void as(Account a) throws Exception {
		MyDbOpenHelper.getInstance(RuntimeEnvironment.getApplication()).closeDB();
		RuntimeEnvironment.getApplication().deleteDatabase("laoma_db");
		AppsSessionCenter.saveAccount(a.account_a, a.username_a, a.sessionid, a.usernic_a, "pw123456", "0");
		AppsSessionCenter.setCurrentMemberId(a.userid_a + "");
		MyApplication.LoginChatServer(a.hx_user_a, a.hx_paw_a);
		await(() -> a.hx_user_a.equals(EMChatManager.getInstance().getCurrentUser()));
		new MyDetailInfo(RuntimeEnvironment.getApplication())
				.saveMyInfo(new UserInfoParse(post("login/findUserInfo", "userId", a.userid_a + "")).getUserData());
	}

	/** A local guide (老马) of the seed data, logged in: no screen makes one. */
	public static Account guide() throws Exception {
		Account g = new Account(post("login/userLogin", "userName", "13900000432", "userPassword", "laoma432").toString());
		as(g);
		return g;
	}

	/** A journey of the user, made on the server as the plan screens make it. */
	public static int journey(Account a, String title) throws Exception {
		return post("journey/newJourney", "userId", a.userid_a + "", "title", title, "starting", "广州",
				"launchTime", "2030-05-01").getInt("journeyId");
	}

	/** A call-up (gathering) on the journey, as PubCallUpActivity's request makes it: 4 people, a SUV, deposit 100; its id. */
	public static String gather(Account a, int journey, String title) throws Exception {
		return post("gowith/saveGather", "userId", a.userid_a + "", "journeyId", journey + "", "title", title, "type", "3", "kind", "1",
				"initnum", "4", "initcar", "1", "poolnum", "3", "applycar", "SUV", "deposit", "100", "requirement", "AA制").getString("id");
	}

	/** Me → my routes: the list the route pickers read is stored locally by that screen. */
	public void myRoutes() throws Exception {
		ListView list = (ListView) open(MyRouteActivity.class, null).findViewById(R.id.myroute_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
	}

	/** The user leaves the screen for another: it pauses and stops (lists reload when shown again). */
	public static void leave(Activity a) {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		in.callActivityOnPause(a);
		in.callActivityOnStop(a);
	}

	/** The text a view of the screen (or row) shows. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The user comes back to a screen left for another: it restarts and resumes. */
	public static void back(Activity a) {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		in.callActivityOnRestart(a);
		in.callActivityOnStart(a);
		in.callActivityOnResume(a);
	}

	/** The number of data items a list shows (0 before it has an adapter). */
	public static int items(ListView l) {
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	/** The view of data item i of a list, as the list's adapter makes it (headers skipped). */
	public static View row(ListView l, int i) {
		return l.getAdapter().getView(l.getHeaderViewsCount() + i, null, l);
	}

	/** waitFor, with the main looper's clock running as on a phone (some replies are handed on with a delay). */
	public static void await(Callable<Boolean> condition) throws Exception {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.call();
		});
	}

	/** Lets replies still on their way arrive (for checks that something stays as it is). */
	public static void settle() throws Exception {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** The next screen the app starts, waiting for server replies. */
	public static Intent next() throws Exception {
		Intent[] i = new Intent[1];
		await(() -> (i[0] = started()) != null);
		return i[0];
	}
}
