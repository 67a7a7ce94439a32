/*
 * Drives the contacts list on `MainActivity`, filled from the server. Tapping a friend starts a
 * chat intent with that friend's ids; long-pressing opens an `AlertDialog` whose first item leads
 * to remark editing, except for a system friend. The query box filters the list. `myContactsWith`
 * builds the common setup. `names` reads every adapter row fresh, while `row` forces a layout so
 * that real child views exist to click and long-press.
 */
package mailing.leyouyuan.social;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mailing.leyouyuan.Activity.AmendRemarkNameActivity;
import mailing.leyouyuan.Activity.ChatMsgActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertEquals;

/** J09: the messages tab's contacts list my friends from the server; a tap opens the chat, a long-press sets a remark name. */
public class FriendListJobTest extends SocialCase {

	@Test
	public void friendsListedChattedAndRenamed() throws Exception {
		Account bob = signUp("鲍勃"), ann = signUp("安妮");
		MainActivity main = myContactsWith(ann, bob);
		ListView list = (ListView) main.findViewById(R.id.list_book);

		View annRow = row(list, ann.usernic_a);
		// The click uses the row's own position in the list, so the started intent belongs to ann
		// whatever order the list has.
		list.performItemClick(annRow, list.getPositionForView(annRow), 0);
		Intent chat = started();
		assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ann.hx_user_a, chat.getStringExtra("userId"));
		// `TargetUid` carries the numeric user id as a string.
		assertEquals(ann.userid_a + "", chat.getStringExtra("TargetUid"));

		annRow.performLongClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		idle();
		Intent remark = started();
		assertEquals(ann.hx_user_a, remark.getStringExtra("HxUid"));
		AmendRemarkNameActivity amend = open(AmendRemarkNameActivity.class, remark);
		((EditText) amend.findViewById(R.id.edit_rkname)).setText("老同学");
		amend.findViewById(R.id.sure_btn_arna).performClick();
		// The remark screen finishes only after the server answers, so the test waits for that
		// before reading the toast.
		waitFor(amend::isFinishing);
		assertEquals("修改成功！", toast());
		// The list reloads with the remark shown in place of ann's nick.
		waitFor(() -> names(list).contains("老同学"));
	}

	@Test
	public void searchFiltersAndSystemFriendsKeepTheirNames() throws Exception {
		Account bob = signUp("鲍勃"), me = signUp("我");
		// A user with this fixed nick is registered, then its chat account is looked up by name
		// and added to my friends directly on the server, making a system friend.
		post("user/register", "nickname", "小马哥客服", "phone", newPhone(), "password", "pw123456");
		String service = post("user/getHxUserByName", "userName", "小马哥客服").getJSONObject("hxAccount").getString("hx_account");
		friends(me, bob);
		post("user/addUserFriend", "userName", me.hx_user_a, "friendName", service);
		as(me);
		MainActivity main = contacts(open(MainActivity.class, null));
		ListView list = (ListView) main.findViewById(R.id.list_book);
		waitFor(() -> names(list).contains("小马哥客服") && names(list).contains(bob.usernic_a));
		EditText query = (EditText) main.findViewById(R.id.query);
		query.setText("鲍勃");
		idle();
		// Searching "鲍勃" must leave bob's row alone.
		assertEquals(bob.usernic_a + "|", names(list));
		query.setText("不存在的人");
		idle();
		// `tip_filter` shows when nothing matches; the cancel button must clear the search and
		// hide it again.
		assertEquals(View.VISIBLE, main.findViewById(R.id.tip_filter).getVisibility());
		main.findViewById(R.id.cancle_btn).performClick();
		idle();
		assertEquals(View.GONE, main.findViewById(R.id.tip_filter).getVisibility());

		row(list, "小马哥客服").performLongClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		idle();
		assertEquals("系统好友，不能修改哦！", toast());
		// No remark screen may start for the system friend.
		assertEquals(null, started());
	}

	@Test
	public void aNewSearchLooksThroughAllFriends() throws Exception {
		Account bob = signUp("鲍勃"), ann = signUp("安妮");
		MainActivity main = myContactsWith(ann, bob);
		ListView list = (ListView) main.findViewById(R.id.list_book);
		EditText query = (EditText) main.findViewById(R.id.query);
		query.setText("鲍勃");
		idle();
		query.setText("安妮");
		idle();
		assertEquals(ann.usernic_a + "|", names(list));
	}

	@Test
	public void aRemarkWhileSearchingIsForThePressedFriend() throws Exception {
		// Both accounts sign up with the same base nick, so one search returns both rows.
		Account bob = signUp("鲍勃"), bert = signUp("鲍勃");
		MainActivity main = myContactsWith(bob, bert);
		ListView list = (ListView) main.findViewById(R.id.list_book);
		((EditText) main.findViewById(R.id.query)).setText("鲍勃");
		idle();
		String[] shown = names(list).split("\\|");
		assertEquals(2, shown.length);
		// The second shown row is pressed; `pressed` records which account that row belongs to.
		Account pressed = shown[1].equals(bob.usernic_a) ? bob : bert;
		row(list, shown[1]).performLongClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		idle();
		// The remark intent must carry the pressed row's chat id.
		assertEquals(pressed.hx_user_a, started().getStringExtra("HxUid"));
	}

	/** I sign up with ann and bob as friends; my contacts tab, once both are listed. */
	private MainActivity myContactsWith(Account ann, Account bob) throws Exception {
		Account me = signUp("我");
		friends(me, ann);
		friends(me, bob);
		as(me);
		MainActivity main = contacts(open(MainActivity.class, null));
		ListView list = (ListView) main.findViewById(R.id.list_book);
		// The contacts list loads asynchronously, so the helper waits until both friends are
		// listed before handing the screen back.
		waitFor(() -> names(list).contains(ann.usernic_a) && names(list).contains(bob.usernic_a));
		return main;
	}

	/**
	 * Inflates each adapter row and joins the text of its `name` view followed by '|'. Rows
	 * without a name view, such as headers, are skipped.
	 */
	static String names(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name);
			if (name != null) b.append(name.getText()).append('|');
		}
		return b.toString();
	}

	/**
	 * Measures and lays the list out at 480 by 4000 pixels so it creates child views, then returns
	 * the first child whose name matches. Only rows that fit in that height are searched;
	 * otherwise it throws.
	 */
	static View row(ListView list, String name) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.name);
			if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
		}
		throw new AssertionError(name + " not in the list");
	}
}
