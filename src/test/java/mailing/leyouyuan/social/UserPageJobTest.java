/*
 * Walks another user's page in two tests. For a stranger, bob's fan and following counts are set
 * up as one each on the server. Follow, report and a friend request are then driven through the
 * page and its menu, and the server or a toast confirms each step. For a friend, the contact store
 * is filled first. The remark name is changed through a second screen whose result is handed back,
 * and the delete is checked on the server and on a newly opened contacts page.
 */
package mailing.leyouyuan.social;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mailing.leyouyuan.Activity.AmendRemarkNameActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.MyFriendOfImActivity;
import mailing.leyouyuan.Activity.PersonDynamicActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.ReportUserAdailog;
import mailing.leyouyuan.datebasetools.MyUserDao;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.servers.InitDateServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J22: another user's page: follow, report, ask to be friends; for a friend: remark name and delete. */
public class UserPageJobTest extends SocialCase {

	@Test
	public void strangerFollowedReportedAndAsked() throws Exception {
		Account bob = signUp("鲍勃"), fan = signUp("粉丝"), me = signUp("我");
		// fan and bob follow each other, so bob has one fan and follows one user.
		post("common/userAttention", "userId", fan.userid_a + "", "targetId", bob.userid_a + "", "type", "1");
		post("common/userAttention", "userId", bob.userid_a + "", "targetId", fan.userid_a + "", "type", "1");
		as(me);
		MyFriendOfImActivity page = page(bob);
		assertEquals("粉丝1", ((TextView) page.findViewById(R.id.fansnum)).getText().toString());
		assertEquals("关注1", ((TextView) page.findViewById(R.id.lookupnum)).getText().toString());
		page.findViewById(R.id.head_img).performClick();
		assertEquals("TA木有图像哦！", toast());
		page.findViewById(R.id.lookup_btn).performClick();
		assertEquals("已关注", ((TextView) page.findViewById(R.id.lookup_btn)).getText().toString());
		waitFor(() -> post("common/getAttention", "userId", me.userid_a + "").toString().contains("\"friend_id\":" + bob.userid_a));

		page.findViewById(R.id.morebtn_mfoa).performClick();
		popup("举报此人");
		Intent reportIntent = started();
		ReportUserAdailog report = open(ReportUserAdailog.class, reportIntent);
		((ListView) report.findViewById(R.id.list_str)).performItemClick(null, 3, 3);
		// Robolectric does not deliver results on its own, so the report screen's result code and
		// intent are handed to the page here.
		result(report, page, reportIntent);
		waitFor(() -> "已举报".equals(toast()));

		page.findViewById(R.id.dongtai_btn).performClick();
		assertEquals(PersonDynamicActivity.class.getName(), started().getComponent().getClassName());
		page.findViewById(R.id.morebtn_mfoa).performClick();
		popup("加好友");
		waitFor(page::isFinishing);
		assertEquals("已发送请求,等待对方验证···", toast());
	}

	@Test
	public void friendRenamedThenDeleted() throws Exception {
		Account ann = signUp("安妮"), me = signUp("我");
		friends(me, ann);
		as(me);
		// Run directly so that ann is in the local contact store before her page opens.
		Robolectric.buildService(InitDateServers.class).create().startCommand(0, 1);
		waitFor(() -> new MyUserDao(RuntimeEnvironment.getApplication()).getContactList().size() == 1);
		MyFriendOfImActivity page = page(ann);
		page.findViewById(R.id.morebtn_mfoa).performClick();
		popup("修改备注名");
		Intent remarkIntent = started();
		AmendRemarkNameActivity amend = open(AmendRemarkNameActivity.class, remarkIntent);
		((EditText) amend.findViewById(R.id.edit_rkname)).setText("老同学");
		amend.findViewById(R.id.sure_btn_arna).performClick();
		waitFor(amend::isFinishing);
		// The result is handed over once amend has finished, and the page's name label then shows
		// the remark.
		result(amend, page, remarkIntent);
		assertEquals("老同学", ((TextView) page.findViewById(R.id.uname_cca)).getText().toString());

		page.findViewById(R.id.morebtn_mfoa).performClick();
		popup("删除好友");
		waitFor(page::isFinishing);
		assertFalse(post("user/getHxUser", "userName", me.hx_user_a).toString().contains(ann.hx_user_a));
		// the contacts page of a fresh start reads the store the delete wrote
		waitFor(() -> new MyUserDao(RuntimeEnvironment.getApplication()).getContactList().isEmpty());
		// An empty contacts list reads back as an empty name string.
		assertEquals("", FriendListJobTest.names((ListView) contacts(open(MainActivity.class, null)).findViewById(R.id.list_book)));
	}

	/** The user's page as the lists open it (uid, TargerUid), once the profile has arrived. */
	MyFriendOfImActivity page(Account a) throws Exception {
		// Opens the page with the IM id as uid and the numeric id as TargerUid. It returns once
		// the name label begins with the nickname, meaning the profile has loaded.
		MyFriendOfImActivity page = open(MyFriendOfImActivity.class, new Intent().putExtra("uid", a.hx_user_a).putExtra("TargerUid", a.userid_a + ""));
		TextView name = (TextView) page.findViewById(R.id.uname_cca);
		waitFor(() -> name.getText().toString().startsWith(a.usernic_a));
		return page;
	}
}
