package mailing.leyouyuan.social;

import android.app.Activity;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import huanxin.apihelper.DefaultHXSDKModel;
import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.MyApplication;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.UserInfoParse;

import static org.robolectric.Shadows.shadowOf;

/** The social jobs' set-up: no one logged in and no local data at the start and the end; switching the app's user, IM included. */
public abstract class SocialCase extends AppTest {

	@Before
	public void noOneLoggedIn() throws Exception {
		imOut();
		AppsSessionCenter.logout(RuntimeEnvironment.getApplication());
	}

	/** Logs out again, so that no other test finds this test's user or local data. */
	@After
	public void logOut() throws Exception {
		imOut();
		AppsSessionCenter.logout(RuntimeEnvironment.getApplication());
	}

	/** Leaves the IM as the app does on logout (DemoHXSDKHelper.logout), waiting until its user database is closed. */
	static void imOut() throws Exception {
		if (EMChatManager.getInstance().getCurrentUser().isEmpty()) return;
		CountDownLatch done = new CountDownLatch(1);
		EMChatManager.getInstance().logout(new EMCallBack() {
			public void onSuccess() {
				done.countDown();
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		done.await(10, TimeUnit.SECONDS);
		new DefaultHXSDKModel(RuntimeEnvironment.getApplication()).closeDB();
	}

	/** The app's session becomes this user's (as RegisterTwoActivity saves it) and the IM logs in (MyApplication.LoginChatServer). */
	static void as(Account a) throws Exception {
		session(a);
		MyApplication.LoginChatServer(a.hx_user_a, a.hx_paw_a);
		waitFor(() -> EMChatManager.getInstance().getCurrentUser().equals(a.hx_user_a));
	}

	/** Only the app's session, with my profile stored as the main screen's "me" tab stores it; MainActivity logs in the IM itself. The last user logged out (AppsSessionCenter.logout) and, as in a fresh app process, their contacts page no longer listens. */
	static void session(Account a) throws Exception {
		imOut();
		AppsSessionCenter.logout(RuntimeEnvironment.getApplication());
		EMContactManager.getInstance().setContactListener(null);
		AppsSessionCenter.saveAccount(a.account_a, a.username_a, a.sessionid, a.usernic_a, "pw123456", "0");
		AppsSessionCenter.setCurrentMemberId(a.userid_a + "");
		DefaultHXSDKModel model = new DefaultHXSDKModel(RuntimeEnvironment.getApplication());
		model.saveHXId(a.hx_user_a);
		model.savePassword(a.hx_paw_a);
		AppsSessionCenter.setIsLogin(true);
		new MyDetailInfo(RuntimeEnvironment.getApplication()).saveMyInfo(new UserInfoParse(post("login/findUserInfo", "userId", a.userid_a + "")).getUserData());
	}

	/** The main screen, messages tab, contacts page. */
	static MainActivity contacts(MainActivity main) {
		main.findViewById(R.id.rb_msg).performClick();
		main.findViewById(R.id.friend_btn).performClick();
		idle();
		return main;
	}

	/** Hands the result of a screen that finished to the screen that started it. */
	static void result(Activity from, Activity to, Intent started) {
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Makes two users friends on the app server (set-up). */
	static void friends(Account a, Account b) throws Exception {
		post("user/addUserFriend", "userName", a.hx_user_a, "friendName", b.hx_user_a);
	}
}
