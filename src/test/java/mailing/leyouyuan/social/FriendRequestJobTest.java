/*
 * Covers friend requests from both sides. One user searches a name in `NewFriendsMsgActivity`,
 * sends a request with a message through `ApplyFriendActivity`, and then the session switches to
 * the other user. That user's contacts page must show a count badge and list the request, where
 * agreeing or ignoring updates the row, the local invite table and the server's friend lists. Some
 * tests send the request straight through `EMContactManager`, so they only check the receiving
 * side.
 */
package mailing.leyouyuan.social;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import mailing.leyouyuan.Activity.ApplyFriendActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.NewFriendsMsgActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.datebasetools.InviteMessgeDao;
import mailing.leyouyuan.datebasetools.MyDetailInfo;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J11/J24: I find a user by name and ask; the other sees the request on the contacts page and agrees; we are friends. */
public class FriendRequestJobTest extends SocialCase {

	@Test
	public void requestFoundSentAndAccepted() throws Exception {
		Account bob = signUp("鲍勃"), ann = signUp("安妮");
		session(ann);
		// A `MainActivity` built by controller can be destroyed at the end of ann's part, before
		// the session switches.
		ActivityController<MainActivity> mainA = Robolectric.buildActivity(MainActivity.class).setup();
		contacts(mainA.get()).findViewById(R.id.rlayout_notify).performClick();
		NewFriendsMsgActivity find = open(NewFriendsMsgActivity.class, started());
		EditText query = (EditText) find.findViewById(R.id.query);
		query.setText(bob.usernic_a);
		// The search runs on the keyboard's search action, not on a button.
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> find.findViewById(R.id.searchedUserLayout).getVisibility() == View.VISIBLE);
		assertEquals(bob.usernic_a, ((TextView) find.findViewById(R.id.name)).getText().toString());
		find.findViewById(R.id.indicator).performClick();
		ApplyFriendActivity apply = open(ApplyFriendActivity.class, started());
		((EditText) apply.findViewById(R.id.edit_talk)).setText("一起去大理");
		apply.findViewById(R.id.sure_btn_afa).performClick();
		waitFor(apply::isFinishing);
		assertEquals("已发送请求,等待对方验证···", toast());
		// Sending the request also closes the search screen.
		assertTrue(find.isFinishing());
		mainA.pause().stop().destroy();

