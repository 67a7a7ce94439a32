/*
 * Exercises chat through `ChatMsgActivity` and the easemob chat client. The first test sends a
 * text and a picture as one user, then switches the session to the other. That user's messages tab
 * must show one conversation with two unread messages, a badge placed over the 消息 tab, and the
 * chat itself, including the picture's uploaded bytes. The second test checks that whitespace-only
 * text is not sent and that a message to a group the sender is not in is marked failed. The
 * `history` and `text` helpers read rows straight from adapters.
 */
package mailing.leyouyuan.social;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.quarevel.myphotos.SelectPhotosActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import mailing.leyouyuan.Activity.ChatMsgActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.ui.ChatCenterFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: a text and a picture sent in ChatMsgActivity reaches the other user's messages tab (conversation row, unread badge) and chat. */
public class ChatJobTest extends SocialCase {

	@Test
	@Config(qualifiers = "w480dp-h800dp") // a screen on which a misplaced count leaves the 消息 tab
	public void textReachesTheMessagesTabAndTheChat() throws Exception {
		Account ann = signUp("安妮"), bob = signUp("鲍勃");
		as(ann);
		// `chatType` 1 with a `userId` extra opens a one-to-one chat with that chat user.
		ChatMsgActivity chatA = open(ChatMsgActivity.class, new Intent().putExtra("chatType", 1).putExtra("userId", bob.hx_user_a));
		((EditText) chatA.findViewById(R.id.et_sendmessage)).setText("明天八点出发");
		chatA.send(null);
		ListView listA = (ListView) chatA.findViewById(R.id.list);
		// An empty `tv_status` on the row is taken as "sent"; the wait needs both the row and that
		// status.
		waitFor(() -> listA.getCount() == 1 && "".equals(text(listA, 0, R.id.tv_status)));
		assertEquals("明天八点出发", text(listA, 0, R.id.tv_chatcontent));
		chatA.picture(null);
		// `picture(null)` must start the photo picker; its result is then faked with a `PhotoList`
		// of file paths.
		Intent pick = started();
		assertEquals(SelectPhotosActivity.class.getName(), pick.getComponent().getClassName());
		File pic = File.createTempFile("pic", ".jpg");
		// The file holds plain text bytes, so the download at the end can be compared exactly.
		Files.write(pic.toPath(), "JPEGDATA".getBytes());
		ArrayList<String> photos = new ArrayList<>();
		photos.add(pic.getPath());
		shadowOf(chatA).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("PhotoList", photos));
		waitFor(() -> listA.getCount() == 2 && "".equals(text(listA, 1, R.id.tv_status)));

		session(bob);
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.rb_msg).performClick();
		idle();
		ListView his = (ListView) history(main).findViewById(R.id.list);
		// The unread badge is looked up in the parent of `main_tabs`, where it sits beside the tab
		// bar.
		TextView badge = (TextView) ((View) main.findViewById(R.id.main_tabs).getParent()).findViewById(R.id.unread_msg_number);
		waitFor(() -> his.getCount() == 1 && "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
		View msgTab = main.findViewById(R.id.rb_msg);
		// The badge's horizontal centre must fall within the 消息 tab's left and right bounds, on
		// the 480dp-wide screen the Config sets.
		float mid = badge.getX() + badge.getWidth() / 2f;
		assertTrue(mid > msgTab.getLeft() && mid < msgTab.getRight()); // the count sits on the 消息 tab
		// The latest message is the picture, so the conversation preview reads "[图片]".
		assertEquals("[图片]", text(his, 0, R.id.message));
		waitFor(() -> ann.usernic_a.equals(text(his, 0, R.id.name)));
		assertEquals("2", text(his, 0, R.id.unread_msg_number));

		// A real row view is passed as the clicked view, built fresh with `getView`.
		his.performItemClick(his.getAdapter().getView(0, null, his), 0, 0);
		Intent chat = started();
		assertEquals(ann.hx_user_a, chat.getStringExtra("userId"));
		ChatMsgActivity chatB = open(ChatMsgActivity.class, chat);
		ListView listB = (ListView) chatB.findViewById(R.id.list);
		assertEquals("明天八点出发", text(listB, 0, R.id.tv_chatcontent));
		// Item 1 is the picture message; its remote URL is downloaded and must return exactly the
		// bytes written earlier.
		String url = ((ImageMessageBody) ((EMMessage) listB.getAdapter().getItem(1)).getBody()).getRemoteUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertEquals("JPEGDATA", new String(in.readAllBytes()));
		}
		// Once the chat has been opened, the client counts no unread messages.
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
	}

	@Test
	public void blankTextStaysAndAGroupIAmNotInRefuses() throws Exception {
		Account ann = signUp("安妮"), bob = signUp("鲍勃");
		// The group is created with bob as owner, so ann is not a member.
		String gid = post("user/createGroup", "owner", bob.hx_user_a, "groupname", "别人的群").getJSONObject("group").getString("hx_group_id");
		as(ann);
		ChatMsgActivity chat = open(ChatMsgActivity.class, new Intent().putExtra("chatType", 2).putExtra("groupId", gid).putExtra("GroupName", "别人的群"));
		EditText text = (EditText) chat.findViewById(R.id.et_sendmessage);
		text.setText("   ");
		// Three spaces only, so nothing must be added to the list.
		chat.send(null);
		ListView list = (ListView) chat.findViewById(R.id.list);
		assertEquals(0, list.getCount());
		text.setText("有人吗");
		chat.send(null);
		// Only the prefix is matched, since the toast may carry more text after "发送失败".
		waitFor(() -> toast() != null && toast().startsWith("发送失败"));
		assertEquals("发送失败", text(list, 0, R.id.tv_status));
	}

	/**
	 * Finds the `ChatCenterFragment` among `MainActivity`'s fragments and returns the view of its
	 * child tagged "0". It throws if the messages tab fragment is absent.
	 */
	static View history(MainActivity main) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof ChatCenterFragment) return f.getChildFragmentManager().findFragmentByTag("0").getView();
		}
		throw new AssertionError("no messages tab");
	}

	/**
	 * Inflates row `i` with no view to reuse and returns the text of view `id`, so it reads
	 * adapter data whether or not the row is on screen.
	 */
	static String text(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}
}
