/*
 * Two Robolectric tests take a signed-up user through the merchant screens and check the results
 * on the server through post. The first test opens the nearby list from the discover tab and
 * checks that merchant 423 is listed and 424 is not. It then opens 423's page, checks its texts
 * and map position, rates it through the comment screen, reports it through the text dialog, and
 * probes the page's drag panel. The second test searches by keyword from the all-merchants screen,
 * opens the hit, and then searches for a name that has no match. takesDrag feeds raw touch events
 * straight to the drag layout's intercept method.
 */
package mailing.leyouyuan.merchant;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;

import mailing.leyouyuan.Activity.AllMerchantActivity;
import mailing.leyouyuan.Activity.CommentActivity;
import mailing.leyouyuan.Activity.CooprationDetailActivity;
import mailing.leyouyuan.Activity.EditTextDialog;
import mailing.leyouyuan.Activity.MainActivity;
import mailing.leyouyuan.Activity.R;
import mailing.leyouyuan.Activity.SearchMerchantActivity;
import mailing.leyouyuan.defineView.DragTopLayout;
import mailing.leyouyuan.guide.GuideCase;
import mailing.leyouyuan.objects.Merchant;
import mailing.map.LookMapActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23 (with J19 for a merchant): the merchants nearby, one's page, rate it, report it; J34: search merchants. */
public class NearbyMerchantJobTest extends GuideCase {

