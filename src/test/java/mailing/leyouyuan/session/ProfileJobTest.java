/*
 * Exercises the profile screens of a signed-up user: editing nickname, sex, birthday, user name
 * and email from my account page, the Me tab for a guest and for a member, and adding one photo to
 * the album. Picker screens return through receiveResult with their own result code and intent,
 * and each change is then checked in the screen text, the session values and the record the server
 * returns for the user. Values carry the user id, so they differ between accounts made in the same
 * run.
 */
package mailing.leyouyuan.session;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Year;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import com.quarevel.myphotos.SelectPhotosActivity;

import mailing.leyouyuan.Activity.DateTimePickerActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.MyPhotoActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SexSelectDialog;
import mailing.leyouyuan.Activity.UpdateEmailActivity;
import mailing.leyouyuan.Activity.UserDataActivity;
import mailing.leyouyuan.Activity.UserInfoAmendDialog;
import mailing.leyouyuan.Activity.session.LoginActivity;
import mailing.leyouyuan.Activity.session.UserCenterActivity;
import mailing.leyouyuan.common.AppsSessionCenter;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile: the Me tab's summary, my account page's fields (sent over https), my own page, my album. */
public class ProfileJobTest extends SessionCase {

	/**
	 * Opens my account page and waits until the phone row holds more than its label, so the fields
	 * are loaded before any row is tapped.
	 */
	private UserCenterActivity openCenter() throws Exception {
		UserCenterActivity center = open(UserCenterActivity.class, null);
		waitFor(() -> text(center, R.id.uc_phone).length() > "手机：".length());
		return center;
	}

