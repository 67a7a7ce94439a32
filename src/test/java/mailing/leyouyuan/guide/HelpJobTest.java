/*
 * Three Robolectric tests cover asking nearby guides for help through to closing the request,
 * searching guides by tag or name, and the entry that opens the guide application page. The
 * guide's reply has no screen here, so it is posted straight to the server, naming the request id
 * that helpId reads back from the stub server's log. Screens are followed through the intents they
 * start, using GuideCase's next, and checked by toasts, list rows and server records.
 */
package mailing.leyouyuan.guide;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mailing.leyouyuan.StubServer;
import mailing.leyouyuan.Activity.HelpHisListActivity;
import mailing.leyouyuan.Activity.LaoMaInfoActivity;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.MyHelpActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SayGoodDialog;
import mailing.leyouyuan.Activity.SearchLaoMaActivity;
import mailing.leyouyuan.Activity.TipApplyLaoMaActivity;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.HelpHisMsg;
import mailing.leyouyuan.objects.Helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J19, J27, J20: ask the guides nearby for help, thank the one who answered and close the request; find guides; apply to be one. */
public class HelpJobTest extends GuideCase {

	@Test
	public void helpAskedAnsweredThankedAndClosed() throws Exception {
		Account me = signUp("求助");
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.rb_faxian).performClick();
		// The discovery tab must be selected before its first menu entry opens the help screen.
		main.findViewById(R.id.layout_menu1).performClick();
		MyHelpActivity help = open(MyHelpActivity.class, next(MyHelpActivity.class));
		locate();
		help.findViewById(R.id.help_btn).performClick();
		// Sending with an empty text is refused with a toast and no request.
		assertEquals("想让别人帮你什么呢？", toast());
		((EditText) help.findViewById(R.id.edit_mha)).setText("哪里有修车的");
		help.findViewById(R.id.help_btn).performClick();
		await(() -> "求助成功，静待回复哦！".equals(toast()));
		// The reply names the request by the id the server returned for it and comes from account
		// lyy432, which the history row shows as 李阿福.
		post("common/helpReply", "userid", me.userid_a + "", "hxId", "lyy432", "id", helpId(), "message", "前面500米有修车店");

		help.findViewById(R.id.tohelp_btn).performClick();
		HelpHisListActivity history = open(HelpHisListActivity.class, next(HelpHisListActivity.class));
		ListView list = history.findViewById(R.id.his_list);
		// Exactly one entry is expected, the request just made.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// The row is built with a null convertView so its buttons can be clicked directly.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("哪里有修车的", ((TextView) row.findViewById(R.id.help_context)).getText().toString());
		assertEquals("李阿福", ((TextView) row.findViewById(R.id.uname)).getText().toString());
		assertEquals("前面500米有修车店", ((TextView) row.findViewById(R.id.msgtxt)).getText().toString());

		row.findViewById(R.id.goodbtn).performClick();
		SayGoodDialog thanks = open(SayGoodDialog.class, next(SayGoodDialog.class));
		thanks.findViewById(R.id.sure_btn_dialog_gd).performClick();
		// The thanks toast is checked only after the dialog finishes.
		await(thanks::isFinishing);
		assertEquals("TA已收到！", toast());

		row.findViewById(R.id.over_help).performClick();
		assertEquals(2, ((HelpHisMsg) list.getAdapter().getItem(0)).helpStatus); // the help ends on the spot, the reply stays as it was
		await(() -> "已结束！".equals(toast()));
		JSONObject mine = post("user/getHelpReplyHistory", "userId", me.userid_a + "").getJSONArray("replyHistorys").getJSONObject(0);
		assertEquals(2, mine.getInt("helpstatus"));
		// On the server both the help and the reply move to status 2.
		assertEquals(2, mine.getInt("replystatus"));
		// A freshly built row is checked because the thanks button is disabled only once the ended
		// state has loaded.
		await(() -> !list.getAdapter().getView(0, null, list).findViewById(R.id.goodbtn).isEnabled());
	}

	@Test
	public void guidesFoundBySkillOrName() throws Exception {
		// Searching before login stops at the login toast.
		SearchLaoMaActivity out = open(SearchLaoMaActivity.class, null);
		out.findViewById(R.id.img_btnbg).performClick();
		assertEquals("请先登录哦！", toast());

		signUp("找老马");
		MyHelpActivity help = open(MyHelpActivity.class, null);
		help.findViewById(R.id.search_help).performClick();
		SearchLaoMaActivity search = open(SearchLaoMaActivity.class, next(SearchLaoMaActivity.class));
		search.findViewById(R.id.img_btnbg).performClick();
		// An empty keyword is refused before any search.
		assertEquals("请先输入！", toast());
		GridView tags = search.findViewById(R.id.gv_lmtags);
		await(() -> tags.getAdapter() != null && tags.getAdapter().getCount() == 6);
		// Tapping a tag copies its text into the keyword field; the tag at position 1 gives "摄影".
		shadowOf(tags).performItemClick(1);
		assertEquals("摄影", ((EditText) search.findViewById(R.id.keyword)).getText().toString());
		search.findViewById(R.id.img_btnbg).performClick();
		ListView found = search.findViewById(R.id.result_list);
		await(() -> row(found, h -> ((Helper) h).nb_userid == 431) > 0);
		// Guide 432 must be left out of the tag search, so row gives -1.
		assertEquals(-1, row(found, h -> ((Helper) h).nb_userid == 432));
		shadowOf(found).performItemClick(row(found, h -> ((Helper) h).nb_userid == 431));
		assertEquals("431", next(LaoMaInfoActivity.class).getStringExtra("TagertUserId"));

		// The keyword is cleared before a name no guide has is typed.
		search.findViewById(R.id.btn_clear).performClick();
		((EditText) search.findViewById(R.id.keyword)).setText("没有这位老马");
		search.findViewById(R.id.img_btnbg).performClick();
		await(() -> "木有发现老马".equals(toast()));
		// When nothing is found the result list is hidden, not left showing the last results.
		assertEquals(View.GONE, found.getVisibility());
	}

	@Test
	public void applyingToBeAGuideOpensTheApplicationPage() throws Exception {
		Account me = signUp("想当老马");
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.rb_my).performClick();
		TextView entry = main.findViewById(R.id.text_menu4);
		// The menu label is awaited because it reads "老马申请" only once the account has loaded.
		await(() -> "老马申请".equals(entry.getText().toString()));
		entry.performClick();
		TipApplyLaoMaActivity tip = open(TipApplyLaoMaActivity.class, next(TipApplyLaoMaActivity.class));
		tip.findViewById(R.id.btn_apply).performClick();
		// The apply button opens a web page through ACTION_VIEW with the user's id as a query
		// parameter.
		Intent web = started();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(me.userid_a + "", web.getData().getQueryParameter("userId"));
	}

	/** The id the server gave the latest help request (the guide's reply names it). */
	static String helpId() throws Exception {
		// The whole stub log is read as UTF-8 and every sendHelp.do line answered with respcode
		// 1731 is matched; the loop keeps the last id, so ids 5 then 9 give "9", and it returns
		// null when no line matches.
		Matcher m = Pattern.compile("sendHelp\\.do .*-> \\{respcode=1731, id=(\\d+)\\}").matcher(new String(Files.readAllBytes(StubServer.LOG.toPath()), "UTF-8"));
		String id = null;
		while (m.find()) id = m.group(1);
		return id;
	}
}
