/*
 * Tests login, logout and how open main screens react, using accounts registered through direct
 * server calls. Login covers a wrong then right password, the session values it sets, and a main
 * screen made before login that must be torn down after the new one without stopping the new one's
 * weather. Logout covers the plain case, the confirm dialog shown when travel records are
 * unsynced, and a logout made by a password change on screens above the main one, which that main
 * screen must show once it resumes. Dialog answers are fed back with receiveResult, as the
 * platform would on return.
 */
package mailing.leyouyuan.session;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import mailing.leyouyuan.Activity.ExitDialog;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SettingActivity;
import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.Activity.session.UserCenterActivity;
import mailing.leyouyuan.Activity.session.UserCenterUpdateActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.InTheWayRecordDao;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.Travels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and password (1601 / 1602), and log out from the settings (1771). */
public class LoginJobTest extends SessionCase {

	@Test
	public void logIn() throws Exception {
		String phone = newPhone();
		// Registers through the server directly with nickname l plus the phone's digits from index
		// 5 on, so the app's sign-up screens play no part.
		post("user/register", "nickname", "l" + phone.substring(5), "phone", phone, "password", "abc123");
		// A main screen made while still a guest, kept alive until the new one exists.
		ActivityController<MainActivity> before = Robolectric.buildActivity(MainActivity.class).setup();
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.accountEditText, phone);
		type(login, R.id.passwordEditText, "abc124");
		tapFor(login, R.id.login_btn, "用户名或密码错误！");
		assertFalse(AppsSessionCenter.getIsLogin());

		type(login, R.id.passwordEditText, "abc123");
		login.findViewById(R.id.login_btn).performClick();
		MainActivity main = open(MainActivity.class, next(MainActivity.class));
		assertEquals("登录成功！", toast());
		assertTrue(login.isFinishing());
		assertTrue(AppsSessionCenter.getIsLogin());
		assertEquals(phone, AppsSessionCenter.getCurrentUser());
		// The member id must be filled in by the login, unlike the empty one left after logout.
		assertFalse(AppsSessionCenter.getCurrentMemberId().isEmpty());

		// the home page from before the login goes after the new one is made; the new one's weather still follows the city
		before.pause().stop().destroy();
		main.findViewById(R.id.city_text).performClick();
		// Answers the city picker with result code 100 and a city name, then waits for the weather
		// to show that city's range.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, 100, new Intent().putExtra("CITYNAME", "北京"));
		waitFor(() -> text(main, R.id.wh_temp).equals("28 / 16℃"));
	}

	@Test
	public void loginChecksAndThirdParty() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.accountEditText, "");
		tapFor(login, R.id.login_btn, "请输入手机号或用户名");
		type(login, R.id.accountEditText, "13900000000");
		tapFor(login, R.id.login_btn, "请先输入密码");
		// Seventeen characters, one over the limit.
		type(login, R.id.passwordEditText, "12345678901234567");
		tapFor(login, R.id.login_btn, "密码不能超过16位哦");
		// the sign-in SDK is a stand-in that authorises no account: its refusal shows
		tapFor(login, R.id.qq_login_button, "第三方授权失败: 未授权");
		assertFalse(AppsSessionCenter.getIsLogin());
	}

	@Test
	public void logOut() throws Exception {
		ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class).setup();
		Account a = signUp("lo");
		SettingActivity settings = open(SettingActivity.class, null);
		tapFor(settings, R.id.menu_set5, "退出成功！");
		// the start goes to the main screen below, which makes way for a new one of the logged-out user
		Intent main = next(MainActivity.class);
		assertTrue(singleInTask(main));
		// Delivering that intent to the old main screen makes it finish, and the next start
		// expected is the fresh main screen for the logged-out user.
		old.newIntent(main);
		assertTrue(old.get().isFinishing());
		next(MainActivity.class);
		old.pause().stop().destroy();
		assertFalse(AppsSessionCenter.getIsLogin());
		// The member id is cleared to an empty string, while the phone is kept as the last user to
		// log in.
		assertEquals("", AppsSessionCenter.getCurrentMemberId());
		assertEquals(a.account_a, AppsSessionCenter.getLastUserLogin());
		// The server's startapp call for this user id now answers relogin true.
		assertEquals(true, post("common/startapp", "userid", a.userid_a + "").getBoolean("relogin"));
	}

	@Test
	public void logOutWithUnsyncedRecordsAsksFirst() throws Exception {
		signUp("lx");
		// An unsynced travel record in the local store is what makes logout ask first.
		Travels unsynced = new Travels();
		unsynced.routeid = "1";
		unsynced.text_txt = "到达桂林";
		new InTheWayRecordDao(RuntimeEnvironment.getApplication()).saveTravelRecord(unsynced);
		SettingActivity settings = open(SettingActivity.class, null);

		settings.findViewById(R.id.menu_set5).performClick();
		Intent ask = next(ExitDialog.class);
		ExitDialog dialog = open(ExitDialog.class, ask);
		assertEquals("你有行程记录数据未同步，退出将会丢失！确认退出吗？", text(dialog, R.id.title_tip));
		dialog.findViewById(R.id.btn_cancle_sr).performClick();
		// Hands the dialog's result code and intent to settings as its activity result; cancel
		// leaves the user logged in.
		shadowOf(settings).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		idle();
		assertTrue(AppsSessionCenter.getIsLogin());

		settings.findViewById(R.id.menu_set5).performClick();
		ask = next(ExitDialog.class);
		dialog = open(ExitDialog.class, ask);
		dialog.findViewById(R.id.btn_sure_exit).performClick();
		shadowOf(settings).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		waitFor(() -> "退出成功！".equals(toast()));
		assertFalse(AppsSessionCenter.getIsLogin());
	}

	@Test
	public void tabsFollowALogoutMadeAboveThem() throws Exception {
		signUp("tb");
		ActivityController<MainActivity> below = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = below.get();
		main.findViewById(R.id.rb_my).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.login_statu_tip).getVisibility());
		// me → my account → change password: the app logs out and offers the login, which the user leaves with back
		main.findViewById(R.id.rlayout_my).performClick();
		// Stops the main screen as it would be stopped while the account page covers it, so the
		// later restart and resume run its return path.
		below.pause().stop();
		UserCenterActivity center = open(UserCenterActivity.class, next(UserCenterActivity.class));
		center.findViewById(R.id.uc_password).performClick();
		UserCenterUpdateActivity update = open(UserCenterUpdateActivity.class, next(UserCenterUpdateActivity.class));
		type(update, R.id.used_password_edit_text, "pw123456");
		type(update, R.id.new_password_edit_text, "abc456");
		type(update, R.id.new_password2_edit_text, "abc456");
		tapFor(update, R.id.nav_rightButton_layout, "密码更新成功，请重新登录！");
		open(LoginActivity.class, next(LoginActivity.class)).onBackPressed();
		center.onBackPressed();
		below.restart().resume();
		idle();
		// Each call must take one started activity or the loop would never end, so this empties
		// the queue and the later null checks show the taps start nothing.
		while (started() != null) {
		}

		// the main screen below shows the user logged out on both tabs
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_statu_tip).getVisibility());
		main.findViewById(R.id.menu_my0).performClick();
		assertNull(started());
		assertEquals("请先登录哦！", toast());
		main.findViewById(R.id.rb_faxian).performClick();
		main.findViewById(R.id.layout_menu5).performClick();
		assertNull(started());
		assertEquals("请先登录哦", toast());
		below.pause().stop().destroy();
	}
}