	@Test
	public void editProfileFields() throws Exception {
		Account a = signUp("pf");
		UserCenterActivity center = openCenter();
		center.findViewById(R.id.uc_nick).performClick();
		UserInfoAmendDialog nick = open(UserInfoAmendDialog.class, next(UserInfoAmendDialog.class));
		type(nick, R.id.new_value, "小游" + a.userid_a);
		nick.findViewById(R.id.btn_sure).performClick();
		// The nickname dialog closes once the change is saved, so the test waits for that rather
		// than for a message.
		waitFor(nick::isFinishing);
		assertEquals("小游" + a.userid_a, serverUser(a).getString("nickname"));
		assertEquals("小游" + a.userid_a, AppsSessionCenter.getUserNic());

		center.findViewById(R.id.uc_sex).performClick();
		Intent pick = next(SexSelectDialog.class);
		SexSelectDialog sex = open(SexSelectDialog.class, pick);
		sex.findViewById(R.id.tv_nv).performClick();
		shadowOf(center).receiveResult(pick, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
		waitFor(() -> "修改成功！".equals(toast()));
		assertEquals("性别：女", text(center, R.id.uc_sex));
		// The server stores 女 as gender 1.
		assertEquals("1", serverUser(a).getString("account_gender"));

		center.findViewById(R.id.uc_birthday).performClick();
		pick = next(DateTimePickerActivity.class);
		DateTimePickerActivity date = open(DateTimePickerActivity.class, pick);
		((DatePicker) date.findViewById(R.id.datepicker_dtpa)).updateDate(1990, 4, 20);
		date.findViewById(R.id.sure_dtpa).performClick();
		shadowOf(center).receiveResult(pick, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
		waitFor(() -> "生日：1990-05-20".equals(text(center, R.id.uc_birthday)));
		assertEquals("1990-05-20", serverUser(a).getString("birthday"));

		UserDataActivity mine = open(UserDataActivity.class, null);
		// Expected age is just the current year minus the birth year 1990, with no adjustment for
		// the day.
		assertEquals(Year.now().getValue() - 1990 + "", text(mine, R.id.age_uda));
		assertEquals("小游" + a.userid_a, text(mine, R.id.unick_uda));
		assertEquals(a.account_a, text(mine, R.id.username_txt));
	}

	@Test
	public void userNameAndEmailChecks() throws Exception {
		Account other = signUp("pe");
		// Gives the first account an email so the second account's attempt to use it meets the
		// already-used check.
		post("login/updateUserEmail", "userId", other.userid_a + "", "userEmail", "taken" + other.userid_a + "@b.com");
		Account a = signUp("pe");
		UserCenterActivity center = openCenter();
		center.findViewById(R.id.uc_username).performClick();
		UserInfoAmendDialog name = open(UserInfoAmendDialog.class, next(UserInfoAmendDialog.class));
		tapFor(name, R.id.btn_sure, "请输入用户名,用户名只能创建一次");
		// Twenty-six letters, more than the name field allows.
		type(name, R.id.new_value, "abcdefghijklmnopqrstuvwxyz");
		tapFor(name, R.id.btn_sure, "用户名太长啦");
		type(name, R.id.new_value, "name" + a.userid_a);
		name.findViewById(R.id.btn_sure).performClick();
		waitFor(name::isFinishing);
		assertEquals("name" + a.userid_a, serverUser(a).getString("account_name"));

		center.findViewById(R.id.uc_email).performClick();
		UpdateEmailActivity email = open(UpdateEmailActivity.class, next(UpdateEmailActivity.class));
		tapFor(email, R.id.sure_btn_uea, "邮箱不能为空！");
		type(email, R.id.edit_email, "a@b");
		tapFor(email, R.id.sure_btn_uea, "邮箱格式不正确！");
		type(email, R.id.edit_email, "taken" + other.userid_a + "@b.com");
		tapFor(email, R.id.sure_btn_uea, "邮箱已被使用！");
		type(email, R.id.edit_email, "me" + a.userid_a + "@b.com");
		tapFor(email, R.id.sure_btn_uea, "更新成功！");
		assertTrue(email.isFinishing());

		UserCenterActivity again = openCenter();
		// A freshly opened account page reloads both values, showing they were stored and not just
		// typed.
		assertEquals("用户名：name" + a.userid_a, text(again, R.id.uc_username));
		assertEquals("邮箱：me" + a.userid_a + "@b.com", text(again, R.id.uc_email));
	}

	@Test
	public void meTabAsksAGuestToLogIn() throws Exception {
		MainActivity guest = open(MainActivity.class, null);
		guest.findViewById(R.id.rb_my).performClick();
		assertEquals(View.VISIBLE, guest.findViewById(R.id.login_statu_tip).getVisibility());
		// A guest sees the login prompt in place of the profile row.
		assertEquals(View.GONE, guest.findViewById(R.id.rlayout_my).getVisibility());
		tapFor(guest, R.id.text_menu2, "请先登录哦！");
		guest.findViewById(R.id.login_statu_tip).performClick();
		// Tapping the prompt must start the login screen.
		next(LoginActivity.class);
	}

	@Test
	public void meTabShowsProfileSummary() throws Exception {
		Account a = signUp("me");
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.rb_my).performClick();
		waitFor(() -> text(main, R.id.user_name).length() > 0);
		assertEquals(a.usernic_a + " (" + a.account_a + ")", text(main, R.id.user_name));
		// A new account starts with no fans.
		assertEquals("粉丝 0", text(main, R.id.fansnum));
		assertEquals("老马申请", text(main, R.id.text_menu4));
		assertEquals(View.GONE, main.findViewById(R.id.login_statu_tip).getVisibility());
		main.findViewById(R.id.rlayout_my).performClick();
		next(UserCenterActivity.class);
	}

	@Test
	public void photoAlbum() throws Exception {
		Account a = signUp("ph");
		openCenter().findViewById(R.id.uc_photos).performClick();
		MyPhotoActivity album = open(MyPhotoActivity.class, next(MyPhotoActivity.class));
		album.findViewById(R.id.addphoto).performClick();
		Intent pick = next(SelectPhotosActivity.class);
		assertEquals("MPA", pick.getStringExtra("WHO"));
		File photo = File.createTempFile("album", ".jpg");
		// Writes a real 4 by 4 RGB JPEG to a temp file so the picker result points at a readable
		// image.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		ArrayList<String> picked = new ArrayList<>();
		picked.add(photo.getPath());
		// Returns OK from the photo picker with a list holding that one path under PhotoList.
		shadowOf(album).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PhotoList", picked));
		waitFor(() -> "上传成功！".equals(toast()));
		GridView grid = album.findViewById(R.id.mpa_grid);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
		// The server's record lists exactly that one photo.
		assertEquals(1, post("login/findUserInfo", "userId", a.userid_a + "").getJSONArray("photoList").length());
	}
}
