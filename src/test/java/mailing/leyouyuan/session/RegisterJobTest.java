/*
 * Drives the registration screens end to end against the server that `post` and `served` reach.
 * The first test goes from the login screen through phone and SMS code, then name and password,
 * and checks the new session and a fresh server login. The second feeds each screen bad input and
 * checks the exact toast or tip it gives. A screen is followed by passing the intent that `next`
 * returns to `open`, so every click that navigates needs a matching `next` before the new screen
 * can be driven.
 */
package mailing.leyouyuan.session;

import org.junit.Test;

import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.Activity.session.RegisterActivity;
import mailing.leyouyuan.Activity.session.RegisterOneActivity;
import mailing.leyouyuan.Activity.session.RegisterTwoActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login → register: phone and SMS code, then name and password; the new account is logged in. */
public class RegisterJobTest extends SessionCase {

	@Test
	public void registerFromLoginScreen() throws Exception {
		// `nick` is "r" plus the phone from its sixth character on; for an 11-digit phone such as
		// 13800001234 that gives "r001234", seven characters.
		String phone = newPhone(), nick = "r" + phone.substring(5);
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.topbar_register).performClick();
		RegisterActivity reg = open(RegisterActivity.class, next(RegisterActivity.class));
		type(reg, R.id.edit_phone, phone);
		// `tapFor` resets the recorded toasts before clicking, so only a toast raised by this tap
		// can satisfy the wait.
		tapFor(reg, R.id.btn_getcode, "验证码已发送，请注意查收！");
		// The code is read back for this same phone, so the server accepts it.
		type(reg, R.id.edit_code, smsCode(phone));
		reg.findViewById(R.id.btn_ra_next).performClick();

		RegisterTwoActivity two = open(RegisterTwoActivity.class, next(RegisterTwoActivity.class));
		type(two, R.id.edit_nick, nick);
		type(two, R.id.edit_paw, "abc123");
		two.findViewById(R.id.btn_ra_register).performClick();
		// the main screen below takes the start: Back no longer returns to the filled form
		assertTrue(singleInTask(next(MainActivity.class)));
		assertEquals("登录成功！", toast());
		assertTrue(AppsSessionCenter.getIsLogin());
		assertEquals(phone, AppsSessionCenter.getCurrentUser());
		assertEquals(nick, AppsSessionCenter.getUserNic());
		// A fresh login with the chosen password must answer respcode "1601", the value this test
		// expects for success.
		assertEquals("1601", post("login/userLogin", "userName", phone, "userPassword", "abc123").getString("respcode"));
		assertTrue(served("HTTPS POST /app_inf/module/user/register.do") && served("HTTPS POST /app_inf/module/login/userLogin.do"));
	}

	@Test
	public void registrationChecks() throws Exception {
		RegisterActivity reg = open(RegisterActivity.class, null);
		// "1380" is too short to be a phone number, so the code request is refused with a format
		// toast.
		type(reg, R.id.edit_phone, "1380");
		tapFor(reg, R.id.btn_getcode, "手机号格式不正确，请检查！");
		type(reg, R.id.edit_code, "");
		tapFor(reg, R.id.btn_ra_next, "请输入验证码");

		Account taken = signUp("rt");
		// Logging out after `signUp` lets the form run with no session, which the closing
		// `assertFalse` relies on.
		AppsSessionCenter.logout(reg);
		type(reg, R.id.edit_phone, taken.account_a);
		tapFor(reg, R.id.btn_getcode, "验证码已发送，请注意查收！");
		String code = smsCode(taken.account_a);
		// Picks a code that differs from the real one: "000000", or "000001" when the real code
		// happens to be "000000".
		type(reg, R.id.edit_code, code.equals("000000") ? "000001" : "000000");
		tapFor(reg, R.id.btn_ra_next, "验证码错误，请检查！");
		type(reg, R.id.edit_code, code);
		reg.findViewById(R.id.btn_ra_next).performClick();
		// A phone that is already registered still passes the code check, but it lands on
		// `RegisterOneActivity`, which shows this tip.
		RegisterOneActivity one = open(RegisterOneActivity.class, next(RegisterOneActivity.class));
		assertEquals(taken.account_a + "手机号已经被注册过", text(one, R.id.tip_exception));

		one.findViewById(R.id.btn_pass).performClick();
		RegisterTwoActivity two = open(RegisterTwoActivity.class, next(RegisterTwoActivity.class));
		tapFor(two, R.id.btn_ra_register, "用户名不可为空哦！");
		// Thirteen characters, one over the 12 that the toast allows.
		type(two, R.id.edit_nick, "一二三四五六七八九十一二三");
		tapFor(two, R.id.btn_ra_register, "用户名长度不可超过12位哦！");
		// The taken nick passes the length check, so the empty password is reported next. The
		// server's duplicate-name refusal only comes once the password and agreement are both set.
		type(two, R.id.edit_nick, taken.usernic_a);
		tapFor(two, R.id.btn_ra_register, "请先输入密码");
		type(two, R.id.edit_paw, "abc123");
		// One click unchecks the agreement box, which the screen opens with checked; the second
		// click at 77 restores it.
		two.findViewById(R.id.check_agree).performClick();
		tapFor(two, R.id.btn_ra_register, "请先同意使用协议");
		two.findViewById(R.id.check_agree).performClick();
		tapFor(two, R.id.btn_ra_register, "该用户名已被占用！");
		assertFalse(AppsSessionCenter.getIsLogin());
	}
}