		session(bob);
		MainActivity main = contacts(open(MainActivity.class, null));
		// `notify_num` is the count of pending requests on the contacts page.
		TextView badge = (TextView) main.findViewById(R.id.notify_num);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		main.findViewById(R.id.rlayout_notify).performClick();
		NewFriendsMsgActivity requests = open(NewFriendsMsgActivity.class, started());
		ListView list = (ListView) requests.findViewById(R.id.list);
		assertTrue(list.isShown());
		View row = list.getAdapter().getView(0, null, list);
		// A request row reads the message, then " \n ", then the sender's nick and "请求加你为好友！".
		assertEquals("一起去大理 \n " + ann.usernic_a + "请求加你为好友！", ((TextView) row.findViewById(R.id.message)).getText().toString());
		row.findViewById(R.id.user_state1).performClick();
		waitFor(() -> "已成为好友！".equals(toast()));
		assertEquals("已同意", ((TextView) row.findViewById(R.id.tip_statu)).getText().toString());
		// After agreeing, each side's friend list on the server must contain the other's chat id.
		assertTrue(post("user/getHxUser", "userName", bob.hx_user_a).toString().contains(ann.hx_user_a));
		assertTrue(post("user/getHxUser", "userName", ann.hx_user_a).toString().contains(bob.hx_user_a));
	}

	/** The name a friend request carries: an account stored with no nickname, user name or phone has none. */
	@Test
	public void anAccountWithoutNameOrPhoneHasNoShowName() throws Exception {
		Account ann = signUp("安妮");
		session(ann);
		MyDetailInfo mine = new MyDetailInfo(RuntimeEnvironment.getApplication());
		// Blanking the nickname, account name and phone columns of ann's stored row leaves
		// `getMyShowName` with nothing to return, so it gives null.
		for (String column : new String[] {MyDetailInfo.COLUMN_NAME_NICK, MyDetailInfo.COLUMN_ACCOUNTNAME, MyDetailInfo.COLUMN_PHONE}) {
			mine.updateColumn(column, ann.userid_a + "", "");
		}
		assertEquals(null, mine.getMyShowName());
	}

	@Test
	public void searchChecksAndRefusal() throws Exception {
		Account bob = signUp("鲍勃"), ann = signUp("安妮");
		as(ann);
		NewFriendsMsgActivity find = open(NewFriendsMsgActivity.class, null);
		EditText query = (EditText) find.findViewById(R.id.query);
		// Prompts here arrive as a started intent with a "msg" extra rather than as a toast.
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入用户名", started().getStringExtra("msg"));
		query.setText(ann.usernic_a);
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent[] self = new Intent[1];
		// `started()` gives each intent only once, as `next`'s loop relies on, so the intent seen
		// inside the wait is kept in `self`.
		waitFor(() -> (self[0] = started()) != null);
		assertEquals("不能添加自己", self[0].getStringExtra("msg"));
		// Searching one's own name must not show a result.
		assertEquals(View.GONE, find.findViewById(R.id.searchedUserLayout).getVisibility());
		query.setText(bob.usernic_a);
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> find.findViewById(R.id.searchedUserLayout).getVisibility() == View.VISIBLE);
		// The request goes straight through the chat client, the same step the apply screen's send
		// would trigger.
		EMContactManager.getInstance().addContact(bob.hx_user_a, "一起去大理");

		as(bob);
		MainActivity main = contacts(open(MainActivity.class, null));
		waitFor(() -> main.findViewById(R.id.notify_num).getVisibility() == View.VISIBLE);
		NewFriendsMsgActivity requests = open(NewFriendsMsgActivity.class, null);
		ListView list = (ListView) requests.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		// `user_state0` ignores the request. Afterwards the row reads "已忽略", the invite table is
		// empty and the server has not made them friends.
		row.findViewById(R.id.user_state0).performClick();
		waitFor(() -> "已忽略".equals(((TextView) row.findViewById(R.id.tip_statu)).getText().toString()));
		assertEquals(0, new InviteMessgeDao(requests).getMessagesList().size());
		assertTrue(!post("user/getHxUser", "userName", bob.hx_user_a).toString().contains(ann.hx_user_a));
	}

	@Test
	public void aRowReusedAfterAgreeingStillOffersIgnore() throws Exception {
		Account bob = signUp("鲍勃"), ann = signUp("安妮"), cat = signUp("凯特");
		as(ann);
		// Two different senders each ask bob, with different messages.
		EMContactManager.getInstance().addContact(bob.hx_user_a, "一起去大理");
		as(cat);
		EMContactManager.getInstance().addContact(bob.hx_user_a, "一起去丽江");

		as(bob);
		MainActivity main = contacts(open(MainActivity.class, null));
		TextView badge = (TextView) main.findViewById(R.id.notify_num);
		waitFor(() -> "2".equals(badge.getText().toString()));
		NewFriendsMsgActivity requests = open(NewFriendsMsgActivity.class, null);
		ListView list = (ListView) requests.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		Set<String> messages = new HashSet<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			messages.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.message)).getText().toString());
		}
		// Compared as sets, since the test does not depend on the order of the list.
		assertEquals(new HashSet<>(Arrays.asList("一起去大理 \n " + ann.usernic_a + "请求加你为好友！",
				"一起去丽江 \n " + cat.usernic_a + "请求加你为好友！")), messages); // each request keeps its own message
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.user_state1).performClick();
		waitFor(() -> "已成为好友！".equals(toast()));
		// Passing the agreed row back as the view to reuse for the other request means the adapter
		// must reset it. The ignore button must be visible and enabled again, and the status tip
		// hidden.
		View reused = list.getAdapter().getView(1, row, list); // the list hands the agreed row to the other request
		assertEquals(View.VISIBLE, reused.findViewById(R.id.user_state0).getVisibility());
		assertTrue(reused.findViewById(R.id.user_state0).isEnabled());
		assertEquals(View.GONE, reused.findViewById(R.id.tip_statu).getVisibility());
	}

	@Test
	public void aRequestWithoutMessageIsListed() throws Exception {
		Account bob = signUp("鲍勃"), ann = signUp("安妮");
		as(ann);
		EMContactManager.getInstance().addContact(bob.hx_user_a, ""); // another client may send no message

		as(bob);
		MainActivity main = contacts(open(MainActivity.class, null));
		TextView badge = (TextView) main.findViewById(R.id.notify_num);
		waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
		NewFriendsMsgActivity requests = open(NewFriendsMsgActivity.class, null);
		ListView list = (ListView) requests.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// With no message, the row text is only the nick and suffix, without the " \n " prefix.
		assertEquals(ann.usernic_a + "请求加你为好友！", ((TextView) row.findViewById(R.id.message)).getText().toString());
	}
}
