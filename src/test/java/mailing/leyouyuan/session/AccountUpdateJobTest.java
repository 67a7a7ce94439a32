/*
 * Covers changing the password or phone from my account page and binding a phone, each test
 * signing up a fresh account first. Every form is filled field by field, and each wrong entry is
 * tapped until its message shows before the next field is fixed, so the checks are met in a set
 * order. Outcomes are then checked on both sides: the local profile, the session state and the
 * user record the server returns.
 */
package mailing.leyouyuan.session;

import org.junit.Test;

import mailing.leyouyuan.Activity.AuthPhoneActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.Activity.session.UserCenterActivity;
import mailing.leyouyuan.Activity.session.UserCenterUpdateActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My account (UserCenterActivity) → change password or phone (UserCenterUpdateActivity); bind a phone (AuthPhoneActivity). */
public class AccountUpdateJobTest extends SessionCase {

	/**
	 * Opens my account page and waits until the phone row holds more than its label, meaning the
	 * profile has loaded, then taps the given row and builds the update screen from the started
	 * intent.
	 */
	private UserCenterUpdateActivity openUpdate(int row) throws Exception {
		UserCenterActivity center = open(UserCenterActivity.class, null);
		waitFor(() -> text(center, R.id.uc_phone).length() > "手机：".length());
		center.findViewById(row).performClick();
		return open(UserCenterUpdateActivity.class, next(UserCenterUpdateActivity.class));
	}

	@Test
	public void changePassword() throws Exception {
		Account a = signUp("cp");
		UserCenterUpdateActivity update = openUpdate(R.id.uc_password);
		type(update, R.id.used_password_edit_text, "wrong1");
		type(update, R.id.new_password_edit_text, "abc456");
		type(update, R.id.new_password2_edit_text, "abc457");
		tapFor(update, R.id.nav_rightButton_layout, "密码不一致");
		type(update, R.id.new_password2_edit_text, "abc456");
		tapFor(update, R.id.nav_rightButton_layout, "旧密码不正确！");
		type(update, R.id.used_password_edit_text, "pw123456");
		tapFor(update, R.id.nav_rightButton_layout, "密码更新成功，请重新登录！");
		assertTrue(served("HTTPS POST /app_inf/module/login/updatePwd.do"));
		// The login screen must be started with Who set to Update.
		assertEquals("Update", next(LoginActivity.class).getStringExtra("Who"));
		assertFalse(AppsSessionCenter.getIsLogin());
		// A direct login with the new password must answer 1601, showing the server stored it.
		assertEquals("1601", post("login/userLogin", "userName", a.account_a, "userPassword", "abc456").getString("respcode"));
	}

	@Test
	public void changePhone() throws Exception {
		Account a = signUp("ch");
		String phone = newPhone();
		UserCenterUpdateActivity update = openUpdate(R.id.uc_phone);
		type(update, R.id.oldphone_edit, a.account_a);
		type(update, R.id.phone_edit_text, phone);
		type(update, R.id.verify_code_edit_text, "123456");
		tapFor(update, R.id.nav_rightButton_layout, "请先获取验证码！");
		tapFor(update, R.id.verify_button, "验证码已发送，请注意查收！");
		String code = smsCode(phone);
		// Types a code sure to differ from the one sent: 000001 if the sent code is 000000, else
		// 000000.
		type(update, R.id.verify_code_edit_text, code.equals("000000") ? "000001" : "000000");
		tapFor(update, R.id.nav_rightButton_layout, "验证码不正确，请重新获取！");
		// Now the code is right but the old phone is a fresh unknown number, so the old-phone
		// check is the one reached.
		type(update, R.id.oldphone_edit, newPhone());
		type(update, R.id.verify_code_edit_text, code);
		tapFor(update, R.id.nav_rightButton_layout, "原手机号不正确！");
		type(update, R.id.oldphone_edit, a.account_a);
		tapFor(update, R.id.nav_rightButton_layout, "手机号更新成功！");
		assertTrue(update.isFinishing());
		assertEquals(phone, new MyDetailInfo(update).getMyInfo().phone_u);
		assertEquals(phone, serverUser(a).getString("account_phone"));
	}

	@Test
	public void bindPhone() throws Exception {
		Account a = signUp("bp");
		String phone = newPhone();
		AuthPhoneActivity bind = open(AuthPhoneActivity.class, null);
		// Three digits is too short for a phone number, so the format check rejects it before any
		// code is sent.
		type(bind, R.id.edit_phone, "139");
		tapFor(bind, R.id.btn_getcode, "手机号格式不正确，请检查！");
		type(bind, R.id.edit_phone, phone);
		type(bind, R.id.edit_code, "123456");
		tapFor(bind, R.id.btn_apa_sure, "请先获取验证码！");
		tapFor(bind, R.id.btn_getcode, "验证码已发送，请注意查收！");
		type(bind, R.id.edit_code, smsCode(phone));
		tapFor(bind, R.id.btn_apa_sure, "手机号绑定成功！");
		assertTrue(bind.isFinishing());
		assertEquals(phone, serverUser(a).getString("account_phone"));
	}
}