	@Test
	public void merchantNearbyIsViewedRatedAndReported() throws Exception {
		signUp("食客");
		// The count is read before anything is posted. The page's counter can then be compared
		// with this baseline both before the rating and after it (comments + 1), whatever earlier
		// runs left on the server.
		int comments = post("common/getComment", "gid", "423").getJSONObject("commentSUM").getInt("count");
		MainActivity main = open(MainActivity.class, null);
		main.findViewById(R.id.rb_faxian).performClick();
		main.findViewById(R.id.layout_menu7).performClick();
		AllMerchantActivity all = open(AllMerchantActivity.class, next(AllMerchantActivity.class));
		ListView list = all.findViewById(R.id.cooperation_list);
		// The wait ends once merchant 423 is in the loaded list. The next line expects 424 to be
		// absent, which row reports as -1.
		await(() -> row(list, m -> ((Merchant) m).u_gid == 423) > 0);
		assertEquals(-1, row(list, m -> ((Merchant) m).u_gid == 424));
		// The address line shows the same lat,lng pair that the position fix reports in
		// PositionJobTest.
		assertEquals("我在：23.129,113.264", text(all, R.id.myaddress));
		shadowOf(list).performItemClick(row(list, m -> ((Merchant) m).u_gid == 423));
		Intent page = next(CooprationDetailActivity.class);
		// WHO tells the detail page which screen opened it: AMA from this list, and SMA from
		// search in the second test.
		assertEquals("AMA", page.getStringExtra("WHO"));

		CooprationDetailActivity detail = open(CooprationDetailActivity.class, page);
		await(() -> text(detail, R.id.shopname).equals("洱海边农家乐"));
		assertEquals("简介：白族家常菜，酸辣鱼、乳扇，推窗见洱海。", text(detail, R.id.showtxt));
		assertEquals("0872-2661234", text(detail, R.id.showphone));
		assertEquals("满200减20", text(detail, R.id.showcoupon));
		// The edit button is hidden on the page as this visitor sees it.
		assertEquals(View.GONE, detail.findViewById(R.id.edit_mc).getVisibility());
		detail.findViewById(R.id.ralyout_mcplace).performClick();
		Intent map = next(LookMapActivity.class); // the map pins the shop at its position
		// The tolerance is 1e-9, so the extras must carry the shop's stored coordinates exactly.
		assertEquals(25.6937, map.getDoubleExtra("latitude", 0), 1e-9);
		assertEquals(100.1626, map.getDoubleExtra("longitude", 0), 1e-9);
		// The comment counter is awaited rather than asserted, because it may fill in after the
		// shop texts.
		await(() -> text(detail, R.id.numcom).equals(comments + "人评论啦"));

		detail.findViewById(R.id.rlayout_coment).performClick();
		Intent rating = next(CommentActivity.class);
		assertEquals(423, rating.getIntExtra("GID", 0));
		// The comment screen gets the merchant id as the int extra GID, together with RCode 102.
		assertEquals(102, rating.getIntExtra("RCode", 0));
		CommentActivity rate = open(CommentActivity.class, rating);
		((RatingBar) rate.findViewById(R.id.rbar_ca)).setRating(5);
		((EditText) rate.findViewById(R.id.edittxt)).setText("酸辣鱼地道");
		rate.findViewById(R.id.pubcmt_btn).performClick();
		await(() -> "感谢点评！".equals(toast()));
		// The counter must rise by exactly one, which also shows the page reloaded it after the
		// rating was published.
		await(() -> text(detail, R.id.numcom).equals((comments + 1) + "人评论啦"));

		detail.findViewById(R.id.morebtn_cda).performClick();
		// pick(0) takes the first entry of the more menu, and that entry opens the report dialog.
		pick(0);
		Intent ask = next(EditTextDialog.class);
		EditTextDialog report = open(EditTextDialog.class, ask);
		assertEquals("举报内容", text(report, R.id.title_etd));
		// Confirming an empty report only shows a toast and leaves the dialog open. Only the
		// later, filled confirm finishes it with a result.
		report.findViewById(R.id.btn_sure).performClick();
		assertEquals("请先输入哦", toast());
		assertFalse(report.isFinishing());
		((EditText) report.findViewById(R.id.edittxt)).setText("价格不符");
		report.findViewById(R.id.btn_sure).performClick();
		// The dialog's result is handed to the detail page by hand through the shadow, and the
		// page then sends the report.
		shadowOf(detail).receiveResult(ask, shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
		await(() -> "举报成功".equals(toast()));
		// served checks the request the server received: merchant id 423, the typed text and
		// target type 1.
		assertTrue(served("targetId=[423], comments=[价格不符], targetType=[1]"));
		// The list has not been scrolled yet, so it sits at its top and the panel takes the upward
		// drag.
		assertTrue(takesDrag(detail.findViewById(R.id.drag_layout)));
		((RecyclerView) detail.findViewById(R.id.list_coopinfo)).scrollBy(0, 300);
		assertFalse(takesDrag(detail.findViewById(R.id.drag_layout))); // the scrolled list keeps the drag
	}

	@Test
	public void merchantsSearchedByKeyword() throws Exception {
		signUp("找店");
		AllMerchantActivity all = open(AllMerchantActivity.class, null);
		all.findViewById(R.id.search_ama).performClick();
		SearchMerchantActivity search = open(SearchMerchantActivity.class, next(SearchMerchantActivity.class));
		EditText query = search.findViewById(R.id.query_sra);
		query.setText("农家乐");
		search.findViewById(R.id.btn_sra).performClick();
		ListView found = search.findViewById(R.id.list_result);
		// This wait uses >= 0 and the earlier one uses > 0. Either way, -1 means the merchant is
		// not among the results yet.
		await(() -> row(found, m -> ((Merchant) m).u_gid == 423) >= 0);
		shadowOf(found).performItemClick(row(found, m -> ((Merchant) m).u_gid == 423));
		Intent page = next(CooprationDetailActivity.class);
		// Search passes the merchant id as the string extra MCGID, where the nearby list passed
		// WHO AMA.
		assertEquals("423", page.getStringExtra("MCGID"));
		assertEquals("SMA", page.getStringExtra("WHO"));

		// The same field and button are reused; a keyword that matches no merchant only produces
		// the toast.
		query.setText("没有这家店");
		search.findViewById(R.id.btn_sra).performClick();
		await(() -> "暂无结果".equals(toast()));
	}

	/** Whether the page's top panel takes an upward drag (only while the list below is at its top). */
	static boolean takesDrag(DragTopLayout d) {
		// Both events share the down time t. The move goes from y 300 to y 100 at the same x,
		// which is an upward drag of 200 px.
		long t = SystemClock.uptimeMillis();
		d.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		// Only the move's answer is returned: true means the layout intercepts it and drags its
		// panel.
		return d.onInterceptTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
	}
}
