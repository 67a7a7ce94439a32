/*
 * From the main screen's "me" tab, menu entry 9 starts the invitation screen, whose text must
 * carry my account. Clicking the view tagged WEIXIN must end in the share-failure toast.
 */
package mailing.leyouyuan.social;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.ShareAppToFriendActivity;
import mailing.leyouyuan.objects.Account;

import static org.junit.Assert.assertTrue;

/** Invite a friend to the app: "me" tab → the invitation with my account; the share stand-in shares nothing and says so. */
public class ShareAppJobTest extends SocialCase {

	@Test
	public void invitationShownAndShareReported() throws Exception {
		Account me = signUp("我");
		session(me);
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.rb_my).performClick();
		main.findViewById(R.id.text_menu9).performClick();
		// The clicks only record the started intent; open builds the screen from it.
		ShareAppToFriendActivity share = open(ShareAppToFriendActivity.class, started());
		assertTrue(((TextView) share.findViewById(R.id.tv_text)).getText().toString().contains(me.account_a));
		// The WEIXIN button is found by tag among the text view's siblings, through its parent.
		View weixin = ((ViewGroup) share.findViewById(R.id.tv_text).getParent()).findViewWithTag("WEIXIN");
		weixin.performClick();
		waitFor(() -> "WEIXIN平台分享失败".equals(toast()));
	}
}
