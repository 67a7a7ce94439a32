/*
 * Robolectric tests of the favourites screen, with data seeded and checked through the server by
 * post. The first test likes a line on its detail screen, finds it on the favourites list with the
 * like count one higher, and follows the row back to the detail screen. It then unlikes the line
 * there, which must leave the user with no likes on the server. The second test checks that
 * scrolling adds the eleventh favourite exactly once.
 */
package mailing.leyouyuan.discover;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mailing.leyouyuan.AppTest;
import mailing.leyouyuan.Activity.LineRouteDetailActivity;
import mailing.leyouyuan.Activity.MyLikeActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.datebasetools.AttentionDao;
import mailing.leyouyuan.defineView.AutoListView;
import mailing.leyouyuan.objects.Account;
import mailing.leyouyuan.objects.Mylike;

import static org.junit.Assert.assertEquals;

/** J29: a line liked on its detail screen is among my favourites, and opens its detail from there. */
public class MyLikeTest extends AppTest {

	@Test
	public void aLikedLineIsListedAndOpensItsDetail() throws Exception {
		// The session lives in statics shared across tests, so it is reset before signing up.
		Screens.loggedOut();
		Account me = signUp("like");
		new AttentionDao(RuntimeEnvironment.getApplication()).deleteAllAttention(); // liked gids kept on the device
		// The server's like count before the click; the favourites row must later show one more.
		int likes = post("activity/getRouteMore", "routeId", "104").getJSONObject("route").getInt("likenum");
		LineRouteDetailActivity line = open(LineRouteDetailActivity.class, new Intent().putExtra("Gid", "104"));
		await(() -> "杭州西湖与乌镇两日".equals(text(line, R.id.title_rd)));
		line.findViewById(R.id.btn_like_rd).performClick();
		await(() -> "已喜欢！".equals(toast()));
		assertEquals("已喜欢", text(line, R.id.btn_like_rd));

		MyLikeActivity mine = open(MyLikeActivity.class, null);
		ListView list = mine.findViewById(R.id.list_mylike);
		// The adapter counts two extra rows besides the one favourite, and the favourite sits at
		// position 1.
		await(() -> list.getAdapter().getCount() == 1 + 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("杭州西湖与乌镇两日", ((TextView) row.findViewById(R.id.showtitle)).getText().toString());
		assertEquals("热门线路", ((TextView) row.findViewById(R.id.showtype)).getText().toString());
		assertEquals(likes + 1 + "", ((TextView) row.findViewById(R.id.likenum_tv)).getText().toString());
		list.performItemClick(row, 1, 1);
		Intent detail = started();
		assertEquals(LineRouteDetailActivity.class.getName(), detail.getComponent().getClassName());
		LineRouteDetailActivity again = open(LineRouteDetailActivity.class, detail);
		await(() -> "杭州西湖与乌镇两日".equals(text(again, R.id.title_rd)));

		assertEquals("已喜欢", text(again, R.id.btn_like_rd));
		again.findViewById(R.id.btn_like_rd).performClick();
		await(() -> "已取消喜欢！".equals(toast()));
		// Unliking on the reopened detail screen must reach the server, leaving this user with no
		// likes at all.
		assertEquals(0, post("common/getMyLike", "userId", me.userid_a + "").getJSONArray("like").length());
	}

	@Test
	public void moreFavouritesLoadEachOnce() throws Exception {
		Account me = signUp("likes");
		for (int i = 1; i <= 11; i++) {
			post("common/addLike", "userId", me.userid_a + "", "gid", Screens.journey(me, "收藏" + i), "type", "2", "status", "1");
		}
		AutoListView list = open(MyLikeActivity.class, null).findViewById(R.id.list_mylike);
		// Only the first page of ten arrives before any scrolling.
		await(() -> list.getAdapter().getCount() == 10 + 2);
		await(() -> { // the page asks for its first page twice on opening: either answer may come last
			scrollToEnd(list);
			return list.getAdapter().getCount() == 11 + 2;
		});
		// Favourites are listed newest first, so the first one added comes last, at position 11
		// after the leading extra row.
		assertEquals("收藏1", ((Mylike) list.getAdapter().getItem(11)).title);
	}
}
