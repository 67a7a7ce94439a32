/*
 * Walks the forgot-password flow from the login screen: request a code for a registered phone,
 * fail once with a wrong code, pass with the right one, then set a new password and land back on
 * login. A second test taps each button with missing or bad input to see each check's message,
 * with no account needed.
 */
package mailing.leyouyuan.session;

import android.view.View;

import org.junit.Test;

import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.session.ForgetPasswordActivity;
import mailing.leyouyuan.Activity.session.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Login → forgot password: SMS code to the account's phone, then a new password; the login screen follows. */
public class ForgetPasswordJobTest extends SessionCase {

	@Test
	public void resetForgottenPassword() throws Exception {
		String phone = signUp("fp").account_a;
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.forget_btn).performClick();
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, next(ForgetPasswordActivity.class));
		type(forget, R.id.phone_edit_text, phone);
		tapFor(forget, R.id.verify_button, "验证码已发送，请注意查收！");
		// Appending 1 makes the typed code one digit longer than the sent one, so it can never
		// match.
		type(forget, R.id.verify_code_edit_text, smsCode(phone) + "1");
		tapFor(forget, R.id.next_button2, "验证码错误，请检查！");
		// After a wrong code the new-password step stays hidden.
		assertEquals(View.GONE, forget.findViewById(R.id.phone_layout2).getVisibility());
		type(forget, R.id.verify_code_edit_text, smsCode(phone));
		forget.findViewById(R.id.next_button2).performClick();
		waitFor(() -> forget.findViewById(R.id.phone_layout2).getVisibility() == View.VISIBLE);
		type(forget, R.id.new_pwd_edit_text, "new12345");
		tapFor(forget, R.id.update_button2, "密码更新成功，请重新登录！");
		next(LoginActivity.class);
		assertTrue(forget.isFinishing());
		assertEquals("1601", post("login/userLogin", "userName", phone, "userPassword", "new12345").getString("respcode"));
		assertTrue(served("HTTPS POST /app_inf/module/user/updatePassword.do"));
	}

	@Test
	public void resetChecks() throws Exception {
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, null);
		tapFor(forget, R.id.verify_button, "请输入手机号码");
		type(forget, R.id.phone_edit_text, "12345");
		tapFor(forget, R.id.verify_button, "手机号码格式不正确");
		type(forget, R.id.phone_edit_text, newPhone());
		tapFor(forget, R.id.verify_button, "该手机号未注册！");
		tapFor(forget, R.id.next_button2, "请输入验证码");
		// The first step is still shown because no code was accepted.
		assertEquals(View.VISIBLE, forget.findViewById(R.id.phone_layout).getVisibility());
		// Seventeen characters, one over the 16 allowed.
		type(forget, R.id.new_pwd_edit_text, "abcdefgh123456789");
		tapFor(forget, R.id.update_button2, "密码长度不能超过16位哦");
	}
}
